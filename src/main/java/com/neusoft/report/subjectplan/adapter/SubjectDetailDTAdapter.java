/*
 * Feeds a list with a timeline of operation records, one row per entity. getView reuses the
 * ViewHolderDT kept in a row's tag and adds top padding to the first row. It splits the occurrence
 * time into year, month-day and time labels through ComUtil and shows the operation text. It then
 * picks a start, middle or end timeline image by position. The constructor loads the title and
 * summary size arrays and the "wordSize" index.
 */
package com.neusoft.report.subjectplan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.im.utils.SettingsState;
import com.neusoft.report.subjectplan.entity.TimelineInfoListItemEntity;
import com.neusoft.report.subjectplan.utils.ComUtil;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 主题详情操作记录适配器
 */

public class SubjectDetailDTAdapter extends BaseAdapter {
    private List<TimelineInfoListItemEntity> dataList = null;
    private LayoutInflater mInflater;
    private Context context;
    private int[] textSizeArr;
    private int[] titleSizeArr;
    private int sizeIndex;

    public SubjectDetailDTAdapter(Context context,
                                  List<TimelineInfoListItemEntity> entities) {
        this.context = context;
        this.dataList = entities;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        titleSizeArr = context.getResources().getIntArray(
                R.array.text_size_listview_title);
        textSizeArr = context.getResources().getIntArray(
                R.array.text_size_listview_sumarry);
        sizeIndex = SettingsState.getIntValueByKeyDefault(context,
                "wordSize", 1);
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
        // Row ids are simply positions, so an id follows the slot rather than the entity when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderDT viewHolder = null;
        // On first use the row is inflated and its views are cached in the tag; reused rows skip
        // the lookups, so every view below is set on each bind.
        if (convertView == null) {
            viewHolder = new ViewHolderDT();
            convertView = mInflater.inflate(R.layout.subject_plan_detail_dt_item, null);

            viewHolder.image_line = (ImageView) convertView
                    .findViewById(R.id.image_line);
            viewHolder.txt_occur_year = (TextView) convertView.findViewById(R.id.txt_occur_year);
            viewHolder.txt_occur_mon = (TextView) convertView.findViewById(R.id.txt_occur_mon);
            viewHolder.txt_occur_time = (TextView) convertView.findViewById(R.id.txt_occur_time);
            viewHolder.txt_operate_content = (TextView) convertView.findViewById(R.id.txt_operate_content);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderDT) convertView.getTag();
        }
        // Padding is set in both branches because rows are reused. The first row gets 60 pixels on
        // top, and a reused row further down must lose that padding again.
        if (position == 0) {//第一个item
            convertView.findViewById(R.id.layout_master).setPadding(0, 60, 0, 0);
        } else {
            convertView.findViewById(R.id.layout_master).setPadding(0, 0, 0, 0);
        }
        TimelineInfoListItemEntity entity = dataList.get(position);
        String occurTime = entity.getOccurTime();
        // occurTime must be a decimal number string, otherwise Long.valueOf throws
        // NumberFormatException. An empty time clears the three date fields.
        if (!StringUtils.isEmpty(occurTime)) {
            // The one parsed value is formatted three times with the patterns yyyy, MM-dd and
            // HH:mm, one pattern per label.
            long short_time = Long.valueOf(occurTime);
            //操作时间
            viewHolder.txt_occur_year.setText(ComUtil.getDateTime("yyyy", short_time));
            viewHolder.txt_occur_mon.setText(ComUtil.getDateTime("MM-dd", short_time));
            viewHolder.txt_occur_time.setText(ComUtil.getDateTime("HH:mm", short_time));
        } else {
            viewHolder.txt_occur_year.setText("");
            viewHolder.txt_occur_mon.setText("");
            viewHolder.txt_occur_time.setText("");
        }

        //操作结果
        String operateContent = entity.getOperateContent();
        viewHolder.txt_operate_content.setText(operateContent);

        // The first row always gets the start image, even when it is also the last row. The last
        // of two or more rows gets the end image and the rest get the middle one; for example,
        // three rows show start, mid, end.
        if (position == 0) {
            viewHolder.image_line.setImageResource(R.drawable.timeline_start);
        } else {
            if (position == dataList.size() - 1) {
                viewHolder.image_line.setImageResource(R.drawable.timeline_end);
            } else {
                viewHolder.image_line.setImageResource(R.drawable.timeline_mid);
            }
        }

        return convertView;
    }

    /**
     * Holds the row views found once at inflation and kept in the row's tag.
     */
    private static class ViewHolderDT {
        private ImageView image_line;
        private TextView txt_occur_year;
        private TextView txt_occur_mon;
        private TextView txt_occur_time;

        private TextView txt_operate_content;
    }
}
