/*
 * Shows expert groups in a pinned-header list and acts as the MVP view for ExpertListPresenter.
 * onCreate inflates the layout, looks up the views, wires the listeners and then creates the
 * adapter and asks the presenter for experts. The presenter answers through showLoading,
 * hideLoading, showExpertList and showToast, and showExpertList hands the groups to the adapter.
 * Both the hardware back key and the title bar's left button finish the screen through doBack.
 */
package com.neusoft.snap.contact.expert;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.snap.R;
import com.neusoft.snap.base.SnapBaseMvpActivity;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.views.PinnedHeaderListView;
import com.neusoft.snap.views.ptr.PtrClassicFrameLayout;
import com.neusoft.snap.views.ptr.PtrDefaultHandler2;
import com.neusoft.snap.views.ptr.PtrFrameLayout;
import com.neusoft.snap.views.ptr.PullToRefreshHeader;

import java.util.List;

/**
 * 专家列表
 */

public class ExpertListActivity extends SnapBaseMvpActivity<ExpertListContract.View,
        ExpertListPresenter> implements ExpertListContract.View {

    private SnapTitleBar mTitleBar;
    private PinnedHeaderListView mListView;
    private ExpertListAdapter mAdapter;
    private PtrClassicFrameLayout mPtrFrame;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.expert_list);
        // initView must run first, because initListener and initData dereference the title bar,
        // list and pull frame it looks up; reordering these calls would throw
        // NullPointerException.
        initView();
        initListener();
        initData(savedInstanceState);
    }

    @Override
    public ExpertListPresenter initPresenter() {
        return new ExpertListPresenter();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The adapter must be attached before getExperts is called, because the presenter's
        // success path ends in showExpertList, which writes into mAdapter.
        mAdapter = new ExpertListAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        mPresenter.getExperts();
    }

    @Override
    public void initView() {
        mTitleBar = (SnapTitleBar) findViewById(com.sxzm.bdzh.R.id.title_bar);
        mListView = (PinnedHeaderListView) findViewById(R.id.expert_list_view);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_layout);

        // The header is both set and registered as a UI handler, so it reacts to pull state
        // changes; the footer is only set and never registered.
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        PullToRefreshHeader headerView = new PullToRefreshHeader(getActivity());
        mPtrFrame.setHeaderView(headerView);
        mPtrFrame.addPtrUIHandler(headerView);
        PullToRefreshHeader footerView = new PullToRefreshHeader(getActivity());
        mPtrFrame.setFooterView(footerView);
        this.dynamicAddSkinEnableView(mTitleBar, "background", R.color.top_bar_normal_bg);
    }

    @Override
    public void initListener() {
        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBack();
            }
        });

        // Both check methods return false, so pull gestures start neither a refresh nor a
        // load-more; onLoadMoreBegin is empty and onRefreshBegin simply re-requests the experts.
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mPresenter.getExperts();
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return false;
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }
        });
    }

    /**
     * A null context is ignored and nothing is started; no extras are passed, so the screen always
     * lists whatever the presenter returns.
     */
    public static void actionStartActivity(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, ExpertListActivity.class);
            context.startActivity(intent);
        }
    }


    @Override
    public void onBackPressed() {
        // Routing through doBack keeps the back key and the title bar button in step, so changing
        // the exit behaviour in doBack covers both.
        doBack();
    }


    public void doBack() {
        finish();
    }

    @Override
    public void showToast(String message) {
        SnapToast.showToast(getActivity(), message);
    }

    @Override
    public void showExpertList(List<ExpertGroupVO> groupList) {
        mAdapter.updateDatas(groupList);
    }

    @Override
    public void showLoading(boolean pullToRefresh) {
        // The pullToRefresh flag is ignored; both variants map to the base class's single loading
        // indicator.
        showLoading();
    }

    @Override
    public void hideLoading(boolean pullToRefresh) {
        hideLoading();
    }
}
