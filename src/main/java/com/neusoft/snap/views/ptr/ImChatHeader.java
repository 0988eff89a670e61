/*
 * Shows a spinner-only pull-to-refresh header while older chat messages load. The PtrFrameLayout
 * drives it through PtrUIHandler callbacks: the spinner is hidden on reset, prepare and complete,
 * and shown only when a refresh begins. The constructor inflates the layout first, because every
 * callback dereferences progressBar.
 */
package com.neusoft.snap.views.ptr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.neusoft.snap.R;
import com.neusoft.snap.views.ptr.indicator.PtrIndicator;

/**
 * Description: 下拉刷新 加载历史消息
 **/
public class ImChatHeader extends FrameLayout implements PtrUIHandler {

    /**
     * The two-argument inflate call attaches to this layout and returns it, so header refers to
     * this view itself.
     */
    public View header;

    private ProgressBar progressBar;

    public ImChatHeader(final Context context) {
        super(context);
        initViews(context);
    }

    protected void initViews(final Context context) {
        header = LayoutInflater.from(getContext()).inflate(R.layout.chat_history_loding_layout, this);
        progressBar = (ProgressBar) header.findViewById(R.id.progress);
    }

    @Override
    public void onUIReset(final PtrFrameLayout frame) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onUIRefreshPrepare(final PtrFrameLayout frame) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onUIRefreshBegin(final PtrFrameLayout frame) {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * 使用这个来决定显示还是隐藏
     *
     * @param frame
     * @param isRefreshed
     */
    @Override
    public void onUIRefreshComplete(final PtrFrameLayout frame, final boolean isRefreshed) {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * 当改变状态的时候，会通过这个回调一直被调用
     *
     * @param frame
     * @param isUnderTouch
     * @param status 当前状态
     * @param ptrIndicator 状态变更信息
     */
    @Override
    public void onUIPositionChange(final PtrFrameLayout frame, final boolean isUnderTouch, final byte status, final PtrIndicator ptrIndicator) {
        // Redraws on every drag step; status and ptrIndicator are not read, so the header never
        // reacts to pull distance.
        invalidate();
    }

}
