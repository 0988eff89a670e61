/*
 * Adapts a list of MeetingCountDetailItemInfo rows into a ListView. Each row shows its sum, and
 * when the type is "meeting" it also shows a tip formatted with that row's year. The adapter owns
 * its list: updateData replaces the contents and refreshes the view, and clearResources releases
 * the list and the context when the screen is torn down.
 */
package com.neusoft.snap.meetinggroup.meetingcountdetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.snap.R;
import com.neusoft.snap.adapters.ViewHolder;
import com.neusoft.snap.utils.ResourcesUtil;

import java.util.ArrayList;
import java.util.List;

public class MeetingCountDetailItemAdapter extends BaseAdapter {

    private Context mContext;
    private List<MeetingCountDetailItemInfo> mDataList;
    private String mType;

    public MeetingCountDetailItemAdapter(Context context, String type) {
        mContext = context;
        mDataList = new ArrayList<>();
        mType = type;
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
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if (convertView == null) {
            // Inflates a new row only when there is nothing to recycle. A recycled row keeps its
            // old text until both fields below are set again.
            view = View.inflate(mContext, R.layout.adapter_meeting_count_detail_layout, null);
        } else {
            view = convertView;
        }
        TextView tipView = ViewHolder.get(view, R.id.meeting_count_detail_tip);
        String sYear = mDataList.get(position).getYear();
        // For any type other than "meeting" the tip is an empty string. For "meeting", the row's
        // year string is substituted into the meeting_count_detail_tip1 format.
        String tip = TextUtils.equals("meeting", mType) ? String.format(ResourcesUtil.getString(R.string.meeting_count_detail_tip1), sYear) : "";
        // The tip is set even when it is empty, so a recycled row cannot keep a tip left over from
        // an earlier position.
        tipView.setText(tip);
        TextView countView = ViewHolder.get(view, R.id.meeting_count_detail_count);
        countView.setText(mDataList.get(position).getSum());
        return view;
    }

    /**
     * data must not be null, because addAll would throw. After clearResources the list is null and
     * the update is skipped without notice.
     */
    public void updateData(List<MeetingCountDetailItemInfo> data) {
        if (mDataList != null) {
            mDataList.clear();
            mDataList.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * getCount and getView both dereference mDataList, so this method is meant only for teardown,
     * as in the presenter's cancel.
     */
    public void clearResources() {
        if (mDataList != null) {
            mDataList.clear();
            mDataList = null;
        }
        mContext = null;

    }
}
