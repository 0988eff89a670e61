/*
 * Extends the PhotoView library's attacher so that one listener receives both kinds of tap the
 * base class reports, through the base photo-tap callback and the base view-tap callback.
 */
package com.neusoft.libuicustom.photoview;

import android.view.View;
import android.widget.ImageView;

/**
 * 给 ImageView 加上缩放、拖动和点击（图片内 / 图片外）识别。
 */
public class PhotoViewAttacher extends uk.co.senab.photoview.PhotoViewAttacher {

	public interface OnPhotoTapListener {
		void onPhotoTap(View view, float x, float y);

		void onOutsidePhotoTap();
	}

	public PhotoViewAttacher(ImageView imageView) {
		super(imageView);
	}

	/**
	 * Both base callbacks are replaced. Photo taps go to onPhotoTap with the base class's
	 * coordinates, and view taps go to onOutsidePhotoTap with the coordinates dropped. A null
	 * listener clears both.
	 */
	public void setOnPhotoTapListener(final OnPhotoTapListener listener) {
		super.setOnPhotoTapListener(listener == null ? null : new uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
				listener.onPhotoTap(view, x, y);
			}
		});
		setOnViewTapListener(listener == null ? null : new OnViewTapListener() {
			@Override
			public void onViewTap(View view, float x, float y) {
				listener.onOutsidePhotoTap();
			}
		});
	}
}
