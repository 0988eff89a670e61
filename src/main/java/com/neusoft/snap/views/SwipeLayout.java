/*
 * Frame layout for a swipeable row: the first child is a menu pinned to the right edge and the
 * last child is a surface dragged left over it. A ViewDragHelper captures the surface, clamps it
 * between the closed position and one menu width to the left, and on release settles it open or
 * closed. open and close set mOpen and notify SwipeListeners at once, while any animation
 * continues through computeScroll. The menu is hidden whenever the surface is fully closed.
 * Touches that stay within the slop are handled here as taps or long presses and passed to the
 * row.
 */
package com.neusoft.snap.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧滑菜单行：第一个子 View 是底部菜单（靠右），最后一个子 View 是表层内容；
 * 表层向左拖动露出菜单，松手按位置展开或收起，并回调 SwipeListener。
 */
public class SwipeLayout extends FrameLayout {

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    public interface OnLayout {
        void onLayout(SwipeLayout v);
    }

    private final List<SwipeListener> mSwipeListeners = new ArrayList<>();
    /**
     * Called after every layout pass, once the menu and surface are in place.
     */
    private final List<OnLayout> mOnLayoutListeners = new ArrayList<>();
    private final ViewDragHelper mDragHelper;
    private boolean mSwipeEnabled = true;
    /**
     * Set as soon as open or close is requested, before any settle animation ends.
     */
    private boolean mOpen;
    private float mDownX;
    private float mDownY;
    private boolean mLongPressed;
    /** 按住不动过了长按时限：交给行的长按（列表的 item 长按），抬起时不再当作点按 */
    private final Runnable mLongPress = new Runnable() {
        @Override
        public void run() {
            mLongPressed = performLongClick();
        }
    };

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the surface can be dragged, and only while swiping is enabled.
                return mSwipeEnabled && child == getSurfaceView();
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A non-zero range lets the helper treat horizontal moves as drags.
                return getDragDistance();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Keeps the surface's left edge between padding-left minus the menu width and
                // padding-left: with padding 0 and a 200 px menu, left stays within -200..0.
                return Math.max(getPaddingLeft() - getDragDistance(), Math.min(getPaddingLeft(), left));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                // Every movement updates menu visibility, so the menu appears as soon as the
                // surface leaves its closed position.
                showMenu();
            }

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                // The start events are chosen from the state before the drag began.
                for (SwipeListener l : mSwipeListeners) {
                    if (mOpen) {
                        l.onStartClose(SwipeLayout.this);
                    } else {
                        l.onStartOpen(SwipeLayout.this);
                    }
                }
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // A leftward fling opens the row and a rightward one closes it; with no velocity,
                // the row opens if dragged more than half the menu width, so a 200 px menu with
                // the surface at -120 opens because 120 > 100.
                boolean open = xvel < 0 || (xvel == 0 && getPaddingLeft() - releasedChild.getLeft() > getDragDistance() / 2);
                if (open) {
                    open(true, true);
                } else {
                    close(true, true);
                }
            }
        });
    }

    private View getSurfaceView() {
        // The surface is the last child; with no children this returns null.
        return getChildAt(getChildCount() - 1);
    }

    private int getDragDistance() {
        // The drag distance is the first child's measured width, or 0 when there is no separate
        // menu.
        return getChildCount() < 2 ? 0 : getChildAt(0).getMeasuredWidth();
    }

    public void setSwipeEnabled(boolean enabled) {
        mSwipeEnabled = enabled;
    }

    public void addSwipeListener(SwipeListener l) {
        mSwipeListeners.add(l);
    }

    public void addOnLayoutListener(OnLayout l) {
        mOnLayoutListeners.add(l);
    }

    public void open(boolean smooth, boolean notify) {
        // The open position puts the surface's left edge one menu width left of the padding.
        moveSurface(getPaddingLeft() - getDragDistance(), smooth);
        mOpen = true;
        if (notify) {
            for (SwipeListener l : mSwipeListeners) {
                l.onOpen(this);
            }
        }
    }

    public void close(boolean smooth, boolean notify) {
        moveSurface(getPaddingLeft(), smooth);
        mOpen = false;
        if (notify) {
            for (SwipeListener l : mSwipeListeners) {
                l.onClose(this);
            }
        }
    }

    public void close() {
        close(true, true);
    }

    private void moveSurface(int left, boolean smooth) {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        // smoothSlideViewTo returns true while movement remains, and the posted frame then drives
        // computeScroll until settling finishes. When the move is not smooth, or the surface is
        // already there, it jumps directly and menu visibility is updated immediately.
        if (smooth && mDragHelper.smoothSlideViewTo(surface, left, surface.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            surface.offsetLeftAndRight(left - surface.getLeft());
            showMenu();
        }
    }

    /** 菜单只在表层移开时可见：收起时落在表层上的触摸不穿到下面的菜单（如邮件的 删除）。 */
    private void showMenu() {
        getChildAt(0).setVisibility(getSurfaceView().getLeft() == getPaddingLeft() ? INVISIBLE : VISIBLE);
    }

    @Override
    public void computeScroll() {
        // Each frame advances the settle animation and requests another frame until it ends.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() >= 2) {
            View menu = getChildAt(0);
            // The menu keeps its vertical position from the FrameLayout pass but is moved flush
            // against the right padding edge.
            int r = right - left - getPaddingRight();
            menu.layout(r - menu.getMeasuredWidth(), menu.getTop(), r, menu.getBottom());
            // FrameLayout's pass puts the surface back in its closed spot, so an open row is
            // shifted back to the open position to survive relayouts.
            if (mOpen) {
                getSurfaceView().offsetLeftAndRight(getPaddingLeft() - getDragDistance() - getSurfaceView().getLeft());
            }
            showMenu();
        }
        for (OnLayout l : mOnLayoutListeners) {
            l.onLayout(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While swiping is disabled, children receive all touches.
        return mSwipeEnabled && mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mSwipeEnabled) {
            return super.onTouchEvent(event);
        }
        // 按下时 onInterceptTouchEvent 已记下起点，表层横向拖过 touch slop 才被抓住；没拖动就抬起是一下点按，按住过了长按时限是长按
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
            mDownY = event.getY();
            // Each press resets the long-press flag and schedules mLongPress after the system
            // long-press timeout.
            mLongPressed = false;
            postDelayed(mLongPress, ViewConfiguration.getLongPressTimeout());
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && mDragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE
                && Math.hypot(event.getX() - mDownX, event.getY() - mDownY) <= mDragHelper.getTouchSlop()) {
            // A tap cancels the pending long press, and if the long press already fired, the
            // release does not also count as a tap.
            removeCallbacks(mLongPress);
            if (!mLongPressed) {
                tap();
            }
        } else {
            // Every other event, including an up after a drag, goes to the drag helper; the long
            // press is cancelled on anything other than a move that stays within the slop.
            mDragHelper.processTouchEvent(event);
            if (event.getActionMasked() != MotionEvent.ACTION_MOVE
                    || Math.hypot(event.getX() - mDownX, event.getY() - mDownY) > mDragHelper.getTouchSlop()) {
                removeCallbacks(mLongPress);
            }
        }
        // Always consuming the event keeps the rest of the gesture coming to this view.
        return true;
    }

    /** 点按：展开的行收起；否则交给行，即最近的可点击的上层（列表行的 convertView），同它自己接到点按一样。 */
    private void tap() {
        if (mOpen) {
            // A tap closes an open row without animation but still notifies the listeners.
            close(false, true);
            return;
        }
        // If no ancestor is clickable, the tap does nothing.
        for (ViewParent p = getParent(); p instanceof View; p = p.getParent()) {
            if (((View) p).isClickable()) {
                ((View) p).performClick();
                return;
            }
        }
    }
}
