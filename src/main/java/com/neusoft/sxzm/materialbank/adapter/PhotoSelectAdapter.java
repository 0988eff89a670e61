/*
 * Binds MaterialBankPhotoEntity items into the photo-selection grid. An item marked isAdd becomes
 * a plus cell. Any other item shows the thumbnail, or else the preview, of its last image version,
 * plus a version-count badge and, when selection is allowed, a checked or unchecked icon. Taps on
 * the image, the plus button and the select icon are registered as child clicks on the
 * BaseQuickAdapter and handled by its listener. isCanSelect is read at bind time only.
 */
package com.neusoft.sxzm.materialbank.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.neusoft.R;
import com.neusoft.contact.GlideApp;
import com.neusoft.http.DamsUrlVerification;
import com.neusoft.sxzm.materialbank.obj.ImageEntitiy;
import com.neusoft.sxzm.materialbank.obj.MaterialBankPhotoEntity;
import com.neusoft.sxzm.materialbank.view.RoundImageView;

import java.util.List;

/**
 * 图片选择的adapter
 */
public class PhotoSelectAdapter extends BaseQuickAdapter<MaterialBankPhotoEntity, BaseViewHolder> {

    // 控制是否可以选择图片的变量，默认可以选择
    private boolean isCanSelect = true;

    public PhotoSelectAdapter(List<MaterialBankPhotoEntity> data) {
        super(R.layout.image_selector_grid_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MaterialBankPhotoEntity item) {
        // 获取相关控件
        ImageView addImage = helper.getView(R.id.add_image); // 添加按钮
        RoundImageView image = helper.getView(R.id.id_item_image); // 图片
        ImageView container = helper.getView(R.id.id_item_select); // 选择模式类型
        RelativeLayout multiVersionNumLayout = helper.getView(R.id.multi_version_num_layout); // 多版本图片
        TextView multiVersionNum = helper.getView(R.id.multi_version_num); // 多版本数量
        helper.addOnClickListener(R.id.id_item_image); // 图片的监听事件
        // The badge is hidden first because a recycled cell may still show the count of its
        // previous photo.
        multiVersionNumLayout.setVisibility(View.GONE);

        if (item.isAdd()) {
            // +按钮
            addImage.setVisibility(View.VISIBLE); // 显示+号
            image.setVisibility(View.GONE); // 不显示图片
            container.setVisibility(View.GONE); // 不显示选择模式类型图标
        } else {
            // 图片数据
            addImage.setVisibility(View.GONE);
            image.setVisibility(View.VISIBLE);
            // The placeholder is set before loading, so a recycled cell never shows an old photo.
            // If neither the thumbnail nor the preview URL exists, nopic stays.
            image.setImageResource(R.drawable.nopic);

            // 有多版本图片时，就取最后一张图，有缩略图取缩略图，没有则取预览图
            if (item.getImages() != null && item.getImages().size() > 0) {
                // The last version is used; with 3 versions the index is 2 and the badge reads
                // "3".
                int num = item.getImages().size() - 1;
                // Each element is cast to ImageEntitiy before its URLs are read.
                if (!TextUtils.isEmpty(((ImageEntitiy) item.getImages().get(num)).getThumbnailUrl())) {
                    GlideApp.with(image.getContext()).load(DamsUrlVerification.getUrl(((ImageEntitiy) item.getImages().get(num))
                            .getThumbnailUrl())).placeholder(R.drawable.loading_pic).error(R.drawable.nopic).into
                            (image);
                } else if (!TextUtils.isEmpty(((ImageEntitiy) item.getImages().get(num)).getPreviewUrl())) {
                    GlideApp.with(image.getContext()).load(DamsUrlVerification.getUrl(((ImageEntitiy) item.getImages().get(num))
                            .getPreviewUrl())).placeholder(R.drawable.loading_pic).error(R.drawable.nopic).into
                            (image);
                }
                // 多版本的数量大于1时，才显示
                if (item.getImages().size() > 1) {
                    // The badge appears only for two or more versions, so a single version shows
                    // no count.
                    multiVersionNumLayout.setVisibility(View.VISIBLE);
                    multiVersionNum.setText("" + item.getImages().size());
                }
            }

            // 通过isCanSelect来判断是否可以选择图片
            if (isCanSelect) {
                // 显示选择模式图标
                container.setVisibility(View.VISIBLE);
                if (item.isCheck()) {
                    // 选中图标
                    container.setImageResource(R.drawable.item_select);
                } else {
                    // 未选中图标
                    container.setImageResource(R.drawable.item_unselect);
                }
            } else {
                // 不用管选择模式图标，无需显示
                container.setVisibility(View.GONE);
            }
        }
        // +按钮和选择图标都需要进行监听
        helper.addOnClickListener(R.id.add_image);
        helper.addOnClickListener(R.id.id_item_select);
    }

    public void setCanSelect(boolean canSelect) {
        // Does not refresh the grid; the select icon changes only when cells are bound again.
        isCanSelect = canSelect;
    }

    public boolean isCanSelect() {
        return isCanSelect;
    }
}
