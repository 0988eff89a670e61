/*
 * Lists recent conversation targets with avatar and name so the user can pick them. In single mode
 * a tap reports the entry at once. In multi mode a tap toggles a flag in mSlectedMap, keyed by
 * target id plus message type, swaps the row's add icon and reports the new state. Taps on the
 * current user's own entry are refused with a toast. updateSelectedUser and removeSelected bring
 * the flags in line with a selection kept outside the adapter. In search mode, rows also show
 * department and position lines, with the first match of searchStr shown in green.
 */
package com.neusoft.snap.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.RecentChatVO;
import com.neusoft.snap.vo.SelectBaseVO;
import com.neusoft.snap.vo.TalkGroupVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecentChatAdapter extends BaseAdapter {

    /**
     * Starts in single mode; setSingleMode switches it and redraws all rows.
     */
    private boolean singleMode = true;
    private List<RecentChatVO> mRecentChatVOList = new ArrayList<>();
    private Context mContext;
    private DisplayImageOptions options = null;
    /**
     * Keys join target id and message type, so id "42" with type "user" gives "42user". Values are
     * unboxed with get, so any key a row or click looks up must already be present;
     * initCurrentSelected puts one for every listed row.
     */
    private HashMap<String, Boolean> mSlectedMap = new HashMap<>();

    /**
     * When true, getView shows the department and position lines and highlights searchStr in all
     * three texts.
     */
    boolean searchResultFlag = false;
    String searchStr = "";

    /**
     * A single listener is shared by all rows. It reads the row's entry and add icon from the view
     * tags set in getView, so it still acts on the right data after a view is recycled.
     */
    final View.OnClickListener onItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RecentChatVO vo = (RecentChatVO) v.getTag(R.id.tag_msg);
            final ImageView addMemView = (ImageView) v.getTag(R.id.add_mem_imageview);
            // An entry whose target id is the current user's only gets a toast (when a context
            // exists); no callback fires and no flag changes.
            if(NMafStringUtils.equals(UserProfileManager.getInstance().getCurrentUserId(), vo.getTargetId())){
                if(mContext != null){
                    SnapToast.showToast(mContext, mContext.getResources().getString(R.string.can_not_forward_to_self));
                }
                return;
            }
            // Single mode leaves the map untouched and reports selectFlag true and singleMode
            // true.
            if (singleMode) {
                if (onItemClickListenerCallBack != null) {
                    onItemClickListenerCallBack.onRecentItemClickCallBack(vo, true, true);
                }
            } else {
                // In multi mode the flag is flipped and the icon is changed on the view directly,
                // without notifyDataSetChanged. The callback gets the new flag with singleMode
                // false.
                String key = vo.getTargetId() + vo.getMsgType();
                if (mSlectedMap.get(key)) {
                    addMemView.setBackgroundResource(R.drawable.addmem_dark);
                    mSlectedMap.put(key, false);
                    if (onItemClickListenerCallBack != null) {
                        onItemClickListenerCallBack.onRecentItemClickCallBack(vo, false, false);
                    }
                } else {
                    addMemView.setBackgroundResource(R.drawable.addmem_green);
                    mSlectedMap.put(key, true);
                    if (onItemClickListenerCallBack != null) {
                        onItemClickListenerCallBack.onRecentItemClickCallBack(vo, true, false);
                    }
                }
            }
        }
    };
    private OnItemClickListenerCallBack onItemClickListenerCallBack;

    public void setSearchFlag(boolean searchResultFlag) {
        this.searchResultFlag = searchResultFlag;
    }

    public void setSearchStr(String searchStr) {
        this.searchStr = searchStr;
    }

    public void setOnItemClickListenerCallBack(OnItemClickListenerCallBack onItemClickListenerCallBack) {
        this.onItemClickListenerCallBack = onItemClickListenerCallBack;
    }

    /**
     * @param singleMode true: 单选模式，false：多选模式
     */
    public void setSingleMode(boolean singleMode) {
        this.singleMode = singleMode;
        notifyDataSetChanged();
    }

    /**
     * The list is held by reference. Each row's flag is seeded to false, and the image options use
     * the default person icon for empty, loading and failed images, cache in memory and on disk,
     * and decode RGB_565 bitmaps sampled down by powers of two.
     */
    public RecentChatAdapter(Context context, List<RecentChatVO> list) {
        this.mContext = context;
        this.mRecentChatVOList = list;
        initCurrentSelected();
        options = new DisplayImageOptions.Builder()
                .showStubImage(0)
                .showImageForEmptyUri(R.drawable.icon_default_person_small)
                .showImageOnLoading(R.drawable.icon_default_person_small)
                .showImageOnFail(R.drawable.icon_default_person_small)
                .cacheInMemory()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * 更新添加新数据
     */
    public void updateList(ArrayList<RecentChatVO> voList) {
        // Refills the same list object the constructor received. initCurrentSelected then sets the
        // flag of every listed row to false, even for rows that were ticked, while keys of rows no
        // longer listed keep their old value.
        mRecentChatVOList.clear();
        mRecentChatVOList.addAll(voList);
        initCurrentSelected();
    }

    /**
     * 更新选中的数据的状态
     */
    public void updateSelectedUser(ArrayList<SelectBaseVO> checkedListUser) {
        // A null list leaves every flag as it is.
        if (checkedListUser == null) {
            return;
        }

        /**
         * 判断mSlectedMap中的key是否在checkedListUser里出现过，如果出现过，就设置value为true，否则设置为false
         */
        for (Map.Entry<String, Boolean> entry : mSlectedMap.entrySet()) {
            // Only keys already in the map are updated, so checked items with no matching row add
            // nothing. A ContactsInfoVO matches as userId + "user", so user "42" matches "42user".
            // A TalkGroupVO matches as targetId + targetType. Other subtypes never match.
            String key = entry.getKey();

            boolean findIt = false;

            for (SelectBaseVO vo : checkedListUser) {
                if(vo instanceof ContactsInfoVO){
                    if (NMafStringUtils.equals(key, ((ContactsInfoVO) vo).getUserId() + "user")) {
                        findIt = true;
                        break;
                    }
                }else if(vo instanceof TalkGroupVO){
                    TalkGroupVO talkGroup = (TalkGroupVO)vo;
                    if (NMafStringUtils.equals(key, talkGroup.getTargetId() + talkGroup.getTargetType())) {
                        findIt = true;
                        break;
                    }
                }

            }

            if (findIt) {
                // Putting to a key that is already present only replaces its value, so calling it
                // while iterating entrySet does not change the map's structure.
                mSlectedMap.put(key, true);
            } else {
                mSlectedMap.put(key, false);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * 删除选择
     */
    public void removeSelected(SelectBaseVO vo) {
        // The key is target id plus target type. It clears a row only when that equals the row's
        // id plus message type; otherwise a new false entry is added.
        if (vo != null) {
            String key = vo.getTargetId() + vo.getTargetType();
            mSlectedMap.put(key, false);
            notifyDataSetChanged();
        }
    }

    /**
     * 初始化刚如页面时已选择项
     */
    public void initCurrentSelected() {
        // Sets every listed row's flag to false, overwriting earlier values. A null or empty list
        // adds nothing, but the adapter still redraws.
        if (mRecentChatVOList != null && mRecentChatVOList.size() > 0) {
            for (RecentChatVO vo : mRecentChatVOList) {
                String key = vo.getTargetId() + vo.getMsgType();
                mSlectedMap.put(key, false);
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mRecentChatVOList.size();
    }

    @Override
    public Object getItem(int position) {
        return mRecentChatVOList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        RecentChatVO vo = mRecentChatVOList.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.add_layout_item, null);
            holder.civ = (ImageView) convertView.findViewById(R.id.contact_icon);
            holder.tvName = (TextView) convertView.findViewById(R.id.user_name);
            holder.tvDept = (TextView) convertView.findViewById(R.id.user_dept);
            holder.tvPos = (TextView) convertView.findViewById(R.id.user_pos);
            holder.ivAddMem = (ImageView) convertView.findViewById(R.id.iv_addmem);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Plain texts are set first; the search branch below may replace them with highlighted
        // versions.
        holder.tvName.setText(vo.getTargetName());
        holder.tvDept.setText(vo.getDept());
        holder.tvPos.setText(vo.getPos());

        //判断是否为搜索结果
        if (searchResultFlag) {
            String name = vo.getTargetName();
            String operatMobil = vo.getDept();
            String email = vo.getPos();

            holder.tvName.setVisibility(View.VISIBLE);
            holder.tvDept.setVisibility(View.VISIBLE);
            holder.tvPos.setVisibility(View.VISIBLE);

            try{
                //设置名称颜色，以便区分搜索结果
                int start = name.toLowerCase().indexOf(searchStr.toLowerCase());
                if (start > -1) {
                    SpannableStringBuilder style = new SpannableStringBuilder(name);
                    style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.common_text_color_green)), start, start + searchStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tvName.setText(style);
                } else {
                    holder.tvName.setText(name);
                }

                //设置部门
                int operatMobilStart = operatMobil.toLowerCase().indexOf(searchStr.toLowerCase());
                if (operatMobilStart > -1) {
                    SpannableStringBuilder style = new SpannableStringBuilder(operatMobil);
                    style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.common_text_color_green)), operatMobilStart, operatMobilStart + searchStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//setSpan(具体需要改变的颜色,其实位置,结束位置,模式）
                    holder.tvDept.setText(style);
                } else {
                    holder.tvDept.setText(operatMobil);
                }

                //设置职位
                int emailStart = email.toLowerCase().indexOf(searchStr.toLowerCase());
                if (emailStart > -1) {
                    SpannableStringBuilder style = new SpannableStringBuilder(email);
                    style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.common_text_color_green)), emailStart, emailStart + searchStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//setSpan(具体需要改变的颜色,其实位置,结束位置,模式）
                    holder.tvPos.setText(style);
                } else {
                    holder.tvPos.setText(email);
                }
            }catch (Exception e){
                holder.tvDept.setText(operatMobil);
                holder.tvName.setText(name);
                holder.tvPos.setText(email);
                e.printStackTrace();
            }

        } else {
            // Outside search results only the name line is shown.
            holder.tvName.setVisibility(View.VISIBLE);
            holder.tvDept.setVisibility(View.GONE);
            holder.tvPos.setVisibility(View.GONE);
        }

        if (singleMode) {
            holder.ivAddMem.setVisibility(View.GONE);
        } else {
            // In multi mode the current user's own row shows the addmem_noselect icon. Other rows
            // show green when their flag is true and dark otherwise.
            if(NMafStringUtils.equals(UserProfileManager.getInstance().getCurrentUserId(), vo.getTargetId())){
                //不能选择自己
                holder.ivAddMem.setVisibility(View.VISIBLE);
                holder.ivAddMem.setBackgroundResource(R.drawable.addmem_noselect);
            }else{
                holder.ivAddMem.setVisibility(View.VISIBLE);

                String key = vo.getTargetId() + vo.getMsgType();
                if (mSlectedMap != null && mSlectedMap.get(key)) {
                    holder.ivAddMem.setBackgroundResource(R.drawable.addmem_green);
                } else {
                    holder.ivAddMem.setBackgroundResource(R.drawable.addmem_dark);
                }
            }
        }

        //给头像加载图片
        String imgUrl = "";
        // Chooses the avatar URL by message type. "user" uses the target id and "group" uses the
        // discussion group id. "teamGroup" and "groupMeeting" use the avatar field as a user
        // avatar when it is set, or the group avatar when it is not. Any other type keeps the
        // empty URL.
        if (NMafStringUtils.equals(vo.getMsgType(), "user")) {
            imgUrl = UrlConstant.getUserAvatarUrlMiddle(vo.getTargetId());
        } else if (NMafStringUtils.equals(vo.getMsgType(), "group")) {
            imgUrl = UrlConstant.getGroupAvatarUrl(vo.getDiscussionGroupId());
        } else if (NMafStringUtils.equals(vo.getMsgType(), "teamGroup") || NMafStringUtils.equals(vo.getMsgType(), "groupMeeting")) {
            if (NMafStringUtils.isEmpty(vo.getAvatar())) {
                imgUrl = UrlConstant.getGroupAvatarUrl(vo.getDiscussionGroupId());
            } else {
                imgUrl = UrlConstant.getUserAvatarUrlMiddle(vo.getAvatar());
            }
        }

        ImageLoader.getInstance().displayImage(imgUrl, holder.civ, options);

        // The tags are refreshed on every bind so the shared click listener sees this row's entry
        // and icon. They use resource-id keys, separate from the holder stored with
        // setTag(Object).
        convertView.setTag(R.id.tag_msg, vo);
        convertView.setTag(R.id.add_mem_imageview, holder.ivAddMem);
        convertView.setOnClickListener(onItemClickListener);
        return convertView;
    }

    public interface OnItemClickListenerCallBack {
        /**
         * selectFlag is the row's new selected state; singleMode tells whether the tap came in
         * single mode.
         */
        void onRecentItemClickCallBack(RecentChatVO vo, boolean selectFlag, boolean singleMode);
    }

    private class ViewHolder {
        ImageView civ;
        TextView tvName;
        TextView tvDept;
        TextView tvPos;
        ImageView ivAddMem;
    }
}
