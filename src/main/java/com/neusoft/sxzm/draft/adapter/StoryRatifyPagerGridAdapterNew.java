/*
 * Recycler version of the page grid. It binds each newspaper page entity to the same cell layout,
 * a name plus a check box reflecting the select flag, and reports the clicked entity itself rather
 * than its position. Single-page mode, set at construction, disables the check boxes of unselected
 * pages. In that mode each check-box click is also reverted to the entity's stored state before
 * calling back, leaving selection changes to the callback.
 */
package com.neusoft.sxzm.draft.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.neusoft.R;
import com.neusoft.sxzm.draft.obj.NewsPaperPageEntity;

import java.util.List;

public class StoryRatifyPagerGridAdapterNew extends BaseQuickAdapter<NewsPaperPageEntity, BaseViewHolder> {
    private LayoutInflater mInflater;
    private List<NewsPaperPageEntity> mList;
    private StoryRatifyPagerGridAdapterCallback mCallback;
    private boolean isColumnonepage=false; // 是否只允许存在一个选中

    public interface StoryRatifyPagerGridAdapterCallback {
        void onItemClick(NewsPaperPageEntity entity);
    }

    public StoryRatifyPagerGridAdapterNew(List<NewsPaperPageEntity> data, StoryRatifyPagerGridAdapterCallback callback, boolean columnOnePage) {
        super(R.layout.grid_ratify_column_cell, data);
        this.mList = data;
        this.mCallback = callback;
        isColumnonepage=columnOnePage;
    }


    @Override
    protected void convert(BaseViewHolder helper, NewsPaperPageEntity entity) {
        RelativeLayout column_item_layout = (RelativeLayout) helper.getView(R.id.column_item_layout);
         TextView tv_group_name = (TextView) helper.getView(R.id.tv_group_name);
         CheckBox cbCheckBox = (CheckBox) helper.getView(R.id.cbCheckBox);

        // Nothing is bound for a null entity.
        if (entity != null) {
            if (!TextUtils.isEmpty(entity.getName())) {
                tv_group_name.setText(entity.getName());
            } else {
                tv_group_name.setText("");
            }
            cbCheckBox.setChecked(entity.isSelect());
            // The enabled state is set in both directions so a recycled cell does not stay
            // disabled when it shows a selected page.
            if(isColumnonepage){
                if(!entity.isSelect()){
                    cbCheckBox.setEnabled(false);
                }else{
                    cbCheckBox.setEnabled(true);
                }
            }

            // The listener captures the entity rather than a position, so the callback always
            // receives the page this cell was bound to.
            column_item_layout.setOnClickListener(view -> mCallback.onItemClick(entity));

            cbCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This undoes the check box's own toggle, so the box keeps showing the stored
                    // flag until the callback updates the entity.
                    if(isColumnonepage){
                        if(entity.isSelect()){
                            cbCheckBox.setChecked(true);
                        }else{
                            cbCheckBox.setChecked(false);
                        }
                    }
                    mCallback.onItemClick(entity);
                }
            });
        }
    }

}
