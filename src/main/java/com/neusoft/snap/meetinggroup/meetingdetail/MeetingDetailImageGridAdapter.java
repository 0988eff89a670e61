/*
 * Backs a grid of meeting pictures. Each cell loads an image with Universal Image Loader from a
 * URL built from the item's uid, and tapping a cell opens ImagePagerActivity with a URL array and
 * the tapped index. Two URL lists come from the same uid data. The cell URL is built in getView
 * through getPanGroupImageUrl, while mImageUrlList is rebuilt by updatData through
 * getPanGroupActualImageUrl and feeds the pager. clearResources drops both lists and the context.
 */
package com.neusoft.snap.meetinggroup.meetingdetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.ImagePagerActivity;
import com.neusoft.snap.adapters.ViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class MeetingDetailImageGridAdapter extends BaseAdapter {

    private Context mContext;

    private List<MeetingDetailImgeInfo> mDataList;

    /**
     * Kept in the same order as mDataList, so index i here belongs to the cell at position i; it
     * stays null until the first updatData.
     */
    private List<String> mImageUrlList;

    private DisplayImageOptions optionsAvatar;

    public MeetingDetailImageGridAdapter(Context context) {

        mContext = context;
        mDataList = new ArrayList<>();
        // Shows icon_meeting while loading, for an empty URL and on failure. Bitmaps are cached in
        // memory only, decoded at a power-of-two sample size, and stored as RGB_565, which uses
        // two bytes per pixel instead of four.
        optionsAvatar = new DisplayImageOptions.Builder()
                .showStubImage(0)
                .showImageForEmptyUri(R.drawable.icon_meeting)
                .showImageOnFail(R.drawable.icon_meeting)
                .showImageOnLoading(R.drawable.icon_meeting)
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = View.inflate(mContext,
                    R.layout.adapter_meeting_detail_pic, null);
        }

        final MeetingDetailImgeInfo imageInfo = mDataList.get(position);
        ImageView pictureIv = ViewHolder.get(convertView,
                R.id.meeting_detail_pic_iv);

        String imageUrl = UrlConstant.getPanGroupImageUrl(imageInfo
                .getUid());
        final ImageView fileIv = pictureIv;
        // The URL is stored as the view's tag so the callbacks below can tell whether this
        // recycled view still wants the image that just arrived; a late result for an earlier
        // position is ignored.
        fileIv.setTag(imageUrl);
        ImageLoader.getInstance().displayImage(imageUrl, fileIv,
                optionsAvatar, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {

                        if (imageUri.equals(fileIv.getTag())) {
                            fileIv.setBackgroundResource(R.drawable.icon_meeting);
                        }
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {

                        if (imageUri.equals(fileIv.getTag())) {
                            fileIv.setImageBitmap(loadedImage);
                        }
                    }

                });

        // Example: with three images, tapping the second cell sends a three-element URL array and
        // position 1, and the pager loads that entry itself.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ImagePagerActivity.class);
                //点击界面后，把图片的uri信息传递给下一个界面，然后资源去下个界面加载
                intent.putExtra("image_urls",
                        mImageUrlList.toArray(new String[mImageUrlList.size()]));
                intent.putExtra("position", position);
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * 获取当前的pan的图片实际url地址
     */
    private List<String> getImageUrlList() {
        List<String> imageUrlList = new ArrayList<String>();
        for (MeetingDetailImgeInfo info : mDataList) {
            String imageUrl = UrlConstant.getPanGroupActualImageUrl(info
                    .getUid());
            imageUrlList.add(imageUrl);
        }
        return imageUrlList;
    }

    /**
     * 更新数据
     */
    public void updatData(List<MeetingDetailImgeInfo> list) {
        if (null != mDataList) {
            mDataList.clear();
            mDataList.addAll(list);
            this.notifyDataSetChanged();
            // Built right after the rows change. Before any updatData the data list is empty, so
            // no cell exists whose click would read a null mImageUrlList.
            mImageUrlList = getImageUrlList();
        }
    }

    /**
     * 清空数据资源
     */
    public void clearResources() {
        // Once cleared, updatData finds mDataList null and returns without effect.
        if (null != mDataList) {
            mDataList.clear();
            mDataList = null;
        }
        if (null != mImageUrlList) {
            mImageUrlList.clear();
            mImageUrlList = null;
        }

        mContext = null;
    }
}
