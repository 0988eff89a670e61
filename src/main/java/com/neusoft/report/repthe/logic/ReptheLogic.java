/*
 * Sends report and clue requests to a backend over HTTP and hands each outcome to one IListLaunch
 * delegate. Each public method builds a URL and parameter map, gets a client from
 * HttpClientFactory and passes an anonymous HttpClientCallback. In that callback, onProcess parses
 * the response body with Gson into a DTO, onSuccess checks the HTTP status and the body's status
 * and code fields, and onFailure wraps the error in an ErrorInfo. Successes go to
 * delegate.launchData with a REPTHE_MAIN_ACTION tag. Errors go to launchDataError with the same
 * tag stored under Constant.KEY_FLAG, so one delegate can tell the requests apart.
 */
package com.neusoft.report.repthe.logic;

import android.util.Log;

import com.google.gson.Gson;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.exception.NetworkException;
import com.neusoft.http.HttpClientCallback;
import com.neusoft.http.HttpClientException;
import com.neusoft.http.HttpClientFactory;
import com.neusoft.http.model.BdzhModel;
import com.neusoft.im.CCPApplication;
import com.neusoft.pengyouquan.utils.GsonBuilderUtil;
import com.neusoft.report.repthe.dto.ReptheDetailDto;
import com.neusoft.report.repthe.dto.ReptheIdDto;

import java.util.HashMap;
import java.util.Map;

public class ReptheLogic {

	private final String TAG = ReptheLogic.class.getName();
	/**
	 * Shared by every callback and read when the callback runs, not when the request is sent:
	 * replacing it while a request is in flight sends that result to the new delegate, and a null
	 * delegate means the result is dropped.
	 */
	private IListLaunch delegate;

	public IListLaunch getDelegate() {
		return this.delegate;
	}

	public void setDelegate(IListLaunch delegate) {
		this.delegate = delegate;
	}

	/**
	 * Passed as the action argument of launchData and stored under KEY_FLAG in error user info;
	 * only ADD_DATA, LOAD_DETAIL, DELETE, CREATE_CLUE, DEL_CLUE and DATA_EDIT are used in this
	 * class.
	 */
	public static enum REPTHE_MAIN_ACTION {
		LOAD_REPTHE_ALL, LOAD_DETAIL, ADD_DATA, UPLOAD_IMAGE, DELETE, UPLOAD_VIDEO,
		DATA_EDIT, UPLOADFILE, DATABASE, UPDATE_CLUE_STATUS,CREATE_CLUE,DEL_CLUE
	}

