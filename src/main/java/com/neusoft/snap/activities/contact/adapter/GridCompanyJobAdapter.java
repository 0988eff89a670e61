/*
 * Binds a list of CompanyJobEntity to grid rows, each with three edit boxes and three images. Text
 * watchers are created once per row view and write each edit back into the entity at the row's
 * current position, so the caller's list holds the typed values. The images hand the row's entity
 * to AgreeCompanyJobCallback to pick a company, pick a post or delete the entry. The holder's
 * position field links a reused view to its watchers and has to be updated before any setText.
 */
package com.neusoft.snap.activities.contact.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.neusoft.snap.R;
import com.neusoft.snap.activities.contact.entity.CompanyJobEntity;

import java.util.List;

/**
 * Grid of editable work entries (company, post, department). Edits are written straight into the
 * CompanyJobEntity objects of the caller's list; the arrows open the company/post pickers.
 */
public class GridCompanyJobAdapter extends BaseAdapter {

    private List<CompanyJobEntity> dataList;

    private LayoutInflater mInflater;

    private AgreeCompanyJobCallback agreeCallback;

    public GridCompanyJobAdapter(Context context, List<CompanyJobEntity> netList) {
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
        ViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.contact_company_grid_item, null);
            holder = new ViewHolder();
            holder.company = (EditText) view.findViewById(R.id.edit_company_item);
            holder.post = (EditText) view.findViewById(R.id.edit_job_item);
            holder.dept = (EditText) view.findViewById(R.id.edit_dept_item);
            // 监听只在创建时添加一次，写入 holder 当前位置的数据
            holder.company.addTextChangedListener(new FieldWatcher(holder, 0));
            holder.post.addTextChangedListener(new FieldWatcher(holder, 1));
            holder.dept.addTextChangedListener(new FieldWatcher(holder, 2));
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // 先更新位置再 setText，避免监听把值写到回收前那一行
        holder.position = i;
        final CompanyJobEntity entity = dataList.get(i);
        // setText fires the watchers, so binding writes each shown value straight back into the
        // entity. A null field comes back as an empty string, because TextView shows null as empty
        // text.
        holder.company.setText(entity.getCompanyName());
        holder.post.setText(entity.getPost());
        holder.dept.setText(entity.getDept());
        // The images are not kept in the holder, so findViewById runs on every bind. Each listener
        // captures the entity of this bind.
        view.findViewById(R.id.image_company_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback must be set before any image is tapped. It receives the entity
                // object itself, so changes made through it land in the caller's list.
                agreeCallback.selectCompanyClick(entity);
            }
        });
        view.findViewById(R.id.image_job_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreeCallback.selectJobClick(entity);
            }
        });
        view.findViewById(R.id.image_company_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreeCallback.deleteCompanyJobClick(entity);
            }
        });
        return view;
    }

    public void setAgreeCallback(AgreeCompanyJobCallback agreeCallback) {
        this.agreeCallback = agreeCallback;
    }

    public interface AgreeCompanyJobCallback {
        void selectCompanyClick(CompanyJobEntity companyJobEntity);

        void selectJobClick(CompanyJobEntity companyJobEntity);

        void deleteCompanyJobClick(CompanyJobEntity companyJobEntity);
    }

    /**
     * position is the only state shared between getView and the watchers; the view fields are set
     * once when the row view is created.
     */
    private static class ViewHolder {
        EditText company;
        EditText post;
        EditText dept;
        int position;
    }

    /**
     * field 0 writes the company name, 1 the post, and any other value the department. For
     * example, the dept box is created with 2 and falls to the last branch.
     */
    private class FieldWatcher implements TextWatcher {
        private final ViewHolder holder;
        private final int field;

        FieldWatcher(ViewHolder holder, int field) {
            this.holder = holder;
            this.field = field;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Looks the entity up by holder.position when the text changes, not when the watcher
            // is created, so a recycled view edits the row it shows now.
            CompanyJobEntity entity = dataList.get(holder.position);
            if (field == 0) {
                entity.setCompanyName(s.toString());
            } else if (field == 1) {
                entity.setPost(s.toString());
            } else {
                entity.setDept(s.toString());
            }
        }
    }
}
