/*
 * Loads image material from the material bank over HTTP: a library photo list, a personal photo
 * list, the library options, the source options and the directory tree. Each method builds its own
 * HttpClientCallback, which parses the JSON body with Gson into the matching DTO and reports to
 * the one IListLaunch delegate. Replies are sorted by HTTP status and then by the body's code
 * field. A success calls launchData with the data, or an empty placeholder when the data is null.
 * Every failure calls launchDataError with an ErrorInfo whose userInfo holds a GET_IMAGE tag under
 * Constant.KEY_FLAG. The delegate is read when each reply arrives, so the most recently set
 * delegate gets it.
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
import com.neusoft.sxzm.materialbank.dto.LibraryDto;
import com.neusoft.sxzm.materialbank.dto.PhotoBeanDto;
import com.neusoft.sxzm.materialbank.dto.SrcDto;
import com.neusoft.sxzm.materialbank.dto.TreeDto;
import com.neusoft.sxzm.materialbank.obj.PhotoBean;
import com.neusoft.sxzm.materialbank.obj.TreeEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * 素材库图片
 * 
 */
public class PhotoLogic {

	private String TAG = PhotoLogic.class.getName();

	/**
	 * Shared by all five requests; when it is null, results and errors are dropped without notice.
	 */
	private IListLaunch delegate;

	public IListLaunch getDelegate() {
		return delegate;
	}

	public void setDelegate(IListLaunch delegate) {
		this.delegate = delegate;
	}

	/**
	 * One tag per kind of request, passed to launchData and put in error userInfo; GET_IMAGE_LIST
	 * is shared by both photo list methods, so only LIBRARY, SRC and TREE identify a single
	 * method.
	 */
	public static enum GET_IMAGE {
		GET_IMAGE_LIST, GET_LIBRARY, GET_SRC, GET_TREE
	};

	/**
	 * Matched against the HTTP status code; a 403 reply is reported with error code 403 and the
	 * message from the parsed body.
	 */
	private int KEY_CODE_BUSENESS_FLASE = 403;

