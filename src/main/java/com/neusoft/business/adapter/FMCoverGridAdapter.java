/*
 * Grid of cover images for a BaseQuickAdapter, loaded with Glide from the preview URL when present
 * and the full URL otherwise. The image and its delete button are both registered as child click
 * targets, so clicks reach the adapter's child click listener.
 */
package com.neusoft.business.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.neusoft.R;
import com.neusoft.business.entity.BusinessCoverEntityNew;

import java.util.List;

/**
 * 封面图片九宫格，点击图片或删除按钮通过 OnItemChildClickListener 回调
 */
public class FMCoverGridAdapter extends BaseQuickAdapter<BusinessCoverEntityNew, BaseViewHolder> {

    private boolean isDeleteMode = false;

    public FMCoverGridAdapter(List<BusinessCoverEntityNew> data) {
        super(R.layout.circle_clue_send_grid_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BusinessCoverEntityNew item) {
        // A null or empty preview URL falls back to getUrl.
        String url = TextUtils.isEmpty(item.getPreviewUrl()) ? item.getUrl() : item.getPreviewUrl();
        ImageView image = helper.getView(R.id.gridItemImage);
        Glide.with(mContext).load("https:" + url).placeholder(R.drawable.loading_pic).error(R.drawable.nopic).into(image);
        helper.setGone(R.id.gridItemDelete, isDeleteMode);
        helper.addOnClickListener(R.id.gridItemImage);
        helper.addOnClickListener(R.id.gridItemDelete);
    }

    /**
     * Affects only rows bound afterwards; visible rows change after notifyDataSetChanged.
     */
    public void setDeleteMode(boolean deleteMode) {
        isDeleteMode = deleteMode;
    }
}
