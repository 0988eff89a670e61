/*
 * Shows a list of MaterialCodeListEntity options as filter grid cells, with each cell's text set
 * from the entity name. Selection is held in each entity's isCheck flag and is read again on every
 * getView, so the grid shows a change to that flag only after it rebinds.
 */
package com.neusoft.sxzm.materialbank.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.sxzm.materialbank.obj.MaterialCodeListEntity;

import java.util.List;

/**
 * 稿件筛选条件的gridview的adapter
 */
public class MaterialStoryFilterGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<MaterialCodeListEntity> optionList;

    /**
     * 构造函数
     */
    public MaterialStoryFilterGridViewAdapter(Context context, List<MaterialCodeListEntity> list) {
        this.mContext = context;
        this.optionList = list;
    }

    @Override
    public int getCount() {
        // 总共有多少item
        if (optionList == null) {
            // A null list shows as an empty grid instead of failing.
            return 0;
        } else {
            return optionList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // 返回指定位置的对应项目数据
        int index = position;
        return optionList.get(index);
    }

    @Override
    public long getItemId(int position) {
        // 返回指定位置对应行的id
        return getCount() - position - 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // 初始化convertView
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_story_filter_grid_item_layout,
                    null, false);
            viewHolder.text = (TextView) convertView.findViewById(R.id.item);
            // The holder is stored in the view's tag so a recycled view can reuse its TextView
            // without another findViewById.
            convertView.setTag(viewHolder);
        } else {
            // 获取convertView，使用已有的convertView,无需浪费资源重新生成
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 显示该view
        viewHolder.text.setText(optionList.get(position).getName()); // 用于显示的gridItem内容
        // Both states are set on purpose, because a recycled view may still carry the selected
        // state of the row it showed before.
        if (optionList.get(position).isCheck()) {
            // 该项被选中状态
            viewHolder.text.setSelected(true);
        } else {
            // 该项未被选中
            viewHolder.text.setSelected(false);
        }
        return convertView;
    }

    private class ViewHolder {
        TextView text;
    }
}
