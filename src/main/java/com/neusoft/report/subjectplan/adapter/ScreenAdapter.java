/*
 * Shows filter options in item_screen rows, with type 0 as the only registered layout, styled by
 * whether each option is selected.
 */
package com.neusoft.report.subjectplan.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.neusoft.R;
import com.neusoft.report.subjectplan.entity.ScreenEntity;

import java.util.List;

//筛选Adapter
public class ScreenAdapter extends BaseMultiItemQuickAdapter<ScreenEntity, BaseViewHolder> {

    private Context context;

    public ScreenAdapter(List<ScreenEntity> data, Context context) {
        super(data);
        this.context = context;
        //添加多种布局
        addItemType(0, R.layout.item_screen);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScreenEntity item) {
        // Background and text colour are set in both branches, so a recycled row always matches
        // the current isSelect; the label is the option's getText value.
        if (item.isSelect()) {
            helper.setBackgroundRes(R.id.text, R.drawable.shape_screen_select);
            helper.setTextColor(R.id.text, mContext.getResources().getColor(R.color.screen_select));
        } else {
            helper.setBackgroundRes(R.id.text, R.drawable.shape_screen_noselect);
            helper.setTextColor(R.id.text, mContext.getResources().getColor(R.color.screen_noselect));
        }
        helper.setText(R.id.text, item.getText());
    }
}
