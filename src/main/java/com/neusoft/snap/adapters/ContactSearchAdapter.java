/*
 * Backs a list of contact search results. setData stores the results and the query, and getView
 * builds or reuses a row per contact, tinting the first case-insensitive match of the query in the
 * name, top department, department info and position fields. In select mode every row shares
 * onSelectItemClickListener, which toggles the row's entry in mSlectedMap (user id to checked
 * state) and reports the change through OnSearchContactItemClickListener; otherwise a click opens
 * the contact's detail page. setCurrentSelectedMem, removeSelected and updateSelected bring that
 * map in line with selections made outside this list.
 */
package com.neusoft.snap.adapters;

import android.content.Context;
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
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.MessageUtil;
import com.neusoft.snap.utils.ResourcesUtil;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.SelectBaseVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 搜索结果
 */


public class ContactSearchAdapter extends BaseAdapter {

    /**
     * Query from the last setData call; getView searches each field for it, so a null query sends
     * every row down the plain-text fallback.
     */
    private String mSearchStr;

    private Context mContext;
    /**
     * Starts true, so checkboxes stay hidden until setSingleMode(false) is called.
     */
    private boolean mSingleMode = true;
    /**
     * Fixed at construction; decides whether rows show selection state and whether clicks select
     * or open details.
     */
    private boolean mSelectMode = false;
    /**
     * Keyed by user id. Entries are added or overwritten but never removed, so ids from earlier
     * searches stay in the map across setData calls.
     */
    private HashMap<String, Boolean> mSlectedMap = new HashMap<>();
    private ArrayList<SelectBaseVO> mCurrentSelectMembers = new ArrayList<>();


    private List<ContactsInfoVO> mDataList = new ArrayList<>();
    private OnSearchContactItemClickListener onSearchContactItemClickListener;

    public ContactSearchAdapter(Context context, boolean selectMode) {
        this.mContext = context;
        this.mSelectMode = selectMode;
    }

