/*
 * Grid adapter that shows each channel column entity as a cell with its name and a check box
 * mirroring the entity's select flag. The adapter never changes selection itself. A tap on the
 * cell layout or on the check box is reported to the callback given at construction as the list
 * position. Any change in what is checked must therefore come from that callback updating the
 * entity and refreshing the grid. Cells are recycled through a view holder kept in the view's tag.
 */
package com.neusoft.sxzm.draft.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.sxzm.draft.obj.StoryRatifyChannelColumnEntity;

import java.util.List;

public class StoryRatifyColumnGridAdapter extends BaseAdapter {

    private final Context mContext;
    private LayoutInflater mInflater;
    private List<StoryRatifyChannelColumnEntity> mChannelColumnsList;
    private StoryRatifyColumnGridAdapterCallback mCallback;
    private StoryRatifyColumnGridAdapterMainCallback mMainCallback;


    public interface StoryRatifyColumnGridAdapterCallback {
        public void onItemClick(int position);
    }

    public interface StoryRatifyColumnGridAdapterMainCallback {
        public void onItemClick(int position);
    }

    public StoryRatifyColumnGridAdapter(List<StoryRatifyChannelColumnEntity> mEntities, Context context, StoryRatifyColumnGridAdapterCallback callback) {
        this.mChannelColumnsList = mEntities;
        this.mContext = context;
        this.mCallback = callback;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // The list must be non-null, and its live size is the cell count.
        return this.mChannelColumnsList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // Child views are looked up once for each newly inflated cell. Recycled cells reuse the
        // holder from the tag instead of calling findViewById again.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.grid_ratify_column_cell, null);
            holder = new ViewHolder();
            holder.tv_group_name = convertView.findViewById(R.id.tv_group_name);
            holder.cbCheckBox = convertView.findViewById(R.id.cbCheckBox);
            holder.column_item_layout = convertView.findViewById(R.id.column_item_layout);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_group_name.setText(this.mChannelColumnsList.get(position).getName());
        // The check state is rebound on every call because a recycled cell still shows the
        // previous item's state.
        holder.cbCheckBox.setChecked(this.mChannelColumnsList.get(position).getIsSelect());
        // Both listeners capture the current position and replace whatever listener the cell's
        // earlier item had set.
        holder.column_item_layout.setOnClickListener(view -> mCallback.onItemClick(position));

        holder.cbCheckBox.setOnClickListener(view -> mCallback.onItemClick(position));

        return convertView;
    }

    private class ViewHolder {
        TextView tv_group_name;
        CheckBox cbCheckBox;
        RelativeLayout column_item_layout;
    }

}
