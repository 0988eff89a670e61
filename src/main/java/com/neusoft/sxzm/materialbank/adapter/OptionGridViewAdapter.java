/*
 * Shows a list of OptionEntity filter choices in grid cells that use the larger item layout. Each
 * cell's text is the option name, and its selected state follows isCheck, which is read again on
 * every getView.
 */
package com.neusoft.sxzm.materialbank.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.sxzm.materialbank.obj.OptionEntity;

import java.util.List;

/**
 * 筛选条件的gridview的adapter
 */
public class OptionGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<OptionEntity> optionList;

    /**
     * 构造函数
     */
    public OptionGridViewAdapter(Context context, List<OptionEntity> list) {
        this.mContext = context;
        this.optionList = list;
    }

    @Override
    public int getCount() {
        if (optionList == null) {
            // A null list shows as an empty grid.
            return 0;
        }
        return optionList.size();
    }

    @Override
    public Object getItem(int position) {
        // Reads optionList at the same position as getView.
        int index = position;
        return optionList.get(index);
    }

    @Override
    public long getItemId(int position) {
        // Ids are in reverse order: with 3 options, position 2 gets id 0.
        return getCount() - position - 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_story_filter_grid_item_layout_larger, null, false);
            viewHolder.text = (TextView) convertView.findViewById(R.id.item);
            // The holder is kept in the tag so recycled cells skip another findViewById.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.text.setText(optionList.get(position).getName());
        // Both branches are needed because a recycled cell may still be selected from an earlier
        // option.
        if (optionList.get(position).isCheck()) {
            viewHolder.text.setSelected(true);
        } else {
            viewHolder.text.setSelected(false);
        }

        return convertView;
    }

    private class ViewHolder {
        TextView text;
    }
}
