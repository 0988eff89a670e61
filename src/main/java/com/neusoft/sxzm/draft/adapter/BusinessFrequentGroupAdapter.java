/*
 * Feeds a ListView of frequent-contact groups. Each row shows the display name and a checkbox that
 * reflects the item's select flag. A click on either the checkbox or the whole row layout reports
 * the same position to the DomainCodeMasterAdapterCallback. The adapter keeps no selection state
 * of its own and only redraws what the items hold, so shown checks change only when the items
 * change and the list is redrawn.
 */
package com.neusoft.sxzm.draft.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.common.dto.FrequentContactDto;

import java.util.List;

public class BusinessFrequentGroupAdapter extends BaseAdapter {
    private Context context = null;
    private LayoutInflater mInflater = null;
    private List<FrequentContactDto.FrequentContactItemModel> dataList = null;
    private DomainCodeMasterAdapterCallback mCallback;

    public BusinessFrequentGroupAdapter(Context context, List<FrequentContactDto.FrequentContactItemModel> dataList, DomainCodeMasterAdapterCallback callback) {
        this.context = context;
        this.dataList = dataList;
        this.mCallback = callback;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int i) {
        // Assumes a non-null list, unlike getCount, which returns 0 for null.
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolderColumn holder = null;

        // New rows cache their child views in a ViewHolderColumn tag, and recycled rows reuse
        // them.
        if (view == null) {
            holder = new ViewHolderColumn();
            view = mInflater.inflate(R.layout.group_user_list_item, null);
            holder.item_layout = view.findViewById(R.id.item_layout);
            holder.txt_name = view.findViewById(R.id.txt_name);
            holder.linearLayout_checkbox = view.findViewById(R.id.linearLayout_checkbox);
            holder.cbCheckBox = view.findViewById(R.id.cbCheckBox);
            view.setTag(holder);
        } else {
            holder = (ViewHolderColumn)view.getTag();
        }
        FrequentContactDto.FrequentContactItemModel frequentContactItemModel = dataList.get(position);
        holder.txt_name.setText(frequentContactItemModel.getDisplayName());
        // Set on every bind, true or false, so a recycled row does not keep the previous item's
        // check.
        holder.cbCheckBox.setChecked(frequentContactItemModel.isSelect());
        // Both listeners are replaced on each bind, so recycled views report the current position.
        // Because the box and the row are both wired, a tap on either passes the same index.
        holder.cbCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallback.onItemClick(position);
            }
        });

        holder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallback.onItemClick(position);
            }
        });

        return view;
    }

    /**
     * Receives the tapped row's position, which indexes the list passed to the constructor.
     */
    public interface DomainCodeMasterAdapterCallback {
        public void onItemClick(int index);
    }

    public class ViewHolderColumn {
        private LinearLayout item_layout;
        private TextView txt_name;
        private LinearLayout linearLayout_checkbox;
        public CheckBox cbCheckBox;
    }

}
