/*
 * Sends video-chunk uploads and video deletions as POST requests with the application header, and
 * reports each outcome to one IListLaunch delegate. In each request's callback, onProcess parses
 * the body into BusinessVideoFileStreamFragmentDto with Gson. onSuccess then sorts that DTO into
 * success, business error, or failure. Every report carries the matching UPLOAD_OPERATOR, as the
 * flag on success and under Constant.KEY_FLAG in userInfo on error, so one delegate can tell the
 * two operations apart. With no delegate set, reports are dropped.
 */
package com.neusoft.business.logic;

import android.util.Log;

import com.neusoft.business.UrlConstant;
import com.neusoft.business.dto.BusinessVideoFileStreamFragmentDto;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.http.HttpClientCallback;
import com.neusoft.http.HttpClientException;
import com.neusoft.http.HttpClientFactory;
import com.neusoft.im.CCPApplication;
import com.neusoft.pengyouquan.utils.GsonBuilderUtil;

import java.util.HashMap;
import java.util.Map;

public class BusinessUploadVideoForOkhttpLogic {
	private String TAG = BusinessUploadVideoForOkhttpLogic.class.getName();

	/**
	 * HTTP status treated as a business rejection: it is reported with this code and the body's
	 * message rather than passed to onFailure.
	 */
	private int KEY_CODE_BUSENESS_FLASE = 403;

	/**
	 * Callbacks read this field when they fire, so a delegate set after a request starts still
	 * receives that request's result.
	 */
	private IListLaunch delegate;

	public IListLaunch getDelegate() {
		return delegate;
	}

	public void setDelegate(IListLaunch delegate) {
		this.delegate = delegate;
	}

	/**
	 * Tag placed in every report so the delegate can route results by operation.
	 */
	public enum UPLOAD_OPERATOR {
		UPLOAD_VIDEO, DELETE_VIDEO
	}

	/**
	 * A null map is replaced by an empty one, so the logging below does not throw and the request
	 * is still posted.
	 */
	public void uploadVideo(HashMap<String, Object> param) {
		if (param == null) {
			param = new HashMap<String, Object>();
		}
		Log.d("jiang", param.toString());
		Log.d("jiang", "zhege");
		// The results of the post to the save-video endpoint arrive only through this callback.
		HttpClientFactory
				.getInstance()
				.getHttpClient(
						new HttpClientCallback<BusinessVideoFileStreamFragmentDto>() {

							@Override
							public void onFailure(HttpClientException exception) {
								// 返回失败error
								ErrorInfo errorInfo = new ErrorInfo();
								// -1 marks a transport-level failure, kept apart from codes
								// returned by the server.
								errorInfo.setErrorCode(-1);
								errorInfo.setErrorMsg(exception
										.getLocalizedMessage());
								errorInfo.setThrowable(exception);
								Map<String, Object> userInfo = new HashMap<String, Object>();
								userInfo.put(Constant.KEY_FLAG,
										UPLOAD_OPERATOR.UPLOAD_VIDEO);
								errorInfo.setUserInfo(userInfo);
								if (delegate != null)
									delegate.launchDataError(errorInfo);
							}

							@Override
							public BusinessVideoFileStreamFragmentDto onProcess(
									String resp) {
								// The DTO returned here is the entity that onSuccess receives.
								BusinessVideoFileStreamFragmentDto result = GsonBuilderUtil
										.create().fromJson(resp,
												BusinessVideoFileStreamFragmentDto.class);
								return result;
							}

							@Override
							public void onSuccess(int statusCode,
									BusinessVideoFileStreamFragmentDto entity) {
								// Success needs both checks: the HTTP status and the body code.
								// Only then is launchData called, with the DTO's data as result and
								// 0 as wParam.
								if (statusCode == Constant.KEY_CODE_SUCCESS) {
									if (entity.getCode() == Constant.KEY_STATUS_SUCCESS) {// 成功
										if (delegate != null)
											delegate.launchData(
													entity.getData(),
													UPLOAD_OPERATOR.UPLOAD_VIDEO,
													0);
									} else {
										// HTTP success but a non-success body code: the error
										// carries the server's own code and message.
										ErrorInfo errorInfo = new ErrorInfo();
										errorInfo.setErrorCode(entity.getCode());
										errorInfo.setErrorMsg(entity.getMsg());
										Map<String, Object> userInfo = new HashMap<String, Object>();
										userInfo.put(Constant.KEY_FLAG,
												UPLOAD_OPERATOR.UPLOAD_VIDEO);
										errorInfo.setUserInfo(userInfo);
										if (delegate != null)
											delegate.launchDataError(errorInfo);
									}
								} else if (statusCode == KEY_CODE_BUSENESS_FLASE) {
									ErrorInfo errorInfo = new ErrorInfo();
									errorInfo.setErrorCode(KEY_CODE_BUSENESS_FLASE);
									errorInfo.setErrorMsg(entity.getMsg());
									Map<String, Object> userInfo = new HashMap<String, Object>();
									userInfo.put(Constant.KEY_FLAG,
											UPLOAD_OPERATOR.UPLOAD_VIDEO);
									errorInfo.setUserInfo(userInfo);
									if (delegate != null)
										delegate.launchDataError(errorInfo);
								} else {
									// Any other status is routed through onFailure, so the
									// delegate sees code -1 with the body message wrapped in the
									// exception.
									onFailure(new HttpClientException(entity.getMsg()));
								}
							}
						}).post(
						UrlConstant.REQ_SAVE_VIDEO_STREAM,
						CCPApplication.getInstance().getBdzhHeader(), param);
	}

