/*
 * Shows the image thumbnails of one circle list entry in a grid and opens a full-screen viewer
 * when one is tapped. CommonAdapter calls convert for each row with a ViewHolder and the row's
 * ImageEntity. The view is sized, loaded from the thumbnail URL and tagged with the full URL. On
 * click, the full URLs of every entry and the tapped row's position go to PhotoViewActivity.
 */
package com.neusoft.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.neusoft.R;
import com.neusoft.common.activity.PhotoViewActivity;
import com.neusoft.common.entity.ImageEntity;
import com.neusoft.common.views.imagefloderloader.utils.CommonAdapter;
import com.neusoft.common.views.imagefloderloader.utils.ViewHolder;
import com.neusoft.im.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子列表项里面的图片列表。单独的适配器
 */
public class CircleListItemGridImageAdapter extends CommonAdapter<ImageEntity> {

    /**
     * Same list as the inherited mDatas; it is only checked for null before resizing cells.
     */
    private List<ImageEntity> listImageEntity;

    /**
     * When true, each cell is resized to a square that fits four per screen row; false leaves the
     * layout's own size.
     */
    private boolean mFlag;

    private Context mContext;

    public CircleListItemGridImageAdapter(Context context, List<ImageEntity> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
        this.mContext = context;
        this.listImageEntity = mDatas;
        this.mFlag = false;
    }

    public CircleListItemGridImageAdapter(Context context, List<ImageEntity> mDatas, int itemLayoutId, boolean flag) {
        super(context, mDatas, itemLayoutId);
        this.mContext = context;
        this.listImageEntity = mDatas;
        this.mFlag = flag;
    }

    @Override
    public void convert(final ViewHolder helper, ImageEntity item) {
        final ImageView mImageView = helper.getView(R.id.gridItemImage);

        // The cell side is (widthPixels - dip2px(38)) / 4. For example, on a 1080 px wide screen
        // where dip2px(38) gives 114, each side is (1080 - 114) / 4 = 241 px.
        if (listImageEntity != null && mFlag) {
            int heightPix2 = mContext.getResources().getDisplayMetrics().widthPixels;
            mImageView.setLayoutParams(new RelativeLayout.LayoutParams((heightPix2 - DensityUtil.dip2px(38.f)) / 4, (heightPix2 - DensityUtil.dip2px(38.f)) / 4));
        }

        // The grid shows the small thumbnail, while the tag keeps the full-size URL.
        helper.setImageByUrlUseKjLib(R.id.gridItemImage, item.getFileThumbnailUrlPath());
        helper.setTagByUrl(R.id.gridItemImage, item.getFileUrlPath());

        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL list is rebuilt from mDatas at click time, so it matches the list's
                // contents when the tap happens.
                ArrayList<String> it = new ArrayList<String>();
                for (int i = 0; i < mDatas.size(); i++) {
                    it.add(mDatas.get(i).getFileUrlPath());
                }

                Intent intent = new Intent();
                intent.setClass(mContext, PhotoViewActivity.class);
                intent.putStringArrayListExtra("imageArray", it);
                // The viewer receives the tapped row's index as its start position within
                // imageArray.
                intent.putExtra("position", helper.getPosition());
                mContext.startActivity(intent);

            }
        });

    }

}
