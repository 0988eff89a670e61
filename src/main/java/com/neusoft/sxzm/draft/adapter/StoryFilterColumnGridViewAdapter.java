/*
 * Shows channel columns as selectable grid cells in the story filter, using the larger cell
 * layout. getView recycles cells through a tag-held ViewHolder and sets each cell's selected state
 * from the entity's getIsSelect flag. getItemId numbers items in reverse order, unlike getItem.
 */
package com.neusoft.sxzm.draft.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.sxzm.draft.obj.StoryRatifyChannelColumnEntity;

import java.util.List;

/**
 * 点击开箱子演变而成故事过滤条件页面，对应适配器
 */

public class StoryFilterColumnGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<StoryRatifyChannelColumnEntity> optionList;

    public StoryFilterColumnGridViewAdapter(Context context, List<StoryRatifyChannelColumnEntity> optionelList){
        mContext = context;
        optionList = optionelList;
    }

    @Override
    public int getCount() {
        if (optionList == null){
            return 0;
        }else{
            return optionList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return optionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids run backwards from the positions: with 5 items, position 0 gets id 4 and position 4
        // gets id 0. An id can therefore not be passed back to getItem as a position.
        return getCount() - position - 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            holder = new ViewHolder();
            // Uses the larger cell layout variant, the only difference in layout from the other
            // filter grid adapters.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_story_filter_grid_item_layout_larger,null,false);
            holder.text = convertView.findViewById(R.id.item);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        holder.text.setText(optionList.get(position).getName());
        // The highlight follows getIsSelect and is set both ways on every bind, so a reused cell
        // drops the previous item's highlight.
        if (optionList.get(position).getIsSelect()){
            holder.text.setSelected(true);
        }else{
            holder.text.setSelected(false);
        }
        return convertView;
    }

    private class ViewHolder {
        TextView text;
    }
}
