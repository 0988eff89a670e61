/*
 * List adapter showing processor entities as rows with a title and a check box mirroring each
 * entity's select flag. A tap on the row layout or on the check box is passed to the callback as
 * the row position. The adapter itself never changes selection. A null options list yields an
 * empty list.
 */
package com.neusoft.sxzm.draft.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.sxzm.draft.obj.ProcessorEntity;

import java.util.List;

public class StoryRatifyProcessorAdapter extends BaseAdapter {

    private List<ProcessorEntity> options;
    private StoryRatifyProcessorAdapterCallback mCallback;
    private Context ctx;
    private LayoutInflater inflater;

    public interface StoryRatifyProcessorAdapterCallback {
        public void onItemClick(int position);
    }

    public StoryRatifyProcessorAdapter(Context ctx, List<ProcessorEntity> options,StoryRatifyProcessorAdapterCallback callback) {
        this.ctx = ctx;
        this.inflater = LayoutInflater.from(ctx);
        this.options = options;
        this.mCallback=callback;

    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is never asked for a row.
        if (options != null) {
            return options.size();
        }
        return 0;

    }

    @Override
    public Object getItem(int position) {
        // Returns the entity at the position, or null when there is no list.
        if (options != null) {
            return options.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Holder lookups happen once for each inflated row; recycled rows get their holder back
        // from the tag.
        if(convertView==null){
            convertView = inflater.inflate(R.layout.story_ratify_porcessor_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.itemLayout = convertView.findViewById(R.id.item_layout);
            viewHolder.title = convertView.findViewById(R.id.title);
            viewHolder.cbCheckBox = convertView.findViewById(R.id.cbCheckBox);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.title.setText(options.get(position).getName());

        ProcessorEntity entity = options.get(position);
        if (entity != null) {
            // The check state and both listeners are rebound every time, because a recycled row
            // carries the previous entity's state and position.
            viewHolder.cbCheckBox.setChecked(entity.isSelect());
            viewHolder.cbCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onItemClick(position);
                }
            });
            viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onItemClick(position);
                }
            });
        }


        return convertView;
    }

    /**
     * Static, so the holder keeps no reference to the adapter.
     */
    private static class ViewHolder {
        LinearLayout itemLayout;
        TextView title;
        CheckBox cbCheckBox;
    }

}
