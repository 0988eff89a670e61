/*
 * Feeds a sectioned contact list in which each row is either a person or a group, grouped by each
 * item's sort-letters key. The constructor and updateListView rebuild the sorted sections array
 * from the current list. getSectionCount, getCountForSection and getItemView then read that array,
 * and each row is found again by filtering the whole list for its section's key, so row order
 * follows list order. Starred contacts are copied under a key made of "1" plus the star-friend
 * string so they form their own section. Clicking a person opens the contact detail page, while
 * clicking a group starts a chat activity and records the chat target in ImHelper.
 */
package com.neusoft.snap.adapters;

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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.im.TalkGroupChatActivity;
import com.neusoft.snap.meetinggroup.MeetingGroupChatActivity;
import com.neusoft.snap.utils.ResourcesUtil;
import com.neusoft.snap.views.SectionedBaseAdapter;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import ren.solid.skinloader.attr.DynamicAttr;
import ren.solid.skinloader.listener.IDynamicNewView;

/**
 * Implements IDynamicNewView only by forwarding to the Context it was built with, so skin
 * registration for group icons works only when that Context implements the interface too.
 */
public class ContactsAdapter extends SectionedBaseAdapter implements IDynamicNewView {
    private Context mContext;
    private List<ContactsInfoVO> mContactInfoList;
    private DisplayImageOptions options;
    private final int INVALID_POSITION = -1;
    /**
     * Compared against INVALID_POSITION in ConvertViewListener and closeItem; while it holds -1, a
     * contact click opens the detail page instead of just refreshing the list.
     */
    private int mOpenPosition = INVALID_POSITION;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Per-row flags indexed [section][position], sized once in the constructor; updateListView
     * does not resize it, so its bounds can differ from the current sections.
     */
    private boolean[][] isOpens;
    /**
     * Sorted section keys with "#" always last, rebuilt by initSections and indexed by every
     * section argument the list passes in.
     */
    private String[] sections = new String[]{};
    private int sectionCount = 0;
    private boolean isSearchResult = false;
    private IDynamicNewView mIDynamicNewView;

    /**
     * Substring highlighted in name, department and position while isSearchResult is true;
     * matching ignores case.
     */
    private String searchStr = "";

    //是否显示头部标题，默认显示
    private boolean isShowHeader = true;

    /**
     * addStarFriend changes the passed list in place before the sections are built, so the
     * caller's list gains the starred copies too. isOpens is sized from the merged list, giving
     * each section as many slots as there are contacts in total.
     */
    public ContactsAdapter(Context mContext, List<ContactsInfoVO> contactList, List<ContactsInfoVO> starFriend) {
        this.mContext = mContext;
        mContactInfoList = addStarFriend(contactList, starFriend);
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_default_person_small)
                .showImageOnLoading(R.drawable.icon_default_person_small)
                .showImageOnFail(R.drawable.icon_default_person_small)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        initSections(mContactInfoList);
        sectionCount = sections.length;

