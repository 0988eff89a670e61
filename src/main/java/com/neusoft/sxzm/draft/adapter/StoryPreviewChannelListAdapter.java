/*
 * Feeds a list widget one row per preview channel bean, inflating the shared channel row layout
 * and showing a single name in each row. The list is stored by reference, so later changes to it
 * show once the caller notifies the adapter.
 */
package com.neusoft.sxzm.draft.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.sxzm.draft.dto.PublicPreviewDto;

import java.util.List;

/**
 * 预览渠道列表：先显示 displayName，为空时显示 name
 */
public class StoryPreviewChannelListAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private final List<PublicPreviewDto.PublicPreviewBean> dataList;

    public StoryPreviewChannelListAdapter(Context context, List<PublicPreviewDto.PublicPreviewBean> dataList) {
        this.dataList = dataList;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the list widget never asks for an item from it.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Reuses the recycled row when the list widget passes one, inflating only when it is null.
        if (view == null) {
            view = mInflater.inflate(R.layout.story_ratify_channel_list_item, viewGroup, false);
        }
        // TextUtils.isEmpty treats both a null and an empty displayName as missing, so such beans
        // show name instead.
        PublicPreviewDto.PublicPreviewBean item = dataList.get(position);
        ((TextView) view.findViewById(R.id.txt_channel_name)).setText(TextUtils.isEmpty(item.getDisplayName()) ? item.getName() : item.getDisplayName());
        return view;
    }
}
