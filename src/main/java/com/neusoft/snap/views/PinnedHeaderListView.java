/*
 * List view that draws the section header of the first visible row over the top of the list after
 * the rows are drawn, and pushes it up as the next section's header row scrolls in. Section data
 * comes from a SectionedBaseAdapter; any other adapter is still shown, but nothing is pinned. The
 * pinned header view is cached together with its section. It is rebuilt when the section changes,
 * or after the adapter reports a change, because the observer then clears the cache.
 */
package com.neusoft.snap.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组列表：滚动时当前组的组头固定在顶部，下一组的组头到达时把它顶上去。
 * 适配器须为 SectionedBaseAdapter。
 */
public class PinnedHeaderListView extends ListView {

    /**
     * Null when the adapter is not a SectionedBaseAdapter, which turns pinning off.
     */
    private SectionedBaseAdapter mAdapter;
    private View mPinnedHeader;
    /**
     * The section the cached header was built for; it is -1 before any header has been built.
     */
    private int mPinnedSection = -1;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mPinnedHeader = null;
        }

        @Override
        public void onInvalidated() {
            mPinnedHeader = null;
        }
    };

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) adapter : null;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        mPinnedHeader = null;
        super.setAdapter(adapter);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Rows that come before the adapter's data, such as list header views, are subtracted so
        // that the index is an adapter position. While such a header view is the first row, the
        // value is negative and nothing is pinned.
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        if (mAdapter == null || first < 0 || first >= mAdapter.getCount() || getChildCount() == 0) {
            return;
        }
        int section = mAdapter.getSectionForPosition(first);
        if (section != mPinnedSection || mPinnedHeader == null) {
            // The old header view is passed in as convertView for reuse. It is measured at the
            // full list width and at its declared height if that is positive, otherwise at its
            // natural height. It is then laid out at the origin because it is only drawn, never
            // attached.
            mPinnedHeader = mAdapter.getSectionHeaderView(section, mPinnedHeader, this);
            mPinnedSection = section;
            ViewGroup.LayoutParams lp = mPinnedHeader.getLayoutParams();
            int heightSpec = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            mPinnedHeader.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), heightSpec);
            mPinnedHeader.layout(0, 0, mPinnedHeader.getMeasuredWidth(), mPinnedHeader.getMeasuredHeight());
        }
        int offset = 0;
        // When the row after the first is the next section's header, the pinned header moves up by
        // the overlap: with a 40 px header and that row's top at 25, the offset is -15; with the
        // top at 60, the minimum with 0 keeps the header in place.
        if (first + 1 < mAdapter.getCount() && mAdapter.isSectionHeader(first + 1) && getChildCount() > 1) {
            int nextTop = getChildAt(1).getTop();
            offset = Math.min(0, nextTop - mPinnedHeader.getHeight());
        }
        canvas.save();
        canvas.translate(0, offset);
        mPinnedHeader.draw(canvas);
        canvas.restore();
    }
}
