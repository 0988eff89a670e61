/*
 * Lists IntervieweeListDataEntity items, showing each one's name with a button on the right. Rows
 * are recycled through a ViewHolderColumn held in the view tag, and each bind sets the name and a
 * fresh click listener. A tap on the right button passes that row's entity to the
 * AgreePhoneCallback registered with setAgreeCallback. The callback must be set before any tap,
 * since the listener calls it without a check.
 */
package com.neusoft.snap.activities.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.snap.R;
import com.neusoft.snap.activities.contact.entity.IntervieweeListDataEntity;
import com.neusoft.snap.views.CircleImageView;

import java.util.List;

public class IntervieweeAdapter extends BaseAdapter {

    private Context context = null;

    private List<IntervieweeListDataEntity> dataList = null;

    private LayoutInflater mInflater = null;

    /**
     * Uses this class's own AgreePhoneCallback, whose only method is selectEditClick, not the
     * two-method interface of the same name in GridPhoneAdapter. The qualified name keeps the two
     * apart.
     */
    private IntervieweeAdapter.AgreePhoneCallback agreeCallback;

    public IntervieweeAdapter(Context context, List<IntervieweeListDataEntity> netList) {
        this.context = context;
        this.dataList = netList;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so an item's id changes when items are inserted or removed
        // before it.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolderColumn viewHolderColumn = null;
        if (view == null) {
            viewHolderColumn = new ViewHolderColumn();
            view = mInflater.inflate(R.layout.item_mobile_interviewee_list, null);
            viewHolderColumn.item_img = (CircleImageView) view.findViewById(R.id.item_img);
            // The holder field is filled from the item_name view of the row layout.
            viewHolderColumn.item_name_single = (TextView) view.findViewById(R.id.item_name);
            viewHolderColumn.item_right_button = (ImageView) view.findViewById(R.id.item_right_button);
            view.setTag(viewHolderColumn);
        } else {
            viewHolderColumn = (ViewHolderColumn) view.getTag();
        }
        viewHolderColumn.position = i;
        // Declared final so the listener below captures this row's entity. The listener is
        // replaced on each bind, so a recycled row never reports the entity it showed earlier.
        final IntervieweeListDataEntity intervieweeListDataEntity = dataList.get(i);
        viewHolderColumn.item_name_single.setText(intervieweeListDataEntity.getName());
        viewHolderColumn.item_right_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreeCallback.selectEditClick(intervieweeListDataEntity);
            }
        });

        return view;
    }

    public IntervieweeAdapter.AgreePhoneCallback getAgreeCallback() {
        return agreeCallback;
    }

    public void setAgreeCallback(IntervieweeAdapter.AgreePhoneCallback agreeCallback) {
        this.agreeCallback = agreeCallback;
    }

    public interface AgreePhoneCallback {
        void selectEditClick(IntervieweeListDataEntity intervieweeListDataEntity);
    }

    public class ViewHolderColumn {
        private CircleImageView item_img;
        private TextView item_name_single;
        private ImageView item_right_button;
        private int position;
    }

}
