/*
 * Supplies grid cells for newspaper page choices, one NewsPaperPageEntity per cell, using the same
 * single-text cell layout as the other filter grids. getView reuses recycled cells through a
 * ViewHolder stored in the view's tag. It shows the page's name and marks the cell selected when
 * the entity's check flag is set. Item ids equal positions, and a null list yields zero cells.
 */
package com.neusoft.sxzm.draft.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.sxzm.draft.obj.NewsPaperPageEntity;

import java.util.List;

public class StoryFilterPageNoGridViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<NewsPaperPageEntity> optionList;

    public StoryFilterPageNoGridViewAdapter(Context mContext, List<NewsPaperPageEntity> optionList) {
        this.mContext = mContext;
        this.optionList = optionList;
    }

    @Override
    public int getCount() {
        return optionList == null ? 0 : optionList.size();
    }

    @Override
    public Object getItem(int position) {
        return optionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new cell is inflated and its TextView cached in a holder; recycled cells skip the
        // lookup.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_story_filter_grid_item_layout, null, false);
            holder.text = (TextView) convertView.findViewById(R.id.item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        holder.text.setText(optionList.get(position).getName());
        // Both branches set the state so a reused cell never keeps another page's selection.
        if (optionList.get(position).isCheck()) {
            holder.text.setSelected(true);
        } else {
            holder.text.setSelected(false);
        }
        return convertView;
    }

    private class ViewHolder {
        TextView text;
    }
}
