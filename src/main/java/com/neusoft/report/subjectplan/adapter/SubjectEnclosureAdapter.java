/*
 * Binds SubjectEnclosureEntity attachments to a multi-type RecyclerView list, choosing a row
 * layout from each item's type code. Text, image, audio, video and other rows all report clicks on
 * their content and clear views, and image and video rows also load a thumbnail through Glide with
 * a loading and an error drawable. Whether the clear view is shown follows the mode passed to
 * setType, so setType needs to be called before rows are bound. The add-button row only reports
 * clicks on its add area.
 */
package com.neusoft.report.subjectplan.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.neusoft.R;
import com.neusoft.report.subjectplan.entity.SubjectEnclosureEntity;

import java.util.List;

public class SubjectEnclosureAdapter extends BaseMultiItemQuickAdapter<SubjectEnclosureEntity, BaseViewHolder> {

    public static final int EDIT = 0;
    public static final int DETAIL = 1;

    /**
     * -1 matches neither EDIT nor DETAIL, so until setType is called hideClear leaves the clear
     * view as its layout declares it.
     */
    private int type = -1;
    private Context context;

    /**
     * Affects only rows bound afterwards; rows already on screen keep their clear visibility until
     * they are rebound, for example after notifyDataSetChanged.
     */
    public void setType(int type) {
        this.type = type;
    }


    public SubjectEnclosureAdapter(List<SubjectEnclosureEntity> data, Context context) {
        // Each item's getItemType must return one of the codes registered below so that a layout
        // exists for it.
        super(data);
        this.context = context;
        // item types: 1 text, 2 image, 3 audio, 4 video, 9 other, 0 add button
        addItemType(1, R.layout.item_subject_encloure_text);
        addItemType(2, R.layout.item_subject_encloure_image);
        addItemType(3, R.layout.item_subject_encloure_audio);
        addItemType(4, R.layout.item_subject_encloure_video);
        addItemType(9, R.layout.item_subject_encloure_other);
        addItemType(0, R.layout.item_encloure_default);
    }

    @Override
    protected void convert(BaseViewHolder helper, SubjectEnclosureEntity item) {
        ImageView imageView ;
        switch (item.getItemType()) {
            case 2:
                // Registered ids are reported to the adapter's item-child click listener, so the
                // handler tells opening from removing by view id.
                helper.addOnClickListener(R.id.content);
                helper.addOnClickListener(R.id.clear);
                hideClear(helper);
                imageView = (ImageView) helper.getView(R.id.content);
                ((RequestBuilder) ((RequestBuilder) Glide.with(mContext)
                        .load(item.getBackgroundFileEntity().getFileThumbnail())
                        .placeholder(R.drawable.loading_pic))
                        .error(R.drawable.nopic)).into(imageView);
                break;
            case 3:
                helper.addOnClickListener(R.id.content);
                helper.addOnClickListener(R.id.clear);
                hideClear(helper);
                break;
            case 4:
                helper.addOnClickListener(R.id.content);
                helper.addOnClickListener(R.id.clear);
                hideClear(helper);
                imageView = (ImageView) helper.getView(R.id.content);
                ((RequestBuilder) ((RequestBuilder) Glide.with(mContext)
                        .load(item.getBackgroundFileEntity().getFileThumbnail())
                        .placeholder(R.drawable.loading_pic))
                        .error(R.drawable.nopic)).into(imageView);
                break;
            case 9:
                helper.addOnClickListener(R.id.content);
                helper.addOnClickListener(R.id.clear);
                hideClear(helper);
                break;
            case 1:
                helper.addOnClickListener(R.id.content);
                helper.addOnClickListener(R.id.clear);
                hideClear(helper);
                break;
            case 0:
                // hideClear is not called here, so the add row's layout need not contain a clear
                // view.
                helper.addOnClickListener(R.id.add_image_layout);
                break;
        }
    }


    /**
     * Shows the clear view in EDIT mode and hides it in DETAIL mode; any other type leaves it
     * unchanged, which a recycled row then carries over.
     */
    private void hideClear(BaseViewHolder helper) {
        switch (type) {
            case EDIT:
                helper.getView(R.id.clear).setVisibility(View.VISIBLE);
                break;
            case DETAIL:
                helper.getView(R.id.clear).setVisibility(View.GONE);
                break;
        }
    }

}
