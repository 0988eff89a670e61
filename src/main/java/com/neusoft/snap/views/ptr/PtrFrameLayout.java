/*
 * Lays out an optional header above the content and an optional footer below it, all shifted by
 * the offset kept in a PtrIndicator, and drives that offset from touch and animation.
 * dispatchTouchEvent waits for a move past the touch slop, asks the PtrHandler whether a pull may
 * start, cancels the children's gesture and then moves the offset by the drag divided by the
 * resistance. Status runs INIT, PREPARE, LOADING, COMPLETE and back to INIT; each status change
 * and offset move is announced to the registered PtrUIHandlers and to a footer implementing that
 * interface. The caller must call refreshComplete after onRefreshBegin or onLoadMoreBegin, or the
 * frame stays in LOADING and ignores further pulls.
 */
package com.neusoft.snap.views.ptr;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.neusoft.snap.views.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新容器：包一个内容 View，下拉露出头部、松手超过阈值即刷新（PtrHandler.onRefreshBegin）；
 * 设了尾部且 PtrHandler 是 PtrDefaultHandler2 时，上拉到底部同样触发 onLoadMoreBegin。
 * 调用方处理完数据后调用 refreshComplete 收起。
 */
public class PtrFrameLayout extends ViewGroup {

    /**
     * Status values: INIT at rest, PREPARE during a pull, LOADING once a refresh starts, COMPLETE
     * while the header scrolls back after refreshComplete.
     */
    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    public static final byte PTR_STATUS_LOADING = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;

