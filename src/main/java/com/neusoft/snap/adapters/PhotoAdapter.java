/*
 * Shows a list of image paths as thumbnails loaded with Glide and lets the user tick up to nine of
 * them. Each click toggles a row's check box and records the choice in two maps keyed by position:
 * mSelectMap keeps check state so recycled rows are redrawn correctly, and mSelectUriMap keeps the
 * chosen paths. After every click the listener receives mSelectUriMap itself. setList replaces all
 * rows and empties both maps.
 */
package com.neusoft.snap.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.neusoft.contact.GlideApp;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.ResourcesUtil;
import com.neusoft.snap.utils.SnapToast;

import java.util.HashMap;
import java.util.List;

/**
 * 照片列表适配器
 *
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Holds the list passed to the constructor, not a copy, so setList's clear and addAll change
     * the caller's list too.
     */
    private List<String> mList;

    /**
     * 选择的图片标记列表
     */
    private HashMap<Integer, Boolean> mSelectMap = new HashMap<>();

    /**
     * 选择的图片地址
     */
    public HashMap<Integer, String> mSelectUriMap = new HashMap<>();

    private LayoutInflater mInflater;

    private OnItemClickListener listener;

    public PhotoAdapter(Context mContext, List<String> list) {
        this.mContext = mContext;//context
        this.mList = list;//数据源
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * 设置列表内容
     */
    public void setList(List<String> list) {
        mList.clear();
        // Selection flags and addresses are keyed by position, so they are dropped when the rows are replaced.
        mSelectMap.clear();
        mSelectUriMap.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {//创建viewHolder
        View view = mInflater.inflate(R.layout.item_chat_photo, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.mImageView = (ImageView) view.findViewById(R.id.item_chat_photo_image);
        holder.mCheckBox = (CheckBox) view.findViewById(R.id.item_chat_photo_checkbox);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        String uri = mList.get(position);
        if (!uri.startsWith("file://")) {
            uri = "file://" + mList.get(position);
        }
        // Glide is bound to the image view, and any failed load shows the no_photo drawable.
        GlideApp.with(holder.mImageView)
                .load(uri)
                .error(R.drawable.no_photo)
                .into(holder.mImageView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens rather than taken from the bind, so
                // it names the row's current place in the list.
                int pos = holder.getLayoutPosition();
                // A checked row is cleared and its path removed from the map. An unchecked row is
                // ticked only while fewer than nine paths are held: with nine already chosen, a
                // tenth click leaves the box unchecked and shows the limit message.
                if (holder.mCheckBox.isChecked()) {
                    mSelectMap.put(pos, false);
                    holder.mCheckBox.setChecked(false);
                    mSelectUriMap.remove(pos);
                } else {
                    if (mSelectUriMap.size() < 9) {
                        holder.mCheckBox.setChecked(true);
                        mSelectMap.put(pos, true);
                        mSelectUriMap.put(pos, mList.get(pos));
                    } else {
                        // The message is built from a prefix string, the literal "9" and a postfix
                        // string, so it must be changed together with the limit above.
                        SnapToast.showToast(mContext, ResourcesUtil.getString(R.string.common_photo_adapter_select_remind_prefix) + "9" + ResourcesUtil.getString(R.string.common_photo_adapter_select_remind_postfix));
                    }
                }
                // The listener is called after every click, including a refused one, and is handed
                // the adapter's own map.
                if (listener != null) {
                    listener.onItemClick(mSelectUriMap);
                }
            }
        });
        // A recycled holder may still carry the previous row's tick, so the state is restored from
        // mSelectMap, and a position with no entry shows as unchecked.
        holder.mCheckBox.setChecked(mSelectMap.containsKey(position) ? mSelectMap.get(position) : false);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageView;
        CheckBox mCheckBox;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(HashMap<Integer, String> selectMap);
    }
}
