/*
 * Grid adapter for newspaper page entities, drawing each as a named cell with a check box bound to
 * the page's select flag. Taps on the cell or the check box are reported to a callback by
 * position. In the optional single-page mode, unselected pages get a disabled check box. A click
 * on the check box in that mode is reverted at once to the entity's stored state, so only the
 * callback, by changing entities and refreshing, decides what is checked.
 */
package com.neusoft.sxzm.draft.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.sxzm.draft.obj.NewsPaperPageEntity;

import java.util.List;

public class StoryRatifyPagerGridAdapter extends BaseAdapter {
    private final Context mContext;
    private LayoutInflater mInflater;
    private List<NewsPaperPageEntity> mList;
    private StoryRatifyPagerGridAdapterCallback mCallback;

    private boolean isColumnonepage=false; // 是否只允许存在一个选中


    public interface StoryRatifyPagerGridAdapterCallback {
        public void onItemClick(int position);
    }

    /**
     * Leaves single-page mode off, so this adapter never disables a check box.
     */
    public StoryRatifyPagerGridAdapter(List<NewsPaperPageEntity> mEntities, Context context, StoryRatifyPagerGridAdapterCallback callback) {
        this.mList = mEntities;
        this.mContext = context;
        this.mCallback = callback;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * columnOnePage turns on single-page mode, which is applied in getView.
     */
    public StoryRatifyPagerGridAdapter(List<NewsPaperPageEntity> mEntities, Context context, StoryRatifyPagerGridAdapterCallback callback,boolean columnOnePage) {
        this.mList = mEntities;
        this.mContext = context;
        this.mCallback = callback;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater = LayoutInflater.from(mContext);
        isColumnonepage=columnOnePage;

    }

    @Override
    public int getCount() {
        return this.mList.size();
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
        // New cells are inflated and made visible before their holder is stored in the tag;
        // recycled cells reuse that holder.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.grid_ratify_column_cell, null);
            convertView.setVisibility(View.VISIBLE);
            holder = new ViewHolder();
            holder.tv_group_name = convertView.findViewById(R.id.tv_group_name);
            holder.cbCheckBox = convertView.findViewById(R.id.cbCheckBox);
            holder.column_item_layout = convertView.findViewById(R.id.column_item_layout);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        NewsPaperPageEntity entity = mList.get(position);

        // A null entity skips all binding, so the cell keeps whatever it showed before.
        if (entity != null) {
            // An empty name clears the cell's existing text.
            if (!TextUtils.isEmpty(entity.getName())) {
                holder.tv_group_name.setText(entity.getName());
            } else {
                holder.tv_group_name.setText("");
            }
            holder.cbCheckBox.setChecked(entity.isSelect());
            // In single-page mode the enabled state is set both ways. This re-enables a recycled
            // cell that was disabled for an unselected page when it now shows the selected one.
            if(isColumnonepage){
                if(!entity.isSelect()){
                    holder.cbCheckBox.setEnabled(false);
                }else{
                    holder.cbCheckBox.setEnabled(true);
                }
            }

            holder.column_item_layout.setOnClickListener(view -> mCallback.onItemClick(position));

            // The final copy lets the anonymous listener reach this cell's check box.
            final ViewHolder finalHolder = holder;
            holder.cbCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The check box has already toggled itself when onClick runs, and resetting it
                    // to entity.isSelect() undoes that toggle. For example, clicking a selected
                    // page's box unchecks it, and this block checks it again before the callback
                    // runs.
                    if(isColumnonepage){
                        if(entity.isSelect()){
                            finalHolder.cbCheckBox.setChecked(true);
                        }else{
                            finalHolder.cbCheckBox.setChecked(false);
                        }
                    }
                    mCallback.onItemClick(position);
                }
            });
        }

        return convertView;
    }

    class ViewHolder {
        TextView tv_group_name;
        CheckBox cbCheckBox;
        RelativeLayout column_item_layout;
    }

}
