/*
 * Lists DomainCodeMasterEntity values as name-and-checkbox rows, like the plain list adapter, but
 * greys out and locks rows whose entity is not enabled. The checked state comes from the entity on
 * each bind, and a tap only forwards the row position to the callback; the entity itself is not
 * touched here. The text size is picked from text_size_listview_title by the stored "wordSize"
 * index, read once when the adapter is built.
 */
package com.neusoft.report.subjectplan.adapter;

import android.content.Context;
import android.graphics.Color;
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
public class DomainCodeMasterDraftAdapter extends BaseAdapter {
    private Context context;
    // 数据列表对象
    private List<DomainCodeMasterEntity> dataList = null;
    private LayoutInflater mInflater;
    /**
     * Uses this class's own nested callback interface, a separate type from the plain list
     * adapter's, so a listener must implement this one.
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
    public DomainCodeMasterDraftAdapter(Context context, List<DomainCodeMasterEntity> list, DomainCodeMasterAdapterCallback callback) {
        this.context = context;
        this.dataList = list;
        this.mCallback = callback;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.titleSizeArr = context.getResources().getIntArray(R.array.text_size_listview_title);
        // Falls back to index 1 when no "wordSize" value is stored.
        sizeIndex = SettingsState.getIntValueByKeyDefault(context, "wordSize", 1);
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
        // Only "1" checks the box; any other value, including null, unchecks it.
        holder.cbCheckBox.setChecked("1".equals(entity.getIsSelect()));
        // Re-set on every bind so a recycled view reports the position it now shows.
        holder.cbCheckBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mCallback.onItemClick(position);
            }
        });

        // The match is exact and case-sensitive: "TRUE" enables the row, while "true", null or
        // anything else disables the checkbox and greys the name. Both branches set colour and
        // enabled state, so a recycled row never keeps the previous item's look.
        if ("TRUE".equals(entity.getEnableFlag())) {
            holder.txt_name.setTextColor(Color.BLACK);
            holder.cbCheckBox.setEnabled(true);
        } else {
            holder.txt_name.setTextColor(Color.GRAY);
            holder.cbCheckBox.setEnabled(false);
        }

        //设置字体大小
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
        // Example: index 1 on a three-entry array uses the second entry; an index at or past the
        // array length leaves the size unchanged.
        if (titleSizeArr != null && titleSizeArr.length > sizeIndex) {
            holder.txt_name.setTextSize(titleSizeArr[sizeIndex]);
        }
    }
}
