/*
 * Shows a pull-to-refresh header with a spinner, a tip text and a last-updated text, switched by
 * PtrUIHandler callbacks from PtrFrameLayout. On prepare the spinner is gone and both texts show
 * the pull label and last-updated line. On begin the spinner appears, the tip switches to the
 * refreshing label and the last-updated text is hidden. Complete restores the prepare state. Reset
 * only makes the spinner invisible and leaves both texts as the last callback set them. Every
 * constructor inflates the layout, so the child fields are set before any callback runs.
 */
package com.neusoft.snap.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.neusoft.snap.R;
import com.neusoft.snap.views.ptr.indicator.PtrIndicator;

/**
 * 自定义下拉刷新头
 *
 */
public class MyHeader extends FrameLayout implements PtrUIHandler {

    private ProgressBar progressBar;
    private TextView tipsTextview;
    private TextView lastUpdatedTextView;

    public MyHeader(final Context context) {
        super(context);
        // attrs is null here, but initViews never reads attrs, so all constructors build the same
        // header.
        initViews(null);
    }

    public MyHeader(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }

    public MyHeader(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initViews(attrs);
    }

    protected void initViews(final AttributeSet attrs) {
        // Inflated into this view, so the progress bar and tip texts are drawn as its children.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.pull_to_refresh_head, this, true);
        progressBar = (ProgressBar) header.findViewById(R.id.head_progressBar);
        tipsTextview = (TextView) header.findViewById(R.id.head_tipsTextView);
        lastUpdatedTextView = (TextView) header.findViewById(R.id.head_lastUpdatedTextView);
    }

    /**
     * Uses INVISIBLE, which keeps the spinner's space in the layout, unlike the GONE used by the
     * other callbacks.
     */
    private void resetView() {
        // 头部progressBar变为INVISIBLE
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onUIReset(final PtrFrameLayout frame) {
        resetView();
    }

    @Override
    public void onUIRefreshPrepare(final PtrFrameLayout frame) {
        // 头部progressBar不可见
        progressBar.setVisibility(View.GONE);
        // 提示文字变为可见
        tipsTextview.setVisibility(View.VISIBLE);
        // 头部更新时间的可见性变为VISIBLE
        lastUpdatedTextView.setVisibility(View.VISIBLE);
        // The tip text is reset on every prepare, so each new pull starts from the pull label even
        // if a refresh label was left showing.
        tipsTextview.setText(R.string.pull_to_refresh_pull_label);
    }

    @Override
    public void onUIRefreshBegin(final PtrFrameLayout frame) {
        // 头部progressBar变为可见
        progressBar.setVisibility(View.VISIBLE);
        tipsTextview.setText(R.string.pull_to_refresh_refreshing_label);
        // 头部更新时间的可见性变为GONE
        lastUpdatedTextView.setVisibility(View.GONE);
    }

    /**
     * 使用这个来决定显示还是隐藏
     *
     * @param frame
     * @param isRefreshed
     */
    @Override
    public void onUIRefreshComplete(final PtrFrameLayout frame, final boolean isRefreshed) {
        // 头部progressBar变为不可见
        progressBar.setVisibility(View.GONE);
        // Puts back the pull label, so after a finished refresh the header shows the same text as
        // at the start of the next pull.
        tipsTextview.setText(R.string.pull_to_refresh_pull_label);
        // 头部更新时间的可见性变为VISIBLE
        lastUpdatedTextView.setVisibility(View.VISIBLE);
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
        // Only redraws; the position data is ignored, so the tip text does not change as the pull
        // distance changes.
        invalidate();
    }

}