        isOpens = new boolean[sectionCount][mContactInfoList.size()];
        try{
            // A Context that does not implement IDynamicNewView leaves the delegate null.
            // dynamicAddView then throws when a team or meeting group row is bound, and
            // getItemView's outer catch swallows it before that row's name, count and avatar are
            // set.
            mIDynamicNewView = (IDynamicNewView)mContext;
        }catch (ClassCastException e){
            mIDynamicNewView = null;
        }
    }


    /**
     * 处理星标好友：
     * 1、移除列表中已有的星标好友分组条目，并为标记为星标的联系人生成星标分组副本
     * 2、将传入的星标好友加入星标分组
     */
    private List<ContactsInfoVO> addStarFriend(List<ContactsInfoVO> contactList, List<ContactsInfoVO> starFriend) {
        // Starred copies are collected apart and appended after the scan, because adding to
        // contactList while iterating it would break the iterator.
        List<ContactsInfoVO> tempStarFriend = new ArrayList<>();
        // For a null or empty contact list the starFriend argument is never read and the input is
        // returned as it came.
        if (null != contactList && !contactList.isEmpty()) {

            Iterator<ContactsInfoVO> it = contactList.iterator();
            while (it.hasNext()) {
                ContactsInfoVO bean = it.next();
                // Rows already keyed to the star section come from an earlier merge; removing them
                // first stops star copies from piling up when the same list is passed again.
                if (TextUtils.equals("1" + ResourcesUtil.getString(R.string.contact_start_friend), bean.getSortLetters())) {
                    it.remove();
                    continue;
                }
                if (bean.getStarFriend()) {
                    // A copy is used so the original keeps its letter key, and the contact shows
                    // in its letter section as well as in the star section.
                    ContactsInfoVO tempVo = bean.copy();
                    tempVo.setSortLetters("1" + ResourcesUtil.getString(R.string.contact_start_friend));
                    tempStarFriend.add(tempVo);
                    continue;
                }
            }

            for (int i = 0; i < starFriend.size(); i++) {
                ContactsInfoVO vo = starFriend.get(i);
                // These passed-in objects are re-keyed themselves, not copied, so the new key is
                // visible through every other reference to them.
                vo.setSortLetters("1" + ResourcesUtil.getString(R.string.contact_start_friend));
                tempStarFriend.add(vo);
            }

            if (!tempStarFriend.isEmpty()) {
                contactList.addAll(tempStarFriend);
            }
        }
        return contactList;
    }

    /**
     * 设置是否显示分组标题
     *
     * @param isShowHeader
     */
    public void setShowHeader(boolean isShowHeader) {
        this.isShowHeader = isShowHeader;
    }

    public void setIsSearchResult(boolean isSearchResult) {
        this.isSearchResult = isSearchResult;
    }

    public void setSearchStr(String searchStr) {
        this.searchStr = searchStr;
    }

    /**
     * 刷新界面数据
     *
     * @param mContactInfoList
     */
    public void updateListView(List<ContactsInfoVO> mContactInfoList) {
        // isOpens keeps its old size here; the bounds check in getItemView covers the difference.
        this.mContactInfoList = mContactInfoList;
        initSections(this.mContactInfoList);
        sectionCount = sections.length;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int section, int position) {
        // Returns the row index boxed as an Integer, not the contact object.
        return position;
    }

    @Override
    public long getItemId(int section, int position) {
        return position;
    }

    @Override
    public int getSectionCount() {
        return sectionCount;
    }

    @Override
    public int getCountForSection(int section) {
        if (sectionCount <= 0) {
            return 0;
        }
        // Counted by scanning the whole list for this key, so each call costs one pass over the
        // contacts; the "#" section always exists and can count zero.
        return getMemBySortLetter(sections[section]).size();
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        // Flat index of this row, counting one header before each section: earlier sections add
        // their size plus 1, and this section adds position plus 1. With section sizes 3 and 4,
        // section 2 and position 1 give (3+1)+(4+1)+(1+1)=11. It is only passed to closeItem.
        int converPosition = 0;
        for (int i = 0; i <= section; i++) {
            if (section == 0 || i == section) {
                converPosition += position;
            } else {
                converPosition += getCountForSection(i);
            }
            converPosition += 1;
        }
        ViewHolder holder = null;
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.im_group_or_contact_item, parent, false);
            holder = new ViewHolder();
            holder.imContactLayout = (RelativeLayout) convertView.findViewById(R.id.im_contact_layout);
            holder.imStarGroupLayout = (RelativeLayout) convertView.findViewById(R.id.im_star_group_layout);

            //星标
            holder.groupNameTextView = (TextView) convertView.findViewById(R.id.im_group_name);
            holder.labelTextView = (TextView) convertView.findViewById(R.id.item_group_list_contact_icon);
            holder.memberCountTextView = (TextView) convertView.findViewById(R.id.member_count);
            holder.groupUnreadCount = (TextView) convertView.findViewById(R.id.group_unread_count);
            holder.imGroupImage = (ImageView) convertView.findViewById(R.id.im_group_img);
            holder.teamGroupImage = (ImageView) convertView.findViewById(R.id.item_group_list_team_icon);

            //contacts
            holder.civ = (ImageView) convertView.findViewById(R.id.departmem_icon);
            holder.tvName = (TextView) convertView.findViewById(R.id.user_name);
            holder.tvPos = (TextView) convertView.findViewById(R.id.user_pos);
            holder.tvDept = (TextView) convertView.findViewById(R.id.user_dept);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both layouts are hidden first because convertView may be a recycled row of the other
        // kind.
        holder.imStarGroupLayout.setVisibility(View.GONE);
        holder.imContactLayout.setVisibility(View.GONE);

        String groupId = null;
        try {
            groupId = getMemBySortLetter(sections[section]).get(position).getGroupId();
            // A null or empty group id marks a person; any other value is rendered as a group.
            if (groupId == null || "".equals(getMemBySortLetter(sections[section]).get(position).getGroupId())) {
                holder.imContactLayout.setVisibility(View.VISIBLE);
                String name = "";
                String pos = "";
                String avatarUrl = "";
                String deptName = "";
                // If this lookup throws, the empty-string defaults stay in place for the text and
                // avatar below.
                try {
                    ContactsInfoVO contactsInfoVO = getMemBySortLetter(sections[section]).get(position);
                    name = contactsInfoVO.getUserName();
                    deptName = contactsInfoVO.getDeptInfos();
                    pos = contactsInfoVO.getPos();
                    avatarUrl = contactsInfoVO.getAvatarUrl();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (isSearchResult) {
                    try {

                        holder.tvName.setVisibility(View.VISIBLE);
                        holder.tvDept.setVisibility(View.VISIBLE);
                        holder.tvPos.setVisibility(View.VISIBLE);
                        // Matching ignores case, but the span length comes from searchStr.
                        // Searching "li" in "Alice" gives start 1, so characters 1 and 2 turn
                        // green. An empty searchStr matches at 0 with a zero-length span, so
                        // nothing is coloured.
                        int start = name.toLowerCase().indexOf(searchStr.toLowerCase());
                        if (start > -1) {

                            SpannableStringBuilder style = new SpannableStringBuilder(name);


                            style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext,
                                    R.color.common_text_color_green)), start, start + searchStr.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            holder.tvName.setText(style);
                        } else {
                            holder.tvName.setText(name);
                        }

                        int deptStart = deptName.toLowerCase().indexOf(searchStr.toLowerCase());
                        if (deptStart > -1) {

                            SpannableStringBuilder style2 = new SpannableStringBuilder(deptName);

                            style2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color
                                    .common_text_color_green)), deptStart, deptStart + searchStr.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            holder.tvDept.setText(style2);
                        } else {
                            holder.tvDept.setText(deptName);
                        }

                        int posStart = pos.toLowerCase().indexOf(searchStr.toLowerCase());
                        if (posStart > -1) {

                            SpannableStringBuilder style3 = new SpannableStringBuilder(pos);

                            style3.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color
                                            .common_text_color_green)), posStart, posStart + searchStr.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            holder.tvPos.setText(style3);
                        } else {
                            holder.tvPos.setText(pos);
                        }
                    } catch (Exception e) {
                        holder.tvDept.setText(deptName);
                        holder.tvName.setText(name);
                        holder.tvPos.setText(pos);
                        e.printStackTrace();
                    }
                } else {
                    // Outside search mode only the name is visible; department and position are
                    // hidden.
                    holder.tvName.setVisibility(View.VISIBLE);
                    holder.tvDept.setVisibility(View.GONE);
                    holder.tvPos.setVisibility(View.GONE);
                    holder.tvName.setText(name);
                }

                showImageByUrl(avatarUrl, holder.civ);
                final int tmpConverPosition = converPosition;
                final int tmppPosition = position;
                final int tmpSection = section;
                // Each bind attaches a fresh listener holding this section and position, replacing
                // the one from the row's previous use.
                convertView.setOnClickListener(new ConvertViewListener(tmpSection, tmppPosition));
                // Both indexes are checked because isOpens keeps its constructor size while
                // updateListView can change the sections and their counts.
                if (section < isOpens.length && position < isOpens[section].length) {
                    if (isOpens[section][position]) {
                        // A row flagged open is closed as it is rebound, and its flag is cleared
                        // so this happens only once.
                        closeItem(tmpConverPosition);
                        isOpens[section][position] = false;
                    }
                }
            } else {
                holder.imStarGroupLayout.setVisibility(View.VISIBLE);
                holder.imContactLayout.setVisibility(View.GONE);
                final ContactsInfoVO tempContactsInfoVO = getMemBySortLetter(sections[section]).get(position);
                if (!TextUtils.isEmpty(tempContactsInfoVO.getLabel()) && !TextUtils.isEmpty(tempContactsInfoVO.getLabelColor())) {
                    holder.labelTextView.setVisibility(View.VISIBLE);
                    holder.labelTextView.setText(tempContactsInfoVO.getLabel());
                    // mutate() gives this row its own drawable state, so tinting one label does
                    // not recolour other views sharing the background. A colour string that
                    // parseColor cannot read throws, and the outer catch leaves the row without
                    // name, count, avatar or click handler.
                    GradientDrawable bgShape = ((GradientDrawable) holder.labelTextView.getBackground().mutate());
                    String labelColor = tempContactsInfoVO.getLabelColor();
                    bgShape.setColor(Color.parseColor(labelColor));
                    holder.teamGroupImage.setVisibility(View.GONE);
                } else if (TextUtils.equals("3", tempContactsInfoVO.getGroupType())) {
                    holder.teamGroupImage.setVisibility(View.VISIBLE);
                    holder.teamGroupImage.setBackgroundResource(R.drawable.team_icon_im_list_item);
                    // 动态设置换肤属性
                    this.dynamicAddSkinView(holder.teamGroupImage, "imageview",
                            R.drawable.team_icon_im_list_item);
                } else if (TextUtils.equals("groupMeeting", tempContactsInfoVO.getGroupType())) {
                    holder.teamGroupImage.setVisibility(View.VISIBLE);
                    holder.teamGroupImage.setBackgroundResource(R.drawable.meeting_group_icon);
                    // 动态设置换肤属性
                    this.dynamicAddSkinView(holder.teamGroupImage, "imageview",
                            R.drawable.meeting_group_icon);
                } else {
                    holder.teamGroupImage.setVisibility(View.GONE);
                }
                holder.groupNameTextView.setText(tempContactsInfoVO.getName());
                String memberCountStr = mContext.getString(R.string.count_person, tempContactsInfoVO.getCount());
                holder.memberCountTextView.setText(memberCountStr);
                holder.groupUnreadCount.setVisibility(View.INVISIBLE);
                String groupAvatarUrl = "";
                // Team and meeting groups prefer their own avatar field, turned into a
                // small-avatar URL. Other groups, and those without an avatar, use the URL built
                // from the group id.
                if (NMafStringUtils.equals(tempContactsInfoVO.getGroupType(), "3") ||
                        TextUtils.equals("groupMeeting", tempContactsInfoVO.getGroupType())) {
                    if (NMafStringUtils.isNotEmpty(tempContactsInfoVO.getAvatar())) {
                        groupAvatarUrl = UrlConstant.getUserAvatarUrlSmall(tempContactsInfoVO.getAvatar());
                    } else {
                        groupAvatarUrl = UrlConstant.getGroupAvatarUrl(tempContactsInfoVO.getGroupId());
                    }
                } else {
                    groupAvatarUrl = UrlConstant.getGroupAvatarUrl(tempContactsInfoVO.getGroupId());
                }
                imageLoader.displayImage(groupAvatarUrl, holder.imGroupImage, options);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The unread counter is reset before the chat opens, and the
                        // notifyDataSetChanged after startActivity redraws the list with it.
                        tempContactsInfoVO.setNewMsgCtr(0);
                        Intent intent = new Intent();
                        String chatType = "";
                        // Type "1" and unknown types open a plain group chat. "3" adds the team
                        // flag and avatar. "groupMeeting" opens the meeting chat activity instead.
                        if (tempContactsInfoVO.getGroupType().equals("1")) {
                            intent.setClass(mContext, TalkGroupChatActivity.class);
                            chatType = "group";
                        } else if (tempContactsInfoVO.getGroupType().equals("3")) {
                            intent.setClass(mContext, TalkGroupChatActivity.class);
                            intent.putExtra("team_group_flag", true);
                            intent.putExtra("team_group_avatar", tempContactsInfoVO.getAvatar());
                            chatType = "teamGroup";
                        } else if ("groupMeeting".equals(tempContactsInfoVO.getGroupType())) {
                            intent.setClass(mContext, MeetingGroupChatActivity.class);
                            intent.putExtra("team_group_avatar", tempContactsInfoVO.getAvatar());
                            chatType = "groupMeeting";
                        } else {
                            intent.setClass(mContext, TalkGroupChatActivity.class);
                            chatType = "group";
                        }
                        intent.putExtra("discussionGroupId", tempContactsInfoVO.getGroupId());
                        intent.putExtra("name", tempContactsInfoVO.getName());
                        intent.putExtra("creatorId", tempContactsInfoVO.getCreatorId());
                        // The global current-chat id and type are set before the activity starts,
                        // so they describe the chat being opened.
                        ImHelper.CURRENT_CHAT_USERID = tempContactsInfoVO.getGroupId();
                        ImHelper.CURRENT_CHAT_TYPE = chatType;
                        mContext.startActivity(intent);
                        notifyDataSetChanged();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        View view = null;
        // Empty sections get the null header layout, such as the always-present "#" section when
        // no contact uses that key.
        if (getCountForSection(section) > 0) {
            view = LayoutInflater.from(mContext).inflate(R.layout.groups_list_head, parent, false);
            TextView groupDepartName = (TextView) view.findViewById(R.id.group_head_name);
            String title = sections[section];
            // The star key's leading "1" only serves sorting; '1' precedes the letters A to Z in
            // String order. The displayed title is the bare star-friend string.
            if (TextUtils.equals(title, "1" + ResourcesUtil.getString(R.string.contact_start_friend))) {
                title = ResourcesUtil.getString(R.string.contact_start_friend);
            }
            groupDepartName.setText(title);
            // With headers turned off, the filled header is discarded and the null header layout
            // is returned instead.
            if (!isShowHeader) {
                view = LayoutInflater.from(mContext).inflate(R.layout.groups_list_null_head, parent, false);
            }
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.groups_list_null_head, parent, false);
        }
        return view;
    }

    @Override
    public void dynamicAddView(View view, List<DynamicAttr> pDAttrs) {
        // Skin registration has nowhere to go when the host Context did not implement
        // IDynamicNewView, so the call fails loudly.
        if(mIDynamicNewView == null){
            throw new RuntimeException("IDynamicNewView should be implements !");
        }
        mIDynamicNewView.dynamicAddView(view,pDAttrs);
    }

    /**
     * 为View动态添加换肤属性
     *
     * @param attrValueRefId
     */
    public void dynamicAddSkinView(View view, String attrName, int attrValueRefId) {
        // 说明：核心就是将每个将要换肤的View上的属性的资源ID保存在List里面
        // 属性名称可以自定义，资源ID就是attrValueRefId
        List<DynamicAttr> pDAttrs = new ArrayList<DynamicAttr>();
        // Pairs attrName with the resource id and hands the single-item list to dynamicAddView,
        // which forwards it to the host Context.
        pDAttrs.add(new DynamicAttr(attrName, attrValueRefId));
        dynamicAddView(view, pDAttrs);
    }

    private void showImageByUrl(String url, ImageView iv) {
        // The listener's overrides only call super, so loading behaves like a plain displayImage
        // with options. Those options show the default person icon while loading, for an empty URL
        // and on failure.
        imageLoader.displayImage(url, iv, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                super.onLoadingStarted(imageUri, view);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);

            }
        });
    }

    /**
     * Holds the views of both row kinds, since one layout serves contacts and groups and
     * getItemView shows only one of the two containers.
     */
    private class ViewHolder {
        TextView tvName;
        TextView tvDept;
        TextView tvPos;
        ImageView civ;

        //星标群组
        RelativeLayout imContactLayout;
        RelativeLayout imStarGroupLayout;
        TextView memberCountTextView;
        TextView groupNameTextView;
        TextView groupUnreadCount;
        TextView labelTextView;
        ImageView teamGroupImage;
        ImageView imGroupImage;
    }

    /**
     * 位置  0-9 ,A-Z,#
     *
     * @param list
     */
    private void initSections(List<ContactsInfoVO> list) {
        // The map only removes duplicate keys; the stored index is never read.
        HashMap<String, Integer> sortLetterMap = new HashMap<String, Integer>();
        for (int i = 0, size = list.size(); i < size; i++) {
            sortLetterMap.put(list.get(i).getSortLetters(), i);
        }
        Iterator<String> iter = sortLetterMap.keySet().iterator();
        Collection<String> letters = new ArrayList<String>();
        while (iter.hasNext()) {
            String key = iter.next();
            // "#" is held back so it can be placed last, whatever the sort does.
            if (!key.equals("#")) {
                letters.add(key);
            }
        }
        List<String> sortedLetters = new ArrayList<String>(letters);
        Collections.sort(sortedLetters);
        // The array has one spare slot. toArray fills the first n and, because the array is
        // larger, writes null after them, which the next line replaces with "#". Keys B, A, #, A
        // give ["A", "B", "#"], and an empty list gives ["#"].
        sections = new String[sortedLetters.size() + 1];
        sortedLetters.toArray(sections);
        sections[sections.length - 1] = "#";
    }

    private List<ContactsInfoVO> getMemBySortLetter(String startStr) {
        // Returns a fresh list on each call, in the original list order, so a position means the
        // same contact only while mContactInfoList is unchanged.
        List<ContactsInfoVO> list = new ArrayList<ContactsInfoVO>();
        for (int i = 0, size = mContactInfoList.size(); i < size; i++) {
            ContactsInfoVO vo = mContactInfoList.get(i);
            if (startStr.equals(vo.getSortLetters())) {
                list.add(vo);
            }
        }
        return list;
    }

    private class ConvertViewListener implements View.OnClickListener {

        private int section;
        private int position;

        ConvertViewListener(int section, int position) {
            this.section = section;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // While no row is marked open, a click opens the contact's detail page as a friend;
            // otherwise the click only clears the open mark and refreshes.
            if (mOpenPosition == INVALID_POSITION) {
                ContactUtils.ContactDetailInfo info = new ContactUtils.ContactDetailInfo();
                info.setIsFriend(true);
                // The contact is looked up again at click time from the stored section and
                // position, so it reflects the list as it is then.
                info.setUserId(getMemBySortLetter(sections[section]).get(position).getUserId());
                ContactUtils.goToContactDetailInfoPage(mContext, info);
            } else {
                mOpenPosition = INVALID_POSITION;
                notifyDataSetChanged();
            }
        }

    }


    private void closeItem(int p) {
        // The open mark is cleared only when it matches p, but the list refreshes in every case.
        if (mOpenPosition == p) {
            mOpenPosition = INVALID_POSITION;
        }
        notifyDataSetChanged();
    }

}
