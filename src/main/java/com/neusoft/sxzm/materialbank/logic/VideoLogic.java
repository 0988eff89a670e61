/*
 * Fetches material-library video lists over HTTP and passes the parsed result or an error to one
 * IListLaunch delegate. Each query method builds its URL from UrlConstant and sends a GET with the
 * application's header and the caller's parameters. It then parses the JSON reply with Gson into a
 * VideoBeanDto. The reply callback picks one of four outcomes: data, a business error with the
 * server's code, a 403 error, or a generic failure with code -1. Every outcome carries the
 * GET_VIDEO_LIST flag, and nothing is reported while no delegate is set.
 */
package com.neusoft.sxzm.materialbank.logic;

import com.neusoft.business.UrlConstant;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.http.HttpClientCallback;
import com.neusoft.http.HttpClientException;
import com.neusoft.http.HttpClientFactory;
import com.neusoft.im.CCPApplication;
import com.neusoft.pengyouquan.utils.GsonBuilderUtil;
import com.neusoft.sxzm.materialbank.dto.VideoBeanDto;
import com.neusoft.sxzm.materialbank.obj.VideoBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取视频列表
 */
public class VideoLogic {

	private String TAG = VideoLogic.class.getName();
	/**
	 * Set through setDelegate before a query's reply arrives; the callbacks read this field at
	 * reply time, so changing it later redirects pending results.
	 */
	private IListLaunch delegate;
	/**
	 * This HTTP status gets its own error path: the delegate receives code 403 and the server's
	 * message instead of the generic -1.
	 */
	private int KEY_CODE_BUSENESS_FLASE = 403;
	/**
	 * Its single value tags successful data and every ErrorInfo's userInfo under
	 * Constant.KEY_FLAG.
	 */
	public enum GET_VIDEO{
		GET_VIDEO_LIST
	};
	
	public IListLaunch getDelegate() {
		return delegate;
	}

	public void setDelegate(IListLaunch delegate) {
		this.delegate = delegate;
	}
	
	/**
	 * 查询所有素材视频
	 * @param param
	 * @param libraryId
	 */
	public void getMaterialVideos(HashMap<String, Object> param, String libraryId) {
		String url = UrlConstant.REQ_GET_MATERIAL_VIDEO;
		// A null map is replaced by an empty one so the GET call always receives parameters.
		if(param == null){
			param = new HashMap<String, Object>();
		}
		// Fills the {libraryId} placeholder in the URL template; libraryId must not be null,
		// because String.replace throws NullPointerException on a null replacement.
		url = url.replace("{libraryId}", libraryId);
		HttpClientFactory.getInstance().getHttpClientLong(new HttpClientCallback<VideoBeanDto>() {
			@Override
			public VideoBeanDto onProcess(String responseStr) {
				return GsonBuilderUtil.create().fromJson(responseStr,
						VideoBeanDto.class);
			}

			@Override
			public void onSuccess(final int statusCode, final VideoBeanDto dto) {
				// Success needs both the HTTP status and the code inside the body; for example, a
				// 200 reply whose body code differs from KEY_STATUS_SUCCESS is reported as an
				// error carrying that body code.
				if (statusCode == Constant.KEY_CODE_SUCCESS) {
					if (dto.getCode() == Constant.KEY_STATUS_SUCCESS) {
						if (delegate != null) {
							// Null data is swapped for an empty VideoBean, so the delegate
							// never gets null on success.
							delegate.launchData(dto.getData() == null ? new VideoBean() : dto.getData(), GET_VIDEO.GET_VIDEO_LIST, 0);
						}
					} else {
						ErrorInfo errorInfo = new ErrorInfo();
						errorInfo.setErrorCode(dto.getCode());
						errorInfo.setErrorMsg(dto.getMessage());
						Map<String, Object> userInfo = new HashMap<String, Object>();
						userInfo.put(Constant.KEY_FLAG, GET_VIDEO.GET_VIDEO_LIST);
						errorInfo.setUserInfo(userInfo);
						if (delegate != null) {
							delegate.launchDataError(errorInfo);
						}
					}
				} else if(statusCode == KEY_CODE_BUSENESS_FLASE){
					ErrorInfo errorInfo = new ErrorInfo();
					errorInfo.setErrorCode(403);
					errorInfo.setErrorMsg(dto.getMessage());
					Map<String, Object> userInfo = new HashMap<String, Object>();
					userInfo.put(Constant.KEY_FLAG, GET_VIDEO.GET_VIDEO_LIST);
					errorInfo.setUserInfo(userInfo);
					if (delegate != null) {
						delegate.launchDataError(errorInfo);
					}
				}else {
					// Any other status goes through onFailure, so the delegate sees code -1 with
					// the body's message.
					onFailure(new HttpClientException(dto.getMessage()));
				}
			}

			@Override
			public void onFailure(HttpClientException e) {
				// Transport failures and unexpected statuses end here; the exception is kept as
				// the throwable so the delegate can inspect the cause.
				ErrorInfo errorInfo = new ErrorInfo();
				errorInfo.setErrorCode(-1);
				errorInfo.setErrorMsg(e.getLocalizedMessage());
				errorInfo.setThrowable(e);
				Map<String, Object> userInfo = new HashMap<String, Object>();
				userInfo.put(Constant.KEY_FLAG, GET_VIDEO.GET_VIDEO_LIST);
				errorInfo.setUserInfo(userInfo);
				if (delegate != null) {
					delegate.launchDataError(errorInfo);
				}
			}
		}).get(url, CCPApplication.getInstance()
				.getBdzhHeader(), param);
	}
	
