/*
 * Supplies shared behavior for screens that show one online-disk file: protected fields hold that
 * file's metadata, and getFilePage reads them to build a preview. getFilePage asks the personal or
 * group pan server for the file's page count, builds one thumbnail URL per page and opens
 * ImagePagerActivity on the first one. Preview images live in a directory on external storage,
 * which is deleted when the activity is destroyed.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.utils.MyFileUtils;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.nmaf.utils.PanUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.ImagePagerActivity;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BaseFileDetailActivity extends NmafFragmentActivity {

	protected String currentFileName, currentFileType, currentFileId,
			currentFileDate, currentFileCreator,shareId, currentFileSize,currentFileUid;

	/**
	 * Appended to the pan base URL to form the thumbnail endpoint used by getFilePage.
	 */
	protected String downLoadUrl = "download";
	/**
	 * Only PERSONAL_PAN selects the personal pan URL; any other value, including this empty
	 * default, selects the group URL.
	 */
	protected String panType = "";
	/**
	 * Overwritten from the "pages" field on each successful getFilePage; a missing field gives 0
	 * and so an empty URL array.
	 */
	protected int filePageCount = 0;
	protected Dialog dlgLoading = null;

	/**
	 * When true, every thumbnail URL also carries shareId.
	 */
	protected boolean isShareMode = false;

	public interface IPagerDisplay {
		void onDisplay(int position);
	}

	protected boolean[] mFirst;

	/**
	 * 获取预览文件的本地保存路径
	 */
	protected File getFilePreViewPath() {
		// The directory is created on each call if absent, so callers get a path they can write
		// into directly.
		File filePreview = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/snap_im/file/preview/");
		if (!filePreview.exists()) {
			filePreview.mkdirs();
		}
		return filePreview;
	}

	/**
	 * 获取下载文件的本地保存路径
	 */
	protected File getFileDownLoadPath() {
		File fileDown = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/snap_im/file/");
		if (!fileDown.exists()) {
			fileDown.mkdirs();
		}
		return fileDown;
	}

	@Override
	protected void onDestroy() {
		// getFilePreViewPath recreates the directory if it is absent, then the whole preview
		// directory is deleted before the base class tears down.
		MyFileUtils.dirDelete(getFilePreViewPath());
		super.onDestroy();
	}

	/**
	 * 获取文件预览页数并打开预览图片列表
	 *
	 * @param path 请求的接口路径
	 */
	@SuppressWarnings("deprecation")
	public void getFilePage(final String path) {
		// With no network the method shows a toast and returns before any loading dialog appears.
		if (!CheckNetUtil.isNetworkAvailable()) {
			SnapToast.showToast(BaseFileDetailActivity.this,
					getString(R.string.network_error));
			return;
		}
		RequestParams params = new RequestParams();
		params.put("id", currentFileId);
		// The page-count request goes to the same personal or group base URL that the thumbnail
		// URLs use below.
		String url = (panType.equals(PanUtils.PERSONAL_PAN) ? UrlConstant
				.getPanUrl() : UrlConstant.getPanGroupUrl())
				+ path;
		SnapHttpClient.getDirect(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onStart() {
				showLoading();
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				// The loading dialog is hidden on both the success and failure paths, so it never
				// stays on screen after a reply.
				hideLoading();
				String code = MyJsonUtils.getString(response, "code");
				String msg = MyJsonUtils.getString(response, "msg");
				if (NMafStringUtils.equals(code, "0")) {
					filePageCount = MyJsonUtils
							.getInt(response, "pages", 0);
					String previewPath = "";
					if (panType.equals(PanUtils.PERSONAL_PAN)) {
						previewPath = UrlConstant.getPanUrl() + downLoadUrl;
					} else {
						previewPath = UrlConstant.getPanGroupUrl()
								+ downLoadUrl;
					}
					List<String> imageUrls = new ArrayList<String>();
					// For example, pages=3 yields three URLs ending in page=0, page=1 and page=2;
					// they use currentFileUid, while the page-count request used currentFileId.
					for (int i = 0; i < filePageCount; i++) {
						String url = previewPath + "?id=" + currentFileUid
								+ "&thumbnail=1&page=" + i;
						if(isShareMode) {
							url = previewPath + "?id=" + currentFileUid
									+ "&thumbnail=1&page=" + i+"&shareId="+shareId;
						}
						imageUrls.add(url);
					}
					String[] imgUrlArray = imageUrls.toArray(new String[imageUrls
							.size()]);
					Intent intent = new Intent(BaseFileDetailActivity.this,ImagePagerActivity.class);
					intent.putExtra("image_urls", imgUrlArray);
					intent.putExtra("position", 0);
					startActivity(intent);
				} else {
					SnapToast.showToast(getActivity(), msg);
				}
			};

			@Override
			public void onFailure(Throwable error, String content) {
				hideLoading();
				SnapToast.showToast(getActivity(),
						getString(R.string.online_disk_preview_failed));
			}
		});
	}
}
