/*
 * Recycler adapter listing web and app channel columns. Each row has a name and a radio button
 * bound to the item's check flag, optionally followed by a two-column nested grid of the column's
 * blocks. Radio taps are registered as child clicks, so the host handles them through the base
 * adapter's child-click listener. Inside each nested grid this adapter keeps at most one block
 * checked, updating the block entities directly.
 */
package com.neusoft.sxzm.draft.adapter;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.neusoft.R;
import com.neusoft.sxzm.draft.obj.StoryRatifyChannelColumnBlocksEntity;

import java.util.List;

public class StoryRatifyWebAppListAdapter extends BaseQuickAdapter<StoryRatifyChannelColumnBlocksEntity, BaseViewHolder> {
    /**
     * When false, no nested block grid is built for any row.
     */
    private boolean hasSubItem = true;


    public StoryRatifyWebAppListAdapter(@Nullable List<StoryRatifyChannelColumnBlocksEntity> data) {
        super(R.layout.story_ratify_web_app_list_item_layout, data);
    }

    /**
     * Affects only rows bound after the call; existing rows change once they are rebound, for
     * example after notifyDataSetChanged.
     */
    public void setHasSubItem(boolean hasSubItem) {
        this.hasSubItem = hasSubItem;
    }

    @Override
    protected void convert(BaseViewHolder helper, StoryRatifyChannelColumnBlocksEntity item) {
        helper.setText(R.id.name, item.getName());
        // Registering the radio sends its clicks to the item-child-click listener set by the host.
        helper.addOnClickListener(R.id.radio);
        if (item.isCheck()) {
            helper.setChecked(R.id.radio, true);
        } else {
            helper.setChecked(R.id.radio, false);
        }
        // A nested grid is built only when sub-items are enabled and the column has at least one
        // block.
        if (hasSubItem && item.getBlocks() != null && item.getBlocks().size() > 0) {
            RecyclerView recyclerView = helper.getView(R.id.chile_recycle_view);
            // A new layout manager and child adapter are created on every bind, since the recycled
            // row may have held another column's blocks.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
            recyclerView.setNestedScrollingEnabled(false);
            StoryRatifyWebAppListChildAdapter childAdapter = new StoryRatifyWebAppListChildAdapter(item.getBlocks());
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(childAdapter);

            // Only one block can be checked at a time; clicking the checked one unchecks it
            childAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    switch (view.getId()) {
                        case R.id.check:
                            // Trace: blocks [checked, unchecked, unchecked] and a tap on index 1
                            // give [unchecked, checked, unchecked]. Tapping index 1 again leaves
                            // all unchecked.
                            for (int i = 0, count = item.getBlocks().size(); i < count; i++) {
                                if (i == position) {
                                    if (item.getBlocks().get(position).isCheck()) {
                                        item.getBlocks().get(position).setCheck(false);
                                    } else {
                                        item.getBlocks().get(position).setCheck(true);
                                    }
                                } else {
                                    item.getBlocks().get(i).setCheck(false);
                                }
                            }
                            // The whole child grid is refreshed because up to two blocks may have
                            // changed.
                            adapter.notifyDataSetChanged();
                            break;
                    }
                }
            });
        } else {
            // Dropping the adapter stops a recycled row from showing the previous column's blocks
            // under a column that has none.
            RecyclerView recyclerView = helper.getView(R.id.chile_recycle_view);
            recyclerView.setAdapter(null);
        }
    }

    public static interface OnChildClickListener {
        public void success(int position);
    }


    private OnChildClickListener onItemClickListener;

}
