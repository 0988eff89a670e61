/*
 * Saves remote files locally in two ways. downFile reads a URL into path plus fileName in the
 * calling thread and returns a status code. downloadImg hands an image URL to SnapHttpClient,
 * which writes it to a millisecond-named jpg in the image directory, and the result comes back
 * through DownloadCallBack.
 */
package com.neusoft.snap.utils;

import com.neusoft.nmaf.network.http.FileAsyncHttpResponseHandler;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.constant.FilePathConstant;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.Header;

public  class DownLoadFileUtil {
	public static int DOWNLOAD_SUCCESS = 0;
	public static int DOWNLOAD_FAILED = -1;
	public static int FILE_EXIST = 1;

	public static int downFile(String urlStr, String path, String fileName) {
		// 如果相对应的文件已经存在，就直接返回
		if (FileUtils.isFileExist(path + fileName)) {
			return FILE_EXIST;
		}
		InputStream inputStream = null;
		inputStream = getInputStreamFormUrl(urlStr);
		if (inputStream == null) {
			return DOWNLOAD_FAILED;
		}
		File file = FileUtils.writeToSDfromInput(path, fileName, inputStream);
		if (file == null) {
			return DOWNLOAD_FAILED;
		}
		return DOWNLOAD_SUCCESS;
	}

	public static InputStream getInputStreamFormUrl(String urlStr) {
		InputStream inputStream = null;
		try {
			URL url = new URL(urlStr); // 路径转换为URL
			// The connection is cast to HttpsURLConnection, so a non-HTTPS URL throws inside the
			// try and, like any other failure here, produces null.
			HttpsURLConnection urlConn = (HttpsURLConnection) url
					.openConnection();
			inputStream = urlConn.getInputStream(); // 得到输入流
		} catch (Exception e) {
			e.printStackTrace();
		}
		return inputStream;
	}



	public static void  downloadImg(String url, final DownloadCallBack callBack) {

		final String path = FilePathConstant.getImagePath().getAbsolutePath();

		final String fileName = System.currentTimeMillis() + ".jpg";

		File file = new File(path, fileName);


		SnapHttpClient.getDirect(url, null, new FileAsyncHttpResponseHandler(file, false, false) {

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
				callBack.onDownloadFailed(ResourcesUtil.getString(R.string.image_long_operate_download_failed));
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, final File file) {

				// Success reports the directory rather than the file, then passes the saved file
				// to IntentUtil.updateMedia.
				callBack.onDownloadSuceess(path);

				try {
					IntentUtil.updateMedia(SnapApplication.getApplication(),file);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onProgress(long bytesWritten, long totalSize) {
				super.onProgress(bytesWritten, totalSize);

				// Progress is forwarded to the caller after the base handler has processed it.
				callBack.onDownloadProgress(bytesWritten, totalSize);

			}

		});
	}

	public interface DownloadCallBack {
		void onDownloadSuceess(String path);

		void onDownloadFailed(String reason);

		void onDownloadProgress(long bytesWritten, long totalSize);

	}


}
