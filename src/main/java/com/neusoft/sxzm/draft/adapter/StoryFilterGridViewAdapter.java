/*
 * Supplies the cells of a grid of selectable filter options, one CodeListsEntire.Option per cell,
 * to an AdapterView such as a GridView. getView inflates a single-text cell layout, or reuses a
 * recycled cell through a ViewHolder kept in the view's tag. It then writes the option's name and
 * sets the text view's selected state from the option's check flag. A null list yields zero cells,
 * so the grid requests no positions.
 */
package com.neusoft.sxzm.draft.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.sxzm.draft.obj.CodeListsEntire;

import java.util.List;

public class StoryFilterGridViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<CodeListsEntire.Option> optionList;

    public StoryFilterGridViewAdapter(Context mContext, List<CodeListsEntire.Option> optionList) {
        this.mContext = mContext;
        this.optionList = optionList;
    }

    @Override
    public int getCount() {
        return optionList == null ? 0 : optionList.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions match the list order, so each cell returns the option it displays.
        int pos = position;
        return optionList.get(pos);
    }

    /**
     * For example, with five options, position 0 gets id 4 and position 4 gets id 0.
     */
    @Override
    public long getItemId(int position) {
        // The id counts from the end of the list.
        return getCount() - position - 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and findViewById run only for a new cell; a recycled cell brings its holder in
        // the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_story_filter_grid_item_layout, null, false);
            holder.text = (TextView) convertView.findViewById(R.id.item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.text.setText(optionList.get(position).getName());
        // Selected is set in both branches because a recycled cell may still carry the previous
        // option's state.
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