	/**
	 * Posts params as JSON to the report endpoint; on success only result.getData(), not the whole
	 * DTO, reaches the delegate, tagged ADD_DATA with 0 as the third argument.
	 */
	public void sendReptheMain(HashMap<String, Object> params) {

		Log.d("debug.out", "请求添加报题");

		String url = "https://reports.example/newsbdzh/api/repthes/report";
		// A null map is replaced with an empty one so the request always carries a map.
		if (params == null) {
			params = new HashMap<String, Object>();
		}

		HttpClientFactory
				.getInstance()
				.getHttpClient(
						new HttpClientCallback<ReptheIdDto>() {
							@Override
							public void onSuccess(int responseStatusCode,
									ReptheIdDto result) {
								Log.d("debug.out", "isSuccess");
								// Success needs three checks: the HTTP status equals
								// KEY_CODE_SUCCESS, the body status is 0, and the body code equals
								// KEY_CODE_SUCCESS. For example, a successful HTTP status with
								// status 0 but a different code takes the else branch and reports
								// that body code and message.
								if (responseStatusCode == Constant.KEY_CODE_SUCCESS) {
									try {
										if (result.getStatus() == 0
												&& result.getCode() == Constant.KEY_CODE_SUCCESS) {
											if (delegate != null) {
												delegate.launchData(
														result.getData(),
														REPTHE_MAIN_ACTION.ADD_DATA,
														0);
											}
										} else {
											ErrorInfo errorInfo = new ErrorInfo();
											errorInfo.setErrorCode(result
													.getCode());
											errorInfo.setErrorMsg(result.getMsg());
											Map<String, Object> map = new HashMap<String, Object>();
											map.put(Constant.KEY_FLAG,
													REPTHE_MAIN_ACTION.ADD_DATA);
											errorInfo.setUserInfo(map);
											if (delegate != null) {
												delegate.launchDataError(errorInfo);
											}
										}
									} catch (Exception e) {
										// Any exception thrown while reading the result, or thrown
										// from the delegate's launchData, is turned into a
										// transport-style error with code -1.
										onFailure(new HttpClientException(e));
									}
								} else {
									// For a non-success HTTP status the error message comes from
									// the parsed body's msg.
									onFailure(new HttpClientException(result
											.getMsg()));
								}
							}

							@Override
							public void onFailure(HttpClientException error) {
								Log.d("debug.out", "isFailure");
								// Transport failures always carry code -1 plus the exception and
								// its localized message, which keeps them apart from the codes the
								// server reports in the else branch.
								ErrorInfo errorInfo = new ErrorInfo();
								errorInfo
										.setErrorCode(-1);
								errorInfo.setErrorMsg(error
										.getLocalizedMessage());
								errorInfo.setThrowable(error);
								Map<String, Object> map = new HashMap<String, Object>();
								map.put(Constant.KEY_FLAG,
										REPTHE_MAIN_ACTION.ADD_DATA);
								errorInfo.setUserInfo(map);
								if (delegate != null) {
									delegate.launchDataError(errorInfo);
								}
								Log.i(TAG, "send clue maininfo error: "
										+ errorInfo.toString());

							}

							@Override
							public ReptheIdDto onProcess(String data) {
								// Parses with GsonBuilderUtil.create(), while the other requests
								// here use a plain new Gson().
								return GsonBuilderUtil.create().fromJson(data,
										ReptheIdDto.class);
							}
						}).postJson(
						url,
						CCPApplication.getInstance().getBdzhHeader(),
						params);
	}

	/**
	 * reptheId fills the {reptheId} placeholder in the path and params go out as a GET; on success
	 * the whole ReptheDetailDto reaches the delegate, tagged LOAD_DETAIL.
	 */
	public void getDetail(HashMap<String, Object> params, String reptheId) {
		Log.d("debug.out", "报题详细");
		String url = "https://reports.example/newsbdzh/api/repthes/{reptheId}";
		// The id is inserted as given with no encoding; String.replace throws NullPointerException
		// if reptheId is null.
		url = url.replace("{reptheId}", reptheId);

		if (params == null) {
			params = new HashMap<String, Object>();
		}

		HttpClientFactory
				.getInstance()
				.getHttpClient(new HttpClientCallback<ReptheDetailDto>() {
					@Override
					public void onSuccess(int responseStatusCode,
							ReptheDetailDto result) {
						Log.d("debug.out", "isSuccess");
						if (responseStatusCode == Constant.KEY_CODE_SUCCESS) {
							try {
								if (result.getStatus() == 0
										&& result.getCode() == Constant.KEY_CODE_SUCCESS) {
									if (delegate != null) {
										delegate.launchData(
												result,
												REPTHE_MAIN_ACTION.LOAD_DETAIL,
												0);
									}
								} else {
									ErrorInfo errorInfo = new ErrorInfo();
									errorInfo.setErrorCode(result.getCode());
									errorInfo.setErrorMsg(result.getMsg());
									Map<String, Object> map = new HashMap<String, Object>();
									map.put(Constant.KEY_FLAG,
											REPTHE_MAIN_ACTION.LOAD_DETAIL);
									errorInfo.setUserInfo(map);
									if (delegate != null) {
										delegate.launchDataError(errorInfo);
									}
								}
							} catch (Exception e) {
								// Logged first so the stack trace is kept before it is wrapped and
								// rerouted to onFailure.
								Log.e("debug.out", e.getMessage(), e);
								onFailure(new HttpClientException(e));
							}
						} else {
							// Unlike sendReptheMain, a non-success HTTP status is reported as a
							// NetworkException instead of using the body's message.
							onFailure(new HttpClientException(
									new NetworkException()));
						}
					}

					@Override
					public void onFailure(HttpClientException error) {
						ErrorInfo errorInfo = new ErrorInfo();
						errorInfo
								.setErrorCode(-1);
						errorInfo.setErrorMsg(error.getLocalizedMessage());
						errorInfo.setThrowable(error);
						Map<String, Object> map = new HashMap<String, Object>();
						map.put(Constant.KEY_FLAG,
								REPTHE_MAIN_ACTION.LOAD_DETAIL);
						errorInfo.setUserInfo(map);
						if (delegate != null) {
							delegate.launchDataError(errorInfo);
						}
					}

					@Override
					public ReptheDetailDto onProcess(String data) {
						Gson gson = new Gson();
						return gson.fromJson(data, ReptheDetailDto.class);
					}
				}).get(url, CCPApplication.getInstance().getBdzhHeader(),
				params);
	}