	/**
	 * 查询我的素材视频
	 * @param param
	 */
	public void getMaterialMyVideos(HashMap<String, Object> param) {
		// Same flow as getMaterialVideos, but with a fixed URL, the getHttpClient client and the
		// same GET_VIDEO_LIST flag, so a shared delegate cannot tell the two queries apart by
		// flag.
		String url = UrlConstant.REQ_GET_MATERIAL_MY_VIDEO;
		if(param == null){
			param = new HashMap<String, Object>();
		}
		HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<VideoBeanDto>() {
			@Override
			public VideoBeanDto onProcess(String responseStr) {
				return GsonBuilderUtil.create().fromJson(responseStr,
						VideoBeanDto.class);
			}

			@Override
			public void onSuccess(final int statusCode, final VideoBeanDto dto) {
				if (statusCode == Constant.KEY_CODE_SUCCESS) {
					if (dto.getCode() == Constant.KEY_STATUS_SUCCESS) {
						if (delegate != null) {
							delegate.launchData(dto.getData() == null ? new VideoBean() : dto.getData(), GET_VIDEO.GET_VIDEO_LIST, 0);
						}
					} else {
						ErrorInfo errorInfo = new ErrorInfo();
						errorInfo.setErrorCode(dto.getCode());
						errorInfo.setErrorMsg(dto.getMessage());
						Map<String, Object> userInfo = new HashMap<String, Object>();
						userInfo.put(Constant.KEY_FLAG, GET_VIDEO.GET_VIDEO_LIST);
						errorInfo.setUserInfo(userInfo);
						if (delegate != null) {
							delegate.launchDataError(errorInfo);
						}
					}
				} else if(statusCode == KEY_CODE_BUSENESS_FLASE){
					ErrorInfo errorInfo = new ErrorInfo();
					errorInfo.setErrorCode(403);
					errorInfo.setErrorMsg(dto.getMessage());
					Map<String, Object> userInfo = new HashMap<String, Object>();
					userInfo.put(Constant.KEY_FLAG, GET_VIDEO.GET_VIDEO_LIST);
					errorInfo.setUserInfo(userInfo);
					if (delegate != null) {
						delegate.launchDataError(errorInfo);
					}
				}else {
					onFailure(new HttpClientException(dto.getMessage()));
				}
			}

			@Override
			public void onFailure(HttpClientException e) {
				ErrorInfo errorInfo = new ErrorInfo();
				errorInfo.setErrorCode(-1);
				errorInfo.setErrorMsg(e.getLocalizedMessage());
				errorInfo.setThrowable(e);
				Map<String, Object> userInfo = new HashMap<String, Object>();
				userInfo.put(Constant.KEY_FLAG, GET_VIDEO.GET_VIDEO_LIST);
				errorInfo.setUserInfo(userInfo);
				if (delegate != null) {
					delegate.launchDataError(errorInfo);
				}
			}
		}).get(url, CCPApplication.getInstance()
				.getBdzhHeader(), param);
	}
}
