/*
 * Backs a ListView of contact rows, each showing an avatar loaded asynchronously from the user id
 * plus name, position and department text. Rows are recycled through convertView, and child views
 * are found through the tag-based cache in ViewHolder. The adapter owns its list: updatAllData
 * copies items into it, and clearData tears the adapter down, after which it holds no data.
 */
package com.neusoft.snap.aisearch.contacts;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.snap.R;
import com.neusoft.snap.adapters.ViewHolder;
import com.neusoft.snap.views.CircleImageView;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 多人联系人信息的适配器
 */

public class MultipleContactsAdapter extends BaseAdapter {
    private Context mContext;
    private List<ContactsInfoVO> mDataList;
    private ImageLoader mImageLoader;
    /**
     * Avatar settings: no stub image while loading, and the default person icon for an empty URL
     * or a failed load. Images are cached in memory and on disk, and decoded with power-of-two
     * subsampling in RGB_565 to cut memory use.
     */
    private DisplayImageOptions optionsAvatar;

    public MultipleContactsAdapter(Context context) {
        this.mContext = context;
        this.mDataList = new ArrayList<>();
        this.mImageLoader = ImageLoader.getInstance();
        optionsAvatar = new DisplayImageOptions.Builder()
                .showStubImage(0)
                .showImageForEmptyUri(R.drawable.icon_default_person_small)
                .showImageOnFail(R.drawable.icon_default_person_small)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        // Needs mDataList to be non-null. clearData sets it to null, so the adapter should be
        // detached from its ListView before clearData is called.
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow a contact when the data is
        // replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.ai_multiple_contacts_item_layout, null);
        }

        ContactsInfoVO dataVO = mDataList.get(position);

        final CircleImageView avatar = ViewHolder.get(convertView, R.id.ai_contact_icon);
        String imgUrl = UrlConstant.getUserAvatarUrlSmall(dataVO.getUserId());
        // The URL is stored on the avatar so the callbacks below can check whether the view has
        // since been recycled for another contact. A late result for an older URL is then dropped
        // instead of painting the wrong face.
        avatar.setTag(imgUrl);
        mImageLoader.displayImage(imgUrl, avatar, optionsAvatar, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingFailed(String imageUrl, View view, FailReason failReason) {
                if (imageUrl.equals(avatar.getTag())) {
                    avatar.setImageResource(R.drawable.icon_default_person_small);
                }
            }

            @Override
            public void onLoadingComplete(String imageUrl, View view, Bitmap loadedImage) {
                if (imageUrl.equals(avatar.getTag())) {
                    avatar.setImageBitmap(loadedImage);
                }
            }
        });

        TextView nameTv = ViewHolder.get(convertView, R.id.ai_contact_name);
        // The null checks let a row layout without these text views still bind without crashing.
        if (nameTv != null) {
            nameTv.setText(dataVO.getUserName());
        }

        TextView posTv = ViewHolder.get(convertView, R.id.ai_contact_pos);
        if (posTv != null) {
            posTv.setText(dataVO.getPos());
        }

        TextView deptTv = ViewHolder.get(convertView, R.id.ai_contact_dept);
        if (deptTv != null) {
            deptTv.setText(dataVO.getDeptInfos());
        }

        return convertView;
    }

    /**
     * 更新适配器数据
     *
     * @param dataList
     */
    public void updatAllData(List<ContactsInfoVO> dataList) {
        // Items are copied in, so later changes to the caller's list do not reach the adapter
        // until the next call. After clearData, mDataList is null and this does nothing.
        if (mDataList != null) {
            mDataList.clear();
            mDataList.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    public List<ContactsInfoVO> getDataList() {
        // Returns the live internal list, not a copy; it is null after clearData.
        return mDataList;
    }

    public void clearData() {
        if (mDataList != null) {
            mDataList.clear();
            // Drops every reference, including the context, so the adapter no longer keeps the
            // activity reachable. A second call finds mDataList null and does nothing.
            mDataList = null;
            mContext = null;
            mImageLoader = null;
            optionsAvatar = null;
        }
    }
}
