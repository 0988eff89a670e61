/*
 * Renders status choices in item_screen rows, highlighting each entry whose isSelect is true with
 * its own background and text colour.
 */
package com.neusoft.report.subjectplan.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.neusoft.R;
import com.neusoft.report.subjectplan.entity.NewspaperStatusBean;

import java.util.List;

public class NewspaperStatusAdapter extends BaseMultiItemQuickAdapter<NewspaperStatusBean, BaseViewHolder> {

    private Context context;

    public NewspaperStatusAdapter(List<NewspaperStatusBean> data, Context context) {
        super(data);
        this.context = context;
        addItemType(0, R.layout.item_screen);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewspaperStatusBean item) {
        // Both branches set background and text colour on every bind, so a reused row takes on the
        // look of its current entry: color_1890FF on the selected background, or color_333333 on
        // the unselected one.
        if (item.isSelect()) {
            helper.setBackgroundRes(R.id.text, R.drawable.repthe_pop_query_select_bg);
            helper.setTextColor(R.id.text, mContext.getResources().getColor(R.color.color_1890FF));
        } else {
            helper.setBackgroundRes(R.id.text, R.drawable.repthe_pop_query_unselect_bg);
            helper.setTextColor(R.id.text, mContext.getResources().getColor(R.color.color_333333));
        }
        helper.setText(R.id.text, item.getName());
    }
}
