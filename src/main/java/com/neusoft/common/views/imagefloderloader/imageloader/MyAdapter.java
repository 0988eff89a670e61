package com.neusoft.common.views.imagefloderloader.imageloader;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.neusoft.R;
import com.neusoft.common.views.imagefloderloader.utils.CommonAdapter;
import com.neusoft.common.views.imagefloderloader.utils.ViewHolder;

import java.util.LinkedList;
import java.util.List;

/**
 * Image grid of full file paths; selected images are dimmed and marked.
 */
public class MyAdapter extends CommonAdapter<String> {

	/** Full paths of the selected images, read by the screen that opened the selector. */
	public static List<String> mSelectedImage = new LinkedList<String>();
	/** Whether the selected images are to be resized before upload ("original" unchecked). */
	public static boolean isCompress = true;

	public MyAdapter(Context context, List<String> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(ViewHolder holder, String item) {
		ImageView image = holder.getView(R.id.id_item_image);
		holder.setImageByUrl(R.id.id_item_image, item);
		holder.setTagByUrl(R.id.id_item_image, item);
		boolean selected = mSelectedImage.contains(item);
		holder.setImageResource(R.id.id_item_select, selected ? R.drawable.pictures_selected : R.drawable.picture_unselected);
		image.setColorFilter(selected ? Color.parseColor("#77000000") : 0);
	}
}
