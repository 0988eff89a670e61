/*
 * Grid spacing decoration that splits a fixed gap among the columns so that inner gaps and both
 * outer edges have the same width.
 */
package com.neusoft.media.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格列表的等间距分隔
 */
public class MediaItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final int spanCount;

    /**
     * @param space     间距（px）
     * @param spanCount 列数
     */
    public MediaItemDecoration(int space, int spanCount) {
        this.space = space;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // 每列分得相同的左右间距，首行之外的条目上方留出间距
        outRect.left = space - column * space / spanCount;
        // E.g. space 30, spanCount 3: the columns get left/right 30/10, 20/20 and 10/30, so each
        // inner gap is 10+20 = 30, the same as the outer edges.
        outRect.right = (column + 1) * space / spanCount;
        if (position >= spanCount) {
            outRect.top = space;
        }
    }
}
