/*
 * Shows thumbnails of chosen local videos in a post-composition grid, plus an "isAddBtn" sentinel
 * cell that draws the plus image. The thumbnail for each path comes from a GetVideoThumbnail
 * helper built in the constructor. In delete mode each video gets a delete icon. A tap removes the
 * path from both this adapter's list and the static VideoSelectorAdapter.mSelectedVideo, then
 * refreshes the grid. setDeleteMode needs a later refresh to take visual effect.
 */
package com.neusoft.common.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.neusoft.R;
import com.neusoft.common.utils.GetVideoThumbnail;
import com.neusoft.common.views.imagefloderloader.utils.CommonAdapter;
import com.neusoft.common.views.imagefloderloader.utils.ViewHolder;
import com.neusoft.common.views.videofloderloader.VideoSelectorAdapter;
import com.neusoft.im.utils.CommonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 描述：显示视频缩略图。
 */
public class ClueCircleSendVideoGridAdapter extends CommonAdapter<String> {

	private boolean isDeleteMode = false;

	/**
	 * Created once per adapter with the KJ bitmap config from CommonUtil and reused for every row.
	 */
	public GetVideoThumbnail thumbnailHelper;

	public ClueCircleSendVideoGridAdapter(Context context, List<String> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		thumbnailHelper = new GetVideoThumbnail(CommonUtil.makeKJBitmap(context).config, context);
	}

	@Override
	public void convert(final ViewHolder helper, final String item) {
		final ImageView mImageDelete = helper.getView(R.id.gridItemDelete);
		if (item.equals("isAddBtn")) {
			helper.setImageResource(R.id.gridItemImage, R.drawable.btn_plus_border_selector);
			ImageLoader.getInstance().displayImage("drawable://" + R.drawable.plus_border_normal, (ImageView) helper.getView(R.id.gridItemImage));
			helper.setTagByUrl(R.id.gridItemImage, item);
			helper.setVisibilityGone(R.id.gridItemDelete);
			// As in the image grid, the add cell hides in delete mode unless it is the only entry,
			// size 1.
			if (isDeleteMode && mDatas.size() != 1) {
				helper.setVisibilityGone(R.id.gridItemImage);
			} else {
				helper.setVisibilityVisible(R.id.gridItemImage);
			}

		} else {
			thumbnailHelper.loadVideoThumbnailBitmap(item);
			helper.setImageBitmap(R.id.gridItemImage, thumbnailHelper.loadVideoThumbnailBitmap(item));
			helper.setTagByUrl(R.id.gridItemImage, item);

			if (isDeleteMode) {
				helper.setVisibilityVisible(R.id.gridItemDelete);
				mImageDelete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (isDeleteMode) {
							// The path is removed only when both the shared selection and this
							// list hold it, so the two stay in step. A path in only one of them is
							// left alone.
							if (VideoSelectorAdapter.mSelectedVideo.contains(item) && mDatas.contains(item)) {
								VideoSelectorAdapter.mSelectedVideo.remove(item);
								mDatas.remove(item);
								RefreshData();
							}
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