	/**
	 * The server receives the report id together with the current user's id (without tenant) and
	 * name, taken from CCPApplication at call time.
	 */
	public void doDelete(String reptheId) {

		String url = "https://reports.example/newsbdzh/api/repthes/deletion";
		HashMap<String, Object> params = new HashMap<>();
		params.put("reptheId", reptheId);
		params.put("userId", CCPApplication.getUserIdWithoutTenant());
		params.put("userName", CCPApplication.getSnapUserName());

		getNetJsonData(url, params);
		
	}
	
	/**
	 * Posts params as JSON to the given url, but every result is tagged DELETE whatever the url,
	 * so any other use would be reported to the delegate as a deletion.
	 */
	private void getNetJsonData(String url,HashMap<String, Object> params) {
		
		if (params == null) {
			params = new HashMap<String, Object>();
		}
		
		HttpClientFactory
		.getInstance()
		.getHttpClient(new HttpClientCallback<BdzhModel>(){
			@Override
			public void onSuccess(int responseStatusCode,
					BdzhModel result) {
				if (responseStatusCode == Constant.KEY_CODE_SUCCESS) {
					// Only the body status is checked here, not the code, and a failure reports
					// that status value as the error code. For example, status 2 gives errorCode
					// 2.
					if (result.getStatus() == 0) {
						if (delegate != null) {
							delegate.launchData(
									result,
									REPTHE_MAIN_ACTION.DELETE,
									0);
						}
						
					} else {
						ErrorInfo errorInfo = new ErrorInfo();
						errorInfo.setErrorCode(result.getStatus());
						errorInfo.setErrorMsg(result.getMsg());
						Map<String, Object> map = new HashMap<String, Object>();
						map.put(Constant.KEY_FLAG,
								REPTHE_MAIN_ACTION.DELETE);
						errorInfo.setUserInfo(map);
						if (delegate != null) {
							delegate.launchDataError(errorInfo);
						}
					}
				} else {
					// This path has no try/catch, so an exception from reading the result or from
					// the delegate is not turned into launchDataError here.
					onFailure(new HttpClientException(
							new NetworkException()));
					Log.i(TAG, "请求返回类型错误。");
				}
				
			}

			@Override
			public void onFailure(HttpClientException error) {
				Log.d("debug.out", "isFailure+++");
				ErrorInfo errorInfo = new ErrorInfo();
				errorInfo
				.setErrorCode(-1);
				errorInfo.setErrorMsg(error.getLocalizedMessage());
				errorInfo.setThrowable(error);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put(Constant.KEY_FLAG,
						REPTHE_MAIN_ACTION.DELETE);
				errorInfo.setUserInfo(map);
				if (delegate != null) {
					delegate.launchDataError(errorInfo);
				}
				Log.i(TAG, "send clue maininfo error: "
						+ errorInfo.toString());
				
			}

			@Override
			public BdzhModel onProcess(String data) {
				Gson gson = new Gson();
				return gson.fromJson(data, BdzhModel.class);
			}}).postJson(
					url,
					CCPApplication.getInstance().getBdzhHeader(),
					params);
				
	}

