/*
 * Base adapter that flattens sections into one list in which each section contributes a header row
 * followed by its items. Subclasses supply the counts, items and views per section. The final list
 * methods translate a flat position into a section and a position within it by walking the section
 * counts from the start, so each lookup takes time proportional to the number of sections. Header
 * rows report a null item, an id of -1 and a view type of their own.
 */
package com.neusoft.snap.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 分组列表适配器：每组先是一行组头，再是组内各行。子类按 (组, 组内位置) 提供数据和视图，
 * PinnedHeaderListView 用它把当前组的组头固定在顶部。
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = 1;

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    @Override
    public final int getCount() {
        // Each section adds one row for its header, so counts of 2 and 3 give 3 + 4 = 7 rows.
        int count = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            count += getCountForSection(i) + 1;
        }
        return count;
    }

    @Override
    public final Object getItem(int position) {
        return isSectionHeader(position) ? null
                : getItem(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public final long getItemId(int position) {
        return isSectionHeader(position) ? -1
                : getItemId(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        if (isSectionHeader(position)) {
            return getSectionHeaderView(section, convertView, parent);
        }
        return getItemView(section, getPositionInSectionForPosition(position), convertView, parent);
    }

    @Override
    public int getItemViewType(int position) {
        // Two view types keep list recycling from handing a header view to an item row, or an item
        // view to a header row.
        return isSectionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /** 列表位置所在的组 */
    public int getSectionForPosition(int position) {
        // Walks the sections until the position falls before a section's end. With counts of 2 and
        // 3, rows 0..2 belong to section 0 and rows 3..6 to section 1, so position 4 returns 1.
        // Positions past the end return the last section, or 0 when there are no sections.
        int start = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            int end = start + getCountForSection(i) + 1;
            if (position < end) {
                return i;
            }
            start = end;
        }
        return Math.max(0, getSectionCount() - 1);
    }

    /** 列表位置在组内的序号，组头为 -1 */
    public int getPositionInSectionForPosition(int position) {
        int start = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            int end = start + getCountForSection(i) + 1;
            if (position < end) {
                // Subtracting start and one more skips the header: position 4 in section 1, which
                // starts at 3, gives 0, and position 3 gives -1, the header. Out-of-range
                // positions also return -1.
                return position - start - 1;
            }
            start = end;
        }
        return -1;
    }

    public boolean isSectionHeader(int position) {
        // Because out-of-range positions map to -1, they also count as headers.
        return getPositionInSectionForPosition(position) == -1;
    }
}
