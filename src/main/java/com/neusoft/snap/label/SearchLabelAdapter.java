/*
 * Lists skill labels found by a search and colors the part of each name that matches the search
 * text, ignoring case. updateData swaps in the new results and the search string together. As a
 * result, every row getView builds is highlighted against the string that produced those results.
 */
package com.neusoft.snap.label;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.neusoft.snap.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索标签Adapter
 */

public class SearchLabelAdapter extends BaseAdapter {

    /**
     * Results owned by the adapter. updateData copies into this list, so it is never null.
     */
    private List<SkillLabelVO> dataList = new ArrayList<>();

    /**
     * Stays null until updateData is first called.
     */
    private String searchStr;
    private Context context;

    public SearchLabelAdapter(Context context) {
        this.context = context;
    }

    public void updateData(List<SkillLabelVO> dataList,String searchStr) {
        this.dataList.clear();
        this.dataList.addAll(dataList);
        this.searchStr = searchStr;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        SkillLabelVO skillLabelVO = dataList.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_label, parent, false);
            viewHolder.mLabelNameTv = (TextView) convertView.findViewById(R.id.search_label_name_tv);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String labelName = skillLabelVO.getName();

        try {
            // Both sides are lowercased so the match ignores case. For example, the name "Android"
            // and the search "dro" give index 2, and the span below then covers characters 2 to 5,
            // which is "dro". A null search string throws here, and the catch shows the plain name
            // instead.
            int startIndex = labelName.toLowerCase().indexOf(searchStr.toLowerCase());
            if (startIndex > -1) {//模糊匹配到相同字符，匹配的字符设置高亮颜色
                SpannableStringBuilder builder = new SpannableStringBuilder(labelName);
                ForegroundColorSpan span =
                        new ForegroundColorSpan(ContextCompat.getColor(context, R.color.dj_common_text_color));
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading to text inserted at
                // either edge of the match.
                builder.setSpan(span, startIndex, startIndex + searchStr.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.mLabelNameTv.setText(builder);
            }
            else {
                viewHolder.mLabelNameTv.setText(labelName);
            }
        }
        catch (Exception e) {
            viewHolder.mLabelNameTv.setText(labelName);
            e.printStackTrace();
        }

        return convertView;
    }

    class ViewHolder {
        TextView mLabelNameTv;
    }
}
