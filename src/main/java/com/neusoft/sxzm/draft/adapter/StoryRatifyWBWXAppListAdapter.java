/*
 * Recycler adapter for new-media columns with a share option. Each row shows the name, a
 * colour-coded publish status, a share check box and a share URL field, and every user change is
 * written back into the item. The URL field is editable only while the item's share flag is set.
 * The share area is shown or hidden by the flag fixed at construction.
 */
package com.neusoft.sxzm.draft.adapter;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.neusoft.R;
import com.neusoft.sxzm.draft.obj.NewMediaColumnEntity;

import java.util.List;

public class StoryRatifyWBWXAppListAdapter extends BaseQuickAdapter<NewMediaColumnEntity, BaseViewHolder> {
    private boolean isShowShare=false;

    public StoryRatifyWBWXAppListAdapter(@Nullable List<NewMediaColumnEntity> data,boolean isShowShare) {
        super(R.layout.story_ratify_wbwx_app_list_item_layout, data);
        this.isShowShare=isShowShare;
    }

    @Override
    protected void convert(BaseViewHolder helper, NewMediaColumnEntity item) {
        helper.setGone(R.id.share_layout,isShowShare);
        EditText editText = helper.getView(R.id.share_url);
        // Detach the watcher stored for the row's previous item before calling setText. Otherwise
        // this item's URL would be written into that earlier item.
        Object oldWatcher = editText.getTag(R.id.share_url);
        if (oldWatcher instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        editText.setText(item.getUrl());
        // The new watcher captures this item and is saved in the tag so it can be removed at the
        // next rebind.
        TextWatcher watcher = new TextWatcher() {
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
        editText.addTextChangedListener(watcher);
        editText.setTag(R.id.share_url, watcher);
        // Clearing the listener first stops setChecked from firing the previous item's listener,
        // which would change that item's share flag.
        helper.setOnCheckedChangeListener(R.id.share_check, null);
        helper.setChecked(R.id.share_check, item.isShare());
        // Toggling the box updates the share flag and enables or disables the URL field together.
        helper.setOnCheckedChangeListener(R.id.share_check, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setShare(isChecked);
                editText.setEnabled(isChecked);
            }
        });
        // The initial enabled state must be set here, because setChecked ran while no listener was
        // attached.
        editText.setEnabled(item.isShare());
        helper.setText(R.id.name, item.getName());
        String statu = "";
        // Status 1 shows green success text, 2 red failure text, and any other value grey
        // not-issued text.
        if (item.getStatu() == 1) {
            helper.setTextColor(R.id.status, Color.GREEN);
            statu = "签发成功";
        } else if (item.getStatu() == 2) {
            helper.setTextColor(R.id.status, Color.RED);
            statu = "签发失败";
        } else {
            helper.setTextColor(R.id.status, Color.LTGRAY);
            statu = "未签发";
        }
        helper.setText(R.id.status, statu);
    }

    public static interface OnChildClickListener {
        public void success(int position);
    }

    private OnChildClickListener onItemClickListener;

}
