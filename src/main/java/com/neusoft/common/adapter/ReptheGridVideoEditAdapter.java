/*
 * Renders a list of VideoEntity items as grid cells, where an item whose source type is "isAddBtn"
 * (ignoring case) becomes the add tile and every other item shows its thumbnail. In delete mode a
 * tapped delete icon hands the holder and item to an ItemDeleteListener if one was given.
 * Otherwise the item is dropped from both the shared VideoSelectorAdapter.mSelectedVideo
 * collection, keyed by thumbnail path, and this list, and RefreshData then redraws.
 */
package com.neusoft.common.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.common.entity.VideoEntity;
import com.neusoft.common.views.imagefloderloader.utils.CommonAdapter;
import com.neusoft.common.views.imagefloderloader.utils.ViewHolder;
import com.neusoft.common.views.videofloderloader.VideoSelectorAdapter;
import com.neusoft.im.CCPApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 
 * 支持删除按钮替换的Video多选Adapter
 */
public class ReptheGridVideoEditAdapter extends CommonAdapter<VideoEntity> {
	public final static String FILE_TYPE_LOCAL = "local";
	public final static String FILE_TYPE_NET = "net";
	public final static String FILE_TYPE_ADD_BTN = "isAddBtn";

	private int maxSelectnum;
	private boolean isDeleteMode = false;
	private ItemDeleteListener itemDeleteListener;

	public ReptheGridVideoEditAdapter(Context context, List<VideoEntity> mDatas, int imageNum) {
		this(context, mDatas, imageNum, null);
	}

	public ReptheGridVideoEditAdapter(Context context, List<VideoEntity> mDatas, int videoNum
			, ItemDeleteListener itemDeleteListener) {
		super(context, mDatas, R.layout.repthe_video_item);
		this.maxSelectnum = videoNum;
		this.itemDeleteListener = itemDeleteListener;
	}

	@Override
	public void convert(final ViewHolder helper, final VideoEntity item) {
		ImageView gridItemDelete = (ImageView) helper.getView(R.id.gridItemDelete);

		if (FILE_TYPE_ADD_BTN.equalsIgnoreCase(item.getFileFrom())) {
			helper.getView(R.id.image_layout).setVisibility(View.GONE);
			helper.getView(R.id.add_image_layout).setVisibility(View.VISIBLE);

			ImageLoader.getInstance().displayImage(
					"drawable://" + R.drawable.add_video_default,
					(ImageView) helper.getView(R.id.gridItemImage),
					CCPApplication.bdzhThumbnailOptions);
			((TextView) helper.getView(R.id.imagesNum)).setText(mDatas.size() - 1 + "/"
					+ maxSelectnum);

			helper.setTagByUrl(R.id.gridItemImage, "isAddBtn");
			helper.setVisibilityGone(R.id.gridItemDelete);
		} else {
			helper.getView(R.id.image_layout).setVisibility(View.VISIBLE);
			helper.getView(R.id.add_image_layout).setVisibility(View.GONE);

			if (FILE_TYPE_NET.equalsIgnoreCase(item.getFileFrom())) {
				helper.setImageByUrlUseKjLib(R.id.gridItemImage, item.getFileThumbnailUrlPath());
			} else {
				helper.setImageByUrl(R.id.gridItemImage, item.getFileThumbnailUrlPath());
			}

			// The tag is the thumbnail path, which is also the key used for the shared selection
			// below.
			helper.setTagByUrl(R.id.gridItemImage, item.getFileThumbnailUrlPath());
			helper.setVisibilityVisible(R.id.gridItemImage);

			if (isDeleteMode) {
				helper.setVisibilityVisible(R.id.gridItemDelete);

				gridItemDelete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (isDeleteMode) {

							// With a listener set, the adapter leaves both lists and the redraw to
							// that listener.
							if (itemDeleteListener != null) {
								itemDeleteListener.delete(helper, item);
							} else {
								// The shared selection holds thumbnail path strings while this
								// list holds entities, so the path is checked in one and the
								// entity in the other; if either check fails, nothing is removed.
								if (VideoSelectorAdapter.mSelectedVideo
										.contains(item.getFileThumbnailUrlPath())
										&& mDatas.contains(item)) {
									VideoSelectorAdapter.mSelectedVideo.remove(item.getFileThumbnailUrlPath());
									mDatas.remove(item);
									RefreshData();
								}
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
	 * An empty list stays empty here: an add entry is appended only when at least one video
	 * remains, the count is below the maximum and the last entry is not already the add entry. For
	 * example, with a maximum of 5 and 1 video left, the list grows to 2 entries.
	 */
	private void RefreshData() {
		int selectNum = mDatas.size();

		if (selectNum < maxSelectnum && selectNum > 0 && 
				!FILE_TYPE_ADD_BTN.equalsIgnoreCase(mDatas.get(selectNum - 1).getFileFrom())) {
			mDatas.add(new VideoEntity(FILE_TYPE_ADD_BTN, FILE_TYPE_ADD_BTN, FILE_TYPE_ADD_BTN));
		}
		notifyDataSetChanged();
	}

	public void setMaxSelectnum(int maxSelectnum) {
		this.maxSelectnum = maxSelectnum;
	}

	/**
	 * The callback receives the cell's holder along with the entity so the receiver can update
	 * that cell or the list itself.
	 */
	public interface ItemDeleteListener {

		/**
		 * 删除按钮的子项点击事件
		 * @param vh    容器
		 * @param item  删除的项目
		 */
		void delete(final ViewHolder vh, final VideoEntity item);
	}

}
