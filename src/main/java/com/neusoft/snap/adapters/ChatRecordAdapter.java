/*
 * Turns a list of chat search results into list rows and opens the matching chat when a row is
 * tapped. Each row shows the conversation name and one of two things: a formatted count, or the
 * message with the search term colored green. It also shows either a label or a group-type icon,
 * plus an avatar loaded through Glide. Rows are recycled through a ViewHolder kept as the view's
 * tag, while the row's bean is stored under a separate tag key for the shared click listener. Skin
 * registration for the icons is forwarded to the Context, which the constructor casts to
 * IDynamicNewView.
 */
package com.neusoft.snap.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.neusoft.contact.GlideApp;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.search.SearchChatRecordShowActivity;
import com.neusoft.snap.utils.MessageUtil;
import com.neusoft.snap.views.CircleImageView;
import com.snap.emoji.EmojiconTextView;

import java.util.ArrayList;
import java.util.List;

import ren.solid.skinloader.attr.DynamicAttr;
import ren.solid.skinloader.listener.IDynamicNewView;

public class ChatRecordAdapter extends BaseAdapter implements IDynamicNewView {
	private Context mContext;
	private List<ReceivedMessageBodyBean> mDataList;// 聊天记录的数据源
	/**
	 * The host Context seen as a skin listener, or null when the Context does not implement
	 * IDynamicNewView.
	 */
	private IDynamicNewView mIDynamicNewView;
	/**
	 * The filter text used for highlighting; it is also passed on to the multi-record screen.
	 */
	private String searchStr;

	/**
	 * 构造方法
	 * 
	 * @param ctx
	 * @param listMessages
	 * @param mFilter
	 */
	public ChatRecordAdapter(Context ctx, List<ReceivedMessageBodyBean> listMessages, String mFilter) {
		this.mContext = ctx;
		this.mDataList = listMessages;
		this.searchStr = mFilter;
		// A failed cast leaves the listener null so the adapter can still be built; the failure
		// only surfaces when a group icon is skinned.
		try {
			mIDynamicNewView = (IDynamicNewView) ctx;
		} catch (ClassCastException e) {
			mIDynamicNewView = null;
		}
	}

	/**
	 * Replaces the list and the search term together before redrawing, so highlights always match
	 * the current results.
	 */
	public void setListAndSearchStr(List<ReceivedMessageBodyBean> list, String str) {
		this.searchStr = str;
		this.mDataList = list;
		notifyDataSetChanged();
	}

	/**
	 * Assumes mDataList is not null; a null list throws here.
	 */
	public int getCount() {
		return mDataList.size();
	}

	public Object getItem(int position) {
		return mDataList.get(position);
	}


