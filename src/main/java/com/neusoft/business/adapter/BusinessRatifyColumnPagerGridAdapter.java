/*
 * Grid adapter that shows each newspaper page as a name with a check box, ticked when the page's
 * isSelect value is "1". A click on a box only reports the row position to the callback; the list
 * itself is not changed here.
 */
package com.neusoft.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.business.entity.BusinessNewsPaperPageEntity;

import java.util.List;

/**
 * 报纸签发 版面
 */
public class BusinessRatifyColumnPagerGridAdapter extends BaseAdapter {
    /**
     * The caller's list is stored by reference, so its later changes show after
     * notifyDataSetChanged.
     */
    private List<BusinessNewsPaperPageEntity> mPageList;
    private LayoutInflater mInflater;
    private BusinessRatifyColumnPagerGridAdapterCallback mCallback;

    public BusinessRatifyColumnPagerGridAdapter(List<BusinessNewsPaperPageEntity> pageList, Context mContext, BusinessRatifyColumnPagerGridAdapterCallback callback) {
        this.mPageList = pageList;
        this.mCallback = callback;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mPageList.size();
    }

    @Override
    public Object getItem(int position) {
        return mPageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are inflated once and then reused through the ViewHolder kept in the tag.
        if (convertView == null) {
            // Inflated with a null parent, so layout params from the cell's root element are not
            // applied.
            convertView = mInflater.inflate(R.layout.grid_ratify_column_cell, null);
            holder = new ViewHolder();
            holder.tv_group_name = (TextView) convertView.findViewById(R.id.tv_group_name);
            holder.cbCheckBox = (CheckBox) convertView.findViewById(R.id.cbCheckBox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BusinessNewsPaperPageEntity page = mPageList.get(position);
        holder.tv_group_name.setText(page.getName());
        // The checked state is set on every bind because a recycled cell still shows the previous
        // page's state.
        holder.cbCheckBox.setChecked("1".equals(page.getIsSelect()));
        // A new listener per bind keeps the captured position matched to the row now shown.
        holder.cbCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallback.onItemClick(position);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView tv_group_name;
        CheckBox cbCheckBox;
    }

    public interface BusinessRatifyColumnPagerGridAdapterCallback {
        void onItemClick(int position);
    }
}
