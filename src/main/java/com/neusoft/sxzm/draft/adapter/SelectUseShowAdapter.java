/*
 * Binds each move-history entry to a select_use_list_item row, showing its source location, target
 * location, actor name and shortened action time. All values are copied into TextViews; the only
 * logic is the length check on the time.
 */
package com.neusoft.sxzm.draft.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.neusoft.R;
import com.neusoft.audioview.utils.TextUtils;
import com.neusoft.sxzm.draft.obj.SelectUseHistoryDataEntity;

import java.util.List;

public class SelectUseShowAdapter extends BaseQuickAdapter<SelectUseHistoryDataEntity, BaseViewHolder> {

    public SelectUseShowAdapter(List<SelectUseHistoryDataEntity> dataList) {
        super(R.layout.select_use_list_item,dataList);
    }

    @Override
    protected void convert(BaseViewHolder holder, SelectUseHistoryDataEntity item) {
        holder.setText(R.id.txt_locationFrom,item.getLocationFrom());
        holder.setText(R.id.txt_locationTo,item.getLocationTo());
        holder.setText(R.id.txt_actorName,item.getActorName());
        String time = item.getActionTime();
        // Cleared before the checks, so a recycled row never keeps the previous entry's time when
        // this entry's time is missing or too short.
        holder.setText(R.id.txt_actionTime, "");
        if (!TextUtils.isEmpty(time)){
            // Only times longer than 15 characters are shown, cut to the first 16. Shorter, null
            // or empty values leave the field empty.
            if (time.length() > 15) {
                time = time.substring(0, 16);
                holder.setText(R.id.txt_actionTime, time);
            }
        }


    }
}
