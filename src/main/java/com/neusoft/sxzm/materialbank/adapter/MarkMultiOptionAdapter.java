/*
 * Lists mark options as rows, each with a name and a check box ticked from the option's isSelect
 * flag. A click on a box is only passed on: the adapter calls MarkMultiAdapterCallback with the
 * row position and never changes isSelect itself. The callback's owner must update the option and
 * refresh the list to keep the tick and the data in step.
 */
package com.neusoft.sxzm.materialbank.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.sxzm.materialbank.obj.MaterialMarkOptionEntity;

import java.util.List;

public class MarkMultiOptionAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<MaterialMarkOptionEntity> dataList;
    private MarkMultiAdapterCallback mCallback;

    public MarkMultiOptionAdapter(Context context, List<MaterialMarkOptionEntity> data, MarkMultiAdapterCallback callback) {
        this.dataList = data;
        this.mCallback = callback;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolderColumn holderColumn;
        // A new row caches its views in a ViewHolderColumn kept in the tag, and recycled rows
        // reuse it.
        if (convertView == null) {
            holderColumn = new ViewHolderColumn();
            convertView = mInflater.inflate(R.layout.domain_code_master_list_item, null);
            holderColumn.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            holderColumn.linearLayout_checkbox = (LinearLayout) convertView.findViewById(R.id.linearLayout_checkbox);
            holderColumn.cbCheckBox = (CheckBox) convertView.findViewById(R.id.cbCheckBox);
            convertView.setTag(holderColumn);
        } else {
            holderColumn = (ViewHolderColumn) convertView.getTag();
        }

        final MaterialMarkOptionEntity data = dataList.get(position);

        holderColumn.txt_name.setText(data.getValue());

        holderColumn.cbCheckBox.setChecked(data.isSelect());
        // The listener is replaced on every bind, so a recycled row reports its current position
        // rather than the one it was first built for.
        holderColumn.cbCheckBox.setOnClickListener(v -> {
            mCallback.onItemClick(position);
        });

        return convertView;
    }

    public class ViewHolderColumn {
        private TextView txt_name;
        private LinearLayout linearLayout_checkbox;
        public CheckBox cbCheckBox;
    }

    // callback for external usage
    public interface MarkMultiAdapterCallback {
        /**
         * Receives the position of the row whose check box was clicked.
         */
        void onItemClick(int position);
    }
}
