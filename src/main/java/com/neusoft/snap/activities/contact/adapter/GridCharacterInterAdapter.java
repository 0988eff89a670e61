package com.neusoft.snap.activities.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.snap.R;

import java.util.List;

/**
 * Display-only counterpart of GridCharacterAdapter; rows only show their text.
 */
public class GridCharacterInterAdapter extends BaseAdapter {
    private Context context = null;

    private List<String> dataList = null;

    private LayoutInflater mInflater = null;

    public GridCharacterInterAdapter(Context context, List<String> netList) {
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
        final String text;
        ViewHolderColumn viewHolderColumn = null;
        if (view == null) {
            viewHolderColumn = new ViewHolderColumn();
            view = mInflater.inflate(R.layout.contact_profession_inter_grid_item, null);
            viewHolderColumn.text_desc = (TextView) view.findViewById(R.id.text_desc);
            viewHolderColumn.image_delete = (ImageView) view.findViewById(R.id.image_delete);
            view.setTag(viewHolderColumn);
        } else {
            viewHolderColumn = (ViewHolderColumn) view.getTag();
        }
        text = dataList.get(i);
        viewHolderColumn.text_desc.setText(text);
        return view;
    }

    public class ViewHolderColumn {
        private TextView text_desc;

        private ImageView image_delete;
    }
}
