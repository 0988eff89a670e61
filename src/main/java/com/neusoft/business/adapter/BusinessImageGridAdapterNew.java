/*
 * Binds a grid of image URL strings in which the sentinel string "isAddBtn" marks an add-picture
 * cell instead of a picture. convert gives that cell a plus icon and upload progress or failure
 * overlays. Every other string is loaded with Glide, with a delete icon shown when delete mode is
 * on. The flags set through setDeleteMode, setUploading and setUploadSuccess are read only during
 * convert, so a change appears at the next rebind. A delete click removes the string from mDatas,
 * refreshes the grid, then reports the bound position to the registered listener.
 */
package com.neusoft.business.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.neusoft.R;
import com.neusoft.common.views.imagefloderloader.utils.CommonAdapter;
import com.neusoft.common.views.imagefloderloader.utils.ViewHolder;
import com.neusoft.sxzm.materialbank.view.RoundImageView;

import java.util.List;

public class BusinessImageGridAdapterNew extends CommonAdapter<String> {

    /**
     * Gates both showing the delete icon and acting on its click.
     */
    private boolean isDeleteMode = false;
    /**
     * With this default of false and the success default of true, a fresh adapter shows neither
     * overlay on the add cell.
     */
    private boolean isUploading = false;   //正在上传
    private boolean isUploadSuccess = true;  //上传成功
    private OnItemDeleteClickListener mOnItemDeleteClickListener;

    public BusinessImageGridAdapterNew(Context context, List<String> dataList, int itemLayoutId) {
        super(context, dataList, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder helper, final String obj) {
        ImageView gridItemDeleteIV = helper.getView(R.id.gridItemDelete);

        RoundImageView gridItemImageIV =(RoundImageView) helper.getView(R.id.gridItemImage);

        // obj must be non-null here, since equals is called on it.
        if (obj.equals("isAddBtn")) {
            gridItemImageIV.setImageResource(R.drawable.plus_picture);
            helper.setTagByUrl(R.id.gridItemImage, "isAddBtn");
            helper.setVisibilityGone(R.id.gridItemDelete);
            gridItemImageIV.setBackground(null);
            if(!isUploadSuccess){
                helper.setVisibilityVisible(R.id.uploading_failed_layout);
            }else{
                helper.setVisibilityGone(R.id.uploading_failed_layout);
            }
            if(isUploading) {
                helper.setVisibilityVisible(R.id.uploading_layout);
            }else{
                helper.setVisibilityGone(R.id.uploading_layout);
            }
        } else {

            // Captured at bind time, so the listener reports the position the cell had when bound;
            // for ["a.jpg", "b.jpg", "isAddBtn"], deleting b.jpg reports 1.
            final int layoutPosition = helper.getPosition();
            Glide.with(gridItemImageIV.getContext())
                    .load(obj)
                    .placeholder(R.drawable.loading_pic)
                    .error(R.drawable.nopic)
                    .into(gridItemImageIV);
            helper.setTagByUrl(R.id.gridItemImage, obj);

            helper.setVisibilityVisible(R.id.gridItemImage);
            helper.setVisibilityGone(R.id.uploading_failed_layout);
            helper.setVisibilityGone(R.id.uploading_layout);
            if (isDeleteMode) {
                helper.setVisibilityVisible(R.id.gridItemDelete);
                gridItemDeleteIV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checked again because the listener stays attached to a recycled view
                        // after delete mode is turned off.
                        if (isDeleteMode) {
                            // Removes the first equal string, so with duplicate URLs the earliest
                            // copy goes.
                            mDatas.remove(obj);
                            RefreshData();
                            if(mOnItemDeleteClickListener!=null){
                                mOnItemDeleteClickListener.onItemDeleteClick(layoutPosition);
                            }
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
        notifyDataSetChanged();
    }

    /**
     * Registers the delete listener despite the long-click name; a null listener means the delete
     * callback is skipped.
     */
    public void setOnItemLongClickListener(OnItemDeleteClickListener mOnItemDeleteClickListener) {
        this.mOnItemDeleteClickListener = mOnItemDeleteClickListener;
    }

    public interface OnItemDeleteClickListener {
        void onItemDeleteClick(int position);
    }

    public boolean isUploading() {
        return isUploading;
    }

    public void setUploading(boolean uploading) {
        isUploading = uploading;
    }

    public boolean isUploadSuccess() {
        return isUploadSuccess;
    }

    public void setUploadSuccess(boolean uploadSuccess) {
        isUploadSuccess = uploadSuccess;
    }
}
