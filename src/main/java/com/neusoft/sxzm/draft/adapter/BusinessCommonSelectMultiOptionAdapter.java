/*
 * Feeds a ListView of KeyValueEntiy options with a checkbox each, for picking several values. Each
 * row shows the entry's value, is checked when its select flag is the string "1", and sizes its
 * text from the "wordSize" setting. Checkbox taps go to the CommonSelectAdapterCallback with the
 * row position. The adapter itself never changes the entries' flags.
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
import com.neusoft.im.utils.SettingsState;
import com.neusoft.report.repthe.entity.KeyValueEntiy;

import java.util.List;

public class BusinessCommonSelectMultiOptionAdapter extends BaseAdapter {
    private Context context = null;
    private LayoutInflater mInflater = null;
    private List<KeyValueEntiy> dataList = null;
    private CommonSelectAdapterCallback mCallback;
    /**
     * Text sizes are indexed by the wordSize setting and loaded once in the constructor.
     */
    private int[] titleSizeArr;

    public BusinessCommonSelectMultiOptionAdapter(Context context, List<KeyValueEntiy> dataList, CommonSelectAdapterCallback callback) {
        this.context = context;
        this.dataList = dataList;
        this.mCallback = callback;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        titleSizeArr = context.getResources().getIntArray(R.array.text_size_listview_title);
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int i) {
        // Unlike getCount, this assumes the list is non-null.
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolderColumn holder = null;

        // A new row caches its child views in a ViewHolderColumn tag, and recycled rows reuse
        // them.
        if (view == null) {
            holder = new ViewHolderColumn();
            view = mInflater.inflate(R.layout.domain_code_master_list_item, null);
            holder.txt_name = view.findViewById(R.id.txt_name);
            holder.linearLayout_checkbox = view.findViewById(R.id.linearLayout_checkbox);
            holder.cbCheckBox = view.findViewById(R.id.cbCheckBox);
            view.setTag(holder);
        } else {
            holder = (BusinessCommonSelectMultiOptionAdapter.ViewHolderColumn)view.getTag();
        }
        KeyValueEntiy codeMaster = dataList.get(position);
        holder.txt_name.setText(codeMaster.getValue());
        // Only the exact string "1" checks the box. Null, "0" or any other value leaves it
        // unchecked, which also clears a check left on a recycled row.
        holder.cbCheckBox.setChecked("1".equals(codeMaster.getIsSelect())?true:false);
        // A fresh listener is set on every bind, so a recycled checkbox reports its current
        // position rather than the one it was built for. Only the checkbox gets a listener here,
        // not the row.
        holder.cbCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallback.onItemClick(position);
            }
        });

        setTextSize(holder);
        return view;
    }

    public interface CommonSelectAdapterCallback {
        public void onItemClick(int index);
    }

    public class ViewHolderColumn {
        private TextView txt_name;
        private LinearLayout linearLayout_checkbox;
        public CheckBox cbCheckBox;
    }

    private void setTextSize(BusinessCommonSelectMultiOptionAdapter.ViewHolderColumn viewHolder) {
        // The saved size level defaults to 1 and indexes titleSizeArr. A level at or beyond the
        // array length, such as 5 with three sizes, keeps the current size.
        int tag = SettingsState.getIntValueByKeyDefault(context,
                "wordSize",
                1);
        if (titleSizeArr != null && titleSizeArr.length > tag) {
            viewHolder.txt_name.setTextSize(titleSizeArr[tag]);
        }
    }

}
