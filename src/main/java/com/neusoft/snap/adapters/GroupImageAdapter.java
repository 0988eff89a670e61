/*
 * Shows images grouped into rows, one row per inner list, each row with a text header and a nested
 * grid of thumbnails. The outer list is held by reference, and a null list gives an empty adapter.
 * Each bind hands that row's inner list to a new ImageGridViewAdapter, which draws the thumbnails
 * and opens the pager on a tap.
 */
package com.neusoft.snap.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.neusoft.snap.R;
import com.neusoft.snap.activities.onlinedisk.GroupImageActivity.ImageVO;

import java.util.ArrayList;

public class GroupImageAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<ArrayList<ImageVO>> mList;

    public GroupImageAdapter(ArrayList<ArrayList<ImageVO>> list, Context context) {
        mList = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        if(mList == null){
            return 0;
        }
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        if(mList == null){
            return null;
        }
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            // Inflated without attaching so the list view adds the row itself. The holder stored
            // as the tag lets recycled rows skip the view lookups.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_listview_group_image, viewGroup, false);
            viewHolder.textView = (TextView) view.findViewById(R.id.listview_item_text);
            viewHolder.gridView = (GridView) view.findViewById(R.id.listview_item_gridview);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        if (mList != null) {
            ArrayList<ImageVO> groupImages = mList.get(i);
            if (viewHolder.textView != null) {
                // Assumes every inner list holds at least one image whose date has ten or more
                // characters. Only the first ten characters of the first image's date are shown.
                String date = groupImages.get(0).getDate().substring(0, 10);
                viewHolder.textView.setText(date);
            }
            if (viewHolder.gridView != null) {
                // A new grid adapter is built on every bind because a recycled row may now show a
                // different group.
                ImageGridViewAdapter imageGridViewAdapter = new ImageGridViewAdapter(mContext, groupImages);
                viewHolder.gridView.setAdapter(imageGridViewAdapter);
            }
        }
        return view;
    }

    private class ViewHolder {
        TextView textView;
        GridView gridView;
    }
}
