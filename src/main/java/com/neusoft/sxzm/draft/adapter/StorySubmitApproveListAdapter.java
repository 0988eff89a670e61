/*
 * Shows one row per approver, labelled with the display name looked up for the approver's role,
 * followed by a full-width colon.
 */
package com.neusoft.sxzm.draft.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.neusoft.R;
import com.neusoft.sxzm.draft.obj.ApproverEntity;

import java.util.HashMap;
import java.util.List;

public class StorySubmitApproveListAdapter extends BaseQuickAdapter<ApproverEntity, BaseViewHolder> {
    /**
     * Maps approver role to display label. The constructor replaces it with the caller's map, so
     * later changes to that map show up on the next bind. A role with no entry renders as "null：".
     */
    private HashMap<String, String> mUserPositionData = new HashMap<>();
    public StorySubmitApproveListAdapter(List<ApproverEntity> data, HashMap<String, String> mUserPositionData){
        super(R.layout.activity_story_submit_approve_list_item,data);
        this.mUserPositionData = mUserPositionData;
    }

    @Override
    protected void convert(BaseViewHolder helper, ApproverEntity item) {
        helper.setText(R.id.title, mUserPositionData.get(item.getApproverRole()) + "：");
    }
}
