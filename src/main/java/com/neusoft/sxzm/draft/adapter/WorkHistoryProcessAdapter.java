/*
 * Renders work-history process entries as timeline rows in the same item layout as
 * StoryWorkFlowListAdapter. Each row has the action time, action and actor names, a location
 * summary and a timeline segment. The time goes through DateUtil, and the first entry is drawn
 * with a distinct top segment.
 */
package com.neusoft.sxzm.draft.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.neusoft.R;
import com.neusoft.im.utils.DateUtil;
import com.neusoft.sxzm.draft.obj.WorkHistoryProcessesEntity;

import java.text.ParseException;
import java.util.List;

public class WorkHistoryProcessAdapter extends BaseQuickAdapter<WorkHistoryProcessesEntity, BaseViewHolder> {

    public WorkHistoryProcessAdapter(List<WorkHistoryProcessesEntity> data) {
        // The shared story_work_flow_list_item layout means the view ids used in convert must stay
        // in step with StoryWorkFlowListAdapter.
        super(R.layout.story_work_flow_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkHistoryProcessesEntity item) {
        // An unparseable time clears the time text.
        String strtime = item.getActionTime();
        try {
            String dataStr = DateUtil.getDateFormat(strtime);
            helper.setText(R.id.txt_actionTime, dataStr);
        } catch (ParseException e) {
            e.printStackTrace();
            helper.setText(R.id.txt_actionTime, "");
        }
        helper.setText(R.id.txt_action_name, item.getAction().getName());
        helper.setText(R.id.txt_actor_name, item.getActor().getName());
        // Location rules: two differing non-empty values become "from->to", such as "Desk->Web".
        // Equal values show once, and a single non-empty side shows alone. If both are empty, the
        // text is blank.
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
        // The isFirst flag decides whether this row begins the timeline with the top segment or
        // continues it with the middle one.
        if(item != null && item.isFirst()){
            helper.setImageResource(R.id.image_line, R.drawable.timeline_midtop);
        } else {
            helper.setImageResource(R.id.image_line, R.drawable.timeline_mid);
        }
    }
}
