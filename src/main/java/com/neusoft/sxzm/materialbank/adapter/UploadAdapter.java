/*
 * Shows upload tasks as rows, one per file entity, each with a local preview, the file name, an
 * error label, a start or pause button and a progress bar built from fragment counts. convert
 * reads only the entity, so a row shows whatever status and counts the entity holds when it is
 * bound. Delete and start/pause taps go back through the adapter's child click listener, leaving
 * the action to the screen that owns the list.
 */
package com.neusoft.sxzm.materialbank.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.neusoft.R;
import com.neusoft.sxzm.upload.obj.BusinessUploadFileEntity;

import java.util.List;

public class UploadAdapter extends BaseQuickAdapter<BusinessUploadFileEntity, BaseViewHolder> {

    public UploadAdapter(List<BusinessUploadFileEntity> data) {
        super(R.layout.upload_list_item, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, BusinessUploadFileEntity item) {
        ImageView imageView = helper.getView(R.id.iv_image);
        TextView textView = helper.getView(R.id.tv_title);
        ImageView deleteImageView = helper.getView(R.id.iv_delete_image);
        ImageView startImageView = helper.getView(R.id.iv_start_image);
        SeekBar uploadProgress = helper.getView(R.id.upload_progress);
        TextView errorText = helper.getView(R.id.tv_error);
        RelativeLayout videoBgLayout = helper.getView(R.id.video_bg_layout);

        // File type 0 hides the video background overlay; any other value shows it.
        if (item.getFileType() == 0) {
            videoBgLayout.setVisibility(View.GONE);
        } else {
            videoBgLayout.setVisibility(View.VISIBLE);
        }

        Glide.with(imageView.getContext()).load("file://" + item.getPicturePath()).error(R.drawable.nopic).into(imageView);
        textView.setText(item.getFileName());

        // status 3: upload failed
        if (item.getUploadStatus() == 3) {
            errorText.setVisibility(View.VISIBLE);
        } else {
            errorText.setVisibility(View.GONE);
        }

        // status 1 or 4: task is running, show the pause icon
        if (item.getUploadStatus() == 1 || item.getUploadStatus() == 4) {
            startImageView.setImageResource(R.drawable.upload_pause);
        } else {
            startImageView.setImageResource(R.drawable.upload_start);
        }
        // The bar counts fragments, not bytes: 10 fragments in all with 4 sent draws it 40% full.
        uploadProgress.setMax(item.getUploadedAllNum());
        uploadProgress.setProgress(item.getUploadedFragmentNum());
        // Disabled so the user cannot drag it; the bar only reports progress.
        uploadProgress.setEnabled(false);

        // Registered on every bind so that reused rows keep reporting taps on these two buttons.
        helper.addOnClickListener(R.id.iv_delete_image);
        helper.addOnClickListener(R.id.iv_start_image);

    }

}
