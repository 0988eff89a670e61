/*
 * Shows video preview images in a grid, and on a tap of the play button downloads the video and
 * then plays it. convert loads the thumbnail into the preview view and stores the video URL as the
 * play button's tag. The click listener creates a VideoDownloaderHelper, a progress dialog and a
 * main-looper Handler. A background thread downloads the video and reports results to the handler
 * through a Bundle int, isDownloadSuccess. On success, the dialog closes after 1.5 s and
 * ExoPlayerActivity opens with the downloaded path. Off Wi-Fi, a warning dialog must be confirmed
 * before the same download starts.
 */
package com.neusoft.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.neusoft.R;
import com.neusoft.common.entity.VideoEntity;
import com.neusoft.common.utils.VideoDownloaderHelper;
import com.neusoft.common.views.exoplayer.ExoPlayerActivity;
import com.neusoft.common.views.imagefloderloader.utils.CommonAdapter;
import com.neusoft.common.views.imagefloderloader.utils.ViewHolder;
import com.neusoft.common.views.sweetalert.SweetAlertDialog;
import com.neusoft.im.CCPApplication;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.im.utils.DensityUtil;

import java.io.File;
import java.util.List;

public class CircleListItemGridVideoAdapter extends CommonAdapter<VideoEntity> {

	private List<VideoEntity> listVideoEntity;

	private Context mContext;

	private boolean mFlag;

	/**
	 * The three-argument constructor with the flag last does not assign this field, so it stays at
	 * Java's default, false.
	 */
	private boolean isLongClickDeleteOn;

	public CircleListItemGridVideoAdapter(Context context, List<VideoEntity> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		this.mContext = context;
		isLongClickDeleteOn = false;
		this.listVideoEntity = mDatas;
		this.mFlag = false;
	}

	public CircleListItemGridVideoAdapter(Context context, boolean flag, List<VideoEntity> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		this.mContext = context;
		this.isLongClickDeleteOn = false;
		this.listVideoEntity = mDatas;
		this.mFlag = flag;
	}

	public CircleListItemGridVideoAdapter(Context context, List<VideoEntity> mDatas, int itemLayoutId, boolean flag) {
		super(context, mDatas, itemLayoutId);
		this.mContext = context;
		this.listVideoEntity = mDatas;
		this.mFlag = flag;
	}

	@Override
	public void convert(final ViewHolder helper, VideoEntity item) {
		final ImageView mVideoPlayImage = helper.getView(R.id.videoPlayBtnImage);
		final ImageView mVideoPreviewImage = helper.getView(R.id.videoPreviewImage);

		// Same square sizing as the image grid, (widthPixels - dip2px(38)) / 4 per side, applied
		// only when mFlag is set.
		if (listVideoEntity != null && mFlag) {
			int heightPix2 = mContext.getResources().getDisplayMetrics().widthPixels;
			mVideoPreviewImage.setLayoutParams(new RelativeLayout.LayoutParams((heightPix2 - DensityUtil.dip2px(38.f)) / 4, (heightPix2 - DensityUtil.dip2px(38.f)) / 4));
		}

		helper.setImageByUrlUseKjLib(R.id.videoPreviewImage, item.getFileThumbnailUrlPath());
		// The video URL is stored on the play button, because the download thread reads it back
		// with view.getTag().
		helper.setTagByUrl(R.id.videoPlayBtnImage, item.getFileUrlPath());

		mVideoPlayImage.setOnClickListener(new View.OnClickListener() {
			private View view;

			// Written by the download thread and read later by the delayed main-thread runnable
			// that starts the player.
			private String path;

			private Handler handler;

			private Runnable runnable;

			private SweetAlertDialog pDialog;

			@Override
			public void onClick(View v) {

				// A new helper is made on every tap, so each download can be stopped on its own
				// from its dialog's cancel button.
				final VideoDownloaderHelper downloaderHelper = new VideoDownloaderHelper(CommonUtil.makeKJBitmap(mContext).config, mContext);
				pDialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE);
				pDialog.getProgressHelper().setCircleRadius(90);
				pDialog.setTitleText(mContext.getString(R.string.loading2));
				pDialog.showCancelButton(true);
				pDialog.setCancelText(mContext.getString(R.string.business_file_cancel));
				pDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						// Stopping marks the helper as stopped, and the worker then deletes any
						// file it returns instead of reporting success.
						downloaderHelper.stopDownload();
						sweetAlertDialog.dismiss();
					}
				});

				view = v;

				// Runs on the main looper so dialog updates happen on the UI thread. The handler
				// is passed to downloadVideo, so it can also receive messages from there.
				handler = new Handler(mContext.getMainLooper()) {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						Bundle bundle = msg.getData();
						int isDownload = bundle.getInt("isDownloadSuccess");

						Log.i("mylog", "请求结果为-->" + isDownload);
						// A value of 2 is a progress update, and the bundle's progressBar text is
						// appended to the title.
						if (isDownload == 2) {
							pDialog.setTitleText(mContext.getString(R.string.download_file_title) + bundle.getString("progressBar"));
						} else if (isDownload == 1) {
							pDialog.changeAlertType(7);
							pDialog.setTitleText(mContext.getString(R.string.download_over));
							// Waits 1500 ms so the finished message stays visible before the
							// dialog closes and the player starts on the local path.
							new Handler().postDelayed(new Runnable() {
								public void run() {
									pDialog.cancel();
									Intent intent = new Intent();
									intent.setClass(mContext, ExoPlayerActivity.class).setData(Uri.parse(path));
									mContext.startActivity(intent);
								}
							}, 1500);
						} else {
							pDialog.setTitleText(mContext.getString(R.string.download_failed));
							pDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
						}
					}
				};

				runnable = new Runnable() {
					@Override
					public void run() {
						// Blocks this worker thread until downloadVideo returns a path, or null on
						// failure.
						path = downloaderHelper.downloadVideo(view.getTag().toString(), handler);
						if (path != null) {
							// A cancelled download posts no message, because the cancel click has
							// already dismissed the dialog.
							if (downloaderHelper.isStopDownload()) {
								File mFile = new File(path);
								mFile.delete();
							} else {
								Message msg = new Message();
								Bundle bundle = new Bundle();
								bundle.putInt("isDownloadSuccess", 1);
								msg.setData(bundle);
								handler.sendMessage(msg);
							}
						} else {
							// A null path sends 0, which the handler shows as download failed with
							// the error dialog style.
							Message msg = new Message();
							Bundle bundle = new Bundle();
							bundle.putInt("isDownloadSuccess", 0);
							msg.setData(bundle);
							handler.sendMessage(msg);
						}

					}
				};

				// On Wi-Fi the download starts at once. Otherwise nothing runs until the user
				// confirms in the warning dialog, and cancel just closes it.
				if (CCPApplication.getInstance().isWifi()) {
					pDialog.show();
					Thread thread = new Thread(runnable);
					thread.start();
				} else {
					new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE).setTitleText(mContext.getString(R.string.no_wifi_waring)).setContentText(mContext.getString(R.string.no_wifi_waring_context)).setConfirmText(mContext.getString(R.string.app_list_status_download)).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sDialog) {
							pDialog.show();
							Thread thread = new Thread(runnable);
							thread.start();
							sDialog.dismiss();
						}
					}).setCancelText(mContext.getString(R.string.business_file_cancel)).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sDialog) {
							sDialog.dismiss();
						}
					}).show();
				}
			}
		});

		if (isLongClickDeleteOn) {
			mVideoPlayImage.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					return false;
				}
			});
		}

	}

}
