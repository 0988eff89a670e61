/*
 * Binds group search results to list rows, highlighting the search text inside each group name and
 * inside the matched member names, and handles row clicks. Callers feed it through setDatas, which
 * replaces the rows, stores the query used for highlighting and resets those groups' check state.
 * In select mode, mSlectedMap holds a checked flag per group id: getView reads it, the shared
 * click listener toggles it, and updateSelected, removeSelected and setCurrentSelectedMem rewrite
 * it from outside. Outside select mode a click goes to the registered callback if there is one,
 * otherwise it opens the group chat or the join request screen. Rows with a type icon register
 * views with the skin loader through the context, which must then implement IDynamicNewView.
 */
package com.neusoft.snap.search.group;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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

import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.im.ApplyGroupActivity;
import com.neusoft.snap.activities.im.TalkGroupChatActivity;
import com.neusoft.snap.meetinggroup.MeetingGroupChatActivity;
import com.neusoft.snap.utils.ResourcesUtil;
import com.neusoft.snap.vo.SelectBaseVO;
import com.neusoft.snap.vo.TalkGroupVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ren.solid.skinloader.attr.DynamicAttr;
import ren.solid.skinloader.listener.IDynamicNewView;

/**
 * 文件描述：搜索页面中的群组列表的适配器
 */
public class SearchGroupAdapter extends BaseAdapter implements IDynamicNewView {

    /** true：单人模式 false：多人模式 */
    private boolean mSingleMode = true;
    private LayoutInflater mInflater;
    private Context context;
    //图片处理
    private DisplayImageOptions options;
    ImageLoader imageLoader;
    /**
     * Query text that getView uses to find the highlight range; setDatas sets it, and it is
     * compared case-insensitively.
     */
    String mSearchStr = "";
    /**
     * When true, rows use the shared selection listener instead of opening chats, and in multi
     * mode they show check icons.
     */
    private boolean mSelectMode = false;
    /**
     * Checked state keyed by group id, holding only true or false values. Keys are never removed:
     * clearDatas leaves them, and setDatas only overwrites the ids of the new rows with false.
     */
    private HashMap<String, Boolean> mSlectedMap = new HashMap<String, Boolean>();

    //记录当前已经被选中的成员
    private ArrayList<SelectBaseVO> mCurrentSelectMembers = new ArrayList<SelectBaseVO>();

    /**
     * 回调
     */
    private OnSearchGroupItemClickListener onItemClickListenerCallBack;
    /**
     * Skin-loader delegate, which is the context cast to IDynamicNewView, or null when the context
     * does not implement it.
     */
    private IDynamicNewView mIDynamicNewView;

