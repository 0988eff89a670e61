/*
 * Shows stacks as a grid of selectable option cells in the story filter's column picker. A null
 * list counts as empty in getCount, and cells are recycled through a ViewHolder kept in each
 * view's tag. A cell is selected when its StackEntity reports isCheck.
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

/**
 * 故事过滤选择栏目界面
 */

public class StoryFilterColumnStackGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<StackEntity> optionList;

    public StoryFilterColumnStackGridViewAdapter(Context context, List<StackEntity> optionelList){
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
        // Ids are reversed relative to positions: with 3 stacks, position 0 maps to id 2.
        // Listeners that receive the id get this reversed value, not the position.
        return getCount() - position - 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_story_filter_grid_item_layout,null,false);
            holder.text = convertView.findViewById(R.id.item);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        holder.text.setText(optionList.get(position).getName());
        // The selected state mirrors isCheck and is set on every bind, which clears any state left
        // on a recycled cell.
        if (optionList.get(position).isCheck()){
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
