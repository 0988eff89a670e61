/*
 * Supplies grid cells for stack choices, one StackEntity per cell, built from the same single-text
 * layout as the other filter grids. getView reuses recycled cells through a ViewHolder saved in
 * the view's tag. It writes the stack's name and sets the text view's selected state from the
 * entity's check flag. Item ids equal positions, and a null list yields zero cells.
 */
package com.neusoft.sxzm.draft.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.sxzm.draft.obj.StackEntity;

import java.util.List;

public class StoryFilterPageStackGridViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<StackEntity> optionList;

    public StoryFilterPageStackGridViewAdapter(Context mContext, List<StackEntity> optionList) {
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
        // Only a new cell is inflated and tagged with its holder; a recycled one returns its
        // cached TextView.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_story_filter_grid_item_layout, null, false);
            holder.text = (TextView) convertView.findViewById(R.id.item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        holder.text.setText(optionList.get(position).getName());
        // The selected state is written every time because a recycled cell could hold the previous
        // stack's state.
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
