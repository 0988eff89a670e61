/*
 * Shows selectable mark options as a list of names with check boxes, each checked when the
 * option's isSelect is "1". The adapter never changes an entity itself. A check box click only
 * passes the row position to MarkMultiAdapterCallback, which has to update the data and refresh
 * the list before the new state is drawn. Each row also takes its name size from the "wordSize"
 * setting, used as an index into the text_size_listview_title array.
 */
package com.neusoft.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.business.entity.BusinessManuscriptMarkOptionEntity;
import com.neusoft.im.utils.SettingsState;

import java.util.List;

public class BusinessManuscriptMarkMultiOptionAdapter extends BaseAdapter {

    private Context context;
    private MarkMultiAdapterCallback mCallback;
    private LayoutInflater mInflater;
    private List<BusinessManuscriptMarkOptionEntity> dataList = null;
    private int[] titleSizeArr;

    public BusinessManuscriptMarkMultiOptionAdapter(Context context, List<BusinessManuscriptMarkOptionEntity> dataList, MarkMultiAdapterCallback mCallback) {
        this.context = context;
        this.dataList = dataList;
        this.mCallback = mCallback;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Loaded once; setTextSize indexes it on every row.
        titleSizeArr= context.getResources().getIntArray(R.array.text_size_listview_title);
    }

    @Override
    public int getCount() {
        return this.dataList == null ? 0 : this.dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolderColumn vHolder;
        // A recycled row keeps its holder in the view tag, so findViewById runs only once per
        // inflated row.
        if (convertView == null) {
            vHolder = new ViewHolderColumn();
            convertView = mInflater.inflate(R.layout.domain_code_master_list_item, null);

            vHolder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            vHolder.linearLayout_checkbox = (LinearLayout) convertView.findViewById(R.id.linearLayout_checkbox);
            vHolder.cbCheckBox = (CheckBox) convertView.findViewById(R.id.cbCheckBox);

            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolderColumn) convertView.getTag();
        }

        BusinessManuscriptMarkOptionEntity entity = dataList.get(position);

        vHolder.txt_name.setText(entity.getName());
        // Set on every bind so a recycled row never keeps another option's check state.
        vHolder.cbCheckBox.setChecked("1".equals(entity.getIsSelect()));
        // A new listener per bind ties the click to the current position, not the one the recycled
        // row first showed.
        vHolder.cbCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallback.onItemClick(position);
            }
        });


        setTextSize(vHolder);

        return convertView;
    }
    public class ViewHolderColumn {
        private TextView txt_name;
        private LinearLayout linearLayout_checkbox;//点击区域
        public CheckBox cbCheckBox;//点击区域之一

    }
    public interface MarkMultiAdapterCallback {
        void onItemClick(int position);
    }
    /**
     * The setting defaults to index 1; with a three-size array, index 2 picks the third size,
     * while index 3 fails the length check and leaves the text size unchanged.
     */
    private void setTextSize(ViewHolderColumn holder) {
        int textSizeIndex = SettingsState.getIntValueByKeyDefault(context,"wordSize",1);
        if(titleSizeArr !=null && titleSizeArr.length>textSizeIndex){
            holder.txt_name.setTextSize(titleSizeArr[textSizeIndex]);
        }
    }

}
