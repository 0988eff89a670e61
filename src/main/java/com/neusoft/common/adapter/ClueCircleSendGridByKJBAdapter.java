/*
 * Shows ImageEntity items in a post-composition grid, where an entry whose file URL is "isAddBtn"
 * acts as the add cell. Real entries load the full path when it has no "http" and the thumbnail
 * when it is remote. The tag always holds the full file URL. setDeleteMode only changes the flag
 * used by the next convert.
 */
package com.neusoft.common.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.neusoft.R;
import com.neusoft.common.entity.ImageEntity;
import com.neusoft.common.views.imagefloderloader.utils.CommonAdapter;
import com.neusoft.common.views.imagefloderloader.utils.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 图片列表的适配器
 */
public class ClueCircleSendGridByKJBAdapter extends CommonAdapter<ImageEntity> {

	private boolean isDeleteMode = false;

	public ClueCircleSendGridByKJBAdapter(Context context, List<ImageEntity> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(final ViewHolder helper, final ImageEntity item) {
		if (item.getFileUrlPath().equals("isAddBtn")) {
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.plus_border_normal, (ImageView) helper.getView(R.id.gridItemImage));
			helper.setTagByUrl(R.id.gridItemImage, item.getFileUrlPath());
			helper.setVisibilityGone(R.id.gridItemDelete);
			// In delete mode the add cell is hidden, unless it is the only entry. With just the
			// add cell, mDatas.size() is 1, so it stays visible and the grid is not left empty.
			if (isDeleteMode && mDatas.size() != 1) {
				helper.setVisibilityGone(R.id.gridItemImage);
			} else {
				helper.setVisibilityVisible(R.id.gridItemImage);
			}

		} else {
			// Local files have no separate thumbnail, so the path itself is shown. Remote items
			// use the thumbnail URL.
			if (!item.getFileUrlPath().contains("http"))
				helper.setImageByUrl(R.id.gridItemImage, item.getFileUrlPath());
			else
				helper.setImageByUrlUseKjLib(R.id.gridItemImage, item.getFileThumbnailUrlPath());
			helper.setTagByUrl(R.id.gridItemImage, item.getFileUrlPath());
			helper.setVisibilityVisible(R.id.gridItemImage);
		}

	}

	public void setDeleteMode(boolean deleteMode) {
		isDeleteMode = deleteMode;
	}

	private void RefreshData() {
		notifyDataSetChanged();
	}

}
