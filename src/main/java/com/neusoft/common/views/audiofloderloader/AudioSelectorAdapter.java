/*
 * Fills each grid cell for a list of file names inside one directory. The special "isCamera" entry
 * shows a camera icon and hides the selection marker. Every other entry gets a thumbnail loaded
 * from the directory path joined with the name, tagged with that same full path. Selection is read
 * from a static list shared by all instances. The directory is also static, so the most recently
 * constructed adapter sets it for every instance.
 */
package com.neusoft.common.views.audiofloderloader;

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

public class AudioSelectorAdapter extends CommonAdapter<String> {

	/**
	 * Holds full paths in the form directory + "/" + name. A cell is drawn as selected only when
	 * its built path is in this list.
	 */
	public static List<String> mSelectedVideo = new LinkedList<String>();
	public static String mDirPath;
	public GetVideoThumbnail thumbnailHelper;
	
	public AudioSelectorAdapter(Context context, List<String> mDatas,
			int itemLayoutId, String dirPath) {
		super(context, mDatas, itemLayoutId);
		// The static directory is overwritten here, so an older adapter still in use will build
		// paths under the new directory.
		mDirPath = dirPath;
		thumbnailHelper = new GetVideoThumbnail(CommonUtil.makeKJBitmap(context).config, context);
	}

	@Override
	public void convert(final ViewHolder holder, final String item) {
		final ImageView mImageView = holder.getView(R.id.id_item_image);
		final ImageView mSelect = holder.getView(R.id.id_item_select);
		// This sentinel returns before any path is built, so the camera cell can never be shown as
		// selected.
		if (item.equals("isCamera")) {//camera, 拍摄视频
			holder.setImageResource(R.id.id_item_image, R.drawable.video_camera);
			holder.setTagByUrl(R.id.id_item_image, "isCamera");
			mSelect.setVisibility(View.GONE);
			return;
		}
		
		holder.setImageResource(R.id.id_item_image, R.drawable.icon_audio);
		holder.setImageResource(R.id.id_item_select,
				R.drawable.picture_unselected);
		mSelect.setVisibility(View.VISIBLE);
		
		holder.setImageBitmap(R.id.id_item_image, thumbnailHelper.loadVideoThumbnailBitmap(mDirPath+"/"+item));
		holder.setTagByUrl(R.id.id_item_image, mDirPath+"/"+item);

		// Clears the dim mask first, so a cell that is not selected never keeps the mask left over
		// from an earlier selected item.
		mImageView.setColorFilter(null);
		// 已选中的项显示选中图标并加暗色遮罩
		if (mSelectedVideo.contains(mDirPath+"/"+item)) {
			mSelect.setImageResource(R.drawable.pictures_selected);
			mImageView.setColorFilter(Color.parseColor("#77000000"));
		}
	}

}
