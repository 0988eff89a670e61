/*
 * Shows one image on a pager page. newInstance stores an ImageEntity in the fragment arguments,
 * and inflaterView builds the image view and loading spinner. initWidget reads the entity back and
 * has Universal Image Loader fetch its URL into the view. The loading listener shows the spinner
 * while loading and hides it when loading ends, so imageNewsImage and spinner must already be set
 * by inflaterView before initWidget runs.
 */
package com.neusoft.business.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.neusoft.R;
import com.neusoft.business.entity.ImageEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import org.kymjs.aframe.ui.fragment.BaseFragment;

public class ImagePagerFragment extends BaseFragment {
	private static String TAG = ImagePagerFragment.class.getName();
	private ImageView imageNewsImage;
	private ProgressBar spinner;
	private DisplayImageOptions options;
	private ImageEntity mImageNews;
	private Activity aty;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null root, so the view is not attached to the container here and reaches
		// it only through the return value.
		View vContent = inflater.inflate(R.layout.image_pager_item_layout, null);
		imageNewsImage = (ImageView) vContent.findViewById(R.id.image_news);
		spinner = (ProgressBar) vContent.findViewById(R.id.loading);
		return vContent;
	}

	public static ImagePagerFragment newInstance(ImageEntity entity) {
		ImagePagerFragment fragment = new ImagePagerFragment();
		Bundle bundle = new Bundle();
		// The key "imageNews" must match the one initWidget reads back.
		bundle.putSerializable("imageNews", entity);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		aty = getActivity();
		// Bitmaps are cached in memory and on disk and decoded as RGB_565 (two bytes per pixel, no
		// alpha). The view is cleared before each load so a reused page does not show its previous
		// image.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(true)
				.build();
		mImageNews = (ImageEntity) getArguments()
				.getSerializable("imageNews");
		// Without an entity nothing is loaded, and the view and spinner stay as the layout set
		// them.
		if (mImageNews != null) {
			ImageLoader.getInstance().displayImage(mImageNews.getImageUrl(),
					imageNewsImage, options, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							spinner.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							// On failure the view shows the nopic placeholder instead of staying
							// empty.
							imageNewsImage.setImageDrawable(imageNewsImage.getResources()
									.getDrawable(R.drawable.nopic));
							spinner.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							spinner.setVisibility(View.GONE);
						}
					});
		}

	}

	@Override()
	public void onResume() {
		super.onResume();

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);

	}
}
