/*
 * Shows CompanyJobEntity rows as plain text, with no edit, pick or delete actions. getView reuses
 * a recycled view when it is given one, and it looks up the three text views on every bind instead
 * of keeping a holder.
 */
package com.neusoft.snap.activities.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.snap.R;
import com.neusoft.snap.activities.contact.entity.CompanyJobEntity;

import java.util.List;

/**
 * Read-only counterpart of GridCompanyJobAdapter.
 */
public class GridCompanyJobInterAdapter extends BaseAdapter {

    /**
     * A null list shows nothing, since getCount returns 0.
     */
    private List<CompanyJobEntity> dataList;

    private LayoutInflater mInflater;

    public GridCompanyJobInterAdapter(Context context, List<CompanyJobEntity> netList) {
        this.dataList = netList;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = mInflater.inflate(R.layout.contact_company_grid_inter_item, null);
        }
        // Each bind overwrites all three texts, so a recycled view keeps nothing from its old row.
        CompanyJobEntity entity = dataList.get(i);
        ((TextView) view.findViewById(R.id.edit_company_item)).setText(entity.getCompanyName());
        ((TextView) view.findViewById(R.id.edit_job_item)).setText(entity.getPost());
        ((TextView) view.findViewById(R.id.edit_dept_item)).setText(entity.getDept());
        return view;
    }
}
