/*
 * Lists the chat groups, showing each group's name, member count, avatar, and either a colored
 * topic label or a type icon for team ("3") and meeting ("groupMeeting") groups. The adapter owns
 * its list, and setDatas copies entries into it. Type icons are registered with the skin loader
 * through the hosting context, which must implement IDynamicNewView. A row tap goes to an
 * OnGroupItemClickListener when one is set. Otherwise the adapter sets the global current-chat
 * fields and opens the matching chat screen itself.
 */
package com.neusoft.snap.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.im.TalkGroupChatActivity;
import com.neusoft.snap.meetinggroup.MeetingGroupChatActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import ren.solid.skinloader.attr.DynamicAttr;
import ren.solid.skinloader.listener.IDynamicNewView;

public class ImGroupAdapter extends BaseAdapter implements IDynamicNewView {
    /**
     * Never reassigned: setDatas refills this same list in place, so getDatas always returns this
     * instance.
     */
    private List<ReceivedMessageBodyBean> datas = new ArrayList<ReceivedMessageBodyBean>();
    private DisplayImageOptions options;
    ImageLoader imageLoader = ImageLoader.getInstance();
    private Context context;
    private LayoutInflater mInflater;
    private IDynamicNewView mIDynamicNewView;
    private OnGroupItemClickListener onGroupItemClickListener;

    public ImGroupAdapter(Context ctx) {
        this.context = ctx;
        this.mInflater = LayoutInflater.from(ctx);
        // The loading, empty-URI and error images are all the default group icon.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.icon_default_group)
                .showImageForEmptyUri(R.drawable.icon_default_group)
                .showImageOnFail(R.drawable.icon_default_group)
                .cacheInMemory()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // If the context is not an IDynamicNewView, the field stays null. The adapter still works
        // until a row needs a skin icon; then dynamicAddView throws.
        try {
            mIDynamicNewView = (IDynamicNewView) ctx;
        } catch (ClassCastException e) {
            mIDynamicNewView = null;
        }
    }

