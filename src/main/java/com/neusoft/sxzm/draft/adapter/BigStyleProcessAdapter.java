/*
 * Binds each BigStyleProcessesEntity to a row of a timeline list. Each row shows a formatted
 * action time, the action and actor names, a location text built from the from and to locations,
 * and a timeline segment image. The location text and the line image are chosen case by case in
 * convert.
 */
package com.neusoft.sxzm.draft.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.neusoft.R;
import com.neusoft.im.utils.DateUtil;
import com.neusoft.sxzm.draft.obj.BigStyleProcessesEntity;

import java.text.ParseException;
import java.util.List;

public  class BigStyleProcessAdapter extends BaseQuickAdapter<BigStyleProcessesEntity, BaseViewHolder> {
    public BigStyleProcessAdapter(List<BigStyleProcessesEntity> data) {
        super(R.layout.story_work_flow_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BigStyleProcessesEntity item) {
        String txt_actionTime = item.getActionTime();
        // On ParseException the time text is cleared.
        try {
            // DateUtil.getDateFormat reformats the raw action time string, and the text is set
            // only if that succeeds.
            txt_actionTime = DateUtil.getDateFormat(txt_actionTime);
            helper.setText(R.id.txt_actionTime, txt_actionTime);
        } catch (ParseException e) {
            e.printStackTrace();
            helper.setText(R.id.txt_actionTime, "");
        }

        // Action and actor must be non-null here, or the bind throws.
        String action_name = item.getAction().getName();
        helper.setText(R.id.txt_action_name, action_name);

        String actor_name = item.getActor().getName();
        helper.setText(R.id.txt_actor_name, actor_name);

        if (item != null) {
            String locationFrom = item.getLocationFrom();
            String locationTo = item.getLocationTo();

            // Four mutually exclusive cases pick the text. Different non-empty ends give "A->B",
            // so "Desk" and "Print" give "Desk->Print". Equal ends give the single name, and one
            // empty end gives the other. Two empty ends leave "".
            String room_name = "";
            if (!TextUtils.isEmpty(locationFrom) && !TextUtils.isEmpty(locationTo) && !locationFrom.equals(locationTo)) {
                room_name = locationFrom + "->" + locationTo;
            }

            if (!TextUtils.isEmpty(locationFrom) && !TextUtils.isEmpty(locationTo) && locationFrom.equals(locationTo)) {
                room_name = locationFrom;
            }

            if (!TextUtils.isEmpty(locationFrom) && TextUtils.isEmpty(locationTo)) {
                room_name = locationFrom;
            }

            if (TextUtils.isEmpty(locationFrom) && !TextUtils.isEmpty(locationTo)) {
                room_name = locationTo;
            }

            helper.setText(R.id.txt_locationFromTo, room_name);
        } else {
            helper.setText(R.id.txt_locationFromTo, "");
        }

        // The first entry gets timeline_midtop and every other entry gets timeline_mid. Both
        // branches set the image because rows are recycled.
        if (item != null && item.isFirst()) {
            helper.setImageResource(R.id.image_line, R.drawable.timeline_midtop);
        } else {
            helper.setImageResource(R.id.image_line, R.drawable.timeline_mid);
        }
    }
}
