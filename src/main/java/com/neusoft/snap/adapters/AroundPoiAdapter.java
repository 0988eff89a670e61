/*
 * Backs a list of map points of interest, where each row shows the point's name and address. The
 * first row hides its address, and a tick icon marks the row whose index equals the selected
 * position. setNewList replaces the list and the selection together, then asks the list view to
 * redraw.
 */
package com.neusoft.snap.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.neusoft.snap.R;

import java.util.List;

public class AroundPoiAdapter extends BaseAdapter {

    private List<PoiInfo> poiInfoList;

    private Context mContext;

    /**
     * Index of the row that shows the selected icon; it starts at 0, the first row, until
     * setNewList changes it.
     */
    private int selected = 0;

    public AroundPoiAdapter(Context context, List<PoiInfo> infos) {
        poiInfoList = infos;
        mContext = context;
    }

    public void setNewList(List<PoiInfo> infos, int pos) {
        poiInfoList = infos;
        selected = pos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return poiInfoList.size();
    }

    @Override
    public Object getItem(int i) {
        return poiInfoList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PoiInfo poiInfo = poiInfoList.get(position);
        ViewHolder viewHolder;
        // A new row is inflated once and its three views are cached in a ViewHolder kept as the
        // tag, so recycled rows skip the findViewById lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_around_poi, null);
            viewHolder.tvPoiName = (TextView) convertView.findViewById(R.id.poi_name);
            viewHolder.tvPoiAddr = (TextView) convertView.findViewById(R.id.poi_addr);
            viewHolder.ivPoiSeletedIcon = (ImageView) convertView.findViewById(R.id.poi_selected_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvPoiName.setText(poiInfo.name);
        viewHolder.tvPoiAddr.setText(poiInfo.address);
        // 第一条不显示地址
        if (position == 0){
            viewHolder.tvPoiAddr.setVisibility(View.GONE);
        } else {
            // Restores the address on a recycled row that was last bound as row 0 and so still has
            // it hidden.
            viewHolder.tvPoiAddr.setVisibility(View.VISIBLE);
        }

        // The icon is set on every bind because a recycled row may still show it from its old
        // position; INVISIBLE keeps its space, so the text does not shift between selected and
        // unselected rows.
        if (selected == position) {
            viewHolder.ivPoiSeletedIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivPoiSeletedIcon.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tvPoiName;
        TextView tvPoiAddr;
        ImageView ivPoiSeletedIcon;
    }
}
