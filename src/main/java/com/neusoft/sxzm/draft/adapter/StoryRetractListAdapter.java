/*
 * Binds retract entries to rows showing channel, column and title. The channel checkbox is checked
 * from the item's selected flag and is enabled only when the item can be performed. Clicks on the
 * checkbox go to the adapter's child-click listener, where the selection state is handled.
 */
package com.neusoft.sxzm.draft.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.neusoft.R;
import com.neusoft.sxzm.draft.obj.StoryRetractEntity;

import java.util.List;

public class StoryRetractListAdapter extends BaseQuickAdapter<StoryRetractEntity, BaseViewHolder> {

    public StoryRetractListAdapter(List<StoryRetractEntity> data) {
        super(R.layout.story_retract_list_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StoryRetractEntity item) {
        helper.setText(R.id.channel_name_chk, item.getChannelName());
        helper.setText(R.id.column_name_tv, item.getColumnName());
        helper.setText(R.id.title_tv, item.getTitle());
        helper.setChecked(R.id.channel_name_chk, item.isSelected());
        if (item.isCanPerform()){
            helper.setEnabled(R.id.channel_name_chk,true);
        } else {
            helper.setEnabled(R.id.channel_name_chk,false);
        }
        // This class never updates isSelected itself. Whatever handles the child click must change
        // the item and refresh the row, or the check state will be reset on the next bind.
        helper.addOnClickListener(R.id.channel_name_chk);
    }
}
