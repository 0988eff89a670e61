/*
 * Shows a grid of image strings through CommonAdapter. The item "isAddBtn" becomes a plus-sign add
 * cell, and any other item is loaded with Glide. In delete mode each image shows a delete control.
 * Tapping it removes that item from mDatas, refreshes the grid and reports the cell's position to
 * the registered OnItemDeleteClickListener.
 */
package com.neusoft.sxzm.materialbank.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.neusoft.R;
import com.neusoft.common.views.imagefloderloader.utils.CommonAdapter;
import com.neusoft.common.views.imagefloderloader.utils.ViewHolder;
import com.neusoft.contact.GlideApp;

import java.util.List;

public class MaterialImageGridAdapterNew extends CommonAdapter<String> {

    private OnItemDeleteClickListener mOnItemDeleteClickListener;
    private boolean isDeleteMode = false;

    public MaterialImageGridAdapterNew(Context context, List<String> dataList, int resLayout) {
        super(context, dataList, resLayout);
    }

    @Override
    public void convert(final ViewHolder helper, final String item) {
        ImageView gridDelete = helper.getView(R.id.gridItemDelete);
        // Matches the sentinel string exactly. The add cell is tagged with the same string and
        // never shows a delete control.
        if (item.equals("isAddBtn")) {
            ImageView gridItemImage = helper.getView(R.id.gridItemImage);
            gridItemImage.setImageResource(R.drawable.plus_border_normal);
            helper.setTagByUrl(R.id.gridItemImage, "isAddBtn");
            helper.setVisibilityGone(R.id.gridItemDelete);
        } else {
            // Captured at bind time, so the reported index is the position the cell had when it
            // was bound.
            final int layoutPosition = helper.getPosition();
            // Any item containing "http", in any letter case, is loaded as given.
            if (item.toLowerCase().contains("http")) {
                GlideApp.with(gridDelete).load(item).into((ImageView) helper.getView(R.id.gridItemImage));
            } else {
                // relative paths are loaded from the edit server
                GlideApp.with(gridDelete).load("https://edit.example" + item).into((ImageView) helper.getView(R.id.gridItemImage));
            }
            // The image view's tag holds the item string, the same way the add cell is tagged with
            // its sentinel.
            helper.setTagByUrl(R.id.gridItemImage, item);
            helper.setVisibilityVisible(R.id.gridItemImage);
            if (isDeleteMode) {
                helper.setVisibilityVisible(R.id.gridItemDelete);
                gridDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checked again at click time because the listener stays on the view after
                        // delete mode is turned off.
                        if (isDeleteMode) {
                            // Removes by value, so when strings are duplicated the first equal
                            // entry is the one removed.
                            mDatas.remove(item);
                            RefreshData();

                            if (mOnItemDeleteClickListener != null)
                                mOnItemDeleteClickListener.onItemDeleteClick(layoutPosition);
                        }
                    }
                });
            } else {
                helper.setVisibilityGone(R.id.gridItemDelete);
            }
        }
    }

    /**
     * Only flips the flag. Delete controls appear or vanish when cells are next bound, for example
     * after notifyDataSetChanged.
     */
    public void setDeleteMode(boolean is) {
        isDeleteMode = is;
    }

    private void RefreshData() {
        notifyDataSetChanged();
    }

    /**
     * Stores the listener called after a delete. With null, deletes still happen but nothing is
     * reported.
     */
    public void setOnItemLongClickListener(OnItemDeleteClickListener l) {
        mOnItemDeleteClickListener = l;
    }

    public interface OnItemDeleteClickListener {
        void onItemDeleteClick(int index);
    }

}
