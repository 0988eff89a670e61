/*
 * Feeds a ListView of frequent users. Each row shows the user's name and a checkbox that reflects
 * the item's select flag. A click on either the checkbox or the whole row layout reports the same
 * position to the DomainCodeMasterAdapterCallback. The adapter holds no selection state itself, so
 * shown checks change only when the items change and the list is redrawn.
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
import com.neusoft.common.dto.FrequentUserDto;

import java.util.List;

public class BusinessFrequentUserAdapter extends BaseAdapter {
    private Context context = null;
    private LayoutInflater mInflater = null;
    private List<FrequentUserDto.FrequentUserItemModel> dataList = null;
    private DomainCodeMasterAdapterCallback mCallback;

    public BusinessFrequentUserAdapter(Context context, List<FrequentUserDto.FrequentUserItemModel> dataList, DomainCodeMasterAdapterCallback callback) {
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
        FrequentUserDto.FrequentUserItemModel frequentUserItemModel = dataList.get(position);
        holder.txt_name.setText(frequentUserItemModel.getName());
        // Set on every bind, true or false, so a recycled row does not keep the previous user's
        // check.
        holder.cbCheckBox.setChecked(frequentUserItemModel.isSelect());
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
