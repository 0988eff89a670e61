/*
 * Feeds a sectioned list in which each ExpertGroupVO is a section with a name header and each
 * expert in it is a row showing name, position, department and avatar. updateDatas replaces the
 * contents of the adapter's own list in place and notifies the list view. Rows load avatars
 * through Universal Image Loader and tag the image view with its URL so that results arriving
 * after the row is recycled are dropped. Tapping a row opens the contact detail screen with the
 * expert's user id.
 */
package com.neusoft.snap.contact.expert;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.snap.R;
import com.neusoft.snap.contact.contactinfo.ContactDetailInfoActivity;
import com.neusoft.snap.views.CircleImageView;
import com.neusoft.snap.views.SectionedBaseAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 专家列表Adapter
 */

public class ExpertListAdapter extends SectionedBaseAdapter {

    private Context mContext;
    /**
     * Created once in the constructor and never reassigned, so the null check in updateDatas
     * always passes; callers' elements are copied in, so later changes to the caller's list do not
     * show up here.
     */
    private List<ExpertGroupVO> mDataList;
    private DisplayImageOptions optionsAvatar;

    public ExpertListAdapter(Context context) {
        this.mContext = context;
        this.mDataList = new ArrayList<>();

        // A stub resource of 0 shows no placeholder while loading, and an empty URI or a failed
        // load shows the default person icon; images are cached in memory and on disk, downsampled
        // by powers of two and decoded as RGB_565, which has no alpha channel.
        optionsAvatar = new DisplayImageOptions.Builder()
                .showStubImage(0)
                .showImageForEmptyUri(R.drawable.icon_default_person_small)
                .showImageOnFail(R.drawable.icon_default_person_small).cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    public void updateDatas(List<ExpertGroupVO> list) {
        // A null argument would make addAll throw only after the old data has already been
        // cleared.
        if (mDataList != null) {
            mDataList.clear();
            mDataList.addAll(list);
            notifyDataSetChanged();
        }

    }

    //   获取某个item
    @Override
    public Object getItem(int groupPosition, int childPosition) {
        // Returns the boxed child index rather than the expert, so code that needs the ExpertVO
        // must read it from mDataList.
        return childPosition;
    }

    @Override
    public long getItemId(int groupPosition, int childPosition) {
        return childPosition;
    }


    @Override
    public int getSectionCount() {
        return mDataList.size();
    }

    @Override
    public int getCountForSection(int section) {

        // The guard only covers an empty list; a section index at or beyond the list size would
        // still throw.
        if (!mDataList.isEmpty()) {
            return mDataList.get(section).getExpertList().size();
        }
        return 0;
    }

    //设置分组中的专家条目
    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_expert_list,
                    parent, false);
            holder.ivExpertAvatar = (CircleImageView) convertView.findViewById(R.id.expert_img);
            holder.tvExpertName = (TextView) convertView.findViewById(R.id.expert_name);
            holder.tvExpertPos = (TextView) convertView.findViewById(R.id.expert_pos);
            holder.tvExpertDept = (TextView) convertView.findViewById(R.id.expert_dept);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ExpertVO expert = (ExpertVO) mDataList.get(section).getExpertList().get(position);
        holder.tvExpertName.setText(expert.getUserName());
        holder.tvExpertPos.setText(expert.getPos());
        holder.tvExpertDept.setText(expert.getDept());

        // 设置头像
        String headUrl = UrlConstant.getUserAvatarUrlMiddle(expert
                .getUserId());
        final CircleImageView ivAvatar = holder.ivExpertAvatar;
        // The view is tagged with the URL it should show now; when a recycled row is rebound to
        // another expert the tag changes, and both listeners below ignore results whose URI no
        // longer matches.
        ivAvatar.setTag(headUrl);
        // For an empty URL no request is made at all.
        if (!TextUtils.isEmpty(headUrl)) {
            ImageLoader.getInstance().displayImage(headUrl, ivAvatar, optionsAvatar, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    String curUrl = imageUri;
                    // Only a view that still wants this URI gets the default icon, so a late
                    // failure cannot overwrite a newer expert's avatar.
                    if (curUrl.equals(ivAvatar.getTag())) {
                        ivAvatar.setImageResource(R.drawable.icon_default_person_small);
                    }
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    String curUrl = imageUri;
                    if (curUrl.equals(ivAvatar.getTag())) {
                        ivAvatar.setImageBitmap(loadedImage);
                    }
                }
            });
        }

        // The listener is replaced on every bind, so a recycled row opens the expert currently
        // bound to it, passed under the "userId" extra.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ContactDetailInfoActivity.class);
                intent.putExtra("userId", expert.getUserId());
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    //   设置分组的条目
    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        // The header layout depends on the row count: a section with no experts gets the empty
        // header layout and shows no group name. Headers are inflated fresh on every call, and the
        // passed convertView is never reused.
        if (getCountForSection(section) > 0) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.groups_list_head,
                    parent, false);
            TextView tv_section_name = (TextView) convertView
                    .findViewById(R.id.group_head_name);
            tv_section_name.setText(mDataList.get(section).getGroupName());
        } else {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.groups_list_null_head,
                    parent, false);
        }
        return convertView;
    }

    /**
     * Caches the four child views so that findViewById runs only when a row is inflated, not on
     * every bind.
     */
    class ViewHolder {
        CircleImageView ivExpertAvatar;
        TextView tvExpertName;
        TextView tvExpertPos;
        TextView tvExpertDept;
    }
}
