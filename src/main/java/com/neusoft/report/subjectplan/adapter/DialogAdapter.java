/*
 * Binds DialogItemEntity rows into item_dialog_transformation, showing each title beside a round
 * marker whose background reflects the item's selected flag; one log line is written per bind.
 */
package com.neusoft.report.subjectplan.adapter;

import android.content.Context;
import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.neusoft.R;
import com.neusoft.report.subjectplan.entity.DialogItemEntity;

import java.util.List;

public class DialogAdapter extends BaseQuickAdapter<DialogItemEntity, BaseViewHolder> {

    private Context context;
    public DialogAdapter(Context context, List<DialogItemEntity> data) {
        super(R.layout.item_dialog_transformation, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DialogItemEntity item) {
        Log.e("convert", "加载了一条数据");
        // Both branches set a background, so a recycled row never keeps the previous item's
        // marker.
        if (!item.isSlect())//是否被选中
            helper.setBackgroundRes(R.id.select, R.drawable.shape_circular_noselect);
        else
            helper.setBackgroundRes(R.id.select, R.drawable.shape_circular_select);

        helper.setText(R.id.title, item.getTitle());
    }
}
