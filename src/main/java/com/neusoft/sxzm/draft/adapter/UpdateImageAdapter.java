/*
 * Binds pending-upload entries to rows with a preview from the local file, the file name, and a
 * progress bar counted in uploaded fragments. Only upload status 3 shows the error text and the
 * start icon. The delete and start icons are registered as child-click targets, so the owning
 * screen handles removing or restarting an upload.
 */
package com.neusoft.sxzm.draft.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.neusoft.R;
import com.neusoft.sxzm.upload.obj.BusinessUploadFileEntity;

import java.util.List;

public class UpdateImageAdapter extends BaseQuickAdapter<BusinessUploadFileEntity, BaseViewHolder> {

    public UpdateImageAdapter(List<BusinessUploadFileEntity> data) {
        super(R.layout.upload_image_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BusinessUploadFileEntity item) {
        ImageView imageView = helper.getView(R.id.iv_image);
        TextView titleTv = helper.getView(R.id.tv_title);
        ImageView useIv = helper.getView(R.id.iv_delete_image);
        ImageView useOpen = helper.getView(R.id.iv_start_image);
        SeekBar progressBar = helper.getView(R.id.upload_progress);
        TextView tv_error = helper.getView(R.id.tv_error);
        Glide.with(imageView.getContext())
                .load("file://" + item.getPicturePath())
                .error(R.drawable.nopic)
                .into(imageView);
        titleTv.setText(item.getFileName());
        // Status 3 shows the error text and the start icon. Every other status hides both with
        // INVISIBLE rather than GONE, so the row keeps its space and layout.
        if (item.getUploadStatus() == 3){
            tv_error.setVisibility(View.VISIBLE);
            if (useOpen.getVisibility() != View.VISIBLE){
                useOpen.setVisibility(View.VISIBLE);
            }
        } else {
            if (useOpen.getVisibility() == View.VISIBLE){
                useOpen.setVisibility(View.INVISIBLE);
            }
            tv_error.setVisibility(View.INVISIBLE);
        }
        // The maximum is set before the progress so the value isn't clamped against a previous
        // row's maximum. For example, 3 of 12 fragments fills a quarter of the bar.
        progressBar.setMax(item.getUploadedAllNum());
        progressBar.setProgress(item.getUploadedFragmentNum());
        helper.addOnClickListener(R.id.iv_delete_image);
        helper.addOnClickListener(R.id.iv_start_image);
    }
}
