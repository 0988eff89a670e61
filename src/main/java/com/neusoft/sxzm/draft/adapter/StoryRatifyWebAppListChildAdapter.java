/*
 * Child adapter for the nested block grid, where each cell shows a block's name and a check box
 * bound to its check flag. The check box is registered for child clicks so the parent list can
 * apply its one-checked-block rule.
 */
package com.neusoft.sxzm.draft.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.neusoft.R;
import com.neusoft.sxzm.draft.obj.BlockEntity;

import java.util.List;

public class StoryRatifyWebAppListChildAdapter extends BaseQuickAdapter<BlockEntity, BaseViewHolder> {

    public StoryRatifyWebAppListChildAdapter(@Nullable List<BlockEntity> data) {
        super(R.layout.story_ratify_web_app_list_item_block_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BlockEntity item) {
        helper.setText(R.id.name, item.getName());
        helper.addOnClickListener(R.id.check);
        // Both branches set the state, so a recycled cell drops the previous block's check.
        if (item.isCheck()) {
            helper.setChecked(R.id.check, true);
        } else {
            helper.setChecked(R.id.check, false);
        }
    }
}