	/**
	 * 获取素材库图片列表
	 * 
	 */
	public void getMaterialPhotos(HashMap<String, Object> paramsMap,
			String libraryId) {

		final HashMap<String, Object> paramsInput;

		// A null map becomes an empty one; a given map is forwarded as the same object, so later
		// changes by the caller share that instance.
		if (paramsMap == null) {
			paramsInput = new HashMap<String, Object>();
		} else {
			paramsInput = paramsMap;
		}

		HttpClientCallback<PhotoBeanDto> circleBeanCallBack = new HttpClientCallback<PhotoBeanDto>() {
			@Override
			public void onSuccess(int statusCode, PhotoBeanDto requestResult) {
				// Outcomes, traced: success status with a success body code calls launchData;
				// success status with another body code gives an ErrorInfo with that code; status
				// 403 gives code 403; any other status goes through onFailure and gives code -1.
				if (statusCode == Constant.KEY_CODE_SUCCESS) {
					if (requestResult.getCode() == Constant.KEY_STATUS_SUCCESS) {
						if (delegate != null) {
							// A null data field is turned into an empty PhotoBean, so a successful
							// reply always hands the delegate a non-null object.
							delegate.launchData(
									requestResult.getData() == null ? new PhotoBean()
											: requestResult.getData(),
									GET_IMAGE.GET_IMAGE_LIST, 0);
						}
					} else {
						// 系统异常
						ErrorInfo error = new ErrorInfo();
						error.setErrorCode(requestResult.getCode());
						error.setErrorMsg(requestResult.getMessage());
						Map<Object, Object> userInfo = new HashMap<Object, Object>();
						userInfo.put(Constant.KEY_FLAG,
								GET_IMAGE.GET_IMAGE_LIST);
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
					userInfo.put(Constant.KEY_FLAG, GET_IMAGE.GET_IMAGE_LIST);
					error.setUserInfo(userInfo);
					if (delegate != null) {
						delegate.launchDataError(error);
					}

				} else {
					// Reuses onFailure so that unexpected statuses and transport failures are
					// reported in the same way, as code -1 with the message as the error text.
					onFailure(new HttpClientException(requestResult
							.getMessage()));
					return;
				}
			}

			@Override
			public void onFailure(HttpClientException e) {
				// 系统异常
				ErrorInfo error = new ErrorInfo();
				// The -1 code marks failures that come from the HTTP layer rather than from the
				// body's code field; the exception itself is attached as the throwable.
				error.setErrorCode(-1);
				error.setErrorMsg(e.getLocalizedMessage());
				error.setThrowable(e);
				Map<Object, Object> userInfo = new HashMap<Object, Object>();
				userInfo.put(Constant.KEY_FLAG, GET_IMAGE.GET_IMAGE_LIST);
				error.setUserInfo(userInfo);
				if (delegate != null) {
					delegate.launchDataError(error);
				}
			}

			@Override
			public PhotoBeanDto onProcess(String content) {
				// Turns the raw response text into a PhotoBeanDto using the Gson instance from
				// GsonBuilderUtil.create().
				return GsonBuilderUtil.create().fromJson(content,
						PhotoBeanDto.class);
			}

		};
		// The {libraryId} placeholder in the URL template is replaced with libraryId, which must
		// not be null because String.replace rejects a null replacement. Only this photo request
		// uses getHttpClientLong.
		HttpClientFactory.getInstance().getHttpClientLong(circleBeanCallBack)
				.get(UrlConstant.REQ_GET_MATERIAL_PHOTO.replace("{libraryId}", libraryId),
						CCPApplication.getInstance().getBdzhHeader(),
						paramsInput);
	}

	/**
	 * 获取我的图片列表
	 * 
	 */
	public void getMaterialMyPhotos(HashMap<String, Object> paramsMap) {

		final HashMap<String, Object> paramsInput;

		if (paramsMap == null) {
			paramsInput = new HashMap<String, Object>();
		} else {
			paramsInput = paramsMap;
		}

		HttpClientCallback<PhotoBeanDto> circleBeanCallBack = new HttpClientCallback<PhotoBeanDto>() {
			@Override
			public void onSuccess(int statusCode, PhotoBeanDto requestResult) {
				// Handled the same way as the library photo list, and tagged GET_IMAGE_LIST as
				// well, so the delegate receives both photo lists under one tag.
				if (statusCode == Constant.KEY_CODE_SUCCESS) {
					if (requestResult.getCode() == Constant.KEY_STATUS_SUCCESS) {
						if (delegate != null) {
							delegate.launchData(
									requestResult.getData() == null ? new PhotoBean()
											: requestResult.getData(),
									GET_IMAGE.GET_IMAGE_LIST, 0);
						}
					} else {
						// 系统异常
						ErrorInfo error = new ErrorInfo();
						error.setErrorCode(requestResult.getCode());
						error.setErrorMsg(requestResult.getMessage());
						Map<Object, Object> userInfo = new HashMap<Object, Object>();
						userInfo.put(Constant.KEY_FLAG,
								GET_IMAGE.GET_IMAGE_LIST);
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
					userInfo.put(Constant.KEY_FLAG, GET_IMAGE.GET_IMAGE_LIST);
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
				userInfo.put(Constant.KEY_FLAG, GET_IMAGE.GET_IMAGE_LIST);
				error.setUserInfo(userInfo);
				if (delegate != null) {
					delegate.launchDataError(error);
				}
			}

			@Override
			public PhotoBeanDto onProcess(String content) {
				return GsonBuilderUtil.create().fromJson(content,
						PhotoBeanDto.class);
			}

		};
		// A fixed URL with no placeholder, sent with the same header source as the other requests.
		HttpClientFactory
				.getInstance()
				.getHttpClient(circleBeanCallBack)
				.get(UrlConstant.REQ_GET_MATERIAL_MY_PHOTO,
						CCPApplication.getInstance().getBdzhHeader(),
						paramsInput);
	}

	/**
	 * 获取图片资源库
	 * 
	 */
	public void getMaterialLibrary(HashMap<String, Object> paramsMap) {

		// The same null-to-empty rule for the parameter map applies to the library options
		// request.
		final HashMap<String, Object> paramsInput;

		if (paramsMap == null) {
			paramsInput = new HashMap<String, Object>();
		} else {
			paramsInput = paramsMap;
		}

		HttpClientCallback<LibraryDto> circleBeanCallBack = new HttpClientCallback<LibraryDto>() {
			@Override
			public void onSuccess(int statusCode, LibraryDto requestResult) {
				if (statusCode == Constant.KEY_CODE_SUCCESS) {
					if (requestResult.getCode() == Constant.KEY_STATUS_SUCCESS) {
						if (delegate != null) {
							// When data is null, the placeholder is a new LibraryDto rather than a
							// bean from the obj package, so the delegate should expect either type
							// for GET_LIBRARY.
							delegate.launchData(
									requestResult.getData() == null ? new LibraryDto()
											: requestResult.getData(),
									GET_IMAGE.GET_LIBRARY, 0);
						}
					} else {
						// 系统异常
						ErrorInfo error = new ErrorInfo();
						error.setErrorCode(requestResult.getCode());
						error.setErrorMsg(requestResult.getMessage());
						Map<Object, Object> userInfo = new HashMap<Object, Object>();
						// Errors for this request carry GET_LIBRARY, which lets one delegate
						// shared by several requests route the failure.
						userInfo.put(Constant.KEY_FLAG, GET_IMAGE.GET_LIBRARY);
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
					userInfo.put(Constant.KEY_FLAG, GET_IMAGE.GET_LIBRARY);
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
				userInfo.put(Constant.KEY_FLAG, GET_IMAGE.GET_LIBRARY);
				error.setUserInfo(userInfo);
				if (delegate != null) {
					delegate.launchDataError(error);
				}
			}

			@Override
			public LibraryDto onProcess(String content) {
				return GsonBuilderUtil.create().fromJson(content,
						LibraryDto.class);
			}

		};
		// The options list is fetched through getHttpClient with the caller's parameters.
		HttpClientFactory
				.getInstance()
				.getHttpClient(circleBeanCallBack)
				.get(UrlConstant.REQ_GET_MATERIAL_LIST_OPTION_LIBRARY,
						CCPApplication.getInstance().getBdzhHeader(),
						paramsInput);
	}

	/**
	 * 获取图片来源
	 * 
	 */
	public void getMaterialSrc(HashMap<String, Object> paramsMap) {

		final HashMap<String, Object> paramsInput;

		// The same parameter map handling as the other list methods, with an empty map standing in
		// for null.
		if (paramsMap == null) {
			paramsInput = new HashMap<String, Object>();
		} else {
			paramsInput = paramsMap;
		}

		HttpClientCallback<SrcDto> circleBeanCallBack = new HttpClientCallback<SrcDto>() {
			@Override
			public void onSuccess(int statusCode, SrcDto requestResult) {
				if (statusCode == Constant.KEY_CODE_SUCCESS) {
					if (requestResult.getCode() == Constant.KEY_STATUS_SUCCESS) {
						if (delegate != null) {
							// When data is null, a new SrcDto is passed as the placeholder, so the
							// GET_SRC result may be the DTO type itself.
							delegate.launchData(
									requestResult.getData() == null ? new SrcDto()
											: requestResult.getData(),
									GET_IMAGE.GET_SRC, 0);
						}
					} else {
						// 系统异常
						ErrorInfo error = new ErrorInfo();
						error.setErrorCode(requestResult.getCode());
						error.setErrorMsg(requestResult.getMessage());
						Map<Object, Object> userInfo = new HashMap<Object, Object>();
						userInfo.put(Constant.KEY_FLAG, GET_IMAGE.GET_SRC);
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
					userInfo.put(Constant.KEY_FLAG, GET_IMAGE.GET_SRC);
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
				userInfo.put(Constant.KEY_FLAG, GET_IMAGE.GET_SRC);
				error.setUserInfo(userInfo);
				if (delegate != null) {
					delegate.launchDataError(error);
				}
			}

			@Override
			public SrcDto onProcess(String content) {
				return GsonBuilderUtil.create().fromJson(content,
						SrcDto.class);
			}

		};
		// Requests the source options from a fixed URL constant with the shared header.
		HttpClientFactory
				.getInstance()
				.getHttpClient(circleBeanCallBack)
				.get(UrlConstant.REQ_GET_MATERIAL_LIST_OPTION_SRC,
						CCPApplication.getInstance().getBdzhHeader(),
						paramsInput);
	}

	/**
	 * 获取图片目录树
	 * 
	 */
	public void getMaterialTree() {

		// No parameter map is taken, and the request below uses the get overload that takes no
		// map.
		HttpClientCallback<TreeDto> circleBeanCallBack = new HttpClientCallback<TreeDto>() {
			@Override
			public void onSuccess(int statusCode, TreeDto requestResult) {
				if (statusCode == Constant.KEY_CODE_SUCCESS) {
					if (requestResult.getCode() == Constant.KEY_STATUS_SUCCESS) {
						if (delegate != null) {
							// When data is null, an empty TreeEntity is sent with the GET_TREE
							// tag.
							delegate.launchData(
									requestResult.getData() == null ? new TreeEntity()
											: requestResult.getData(),
									GET_IMAGE.GET_TREE, 0);
						}
					} else {
						// 系统异常
						ErrorInfo error = new ErrorInfo();
						error.setErrorCode(requestResult.getCode());
						error.setErrorMsg(requestResult.getMessage());
						Map<Object, Object> userInfo = new HashMap<Object, Object>();
						userInfo.put(Constant.KEY_FLAG, GET_IMAGE.GET_TREE);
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
					userInfo.put(Constant.KEY_FLAG, GET_IMAGE.GET_TREE);
					error.setUserInfo(userInfo);
					if (delegate != null) {
						delegate.launchDataError(error);
					}

				} else {
					// Statuses other than success and 403 are reported through onFailure with code
					// -1 and the GET_TREE tag.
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
				userInfo.put(Constant.KEY_FLAG, GET_IMAGE.GET_TREE);
				error.setUserInfo(userInfo);
				if (delegate != null) {
					delegate.launchDataError(error);
				}
			}

			@Override
			public TreeDto onProcess(String content) {
				return GsonBuilderUtil.create().fromJson(content,
						TreeDto.class);
			}

		};
		// Called with only the URL and the header, unlike the other four requests, which also pass
		// a parameter map.
		HttpClientFactory
				.getInstance()
				.getHttpClient(circleBeanCallBack)
				.get(UrlConstant.REQ_GET_MATERIAL_LIST_TREE,
						CCPApplication.getInstance().getBdzhHeader());
	}
}
