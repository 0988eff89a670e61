/*
 * Binds team members to item views showing an avatar, the name and a marker for members without IM
 * permission. A member with an empty userId stands for an add entry and shows only an icon. Before
 * each avatar load the image view is tagged with the URI being loaded. The load callbacks apply an
 * image only while that tag still matches, so a recycled view never shows another member's
 * picture.
 */
package com.neusoft.snap.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.snap.R;
import com.neusoft.snap.reponse.team.inner.TeamInfoMember;
import com.neusoft.snap.utils.MessageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

/**
 * 群组详情群人员adapter
 */
public class TeamInfoMemAdapter extends BaseAdapter {
    /**
     * Held by reference from setDataList; null counts as empty in getCount.
     */
    private List<TeamInfoMember> mDataList;
    private LayoutInflater mInflater;
    private ImageLoader mImageLoader;

    public TeamInfoMemAdapter(Context context) {
        mImageLoader = ImageLoader.getInstance();
        mInflater = LayoutInflater.from(context);
    }

    public void setDataList(List<TeamInfoMember> mDataList) {
        this.mDataList = mDataList;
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
        // final so the load listeners below reach the holder of this exact view, which is then
        // checked through its tag.
        final ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_team_info_member_layout, parent, false);
            holder.headIv = (ImageView) view.findViewById(R.id.item_team_mem_info_img);
            holder.nameTv = (TextView) view.findViewById(R.id.item_team_mem_info_name);
            holder.noImPermissionIv = (ImageView) view.findViewById(R.id.im_no_permission_img);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        TeamInfoMember member = mDataList.get(position);
        // An empty or null userId marks the add entry rather than a person; name and permission
        // marker are hidden for it.
        if (TextUtils.isEmpty(member.userId)) { // 加号 + 的情况
            holder.nameTv.setVisibility(View.GONE);
            holder.noImPermissionIv.setVisibility(View.GONE);
            // Clears any background left over from a recycled view.
            holder.headIv.setBackgroundResource(0);
            // The tag is set before loading because both callbacks compare the loaded URI against
            // it.
            holder.headIv.setTag("drawable2131232548");
            mImageLoader.displayImage("drawable2131232548", holder.headIv, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    if (imageUri.equals(holder.headIv.getTag())) {
                        // When the load fails, the add icon is shown instead.
                        holder.headIv.setImageResource(R.drawable.icon_add);
                    }
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (imageUri.equals(holder.headIv.getTag())) {
                        holder.headIv.setImageBitmap(loadedImage);
                    }
                }
            });
        } else { // 正常人员头像
            // Example of the tag check: a view bound to member A is recycled for member B before
            // A's avatar arrives; the tag is now B's URL, so A's callback finds no match and
            // leaves B's image alone.
            String url = UrlConstant.getUserAvatarUrlSmall(member.userId);
            holder.nameTv.setVisibility(View.VISIBLE);
            holder.nameTv.setText(member.name);
            // The marker shows only when MessageUtil reports no IM permission for imPermit; both
            // branches set visibility because rows are reused.
            if (!MessageUtil.haveImPermission(member.imPermit)) { // 无IM权限
                holder.noImPermissionIv.setVisibility(View.VISIBLE);
            } else {
                holder.noImPermissionIv.setVisibility(View.GONE);
            }
            holder.headIv.setBackgroundResource(0);
            holder.headIv.setTag(url);
            mImageLoader.displayImage(url, holder.headIv, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    if (imageUri.equals(holder.headIv.getTag())) {
                        // A failed load falls back to the default small person icon.
                        holder.headIv.setImageResource(R.drawable.icon_default_person_small);
                    }
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (imageUri.equals(holder.headIv.getTag())) {
                        holder.headIv.setImageBitmap(loadedImage);
                    }
                }
            });
        }
        return view;
    }

    static class ViewHolder {
        ImageView headIv;
        TextView nameTv;
        ImageView noImPermissionIv;
    }
}
