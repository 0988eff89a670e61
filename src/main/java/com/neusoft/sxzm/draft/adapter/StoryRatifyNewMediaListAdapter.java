/*
 * Recycler adapter listing new-media columns, each row with a name, a colour-coded publish status
 * and an editable share URL. Edits to the URL are written straight back into the item through a
 * text watcher, so the caller can read the URLs from its data list afterwards. The share area is
 * shown or hidden by the flag fixed at construction.
 */
package com.neusoft.sxzm.draft.adapter;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.neusoft.R;
import com.neusoft.sxzm.draft.obj.NewMediaColumnEntity;

import java.util.List;

public class StoryRatifyNewMediaListAdapter extends BaseQuickAdapter<NewMediaColumnEntity, BaseViewHolder> {
    private boolean isShowShare = false;
    public StoryRatifyNewMediaListAdapter(@Nullable List<NewMediaColumnEntity> data, boolean isShowShare) {
        super(R.layout.story_ratify_new_media_list_item_layout, data);
        this.isShowShare = isShowShare;
    }

    @Override
    protected void convert(BaseViewHolder helper, NewMediaColumnEntity item) {
        helper.setGone(R.id.share_layout,isShowShare);
        EditText editText = helper.getView(R.id.share_url);
        // The watcher bound for the row's previous item is kept in the EditText tag and removed
        // before setText. Without this, setting this item's URL would fire the old watcher and
        // write the URL into the previously bound item.
        Object oldWatcher = editText.getTag(R.id.share_url);
        if (oldWatcher instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        editText.setText(item.getUrl());
        // A fresh watcher captures this item, so typing updates only the entity currently shown in
        // the row. It is stored in the tag so it can be removed at the next rebind.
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
        helper.setText(R.id.name, item.getName());
        String statu = "";
        // Status 1 shows green success text, 2 shows red failure text, and any other value shows
        // grey not-issued text.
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
}
