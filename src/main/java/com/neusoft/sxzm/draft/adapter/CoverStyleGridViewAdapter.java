/*
 * Binds each code option to a grid cell showing its name, with the cell's selected state mirroring
 * the option's check flag. Taps on the cell are routed through the base adapter's child-click
 * listener, where the owner changes the flag.
 */
package com.neusoft.sxzm.draft.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.neusoft.R;
import com.neusoft.sxzm.draft.obj.CodeListsEntire;

import java.util.List;

public class CoverStyleGridViewAdapter extends BaseQuickAdapter<CodeListsEntire.Option,BaseViewHolder>{
    public CoverStyleGridViewAdapter(List<CodeListsEntire.Option> data) {
        super(R.layout.activity_story_cover_item_layout,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CodeListsEntire.Option item) {
        TextView item_style = helper.getView(R.id.item);

        item_style.setText(item.getName());
        // Registers the view for the adapter's child-click callback rather than setting a listener
        // here.
        helper.addOnClickListener(R.id.item);
        // Both branches set the state, so a recycled cell never keeps the previous option's
        // selection.
        if(item.isCheck()){
            item_style.setSelected(true);
        }else{
            item_style.setSelected(false);
        }
    }
}
