/*
 * Shows the recent conversations as list rows and opens the right chat screen when a row is
 * tapped. The owner passes in entries whose values are message beans through setList, then
 * refreshes the list itself, because setList does not notify. getView reads each bean through
 * getItem and fills a recycled row through its ViewHolder. It then attaches a click listener that
 * passes that row's bean to openChat. openChat tests the bean against an ordered chain of kind
 * checks, and the first match decides which screen opens and with which extras.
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

import com.neusoft.im.CCPApplication;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.im.MeetingMsgListActivity;
import com.neusoft.snap.activities.im.MsgToDoListActivity;
import com.neusoft.snap.activities.im.OfficialAccountsDynamicListActivity;
import com.neusoft.snap.activities.im.OfficialAccountsMsgListActivity;
import com.neusoft.snap.activities.im.SecurityChatActivity;
import com.neusoft.snap.activities.im.SystemWorkMsgChatActivity;
import com.neusoft.snap.utils.MessageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 最近会话列表：头像、名称、最后一条消息、时间、未读数；点击按会话类型打开对应的聊天页
 */
public class ImContactsAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Each entry keeps its key next to the bean, but this adapter only uses the value. The list
     * starts empty, so getCount is 0 until setList is called.
     */
    private List<Map.Entry<String, ReceivedMessageBodyBean>> mList = new ArrayList<Map.Entry<String, ReceivedMessageBodyBean>>();

    public ImContactsAdapter(Context context) {
        mContext = context;
    }

    /**
     * A null list is swapped for an empty one, so getCount and getItem never see null. A non-null
     * list is kept by reference, so later changes to it show up on the next refresh.
     */
    public void setList(List<Map.Entry<String, ReceivedMessageBodyBean>> list) {
        mList = list == null ? new ArrayList<Map.Entry<String, ReceivedMessageBodyBean>>() : list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public ReceivedMessageBodyBean getItem(int position) {
        // Returns the bean, not the entry. The position must lie in 0..getCount()-1, or the list
        // throws.
        return mList.get(position).getValue();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and view lookup happen only for a new row. Recycled rows reuse the holder kept
        // in the tag, which is why every field below is set on each bind, even to its default.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_im_fragment_list, parent, false);
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.talk_img);
            holder.name = (TextView) convertView.findViewById(R.id.talk_name);
            holder.time = (TextView) convertView.findViewById(R.id.talk_time);
            holder.msg = (TextView) convertView.findViewById(R.id.talk_content);
            holder.unread = (TextView) convertView.findViewById(R.id.im_unread_icon);
            holder.security = convertView.findViewById(R.id.security_icon);
            holder.team = convertView.findViewById(R.id.item_im_list_team_icon);
            holder.top = convertView.findViewById(R.id.item_im_list_top);
            holder.failed = convertView.findViewById(R.id.iv_status_talk_content);
            // The position view in this shared layout is hidden once, at inflation, and recycled
            // rows keep it hidden.
            convertView.findViewById(R.id.talk_position).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ReceivedMessageBodyBean bean = getItem(position);
        holder.name.setText(bean.getName());
        holder.time.setText(bean.getStrTime());
        holder.msg.setText(MessageUtil.getRecentShowMsg(bean));
        // A null counter counts as 0, which avoids unboxing a null Integer. Example: 0 hides the
        // badge, 7 shows "7" on the normal background, and 150 shows "99+" on the 99 background.
        int count = bean.getNewMsgCtr() == null ? 0 : bean.getNewMsgCtr();
        holder.unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        holder.unread.setBackgroundResource(count > 99 ? R.drawable.im_unread_99_bg : R.drawable.im_unread_bg);
        holder.unread.setText(count > 99 ? "99+" : String.valueOf(count));
        holder.security.setVisibility("security".equals(bean.getType()) ? View.VISIBLE : View.GONE);
        holder.team.setVisibility("teamGroup".equals(bean.getType()) ? View.VISIBLE : View.GONE);
        holder.top.setVisibility(bean.getTopFlag() == 1 ? View.VISIBLE : View.GONE);
        // 发送失败的消息
        holder.failed.setVisibility(bean.getLocalMsgStatus() == 1 ? View.VISIBLE : View.GONE);
        // 内置会话的头像是本地图片的资源 id
        String avatar = bean.getAvatar();
        // Only a non-empty, all-digit string is used as a resource id. Anything else, null
        // included, goes to the image loader with a URL taken from the bean.
        if (avatar != null && avatar.length() > 0 && TextUtils.isDigitsOnly(avatar)) {
            holder.avatar.setImageResource(Integer.parseInt(avatar));
        } else {
            ImageLoader.getInstance().displayImage(MessageUtil.getAvatarUrlByMsg(bean), holder.avatar, CCPApplication.headOptions);
        }
        // A new listener is set on each bind, so a recycled row opens the bean it shows now,
        // captured through the final local.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChat(bean);
            }
        });
        return convertView;
    }

    /**
     * First tries to pick one of five list screens, each opened with only the id as "targetId". If
     * none matches, the later checks run in turn, and anything still unmatched becomes a
     * one-to-one chat. The order matters because a bean may pass more than one check, and the
     * earliest match wins.
     */
    private void openChat(ReceivedMessageBodyBean bean) {
        String type = bean.getType();
        String id = bean.getUserId();
        Class<?> listClass = null;
        if (MessageUtil.isMeetingMsg(bean)) {
            listClass = MeetingMsgListActivity.class;
        } else if (MessageUtil.isSystemWorkMsg(bean)) {
            listClass = SystemWorkMsgChatActivity.class;
        } else if (MessageUtil.isMsgToDoMsg(bean)) {
            listClass = MsgToDoListActivity.class;
        } else if (MessageUtil.isAnnouncementMsg(bean) && !(mContext instanceof OfficialAccountsMsgListActivity)) {
            listClass = OfficialAccountsMsgListActivity.class;
        } else if ("public_account".equals(type)) {
            listClass = OfficialAccountsDynamicListActivity.class;
        }
        if (listClass != null) {
            Intent intent = new Intent(mContext, listClass);
            intent.putExtra("targetId", id);
            mContext.startActivity(intent);
        } else if (MessageUtil.isOaToDoMsg(bean)) {
            ContactUtils.doOaToDoAppChat(mContext, id, bean.getName(), bean.getAvatar());
        } else if (MessageUtil.isOaToWordMsg(bean)) {
            ContactUtils.doOaToWordAppChat(mContext, id, bean.getName(), bean.getAvatar());
        } else if (MessageUtil.isOaMsg(bean)) {
            ContactUtils.doOaMessageAppChat(mContext, id, bean.getName(), bean.getAvatar());
        } else if ("micro_app_msg".equals(type)) {
            ContactUtils.doMicroAppChat(mContext, id, bean.getName(), bean.getAvatar());
        } else if (MessageUtil.isOfficialAccountsMsg(bean)) {
            ContactUtils.doOfficailAccountsChat(mContext, id, bean.getName(), type, bean.getAvatar(), false);
        } else if ("group".equals(type) || "teamGroup".equals(type) || "groupMeeting".equals(type)) {
            // Plain, team and meeting groups share one entry point. A team group's type is passed
            // as "3", while the other two pass their type string unchanged.
            MessageUtil.gotoGroup(mContext, true, id, "teamGroup".equals(type) ? "3" : type,
                    bean.getName(), bean.getCreatorId(), bean.getAvatar());
        } else if ("security".equals(type)) {
            Intent intent = new Intent(mContext, SecurityChatActivity.class);
            intent.putExtra("userId", id);
            intent.putExtra("name", bean.getName());
            mContext.startActivity(intent);
        } else {
            ContactUtils.SingleChatInfo info = new ContactUtils.SingleChatInfo();
            info.setUserId(id);
            info.setName(bean.getName());
            info.setAvatarUrl(MessageUtil.getAvatarUrlByMsg(bean));
            ContactUtils.doSingleChat(mContext, info);
        }
    }

    /**
     * Holds the row's child views in the row's tag, so getView does not repeat findViewById on
     * recycled rows.
     */
    private static class ViewHolder {
        ImageView avatar;
        TextView name;
        TextView time;
        TextView msg;
        TextView unread;
        View security;
        View team;
        View top;
        View failed;
    }
}
