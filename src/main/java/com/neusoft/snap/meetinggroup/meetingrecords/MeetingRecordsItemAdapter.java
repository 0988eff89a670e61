/*
 * Backs the meeting list. It keeps its own list of MeetingRecordInfo, which updateData replaces in
 * full before notifying the list view. Each row is built from a recycled or newly inflated view
 * and shows the meeting time, a live-meeting badge, the theme, the creation date and the creator's
 * name. Clicking a row opens the meeting detail page for that entry's team and discussion.
 * clearResources empties the list and drops the context, after which updateData does nothing.
 */
package com.neusoft.snap.meetinggroup.meetingrecords;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.snap.R;
import com.neusoft.snap.adapters.ViewHolder;
import com.neusoft.snap.meetinggroup.meetingdetail.MeetingGroupMeetingDetailActivity;
import com.neusoft.snap.utils.ResourcesUtil;
import com.neusoft.snap.utils.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 会议记录列表Adapter
 */
public class MeetingRecordsItemAdapter extends BaseAdapter {
    private Context mContext;
    private String mCreatorId;
    List<MeetingRecordInfo> mDataList = new ArrayList<>();

    public MeetingRecordsItemAdapter(Context context, String creatorId) {
        mContext = context;
        this.mCreatorId = creatorId;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null){
            // A row is inflated only when no recycled view is offered; ViewHolder.get then looks
            // up the children of whichever view is used.
            convertView = View.inflate(mContext, R.layout.adapter_meeting_record_layout, null);
        }
        // 获取Item
        final MeetingRecordInfo data = mDataList.get(position);

        TextView titleTv = (TextView) ViewHolder.get(convertView, R.id.item_meet_list_title);
        ImageView stateIv = (ImageView) ViewHolder.get(convertView, R.id.item_meet_list_state);
        TextView personTv = (TextView) ViewHolder.get(convertView, R.id.item_meet_list_person);
        TextView startDateTv = (TextView) ViewHolder.get(convertView, R.id.item_meet_list_start_date);
        TextView publishDateTv = (TextView) ViewHolder.get(convertView, R.id.item_meet_list_publish_date);

        //显示会议时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // getTime holds a numeric string that Long.valueOf parses, formatted here as yyyy-MM-dd
        // HH:mm; a non-numeric value throws NumberFormatException.
        String chatTimeTip = TimeUtil.fomateTime(Long.valueOf(data.getTime()), sdf);
        titleTv.setText(chatTimeTip);
        //正在开的会议
        if (data.getMeetingSwitch().equals("2")){
            stateIv.setVisibility(View.VISIBLE);
        }else {
            stateIv.setVisibility(View.GONE);
        }

        startDateTv.setText(data.getTheme());
        //创建会议时间
        publishDateTv.setText(TimeUtil.fomateTime(Long.valueOf(data.getCreateTime()), new SimpleDateFormat(ResourcesUtil.getString(R.string.team_group_meeting_data))).toString());
        personTv.setText(data.getUserName());//创建会议的人

        // A new listener is set on every bind, so a recycled row opens the entry now at its
        // position, captured in the final data variable.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("TEAM_TEAM_ID", data.getTeamId());//组id
                intent.putExtra("TEAM_DISCUSS_ID", data.getDiscussionId());//会议id
                intent.setClass(mContext, MeetingGroupMeetingDetailActivity.class);
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * 更新数据
     *
     * @param data
     */
    public void updateData(List<MeetingRecordInfo> data) {

        // Copies the items into the adapter's own list, so later changes to the caller's list do
        // not appear until the next update; a null argument makes addAll throw.
        if (null != mDataList) {
            mDataList.clear();
            mDataList.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * 释放资源
     */
    public void clearResources(){
        if(null != mDataList){
            mDataList.clear();
            mDataList = null;
            mContext = null;
        }
    }
}