    /**
     * Copies the list instead of keeping the caller's reference, so later changes to the caller's
     * list do not reach the adapter until setData is called again.
     */
    public void setData(List<ContactsInfoVO> mDataList, String searchStr) {
        mSearchStr = searchStr;
        this.mDataList.clear();
        if (mDataList != null) {
            this.mDataList.addAll(mDataList);
            // Runs only for a non-null list; an empty list leaves the map untouched.
            if(mSelectMode) {
                initCurrentSelected();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Marks every user id in the current results as unchecked, overwriting any earlier true.
     * setData calls this, so checks shown for a new result set must be restored afterwards with
     * setCurrentSelectedMem or updateSelected.
     */
    public void initCurrentSelected() {

        if (this.mDataList != null && this.mDataList.size() > 0) {


            for (ContactsInfoVO contactsInfoVO : this.mDataList) {
                String userId = contactsInfoVO.getUserId();
                mSlectedMap.put(userId, false);
            }
        }
    }

    /**
     * Sets to true each result that the given list contains, using List.contains and so the equals
     * of the objects involved. It never sets entries to false; a null argument leaves the member
     * list empty and skips the refresh.
     */
    public void setCurrentSelectedMem(List<SelectBaseVO> mSelectedVOs) {
        mCurrentSelectMembers.clear();
        if (mSelectedVOs != null) {
            mCurrentSelectMembers.addAll(mSelectedVOs);
            if (this.mDataList != null && this.mDataList.size() > 0) {
                for (ContactsInfoVO contactsInfoVO : this.mDataList) {
                    String userId = contactsInfoVO.getUserId();
                    if (mCurrentSelectMembers.contains(contactsInfoVO)) {
                        mSlectedMap.put(userId, true);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    public void setSingleMode(boolean singleMode) {
        mSingleMode = singleMode;
        notifyDataSetChanged();
    }

    /**
     * Unchecks by the item's target id, which matches a row only when that id equals the key the
     * map uses for the row.
     */
    public void removeSelected(SelectBaseVO selectedVO) {
        if (selectedVO != null) {
            mSlectedMap.put(selectedVO.getTargetId(), false);
            notifyDataSetChanged();
        }
    }


    /**
     * Rewrites every existing key: true if some ContactsInfoVO in the list has that user id, false
     * otherwise. Items of other SelectBaseVO types are ignored, and ids not already in the map are
     * not added.
     */
    public void updateSelected(ArrayList<SelectBaseVO> mSelectedVOs) {
        if (mSelectedVOs == null)
            return;

        Iterator<Map.Entry<String, Boolean>> it = mSlectedMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Boolean> entry = it.next();
            String key = entry.getKey();
            boolean eixStus = false;
            for (SelectBaseVO selectBaseVO : mSelectedVOs) {
                if (selectBaseVO instanceof ContactsInfoVO) {
                    if (TextUtils.equals(key, ((ContactsInfoVO) selectBaseVO).getUserId())) {
                        eixStus = true;
                        break;
                    }
                }
            }
            if (eixStus) {
                // Replacing the value of a key that already exists is not a structural change to
                // the HashMap, so these puts do not break the running entry iterator.
                mSlectedMap.put(key, true);
            } else {
                mSlectedMap.put(key, false);
            }
        }

        notifyDataSetChanged();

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
        // Uses the position as the id, so ids are not stable across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ContactsInfoVO contactsInfoVO = mDataList.get(position);
        ViewHolder viewHolder;
        // Inflates and caches the child views once per new row; recycled rows take their holder
        // back from the plain tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.contact_search_item, null);
            viewHolder = new ViewHolder();
            viewHolder.civ = (ImageView) convertView.findViewById(R.id.departmem_icon);
            viewHolder.noImPermissionIv = (ImageView) convertView.findViewById(R.id.im_no_permission_img);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.user_name);
            viewHolder.tvPos = (TextView) convertView.findViewById(R.id.user_pos);
            viewHolder.tvDept = (TextView) convertView.findViewById(R.id.user_dept);
            viewHolder.tvTopDept = (TextView) convertView.findViewById(R.id.user_top_dept);
            viewHolder.ivSelected = (ImageView) convertView.findViewById(R.id.iv_select);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String userName = contactsInfoVO.getUserName();
        String deptInfo = contactsInfoVO.getDeptInfos();
        String topDept = contactsInfoVO.getTopDept();
        String pos = contactsInfoVO.getPos();
        if (mSelectMode) {
            if (!MessageUtil.haveImPermission(contactsInfoVO.getImPermit())) {
                viewHolder.noImPermissionIv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.noImPermissionIv.setVisibility(View.GONE);
            }

            if (mSingleMode) {
                viewHolder.ivSelected.setVisibility(View.GONE);
            } else {
                viewHolder.ivSelected.setVisibility(View.VISIBLE);
                String userId = contactsInfoVO.getUserId();

                // The signed-in user always gets the non-selectable icon, whatever the map says;
                // the click handler also ignores this row.
                if (TextUtils.equals(UserProfileManager.getInstance().getCurrentUserId(), contactsInfoVO.getUserId())) {
                    viewHolder.ivSelected.setBackgroundResource(R.drawable.addmem_noselect);
                } else {
                    // A user id missing from the map counts as unchecked.
                    if (mSlectedMap.containsKey(userId) && mSlectedMap.get(userId)) {
                        viewHolder.ivSelected.setBackgroundResource(R.drawable.addmem_green);
                    } else {
                        viewHolder.ivSelected.setBackgroundResource(R.drawable.addmem_dark);
                    }
                }
            }
        } else {
            viewHolder.ivSelected.setVisibility(View.GONE);
            viewHolder.noImPermissionIv.setVisibility(View.GONE);
        }


        try {

            // Example: name "Zhang Wei" and query "wei" give start 6, so characters 6 to 9 ("Wei")
            // are tinted. Only the first match in each field is tinted.
            int start = userName.toLowerCase().indexOf(mSearchStr.toLowerCase());

            if (start > -1) {
                SpannableStringBuilder builder = new SpannableStringBuilder(userName);
                ForegroundColorSpan blackSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.common_text_color_green));
                builder.setSpan(blackSpan, start, start + mSearchStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.tvName.setText(builder);
            } else {
                viewHolder.tvName.setText(userName);
            }

            int startTopDept = topDept.toLowerCase().indexOf(mSearchStr.toLowerCase());

            if (startTopDept > -1) {
                SpannableStringBuilder builder = new SpannableStringBuilder(topDept);
                ForegroundColorSpan blackSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.common_text_color_green));
                builder.setSpan(blackSpan, startTopDept, startTopDept + mSearchStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.tvTopDept.setText(builder);
            } else {
                viewHolder.tvTopDept.setText(topDept);
            }

            int startDeptInfo = deptInfo.toLowerCase().indexOf(mSearchStr.toLowerCase());

            if (startDeptInfo > -1) {
                SpannableStringBuilder builder = new SpannableStringBuilder(deptInfo);
                ForegroundColorSpan blackSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.common_text_color_green));
                builder.setSpan(blackSpan, startDeptInfo, startDeptInfo + mSearchStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.tvDept.setText(builder);
            } else {
                viewHolder.tvDept.setText(deptInfo);
            }

            int startPos = pos.toLowerCase().indexOf(mSearchStr.toLowerCase());
            if (startPos > -1) {
                SpannableStringBuilder builder = new SpannableStringBuilder(pos);
                ForegroundColorSpan blackSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.common_text_color_green));
                builder.setSpan(blackSpan, startPos, startPos + mSearchStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.tvPos.setText(builder);
            } else {
                viewHolder.tvPos.setText(pos);
            }
        } catch (Exception e) {
            viewHolder.tvDept.setText(deptInfo);
            viewHolder.tvName.setText(userName);
            viewHolder.tvPos.setText(pos);
            viewHolder.tvTopDept.setText(topDept);
            e.printStackTrace();
        }


        showImageByUrl(contactsInfoVO.getAvatarUrl(), viewHolder.civ);
        //选人模式下 需要设置点击事件
        if (mSelectMode) {
            // Stores the contact and its checkbox under id keys so the one shared listener can
            // find both from the clicked view; the holder stays in the plain tag.
            convertView.setTag(R.id.tag_msg, contactsInfoVO);
            convertView.setTag(R.id.iv_select, viewHolder.ivSelected);
            convertView.setOnClickListener(onSelectItemClickListener);
        } else {
            // A new listener per bind captures this row's contact, so a recycled row opens the
            // contact it currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ContactUtils.ContactDetailInfo contactDetailInfo = new ContactUtils.ContactDetailInfo();
                    contactDetailInfo.setIsFriend(true);
                    contactDetailInfo.setUserId(contactsInfoVO.getUserId());
                    ContactUtils.goToContactDetailInfoPage(mContext, contactDetailInfo);
                }
            });
        }

