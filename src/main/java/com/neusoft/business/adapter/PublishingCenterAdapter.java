/*
 * List adapter that shows each newsroom menu entry's title in the platform's single-line list row;
 * a null menu list gives an empty list.
 */
package com.neusoft.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.report.subjectplan.entity.NewsroomMenuEntity;

import java.util.List;

/**
 * 编辑中心/发布中心菜单列表，每行显示菜单标题
 */
public class PublishingCenterAdapter extends BaseAdapter {
    private List<NewsroomMenuEntity> mMenuList;
    private LayoutInflater mInflater;

    public PublishingCenterAdapter(Context context, List<NewsroomMenuEntity> menuList) {
        mMenuList = menuList;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mMenuList == null ? 0 : mMenuList.size();
    }

    @Override
    public Object getItem(int position) {
        return mMenuList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row slot, not the menu entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against the parent without attaching, so the row gets list layout params;
            // that layout's root is a TextView, which the cast below relies on.
            convertView = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(mMenuList.get(position).getTitle());
        return convertView;
    }
}
