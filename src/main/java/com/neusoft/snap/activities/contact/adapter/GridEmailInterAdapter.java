package com.neusoft.snap.activities.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.snap.R;
import com.neusoft.snap.activities.contact.entity.DataEntity;

import java.util.List;

/**
 * Read-only counterpart of GridEmailAdapter. It shows the same data but attaches no watcher and
 * has no callback, so nothing is written back to the list.
 */
public class GridEmailInterAdapter extends BaseAdapter {

    private Context context = null;

    private List<DataEntity> dataList = null;

    private LayoutInflater mInflater = null;

    public GridEmailInterAdapter(Context context, List<DataEntity> netList) {
        this.context = context;
        this.dataList = netList;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolderColumn viewHolderColumn = null;
        if (view == null) {
            viewHolderColumn = new ViewHolderColumn();
            view = mInflater.inflate(R.layout.contact_phone_grid_inter_item, null);
            viewHolderColumn.my_current_mobile_text = (TextView) view.findViewById(R.id.my_current_mobile_text);
            viewHolderColumn.my_current_mobile_image = (ImageView) view.findViewById(R.id.my_current_mobile_image);
            viewHolderColumn.edit_current_mobile = (TextView) view.findViewById(R.id.edit_current_mobile);
            viewHolderColumn.my_mobile_current_delete = (ImageView) view.findViewById(R.id.my_mobile_current_delete);
            view.setTag(viewHolderColumn);
        } else {
            viewHolderColumn = (ViewHolderColumn) view.getTag();
        }
        viewHolderColumn.position = i;
        DataEntity dataEntity = dataList.get(i);
        viewHolderColumn.my_current_mobile_text.setText(dataEntity.getKeyText());
        viewHolderColumn.edit_current_mobile.setText(dataEntity.getDataValue());

        return view;
    }

    public class ViewHolderColumn {
        private TextView my_current_mobile_text;
        private ImageView my_current_mobile_image;
        private TextView edit_current_mobile;
        private ImageView my_mobile_current_delete;
        private int position;
    }
}