    /**
     * 创建Adapter
     * @param mContext context对象
     * @param selectMode 是否选择模式
     */
    public SearchGroupAdapter(Context mContext, boolean selectMode) {
        this.context = mContext;
        this.mSelectMode = selectMode;
        mInflater = LayoutInflater.from(context);

        // Shared loader singleton; the options below show the default group icon while loading,
        // for empty URIs and when loading fails.
        imageLoader = ImageLoader.getInstance();

        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.icon_default_group) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.icon_default_group) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.icon_default_group) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory() // 设置下载的图片是否缓存在内存中
                .cacheOnDisc() // 设置下载的图片是否缓存在SD卡中
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2) // 设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                .build();
        // A context that does not implement IDynamicNewView raises ClassCastException here, so the
        // adapter still builds, but dynamicAddView throws once a row needs skinning.
        try {
            mIDynamicNewView = (IDynamicNewView)mContext;
        } catch (ClassCastException e) {
            mIDynamicNewView = null;
        }
    }

    /**
     * Switches between single and multi selection and rebinds the rows so check icons appear or
     * hide.
     */
    public void setSingleMode(boolean singleMode) {
        this.mSingleMode = singleMode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Count and items come straight from mDatas, the same list object that getDatas hands out.
        return getDatas().size();
    }

    @Override
    public Object getItem(int position) {
        return getDatas().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay stable when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled, so each bind below sets every view's text, icon and visibility, or a
        // reused row would keep the previous group's highlight, icons or check state.
        final TalkGroupVO talkGroup = getDatas().get(position);

        // A new row inflates the layout once and caches its child views in a ViewHolder stored as
        // the row's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.im_group_item, parent, false);
            holder.groupNameTV = (TextView) convertView.findViewById(R.id.im_group_name);
            holder.searchGroupNameTV = (TextView) convertView.findViewById(R.id.im_search_group_name);
            holder.memberCountTV = (TextView) convertView.findViewById(R.id.member_count);
            holder.matchMemTV = (TextView) convertView.findViewById(R.id.match_member_tv);
            holder.topicTv = (TextView) convertView.findViewById(R.id.item_group_list_search_topic_icon);
            holder.groupUnreadCount = (TextView) convertView.findViewById(R.id.group_unread_count);
            holder.avatarImg = (ImageView) convertView.findViewById(R.id.im_group_img);
            holder.teamGroupImg = (ImageView) convertView.findViewById(R.id.item_group_list_team_icon);
            holder.searchTeamGroupImg = (ImageView) convertView.findViewById(R.id.item_search_group_list_team_icon);
            holder.selectedImg = (ImageView) convertView.findViewById(R.id.iv_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //未读消息数
        holder.groupUnreadCount.setVisibility(View.GONE);
        //群人数
        holder.memberCountTV.setVisibility(View.GONE);
        // Plain names go in first; the highlight step further down overwrites them when the query
        // is found.
        holder.groupNameTV.setText(talkGroup.getName());
        holder.searchGroupNameTV.setText(talkGroup.getName());

        String imgUrl = "";
        // 内部群和群组会议类型有头像时使用其头像
        if (TextUtils.equals(talkGroup.getType(), "3") || TextUtils.equals(talkGroup.getType(), "groupMeeting")) {
            if (!NMafStringUtils.isNotEmpty(talkGroup.getAvatar())) {
                // 群头像
                imgUrl = UrlConstant.getGroupAvatarUrl(talkGroup.getId());
            } else {
                imgUrl = UrlConstant.getUserAvatarUrlSmall(talkGroup.getAvatar());
            }
        } else {
            // 群头像
            imgUrl = UrlConstant.getGroupAvatarUrl(talkGroup.getId());
        }

        imageLoader.displayImage(imgUrl, holder.avatarImg, options);

        // The check icon shows only in select mode with multi selection. It is green when the id
        // maps to true and dark otherwise, including ids that are missing from the map.
        if(mSelectMode){
            if(mSingleMode){
                holder.selectedImg.setVisibility(View.GONE);
            }else{
                holder.selectedImg.setVisibility(View.VISIBLE);
                String id = talkGroup.getId();
                // containsKey guards the unboxing of get, which would fail on a missing key.
                if(mSlectedMap.containsKey(id)&&mSlectedMap.get(id)){
                    holder.selectedImg.setBackgroundResource(R.drawable.addmem_green);
                }else{
                    holder.selectedImg.setBackgroundResource(R.drawable.addmem_dark);
                }
            }
        }else{
            holder.selectedImg.setVisibility(View.GONE);
        }

        String matchGroupName = talkGroup.getName();
        // Matched member names are merged into one string by mergeStr with the "," separator
        // argument; an empty result means the group matched by name only.
        String members = NMafStringUtils.mergeStr(talkGroup.getSearchMatchMems(), ",", "");
        String type = talkGroup.getType();

        // A name-only match uses the search-name view with its own type icon and hides the member
        // line. A member match uses the other name view, its type icon and the member line.
        if(TextUtils.isEmpty(members)){
            holder.teamGroupImg.setVisibility(View.GONE);
            holder.searchTeamGroupImg.setVisibility(View.VISIBLE);

            holder.groupNameTV.setVisibility(View.GONE);
            holder.searchGroupNameTV.setVisibility(View.VISIBLE);
            holder.matchMemTV.setVisibility(View.GONE);

            // The colored label tag needs both label text and label color, and it then replaces
            // both type icons. labelColor goes through Color.parseColor, so it must be in a format
            // that method accepts, such as "#RRGGBB".
            if(!TextUtils.isEmpty(talkGroup.getLabel())&&!TextUtils.isEmpty(talkGroup.getLabelColor())){
                holder.topicTv.setVisibility(View.VISIBLE);
                holder.topicTv.setText(talkGroup.getLabel());
                // mutate gives this row its own drawable state, so recoloring one tag does not
                // recolor other rows that share the same background resource.
                GradientDrawable bg = (GradientDrawable) holder.topicTv.getBackground().mutate();
                bg.setColor(Color.parseColor(talkGroup.getLabelColor()));
                holder.teamGroupImg.setVisibility(View.GONE);
                holder.searchTeamGroupImg.setVisibility(View.GONE);
            }else{
                holder.topicTv.setVisibility(View.GONE);
                // Each icon set here is also registered with the skin loader so a theme change can
                // swap it, which needs the context to implement IDynamicNewView.
                if(TextUtils.equals(type, "3")){
                    holder.searchTeamGroupImg.setBackgroundResource(R.drawable.team_icon_im_list_item);
                    dynamicAddSkinView(holder.searchTeamGroupImg, "imageview", R.drawable.team_icon_im_list_item);
                }else if(TextUtils.equals(type, "groupMeeting")) {
                    holder.searchTeamGroupImg.setBackgroundResource(R.drawable.meeting_group_icon);
                    dynamicAddSkinView(holder.searchTeamGroupImg, "imageview", R.drawable.meeting_group_icon);
                }
                holder.searchTeamGroupImg.setVisibility(View.VISIBLE);
            }
        }else {
            holder.searchTeamGroupImg.setVisibility(View.GONE);
            holder.groupNameTV.setVisibility(View.VISIBLE);
            holder.searchGroupNameTV.setVisibility(View.GONE);
            holder.matchMemTV.setVisibility(View.VISIBLE);

            // Same type-icon choice as in the name-only branch, applied to the icon beside the
            // plain name view.
            if(TextUtils.equals(type, "3")){
                holder.teamGroupImg.setBackgroundResource(R.drawable.team_icon_im_list_item);
                dynamicAddSkinView(holder.teamGroupImg, "imageview", R.drawable.team_icon_im_list_item);
            }else if(TextUtils.equals(type, "groupMeeting")) {
                holder.teamGroupImg.setBackgroundResource(R.drawable.meeting_group_icon);
                dynamicAddSkinView(holder.teamGroupImg, "imageview", R.drawable.meeting_group_icon);
            }
            holder.teamGroupImg.setVisibility(View.VISIBLE);
        }

        String matchMemsText = ResourcesUtil.getString(R.string.search_group_contain);
        try{
            // Both sides are lowercased, and the index found in the lowercased name marks the span
            // on the original name. Example: name "Design Team" with query "team" gives nameIndex
            // 7, so characters 7 to 11 turn green.
            int nameIndex = matchGroupName.toLowerCase().indexOf(mSearchStr.toLowerCase());
            if(nameIndex>-1){
                SpannableStringBuilder style = new SpannableStringBuilder(matchGroupName);
                style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.common_text_color_green)), nameIndex, nameIndex + mSearchStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.groupNameTV.setText(style);
                holder.searchGroupNameTV.setText(style);
            }else{
                holder.groupNameTV.setText(matchGroupName);
                holder.searchGroupNameTV.setText(matchGroupName);
            }

            if(!TextUtils.isEmpty(members)){
                // The member span is shifted by the prefix length, because the displayed text is
                // the prefix followed by the members. Example: prefix length p, members "Amy,Bob"
                // and query "bob" give memIndex 4 and a span from p+4 to p+7.
                int memIndex = members.toLowerCase().indexOf(mSearchStr.toLowerCase());
                if(memIndex>-1){
                    SpannableStringBuilder style = new SpannableStringBuilder(matchMemsText+members);
                    style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.common_text_color_green)), memIndex + matchMemsText.length(), memIndex + matchMemsText.length() + mSearchStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.matchMemTV.setText(style);
                }else{
                    holder.matchMemTV.setText(matchMemsText+members);
                }
            }
        }catch (Exception e){
            // Any exception while highlighting, such as a null query, falls back to unstyled name
            // and member text.
            holder.groupNameTV.setText(matchGroupName);
            holder.matchMemTV.setText(matchMemsText+members);
            e.printStackTrace();
        }

        // In select mode one listener serves all rows, so the group and its check icon are stored
        // on the row as keyed tags for the listener to read back.
        if(mSelectMode){
            convertView.setTag(R.id.tag_msg, talkGroup);
            convertView.setTag(R.id.iv_select, holder.selectedImg);
            convertView.setOnClickListener(onSelectItemClickListener);
        }else{
            // Outside select mode each bind attaches a fresh listener that captures this row's
            // group.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A registered callback takes over the click entirely and is told: not
                    // selected, not select mode, not single mode.
                    if(onItemClickListenerCallBack!=null){
                        onItemClickListenerCallBack.onGroupItemClickCallBack(talkGroup, false, false, false);
                    }else{
                        // Groups the user belongs to open a chat; any other group goes to the join
                        // request screen.
                        if (talkGroup.isGroupBelongFlag()) {
                            // 跳转到群聊界面
                            Intent intent = new Intent();
                            String type = "";
                            // Type "3" opens the team chat with the team flag true, "groupMeeting"
                            // opens the meeting chat, and type "1" opens the regular chat with the
                            // flag false. The chat type recorded below is "teamGroup",
                            // "groupMeeting", or "group" for every other type.
                            if (TextUtils.equals(talkGroup.getType(), "3")) {
                                type = "teamGroup";
                                intent.setClass(context, TalkGroupChatActivity.class);
                                intent.putExtra("team_group_flag", true);
                                intent.putExtra("team_group_avatar", talkGroup.getAvatar());

                            } else if (TextUtils.equals(talkGroup.getType(), "groupMeeting")) {
                                type = "groupMeeting";
                                intent.setClass(context, MeetingGroupChatActivity.class);
                                intent.putExtra("team_group_avatar", talkGroup.getAvatar());
                            } else {
                                if (TextUtils.equals(talkGroup.getType(), "1")) {
                                    intent.setClass(context, TalkGroupChatActivity.class);
                                    intent.putExtra("team_group_flag", false);
                                    intent.putExtra("team_group_avatar", talkGroup.getAvatar());
                                }
                                type = "group";
                            }

                            intent.putExtra("discussionGroupId", talkGroup.getId());
                            intent.putExtra("name", talkGroup.getName());
                            intent.putExtra("creatorId", talkGroup.getCreatorId());
                            // The static current-chat id and type on ImHelper are set before the
                            // activity starts.
                            ImHelper.CURRENT_CHAT_USERID = talkGroup.getId();
                            ImHelper.CURRENT_CHAT_TYPE = type;
                            context.startActivity(intent);

                            notifyDataSetChanged();
                        }else{
                            //申请入群
                            applyGroup(talkGroup);
                        }
                    }
                }
            });
        }


        return convertView;
    }

    /**
     * Starts the join request screen, passing the group's id, type and name as extras.
     */
    private void applyGroup(TalkGroupVO group){
        Intent intent = new Intent(context, ApplyGroupActivity.class);
        intent.putExtra("groupId", group.getId());
        intent.putExtra("GROUP_TYPE", group.getType());
        intent.putExtra("groupName", group.getName());
        context.startActivity(intent);
    }

    /**
     * Unchecks one group by its target id and rebinds the rows; a null argument is ignored.
     */
    public void removeSelected(SelectBaseVO selVO){
        if(selVO!=null){
            mSlectedMap.put(selVO.getTargetId(), false);
            notifyDataSetChanged();
        }
    }

    /**
     * 根据已选中的列表更新选中状态
     * @param results 已经选中的人
     */
    public void updateSelected(ArrayList<SelectBaseVO> results) {
        if(results==null){
            return;
        }
        // Only ids already in the map are updated, and results whose id has no key are ignored.
        // Replacing the value of an existing key during entrySet iteration is not a structural
        // change, so it does not raise ConcurrentModificationException.
        Iterator<Map.Entry<String, Boolean>> iterator = mSlectedMap.entrySet().iterator();
        boolean hasSelected = false;
        while (iterator.hasNext()){
            Map.Entry<String, Boolean> entry = iterator.next();
            String key = entry.getKey();
            hasSelected = false;
            // A key becomes true if any result has the same target id; the loop keeps scanning
            // after a match.
            for(SelectBaseVO temp : results){
                if(TextUtils.equals(key, temp.getTargetId())){
                    hasSelected = true;
                }
            }
            if(hasSelected){
                mSlectedMap.put(key, true);
            }else{
                mSlectedMap.put(key, false);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Marks every current group as unchecked, so newly loaded results start with no checks for
     * those ids.
     */
    public void initCurrentSelected() {
        if(mDatas!=null&&mDatas.size()>0) {
            Iterator iterator = mDatas.iterator();
            while(iterator.hasNext()) {
                TalkGroupVO group = (TalkGroupVO)iterator.next();

                String id = group.getId();
                mSlectedMap.put(id, false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * View Holder
     */
    private final class ViewHolder {
        TextView groupNameTV;
        TextView searchGroupNameTV;
        TextView memberCountTV;
        TextView matchMemTV;
        TextView topicTv;
        TextView groupUnreadCount;    //未读消息数
        ImageView avatarImg;
        ImageView teamGroupImg; //内部群图标
        ImageView searchTeamGroupImg;
        ImageView selectedImg;
    }

    /**
     * Backing list for the rows. Its contents are replaced but the field is never reassigned, so
     * getDatas always returns the same list object.
     */
    private List<TalkGroupVO> mDatas = new ArrayList<TalkGroupVO>();

    public List<TalkGroupVO> getDatas() {
        return mDatas;
    }

    /**
     * Stores the query, replaces the rows and resets their checks. With null data the rows are
     * only cleared, but the query is still updated.
     */
    public void setDatas(List<TalkGroupVO> datas, String searchStr) {
        this.mSearchStr = searchStr;
        mDatas.clear();
        if(datas!=null){
            mDatas.addAll(datas);
            initCurrentSelected();
        }
        notifyDataSetChanged();
    }

    /**
     * Marks a group checked when the given list contains it by equals. It only ever sets true, so
     * earlier checks are kept.
     */
    public void setCurrentSelectedMem(List<SelectBaseVO> members){
        mCurrentSelectMembers.clear();
        if(members!=null){
            mCurrentSelectMembers.addAll(members);

            if(mDatas!=null&&mDatas.size()>0) {
                Iterator iterator = mDatas.iterator();
                while(iterator.hasNext()) {
                    TalkGroupVO person = (TalkGroupVO)iterator.next();
                    String id = person.getId();

                    if(mCurrentSelectMembers.contains(person)) {
                        mSlectedMap.put(id, true);
                    }
                }
            }
            // The rebind happens only for non-null input.
            notifyDataSetChanged();
        }
    }

    /**
     * Clears the rows without touching mSlectedMap or the stored query.
     */
    public void clearDatas() {
        mDatas.clear();
        notifyDataSetChanged();
    }


    /**
     * 群组项的点击事件处理
     */
    private final View.OnClickListener onSelectItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The group and its check icon come from the tags set in getView's select-mode branch.
            TalkGroupVO group = (TalkGroupVO)v.getTag(R.id.tag_msg);
            ImageView selectImg = (ImageView)v.getTag(R.id.iv_select);

            // Single mode only reports the tapped group with the selected flag false, leaving the
            // choice to the callback.
            if(mSingleMode){
                if(onItemClickListenerCallBack != null){
                    onItemClickListenerCallBack.onGroupItemClickCallBack(group, false, mSelectMode, mSingleMode);
                }
            }else{
                String id = group.getId();
                // Multi mode flips the id's check state and sets the icon directly without a
                // rebind, then reports the new state. With no callback, only the local state
                // changes.
                if(mSlectedMap.containsKey(id) && mSlectedMap.get(id)) {
                    selectImg.setBackgroundResource(R.drawable.addmem_dark);
                    mSlectedMap.put(id, false);
                    if(onItemClickListenerCallBack != null){
                        onItemClickListenerCallBack.onGroupItemClickCallBack(group, false, mSelectMode, mSingleMode);
                    }
                } else {
                    selectImg.setBackgroundResource(R.drawable.addmem_green);
                    mSlectedMap.put(id, true);
                    if(onItemClickListenerCallBack != null){
                        onItemClickListenerCallBack.onGroupItemClickCallBack(group, true, mSelectMode, mSingleMode);
                    }
                }
            }

        }
    };

    @Override
    public void dynamicAddView(View view, List<DynamicAttr> pDAttrs) {
        // Forwards skin attributes to the context's skin manager. Without one it throws, so rows
        // that need skinning cannot be shown from a context lacking IDynamicNewView.
        if(mIDynamicNewView != null) {
            mIDynamicNewView.dynamicAddView(view, pDAttrs);
        } else {
            throw new RuntimeException("IDynamicNewView should be implements !");
        }
    }

    /**
     * add skin
     *
     * @param view
     * @param attrName 属性名字
     * @param attrValueRefId 资源Id
     */
    public void dynamicAddSkinView(View view, String attrName, int attrValueRefId) {
        // Wraps one attribute name and resource id, such as "imageview" with an icon drawable,
        // into the list that dynamicAddView expects.
        List<DynamicAttr> dynamicAttrs = new ArrayList<>();
        dynamicAttrs.add(new DynamicAttr(attrName, attrValueRefId));
        dynamicAddView(view, dynamicAttrs);
    }


    /**
     * 设置群组点击事件的回调对象
     * @param onItemClickListenerCallBack 回调对象
     */
    public void setOnItemClickListenerCallBack(OnSearchGroupItemClickListener onItemClickListenerCallBack) {
        this.onItemClickListenerCallBack = onItemClickListenerCallBack;
    }

    /**
     * 群组点击事件回调
     */
    public interface OnSearchGroupItemClickListener {
        /**
         * 设置群组点击事件
         *
         * @param talkGroupVO 选择中的群组
         * @param ifSelected 选择状态
         * @param selectMode 是否选择模式
         * @param singleMode true：单选项模式 false：多选模式
         */
        void onGroupItemClickCallBack(TalkGroupVO talkGroupVO, boolean ifSelected, boolean selectMode, boolean singleMode);
    }
}
