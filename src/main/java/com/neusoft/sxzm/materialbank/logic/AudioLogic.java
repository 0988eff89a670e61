/*
 * Fetches audio lists from the material bank over HTTP and passes each outcome to one IListLaunch
 * delegate. Each fetch method builds an HttpClientCallback that parses the JSON body into an
 * AudioBeanDto. The callback then sorts the reply into a success sent through launchData or an
 * ErrorInfo sent through launchDataError. Both are tagged with GET_AUDIO.GET_AUDIO_LIST under
 * Constant.KEY_FLAG. The delegate field is the only shared state, and it is read when a reply
 * arrives, not when the request is sent.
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
import com.neusoft.sxzm.materialbank.dto.AudioBeanDto;
import com.neusoft.sxzm.materialbank.obj.AudioBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 素材库音频
 * 
 */
public class AudioLogic {

	private String TAG = AudioLogic.class.getName();

	/**
	 * Receives every result and error; while it is null, replies are still parsed but nothing is
	 * reported.
	 */
	private IListLaunch delegate;

	public IListLaunch getDelegate() {
		return delegate;
	}

	public void setDelegate(IListLaunch delegate) {
		this.delegate = delegate;
	}

	/**
	 * Tag passed to launchData and stored in each error's userInfo; both fetch methods use this
	 * same value, so a delegate cannot tell the two audio lists apart by it.
	 */
	public static enum GET_AUDIO {
		GET_AUDIO_LIST
	};

	/**
	 * Compared with the HTTP status code, not the code field in the body; a 403 status becomes an
	 * ErrorInfo with code 403.
	 */
	private int KEY_CODE_BUSENESS_FLASE = 403;

	/**
	 * 获取素材库音频列表
	 * 
	 */
	public void getMaterialAudios(HashMap<String, Object> paramsMap,
			String libraryId) {

		final HashMap<String, Object> paramsInput;

		// A null map is replaced by an empty one so the request is still sent; a non-null map is
		// passed on as the same object, not a copy.
		if (paramsMap == null) {
			paramsInput = new HashMap<String, Object>();
		} else {
			paramsInput = paramsMap;
		}

		HttpClientCallback<AudioBeanDto> circleBeanCallBack = new HttpClientCallback<AudioBeanDto>() {
			@Override
			public void onSuccess(int statusCode, AudioBeanDto requestResult) {
				// The HTTP status is checked first, then the code field of the parsed body; a
				// success status with a failing body code yields an ErrorInfo carrying that body
				// code and message.
				if (statusCode == Constant.KEY_CODE_SUCCESS) {
					if (requestResult.getCode() == Constant.KEY_STATUS_SUCCESS) {
						if (delegate != null) {
							// A null data field is replaced by an empty AudioBean, so on success
							// the delegate never receives null.
							delegate.launchData(
									requestResult.getData() == null ? new AudioBean()
											: requestResult.getData(),
									GET_AUDIO.GET_AUDIO_LIST, 0);
						}
					} else {
						// 系统异常
						ErrorInfo error = new ErrorInfo();
						error.setErrorCode(requestResult.getCode());
						error.setErrorMsg(requestResult.getMessage());
						Map<Object, Object> userInfo = new HashMap<Object, Object>();
						userInfo.put(Constant.KEY_FLAG,
								GET_AUDIO.GET_AUDIO_LIST);
						error.setUserInfo(userInfo);
						if (delegate != null) {
							delegate.launchDataError(error);
						}
					}
				} else if (statusCode == KEY_CODE_BUSENESS_FLASE) {
					// 业务异常
					ErrorInfo error = new ErrorInfo();
					error.setErrorCode(403);
					error.setErrorMsg(requestResult.getMessage());
					Map<Object, Object> userInfo = new HashMap<Object, Object>();
					userInfo.put(Constant.KEY_FLAG, GET_AUDIO.GET_AUDIO_LIST);
					error.setUserInfo(userInfo);
					if (delegate != null) {
						delegate.launchDataError(error);
					}

				} else {
					// Any status other than success or 403, for example 500, is sent on to
					// onFailure, which reports error code -1 with the body message.
					onFailure(new HttpClientException(requestResult
							.getMessage()));
					return;
				}
			}

			@Override
			public void onFailure(HttpClientException e) {
				// 系统异常
				ErrorInfo error = new ErrorInfo();
				error.setErrorCode(-1);
				error.setErrorMsg(e.getLocalizedMessage());
				error.setThrowable(e);
				Map<Object, Object> userInfo = new HashMap<Object, Object>();
				userInfo.put(Constant.KEY_FLAG, GET_AUDIO.GET_AUDIO_LIST);
				error.setUserInfo(userInfo);
				if (delegate != null) {
					delegate.launchDataError(error);
				}
			}

			@Override
			public AudioBeanDto onProcess(String content) {
				// Turns the raw response text into an AudioBeanDto with the Gson instance from
				// GsonBuilderUtil.create().
				return GsonBuilderUtil.create().fromJson(content,
						AudioBeanDto.class);
			}

		};
		// libraryId must not be null, because String.replace throws NullPointerException for a
		// null replacement; it fills the {libraryId} placeholder of the URL template. This call
		// uses getHttpClientLong, while the personal list uses getHttpClient.
		HttpClientFactory.getInstance().getHttpClientLong(circleBeanCallBack)
				.get(UrlConstant.REQ_GET_MATERIAL_AUDIO.replace("{libraryId}", libraryId),
						CCPApplication.getInstance().getBdzhHeader(),
						paramsInput);
	}

