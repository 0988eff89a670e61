/*
 * Feeds a grid of library options from a list of LibraryEntity, using the larger cell layout. Each
 * cell shows the label and is marked selected when the entity's check flag is set. Recycled cells
 * carry a ViewHolder in their tag, so only the text and the state are bound again.
 */
package com.neusoft.sxzm.materialbank.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.sxzm.materialbank.obj.LibraryEntity;

import java.util.List;

public class LibraryGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<LibraryEntity> optionList;


    public LibraryGridViewAdapter(Context context, List<LibraryEntity> optionList) {
        this.mContext = context;
        this.optionList = optionList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty and gives zero cells.
        if (optionList == null) {
            return 0;
        }
        return optionList.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions map directly to list indices, matching getView.
        return optionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the same mapping as getItem, so the id equals the list index of the
        // returned item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // The inflated cell is not attached to the parent here; the grid adds the returned view
        // itself.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_story_filter_grid_item_layout_larger, null, false);
            holder.text = convertView.findViewById(R.id.item);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.text.setText(optionList.get(position).getLabel());

        // Setting selected to true or false on every bind clears any state left on a recycled
        // cell.
        if (optionList.get(position).isCheck()){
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
