/*
 * Shows one group's images as a grid of thumbnails and opens a full-screen pager at the tapped
 * image. Each image URL is built from the file-server base, the image id and the stored tenant id,
 * both for the thumbnail and for the pager's list. The two formats must stay identical for the
 * pager to show the same images as the grid.
 */
package com.neusoft.snap.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.ImagePagerActivity;
import com.neusoft.snap.activities.onlinedisk.GroupImageActivity.ImageVO;
import com.neusoft.snap.utils.SharePreUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class ImageGridViewAdapter extends BaseAdapter {

    /* 当前环境 */
    private Context mContext;
    /**
     * Held by reference; null gives an empty grid.
     */
    private ArrayList<ImageVO> mList;
    private DisplayImageOptions optionsReceived;

    public ImageGridViewAdapter(Context context, ArrayList<ImageVO> list) {
        this.mContext = context;
        this.mList = list;
        // A transparent stub shows while an image loads, and a default message image appears for
        // empty URLs or failures.
        optionsReceived = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.tranparent)
                .showImageForEmptyUri(R.drawable.msg_image_default)
                .showImageOnFail(R.drawable.msg_image_default).cacheInMemory()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        if (mList == null) {
            return null;
        }
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_gridview_group_image, viewGroup, false);
            viewHolder.image = (ImageView) view.findViewById(R.id.gridview_item_image);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        if (mList != null) {
            ImageVO imageVO = mList.get(i);
            if (viewHolder.image != null) {
                // The image id goes into the path and the tenant id into the query string; the
                // tenant id is read again on every bind.
                String url = UrlConstant.getFileUrl() + "image/obtain/" + imageVO.getId() + "?tenantId=" + SharePreUtil.getInstance().getTenantId();
                ImageLoader.getInstance().displayImage(url, viewHolder.image, optionsReceived);
                // The listener is set on every bind, so the captured index i matches the image
                // this recycled view now shows.
                viewHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext,
                                ImagePagerActivity.class);
                        // Rebuilds the URLs for the whole group at tap time, in list order, so
                        // index i in the array is the tapped image. For example, tapping the
                        // second of three images sends three URLs and position 1.
                        List<String> imageUrls = new ArrayList<String>();
                        for (ImageVO imageVO : mList) {
                            String imageUrl = UrlConstant.getFileUrl() + "image/obtain/" + imageVO.getId() + "?tenantId=" + SharePreUtil.getInstance().getTenantId();
                            imageUrls.add(imageUrl);
                        }
                        String[] imgUrls = imageUrls
                                .toArray(new String[mList.size()]);
                        intent.putExtra("image_urls", imgUrls);
                        intent.putExtra("position", i);
                        mContext.startActivity(intent);
                    }
                });
            }
        }
        return view;
    }

    private class ViewHolder {
        ImageView image;
    }

}
