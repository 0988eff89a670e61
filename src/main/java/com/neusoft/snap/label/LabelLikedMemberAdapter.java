/*
 * Shows the users who liked a label as list rows, each with an avatar and a name. setDataList
 * replaces the adapter's own list and refreshes it. getView then binds each row, loading the small
 * avatar by user id through the shared ImageLoader. It also attaches the user to the row, so the
 * one shared click listener can open that user's contact detail page.
 */
package com.neusoft.snap.label;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.views.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 点赞用户展示
 */

public class LabelLikedMemberAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Rows owned by the adapter. The list starts empty and is only replaced through setDataList,
     * so getItem and getView index into it.
     */
    private List<LabelLikedVO.LikedUser> mDataList = new ArrayList<>();
    private ImageLoader mImageLoader;

    public LabelLikedMemberAdapter(Context context) {
        super();
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mImageLoader = ImageLoader.getInstance();
    }

    /**
     * Copies the given users into the owned list instead of keeping the caller's list, then asks
     * attached views to redraw. A null argument makes addAll throw.
     */
    public void setDataList(List<LabelLikedVO.LikedUser> likedUserList) {
        mDataList.clear();
        mDataList.addAll(likedUserList);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (mDataList == null) {
            return 0;
        }
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A row is inflated only when no recycled view is offered. Otherwise the holder saved in
        // the view's default tag is reused, which avoids repeated findViewById calls.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_label_liked_user_layout, parent, false);
            viewHolder.headIv = (CircleImageView) convertView.findViewById(R.id.item_team_mem_info_img);
            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.item_team_mem_info_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        LabelLikedVO.LikedUser likedUser = mDataList.get(position);
        String imgUrl = UrlConstant.getUserAvatarUrlSmall(likedUser.getId());
        viewHolder.nameTv.setVisibility(View.VISIBLE);
        viewHolder.nameTv.setText(likedUser.getName());
        viewHolder.headIv.setBackgroundResource(0);
        // The URL tag records which request this avatar view currently belongs to. The callbacks
        // below compare against it, so a slow load for an earlier row cannot paint over a recycled
        // view that now shows another user.
        viewHolder.headIv.setTag(imgUrl);
        mImageLoader.displayImage(imgUrl, viewHolder.headIv, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // On failure the default person icon is shown, but only if the view still expects
                // this URL.
                if (imageUri.equals(viewHolder.headIv.getTag())) {
                    viewHolder.headIv.setImageResource(R.drawable.icon_default_person_small);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (imageUri.equals(viewHolder.headIv.getTag())) {
                    viewHolder.headIv.setImageBitmap(loadedImage);
                }
            }
        });

        // The user is stored under a separate key because the default tag already holds the
        // ViewHolder.
        convertView.setTag(R.id.tag_msg, likedUser);
        // One listener instance serves every row and reads the user back from the clicked view.
        convertView.setOnClickListener(onItemClickListener);
        return convertView;
    }

    /**
     * 点赞用户点击事件
     */
    private final View.OnClickListener onItemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            LabelLikedVO.LikedUser likedUser = (LabelLikedVO.LikedUser) view.getTag(R.id.tag_msg);
            if (likedUser != null) {
                //去往通讯录个人资料详情页面
                ContactUtils.ContactDetailInfo contactDetailInfo = new ContactUtils.ContactDetailInfo();
                contactDetailInfo.setUserId(likedUser.getId());
                // The detail page is always opened as a non-friend contact, keyed only by the
                // liked user's id.
                contactDetailInfo.setIsFriend(false);
                ContactUtils.goToContactDetailInfoPage(mContext, contactDetailInfo);
            }
        }
    };

    static class ViewHolder {
        TextView nameTv;
        CircleImageView headIv;
    }
}
