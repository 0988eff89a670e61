/*
 * Lists opinion entries in item_opinion rows, showing each one's content next to an image that
 * reflects its checked flag.
 */
package com.neusoft.report.subjectplan.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.neusoft.R;
import com.neusoft.report.subjectplan.entity.OpinionEntity;

import java.util.List;

//意见
public class OpinionAdapter extends BaseQuickAdapter<OpinionEntity, BaseViewHolder> {
    private Context context;

    public OpinionAdapter(List<OpinionEntity> data, Context context) {
        super(R.layout.item_opinion, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, OpinionEntity item) {
        TextView title = helper.getView(R.id.title);
        ImageView checkBox = helper.getView(R.id.checkbox);
        title.setText(item.getOpinionBean().getContent());
        // The checkbox view is a plain ImageView, so the checked look comes only from the
        // background drawable swapped on each bind; nothing here changes isChecked on a tap.
        if (item.isChecked()) {
            checkBox.setBackgroundResource(R.drawable.item_select);
        } else {
            checkBox.setBackgroundResource(R.drawable.item_unselect);
        }
    }
}