	/**
	 * Same flow as uploadVideo, but posted to the delete endpoint and tagged DELETE_VIDEO.
	 */
	public void deleteVideo(HashMap<String, Object> param) {
		if (param == null) {
			param = new HashMap<String, Object>();
		}
		Log.d("jiang", param.toString());
		Log.d("jiang", "zhege");
		HttpClientFactory
				.getInstance()
				.getHttpClient(
						new HttpClientCallback<BusinessVideoFileStreamFragmentDto>() {

							@Override
							public void onFailure(HttpClientException exception) {
								// 返回失败error
								ErrorInfo errorInfo = new ErrorInfo();
								errorInfo.setErrorCode(-1);
								errorInfo.setErrorMsg(exception
										.getLocalizedMessage());
								errorInfo.setThrowable(exception);
								Map<String, Object> userInfo = new HashMap<String, Object>();
								userInfo.put(Constant.KEY_FLAG,
										UPLOAD_OPERATOR.DELETE_VIDEO);
								errorInfo.setUserInfo(userInfo);
								if (delegate != null)
									delegate.launchDataError(errorInfo);
							}

							@Override
							public BusinessVideoFileStreamFragmentDto onProcess(
									String resp) {
								BusinessVideoFileStreamFragmentDto result = GsonBuilderUtil
										.create().fromJson(resp,
												BusinessVideoFileStreamFragmentDto.class);
								return result;
							}

							@Override
							public void onSuccess(int statusCode,
									BusinessVideoFileStreamFragmentDto entity) {
								if (statusCode == Constant.KEY_CODE_SUCCESS) {
									if (entity.getCode() == Constant.KEY_STATUS_SUCCESS) {// 成功
										// On success the body code, not the DTO data, is passed as
										// the result.
										if (delegate != null)
											delegate.launchData(
													entity.getCode(),
													UPLOAD_OPERATOR.DELETE_VIDEO,
													0);
									} else {
										ErrorInfo errorInfo = new ErrorInfo();
										errorInfo.setErrorCode(entity.getCode());
										errorInfo.setErrorMsg(entity.getMsg());
										Map<String, Object> userInfo = new HashMap<String, Object>();
										userInfo.put(Constant.KEY_FLAG,
												UPLOAD_OPERATOR.DELETE_VIDEO);
										errorInfo.setUserInfo(userInfo);
										if (delegate != null)
											delegate.launchDataError(errorInfo);
									}
								} else if (statusCode == KEY_CODE_BUSENESS_FLASE) {
									ErrorInfo errorInfo = new ErrorInfo();
									errorInfo.setErrorCode(KEY_CODE_BUSENESS_FLASE);
									errorInfo.setErrorMsg(entity.getMsg());
									Map<String, Object> userInfo = new HashMap<String, Object>();
									userInfo.put(Constant.KEY_FLAG,
											UPLOAD_OPERATOR.DELETE_VIDEO);
									errorInfo.setUserInfo(userInfo);
									if (delegate != null)
										delegate.launchDataError(errorInfo);
								} else {
									// Unexpected statuses again become a code -1 error through
									// onFailure.
									onFailure(new HttpClientException(entity.getMsg()));
								}
							}
						}).post(
						UrlConstant.REQ_DELETE_VIDEO_STREAM,
						CCPApplication.getInstance().getBdzhHeader(), param);
	}
}