	/**
	 * 获取我的音频列表
	 * 
	 */
	public void getMaterialMyAudios(HashMap<String, Object> paramsMap) {

		final HashMap<String, Object> paramsInput;

		if (paramsMap == null) {
			paramsInput = new HashMap<String, Object>();
		} else {
			paramsInput = paramsMap;
		}

		HttpClientCallback<AudioBeanDto> circleBeanCallBack = new HttpClientCallback<AudioBeanDto>() {
			@Override
			public void onSuccess(int statusCode, AudioBeanDto requestResult) {
				// Same sorting as getMaterialAudios: data goes to launchData tagged
				// GET_AUDIO_LIST, while body-code failures, 403 and other statuses become
				// ErrorInfo objects.
				if (statusCode == Constant.KEY_CODE_SUCCESS) {
					if (requestResult.getCode() == Constant.KEY_STATUS_SUCCESS) {
						if (delegate != null) {
							delegate.launchData(
									requestResult.getData() == null ? new AudioBean()
											: requestResult.getData(),
									GET_AUDIO.GET_AUDIO_LIST, 0);
						}
					} else {
						// 系统异常
						ErrorInfo error = new ErrorInfo();
						error.setErrorCode(requestResult.getCode());
						error.setErrorMsg(requestResult.getMessage());
						Map<Object, Object> userInfo = new HashMap<Object, Object>();
						userInfo.put(Constant.KEY_FLAG,
								GET_AUDIO.GET_AUDIO_LIST);
						error.setUserInfo(userInfo);
						if (delegate != null) {
							delegate.launchDataError(error);
						}
					}
				} else if (statusCode == KEY_CODE_BUSENESS_FLASE) {
					// 业务异常
					ErrorInfo error = new ErrorInfo();
					error.setErrorCode(403);
					error.setErrorMsg(requestResult.getMessage());
					Map<Object, Object> userInfo = new HashMap<Object, Object>();
					userInfo.put(Constant.KEY_FLAG, GET_AUDIO.GET_AUDIO_LIST);
					error.setUserInfo(userInfo);
					if (delegate != null) {
						delegate.launchDataError(error);
					}

				} else {
					onFailure(new HttpClientException(requestResult
							.getMessage()));
					return;
				}
			}

			@Override
			public void onFailure(HttpClientException e) {
				// 系统异常
				ErrorInfo error = new ErrorInfo();
				error.setErrorCode(-1);
				error.setErrorMsg(e.getLocalizedMessage());
				error.setThrowable(e);
				Map<Object, Object> userInfo = new HashMap<Object, Object>();
				userInfo.put(Constant.KEY_FLAG, GET_AUDIO.GET_AUDIO_LIST);
				error.setUserInfo(userInfo);
				if (delegate != null) {
					delegate.launchDataError(error);
				}
			}

			@Override
			public AudioBeanDto onProcess(String content) {
				return GsonBuilderUtil.create().fromJson(content,
						AudioBeanDto.class);
			}

		};
		// There is no path placeholder here; the URL constant is used as it stands, with the same
		// header source and parameter map.
		HttpClientFactory.getInstance().getHttpClient(circleBeanCallBack)
				.get(UrlConstant.REQ_GET_MATERIAL_MY_AUDIO,
						CCPApplication.getInstance().getBdzhHeader(),
						paramsInput);
	}
}
