/*
 * Shows the pictures picked for a new circle post in a grid, with a trailing "add" cell and
 * optional per-item delete buttons. Each row is a String. The sentinel "isAddBtn" draws the plus
 * image, and any other value is an image path or URL. setDeleteMode only flips the flag, so the
 * caller must refresh the adapter for the delete icons to show or hide.
 */
package com.neusoft.common.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.neusoft.R;
import com.neusoft.common.views.imagefloderloader.utils.CommonAdapter;
import com.neusoft.common.views.imagefloderloader.utils.ViewHolder;
import com.neusoft.im.CCPApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 图片列表的适配器
 */
public class ClueCircleSendGridAdapter extends CommonAdapter<String> {

	private boolean isDeleteMode = false;

	public ClueCircleSendGridAdapter(Context context, List<String> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(final ViewHolder helper, final String item) {
		final ImageView mImageDelete = helper.getView(R.id.gridItemDelete);
		// "isAddBtn" is a sentinel entry rather than a path. The add cell never shows a delete
		// icon.
		if (item.equals("isAddBtn")) {
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.plus_border_normal, (ImageView) helper.getView(R.id.gridItemImage), CCPApplication.bdzhThumbnailOptions);

			helper.setTagByUrl(R.id.gridItemImage, "isAddBtn");
			helper.setVisibilityGone(R.id.gridItemDelete);
		} else {
			// A value without "http" is loaded through setImageByUrl, and remote URLs go through
			// the KJ loader.
			if (!item.contains("http"))
				helper.setImageByUrl(R.id.gridItemImage, item);
			else
				helper.setImageByUrlUseKjLib(R.id.gridItemImage, item);
			helper.setTagByUrl(R.id.gridItemImage,item);
			helper.setVisibilityVisible(R.id.gridItemImage);

			if (isDeleteMode) {
				helper.setVisibilityVisible(R.id.gridItemDelete);
				mImageDelete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The mode is checked again at click time, because a listener bound
						// earlier can outlive a switch out of delete mode.
						if (isDeleteMode) {
							// List.remove(Object) removes only the first equal string, so one of
							// two duplicate paths goes per tap.
							mDatas.remove(item);
							RefreshData();
						}
					}
				});
			} else {
				helper.setVisibilityGone(R.id.gridItemDelete);
			}
		}

	}

	public void setDeleteMode(boolean deleteMode) {
		isDeleteMode = deleteMode;
	}

	private void RefreshData() {
		notifyDataSetChanged();
	}
}