    @Override
    public int getCount() {
        return getDatas().size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.im_group_item, parent, false);
            holder.groupNameTextView = (TextView) convertView
                    .findViewById(R.id.im_group_name);
            holder.memberCountTextView = (TextView) convertView
                    .findViewById(R.id.member_count);
            holder.groupUnreadCount = (TextView) convertView
                    .findViewById(R.id.group_unread_count);
            holder.imGroupImage = (ImageView) convertView
                    .findViewById(R.id.im_group_img);
            holder.teamGroupImage = (ImageView) convertView.
                    findViewById(R.id.item_group_list_team_icon);
            holder.topicTv = (TextView) convertView.
                    findViewById(R.id.item_group_list_topic_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ReceivedMessageBodyBean receivedMessageBodyBean = (ReceivedMessageBodyBean) getDatas().get(position);
        // The topic label wins over the type icon. Both the label text and its color must be
        // non-empty; otherwise the icon branch below runs.
        if (!TextUtils.isEmpty(receivedMessageBodyBean.getLabel())
                && !TextUtils.isEmpty(receivedMessageBodyBean.getLabelColor())) {
            holder.topicTv.setVisibility(View.VISIBLE);
            holder.teamGroupImage.setVisibility(View.GONE);
            holder.topicTv.setText(receivedMessageBodyBean.getLabel());
            // mutate gives this view its own drawable state, so recoloring one row's background
            // does not tint other labels that share the same drawable. Color.parseColor throws
            // IllegalArgumentException on a color string it cannot parse.
            GradientDrawable myGrad = (GradientDrawable) holder.topicTv.getBackground().mutate();
            myGrad.setColor(Color.parseColor(receivedMessageBodyBean.getLabelColor()));
        } else {
            holder.topicTv.setVisibility(View.GONE);
            // Type "3" and type "groupMeeting" each get their own icon. It is registered for skin
            // changes so a theme switch can replace it. Other types show no icon.
            if (TextUtils.equals("3",
                    receivedMessageBodyBean.getType())) {
                holder.teamGroupImage.setVisibility(View.VISIBLE);
                holder.teamGroupImage.setBackgroundResource(R.drawable.team_icon_im_list_item);
                dynamicAddSkinView(holder.teamGroupImage, "imageview", R.drawable.team_icon_im_list_item);
            } else if (TextUtils.equals("groupMeeting",
                    receivedMessageBodyBean.getType())) {
                holder.teamGroupImage.setVisibility(View.VISIBLE);
                holder.teamGroupImage.setBackgroundResource(R.drawable.meeting_group_icon);
                dynamicAddSkinView(holder.teamGroupImage, "imageview", R.drawable.meeting_group_icon);
            } else {
                holder.teamGroupImage.setVisibility(View.GONE);
            }
        }
        holder.groupNameTextView.setText(receivedMessageBodyBean.getName());
        // count_person formats the member count into a localized string.
        String addPerson = context.getString(R.string.count_person, receivedMessageBodyBean.getCount());
        holder.memberCountTextView.setText(addPerson);
        // The unread badge is always hidden in this adapter, whatever the data holds.
        holder.groupUnreadCount.setVisibility(View.INVISIBLE);
        // Team and meeting groups with a non-empty avatar load it through the small user-avatar
        // URL. Every other row, and those two types without an avatar, load the group avatar by
        // group id.
        String groupImageUrl = (NMafStringUtils.equals(receivedMessageBodyBean.getType(), "3")
                || TextUtils.equals("groupMeeting", receivedMessageBodyBean.getType()))
                && NMafStringUtils.isNotEmpty(receivedMessageBodyBean.getAvatar())
                ? UrlConstant.getUserAvatarUrlSmall(receivedMessageBodyBean.getAvatar())
                : UrlConstant.getGroupAvatarUrl(receivedMessageBodyBean.getId());
        imageLoader.displayImage(groupImageUrl, holder.imGroupImage, options);
        // A new listener is set on every bind and captures this row's position and bean, so a
        // recycled view never opens the previous row's chat.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onGroupItemClickListener != null) {
                    onGroupItemClickListener.onItemClick(position);
                } else {
                    String currentUserId = receivedMessageBodyBean.getId();
                    // Clearing the new-message counter on the bean changes the adapter's own data,
                    // which the notify call at the end redraws.
                    receivedMessageBodyBean.setNewMsgCtr(0);
                    Intent intent = new Intent();
                    String chatType = "";
                    // Type "1" and any unrecognized type open a plain group chat. Type "3" adds
                    // the team flag and avatar. "groupMeeting" opens the meeting chat screen with
                    // the avatar.
                    if (receivedMessageBodyBean.getType().equals("1")) {
                        intent.setClass(context, TalkGroupChatActivity.class);
                        chatType = "group";
                    } else if (receivedMessageBodyBean.getType().equals("3")) {
                        intent.setClass(context, TalkGroupChatActivity.class);
                        intent.putExtra("team_group_flag", true);
                        intent.putExtra("team_group_avatar", receivedMessageBodyBean.getAvatar());
                        chatType = "teamGroup";
                    } else if ("groupMeeting".equals(receivedMessageBodyBean.getType())) {
                        intent.setClass(context, MeetingGroupChatActivity.class);
                        chatType = "groupMeeting";
                        intent.putExtra("team_group_avatar", receivedMessageBodyBean.getAvatar());
                    } else {
                        intent.setClass(context, TalkGroupChatActivity.class);
                        chatType = "group";
                    }
                    // The group id is passed under the discussionGroupId key.
                    intent.putExtra("discussionGroupId", currentUserId);
                    intent.putExtra("name", receivedMessageBodyBean.getName());
                    intent.putExtra("creatorId", receivedMessageBodyBean.getCreatorId());
                    // These globals record the open chat and its chat type ("group", "teamGroup" or
                    // "groupMeeting") before the activity starts.
                    ImHelper.CURRENT_CHAT_USERID = currentUserId;
                    ImHelper.CURRENT_CHAT_TYPE = chatType;
                    context.startActivity(intent);
                    ImGroupAdapter.this.notifyDataSetChanged();
                }
            }
        });
        return convertView;
    }

    public List<ReceivedMessageBodyBean> getDatas() {
        return datas;
    }

    /**
     * Copies the caller's entries into the owned list, so later changes to the caller's list do
     * not reach the adapter; null just clears it. No notify is sent, so callers must call
     * notifyDataSetChanged afterward.
     */
    public void setDatas(List<ReceivedMessageBodyBean> datas) {
        this.datas.clear();
        if (datas != null) {
            this.datas.addAll(datas);
        }
    }

    /**
     * Forwards skin registration to the hosting context, and throws when that context does not
     * implement IDynamicNewView.
     */
    @Override
    public void dynamicAddView(View view, List<DynamicAttr> viewAttrsMap) {
        if (null == mIDynamicNewView) {
            throw new RuntimeException("IDynamicNewView should be implements !");
        }
        mIDynamicNewView.dynamicAddView(view, viewAttrsMap);
    }

    /**
     * Wraps one attribute name and resource id into the list form that dynamicAddView takes.
     */
    public void dynamicAddSkinView(View view, String attrName, int attrValueRefId) {
        List<DynamicAttr> list = new ArrayList<>();
        list.add(new DynamicAttr(attrName, attrValueRefId));
        dynamicAddView(view, list);
    }

    /**
     * Passing null restores the built-in behavior of opening the chat directly.
     */
    public void setGroupItemClickListener(OnGroupItemClickListener listener) {
        onGroupItemClickListener = listener;
    }

    public interface OnGroupItemClickListener {
        void onItemClick(int index);
    }

    private final class ViewHolder {
        TextView groupNameTextView;
        TextView memberCountTextView;
        TextView groupUnreadCount;
        ImageView imGroupImage;
        ImageView teamGroupImage;
        TextView topicTv;
    }
}
