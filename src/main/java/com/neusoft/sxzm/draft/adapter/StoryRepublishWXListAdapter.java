/*
 * Binds new-media column entries to rows with a name, a coloured sign-off status, an optional
 * share area and an editable share URL. Edits to the URL and the share checkbox are written
 * straight back into the bound entity. Because rows are recycled, convert first detaches the
 * watcher and checkbox listener from the previous bind. Only then does it set the current values
 * and attach new listeners tied to the current item.
 */
package com.neusoft.sxzm.draft.adapter;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.neusoft.R;
import com.neusoft.sxzm.draft.obj.NewMediaColumnEntity;

import java.util.List;

public class StoryRepublishWXListAdapter extends BaseQuickAdapter<NewMediaColumnEntity, BaseViewHolder> {

    /**
     * When true the share layout is visible; when false it is gone, because setGone maps false to
     * GONE.
     */
    private boolean isShowShare = false;

    private OnChildClickListener onItemClickListener;

    public StoryRepublishWXListAdapter(List<NewMediaColumnEntity> data, boolean isShowShare) {
        super(R.layout.story_ratify_wbwx_app_list_item_layout, data);
        this.isShowShare = isShowShare;
    }

    @Override
    protected void convert(BaseViewHolder helper, final NewMediaColumnEntity item) {
        // 是否显示分享
        helper.setGone(R.id.share_layout, isShowShare);

        EditText emailEt = helper.getView(R.id.share_url);
        // The tag holds the watcher added on the previous bind. Removing it keeps setText below,
        // and any later typing, from overwriting the previously bound item's URL.
        if (emailEt.getTag() instanceof TextWatcher) {
            emailEt.removeTextChangedListener((TextWatcher) emailEt.getTag());
        }
        emailEt.setText(item.getUrl());
        TextWatcher urlWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                item.setUrl(s.toString());
            }
        };
        emailEt.addTextChangedListener(urlWatcher);
        emailEt.setTag(urlWatcher);

        // Clearing the listener before setChecked stops the old listener from firing and writing
        // this item's share value into the previously bound item.
        helper.setOnCheckedChangeListener(R.id.share_check, null);
        helper.setChecked(R.id.share_check, item.isShare());
        helper.setOnCheckedChangeListener(R.id.share_check, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                item.setShare(b);
                emailEt.setEnabled(b);
            }
        });

        // The URL field is editable only while sharing is on; the checkbox listener above keeps
        // this in step when the user toggles it.
        emailEt.setEnabled(item.isShare());

        helper.setText(R.id.name, item.getName());
        String status;
        // Status 1 shows green "sign-off succeeded", 2 shows red "sign-off failed", and any other
        // value shows light grey "not signed off".
        if (item.getStatu() == 1) {
            helper.setTextColor(R.id.status, Color.GREEN);
            status = "签发成功";
        } else if (item.getStatu() == 2) {
            helper.setTextColor(R.id.status, Color.RED);
            status = "签发失败";
        } else {
            helper.setTextColor(R.id.status, Color.LTGRAY);
            status = "未签发";
        }
        helper.setText(R.id.status, status);
    }


    public interface OnChildClickListener {
        public void success(int index);
    }
}
