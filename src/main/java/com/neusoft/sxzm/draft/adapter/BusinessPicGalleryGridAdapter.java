/*
 * Binds image tiles for a manuscript's gallery grid; CommonAdapter supplies the holder and calls
 * convert for each item. An item whose url is the marker "isAddBtn" becomes the add-picture tile.
 * Other items load an image, show upload or failure overlays, an optional delete button and a
 * caption. A url containing "file" loads as is and can show the uploading overlay; other urls pass
 * through DamsUrlVerification, trying thumbnail, then preview, then the full url. Taps on the
 * image, caption area, failure overlay and delete button go to the callback.
 */
package com.neusoft.sxzm.draft.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.business.entity.BusinessManuscriptImageEntity;
import com.neusoft.common.views.imagefloderloader.utils.CommonAdapter;
import com.neusoft.common.views.imagefloderloader.utils.ViewHolder;
import com.neusoft.contact.GlideApp;
import com.neusoft.http.DamsUrlVerification;
import com.neusoft.sxzm.materialbank.view.RoundImageView;

import java.util.List;

public class BusinessPicGalleryGridAdapter extends CommonAdapter<BusinessManuscriptImageEntity> {

	private BusinessPicGalleryColumnGridAdapterCallback mCallback;
	/**
	 * Read during convert, so a change takes effect only on the next bind; setDeleteMode does not
	 * itself refresh the grid.
	 */
	private boolean isDeleteMode=false;
	private Context mContext;
	public BusinessPicGalleryGridAdapter(Context context, List<BusinessManuscriptImageEntity> mDatas, int itemLayoutId, BusinessPicGalleryColumnGridAdapterCallback callback) {
		super(context, mDatas, itemLayoutId);
		this.mContext = context;
		mCallback = callback;
	}

	@Override
	public void convert(ViewHolder helper, final BusinessManuscriptImageEntity item) {

		ImageView deleteBtn = (ImageView) helper.getView(R.id.gridItemDelete);
		final TextView mDesc = (TextView) helper.getView(R.id.txt_comment);
		RelativeLayout comment_layout = (RelativeLayout) helper.getView(R.id.relativeLayout_comment);
		RoundImageView mGvImg = (RoundImageView) helper.getView(R.id.gridItemImage);
		RelativeLayout uploading_failed_layout = (RelativeLayout) helper.getView(R.id.uploading_failed_layout);
		// Listeners are set on every bind, including the add tile, so a tap on the add tile's
		// image reaches onPicItemClick with the marker item.
		uploading_failed_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCallback.onPicUploadAgain(item);
			}
		});

		comment_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCallback.onPicCommentItemClick(item);
			}
		});

		mGvImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCallback.onPicItemClick(item);
			}
		});


		if (!"isAddBtn".equals(item.getUrl())) {

			// The check uses contains, not a prefix test, so any url with "file" anywhere in it
			// takes this branch.
			if (item.getUrl().contains("file")) {

				GlideApp.with(mGvImg.getContext()).load(item.getUrl())
						.placeholder(R.drawable.loading_pic)
						.error(R.drawable.nopic).into(mGvImg);

				// While uploading, the progress overlay shows and the failure overlay hides; once
				// uploading ends, the failure overlay shows only if the upload did not succeed.
				if(item.isUploading()){
					helper.setVisibilityVisible(R.id.uploading_layout);
					helper.setVisibilityGone(R.id.uploading_failed_layout);
				}
				else{
					helper.setVisibilityGone(R.id.uploading_layout);

					if (!item.isUploadSuccess()) {
						helper.setVisibilityVisible(R.id.uploading_failed_layout);
					} else {
						helper.setVisibilityGone(R.id.uploading_failed_layout);
					}
				}
			} else {
				//优先加载缩略图
				if(!TextUtils.isEmpty(item.getThumbnailUrl())) {
					GlideApp.with(mGvImg.getContext()).load(DamsUrlVerification.getUrl(item.getThumbnailUrl()))
							.placeholder(R.drawable.loading_pic)
							.error(R.drawable.nopic).into(mGvImg);
				}
				//缩略图没有就加载预览图
				else if(!TextUtils.isEmpty(item.getPreviewUrl())) {
					GlideApp.with(mGvImg.getContext()).load(DamsUrlVerification.getUrl(item.getPreviewUrl()))
							.placeholder(R.drawable.loading_pic)
							.error(R.drawable.nopic).into(mGvImg);
				}
				//预览图、缩略图都没有就加载原图
				else{
					GlideApp.with(mGvImg.getContext()).load(DamsUrlVerification.getUrl(item.getUrl()))
							.placeholder(R.drawable.loading_pic)
							.error(R.drawable.nopic).into(mGvImg);
				}

				// Images from these urls never show the progress overlay; the failure overlay
				// still follows the success flag.
				if (!item.isUploadSuccess()) {
					helper.setVisibilityVisible(R.id.uploading_failed_layout);
					helper.setVisibilityGone(R.id.uploading_layout);
				}
				else {
					helper.setVisibilityGone(R.id.uploading_failed_layout);
					helper.setVisibilityGone(R.id.uploading_layout);
				}
			}

			helper.setTagByUrl(R.id.gridItemImage, item.getUrl());
			helper.setVisibilityVisible(R.id.gridItemImage);

			if (isDeleteMode) {
				helper.setVisibilityVisible(R.id.gridItemDelete);
				// The flag is checked again at tap time, because delete mode may have been turned
				// off after this tile was bound, with no redraw since.
				deleteBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (isDeleteMode) {
							// Removes the item by identity from the shared data list and redraws,
							// then tells the callback which item went.
							mDatas.remove(item);
							RefreshData();
							mCallback.onPicDeleteItemClick(item);
						}
					}
				});
			} else {
				helper.setVisibilityGone(R.id.gridItemDelete);
			}

			// An empty caption clears the text, so a recycled tile does not keep another image's
			// caption; the input hint shows instead.
			if(!TextUtils.isEmpty(item.getCaption())) {
				mDesc.setText(item.getCaption());
			}
			else{
				mDesc.setText("");
				mDesc.setHint(R.string.bussiness_pic_gallery_grid_item_comment_input_hint);
			}

		} else {
			// The add tile hides the delete button and both overlays, so a recycled view that last
			// showed an image carries none of that state over. The caption area shows the hint as
			// its actual text.
			mGvImg.setImageResource(R.drawable.plus_picture);
			helper.setTagByUrl(R.id.gridItemImage, "isAddBtn");
			helper.setVisibilityGone(R.id.gridItemDelete);
			helper.setVisibilityGone(R.id.uploading_layout);
			helper.setVisibilityGone(R.id.uploading_failed_layout);
			mDesc.setText(R.string.bussiness_pic_gallery_grid_item_comment_input_hint);
		}
	}

	public void setDeleteMode(boolean flag) {
		isDeleteMode = flag;
	}

	private void RefreshData() {
		notifyDataSetChanged();
	}

	/**
	 * One method for each tap target; each receives the bound item, which for an image tap can be
	 * the add marker.
	 */
	public interface BusinessPicGalleryColumnGridAdapterCallback {
		void onPicCommentItemClick(BusinessManuscriptImageEntity item);

		void onPicUploadAgain(BusinessManuscriptImageEntity item);

		void onPicItemClick(BusinessManuscriptImageEntity item);

		void onPicDeleteItemClick(BusinessManuscriptImageEntity item);
	}
}