	/**
	 * The endpoint comes from Constant.CREATE_CLUES; on success the whole BdzhModel reaches the
	 * delegate, tagged CREATE_CLUE.
	 */
	public void createClue(HashMap<String, Object> params) {

		String url = Constant.CREATE_CLUES;
		if (params == null) {
			params = new HashMap<String, Object>();
		}

		HttpClientFactory
				.getInstance()
				.getHttpClient(
						new HttpClientCallback<BdzhModel>() {
							@Override
							public void onSuccess(int responseStatusCode,
									BdzhModel result) {
								if (responseStatusCode == Constant.KEY_CODE_SUCCESS) {
									// Only the body code decides success here; the body status is
									// not checked.
									if (result.getCode() == Constant.KEY_CODE_SUCCESS) {
										if (delegate != null) {
											delegate.launchData(
													result,
													REPTHE_MAIN_ACTION.CREATE_CLUE,
													0);
										}
									} else {
										ErrorInfo errorInfo = new ErrorInfo();
										errorInfo
												.setErrorCode(result.getCode());
										errorInfo
												.setErrorMsg(result.getMsg());
										Map<String, Object> map = new HashMap<String, Object>();
										map.put(Constant.KEY_FLAG,
												REPTHE_MAIN_ACTION.CREATE_CLUE);
										errorInfo.setUserInfo(map);
										if (delegate != null) {
											delegate.launchDataError(errorInfo);
										}
									}
								} else {
									onFailure(new HttpClientException(
											new NetworkException()));
								}
							}

							@Override
							public void onFailure(HttpClientException error) {
								ErrorInfo errorInfo = new ErrorInfo();
								errorInfo
										.setErrorCode(-1);
								errorInfo.setErrorMsg(error
										.getLocalizedMessage());
								errorInfo.setThrowable(error);
								Map<String, Object> map = new HashMap<String, Object>();
								map.put(Constant.KEY_FLAG,
										REPTHE_MAIN_ACTION.CREATE_CLUE);
								errorInfo.setUserInfo(map);
								if (delegate != null) {
									delegate.launchDataError(errorInfo);
								}
							}

							@Override
							public BdzhModel onProcess(String data) {
								Gson gson = new Gson();
								return gson.fromJson(data, BdzhModel.class);
							}
						}).postJson(
						url,
						CCPApplication.getInstance().getBdzhHeader(),
						params);
	}

	/**
	 * Posts params to Constant.DELETE_CLUES; a non-success code is reported as a DEL_CLUE error
	 * with the server's code and message.
	 */
	public void deleteClue(HashMap<String, Object> params) {
		String url = Constant.DELETE_CLUES;
		if (params == null) {
			params = new HashMap<String, Object>();
		}

		HttpClientFactory
				.getInstance()
				.getHttpClient(
						new HttpClientCallback<BdzhModel>() {

							@Override
							public void onSuccess(int responseStatusCode,
									BdzhModel result) {
								if (responseStatusCode == Constant.KEY_CODE_SUCCESS) {
									if (result.getCode() == Constant.KEY_CODE_SUCCESS) {
										
									} else {
										ErrorInfo errorInfo = new ErrorInfo();
										errorInfo
												.setErrorCode(result.getCode());
										errorInfo
												.setErrorMsg(result.getMsg());
										Map<String, Object> map = new HashMap<String, Object>();
										map.put(Constant.KEY_FLAG,
												REPTHE_MAIN_ACTION.DEL_CLUE);
										errorInfo.setUserInfo(map);
										if (delegate != null) {
											delegate.launchDataError(errorInfo);
										}
									}
								} else {
									// A non-success HTTP status becomes a NetworkException and is
									// handled like a transport failure with code -1.
									onFailure(new HttpClientException(
											new NetworkException()));
								}
							}

							@Override
							public void onFailure(HttpClientException error) {
								ErrorInfo errorInfo = new ErrorInfo();
								errorInfo
										.setErrorCode(-1);
								errorInfo.setErrorMsg(error
										.getLocalizedMessage());
								errorInfo.setThrowable(error);
								Map<String, Object> map = new HashMap<String, Object>();
								map.put(Constant.KEY_FLAG,
										REPTHE_MAIN_ACTION.DEL_CLUE);
								errorInfo.setUserInfo(map);
								if (delegate != null) {
									delegate.launchDataError(errorInfo);
								}
								Log.i(TAG, "updateReptheInfo: "
										+ errorInfo.toString());
							}

							@Override
							public BdzhModel onProcess(String data) {
								Gson gson = new Gson();
								return gson.fromJson(data, BdzhModel.class);
							}

						}).postJson(url,
						CCPApplication.getInstance().getBdzhHeader(), params);

	}

