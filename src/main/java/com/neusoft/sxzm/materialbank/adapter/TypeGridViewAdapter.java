/*
 * Lists story type options in a grid through BaseAdapter, using each entry's type text as the
 * label and its check flag to select the cell's TextView. The list and flags are owned by the
 * caller. They are read only when a cell is drawn, so changes appear after notifyDataSetChanged.
 */
package com.neusoft.sxzm.materialbank.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.sxzm.materialbank.obj.MaterialStoryTypeEntity;

import java.util.List;

public class TypeGridViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<MaterialStoryTypeEntity> optionList;
    private int clickPostion;

    public TypeGridViewAdapter(Context context,List<MaterialStoryTypeEntity> optionList){
        mContext = context;
        this.optionList = optionList;
    }

    @Override
    public int getCount() {
        // A null list gives a count of zero, so the grid draws nothing.
        if (optionList == null)return 0;
        return optionList.size();
    }

    @Override
    public Object getItem(int position) {
        return optionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Unlike the source and theme grids, the id here is the position itself: position 3 has id
        // 3.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_story_filter_grid_item_layout, null, false);
            viewHolder.text = (TextView) convertView.findViewById(R.id.item);
            // The tag holds the ViewHolder so that a recycled cell reuses its TextView lookup.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The label is the entry's type string, not a name.
        viewHolder.text.setText(optionList.get(position).getType());
        // Selection is written in both cases because a recycled cell otherwise keeps the previous
        // entry's state.
        if (optionList.get(position).isCheck()){

            viewHolder.text.setSelected(true);
        }else{
            viewHolder.text.setSelected(false);
        }
        return convertView;
    }
    private class ViewHolder {
        TextView text;
    }
}
