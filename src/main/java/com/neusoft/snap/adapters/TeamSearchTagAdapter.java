/*
 * Shows a list of strings as tappable text rows in a RecyclerView and reports the tapped string to
 * one listener. setDataList swaps in the list and redraws it. Each bound row gets its text and a
 * click handler that captures that row's string, so the callback receives the value rather than a
 * position.
 */
package com.neusoft.snap.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.neusoft.snap.R;

import java.util.List;

public class TeamSearchTagAdapter extends RecyclerView.Adapter<TeamSearchTagAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    /**
     * The caller's list object is kept, not a copy. It may be null, which getItemCount treats as
     * empty.
     */
    private List<String> mDataList;
    private OnItemClick mOnItemClick;

    public TeamSearchTagAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * 点击条目的回调
     *
     * @param onItemClick
     */
    public void setOnItemClick(OnItemClick onItemClick) {
        this.mOnItemClick = onItemClick;
    }

    /**
     * 添加数据并刷新
     *
     * @param dataList
     */
    public void setDataList(List<String> dataList) {
        this.mDataList = dataList;
        // A full refresh: every visible row is rebound, with no per-item change animations.
        this.notifyDataSetChanged();
    }

    @Override
    public TeamSearchTagAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.team_search_tag_adapter_layout, parent, false);
        TeamSearchTagAdapter.ViewHolder holder = new TeamSearchTagAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(TeamSearchTagAdapter.ViewHolder holder, int position) {
        // s is final so the anonymous listener captures the string at bind time. A recycled holder
        // gets a new listener on each bind, which replaces the old one.
        final String s = mDataList.get(position);
        holder.tv.setText(s);
        holder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before setOnItemClick, or after it is given null, do nothing.
                if (mOnItemClick != null) {
                    mOnItemClick.onItemClick(s);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // mDataList stays null until setDataList, so the list starts empty.
        return mDataList == null ? 0 : mDataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv;

        ViewHolder(View view) {
            super(view);
            tv = (TextView) view.findViewById(R.id.item_team_main_search_tag_tv);
        }
    }

    public interface OnItemClick {
        void onItemClick(String s);
    }
}