    private byte mStatus = PTR_STATUS_INIT;
    /**
     * The child that is neither header nor footer; it is set only in onFinishInflate, so a frame
     * built in code without inflation has no content and passes every touch straight through.
     */
    protected View mContent;
    private View mHeaderView, mFooterView;
    private PtrHandler mPtrHandler;
    private final List<PtrUIHandler> mUIHandlers = new ArrayList<>();
    private final PtrIndicator mIndicator = new PtrIndicator();
    /**
     * Milliseconds for the animation to the loading position and for the scroll-back after a
     * release short of the threshold.
     */
    private int mDurationToClose = 200;
    /**
     * Milliseconds for the scroll-back that follows refreshComplete.
     */
    private int mDurationToCloseHeader = 1000;
    private boolean mPullToRefresh;
    private boolean mKeepHeaderWhenRefresh = true;
    /**
     * True while the current gesture or loading run uses the footer; offsets are then clamped to
     * zero or below.
     */
    private boolean mLoadMore;
    /**
     * Set once a gesture has passed the slop and been claimed as a pull.
     */
    private boolean mDragging;
    /**
     * True from down until up or cancel; passed to UI handlers so they can tell finger moves from
     * animation steps.
     */
    private boolean mUnderTouch;
    /**
     * mDownY anchors the slop test; mLastY gives the delta between consecutive moves.
     */
    private float mDownY, mLastY;
    private ValueAnimator mAnimator;
    private final int mTouchSlop;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Any child that is not the header or footer becomes the content; with several such
            // children the last one wins.
            if (child != mHeaderView && child != mFooterView) {
                mContent = child;
            }
        }
    }

    public void setHeaderView(View header) {
        mHeaderView = replace(mHeaderView, header);
    }

    public void setFooterView(View footer) {
        mFooterView = replace(mFooterView, footer);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public View getFooterView() {
        return mFooterView;
    }

    /**
     * Removes the old view and adds the new one with full width and wrapped height; passing null
     * only removes the old view and returns null.
     */
    private View replace(View old, View view) {
        if (old != null) {
            removeView(old);
        }
        if (view != null) {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        // Ignores null and duplicates, so each registered handler hears each event once.
        if (handler != null && !mUIHandlers.contains(handler)) {
            mUIHandlers.add(handler);
        }
    }

    public void setPtrHandler(PtrHandler handler) {
        mPtrHandler = handler;
    }

    public void setResistance(float resistance) {
        mIndicator.setResistance(resistance);
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        mIndicator.setRatioOfHeaderHeightToRefresh(ratio);
    }

    public void setDurationToClose(int duration) {
        mDurationToClose = duration;
    }

    public void setDurationToCloseHeader(int duration) {
        mDurationToCloseHeader = duration;
    }

    /** true：拉过阈值立即刷新；false：松手后才刷新 */
    public void setPullToRefresh(boolean pullToRefresh) {
        mPullToRefresh = pullToRefresh;
    }

    public void setKeepHeaderWhenRefresh(boolean keep) {
        mKeepHeaderWhenRefresh = keep;
    }

    public boolean isRefreshing() {
        return mStatus == PTR_STATUS_LOADING;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only the content gets the parent's height limit; header and footer get an
            // unspecified height so they measure at their natural size.
            if (child == mContent) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            } else {
                measureChild(child, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren();
    }

    private void layoutChildren() {
        // Offset is positive when pulled down and negative when pulled up.
        int offset = mIndicator.getCurrentPosY();
        int left = getPaddingLeft(), top = getPaddingTop();
        if (mHeaderView != null) {
            int h = mHeaderView.getMeasuredHeight();
            // The header's bottom edge follows the content's top, so at offset 0 it sits just
            // above the visible area; a 120 px pull with a 100 px header places it from top+20 to
            // top+120.
            mHeaderView.layout(left, top + offset - h, left + mHeaderView.getMeasuredWidth(), top + offset);
        }
        if (mContent != null) {
            mContent.layout(left, top + offset, left + mContent.getMeasuredWidth(), top + offset + mContent.getMeasuredHeight());
        }
        if (mFooterView != null) {
            // The footer starts at the inner bottom edge plus the offset, so at offset -80 its top
            // is 80 px above that edge.
            int y = getMeasuredHeight() - getPaddingBottom() + offset;
            mFooterView.layout(left, y, left + mFooterView.getMeasuredWidth(), y + mFooterView.getMeasuredHeight());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // Without content or a handler, or while disabled, the frame behaves like a plain
        // ViewGroup.
        if (!isEnabled() || mContent == null || mPtrHandler == null) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = e.getY();
                mDragging = false;
                mUnderTouch = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // The delta is taken before the status check so mLastY stays current even while
                // moves are ignored.
                float dy = e.getY() - mLastY;
                mLastY = e.getY();
                // During loading or the closing animation no pull can start or continue.
                if (mStatus == PTR_STATUS_LOADING || mStatus == PTR_STATUS_COMPLETE) {
                    break;
                }
                if (!mDragging) {
                    // Nothing happens until the finger has moved the touch slop from the down
                    // point and the handler allows a pull in that direction; until then moves go
                    // to the children.
                    if (Math.abs(e.getY() - mDownY) < mTouchSlop || !startDrag(e.getY() > mDownY)) {
                        break;
                    }
                    // Once a pull is claimed, the children get a synthetic cancel so they drop
                    // their own gesture; the copy from obtain is recycled after use.
                    MotionEvent cancel = MotionEvent.obtain(e);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                // Resistance scales finger travel: with resistance 1.7, a 34 px move shifts the
                // offset by 20 px.
                int to = mIndicator.getCurrentPosY() + (int) (dy / mIndicator.getResistance());
                // Clamping keeps a pull-down at zero or above and a pull-up at zero or below, so a
                // gesture cannot cross to the other side.
                moveTo(mLoadMore ? Math.min(0, to) : Math.max(0, to));
                // In pull-to-refresh mode crossing the threshold starts the refresh mid-drag;
                // otherwise returning to zero ends the drag and resets status, so pulling again
                // needs a fresh slop test.
                if (mPullToRefresh && mIndicator.isOverOffsetToRefresh()) {
                    startRefresh();
                } else if (mIndicator.getCurrentPosY() == 0) {
                    mDragging = false;
                    changeStatus(PTR_STATUS_INIT);
                }
                // Moves of a claimed gesture are consumed and never reach the children.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mUnderTouch = false;
                if (mDragging) {
                    mDragging = false;
                    // A release past the threshold refreshes; short of it the offset animates back
                    // and status returns to INIT when that animation ends.
                    if (mStatus == PTR_STATUS_PREPARE) {
                        if (mIndicator.isOverOffsetToRefresh()) {
                            startRefresh();
                        } else {
                            scrollBack(mDurationToClose);
                        }
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    private boolean startDrag(boolean down) {
        // A pull-down needs a header and the handler's approval; a pull-up needs a footer and a
        // PtrDefaultHandler2 whose load-more check passes.
        if (down && mHeaderView != null && mPtrHandler.checkCanDoRefresh(this, mContent, mHeaderView)) {
            mLoadMore = false;
        } else if (!down && mFooterView != null && mPtrHandler instanceof PtrDefaultHandler2
                && ((PtrDefaultHandler2) mPtrHandler).checkCanDoLoadMore(this, mContent, mFooterView)) {
            mLoadMore = true;
        } else {
            return false;
        }
        mDragging = true;
        // For load-more the footer's height is stored as the header height, so the threshold is
        // measured against the view actually being revealed.
        mIndicator.setHeaderHeight((mLoadMore ? mFooterView : mHeaderView).getMeasuredHeight());
        changeStatus(PTR_STATUS_PREPARE);
        return true;
    }

    /** 不用下拉，直接进入刷新 */
    public void autoRefresh() {
        // Works only from rest; a pull or load already in progress is left alone.
        if (mStatus != PTR_STATUS_INIT || mPtrHandler == null) {
            return;
        }
        mLoadMore = false;
        // With no header the height is 0, so the loading animation targets offset 0.
        mIndicator.setHeaderHeight(mHeaderView == null ? 0 : mHeaderView.getMeasuredHeight());
        changeStatus(PTR_STATUS_PREPARE);
        startRefresh();
    }

    private void startRefresh() {
        mDragging = false;
        // Status becomes LOADING before the callback runs, so isRefreshing already returns true
        // inside it.
        changeStatus(PTR_STATUS_LOADING);
        int h = mIndicator.getHeaderHeight();
        // Holds the header (or, for load-more, the footer at the negative height) in view while
        // loading, or returns to 0 when keepHeader is off.
        animateTo(mKeepHeaderWhenRefresh ? (mLoadMore ? -h : h) : 0, mDurationToClose, null);
        if (mLoadMore) {
            ((PtrDefaultHandler2) mPtrHandler).onLoadMoreBegin(this);
        } else {
            mPtrHandler.onRefreshBegin(this);
        }
    }

    /** 刷新（或加载更多）结束，收起头部 */
    public void refreshComplete() {
        // Ignored unless loading, so extra calls do nothing.
        if (mStatus != PTR_STATUS_LOADING) {
            return;
        }
        changeStatus(PTR_STATUS_COMPLETE);
        scrollBack(mDurationToCloseHeader);
    }

    private void scrollBack(int duration) {
        // INIT is restored only when the scroll-back finishes normally; a cancelled animation
        // leaves the status unchanged.
        animateTo(0, duration, new Runnable() {
            @Override
            public void run() {
                changeStatus(PTR_STATUS_INIT);
            }
        });
    }

    private void animateTo(int to, int duration, final Runnable end) {
        if (mAnimator != null) {
            // Only one offset animation runs at a time; cancelling the old one also suppresses its
            // end action.
            mAnimator.cancel();
        }
        // Starts from the current offset, so a refresh triggered mid-drag animates from wherever
        // the finger left the content.
        mAnimator = ValueAnimator.ofInt(mIndicator.getCurrentPosY(), to).setDuration(duration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue());
            }
        });
        if (end != null) {
            mAnimator.addListener(new AnimatorListenerAdapter() {
                // Needed because onAnimationEnd is also delivered after a cancel.
                private boolean canceled;

                @Override
                public void onAnimationCancel(Animator animation) {
                    canceled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!canceled) {
                        end.run();
                    }
                }
            });
        }
        mAnimator.start();
    }

    private void moveTo(int pos) {
        mIndicator.setCurrentPos(pos);
        // Lays the children out directly at each step rather than requesting a new layout pass.
        layoutChildren();
        invalidate();
        for (PtrUIHandler h : uiHandlers()) {
            h.onUIPositionChange(this, mUnderTouch, mStatus, mIndicator);
        }
    }

    private void changeStatus(byte status) {
        // Repeated statuses are dropped, so handlers hear each transition once.
        if (mStatus == status) {
            return;
        }
        mStatus = status;
        for (PtrUIHandler h : uiHandlers()) {
            if (status == PTR_STATUS_INIT) {
                h.onUIReset(this);
            } else if (status == PTR_STATUS_PREPARE) {
                h.onUIRefreshPrepare(this);
            } else if (status == PTR_STATUS_LOADING) {
                h.onUIRefreshBegin(this);
            } else {
                h.onUIRefreshComplete(this, true);
            }
        }
    }

    /** 注册的 UI 回调，外加实现了 PtrUIHandler 的尾部 */
    private List<PtrUIHandler> uiHandlers() {
        // Built fresh on each notification; a footer implementing PtrUIHandler is notified without
        // being registered, and only once if it is also registered.
        List<PtrUIHandler> list = new ArrayList<>(mUIHandlers);
        if (mFooterView instanceof PtrUIHandler && !list.contains(mFooterView)) {
            list.add((PtrUIHandler) mFooterView);
        }
        return list;
    }
}
