/*
 * Binds ImageEntitiy items to the cells of a gallery-editing grid. An item whose source URL is
 * "isAddBtn" is drawn as the add cell; other items show their image, their comment and, in delete
 * mode, a delete icon. Image and comment taps go straight to the callback. A delete tap removes
 * the item from mDatas, refreshes the grid and then reports the removed item. setDeleteMode only
 * changes the flag, so cells already bound keep their icon state until they are bound again.
 */
package com.neusoft.sxzm.materialbank.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.neusoft.R;
import com.neusoft.common.views.imagefloderloader.utils.CommonAdapter;
import com.neusoft.common.views.imagefloderloader.utils.ViewHolder;
import com.neusoft.sxzm.materialbank.obj.ImageEntitiy;
import com.neusoft.sxzm.materialbank.view.RoundImageView;

import java.util.List;

/**
 * 图集编辑界面的图片list-adapter
 */
public class MaterialPicGalleryGridAdapter extends CommonAdapter<ImageEntitiy> {
    /**
     * Used without a null check in every click listener, so the callback given to the constructor
     * must not be null.
     */
    private MaterialPicGalleryColumnGridAdapterCallback mCallback;
    private Context mContext;

    // 是否为删除模式，为true时显示删除图标，可以删除图片
    private boolean isDeleteMode = false;

    /**
     *
     * @param context 上下文
     * @param mDatas 需要显示的list数据
     * @param layoutId 布局id
     * @param callback adapter的回调
     */
    public MaterialPicGalleryGridAdapter(Context context, List<ImageEntitiy> mDatas,
                                         final int layoutId, MaterialPicGalleryColumnGridAdapterCallback callback) {
        super(context, mDatas, layoutId);
        mContext = context;
        mCallback = callback;
    }

    /**
     * Listeners are set again on every bind because cells are recycled; each listener captures the
     * item of the current row.
     */
    @Override
    public void convert(ViewHolder helper, final ImageEntitiy item) {
        // 获取相关的控件，包含上面的控件，以及删除图标，备注图片
        ImageView gridItemDelete = (ImageView) helper.getView(R.id.gridItemDelete);
        TextView txtComment = (TextView) helper.getView(R.id.txt_comment);
        RelativeLayout relativeLayoutComment = (RelativeLayout) helper.getView(R.id.relativeLayout_comment);
        RoundImageView gridItemImage = (RoundImageView) helper.getView(R.id.gridItemImage);

        // 备注一栏可以点击
        relativeLayoutComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onPicCommentItemClick(item);
            }
        });

        // 图片的点击事件
        gridItemImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onPicItemClick(item);
            }
        });

        // The add cell is found by this literal in sourceUrl, and calling equals on the literal
        // also handles a null URL.
        if ("isAddBtn".equals(item.getSourceUrl())) {
            // +号按钮，显示添加图片，不能进行删除
            gridItemImage.setImageResource(R.drawable.plus_picture);
            // Tags the add cell with the same literal, so code that reads the tag can tell it
            // apart from a real image.
            helper.setTagByUrl(R.id.gridItemImage, "isAddBtn");
            helper.setVisibilityGone(R.id.gridItemDelete);
            //备注一栏显示添加备注
            txtComment.setText(R.string.bussiness_pic_gallery_grid_item_comment_input_hint);
        } else {
            // 非+号图片，要进行后续处理判断
            // 如果是本地文件，表示还未上传到服务器，使用KJlib加载
            if (item.getSourceUrl().startsWith("file:")) { // 本地文件
                helper.setImageByUrlUseKjLib(R.id.gridItemImage, item.getSourceUrl());
                helper.setVisibilityGone(R.id.uploading_layout);
            } else if (!item.getSourceUrl().contains("http")) { // 服务器文件
                Glide.with(gridItemImage.getContext()).load("https://edit.newsroom.example" + item.getSourceUrl()).placeholder
                        (R.drawable.loading_pic).error(R.drawable.nopic).into(gridItemImage);
                helper.setVisibilityGone(R.id.uploading_layout);
            } else { // 完整网络地址
                Glide.with(gridItemImage.getContext()).load(item.getSourceUrl()).placeholder
                        (R.drawable.loading_pic).error(R.drawable.nopic).into(gridItemImage);
                helper.setVisibilityGone(R.id.uploading_layout);
            }
            // The tag holds the raw sourceUrl, not the host-prefixed form used for loading.
            helper.setTagByUrl(R.id.gridItemImage, item.getSourceUrl()); // 设置图片的地址
            helper.setVisibilityVisible(R.id.gridItemImage); // 显示图片

            // Icon visibility is decided at bind time from the current flag.
            if (isDeleteMode) { // 删除模式
                // 因为需要对图集中的图片进行删除，所以需要显示删除的图标
                helper.setVisibilityVisible(R.id.gridItemDelete);

                // The flag is checked again inside the click because delete mode may have been
                // switched off after this cell was bound.
                gridItemDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 只有在isDeleteMode为true的时候，才需要进行删除操作
                        if (isDeleteMode) {
                            // 删除对应的item，然后重新刷新list
                            mDatas.remove(item);
                            RefreshData();
                            // 需要通过callback告知使用该adapter的类，该张图已被删除
                            mCallback.onPicDeleteItemClick(item);
                        }
                    }
                });
            } else {
                // 不用管删除了
                helper.setVisibilityGone(R.id.gridItemDelete);
            }

            // 填入备注，没有备注则显示添加备注
            if (!TextUtils.isEmpty(item.getComment())) {
                txtComment.setText(item.getComment());
            } else {
                txtComment.setText(R.string.bussiness_pic_gallery_grid_item_comment_input_hint);
            }
        }
    }

    /**
     * 设置是否是删除模式
     * @param deleteMode 是否是删除模式，true:删除模式，false:查看模式
     */
    public void setDeleteMode(boolean deleteMode) {
        // Does not refresh the grid; visible cells change only when they are bound again.
        isDeleteMode = deleteMode;
    }

    private void RefreshData() {
        notifyDataSetChanged();
    }

    /**
     * 图片的adapter回调类
     */
    public interface MaterialPicGalleryColumnGridAdapterCallback {
        void onPicDeleteItemClick(ImageEntitiy item); // 图片删除操作

        void onPicItemClick(ImageEntitiy item); // 图片点击操作

        void onPicCommentItemClick(ImageEntitiy item); // 备注点击操作
    }
}
