/*
 * Lists a team's meetings, each row showing name, creator, start time with place, publish time and
 * a state badge, and opens a detail screen on tap. updateListView replaces the contents and
 * addData appends to them, and both refresh the view. Each row stores its MeetingVO under
 * R.id.tag_msg, and one shared OnItemClickListener reads it back to choose the meeting group
 * detail or team discussion detail screen by group type.
 */
package com.neusoft.snap.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.snap.R;
import com.neusoft.snap.activities.group.team.TeamDiscussDetailActivity;
import com.neusoft.snap.meetinggroup.meetingdetail.MeetingGroupMeetingDetailActivity;
import com.neusoft.snap.utils.ResourcesUtil;
import com.neusoft.snap.utils.TimeUtil;
import com.neusoft.snap.vo.MeetingVO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class TeamMeetListAdapter extends BaseAdapter {

	/**
	 * Never null; items are copied into this list, so later changes to a caller's list don't show
	 * up here.
	 */
	private List<MeetingVO> list = new ArrayList<>();

	private Context context;
	/**
	 * One listener instance serves every row and finds its meeting from the clicked view's tag.
	 */
	OnItemClickListener onItemClickListener = new OnItemClickListener();
	private LayoutInflater mInflater;

	public TeamMeetListAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * data must not be null, since addAll is called on it after the list is cleared.
	 */
	public void updateListView(List<MeetingVO> data) {
		list.clear();
		list.addAll(data);
		this.notifyDataSetChanged();
	}
	
	/**
	 * A null argument adds nothing but still triggers a refresh.
	 */
	public void addData(List<MeetingVO> data) {
        if(data != null) {
            for(MeetingVO vo : data) {
                list.add(vo);
            }
        }
        this.notifyDataSetChanged();
    }

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_team_meet_list_layout,
					parent, false);
			holder.tvMeetingName = (TextView) convertView
					.findViewById(R.id.item_meet_list_title);
			holder.ivMeetingState = (ImageView) convertView
					.findViewById(R.id.item_meet_list_state);
			holder.tvMeetingCreator = (TextView) convertView
					.findViewById(R.id.item_meet_list_person);
			holder.tvMeetingData = (TextView) convertView
					.findViewById(R.id.item_meet_list_start_date);
			holder.tvMeetingPublishData = (TextView) convertView
					.findViewById(R.id.item_meet_list_publish_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MeetingVO meetingVO = list.get(position);
		holder.tvMeetingName.setText(meetingVO.getMeetingName());
		holder.tvMeetingCreator.setText(meetingVO.getUserName());
		// The date_and_address string formats the start time, given as a numeric string in the
		// team_group_meeting_data date pattern, together with the place.
		String _beginTime = String.format(
				context.getString(R.string.date_and_address),
				TimeUtil.fomateTime(Long.valueOf(meetingVO.getTime()),
						new SimpleDateFormat(
								ResourcesUtil.getString(R.string.team_group_meeting_data))),
				meetingVO.getPlace());
		holder.tvMeetingData.setText(_beginTime);
		holder.tvMeetingPublishData.setText(TimeUtil.fomateTime(
				Long.valueOf(meetingVO.getCreateTime()), new SimpleDateFormat(
						ResourcesUtil.getString(R.string.team_group_meeting_data)))
				.toString());
		// "2" shows the finished badge, "0" the canceled badge, and any other value hides the
		// badge so a recycled row does not keep a stale one.
		if (meetingVO.getMeetingSwitch().equals("2")) {
			holder.ivMeetingState.setVisibility(View.VISIBLE);
			holder.ivMeetingState
					.setBackgroundResource(R.drawable.icon_meeting_finished);
		} else if (meetingVO.getMeetingSwitch().equals("0")) {
			holder.ivMeetingState.setVisibility(View.VISIBLE);
			holder.ivMeetingState
					.setBackgroundResource(R.drawable.icon_meeting_cenceled);
		} else {
			holder.ivMeetingState.setVisibility(View.GONE);
		}

		// Stored under a keyed tag so it does not overwrite the ViewHolder kept in the plain tag.
		convertView.setTag(R.id.tag_msg, meetingVO);
		convertView.setOnClickListener(onItemClickListener);
		
		return convertView;
	}

	static class ViewHolder {
		TextView tvMeetingName;
		TextView tvMeetingCreator;
		TextView tvMeetingData;
		ImageView ivMeetingState;
		TextView tvMeetingPublishData;

	}

	class OnItemClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			MeetingVO info = (MeetingVO) view.getTag(R.id.tag_msg);
			Intent intent = new Intent();
			// Group meetings open the meeting group detail screen; all other meetings open the
			// team discussion detail screen.
			if (TextUtils.equals("groupMeeting", info.getGroupType())) {
				intent.setClass(context, MeetingGroupMeetingDetailActivity.class);
			} else {
				intent.setClass(context, TeamDiscussDetailActivity.class);
			}

			// false marks the item as a meeting, matching TeamMainAdapter, which sets TEAM_TYPE to
			// true only for discussions.
			intent.putExtra("TEAM_TYPE", false);
			intent.putExtra("TEAM_DISCUSS_ID", info.getDiscussionId());
			intent.putExtra("TEAM_TEAM_ID", info.getTeamId());
			context.startActivity(intent);

		}

	}

}
