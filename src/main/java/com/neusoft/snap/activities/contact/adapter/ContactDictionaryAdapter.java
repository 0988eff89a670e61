/*
 * List adapter that shows each dictionary entity's value in a one-line platform row.
 */
package com.neusoft.snap.activities.contact.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.neusoft.snap.activities.contact.entity.ContactDictionaryEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 字典项列表，每行显示一项的名称
 */
public class ContactDictionaryAdapter extends ArrayAdapter<ContactDictionaryEntity> {

    public ContactDictionaryAdapter(Context context, List<ContactDictionaryEntity> dataList) {
        super(context, android.R.layout.simple_list_item_1,
                dataList == null ? new ArrayList<ContactDictionaryEntity>() : dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The root of simple_list_item_1 is a TextView, so the cast holds. The item's toString
        // text set by super.getView is then replaced by getValue().
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getValue());
        return view;
    }
}
