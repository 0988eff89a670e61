/*
 * Binds a grid of channel columns, each a name with one check box that serves two roles. A
 * column's isSelect of "1" decides whether the check box shows at all. The box's checked state and
 * click target come from the main selection, so only a column with isSelect "1" offers a box to
 * mark as main. Clicks pass the position to mMainCallback, which only the four-argument
 * constructor sets. The adapter never changes the entities, so the callbacks must update them and
 * refresh the grid.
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
import com.neusoft.business.entity.BusinessRatifyChannelColumnEntity;
import com.neusoft.im.utils.SettingsState;

import java.util.List;

/**
 * 工作播报 栏目
 */
public class BusinessRatifyColumnGridAdapter extends BaseAdapter {
    private List<BusinessRatifyChannelColumnEntity> mGoodsList;
    private LayoutInflater mInflater;
    private final Context mContext;
    private BusinessRatifyColumnGridAdapterCallback mCallback;
    private BusinessRatifyColumnGridAdapterMainCallback mMainCallback;
    private int[] titleSizeArr;
    /**
     * Sets no main callback.
     */
    public BusinessRatifyColumnGridAdapter(List<BusinessRatifyChannelColumnEntity> goodsList, Context mContext, BusinessRatifyColumnGridAdapterCallback callback) {
        this.mGoodsList = goodsList;
        this.mContext = mContext;
        this.mCallback = callback;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater = LayoutInflater.from(mContext);
        titleSizeArr= mContext.getResources().getIntArray(R.array.text_size_listview_title);
    }
    public BusinessRatifyColumnGridAdapter(List<BusinessRatifyChannelColumnEntity> goodsList, Context mContext, BusinessRatifyColumnGridAdapterCallback callback,BusinessRatifyColumnGridAdapterMainCallback mainCallback) {
        this.mGoodsList = goodsList;
        this.mContext = mContext;
        this.mCallback = callback;
        this.mMainCallback = mainCallback;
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
        // A convert view without a holder tag is treated like no view, and a fresh cell is
        // inflated.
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

        BusinessRatifyChannelColumnEntity contact =  mGoodsList.get(position);
        if(contact!=null) {
            // An empty name clears the previous row's text.
            if (!TextUtils.isEmpty(contact.getName())) {
                holder.tv_group_name.setText(contact.getName());
            } else {
                holder.tv_group_name.setText("");
            }
            // This checked state only decides the visibility below, since the main selection
            // overwrites it right after.
            holder.cbCheckBox.setChecked("1".equals(contact.getIsSelect()));
            holder.cbCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCallback.onItemClick(position);
                }
            });
            // For example, isSelect "1" with isMainSelect false gives a visible, unchecked box,
            // while isSelect "0" hides the box whatever the main selection is.
            if(holder.cbCheckBox.isChecked()){
                holder.cbCheckBox.setVisibility(View.VISIBLE);
            }else{
                holder.cbCheckBox.setVisibility(View.GONE);
            }
            // The checked state the user sees reflects isMainSelect.
            holder.cbCheckBox.setChecked(contact.isMainSelect());
            // Replaces the listener set above, so a click reaches mMainCallback rather than
            // mCallback.
            holder.cbCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mMainCallback.onItemClick(position);
                }
            });
        }
        setTextSize(holder);

        return convertView;
    }

    /**
     * Default index 1; an index not below the array length keeps the current text size.
     */
    private void setTextSize(ViewHolder holder) {
        int textSizeIndex = SettingsState.getIntValueByKeyDefault(mContext,"wordSize",1);
        if(titleSizeArr !=null && titleSizeArr.length>textSizeIndex){
            holder.tv_group_name.setTextSize(titleSizeArr[textSizeIndex]);
        }
    }

    private class ViewHolder {
        TextView tv_group_name;
        CheckBox cbCheckBox;

    }
    public interface BusinessRatifyColumnGridAdapterCallback
    {
        void onItemClick(int position);
    }
    public interface BusinessRatifyColumnGridAdapterMainCallback
    {
        void onItemClick(int position);
    }
}
