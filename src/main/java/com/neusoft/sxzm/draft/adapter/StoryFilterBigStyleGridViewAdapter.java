/*
 * Feeds a grid of page-style options to a classic ListView-style BaseAdapter. getView reuses
 * converted views through a tag-stored ViewHolder and marks an option selected when it is the
 * default style. getCount treats a null list as empty, while getItem and getView assume the list
 * is present and the position is in range.
 */
package com.neusoft.sxzm.draft.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.sxzm.draft.obj.PageStyleEntity;

import java.util.List;

/**
 * 中间开箱选择大样后的页面显示
 */

public class StoryFilterBigStyleGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<PageStyleEntity> optionList;

    public StoryFilterBigStyleGridViewAdapter(Context context, List<PageStyleEntity> optionelList){
        mContext = context;
        optionList = optionelList;
    }

    @Override
    public int getCount() {
        // A null list yields zero cells, so the grid never calls getView and the other methods
        // never touch the null list.
        if (optionList == null){
            return 0;
        }else{
            return optionList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Positions match the order used by getView.
        int pos = position;
        return optionList.get(pos);
    }

    @Override
    public long getItemId(int position) {
        // Uses the same numbering as getItem.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            holder = new ViewHolder();
            // Inflated with a null parent and attachToRoot false, so the grid sets the cell's
            // layout params itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_story_filter_grid_item_layout,null,false);
            holder.text = convertView.findViewById(R.id.item);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        holder.text.setText(optionList.get(position).getName());
        // The selected state comes only from isDefaultStyle and is reset on every bind, so
        // recycled cells never stay highlighted.
        if (optionList.get(position).isDefaultStyle()){
            holder.text.setSelected(true);
        }else{
            holder.text.setSelected(false);
        }
        return convertView;
    }

    /**
     * Caches the single TextView of a cell in the view's tag, so findViewById runs once per
     * inflated cell.
     */
    private class ViewHolder {
        TextView text;
    }
}