	public View getView(int position, View convertView, ViewGroup parent) {
		// 得到数据源中的相对应的数据行
		final ReceivedMessageBodyBean recMessage = mDataList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_chat_record, null);
			holder.tvChatContent = (EmojiconTextView) convertView.findViewById(R.id.talk_content);
			holder.tvChatName = (TextView) convertView.findViewById(R.id.talk_name);
			holder.topicTv = (TextView) convertView.findViewById(R.id.topic_tv);
			holder.ivAvatar = (CircleImageView) convertView.findViewById(R.id.talk_img);
			holder.iVGroupIcon = (ImageView) convertView.findViewById(R.id.team_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String targetName = MessageUtil.getTargetNameByMsg(recMessage);
		holder.tvChatName.setText(targetName);
		// When the count exceeds one, the row shows the formatted count instead of any message
		// text.
		if(recMessage.getMsgCount() > 1){
			holder.tvChatContent.setText(String.format(mContext.getString(R.string.chat_search_history), recMessage.getMsgCount()));
		} else {
			String message = recMessage.getMessage().getMsg();
			String search = this.searchStr;
			// Lowercasing both strings makes the match case-insensitive. For example, "Hello
			// World" searched with "world" gives start 6, so the span covers 6 to 11. Only the
			// first occurrence is colored, and searchStr must not be null.
			int start = message.toLowerCase().indexOf(search.toLowerCase());
			if (start > -1) {
				SpannableStringBuilder style = new SpannableStringBuilder(message);
				style.setSpan(new ForegroundColorSpan(
								ContextCompat.getColor(mContext, R.color.common_text_color_green)),
						start, search.length() + start,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.tvChatContent.setText(style);
			} else {
				holder.tvChatContent.setText(message);
			}
		}

		// A label is shown only when both its text and its color are present. The color string
		// goes through Color.parseColor, and the background is cast to GradientDrawable.
		if(!TextUtils.isEmpty(recMessage.getLabel())&&!TextUtils.isEmpty(recMessage.getLabelColor())){//判断该会话是否有标签
			holder.topicTv.setVisibility(View.VISIBLE);
			holder.iVGroupIcon.setVisibility(View.GONE);
			holder.topicTv.setText(recMessage.getLabel());//设置会话标签内容
			((GradientDrawable)holder.topicTv.getBackground()).setColor(Color.parseColor(recMessage.getLabelColor()));
		}else{
			// Every branch sets the visibility of both views explicitly, because a recycled row
			// may still carry the state of another conversation.
			holder.topicTv.setVisibility(View.GONE);
			//显示团队小图标
			if(TextUtils.equals("teamGroup", recMessage.getType())){
				// The background is set directly, and the same drawable is also registered with
				// the skin loader so that theme switches can replace it.
				holder.iVGroupIcon.setVisibility(View.VISIBLE);
				holder.iVGroupIcon.setBackgroundResource(R.drawable.team_icon_im_list_item);
				//皮肤变换
				dynamicAddSkinView(holder.iVGroupIcon, "imageview", R.drawable.team_icon_im_list_item);
			}else if(TextUtils.equals("groupMeeting", recMessage.getType())){
				holder.iVGroupIcon.setVisibility(View.VISIBLE);
				//会议群小图标
				holder.iVGroupIcon.setBackgroundResource(R.drawable.meeting_group_icon);
				dynamicAddSkinView(holder.iVGroupIcon, "imageview", R.drawable.meeting_group_icon);
			}else{
				holder.iVGroupIcon.setVisibility(View.GONE);
			}
		}
		//取得头像，判断群头像还是单聊的头像
		String avatarUrl = MessageUtil.getAvatarUrlByMsg(recMessage);
		// The default person icon is shown both while loading and on failure, such as a null or
		// bad URL.
		GlideApp.with(holder.ivAvatar).load(avatarUrl)
				.placeholder(R.drawable.icon_default_person_small)
				.error(R.drawable.icon_default_person_small)
				.into(holder.ivAvatar);
		//自动跳转到聊天详情页面
		convertView.setTag(R.id.tag_msg,recMessage);
		// A single listener serves all rows; it finds its message through the tag_msg tag set just
		// above.
		convertView.setOnClickListener(mItemClickListener);
		return convertView;
	}

	class ViewHolder {
		EmojiconTextView tvChatContent;
		TextView tvChatName;
		TextView topicTv;
		CircleImageView ivAvatar;
		ImageView iVGroupIcon;
	}

	//消息的点击事件
	private View.OnClickListener mItemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Views without a bean under this tag are ignored.
			ReceivedMessageBodyBean bodyBean = (ReceivedMessageBodyBean) v.getTag(R.id.tag_msg);
			if(bodyBean == null) return;
			//判断是人还是群
			String targetId = MessageUtil.getTargetIdByMsg(bodyBean);
			String targetName = MessageUtil.getTargetNameByMsg(bodyBean);
			String type = bodyBean.getType();
			String avatar = bodyBean.getAvatar();
			String creatorId = bodyBean.getCreatorId();
			long time = bodyBean.getTime();
			// Routing order matters: a count above one opens the record list whatever the type.
			// Otherwise the type picks the chat, where "user" means single chat, "group" or
			// "teamGroup" means group chat, and "groupMeeting" means meeting chat. Any other type
			// does nothing.
			if(bodyBean.getMsgCount() > 1){ //多条聊天消息，进入多条聊天记录show页面
				Intent intent = new Intent();
				intent.setClass(mContext,SearchChatRecordShowActivity.class);
				intent.putExtra("targetUserId",targetId);
				intent.putExtra("targetUserName", targetName);
				intent.putExtra("message_type", type);
				intent.putExtra("searchStr",searchStr);
				mContext.startActivity(intent);
			} else if(TextUtils.equals("user",type)) {
				// 单条聊天消息，进入单聊
				ContactUtils.SingleChatInfo singleChatInfo = new ContactUtils.SingleChatInfo();

				// For single chats the avatar URL is built from the target id rather than taken
				// from the bean.
				String avatarUrl = UrlConstant.getUserAvatarUrlSmall(targetId);
				singleChatInfo.setAvatarUrl(avatarUrl);
				singleChatInfo.setUserId(targetId);
				singleChatInfo.setName(targetName);

				ContactUtils.doSingleChatBySearch(mContext,singleChatInfo,time);
			} else if (TextUtils.equals("group",type)||TextUtils.equals("teamGroup",type)) {
				// 如果是走群聊
				ContactUtils.goToGroupChatBySearch(mContext,targetId,targetName,type,avatar,creatorId,time);
			} else if (TextUtils.equals("groupMeeting",type)) {
				ContactUtils.goToMeetingGroupChatBySearch(mContext,targetId,targetName,type,avatar,creatorId,time);
			}
		}
	};

	/**
	 * Ids are row positions, so they are not stable across list changes.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 皮肤切换
	 */
	@Override
	public void dynamicAddView(View view, List<DynamicAttr> pDAttrs) {
		// Reached when the host Context did not implement IDynamicNewView, because the
		// constructor's failed cast left the listener null.
		if(mIDynamicNewView == null){
			throw new RuntimeException("IDynamicNewView should be implements !");
		}
		mIDynamicNewView.dynamicAddView(view, pDAttrs);
	}

	/**
	 * Wraps one attribute, such as "imageview" with a drawable id, into the list form that
	 * dynamicAddView expects.
	 */
	public void dynamicAddSkinView(View view, String attrValueRefName, int attrValueRefResId){
		List<DynamicAttr> mDynamicAttrs = new ArrayList<DynamicAttr>();
		DynamicAttr dynamicAttr = new DynamicAttr(attrValueRefName, attrValueRefResId);
		mDynamicAttrs.add(dynamicAttr);
		dynamicAddView(view, mDynamicAttrs);
	}


}
