/*
 * Binds a grid of demo channel columns, each a name with a check box that is checked when the
 * column's isSelect is "1". A check box click only passes the row position to the callback. The
 * adapter never changes the entities, so the callback has to update the selection and refresh the
 * grid to redraw it. Cells are reused through a holder kept in the view tag and sized by the
 * "wordSize" setting.
 */
package com.neusoft.business.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.business.entity.BusinessRatifyChannelColumnDemoEntity;
import com.neusoft.im.utils.SettingsState;

import java.util.List;

/**
 * 工作播报Demo 栏目
 */
public class BusinessRatifyColumnGridDemoAdapter extends BaseAdapter {
    private List<BusinessRatifyChannelColumnDemoEntity> mGoodsList;
    private LayoutInflater mInflater;
    private final Context mContext;
    private BusinessRatifyColumnGridAdapterCallback mCallback;
    private int[] titleSizeArr;
    public BusinessRatifyColumnGridDemoAdapter(List<BusinessRatifyChannelColumnDemoEntity> goodsList, Context mContext, BusinessRatifyColumnGridAdapterCallback callback) {
        this.mGoodsList = goodsList;
        this.mContext = mContext;
        this.mCallback = callback;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater = LayoutInflater.from(mContext);
        titleSizeArr= mContext.getResources().getIntArray(R.array.text_size_listview_title);
    }

    @Override
    public int getCount() {
        return mGoodsList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the column entity.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A convert view without a holder tag gets a freshly inflated cell instead of being
        // reused.
        if (convertView == null || convertView.getTag() == null) {
            convertView = mInflater.inflate(R.layout.grid_ratify_column_cell, null);
            convertView.setVisibility(View.VISIBLE);
            holder = new ViewHolder();
            holder.tv_group_name = (TextView) convertView.findViewById(R.id.tv_group_name);
            holder.cbCheckBox = (CheckBox) convertView.findViewById(R.id.cbCheckBox);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BusinessRatifyChannelColumnDemoEntity contact =  mGoodsList.get(position);
        // A null entry skips the binding, leaving a recycled cell's name and check state as they
        // were.
        if(contact!=null) {
            // An empty name clears the text the recycled cell already had.
            if (!TextUtils.isEmpty(contact.getName())) {
                holder.tv_group_name.setText(contact.getName());
            } else {
                holder.tv_group_name.setText("");
            }
            // Binding the checked state and listener again on each call keeps a recycled cell from
            // carrying another column's selection or position.
            holder.cbCheckBox.setChecked("1".equals(contact.getIsSelect()));
            holder.cbCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCallback.onItemClick(position);
                }
            });
        }

        setTextSize(holder);

        return convertView;
    }

    /**
     * Default index 1; an index not below the array length leaves the text size unchanged, such as
     * index 3 against a three-entry array.
     */
    private void setTextSize(ViewHolder holder) {
        int textSizeIndex = SettingsState.getIntValueByKeyDefault(mContext,"wordSize",1);
        if(titleSizeArr !=null && titleSizeArr.length>textSizeIndex){
            holder.tv_group_name.setTextSize(titleSizeArr[textSizeIndex]);
        }
    }

    private class ViewHolder {
        public TextView tv_group_name;
        public CheckBox cbCheckBox;

    }
    public interface BusinessRatifyColumnGridAdapterCallback
    {
        void onItemClick(int position);
    }
}