        return convertView;
    }

    /**
     * Shared by all rows in select mode. Contacts without IM permission only get a toast. In
     * single mode the contact is reported with check false and isSingle true, and the map is not
     * changed. In multi mode the map and icon are updated right away, without
     * notifyDataSetChanged, and the new checked state is reported.
     */
    private final View.OnClickListener onSelectItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ContactsInfoVO contactsInfoVO = (ContactsInfoVO) v.getTag(R.id.tag_msg);
            ImageView ivSelect = (ImageView) v.getTag(R.id.iv_select);

            if(!MessageUtil.haveImPermission(contactsInfoVO.getImPermit())) {
                SnapToast.showToast(mContext, ResourcesUtil.getString(R.string.target_have_no_im_permission_tip));
                return;
            }

            if (mSingleMode) {
                if (onSearchContactItemClickListener != null) {
                    onSearchContactItemClickListener.onSearchContactItemClick(contactsInfoVO, false, mSelectMode, true);
                }
            } else {
                if (TextUtils.equals(UserProfileManager.getInstance().getCurrentUserId(), contactsInfoVO.getUserId())) {
                    return;
                }
                String userId = contactsInfoVO.getUserId();
                if (mSlectedMap.containsKey(userId)) {
                    if (mSlectedMap.get(userId)) {
                        ivSelect.setBackgroundResource(R.drawable.addmem_dark);
                        mSlectedMap.put(userId, false);
                        //取消勾选
                        if (onSearchContactItemClickListener != null) {
                            onSearchContactItemClickListener.onSearchContactItemClick(contactsInfoVO, false, mSelectMode, false);
                        }
                    } else {
                        ivSelect.setBackgroundResource(R.drawable.addmem_green);
                        mSlectedMap.put(userId, true);
                        //选中
                        if (onSearchContactItemClickListener != null) {
                            onSearchContactItemClickListener.onSearchContactItemClick(contactsInfoVO, true, mSelectMode, false);
                        }
                    }
                } else {
                    ivSelect.setBackgroundResource(R.drawable.addmem_green);
                    mSlectedMap.put(userId, true);
                    //选中
                    if (onSearchContactItemClickListener != null) {
                        onSearchContactItemClickListener.onSearchContactItemClick(contactsInfoVO, true, mSelectMode, false);
                    }
                }

            }

        }
    };

    /**
     * Only one listener is kept; a later call replaces it, and null stops click reports.
     */
    public void setOnItemClickListenerCallBack(OnSearchContactItemClickListener listener) {
        onSearchContactItemClickListener = listener;
    }



    /**
     * Glide shows the default avatar while loading, on a load error and when the URL is null.
     */
    private void showImageByUrl(String imgUrl, ImageView iv) {
        GlideApp.with(iv)
                .load(imgUrl)
                .error(R.drawable.icon_default_person_small)
                .placeholder(R.drawable.icon_default_person_small)
                .fallback(R.drawable.icon_default_person_small)
                .into(iv);
    }

    /**
     * Holds the views found once per inflated row so rebinding skips findViewById.
     */
    class ViewHolder {
        ImageView civ;
        ImageView noImPermissionIv;
        TextView tvName;
        TextView tvPos;
        TextView tvDept;
        TextView tvTopDept;
        ImageView ivSelected;
    }


    /**
     * check is the new checked state, isSeleMode the adapter's select mode and isSingle whether
     * the click came in single mode.
     */
    public interface OnSearchContactItemClickListener {
        void onSearchContactItemClick(ContactsInfoVO clickedInfo, boolean check, boolean isSeleMode, boolean isSingle);
    }


}
