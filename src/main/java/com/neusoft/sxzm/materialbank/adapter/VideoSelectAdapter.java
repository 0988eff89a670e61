/*
 * Binds material-bank videos into a selection grid through BaseQuickAdapter's convert. An entity
 * flagged as add becomes an add tile. Any other entity shows its cover, a play or converting icon,
 * and, while selection is on, a check mark taken from its check flag. setCanSelect turns the mark
 * on or off for the whole grid. Taps on the cover, the add tile and the mark go to the adapter's
 * child click listener.
 */
package com.neusoft.sxzm.materialbank.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.neusoft.R;
import com.neusoft.contact.GlideApp;
import com.neusoft.sxzm.materialbank.obj.MaterialBankVideoEntity;
import com.neusoft.sxzm.materialbank.view.RoundImageView;

import java.util.List;

public class VideoSelectAdapter extends BaseQuickAdapter<MaterialBankVideoEntity, BaseViewHolder> {

    /**
     * Shared by all rows; true until setCanSelect changes it.
     */
    private boolean isCanSelect = true;

    public VideoSelectAdapter(List<MaterialBankVideoEntity> data) {
        super(R.layout.video_selector_grid_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MaterialBankVideoEntity item) {
        ImageView add_image_view = helper.getView(R.id.add_image);//添加视频
        RoundImageView image_view = helper.getView(R.id.id_item_image);//显示出的视频
        ImageView image_select = helper.getView(R.id.id_item_select);//选择状态常显勾
        ImageView image_play = helper.getView(R.id.id_item_play);//点击播放按钮
        // An add entity shows only the add tile; cover, check mark and play icon setup are
        // skipped.
        if (item.isAdd()) {
            add_image_view.setVisibility(View.VISIBLE);
            image_view.setVisibility(View.GONE);
            image_select.setVisibility(View.GONE);
        } else {
            add_image_view.setVisibility(View.GONE);
            image_view.setVisibility(View.VISIBLE);
            // The cover is reset first so that a recycled row does not keep the previous video's
            // picture while the new one loads, or when there is no cover.
            image_view.setImageResource(R.drawable.nopic);
            // Only the last cover in the list is used, and only if its address is non-empty; it is
            // loaded with a fixed host in front of it.
            if (item.getCovers() != null && item.getCovers().size() > 0 && !TextUtils.isEmpty(item.getCovers().get(item.getCovers().size() - 1).getUrl())) {
                GlideApp.with(image_view.getContext()).load("https://edit.example"+item.getCovers().get(item.getCovers().size() - 1).getUrl()).placeholder(R.drawable.loading_pic).error(R.drawable.nopic_video).into(image_view);
            }

            if (isCanSelect) {
                image_select.setVisibility(View.VISIBLE);
                if (item.isCheck() == true) {//此张视频已被选中
                    image_select.setImageResource(R.drawable.item_select);
                } else {//此张视频未被选中
                    image_select.setImageResource(R.drawable.item_unselect);
                }
            } else {
                image_select.setVisibility(View.GONE);
            }

            // Every non-add entity needs a non-empty videos list, because the last entry's m3u8
            // address decides which icon is shown.
            if (TextUtils.isEmpty(item.getVideos().get(item.getVideos().size() - 1).getM3u8ed())) {
                // 转码中显示图标
                image_play.setImageResource(R.drawable.icon_converting);
            } else {
                // 正常显示图标
                image_play.setImageResource(R.drawable.video_play_icon);
            }
        }

        // Listeners are registered for all three views on every row, whether or not each view is
        // visible.
        helper.addOnClickListener(R.id.id_item_image);
        helper.addOnClickListener(R.id.add_image);
        helper.addOnClickListener(R.id.id_item_select);
    }

    /**
     * Rows already on screen keep their old mark state until the adapter is notified and binds
     * them again.
     */
    public void setCanSelect(boolean canSelect) {
        isCanSelect = canSelect;
    }

    public boolean isCanSelect() {
        return isCanSelect;
    }
}
