/*
 * Shows the user's collection list with pull-to-refresh and load-more paging, keyed by the time of
 * the last loaded item. requestData(0) sends no time and replaces the list; requestData with a
 * positive time appends the next page. mLastRefreshTime holds that cursor and is updated after
 * each successful response, and an EditCollectRemark UI event reloads from the first page.
 */
package com.neusoft.snap.activities.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.adapters.CollectionAdapter;
import com.neusoft.snap.reponse.CollectionResponse;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.views.ptr.PtrClassicFrameLayout;
import com.neusoft.snap.views.ptr.PtrDefaultHandler2;
import com.neusoft.snap.views.ptr.PtrFrameLayout;
import com.neusoft.snap.views.ptr.PullToRefreshHeader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectionActivity extends NmafFragmentActivity {

	private SnapTitleBar mTitleBar;
	private PtrClassicFrameLayout mPtrFrame;
	private ListView mListView;
	private CollectionAdapter mAdapter;

	private List<CollectionResponse> mDataList = new ArrayList<>();
	/**
	 * Paging cursor: the time of the last item in mDataList, where 0 means start from the first
	 * page.
	 */
	private long mLastRefreshTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collection);
		initView();
		initListener();
		initData();
	}

	private void initData() {
		// Setting the cursor to 0 makes requestData omit "time", so the response replaces the list
		// instead of extending it.
		mLastRefreshTime = 0;
		requestData(mLastRefreshTime);
	}

	private void initListener() {
		mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// Header and footer are both PullToRefreshHeader views; only the header is registered as a
		// UI handler for refresh progress.
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		PullToRefreshHeader headerView = new PullToRefreshHeader(getActivity());
		mPtrFrame.setHeaderView(headerView);
		mPtrFrame.addPtrUIHandler(headerView);
		PullToRefreshHeader footerView = new PullToRefreshHeader(getActivity());
		mPtrFrame.setFooterView(footerView);
		mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame) {
				// Load more sends the current cursor; with an empty list the cursor is 0, so load
				// more reloads the first page.
				requestData(mLastRefreshTime);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				initData();
			}

			// 返回true时，能加载更多
			@Override
			public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
				// The list view is passed in place of the content argument, so the scroll-position
				// checks for load more and refresh use mListView.
				return super.checkCanDoLoadMore(frame, mListView, footer);
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return super.checkCanDoRefresh(frame, mListView, header);
			}
		});
	}

	private void initView() {
		mTitleBar = (SnapTitleBar) findViewById(R.id.collection_title_bar);
		mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.collection_ptr_layout);
		mListView = (ListView) findViewById(R.id.collection_listview);
		mAdapter = new CollectionAdapter(this);
		mListView.setAdapter(mAdapter);

		dynamicAddSkinEnableView(mTitleBar, "background", R.color.top_bar_normal_bg);
	}

	private void requestData(final long time) {
		if (!CheckNetUtil.isNetworkAvailable()) {
			SnapToast.showToast(this, getString(R.string.network_error));
			// refreshComplete is called even when no request is sent, so the pull indicator does
			// not stay open.
			mPtrFrame.refreshComplete();
			return;
		}
		RequestParams params = new RequestParams();
		// A time of 0 or below sends no "time" parameter, which asks for the first page.
		if (time > 0) {
			params.put("time", time);
		}
		SnapHttpClient.postDirect(UrlConstant.getCollectionListUrl(), params, new JsonHttpResponseHandler() {
			@Override
			public void onStart() {
				showLoading();
			}

			@Override
			public void onSuccess(JSONObject response) {
				hideLoading();
				// The pull indicator closes before parsing, so a JSON error does not leave it
				// open.
				mPtrFrame.refreshComplete();
				try {
					if (TextUtils.equals(response.getString("code"), "0")) {
						List<CollectionResponse> responseList = MyJsonUtils.fromJsonArray(response.getString("result"), CollectionResponse.class);
						if (responseList != null) {
							// A positive time appends the page. Example: a first page of 10 items
							// ending at time T sets the cursor to T; load more with T appends the
							// next items and moves the cursor to the new last item.
							if (time > 0) {
								mDataList.addAll(responseList);
							} else {
								// The list field now points at the parsed response list, and the
								// adapter is given that list below.
								mDataList = responseList;
							}
							// An empty result resets the cursor to 0 and hides the whole pull
							// frame; a non-empty one shows it again.
							if (mDataList.size() > 0) {
								mLastRefreshTime = mDataList.get(mDataList.size() - 1).time;
								mPtrFrame.setVisibility(View.VISIBLE);
							} else {
								mLastRefreshTime = 0;
								mPtrFrame.setVisibility(View.GONE);
							}
							mAdapter.setDataList(mDataList);
						} else {
							SnapToast.showToast(CollectionActivity.this, getString(R.string.no_more_data));
						}
					} else {
						SnapToast.showToast(CollectionActivity.this, response.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				hideLoading();
				mPtrFrame.refreshComplete();
				SnapToast.showToast(CollectionActivity.this, getString(R.string.collection_failed));
			}
		});
	}

	/**
	 * Called for the EditCollectRemark UI event and reloads the first page, so edited remarks
	 * appear.
	 */
	@UIEventHandler(UIEventType.EditCollectRemark)
	public void eventOnEditCollectRemark(UIEvent event) {
		initData();
	}
}
