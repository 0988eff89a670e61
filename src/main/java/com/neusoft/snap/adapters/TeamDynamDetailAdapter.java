/*
 * Binds a list of team discussion comments to list rows, one row per comment showing the
 * commenter's small avatar, name, formatted time and text. getView recycles rows through a
 * ViewHolder kept in the view tag: initView fills the holder once per inflated row, and initData
 * rebinds it on every call.
 */
package com.neusoft.snap.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.snap.R;
import com.neusoft.snap.reponse.team.inner.TeamDiscussComment;
import com.neusoft.snap.utils.TimeUtils;
import com.neusoft.snap.views.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 动态详情adapter
 */
public class TeamDynamDetailAdapter extends BaseAdapter {
    private static final long FIVE_MINUTE = 5 * 60 * 1000;
    private static final long ONE_DAY = 24 * 60 * 60 * 1000;
    /**
     * Held by reference from setDataList, not copied; null is treated as an empty list by
     * getCount.
     */
    private List<TeamDiscussComment> mDataList;
    private LayoutInflater mInflater;
    private ImageLoader mImageLoader;

    public TeamDynamDetailAdapter(Context context) {
        mImageLoader = ImageLoader.getInstance();
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list and asks the attached list view to redraw; passing null empties the list.
     */
    public void setDataList(List<TeamDiscussComment> mDataList) {
        this.mDataList = mDataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // No row to recycle: inflate one using parent for layout params without attaching it,
        // cache its child views in a new holder and store the holder as the tag.
        if (convertView == null) {
            view = mInflater.inflate(R.layout.item_team_detail_layout, parent, false);
            holder = new ViewHolder();
            initView(view, holder);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // Runs for new and recycled rows alike, so every field is overwritten and nothing from a
        // previously shown comment survives.
        initData(holder, mDataList.get(position));
        return view;
    }

    /**
     * 初始化界面
     */
    private void initData(ViewHolder holder, TeamDiscussComment comment) {
       String url = UrlConstant.getUserAvatarUrlSmall(comment.commenter);
        mImageLoader.displayImage(url, holder.headIv);
        holder.nameTv.setText(comment.commenterName);
        // The comment time is shown as month-day hour:minute, without a year.
        holder.dateTv.setText(TimeUtils.longToString(comment.time, "MM-dd HH:mm"));
        holder.contentTv.setText(comment.content);
    }

    private void initView(View view, ViewHolder holder) {
        holder.headIv = (CircleImageView) view.findViewById(R.id.item_team_detail_img);
        holder.nameTv = (TextView) view.findViewById(R.id.item_team_detail_name);
        holder.dateTv = (TextView) view.findViewById(R.id.item_team_detail_date);
        holder.contentTv = (TextView) view.findViewById(R.id.item_team_detail_content);
    }

    static class ViewHolder {
        CircleImageView headIv;
        TextView nameTv;
        TextView dateTv;
        TextView contentTv;
    }
}
