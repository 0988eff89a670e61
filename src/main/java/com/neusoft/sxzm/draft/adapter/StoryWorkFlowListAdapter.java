/*
 * Renders workflow entries as timeline rows: formatted action time, action and actor names, a
 * location summary, and a timeline segment image. DateUtil formats the time, and a parse failure
 * leaves the time blank. The first entry gets a distinct top segment so the drawn line starts at
 * that row.
 */
package com.neusoft.sxzm.draft.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.neusoft.R;
import com.neusoft.im.utils.DateUtil;
import com.neusoft.sxzm.draft.obj.FragmentWorkFlowDataEntity;

import java.text.ParseException;
import java.util.List;

public class StoryWorkFlowListAdapter extends BaseQuickAdapter<FragmentWorkFlowDataEntity, BaseViewHolder> {

    public StoryWorkFlowListAdapter(List<FragmentWorkFlowDataEntity> data) {
        super(R.layout.story_work_flow_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FragmentWorkFlowDataEntity item) {
        String strtime = item.getActionTime();
        // If the time fails to parse, the time text is cleared.
        try {
            String dataStr = DateUtil.getDateFormat(strtime);
            helper.setText(R.id.txt_actionTime, dataStr);
        } catch (ParseException e) {
            e.printStackTrace();
            helper.setText(R.id.txt_actionTime, "");
        }
        helper.setText(R.id.txt_action_name, item.getAction().getName());
        helper.setText(R.id.txt_actor_name, item.getActor().getName());
        // The four checks below are mutually exclusive. Two different non-empty locations give
        // "from->to", for example "Desk" and "Web" give "Desk->Web". Equal locations give one
        // copy, and a single non-empty side gives that side. Both empty leave the empty string.
        String locationstr = "";
        if (item != null) {
            String locationF = item.getLocationFrom();
            String locationT = item.getLocationTo();
            if (!TextUtils.isEmpty(locationF) && !TextUtils.isEmpty(locationT) && !locationF.equals(locationT) ) {
                locationstr = locationF + "->" + locationT;
            }

            if (!TextUtils.isEmpty(locationF) && !TextUtils.isEmpty(locationT) && locationF.equals(locationT)) {
                locationstr = locationF;
            }

            if (!TextUtils.isEmpty(locationF) && TextUtils.isEmpty(locationT)) {
                locationstr = locationF;
            }

            if (TextUtils.isEmpty(locationF) && !TextUtils.isEmpty(locationT)) {
                locationstr = locationT;
            }

            helper.setText(R.id.txt_locationFromTo, locationstr);
        } else {
            helper.setText(R.id.txt_locationFromTo, "");
        }
        // Only an entry flagged first gets the segment that begins the line; every other row gets
        // the middle segment so consecutive rows join up.
        if(item != null && item.isFirst()){
            helper.setImageResource(R.id.image_line, R.drawable.timeline_midtop);
        } else {
            helper.setImageResource(R.id.image_line, R.drawable.timeline_mid);
        }
    }
}
