/*
 * Binds each BusinessUploadFileEntity to a photo upload cell. The cell shows a thumbnail loaded
 * from getPicturePath, a progress bar of uploaded fragments against the total, and upload and
 * delete buttons whose visibility follows the upload status. Clicks on delete, the icon and upload
 * are registered as child clicks for the adapter's child-click listener to handle.
 */
package com.neusoft.sxzm.upload.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.neusoft.R;
import com.neusoft.sxzm.upload.obj.BusinessUploadFileEntity;
import com.neusoft.sxzm.upload.utils.GlideLoader;

import java.util.List;

public class PhotoUploadAdapter extends BaseQuickAdapter<BusinessUploadFileEntity, BaseViewHolder> {

    private Context mContext;

    public PhotoUploadAdapter(List<BusinessUploadFileEntity> data,Context mContext) {
        super(R.layout.item_photo_upload_layout, data);
        this.mContext = mContext;
    }

    @Override
    protected  void convert(BaseViewHolder helper, BusinessUploadFileEntity item) {
        // A new GlideLoader is created on every bind, with record_bg passed alongside the picture
        // path.
        GlideLoader uilImageLoader = new GlideLoader(mContext);

        uilImageLoader.loadImage(((ImageView) helper.getView(R.id.iv_icon)), item.getPicturePath(), R.drawable.record_bg);
        ImageView deleteBtn = helper.getView(R.id.iv_delete);
        helper.addOnClickListener(R.id.iv_delete);
        helper.addOnClickListener(R.id.iv_icon);
        // Non-recyclable holders are not reused for other rows, so each row keeps its own views,
        // at the cost of more views for long lists.
        helper.setIsRecyclable(false);
        ProgressBar progressBar = helper.getView(R.id.upload_progress);
        // The bar uses fragment counts as its units. For example, a max of 10 with progress 3
        // shows 30% filled.
        progressBar.setMax(item.getUploadedAllNum());
        progressBar.setProgress(item.getUploadedFragmentNum());
        ImageView uploadBtn = helper.getView(R.id.upload_btn);
        // Status 0 shows both upload and delete. Any other status hides upload, and delete then
        // stays visible only while isAlreadyUpload is false.
        if(item.getUploadStatus() == 0){
            uploadBtn.setVisibility(View.VISIBLE);
            deleteBtn.setVisibility(View.VISIBLE);
        }
        else{
            uploadBtn.setVisibility(View.GONE);
            if(item.isAlreadyUpload()){
                deleteBtn.setVisibility(View.GONE);
            }
            else{
                deleteBtn.setVisibility(View.VISIBLE);
            }
        }

        helper.addOnClickListener(R.id.upload_btn);

    }
}
