/*
 * Binds a grid of gallery entities, each a picture URL with a caption. An entity whose URL is
 * "isAddBtn", in any letter case, marks the add-picture cell. Picture cells show the caption, pick
 * an image-loading helper by whether the URL contains "http", and show a delete icon in delete
 * mode. Deleting removes the entity from mDatas, and RefreshData then puts an add cell back at the
 * end when the grid has room under BusinessPicGalleryFileActivity.MAX_COUNT.
 */
package com.neusoft.business.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.neusoft.R;
import com.neusoft.business.activity.BusinessPicGalleryFileActivity;
import com.neusoft.business.entity.BusinessManuscriptGalleryEntity;
import com.neusoft.common.views.imagefloderloader.utils.CommonAdapter;
import com.neusoft.common.views.imagefloderloader.utils.ViewHolder;
import com.neusoft.im.CCPApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BusinessPicGridAdapter extends CommonAdapter<BusinessManuscriptGalleryEntity> {

    private boolean isDeleteMode = false;

    public BusinessPicGridAdapter(Context context, List<BusinessManuscriptGalleryEntity> dataList, int itemLayoutId) {
        super(context, dataList, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder helper, final BusinessManuscriptGalleryEntity obj) {
        ImageView gridItemDeleteIV = helper.getView(R.id.gridItemDelete);

        if ("isAddBtn".equalsIgnoreCase(obj.getUrl())) {
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.plus_border_normal, (ImageView) helper.getView(R.id.gridItemImage), CCPApplication.bdzhThumbnailOptions);
            helper.setTagByUrl(R.id.gridItemImage, "isAddBtn");
            helper.setVisibilityGone(R.id.gridItemDelete);
            helper.setVisibilityGone(R.id.gridItemContent);
        } else {

            helper.setVisibilityVisible(R.id.gridItemContent);
            helper.setText(R.id.gridItemContent, obj.getComment());

            // A null URL sets neither an image nor a tag.
            if (obj.getUrl() != null && obj.getUrl().contains("http")) {
                helper.setImageByUrlUseKjLib(R.id.gridItemImage, obj.getUrl());
                helper.setTagByUrl(R.id.gridItemImage, obj.getUrl());
            } else if (obj.getUrl() != null) {
                helper.setImageByUrl(R.id.gridItemImage, obj.getUrl());
                helper.setTagByUrl(R.id.gridItemImage, obj.getUrl());
            }


            helper.setVisibilityVisible(R.id.gridItemImage);
            if (isDeleteMode) {
                helper.setVisibilityVisible(R.id.gridItemDelete);
                gridItemDeleteIV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checked again because the listener stays on a recycled view after delete
                        // mode is switched off.
                        if (isDeleteMode) {
                            mDatas.remove(obj);
                            RefreshData();
                        }
                    }
                });
            } else {
                helper.setVisibilityGone(R.id.gridItemDelete);
            }
        }
    }


    public void setDeleteMode(boolean f) {
        isDeleteMode = f;
    }

    // 刷新图片
    private void RefreshData() {

        // An empty list gets no add cell, since there is no last entry to inspect.
        if (!mDatas.isEmpty()) {
            // Adds the add cell only if the last entry isn't one already and the count is below
            // MAX_COUNT; a full grid of MAX_COUNT pictures drops to MAX_COUNT−1 after a delete, so
            // an add cell is appended.
            if (!"isAddBtn".equalsIgnoreCase(mDatas.get(mDatas.size() - 1).getUrl()) && mDatas.size() < BusinessPicGalleryFileActivity.MAX_COUNT) {
                BusinessManuscriptGalleryEntity businessManuscriptGalleryEntity = new BusinessManuscriptGalleryEntity();
                businessManuscriptGalleryEntity.setUrl("isAddBtn");
                mDatas.add(businessManuscriptGalleryEntity);
            }
        }
        notifyDataSetChanged();
    }



}
