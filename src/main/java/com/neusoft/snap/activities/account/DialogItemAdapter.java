/*
 * ArrayAdapter of plain strings using the platform single-choice row layout, for dialogs with one
 * selectable option.
 */
package com.neusoft.snap.activities.account;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * 单选对话框的选项列表
 */
public class DialogItemAdapter extends ArrayAdapter<String> {

    public DialogItemAdapter(Context context, List<String> items) {
        super(context, android.R.layout.simple_list_item_single_choice, items);
    }
}