	/**
	 * clueId fills the {clueId} placeholder of Constant.UPDATE_CLUES_STATUS, and the GET is sent
	 * with headers only, without a parameter map.
	 */
	public void updateClueStatus(String clueId) {
		String url = Constant.UPDATE_CLUES_STATUS.replace("{clueId}", clueId);
		HttpClientFactory
		.getInstance()
		.getHttpClient(new HttpClientCallback<BdzhModel>() {

			@Override
			public void onSuccess(int responseStatusCode,
					BdzhModel result) {
				if(responseStatusCode == Constant.KEY_CODE_SUCCESS) {
					result.getCode();
					if(result.getCode() == Constant.KEY_CODE_SUCCESS) {
						
					} else {
						
					}
				}
			}

			@Override
			public void onFailure(HttpClientException error) {
				
			}

			@Override
			public BdzhModel onProcess(String data) {
				return new Gson().fromJson(data, BdzhModel.class);
			}
		}).get(url, CCPApplication.getInstance().getBdzhHeader());
	}
	/**
	 * 报题修改
	 * 
	 * @param params
	 */
	public void updateReptheInfo(HashMap<String, Object> params, String url) {
		// The caller supplies the full URL and the body is sent with PUT, not POST. A success
		// reaches the delegate tagged DATA_EDIT with 1 as the third argument, where every other
		// launchData call here passes 0.
		if (params == null) {
			params = new HashMap<String, Object>();
		}
		HttpClientFactory
				.getInstance()
				.getHttpClient(
						new HttpClientCallback<BdzhModel>() {

							@Override
							public void onSuccess(int responseStatusCode,
									BdzhModel result) {
								if (responseStatusCode == Constant.KEY_CODE_SUCCESS) {
									// As in createClue, only the body code is compared; the body
									// status is ignored.
									if (result.getCode() == Constant.KEY_CODE_SUCCESS) {
										if (delegate != null) {
											delegate.launchData(
													result,
													REPTHE_MAIN_ACTION.DATA_EDIT,
													1);
										}
									} else {
										ErrorInfo errorInfo = new ErrorInfo();
										errorInfo
												.setErrorCode(result.getCode());
										errorInfo
												.setErrorMsg(result.getMsg());
										Map<String, Object> map = new HashMap<String, Object>();
										map.put(Constant.KEY_FLAG,
												REPTHE_MAIN_ACTION.DATA_EDIT);
										errorInfo.setUserInfo(map);
										if (delegate != null) {
											delegate.launchDataError(errorInfo);
										}
									}
								} else {
									onFailure(new HttpClientException(
											new NetworkException()));
								}
							}

							// Builds the same code -1 ErrorInfo as the other requests, tagged
							// DATA_EDIT so the delegate can match it to the edit request.
							@Override
							public void onFailure(HttpClientException error) {
								ErrorInfo errorInfo = new ErrorInfo();
								errorInfo
										.setErrorCode(-1);
								errorInfo.setErrorMsg(error
										.getLocalizedMessage());
								errorInfo.setThrowable(error);
								Map<String, Object> map = new HashMap<String, Object>();
								map.put(Constant.KEY_FLAG,
										REPTHE_MAIN_ACTION.DATA_EDIT);
								errorInfo.setUserInfo(map);
								if (delegate != null) {
									delegate.launchDataError(errorInfo);
								}
								Log.i(TAG, "updateReptheInfo: "
										+ errorInfo.toString());
							}

							// A body that is not valid JSON for BdzhModel makes Gson throw here,
							// inside the HTTP client rather than in onSuccess.
							@Override
							public BdzhModel onProcess(String data) {
								Gson gson = new Gson();
								return gson.fromJson(data, BdzhModel.class);
							}

						}).putJson(url,
						CCPApplication.getInstance().getBdzhHeader(), params);
	}
}
