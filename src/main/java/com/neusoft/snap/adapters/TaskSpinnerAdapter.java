/*
 * Shows department names in a RecyclerView and passes the tapped name's DeptVO to an
 * OrgSelectListener. The list is used as given, with one text row per entry.
 */
package com.neusoft.snap.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.neusoft.snap.R;
import com.neusoft.snap.vo.DeptVO;

import java.util.ArrayList;

public class TaskSpinnerAdapter extends RecyclerView.Adapter<TaskSpinnerAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Held by reference, not copied; the caller must notify the adapter after changing it.
     */
    private ArrayList<DeptVO> mOrgList;

    /**
     * Called with no null check, so it must be set before the first tap.
     */
    private OrgSelectListener orgSelectListener;

    public void setOrgSelectListener(OrgSelectListener orgSelectListener) {
        this.orgSelectListener = orgSelectListener;
    }

    public TaskSpinnerAdapter(Context context, ArrayList<DeptVO> orgList) {
        this.mContext = context;
        this.mOrgList = orgList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        return new MyViewHolder(mInflater.inflate(R.layout.task_org_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.tv.setText(mOrgList.get(position).getDeptName());
        // The listener keeps the position from bind time but reads mOrgList when tapped, so if the
        // list changes without a rebind, the tap reports whatever entry is then at that index.
        holder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orgSelectListener.select(mOrgList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mOrgList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv;

        public MyViewHolder(View itemView) {
            super(itemView);
            // The TextView is looked up once per holder, so binding does no view search.
            tv = (TextView) itemView.findViewById(R.id.orgName);
        }
    }

    public interface OrgSelectListener {
        void select(DeptVO orgVO);
    }
}
