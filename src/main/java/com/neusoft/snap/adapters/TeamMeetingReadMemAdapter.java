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

import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.im.ChatActivity;
import com.neusoft.snap.reponse.team.inner.TeamMeetingReadMember;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Members of a meeting with a marker for those who have read it. Unread members open a chat when
 * tapped.
 */
public class TeamMeetingReadMemAdapter extends BaseAdapter {

    private List<TeamMeetingReadMember> mDataList;
    private LayoutInflater mInflater;

    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private Context mContext;

    public TeamMeetingReadMemAdapter(Context ctx) {
        this.mInflater = LayoutInflater.from(ctx);
        this.mContext = ctx;
    }

    public void setDataList(List<TeamMeetingReadMember> dataList) {
        this.mDataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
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
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_team_info_member_layout, parent, false);

            holder.headIv = (ImageView) convertView.findViewById(R.id.item_team_mem_info_img);
            holder.nameTv = (TextView) convertView.findViewById(R.id.item_team_mem_info_name);
            holder.readIv = (ImageView)convertView.findViewById(R.id.meet_has_read);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final TeamMeetingReadMember data = mDataList.get(position);
        String url = "";
        // An empty memberId marks a placeholder cell. It shows a fixed bundled drawable with no
        // name and no read marker.
        if (TextUtils.isEmpty(data.memberId)) {
            url = "drawable://2131232548";
            holder.nameTv.setVisibility(View.GONE);
            holder.readIv.setVisibility(View.GONE);
        } else {
            // readedStatus "1" means read. readedStatus must be non-null whenever memberId is set.
            if(data.readedStatus.equals("1")){
                holder.readIv.setVisibility(View.VISIBLE);
            } else {
                holder.readIv.setVisibility(View.GONE);

                // members who have not read yet open a chat on click
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, ChatActivity.class);
                        intent.putExtra("name", data.memberName);
                        intent.putExtra("userId", data.memberId);
                        // The chat target is recorded in ImHelper as a user chat before
                        // ChatActivity starts.
                        ImHelper.CURRENT_CHAT_USERID = data.memberId;
                        ImHelper.CURRENT_CHAT_TYPE = "user";
                        mContext.startActivity(intent);
                    }
                });
            }
            url = UrlConstant.getUserAvatarUrlSmall(data.memberId);
            holder.nameTv.setVisibility(View.VISIBLE);
            holder.nameTv.setText(data.memberName);
        }

        // No DisplayImageOptions are passed here, unlike TeamMainAdapter, so no default icon is
        // configured for loading or failure.
        mImageLoader.displayImage(url, holder.headIv);

        return convertView;
    }

    static class ViewHolder {

        ImageView headIv;
        TextView nameTv;
        ImageView readIv;
    }

}
