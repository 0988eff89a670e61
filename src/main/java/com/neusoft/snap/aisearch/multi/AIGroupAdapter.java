/*
 * Shows group search results as rows with an avatar and a name, and opens a group's chat when its
 * row is tapped. onCreateViewHolder inflates each row and makes the adapter that row's click
 * listener. onBindViewHolder tags the row's item_ai_root view with its AIGroupVO. onClick reads
 * the clicked view's tag and passes the group's id, name, creator, membership flag and avatar URL
 * to MessageUtil.gotoGroup.
 */
package com.neusoft.snap.aisearch.multi;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.MessageUtil;
import com.neusoft.snap.views.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class AIGroupAdapter extends RecyclerView.Adapter<AIGroupAdapter.ViewHolder> implements View.OnClickListener{

    private LayoutInflater mInflater;
    private Context mCtx;
    private List<AIGroupVO> mDataList;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions optionsAvatar;

    public AIGroupAdapter(Context context) {
        this.mCtx = context;
        mInflater = LayoutInflater.from(mCtx);
        // The group icon is shown while loading, on failure and for an empty URI. Images are
        // cached in memory and on disk, downsampled by powers of two, and decoded as RGB_565 (2
        // bytes per pixel rather than 4) to save memory.
        optionsAvatar = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.chat_ai_multiple_group_icon)
                .showImageOnFail(R.drawable.chat_ai_multiple_group_icon)
                .showImageOnLoading(R.drawable.chat_ai_multiple_group_icon).cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Replaces the list reference and redraws every row. Passing null shows an empty list, because
     * getItemCount then returns 0.
     */
    public void setDataList(List<AIGroupVO> dataList) {
        this.mDataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_ai_multi_result_layout, parent,false);
        // A single listener, the adapter itself, serves every row, so the tapped group is found
        // from the view tag and not from the adapter position.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // No null check is needed: while mDataList is null, getItemCount returns 0 and no row is
        // bound.
        AIGroupVO groupVO = mDataList.get(position);
        holder.rootView.setTag(groupVO);
        // The avatar URL is built from the group id; onClick builds the same URL again to pass on.
        imageLoader.displayImage(UrlConstant.getGroupAvatarUrl(groupVO.getGroupId()), holder.avatar, optionsAvatar);
        holder.name.setText(groupVO.getGroupName());
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public void onClick(View view) {
        AIGroupVO groupVO = (AIGroupVO) view.getTag();
        // A view with no tag, such as one that was never bound, does nothing.
        if (groupVO != null) {
            MessageUtil.gotoGroup(mCtx, groupVO.isBelongFlag(), groupVO.getGroupId(), "group", groupVO.getGroupName(),
                groupVO.getCreatorId(), UrlConstant.getGroupAvatarUrl(groupVO.getGroupId()));
        }
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        CircleImageView avatar;
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.item_ai_root);
            avatar = (CircleImageView) itemView.findViewById(R.id.item_ai_avatar);
            name = (TextView) itemView.findViewById(R.id.item_ai_name);
        }
    }
}
