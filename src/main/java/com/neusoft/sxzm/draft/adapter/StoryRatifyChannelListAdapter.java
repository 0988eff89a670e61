/*
 * Lists CodeListsEntire options, one row each, showing only the option's name in the shared
 * channel row layout. getCount copes with a null list. getItem and getView index the stored list
 * directly, so they are reached only for positions below getCount.
 */
package com.neusoft.sxzm.draft.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.sxzm.draft.obj.CodeListsEntire;

import java.util.List;

/**
 * 签发渠道类型列表（字典 channel_type 的选项）
 */
public class StoryRatifyChannelListAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private final List<CodeListsEntire.Option> dataList;

    public StoryRatifyChannelListAdapter(Context context, List<CodeListsEntire.Option> dataList) {
        this.dataList = dataList;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id, so ids are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = mInflater.inflate(R.layout.story_ratify_channel_list_item, viewGroup, false);
        }
        CodeListsEntire.Option item = dataList.get(position);
        ((TextView) view.findViewById(R.id.txt_channel_name)).setText(item.getName());
        return view;
    }
}
