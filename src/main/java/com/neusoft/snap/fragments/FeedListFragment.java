/*
 * Shows a pull-to-refresh list of feed items in one of three modes (focus, all, favorite), chosen
 * from a drop-down panel in the header. Every load goes through sendRequest, whose flag marks a
 * first load or mode switch ("0"), a pull-down refresh ("1") or a load-more ("2"); it pages focus
 * and all by the last item's feedId and favorite by page number, then replaces or appends to the
 * shared feedList. Scroll, refresh and click handlers read feedFlag to pick the URL, while
 * ableToPull and isLoadingData gate load-more. A broadcast receiver registered in onStart patches
 * or removes single items, and the public methods forward item updates to the adapter.
 */
package com.neusoft.snap.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.nmaf.base.NmafBaseFragment;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.feed.ReleaseTrendsActivity;
import com.neusoft.snap.adapters.FeedListAdapter;
import com.neusoft.snap.reponse.FeedListReponse;
import com.neusoft.snap.utils.CIUtil;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.views.PullToRefreshListViewGai;
import com.neusoft.snap.vo.FeedListVO;

import java.util.ArrayList;

import org.json.JSONObject;

import ren.solid.skinloader.base.StyleFactory;

/**
 * 动态列表
 * 
 */
public class FeedListFragment extends NmafBaseFragment implements View.OnClickListener,
		Animation.AnimationListener {
	private PullToRefreshListViewGai pullListView;// 下拉刷新
	/**
	 * Being static, the list is shared by every instance of this fragment; initData replaces it
	 * each time a view is created, and the adapter and receiver work on this same object.
	 */
	public static ArrayList<FeedListVO> feedList;
	private FeedListReponse feedResponse;
	View view;
	private FeedListAdapter adapter;

	private RelativeLayout headRightLout;
	private Button headRightBtn;
	private RelativeLayout feedLeftLout;
	private Button headLeftBtn;
	private RelativeLayout midLayout;
	private TextView headMidTxt;
	private ImageView arrawBtn;

	private Animation panelAnimation;
	private Animation panelAnimationDisappear;
	private Animation arrowRotate;

	private boolean panelIsShow;
	private LinearLayout panelLayout;
	private TextView focusFeedTxt;
	private TextView allFeedTxt;
	private TextView favoriteFeedTxt;

	private String FOCUS_URL = "feed/friends/former";

	private String ALL_URL = "feed/all/former";
	private String FAVORITE_URL = "feed/favorite";
	/**
	 * Selects which URL the scroll and refresh handlers request; it takes the values of
	 * FOCUS_FLAG, ALL_FLAG or FAVORITE_FLAG.
	 */
	private String feedFlag = "2"; // 初始状态为全部动态

	/**
	 * These values double as sendRequest flags: FOCUS_FLAG is "1", the refresh flag, and ALL_FLAG
	 * is "2", the load-more flag, which is how the scroll and refresh listeners use them.
	 */
	private final String FOCUS_FLAG = "1";
	private final String ALL_FLAG = "2";
	private final String FAVORITE_FLAG = "3";

	private FeedReceiver feedReceive;
	private View lvFavorite_footer;
	private ProgressBar lvFavorite_foot_progress;
	private TextView lvFavorite_foot_more;
	/**
	 * Current favorite page, changed only inside sendRequest and its failure callback.
	 */
	private int pageNum = 1;
	/**
	 * Cleared once a page comes back with fewer than 10 items, so scrolling to the footer stops
	 * asking for more.
	 */
	private boolean ableToPull = true;
	/**
	 * Set at the start of every request and cleared in onFinish; it stops the scroll listener from
	 * starting a second load-more while one is pending.
	 */
	private boolean isLoadingData = false;
	private RelativeLayout progressBar;
	private boolean isFistEntry;// 是否为第一次进入，第一次加载时显示进度条

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.feed_list_fragment, container, false);
		// initView has to run before initData, because the request that initData starts touches
		// progressBar and pullListView in its callbacks.
		initView(view);
		initData();
		initAnimation();
		CIUtil.eventCustom("MEDIA_CIRCLE");
		return view;
	}

	private void initView(View view) {
		panelLayout = (LinearLayout) view.findViewById(R.id.panelLayout);
		focusFeedTxt = (TextView) view.findViewById(R.id.focusFeedTxt);
		focusFeedTxt.setOnClickListener(this);
		favoriteFeedTxt = (TextView) view.findViewById(R.id.favoriteFeedTxt);
		arrawBtn = (ImageView) view.findViewById(R.id.headMidArrow);
		favoriteFeedTxt.setOnClickListener(this);
		allFeedTxt = (TextView) view.findViewById(R.id.allFeedTxt);
		allFeedTxt.setOnClickListener(this);

		pullListView = (PullToRefreshListViewGai) view.findViewById(R.id.PullListFeed);

		progressBar = (RelativeLayout) view.findViewById(R.id.progress_bar);

		// The footer is inflated without a parent and appended to the list; its text and spinner
		// show whether more items can be loaded.
		lvFavorite_footer = LayoutInflater
				.from(mCtx).inflate(R.layout.listview_footer2, null);
		lvFavorite_foot_progress = (ProgressBar) lvFavorite_footer
				.findViewById(R.id.listview_foot_progress);
		lvFavorite_foot_more = (TextView) lvFavorite_footer
				.findViewById(R.id.listview_foot_more);
		pullListView.addFooterView(lvFavorite_footer);
		pullListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		pullListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				pullListView.onScrollStateChanged(view, scrollState);
				// An empty list has no last feedId to page from, and sendRequest with flag "2"
				// reads the last element, so load-more is skipped here.
				if (feedList.size() == 0) {
					return;
				}
				boolean loadMore = false;
				// getPositionForView can throw when the footer is not attached; that case counts
				// as not at the bottom.
				try {
					if (view.getPositionForView(lvFavorite_footer) == view
							.getLastVisiblePosition())
						loadMore = true;
				} catch (Exception e) {
					loadMore = false;
				}

				// The footer text and spinner are updated even when a request is already pending;
				// only the request itself is suppressed by isLoadingData.
				if (loadMore && ableToPull) {
					lvFavorite_foot_more
							.setText(R.string.load_ing);
					lvFavorite_foot_progress.setVisibility(View.VISIBLE);
					if (!isLoadingData) {
						if (TextUtils.equals(feedFlag, FOCUS_FLAG)) {// 加载关注动态
							sendRequest(ALL_FLAG, FOCUS_URL);
						} else if (TextUtils.equals(feedFlag, ALL_FLAG)) {// 加载全部动态
							sendRequest(ALL_FLAG, ALL_URL);
						} else if (TextUtils.equals(feedFlag, FAVORITE_FLAG)) {// 加载收藏动态
							sendRequest(ALL_FLAG, FAVORITE_URL);
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				pullListView.onScroll(view, firstVisibleItem,
						visibleItemCount, totalItemCount);

			}
		});
		pullListView.setOnRefreshListener(new PullToRefreshListViewGai.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh always passes "1", so whichever mode is shown gets a fresh first page
				// that replaces the list.
				if (TextUtils.equals(feedFlag, FOCUS_FLAG)) {// 加载关注动态
					sendRequest(FOCUS_FLAG, FOCUS_URL);
				} else if (TextUtils.equals(feedFlag, ALL_FLAG)) {// 加载全部动态
					sendRequest(FOCUS_FLAG, ALL_URL);
				} else if (TextUtils.equals(feedFlag, FAVORITE_FLAG)) {// 加载收藏动态
					sendRequest(FOCUS_FLAG, FAVORITE_URL);
				}
			}
		});
		feedLeftLout = (RelativeLayout) view.findViewById(R.id.feedheadLeftLout);
		feedLeftLout.setOnClickListener(this);
		headLeftBtn = (Button) view.findViewById(R.id.feed_back_btn);
		headLeftBtn.setOnClickListener(this);
		headRightLout = (RelativeLayout) view.findViewById(R.id.headRightLout);
		headRightLout.setOnClickListener(this);
		headRightBtn = (Button) view.findViewById(R.id.headRightBtn);
		headRightBtn.setOnClickListener(this);
		midLayout = (RelativeLayout) view.findViewById(R.id.headMidLayout);
		headMidTxt = (TextView) view.findViewById(R.id.headMidTxt);
		midLayout.setOnClickListener(this);

		// ren.solid.skinloader
		View head = (View) view.findViewById(R.id.head);
		RelativeLayout head1 = (RelativeLayout) head.findViewById(R.id.head1);
		dynamicAddSkinView(head1, "background",
				StyleFactory.getItem().getDefaultBackgroundId());

		dynamicAddSkinView(allFeedTxt, "background", R.drawable.panel_a_bg);
		dynamicAddSkinView(focusFeedTxt, "background", R.drawable.panel_a_bg);
		dynamicAddSkinView(favoriteFeedTxt, "background", R.drawable.panel_a_bg);
	}

	public Activity getTheActivity() {
		return getActivity();
	}

	private void initAnimation() {
		panelAnimation = AnimationUtils.loadAnimation(mCtx,
				R.anim.anim_feed_panel);
		panelAnimation.setAnimationListener(this);
		panelAnimationDisappear = AnimationUtils.loadAnimation(mCtx,
				R.anim.anim_feed_panel_disapear);
		panelAnimationDisappear.setAnimationListener(this);
		arrowRotate = AnimationUtils.loadAnimation(mCtx,
				R.anim.arrow_romate);
		arrowRotate.setAnimationListener(this);
	}

	private void initData() {
		isFistEntry = true;// 设置是否为第一次进入动态列表fragment
		// Creates a fresh shared list and starts the all-feed first load with flag "0", which also
		// builds the adapter on success.
		feedList = new ArrayList<FeedListVO>();
		tenList = new ArrayList<FeedListVO>();
		feedFlag = ALL_FLAG;
		sendRequest("0", ALL_URL);
	}

	private void sendRequest(final String flag, String url) {
		isLoadingData = true;// 标识当前的数据是否正在加载中
		RequestParams params = new RequestParams();
		// flag：0 表示第一次进入，1 表示下拉刷新，2 表示上拉加载
		if (FOCUS_URL.equals(url) || ALL_URL.equals(url)) {
			if ("2".equals(flag)) {
				params.put("feedId",
						feedList.get(feedList.size() - 1).getFeedId());
			}
		} else if (FAVORITE_URL.equals(url)) {
			// The favorite feed pages by number. Load-more advances pageNum, and first load and
			// refresh reset it to 1.
			if ("2".equals(flag)) {
				pageNum++;
			} else if ("1".equals(flag) || "0".equals(flag)) {
				pageNum = 1;
			}
			params.put("page", String.valueOf(pageNum));
		}
		// A new response object for each request, so one parse never mixes with an earlier one.
		feedResponse = new FeedListReponse();
		SnapHttpClient.get(url, params, new JsonHttpResponseHandler() {

			@Override
			public void onStart() {
				// The spinner shows only until the first successful "0" load clears isFistEntry;
				// later mode switches load without it.
				if (isFistEntry) {
					progressBar.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				feedResponse.parseJson(response);
				Log.e("返回的数据", response.toString());
				// Only a result of "0" is processed; any other result leaves the list and footer
				// as they were.
				if ("0".equals(feedResponse.getResult())) {
					tenList = feedResponse.getFeedList();
					if (tenList != null) {
							// A first load or mode switch replaces the whole list and binds a new
							// adapter to it, so the adapter needed by load-more and the public
							// methods exists only after this branch has succeeded once.
							if ("0".equals(flag)) {// 第一次进入时调用
								feedList.clear();
								feedList.addAll(tenList);
								adapter = new FeedListAdapter(mCtx, feedList,0);
								pullListView.setAdapter(adapter);
								isFistEntry = false;

							// Pages hold 10 items: with 7 items back, the footer shows that
							// everything is loaded and load-more is turned off; with 10, it stays
							// on.
							if (tenList.size() < 10) {// 当数据少于十条时，则不会有加载
								lvFavorite_foot_more
										.setText(R.string.already_load_data);
								lvFavorite_foot_progress.setVisibility(View.GONE);
								ableToPull = false;
							} else {
								lvFavorite_foot_more
										.setText(R.string.load_ing);
								lvFavorite_foot_progress.setVisibility(View.VISIBLE);
								ableToPull = true;
							}
						} else if ("1".equals(flag)) {// 下拉刷新
							feedList.clear();
							feedList.addAll(tenList);
							// A full refreshed page turns load-more back on; a short one leaves
							// ableToPull as it was, because onFinish turns it off only for
							// load-more.
							if (tenList.size() >= 10) {
								ableToPull = true;
							}
							if(adapter != null){
								adapter.notifyDataSetChanged();
							}

						} else {
							// Load-more appends the page to the existing items.
							feedList.addAll(tenList);
							adapter.notifyDataSetChanged();
						}
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// Undoes the increment from sendRequest so a retry asks for the same page: a
				// failure at page 2 goes back to 1, and the next load-more asks for 2 again.
				if ("2".equals(flag) && FAVORITE_URL.equals(url)) {
					pageNum--;
				}
				Toast.makeText(mCtx, mCtx.getString(R.string.failure),
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish() {
				progressBar.setVisibility(View.GONE);
				// The list's refresh state is closed after a refresh or a load-more, but not after
				// a first load, which does not start a pull.
				if ("1".equals(flag) || "2".equals(flag)) {
					pullListView.onRefreshComplete();
				}
				// tenList keeps the last successfully parsed page, since only onSuccess assigns
				// it, so after a failure this check looks at the page before.
				if (tenList != null) {
					Log.e("页面数据条数", "tenList: " + tenList.size());
					if (tenList.size() < 10) {
						if ("2".equals(flag)) {// 当数据少于十条时，则不会有加载,提示数据已经加载完毕只是在上拉加载时提示
							lvFavorite_foot_more
									.setText(R.string.already_load_data);
							lvFavorite_foot_progress.setVisibility(View.GONE);
							ableToPull = false;
						}
					}
					isLoadingData = false;
				}
			}
		});
	}

	/**
	 * One Intent is reused for both compose buttons; only its target class is set before each
	 * launch.
	 */
	Intent intent = new Intent();
	private ArrayList<FeedListVO> tenList;

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.feed_back_btn) {
			getTheActivity().finish();
		} else if (id == R.id.feedheadLeftLout) {
			getTheActivity().finish();
		} else if (id == R.id.headRightBtn) {
			intent.setClass(getTheActivity(), ReleaseTrendsActivity.class);
			startActivityForResult(intent, 1);
		} else if (id == R.id.headRightLout) {
			intent.setClass(getTheActivity(), ReleaseTrendsActivity.class);
			startActivityForResult(intent, 1);
		} else if (id == R.id.headMidLayout) {
			// Visibility is set before the animation starts, and panelIsShow records which way the
			// next tap will toggle.
			if (!panelIsShow) {
				panelLayout.setVisibility(View.VISIBLE);
				panelLayout.startAnimation(panelAnimation);
				panelIsShow = true;
				arrawBtn.setBackgroundResource(R.drawable.arrow_up);
			} else {
				panelLayout.setVisibility(View.GONE);
				panelLayout.startAnimation(panelAnimationDisappear);
				panelIsShow = false;
				arrawBtn.setBackgroundResource(R.drawable.arrow_down);
			}
		} else if (id == R.id.focusFeedTxt) {
			panelLayout.setVisibility(View.GONE);
			arrawBtn.setBackgroundResource(R.drawable.arrow_down);
			panelLayout.startAnimation(panelAnimationDisappear);
			// feedFlag changes before the request, so later scrolls and refreshes use the new
			// mode's URL, and flag "0" replaces the list and rebuilds the adapter.
			feedFlag = FOCUS_FLAG;
			sendRequest("0", FOCUS_URL);
			headMidTxt.setText(getString(R.string.focus_feed));
			panelIsShow = false;
		} else if (id == R.id.favoriteFeedTxt) {
			panelLayout.setVisibility(View.GONE);
			arrawBtn.setBackgroundResource(R.drawable.arrow_down);
			panelLayout.startAnimation(panelAnimationDisappear);
			feedFlag = FAVORITE_FLAG;
			sendRequest("0", FAVORITE_URL);
			headMidTxt.setText(getString(R.string.favorite_feed));
			panelIsShow = false;
		} else if (id == R.id.allFeedTxt) {
			panelLayout.setVisibility(View.GONE);
			arrawBtn.setBackgroundResource(R.drawable.arrow_down);
			panelLayout.startAnimation(panelAnimationDisappear);
			feedFlag = ALL_FLAG;
			sendRequest("0", ALL_URL);
			headMidTxt.setText(getString(R.string.all_feed));
			panelIsShow = false;
		}
	}

	/**
	 * ArrayList.remove throws if the index is outside the list, and the adapter must already
	 * exist.
	 */
	public void deleteFeed(int dynamicIndex) {
		feedList.remove(dynamicIndex);
		adapter.notifyDataSetChanged();

	}

	/**
	 * Each of these forwarders needs the adapter, which is null until the first successful "0"
	 * load.
	 */
	public void favorPublic(int position) {
		adapter.favorPublic(position);
	}

	public void favorNotPublic(int position) {
		adapter.favorNotPublic(position);
	}

	public void favoritePublic(int position) {
		adapter.favoritePublic(position);
	}

	public void favoriteNotPublic(int position) {
		adapter.favoriteNotPublic(position);
	}

	public void commentPublic(int position) {
		adapter.commentPublic(position);
	}

	public void commentNotPublic(int position) {
		adapter.commentNotPublic(position);
	}

	public void notifyDataAdapter(){
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onStart() {
		super.onStart();
		// onStart can run again after each stop, so the receiver is created and registered only
		// once and stays registered until onDestroy.
		if (null == feedReceive) {
			Log.e("onStart list", "开始广播");
			initBorad();
		} else {
			Log.e("onStart list", "广播已存在");
		}
	}

	private void initBorad() {
		feedReceive = new FeedReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.feed_detail_back");
		getActivity().registerReceiver(feedReceive, filter);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		Log.e("onDestroy list", "停止广播");
		// Pairs with the single registration made in initBorad through the same activity.
		getActivity().unregisterReceiver(feedReceive);
		super.onDestroy();
	}

	public class FeedReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Without extras, type 2 matches neither branch, so the adapter is only refreshed, and
			// position 0 points at the first item.
			int type = intent.getIntExtra("type", 2);
			int position = intent.getIntExtra("position", 0);
			Log.e("=FeedReceiver=type=", "" + type);
			Log.e("=FeedReceiver=position=", "" + position);
			// The size check keeps a stale position from reaching past the end of a list that has
			// shrunk or been replaced since the broadcast was sent.
			if (feedList != null
					&& feedList.size() > position) {// 处理消息时列表可能已为空或已变化
				// Type 0 copies the comment and support counts and the favorite and support flags
				// from the extras; type 1 removes the item.
				if (type == 0) {
					feedList.get(position).setCommentAmount(
							intent.getStringExtra("commentCount"));
					feedList.get(position).setSupportAmount(
							intent.getStringExtra("zanCount"));
					feedList.get(position).setFavoriteFlag(
							intent.getStringExtra("favor"));
					feedList.get(position).setSupportFlag(
							intent.getStringExtra("support"));
				} else if (type == 1){
					feedList.remove(position);
				}
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("删除动态返回====feedFlag", feedFlag);
		// A result code of -10 switches to all-feed mode and reloads it with the refresh flag, so
		// the current list is replaced.
		if (resultCode == -10) {
			sendRequest(FOCUS_FLAG, ALL_URL);
			headMidTxt.setText(getString(R.string.all_feed));
			feedFlag = ALL_FLAG;
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Only the arrow rotation updates the arrow image here; the panel animations need nothing
		// at their end.
		if (animation == arrowRotate) {
			if (!panelIsShow) {
				arrawBtn.setBackgroundResource(R.drawable.arrow_up);
			} else {
				arrawBtn.setBackgroundResource(R.drawable.arrow_down);
			}
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
