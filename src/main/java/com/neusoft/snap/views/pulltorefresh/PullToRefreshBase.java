/*
 * Vertical LinearLayout holding a refresh header of zero height above a subclass-created view that
 * fills the rest. onInterceptTouchEvent claims a downward move past the touch slop when the
 * subclass reports its view at the top and no refresh is running; onTouchEvent then sets the
 * header height to half the finger travel. A release beyond the header content's height keeps the
 * header open, shows progress and calls the listener, and onRefreshComplete closes it again.
 * Children added from XML go inside the refreshable view when it is a ViewGroup.
 */
package com.neusoft.snap.views.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.neusoft.snap.R;

/**
 * 下拉刷新容器：顶部是刷新头，下面是可刷新的 View（由子类创建，XML 中的子 View 会放进它里面）。
 * 可刷新 View 在顶部时下拉，松手超过头部高度即回调 OnRefreshListener，完成后调用 onRefreshComplete。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    protected final T mRefreshableView;
    /**
     * mHeader is the wrapper whose height changes; mHeaderContent is its inflated child, whose
     * height is the trigger distance.
     */
    private final View mHeader, mHeaderContent;
    private final TextView mTips;
    private final ProgressBar mProgress;
    private OnRefreshListener<T> mListener;
    private final int mTouchSlop;
    private float mDownY;
    private boolean mRefreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        LinearLayout header = new LinearLayout(context);
        // Bottom gravity keeps the content pinned to the wrapper's bottom edge as it grows, so the
        // part next to the refreshable view shows first.
        header.setGravity(android.view.Gravity.BOTTOM);
        LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, header);
        mHeader = header;
        mHeaderContent = header.getChildAt(0);
        mTips = (TextView) header.findViewById(R.id.ptr_header_tips);
        mProgress = (ProgressBar) header.findViewById(R.id.ptr_header_progress);
        super.addView(mHeader, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // Called from the constructor, before subclass field initialisers run, so
        // createRefreshableView cannot rely on subclass fields.
        mRefreshableView = createRefreshableView(context, attrs);
        // Calls super.addView because the override would otherwise try to put the view inside
        // itself; height 0 with weight 1 makes it fill the space below the header.
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** 可刷新 View 是否已在顶部 */
    protected abstract boolean isReadyForPull();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mListener = listener;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Once the refreshable view exists and is a ViewGroup, children added to this layout go
        // into it; otherwise they are placed in this layout after it.
        if (mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public void onRefreshComplete() {
        mRefreshing = false;
        mProgress.setVisibility(GONE);
        setHeaderHeight(0);
    }

    private void setHeaderHeight(int height) {
        // Negative heights clamp to 0, since an upward drag produces a negative pulled value.
        mHeader.getLayoutParams().height = Math.max(0, height);
        mHeader.requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Intercepts only downward moves beyond the slop; onTouchEvent then measures the rest
            // of the gesture from the same down point.
            return !mRefreshing && isReadyForPull() && ev.getY() - mDownY > mTouchSlop;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Half the finger travel becomes the header height: a 200 px drag opens 100 px.
        int pulled = (int) ((ev.getY() - mDownY) / 2);
        // The pull must exceed the content height; reaching it exactly does not count.
        boolean over = pulled > mHeaderContent.getHeight();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                setHeaderHeight(pulled);
                mTips.setText(over ? R.string.widget_release_to_refresh : R.string.widget_pull_to_refresh);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Without a listener, a release past the threshold only closes the header.
                if (over && mListener != null) {
                    mRefreshing = true;
                    setHeaderHeight(mHeaderContent.getHeight());
                    mTips.setText(R.string.widget_refreshing);
                    mProgress.setVisibility(VISIBLE);
                    mListener.onRefresh(this);
                } else {
                    setHeaderHeight(0);
                }
                break;
        }
        // Returning true keeps the rest of the gesture here, including a down that reaches this
        // view because no child took it.
        return true;
    }
}
