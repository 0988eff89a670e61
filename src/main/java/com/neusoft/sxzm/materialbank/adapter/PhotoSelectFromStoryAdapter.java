/*
 * Binds manuscript images into a picker grid through BaseQuickAdapter's convert callback, which
 * runs for each row coming into view and may be handed a reused row. Every row hides the add tile
 * and loads the first non-empty address of the image into the round view. While selection is on,
 * each row also shows a checked or unchecked mark taken from the entity's checked flag. Taps on
 * the image, the add tile and the mark go back through the adapter's child click listener, so the
 * screen holding the list decides what a tap does.
 */
package com.neusoft.sxzm.materialbank.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.neusoft.R;
import com.neusoft.business.entity.BusinessManuscriptImageEntity;
import com.neusoft.sxzm.materialbank.view.RoundImageView;

import java.util.List;

public class PhotoSelectFromStoryAdapter extends BaseQuickAdapter<BusinessManuscriptImageEntity, BaseViewHolder> {

    /**
     * Starts true and is read only in convert; while it is true, every row shows its check mark.
     */
    private boolean isCanSelect = true;

    public PhotoSelectFromStoryAdapter(List<BusinessManuscriptImageEntity> data) {
        super(R.layout.image_selector_grid_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BusinessManuscriptImageEntity item) {
        ImageView add_image_view = helper.getView(R.id.add_image);//添加图片
        RoundImageView image_view = helper.getView(R.id.id_item_image);//显示出的图片

        ImageView image_select = helper.getView(R.id.id_item_select);//选择状态常显勾
        helper.addOnClickListener(R.id.id_item_image);

        // Every row in this grid is a real image, so the add tile is always hidden and the image
        // view always shown.
        add_image_view.setVisibility(View.GONE);
        image_view.setVisibility(View.VISIBLE);


        if (!TextUtils.isEmpty(item.getUrl())) {
            Glide.with(image_view.getContext()).load("https:" + item.getUrl()).placeholder(R.drawable.loading_pic).error(R.drawable.nopic).into(image_view);
        } else if (!TextUtils.isEmpty(item.getPreviewUrl())) {
            Glide.with(image_view.getContext()).load("https:" + item.getPreviewUrl()).placeholder(R.drawable.loading_pic).error(R.drawable.nopic).into(image_view);
        } else if (!TextUtils.isEmpty(item.getThumbnailUrl())) {
            Glide.with(image_view.getContext()).load("https:" + item.getThumbnailUrl()).placeholder(R.drawable.loading_pic).error(R.drawable.nopic).into(image_view);
        } else {
            // Loading a null model still replaces any earlier request on a reused row, and Glide
            // then shows a drawable in place of an image.
            Glide.with(image_view.getContext()).load((String) null).placeholder(R.drawable.loading_pic).error(R.drawable.nopic).into(image_view);
        }

        if (isCanSelect) {
            image_select.setVisibility(View.VISIBLE);
            if (item.isChecked() == true) {//此张图片已被选中
                image_select.setImageResource(R.drawable.item_select);
            } else {//此张图片未被选中
                image_select.setImageResource(R.drawable.item_unselect);
            }
        } else {
            image_select.setVisibility(View.GONE);
        }
        helper.addOnClickListener(R.id.add_image);
        helper.addOnClickListener(R.id.id_item_select);
    }
}
