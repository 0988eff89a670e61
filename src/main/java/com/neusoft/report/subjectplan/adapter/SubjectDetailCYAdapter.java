/*
 * Feeds a list with participant rows, drawing each entity either as a section header or as a
 * person with an avatar and a name. getView reuses the ViewHolderCY kept in a row's tag, then
 * switches between the head and content layouts by duty role. It loads the avatar URL from the IM
 * agent through ImageLoader. Both labels take their text size from a resource array, indexed by
 * the saved "wordSize" setting that the constructor reads once.
 */
package com.neusoft.report.subjectplan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.im.CCPApplication;
import com.neusoft.im.utils.SettingsState;
import com.neusoft.report.subjectplan.entity.PersonInfoListItemEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 主题详情参与人员适配器
 */

public class SubjectDetailCYAdapter extends BaseAdapter {
    private List<PersonInfoListItemEntity> dataList = null;
    private LayoutInflater mInflater;
    private Context context;
    /**
     * Holds the sizes from R.array.text_size_listview_title. sizeIndex picks one entry and
     * defaults to 1 when the setting is absent; for example, an array of 14, 16 and 18 gives 16.
     */
    private int[] titleSizeArr;
    private int sizeIndex;

    public SubjectDetailCYAdapter(Context context,
                                  List<PersonInfoListItemEntity> entities) {
        this.context = context;
        this.dataList = entities;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        titleSizeArr = context.getResources().getIntArray(
                R.array.text_size_listview_title);
        // The setting is read only once here, so a later change to it affects only adapters
        // created afterwards.
        sizeIndex = SettingsState.getIntValueByKeyDefault(context,
                "wordSize", 1);
    }

    @Override
    public int getCount() {

        // dataList must be non-null. The adapter reads the caller's list directly, so changes to
        // it show after notifyDataSetChanged.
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
        ViewHolderCY viewHolder = null;
        // On first use the row is inflated and its child views are cached in the tag; later calls
        // reuse them, so every bind must set each view it relies on.
        if (convertView == null) {
            viewHolder = new ViewHolderCY();
            convertView = mInflater.inflate(R.layout.subject_plan_detail_cy_item, null);
            viewHolder.linearLayout_head = (LinearLayout) convertView
                    .findViewById(R.id.linearLayout_head);
            viewHolder.linearLayout_content = (LinearLayout) convertView
                    .findViewById(R.id.linearLayout_content);
            viewHolder.img_person_icon = (ImageView) convertView
                    .findViewById(R.id.img_person_icon);
            viewHolder.txt_person_name = (TextView) convertView
                    .findViewById(R.id.txt_person_name);
            viewHolder.txt_head = (TextView) convertView
                    .findViewById(R.id.txt_head);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderCY) convertView.getTag();
        }

        PersonInfoListItemEntity entity = dataList.get(position);
        // Duty role "9" rows act as headers showing the name in txt_head. Any other role,
        // including null, shows the avatar and name row.
        if (entity.getDutyRole() != null && entity.getDutyRole().equals("9")) {
            viewHolder.linearLayout_head.setVisibility(View.VISIBLE);
            viewHolder.linearLayout_content.setVisibility(View.GONE);
            viewHolder.txt_head.setText(entity.getTrueName());
        } else {
            viewHolder.linearLayout_head.setVisibility(View.GONE);
            viewHolder.linearLayout_content.setVisibility(View.VISIBLE);
            //姓名
            viewHolder.txt_person_name.setText(entity.getTrueName());

            //头像
            String url = CCPApplication.getInstance().getImAgent().getUserAvatarUrlSmall(entity.getUserId());
            // A null or empty avatar URL falls back to the small default person image, which also
            // replaces any image left on a reused row.
            if (url != null && url.length() > 0) {

                ImageLoader.getInstance().displayImage(url, viewHolder.img_person_icon,
                        CCPApplication.headOptions);
            } else {
                viewHolder.img_person_icon.setImageResource(R.drawable.icon_default_person_small);
            }
        }

        setTextSize(viewHolder);
        return convertView;
    }

    /**
     * 设置字体大小
     *
     * @param viewHolder
     */
    private void setTextSize(ViewHolderCY viewHolder) {

        // This is skipped when the array is missing or the index is past its end, leaving the
        // layout's own size. setTextSize reads the value as scaled pixels.
        if (titleSizeArr != null && titleSizeArr.length > sizeIndex) {
            viewHolder.txt_head.setTextSize(titleSizeArr[sizeIndex]);
            viewHolder.txt_person_name.setTextSize(titleSizeArr[sizeIndex]);
        }
    }

    /**
     * Holds the row views found once at inflation and kept in the row's tag.
     */
    private class ViewHolderCY {
        private LinearLayout linearLayout_head;
        private LinearLayout linearLayout_content;
        private ImageView img_person_icon;
        private TextView txt_person_name;
        private TextView txt_head;
    }
}
