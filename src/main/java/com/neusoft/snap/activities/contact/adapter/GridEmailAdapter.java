/*
 * Binds DataEntity rows to grid cells that show a type label, an arrow image, an edit box for the
 * address and a delete image. One watcher per cell view writes typed text back into the entity at
 * the cell's current position. The label and the arrow both call selectEmailClick, and the delete
 * image calls deleteEmailClick, each with that row's entity. The holder's position links a reused
 * view to its watcher and has to be updated before any setText.
 */
package com.neusoft.snap.activities.contact.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.snap.R;
import com.neusoft.snap.activities.contact.entity.DataEntity;

import java.util.List;

/**
 * Grid of editable e-mail entries (same row layout as the phone grid). Edits are written straight into the DataEntity objects of the
 * list passed in, so the caller reads the edited values from its own list.
 */
public class GridEmailAdapter extends BaseAdapter {

    private Context context = null;

    /**
     * The caller's own list, so edits show up there without copying; null gives an empty grid.
     */
    private List<DataEntity> dataList = null;

    private LayoutInflater mInflater = null;

    private AgreeEmailCallback agreeCallback;

    public GridEmailAdapter(Context context, List<DataEntity> netList) {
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
            view = mInflater.inflate(R.layout.contact_phone_grid_item, null);
            viewHolderColumn.my_current_mobile_text = (TextView) view.findViewById(R.id.my_current_mobile_text);
            viewHolderColumn.my_current_mobile_image = (ImageView) view.findViewById(R.id.my_current_mobile_image);
            viewHolderColumn.edit_current_mobile = (EditText) view.findViewById(R.id.edit_current_mobile);
            viewHolderColumn.my_mobile_current_delete = (ImageView) view.findViewById(R.id.my_mobile_current_delete);

            // Added only when the view is created, so a recycled view never carries more than one
            // watcher.
            viewHolderColumn.edit_current_mobile.addTextChangedListener(new EditTextWatcher(viewHolderColumn));
            view.setTag(viewHolderColumn);
        } else {
            viewHolderColumn = (ViewHolderColumn) view.getTag();
        }
        // Must come before setText, because setText fires the watcher, which writes to dataList at
        // holder.position. If a view moved from row 5 to row 0 and this were set afterwards, row
        // 0's address would overwrite row 5's entity.
        viewHolderColumn.position = i;
        final DataEntity dataEntity = dataList.get(i);
        viewHolderColumn.my_current_mobile_text.setText(dataEntity.getKeyText());
        // Binding therefore writes the shown value back, and a null value comes back as an empty
        // string.
        viewHolderColumn.edit_current_mobile.setText(dataEntity.getDataValue());
        viewHolderColumn.my_current_mobile_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label and the arrow share one action. The callback must be set before any
                // tap, since it is used without a check.
                agreeCallback.selectEmailClick(dataEntity);
            }
        });
        viewHolderColumn.my_current_mobile_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreeCallback.selectEmailClick(dataEntity);
            }
        });
        viewHolderColumn.my_mobile_current_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreeCallback.deleteEmailClick(dataEntity);
            }
        });
        return view;
    }

    public AgreeEmailCallback getAgreeCallback() {
        return agreeCallback;
    }

    public void setAgreeCallback(AgreeEmailCallback agreeCallback) {
        this.agreeCallback = agreeCallback;
    }

    public interface AgreeEmailCallback {
        void selectEmailClick(DataEntity dataEntity);

        void deleteEmailClick(DataEntity dataEntity);
    }

    /**
     * Tag of each cell view; position is the state it shares with the watcher.
     */
    public class ViewHolderColumn {
        private TextView my_current_mobile_text;

        private ImageView my_current_mobile_image;

        private EditText edit_current_mobile;

        private ImageView my_mobile_current_delete;

        private int position;
    }

    class EditTextWatcher implements TextWatcher {

        ViewHolderColumn holder;

        private EditTextWatcher(ViewHolderColumn holderColumn) {
            holder = holderColumn;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String value = s.toString();
            // Reads the entity at the holder's current position when the text changes, so the
            // write goes to the row the view shows now.
            DataEntity entity = dataList.get(holder.position);
            if (TextUtils.isEmpty(value)) {
                entity.setDataValue("");
            } else {
                entity.setDataValue(value);
            }
            dataList.set(holder.position, entity);
        }
    }
}
