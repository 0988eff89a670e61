/*
 * Binds one grid cell per entry of a folder's file list. The entry "isCamera" becomes a camera
 * tile with no selection mark. Any other entry is joined to mDirPath to form a full path, and that
 * path's thumbnail is shown. A cell is dimmed and marked when its full path is in mSelectedVideo.
 */
package com.neusoft.common.views.videofloderloader;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.neusoft.R;
import com.neusoft.common.utils.GetVideoThumbnail;
import com.neusoft.common.views.imagefloderloader.utils.CommonAdapter;
import com.neusoft.common.views.imagefloderloader.utils.ViewHolder;
import com.neusoft.im.utils.CommonUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * Video grid: file names within mDirPath plus the "isCamera" tile; selected videos are dimmed
 * and marked.
 */
public class VideoSelectorAdapter extends CommonAdapter<String> {

	/** Full paths of the selected videos, shared by every screen that picks videos. */
	public static List<String> mSelectedVideo = new LinkedList<String>();
	/**
	 * Static, so each new adapter overwrites it, and every instance then builds paths against the
	 * latest folder.
	 */
	public static String mDirPath;
	private GetVideoThumbnail thumbnailHelper;

	public VideoSelectorAdapter(Context context, List<String> mDatas, int itemLayoutId, String dirPath) {
		super(context, mDatas, itemLayoutId);
		mDirPath = dirPath;
		thumbnailHelper = new GetVideoThumbnail(CommonUtil.makeKJBitmap(context).config, context);
	}

	@Override
	public void convert(ViewHolder holder, String item) {
		ImageView image = holder.getView(R.id.id_item_image);
		ImageView select = holder.getView(R.id.id_item_select);
		// Cleared first so that an image view which showed a selected video earlier does not stay
		// dimmed on an unselected or camera cell.
		image.setColorFilter(null);
		if (item.equals("isCamera")) {
			holder.setImageResource(R.id.id_item_image, R.drawable.video_camera);
			holder.setTagByUrl(R.id.id_item_image, "isCamera");
			select.setVisibility(View.GONE);
			return;
		}
		// Example: mDirPath "/sdcard/DCIM" and item "a.mp4" give "/sdcard/DCIM/a.mp4".
		// mSelectedVideo must hold entries in this same form for the match below.
		String path = mDirPath + "/" + item;
		select.setVisibility(View.VISIBLE);
		holder.setImageBitmap(R.id.id_item_image, thumbnailHelper.loadVideoThumbnailBitmap(path));
		holder.setTagByUrl(R.id.id_item_image, path);
		if (mSelectedVideo.contains(path)) {
			select.setImageResource(R.drawable.pictures_selected);
			// An alpha of 0x77 over black, about 47% opacity, darkens the selected thumbnail.
			image.setColorFilter(Color.parseColor("#77000000"));
		} else {
			select.setImageResource(R.drawable.picture_unselected);
		}
	}
}
