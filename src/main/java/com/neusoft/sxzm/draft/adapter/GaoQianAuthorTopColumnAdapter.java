/*
 * Supplies rows for an AdapterView from a list of group-user entries, each row showing the entry's
 * name in the gaoqian_author_more_top_column layout. The list is held by reference. setListDate
 * replaces it without a redraw, while addItem appends to it and redraws. A current position is
 * kept for callers, starting at -1, and setting it does not redraw.
 */
package com.neusoft.sxzm.draft.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.sxzm.draft.obj.BusinessSubmintGroupUserEntity;

import java.util.List;

/**
 * 栏目Adapter
 *
 */
public class GaoQianAuthorTopColumnAdapter extends BaseAdapter {

    private Context context;
    private TextView item_text;
    public List<BusinessSubmintGroupUserEntity> columnList;
    /**
     * -1 means no position is chosen. Only setCurPosition changes this value.
     */
    private int curPosition = -1;

    public GaoQianAuthorTopColumnAdapter(Context context,
                                  List<BusinessSubmintGroupUserEntity> columnList) {
        this.context = context;
        this.columnList = columnList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return columnList == null ? 0 : columnList.size();
    }

    @Override
    public BusinessSubmintGroupUserEntity getItem(int position) {
        // An empty or null list yields null instead of reading from the list.
        if (columnList == null || columnList.size() == 0) {
            return null;
        }
        return (BusinessSubmintGroupUserEntity) columnList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call, so convertView is never reused.
        convertView = LayoutInflater.from(context).inflate(
                R.layout.gaoqian_author_more_top_column, null);
        item_text = (TextView) convertView.findViewById(R.id.text_item);
        BusinessSubmintGroupUserEntity entity = getItem(position);
        item_text.setText(entity.getName());
        if (curPosition == position) {
        } else {
        }
        return convertView;
    }

    public List<BusinessSubmintGroupUserEntity> getColumnLst() {
        return columnList;
    }

    /**
     * Appends to the held list and then redraws, so the list must already be non-null.
     */
    public void addItem(BusinessSubmintGroupUserEntity column) {
        columnList.add(column);
        notifyDataSetChanged();
    }

    /**
     * Only swaps the reference. The caller must call notifyDataSetChanged for the new rows to
     * appear.
     */
    public void setListDate(List<BusinessSubmintGroupUserEntity> list) {
        columnList = list;
    }

    public int getCurPosition() {
        return curPosition;
    }

    public void setCurPosition(int curPosition) {
        this.curPosition = curPosition;
    }
}
