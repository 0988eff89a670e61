/*
 * Binds TopicVO items to list rows, each with the topic name and a subscribe checkbox whose user
 * taps write back to the TopicVO itself. Rows are recycled through a ViewHolder stored in the view
 * tag. Each bound checkbox is registered for skinning through the IDynamicNewView obtained from
 * the constructor's context.
 */
package com.neusoft.snap.label;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.neusoft.snap.R;

import java.util.ArrayList;
import java.util.List;

import ren.solid.skinloader.attr.DynamicAttr;
import ren.solid.skinloader.listener.IDynamicNewView;

public class TopicLabelAdatper extends BaseAdapter implements IDynamicNewView {

    /**
     * setDataList replaces this list's contents but keeps the caller's element references, so
     * edits to TopicVO objects are shared with the caller.
     */
    List<TopicVO> dataList = new ArrayList<>();

    private IDynamicNewView mIDynamicNewView;

    public TopicLabelAdatper(Context context) {
        try {
            // If the context does not implement IDynamicNewView, this stays null and
            // dynamicAddView throws when the first non-null topic is bound.
            mIDynamicNewView = (IDynamicNewView) context;
        } catch (ClassCastException e) {
            mIDynamicNewView = null;
        }
    }

    public void setDataList(List<TopicVO> dataList) {
        this.dataList.clear();
        this.dataList.addAll(dataList);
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
        // The row position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final TopicVO topic = dataList.get(position);
        // A new row inflates the layout and caches its views in a holder; a recycled row reuses
        // the holder from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_label, parent, false);
            holder.mTopicNameTv = (TextView) convertView.findViewById(R.id.topic_name_tv);
            holder.mTopicSubStateChbox = (CheckBox) convertView.findViewById(R.id.topic_sub_state_checkbox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (topic != null) {
            holder.mTopicNameTv.setText(topic.getTopicName());
            holder.mTopicSubStateChbox.setChecked(topic.isSubscribeState());
            // A recycled checkbox still carries the previous row's listener during setChecked
            // above; the isPressed check makes that programmatic change, and any other change not
            // made by a press, leave its topic alone.
            holder.mTopicSubStateChbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!buttonView.isPressed()) {
                        return;
                    }
                    topic.setSubscribeState(isChecked);
                }
            });
            // Registration repeats on every bind, including recycled rows.
            dynamicAddSkinView(holder.mTopicSubStateChbox, "checkbox", R.drawable.checkbox_topic_sub_state_selector);
        }

        return convertView;
    }

    /**
     * Wraps a single attribute and resource in a list for dynamicAddView.
     */
    public void dynamicAddSkinView(View view, String attr, int resId) {
        List<DynamicAttr> attrs = new ArrayList<DynamicAttr>();
        attrs.add(new DynamicAttr(attr, resId));
        dynamicAddView(view, attrs);
    }

    @Override
    public void dynamicAddView(View view, List<DynamicAttr> pDAttrs) {
        if (mIDynamicNewView == null) {
            throw new RuntimeException("IDynamicNewView should be implements !");
        }
        mIDynamicNewView.dynamicAddView(view, pDAttrs);
    }


    class ViewHolder {
        TextView mTopicNameTv;
        CheckBox mTopicSubStateChbox;
    }
}
