/*
 * Lists DomainCodeMasterEntity values in a ListView, each row a name and a checkbox. The checkbox
 * state is read from the entity on every bind, and a tap on it only reports the row position to
 * the callback given at construction. The adapter never changes the entity, so the selection shown
 * changes only when the list is updated and the view redrawn. Row text size comes from the user's
 * "wordSize" setting, used as an index into the text_size_listview_title array.
 */
package com.neusoft.report.subjectplan.adapter;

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
import com.neusoft.report.subjectplan.entity.DomainCodeMasterEntity;

import java.util.List;

/**
 * 列表适配器
 */
public class DomainCodeMasterAdapter extends BaseAdapter {
    private Context context;
    // 数据列表对象
    private List<DomainCodeMasterEntity> dataList = null;
    private LayoutInflater mInflater;
    /**
     * Called with the tapped row's position each time a checkbox is clicked.
     */
    private DomainCodeMasterAdapterCallback mCallback;

    //字体大小索引
    private int sizeIndex;
    //字体大小数组
    private int[] titleSizeArr;

    /**
     * 构造方法
     *
     * @param context
     * @param list
     */
    public DomainCodeMasterAdapter(Context context, List<DomainCodeMasterEntity> list, DomainCodeMasterAdapterCallback callback) {
        this.context = context;
        this.dataList = list;
        this.mCallback = callback;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.titleSizeArr = context.getResources().getIntArray(R.array.text_size_listview_title);
        // Index 1 is used when the setting is absent; it is read once here, so a later change
        // needs a new adapter.
        sizeIndex = SettingsState.getIntValueByKeyDefault(context, "wordSize", 1);
    }

    @Override
    public int getCount() {
        // A null list counts as empty instead of failing.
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

    public interface DomainCodeMasterAdapterCallback {
        void onItemClick(int position);

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolderColumn holder = null;

        if (convertView == null) {
            holder = new ViewHolderColumn();

            convertView = mInflater.inflate(R.layout.domain_code_master_list_item, null);
            holder.txt_name = convertView.findViewById(R.id.txt_name);
            holder.linearLayout_checkbox = convertView.findViewById(R.id.linearLayout_checkbox);
            holder.cbCheckBox = convertView.findViewById(R.id.cbCheckBox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderColumn) convertView.getTag();
        }

        final DomainCodeMasterEntity entity = dataList.get(position);
        holder.txt_name.setText(entity.getValue());
        // Only the exact string "1" checks the box; null, "0" or any other value leaves it
        // unchecked.
        holder.cbCheckBox.setChecked("1".equals(entity.getIsSelect()));
        // The listener is replaced on every bind, so a recycled view reports its current position
        // rather than the one it was first created for.
        holder.cbCheckBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mCallback.onItemClick(position);
            }
        });

        //设置字号
        setTextSize(holder);

        return convertView;
    }

    // 固定格式类
    public class ViewHolderColumn {
        private TextView txt_name;
        private LinearLayout linearLayout_checkbox;
        public CheckBox cbCheckBox;
    }

    /**
     * 设置字号
     * @param holder
     */
    private void setTextSize(ViewHolderColumn holder) {
        // Example: with a three-entry array and index 1 the second entry is used; an index of 3 or
        // more keeps the layout's own size.
        if (titleSizeArr != null && titleSizeArr.length > sizeIndex) {
            holder.txt_name.setTextSize(titleSizeArr[sizeIndex]);
        }
    }
}
