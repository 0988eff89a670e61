/*
 * List adapter that renders RefuseInfo entries as two-line rows, the name above and the reason
 * below, using the platform simple_list_item_2 layout. The list is kept by reference, not copied,
 * so changes the caller makes to it show after the next refresh.
 */
package com.neusoft.snap.pingan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.snap.R;
import com.neusoft.snap.pingan.vo.RefuseInfo;

import java.util.List;

/**
 * 拒绝详情列表：每行显示拒绝人和拒绝原因
 */
public class PingAnItemAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<RefuseInfo> data;

    public PingAnItemAdapter(Context context, List<RefuseInfo> data) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows and getItem and getView are never
        // asked for one.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled and only their texts rebound, so both texts are set on every call to
        // clear old values.
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        RefuseInfo info = data.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(info.getName());
        // A null and an empty reason both fall back to the invite_no_reason text.
        String reason = info.getReason();
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(reason == null || reason.length() == 0
                ? convertView.getContext().getString(R.string.invite_no_reason) : reason);
        return convertView;
    }
}
