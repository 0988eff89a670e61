/*
 * Shows the current user's skill labels, each with the users who liked it, and lets the user pull
 * down to reload them. initData fetches a URL token, then asks the label model for liked labels
 * and fills the adapter. The loading view and the pull-to-refresh state are cleared on every
 * outcome. A footer is installed, but load-more is turned off, so only pull-down refresh can start
 * another fetch.
 */
package com.neusoft.snap.label;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.utils.TokenUtils;
import com.neusoft.snap.views.ptr.PtrClassicFrameLayout;
import com.neusoft.snap.views.ptr.PtrDefaultHandler2;
import com.neusoft.snap.views.ptr.PtrFrameLayout;
import com.neusoft.snap.views.ptr.PullToRefreshHeader;

import java.util.List;

/**
 * <p>标签使用详情</p>
 * */

public class LabelLikedActivity extends NmafFragmentActivity {

    private SnapTitleBar mTitleBar;

    private ListView mLabelLikedListView;

    private LabelLikedAdapter mAdapter;

    /**
     * The pull-to-refresh frame that wraps the list; it must be told refreshComplete after each
     * fetch or its header stays open.
     */
    private PtrClassicFrameLayout mPtrFrame;


    /**
     * Created on the first initData and reused by every refresh.
     */
    private LabelModel mLabelModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label_liked);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.activity_lalbe_liked_ptr_layout);
        mTitleBar = (SnapTitleBar) findViewById(com.sxzm.bdzh.R.id.title_bar);
        mLabelLikedListView = (ListView) findViewById(R.id.activity_lalbe_liked_listview);
        mAdapter = new LabelLikedAdapter(getActivity());
        mLabelLikedListView.setAdapter(mAdapter);
        // Registers the title bar background with the skin loader, so it follows theme changes.
        dynamicAddSkinEnableView(mTitleBar, "background", R.color.top_bar_normal_bg);
    }

    private void initListener() {

        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Keys the header's last-updated time to this activity.
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        final PullToRefreshHeader pullToRefreshHeader = new PullToRefreshHeader(getActivity());

        // The header is both displayed and added as a UI handler, so it receives pull and refresh
        // state changes.
        mPtrFrame.setHeaderView(pullToRefreshHeader);
        mPtrFrame.addPtrUIHandler(pullToRefreshHeader);

        PullToRefreshHeader pullToRefreshHeader2 = new PullToRefreshHeader(getActivity());
        // This footer is set as a view only, not as a UI handler, and load-more is turned off
        // below.
        mPtrFrame.setFooterView(pullToRefreshHeader2);

        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Load-more would repeat the full fetch, but checkCanDoLoadMore always returns
                // false, so this path does not run.
                initData();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull-down refresh refetches the whole list from scratch.
                initData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The check is made against the list view rather than the content view passed in,
                // so the list's own scroll position decides whether a pull can refresh.
                return super.checkCanDoRefresh(frame, mLabelLikedListView, header);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
            return false;
            }
        });
    }

    private void initData() {
        // The model is only created on the first call; later refreshes reuse it.
        if (mLabelModel == null) {
            mLabelModel = new LabeModelImpl();
        }
        // The loading view appears before the token fetch; each callback below hides it again.
        showLoading();
        TokenUtils.fecthOhwyaaToken(new TokenUtils.OnGetTokenListener() {
            @Override
            public void onGetTokenSuccess(String urlToken) {
                mLabelModel.getLabelLiked(urlToken, new LabelModel.GetLabelLikedCallBack() {
                    @Override
                    public void onGetSuccess(List<LabelLikedVO> dataList) {
                        hideLoading();
                        // Ends the refresh animation on success too, even though only a pull
                        // started it.
                        mPtrFrame.refreshComplete();
                        if(dataList != null) {
                            // An empty list only shows a toast and doesn't touch the adapter, so
                            // rows from an earlier fetch stay visible; a null list changes nothing
                            // and shows nothing.
                            if (dataList.size() == 0) {
                                SnapToast.showToast(getActivity(), getString(R.string.label_no_liked));
                            } else {
                                mAdapter.setData(dataList);
                            }
                        }
                    }

                    @Override
                    public void onGetFailed(String msg) {
                        hideLoading();
                        mPtrFrame.refreshComplete();
                        SnapToast.showToast(getActivity(), msg);
                    }
                });
            }

            @Override
            public void onGetTokenFailed(String msg) {
                hideLoading();
                mPtrFrame.refreshComplete();
                // A token failure shows the generic get-failed text rather than the token error
                // message.
                SnapToast.showToast(getActivity(), getString(R.string.label_get_failed));
            }

            @Override
            public void onStart() {

            }
        });

    }
}
