/*
 * Feeds a grid of category options from a list of TreeEntity, showing each label and marking it
 * selected when its check flag is set. getView reuses recycled cells through a ViewHolder held in
 * the view's tag, so only the label and the selected state are bound again.
 */
package com.neusoft.sxzm.materialbank.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.sxzm.materialbank.obj.TreeEntity;

import java.util.List;

public class CategoryGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<TreeEntity> optionList;


    public CategoryGridViewAdapter(Context context, List<TreeEntity> optionList) {
        this.mContext = context;
        this.optionList = optionList;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the grid shows no cells instead of failing.
        if (optionList == null) {
            return 0;
        }
        return optionList.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions map directly to list indices, matching the order bound in getView.
        int itemOrientation = position;
        return optionList.get(itemOrientation);
    }

    @Override
    public long getItemId(int position) {
        // Maps positions from the end of the list. With 5 options, position 0 gives id 4 and
        // position 4 gives id 0.
        return getCount() - position - 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // A new cell is inflated without being attached to the parent and caches its label view in
        // the tag. Recycled cells read that view back.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_story_filter_grid_item_layout, null, false);
            holder.text = convertView.findViewById(R.id.item);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.text.setText(optionList.get(position).getLabel());

        // Both branches set the state explicitly, so a recycled cell never keeps the selection of
        // the item it showed before.
        if (optionList.get(position).isCheck()){
            holder.text.setSelected(true);
        } else {
            holder.text.setSelected(false);
        }

        return convertView;
    }


    /**
     * Holds the label view, which is looked up once when the cell is inflated.
     */
    private class ViewHolder {

        TextView text;

    }

}
