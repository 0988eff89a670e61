/*
 * Horizontally scrolling adapter view that creates one child for every adapter item and lays them
 * side by side, shifted left by the scroll offset. Adapter changes reach the registered observer,
 * which rebuilds all children. Gesture callbacks update mScrollX and request a layout; onLayout
 * then repositions the children and recomputes the total content width that later scrolls are
 * clamped against. Touches go to the gesture detector from both onInterceptTouchEvent and
 * onTouchEvent, so children keep receiving taps until a horizontal drag passes the touch slop. A
 * single tap is mapped to the child under the finger, and that child's index is reported as the
 * adapter position.
 */
package com.neusoft.snap.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向列表：适配器的各项从左到右排开，左右拖动滚动，点一项回调 OnItemClickListener。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    private int mScrollX;
    /**
     * Sum of all child widths, refreshed on each layout; it is 0 until the first layout.
     */
    private int mContentWidth;
    /**
     * X of the last ACTION_DOWN seen in onInterceptTouchEvent, used to measure drag distance
     * against the slop.
     */
    private float mDownX;
    private final int mTouchSlop;
    private final GestureDetector mGesture;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = android.view.ViewConfiguration.get(context).getScaledTouchSlop();
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down is what makes the detector deliver the later scroll and
                // tap callbacks for the gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx runs from the previous event to the current one, so dragging left gives a
                // positive dx and scrolls further into the content. The result is clamped to
                // between 0 and content width minus view width: 1000 px of content in a 400 px
                // view stays within 0..600, and content narrower than the view pins the offset at
                // 0.
                mScrollX = Math.max(0, Math.min(mScrollX + (int) dx, mContentWidth - getWidth()));
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A child's index equals its adapter position because rebuild adds exactly one
                // child per item, in order.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        performItemClick(child, i, mAdapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        // A new adapter always starts scrolled to the left edge.
        mScrollX = 0;
        rebuild();
    }

    private void rebuild() {
        // Every item view is created fresh with a null convertView and nothing is recycled, so all
        // items exist as children at the same time.
        removeAllViewsInLayout();
        for (int i = 0; mAdapter != null && i < mAdapter.getCount(); i++) {
            View child = mAdapter.getView(i, null, this);
            LayoutParams lp = child.getLayoutParams();
            // Item views without layout params get wrap-content width and match-parent height.
            addViewInLayout(child, -1, lp != null ? lp : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT), true);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Children get an unbounded width so each takes its natural width. Their height is capped
        // at the parent's height unless the parent leaves height unspecified.
        int childHeightSpec = heightMode == MeasureSpec.UNSPECIFIED ? heightMeasureSpec
                : MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST);
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // The view's height is the exact size when the parent fixes it, and otherwise the height
        // of the tallest child.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                heightMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec) : maxHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Layout starts at minus the scroll offset, so children that have been scrolled past sit
        // to the left of the visible area.
        int x = -mScrollX;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // Adding mScrollX back turns the final x into the total width: with a scroll of 100 and
        // two 300 px children, x ends at 500 and the content width is 600.
        mContentWidth = x + mScrollX;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The detector also sees every event here, including the down, so it knows where the
        // gesture started before this view takes over.
        mGesture.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
        }
        // This view takes over the event stream only on a move farther than the slop from the down
        // point; until then the children keep the touch.
        return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > mTouchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGesture.onTouchEvent(event);
    }

    @Override
    public View getSelectedView() {
        // No item is ever reported as selected, and setSelection below ignores its argument.
        return null;
    }

    @Override
    public void setSelection(int position) {
    }
}
