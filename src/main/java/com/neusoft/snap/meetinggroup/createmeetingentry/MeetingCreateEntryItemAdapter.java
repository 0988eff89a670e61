/*
 * Adapter that shows each MeetingEntryInfo as a single text row and opens
 * CreateMeetingGroupActivity when a row is tapped. It keeps its own list, which updateData refills
 * from the caller's results. After clearResources the list and context are null, and updateData
 * then does nothing.
 */
package com.neusoft.snap.meetinggroup.createmeetingentry;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.snap.R;
import com.neusoft.snap.adapters.ViewHolder;
import com.neusoft.snap.meetinggroup.createmeetinggroup.CreateMeetingGroupActivity;

import java.util.ArrayList;
import java.util.List;

public class MeetingCreateEntryItemAdapter extends BaseAdapter {
    List<MeetingEntryInfo> mDataList;

    private Context mContext;

    //传入资源
    public MeetingCreateEntryItemAdapter(Context context) {
        mContext = context;
        mDataList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return mDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position is used as the id, so ids are not stable across updates.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // A recycled row view is reused, and only a missing one is inflated.
            view = View.inflate(mContext, R.layout.adapter_meeting_create_entry_item, null);
        }
        final MeetingEntryInfo meetingEntryInfo = mDataList.get(i);
        TextView item = (TextView) ViewHolder.get(view, R.id.meeting_create_entry_item_tv);
        item.setText(meetingEntryInfo.getName());
        // The listener is set again on every bind, so a recycled row always captures the entry for
        // its current position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String type = meetingEntryInfo.getType();
                Intent intent = new Intent();
                intent.setClass(mContext, CreateMeetingGroupActivity.class);
                // Types "1", "2" and "3" open the screen with meeting_create_flag false and the
                // entry id under TEAM_TEAM_ID; "other" opens it with no extras; any other type,
                // null included, does nothing on tap.
                if (TextUtils.equals("1", type) || TextUtils.equals("2", type) ||
                        TextUtils.equals("3", type)) {
                    intent.putExtra("meeting_create_flag", false);
                    intent.putExtra("TEAM_TEAM_ID", meetingEntryInfo
                            .getId());
                    mContext.startActivity(intent);
                } else if (TextUtils.equals("other", type)) {
                    mContext.startActivity(intent);
                }
            }
        });
        return view;
    }

    public void updateData(List<MeetingEntryInfo> list) {
        // The null check makes calls after clearResources a no-op instead of a failure.
        if (mDataList != null) {
            mDataList.clear();
            // The elements are copied rather than the caller's list being kept, so clearing the
            // caller's list later leaves this adapter's rows intact.
            mDataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void clearResources() {
        if (mDataList != null) {
            mDataList.clear();
            mDataList = null;
            mContext = null;
        }
    }
}
