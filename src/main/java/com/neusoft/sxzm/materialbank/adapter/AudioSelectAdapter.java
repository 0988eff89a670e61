/*
 * Binds audio material entries into grid cells through a BaseQuickAdapter item layout. Each cell
 * shows either an add placeholder or an audio tile with a title, a selection badge and a play
 * state. convert runs for each bound row, and the isCanSelect flag set through setCanSelect
 * decides whether selection badges appear. Clicks on the thumbnail, the add image and the badge
 * are reported through the adapter's child-click listener.
 */
package com.neusoft.sxzm.materialbank.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.neusoft.R;
import com.neusoft.sxzm.materialbank.obj.MaterialBankAudioEntity;

import java.util.List;

public class AudioSelectAdapter extends BaseQuickAdapter<MaterialBankAudioEntity, BaseViewHolder> {

    /**
     * Starts as true, so badges show until setCanSelect(false) is called. The change only reaches
     * cells that are bound again afterwards.
     */
    private boolean isCanSelect = true;

    public AudioSelectAdapter(List<MaterialBankAudioEntity> data) {
        super(R.layout.audio_selector_grid_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MaterialBankAudioEntity item) {

        ImageView addImage = helper.getView(R.id.add_image);//添加图片
        ImageView itemImage = helper.getView(R.id.id_item_image);//缩略图
        ImageView itemSelect = helper.getView(R.id.id_item_select);//选择图片

        ImageView itemPlay = helper.getView(R.id.id_item_play);


        // An add entry shows only the add image. Its name is cleared so a recycled cell keeps no
        // earlier title.
        if (item.isAdd()) {
            addImage.setVisibility(View.VISIBLE);
            itemImage.setVisibility(View.GONE);
            itemSelect.setVisibility(View.GONE);
            helper.setText(R.id.file_name, "");
        } else {
            addImage.setVisibility(View.GONE);
            itemImage.setVisibility(View.VISIBLE);


            // Cleared first so that a recycled cell shows an empty name when neither the title nor
            // the last audio's file name is set.
            helper.setText(R.id.file_name, "");
            if (!TextUtils.isEmpty(item.getTitle())) {
                helper.setText(R.id.file_name, item.getTitle());
            } else if (item.getAudios() != null && item.getAudios().size() > 0) {
                if (!TextUtils.isEmpty(item.getAudios().get(item.getAudios().size() - 1).getFileName())) {
                    Log.i(TAG, "convert: getFileName = " + item.getAudios().get(item.getAudios().size() - 1).getFileName());
                    helper.setText(R.id.file_name, item.getAudios().get(item.getAudios().size() - 1).getFileName());
                }
            }

            if (isCanSelect) {
                itemSelect.setVisibility(View.VISIBLE);
                if (item.isCheck()) {
                    itemSelect.setImageResource(R.drawable.item_select);
                } else {
                    itemSelect.setImageResource(R.drawable.item_unselect);
                }
            } else {
                itemSelect.setVisibility(View.GONE);
            }


            // Shows the converting icon while the last audio has no m3u8ed value, and the play
            // icon once it has one.
            if (TextUtils.isEmpty(item.getAudios().get(item.getAudios().size() - 1).getM3u8ed())) {
                itemPlay.setImageResource(R.drawable.icon_converting);
            } else {
                itemPlay.setImageResource(R.drawable.audio_play_icon);
            }

        }
        // Registered on every bind, for add and audio cells alike, so views hidden by the branches
        // above still keep their listeners.
        helper.addOnClickListener(R.id.id_item_image);
        helper.addOnClickListener(R.id.add_image);
        helper.addOnClickListener(R.id.id_item_select);


    }

    public void setCanSelect(boolean canSelect) {
        isCanSelect = canSelect;
    }

    public boolean isCanSelect() {
        return isCanSelect;
    }

}
