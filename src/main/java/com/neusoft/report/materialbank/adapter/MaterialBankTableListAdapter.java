/*
 * Binds a caller-owned list of table-change entries to ListView rows that each show only the
 * entry's name, reusing rows through a holder in the view's tag as the material list adapter does.
 */
package com.neusoft.report.materialbank.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.im.utils.SettingsState;
import com.neusoft.report.materialbank.entity.MaterialBankTableChangeEntity;

import java.util.List;

/**
 * 素材库列表 适配器
 */
public class MaterialBankTableListAdapter extends BaseAdapter {
    /**
     * The list is read in place and must be non-null, since getCount and getItem index it
     * directly.
     */
    private List<MaterialBankTableChangeEntity> dataList = null;

    private LayoutInflater mInflater;
    private Context context;
    /**
     * Loaded once from the size array and the "wordSize" setting (default 1), as in the material
     * list adapter.
     */
    private int[] titleSizeArr;
    private int sizeIndex;

    public MaterialBankTableListAdapter(Context context, List<MaterialBankTableChangeEntity> dataList) {
        this.context = context;
        this.dataList = dataList;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        titleSizeArr = context.getResources().getIntArray(R.array.text_size_listview_title);
        sizeIndex = SettingsState.getIntValueByKeyDefault(context, "wordSize", 1);
    }

    public int getCount() {
        return dataList.size();
    }

    public Object getItem(int position) {
        return dataList.get(position);
    }

    /**
     * The position serves as the id, so ids are not stable across list changes.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderRepthe viewHolderRepthe = null;
        // A row is inflated only when none is offered for reuse, and its holder keeps just the
        // name view. Recycled rows get that holder back from the tag.
        if (convertView == null) {
            viewHolderRepthe = new ViewHolderRepthe();
            convertView = mInflater.inflate(R.layout.material_bank_table_list_item,
                    null);

            viewHolderRepthe.txt_name = (TextView) convertView
                    .findViewById(R.id.txt_name);


            convertView.setTag(viewHolderRepthe);
        } else {
            viewHolderRepthe = (ViewHolderRepthe) convertView.getTag();
        }
        // 设置数据
        MaterialBankTableChangeEntity entity = dataList.get(position);

        viewHolderRepthe.txt_name.setText(entity.getName());


        setTextSize(viewHolderRepthe);

        return convertView;
    }

    private void setTextSize(ViewHolderRepthe viewHolderRepthe) {
    }

    class ViewHolderRepthe {
        private TextView txt_name;
    }
}
