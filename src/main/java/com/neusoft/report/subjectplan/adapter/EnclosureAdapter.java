/*
 * Shows attachment tiles in a RecyclerView through BaseMultiItemQuickAdapter, choosing a layout
 * from each entity's item type: video, image, other file, or the add tile. Taps are not handled
 * here: the add area, each preview and each delete button are registered as child clicks, so they
 * reach whatever child click listener the caller sets on the adapter. Previews differ by origin:
 * server items use a stored bitmap or the bean's URL, and local items load their file path or, for
 * other files, a fixed icon. The showClear flag decides on each bind whether delete buttons are
 * visible.
 */
package com.neusoft.report.subjectplan.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.neusoft.R;
import com.neusoft.report.subjectplan.entity.EnclosureEntity;

import java.util.List;

public class EnclosureAdapter extends BaseMultiItemQuickAdapter<EnclosureEntity, BaseViewHolder> {

    private Context context;
    /**
     * Read during convert, so it only affects rows bound after it is set.
     */
    private boolean showClear = false;
    public EnclosureAdapter(List<EnclosureEntity> data, Context context, boolean showClear) {
        super(data);
        this.context = context;
        this.showClear = showClear;

        // 0: 视频, 2: 图片, 3: 其他, 1: 添加按钮
        addItemType(0, R.layout.item_encloure_video);
        addItemType(2, R.layout.item_encloure_image);
        addItemType(3, R.layout.item_encloure_other);
        addItemType(1, R.layout.item_encloure_default);
    }

    /**
     * Does not refresh the list; rows already on screen keep their delete button state until they
     * are rebound, for example after notifyDataSetChanged.
     */
    public void setShowClear(boolean showClear) {
        this.showClear = showClear;
    }

    @Override
    protected void convert(BaseViewHolder helper, EnclosureEntity item) {
        // Item types other than 0 to 3 have no case, so nothing is bound for them.
        switch (item.getItemType()) {
            case 1:
                // The add tile only registers its click area; it loads no image.
                helper.addOnClickListener(R.id.add_image_layout);
                break;
            case 0:
                //设置图片
                helper.addOnClickListener(R.id.video);
                helper.addOnClickListener(R.id.clear);
                final ImageView videoView = helper.getView(R.id.video);
                // For a server video, any Glide load still pending on this recycled view is
                // cleared first so it cannot overwrite the bitmap set next.
                if (item.isServer()) {//来自服务器
                    Glide.with(mContext).clear(videoView);
                    videoView.setImageBitmap(item.getBitmap());
                } else {//来自本地
                    // Loads use the base adapter's mContext rather than the context field;
                    // loading_pic shows while loading and nopic if the load fails.
                    Glide.with(mContext)
                            .load(item.getPicPath())
                            .placeholder(R.drawable.loading_pic)
                            .error(R.drawable.nopic)
                            .into(videoView);
                }
                //设置是否显示删除按钮
                ImageView imageClear = helper.getView(R.id.clear);
                // Set in both branches so a recycled tile never keeps the previous item's
                // visibility.
                if (showClear) {
                    imageClear.setVisibility(View.VISIBLE);
                } else {
                    imageClear.setVisibility(View.GONE);
                }
                break;
            case 2:
                //设置图片
                helper.addOnClickListener(R.id.image);
                helper.addOnClickListener(R.id.clear);
                final ImageView imageView = helper.getView(R.id.image);
                if (item.isServer()) {//来自服务器
                    // Server images load from the attached bean's URL, local ones from the picture
                    // path.
                    Glide.with(mContext)
                            .load(item.getBean().getUrl())
                            .placeholder(R.drawable.loading_pic)
                            .error(R.drawable.nopic)
                            .into(imageView);
                } else {//来自本地
                    Glide.with(mContext)
                            .load(item.getPicPath())
                            .placeholder(R.drawable.loading_pic)
                            .error(R.drawable.nopic)
                            .into(imageView);
                }
                //设置是否显示删除按钮
                ImageView imageClear1 = helper.getView(R.id.clear);
                if (showClear) {
                    imageClear1.setVisibility(View.VISIBLE);
                } else {
                    imageClear1.setVisibility(View.GONE);
                }
                break;
            case 3:
                //设置图片
                helper.addOnClickListener(R.id.other);
                helper.addOnClickListener(R.id.clear);
                final ImageView otherView = helper.getView(R.id.other);
                // A server file previews its bean's URL, while a local file shows the fixed
                // net_warn_icon drawable instead of its own content.
                if (item.isServer()) {//来自服务器
                    Glide.with(mContext)
                            .load(item.getBean().getUrl())
                            .placeholder(R.drawable.loading_pic)
                            .error(R.drawable.nopic)
                            .into(otherView);
                } else {//来自本地
                    Glide.with(mContext)
                            .load(R.drawable.net_warn_icon)
                            .placeholder(R.drawable.loading_pic)
                            .error(R.drawable.nopic)
                            .into(otherView);
                }
                //设置是否显示删除按钮
                ImageView imageClear3 = helper.getView(R.id.clear);
                // Same visibility rule as the video and image tiles, applied per bind.
                if (showClear) {
                    imageClear3.setVisibility(View.VISIBLE);
                } else {
                    imageClear3.setVisibility(View.GONE);
                }
                break;
        }
    }
}
