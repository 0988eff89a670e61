/*
 * Shows a list of PublicItemDto values as tappable text tags whose selection is kept in a
 * caller-supplied list of strings. getView inflates a fresh row each time, sets the text and
 * colours it blue or grey by whether its value is in mSelectString. A tap toggles the text in or
 * out of that list and recolours the row. The caller reads selections from the same list object it
 * passed in.
 */
package com.neusoft.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.report.repthebqh.dto.PublicItemDto;

import java.util.List;

public class PublicListViewAdapter extends BaseAdapter {

    private Context mContext; // Adapter内容上下文

    /**
     * Holds the selected values by display text and is changed in place, so the caller sees every
     * toggle. Items with equal text share one selection state.
     */
    private List<String> mSelectString;

    private List<PublicItemDto> items; // 列表数据

    private LayoutInflater inflater; // 布局

    public PublicListViewAdapter(Context context, List<PublicItemDto> mDatas, List<String> selectString) {
        this.inflater = LayoutInflater.from(context);
        this.mContext = context;
        this.items = mDatas;
        this.mSelectString = selectString;
    }

    @Override
    public int getCount() {
        // A null item list is treated as empty, so the list shows no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are stable only while the list order is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call instead of reusing convertView, so no listener or
        // colour carries over from another position.
        convertView = inflater.inflate(R.layout.public_item, null);

        final PublicItemDto item = (PublicItemDto) getItem(position);

        final TextView mTextView = (TextView) convertView.findViewById(R.id.report_all_text);

        // 点击切换选中状态
        mTextView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The lookup uses the current text, which is set from item.getValue() below, so it
                // matches the stored value. remove(Object) drops a single occurrence.
                if (mSelectString.indexOf(mTextView.getText().toString()) >= 0) {

                    mSelectString.remove(mTextView.getText().toString());
                    mTextView.setBackgroundResource(R.drawable.border_grey);
                    mTextView.setTextColor(mTextView.getResources().getColor(R.color.color_C3C3C3));

                } else {

                    mSelectString.add(mTextView.getText().toString());
                    mTextView.setBackgroundResource(R.drawable.border_blue);
                    mTextView.setTextColor(mTextView.getResources().getColor(R.color.blue));
                }

            }
        });

        mTextView.setText(item.getValue());

        // The initial colour is derived from the shared list, so a recycled or redrawn row shows
        // the same state a tap left.
        if (mSelectString.indexOf(item.getValue()) >= 0) {

            mTextView.setTextColor(mTextView.getResources().getColor(R.color.blue));
            mTextView.setBackgroundResource(R.drawable.border_blue);

        } else {

            mTextView.setTextColor(mTextView.getResources().getColor(R.color.color_C3C3C3));
            mTextView.setBackgroundResource(R.drawable.border_grey);
        }

        return convertView;

    }
}
