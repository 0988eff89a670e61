/*
 * Renders a list of image path strings as grid cells, where the sentinel string "isAddBtn" becomes
 * an add tile and every other string becomes a thumbnail. In delete mode each thumbnail shows a
 * delete icon. Tapping it removes the path from both the shared MyAdapter.mSelectedImage
 * collection and this adapter's list. The refresh is then handed to the IDataRefresh delegate if
 * one is set, or done locally by RefreshData. setDeleteMode and setMaxSelectnum only change fields
 * read at bind time or on click, so visible cells change after the next redraw.
 */
package com.neusoft.common.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.common.callback.IDataRefresh;
import com.neusoft.common.views.imagefloderloader.imageloader.MyAdapter;
import com.neusoft.common.views.imagefloderloader.utils.CommonAdapter;
import com.neusoft.common.views.imagefloderloader.utils.ViewHolder;
import com.neusoft.im.CCPApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ReptheGridImageAdapter extends CommonAdapter<String> {

	private int maxSelectnum;
	private boolean isDeleteMode = false;

	private IDataRefresh delegate;

	public ReptheGridImageAdapter(Context context, List<String> mDatas,
			int imageNum) {
		super(context, mDatas, R.layout.repthe_image_item);
		this.maxSelectnum = imageNum;
	}

	@Override
	public void convert(ViewHolder helper, final String item) {
		ImageView gridItemDelete = (ImageView) helper.getView(R.id.gridItemDelete);

		// Exact, case-sensitive match on the sentinel. The count on the add tile is taken from the
		// shared MyAdapter.mSelectedImage size, not from this list, so 3 selected paths with a
		// maximum of 9 read "3/9".
		if (item.equals("isAddBtn")) {
			helper.getView(R.id.image_layout).setVisibility(View.GONE);
			helper.getView(R.id.add_image_layout).setVisibility(View.VISIBLE);

			ImageLoader.getInstance().displayImage(
					"drawable://" + R.drawable.add_image_default,
					(ImageView) helper.getView(R.id.gridItemImage),
					CCPApplication.bdzhThumbnailOptions);

			((TextView) helper.getView(R.id.imagesNum)).setText(MyAdapter.mSelectedImage
					.size() + "/" + maxSelectnum);

			helper.setTagByUrl(R.id.gridItemImage, "isAddBtn");
			helper.setVisibilityGone(R.id.gridItemDelete);
		} else {
			helper.getView(R.id.image_layout).setVisibility(View.VISIBLE);
			helper.getView(R.id.add_image_layout).setVisibility(View.GONE);

			// A string containing "http" anywhere goes through the Kj loader; any other string is
			// loaded as a local path.
			if (item.contains("http")) {
				helper.setImageByUrlUseKjLib(R.id.gridItemImage, item);
			} else {
				helper.setImageByUrl(R.id.gridItemImage, item);
			}

			helper.setTagByUrl(R.id.gridItemImage, item);
			helper.setVisibilityVisible(R.id.gridItemImage);

			if (isDeleteMode) {
				helper.setVisibilityVisible(R.id.gridItemDelete);

				// Setting the listener on each bind replaces any listener set by an earlier bind
				// of this view, so the closure always refers to the item currently shown.
				gridItemDelete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Deletion runs only when the path is in both lists, so a tap on a cell
						// whose item is already gone does nothing; re-checking isDeleteMode stops
						// deletion once the mode is switched off.
						if (isDeleteMode && MyAdapter.mSelectedImage.contains(item)
								&& mDatas.contains(item)) {
							MyAdapter.mSelectedImage.remove(item);
							mDatas.remove(item);
							if (delegate == null) {
								RefreshData();
							} else {
								delegate.dataRefresh();
							}
						}
					}
				});
			} else {
				helper.setVisibilityGone(R.id.gridItemDelete);
			}
		}
	}

	public void setDeleteMode(boolean canDelete) {
		isDeleteMode = canDelete;
	}

	/**
	 * Re-appends the add entry while below the maximum unless it is already last. For example,
	 * with a maximum of 9 and 8 paths left after a delete, the list becomes 9 entries ending in
	 * "isAddBtn"; an empty list becomes the add entry alone.
	 */
	private void RefreshData() {
		int selectNum = mDatas.size();

		if (selectNum < maxSelectnum) {
			if (mDatas.size() > 0) {
				if (!mDatas.get(mDatas.size() - 1).equals("isAddBtn")) {
					mDatas.add("isAddBtn");
				}
			} else if (mDatas.size() == 0) {
				mDatas.add("isAddBtn");
			}
		}

		notifyDataSetChanged();
	}

	public void setMaxSelectnum(int maxSelectnum) {
		this.maxSelectnum = maxSelectnum;
	}

	public void setDelegate(IDataRefresh delegate) {
		this.delegate = delegate;
	}
}
