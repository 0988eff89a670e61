package com.neusoft.sxzm.draft.logic;

import com.neusoft.business.UrlConstant;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.dto.FrequentUserDto;
import com.neusoft.common.dto.PeopleBaseRes;
import com.neusoft.http.HttpClientCallback;
import com.neusoft.http.HttpClientException;
import com.neusoft.http.HttpClientFactory;
import com.neusoft.im.CCPApplication;
import com.neusoft.pengyouquan.utils.GsonBuilderUtil;
import com.neusoft.sxzm.draft.dto.BusinessSubmitGroupUsersDto;
import com.neusoft.sxzm.draft.dto.SelectUseHistoryDataDto;
import com.neusoft.sxzm.draft.dto.SelectUseHistoryZhiYuanDataDto;

import java.util.HashMap;
import java.util.Map;

/**
 * Request methods for fetching deliver groups and users, selection history,
 * and posting or undoing a story delivery.
 */
public class StoryLogic {

	/**
	 * Tags each request's results and errors, so one shared delegate can tell which call a
	 * launchData or launchDataError came from. Several constants are not used by the methods
	 * below.
	 */
	public enum MANUSCRIPT_GROUP {
		GET_DELIVER_GROUP_LIST, //稿件发布分组列表
		GET_MANUSCRIPT_DATABASE_LIST,//根据组ID获取资料库下属组人员
		GET_MANUSCRIIPT_DATABASE_USER_DATA,//资料库人员列表
		GET_DELIVER_USER_LIST,//可发布人员列表
		GET_DELIVER_USER_LIST_GQ,//可发布人员列表
		GET_SELECT_HISTORY, //发布组选择使用历史
		GET_SELECT_HISTORY_ZHIYUAN,// 资源组使用历史
		GET_SUBMIT_CHECK, //稿件点击检查按钮数据
		GET_MANUSCRIPT_GROUP_LIST,//供稿组列表
		GET_DELIVER_GROUP_USER_LIST,//带分组的可发布人列表
	}

	/**
	 * Every result and error is reported only through this delegate. When it is null, responses
	 * are parsed and then dropped without any signal.
	 */
	private IListLaunch delegate;
	/**
	 * HTTP status treated as a business rejection. The body's message is still passed to the
	 * delegate, under code 403 rather than -1.
	 */
	private int KEY_CODE_BUSENESS_FLASE = 403;





	/**
	 *
	 * getDeliverGroupsUserList:(查询组人员列表). <br/>
	 *
	 */
	public void getDeliverGroupsUserList() {
		HttpClientCallback<FrequentUserDto> callbackFirstGroups = new HttpClientCallback<FrequentUserDto>() {

			@Override
			public FrequentUserDto onProcess(String data) {
				return GsonBuilderUtil.create().fromJson(data, FrequentUserDto.class);
			}

			@Override
			public void onSuccess(int pCode, FrequentUserDto result) {
				// Three outcomes. An HTTP success with a success status launches the data. An HTTP
				// success with any other status reports the body's own code and message. A 403
				// reports code 403. Any other HTTP code goes to onFailure and is reported as -1.
				if (pCode == Constant.KEY_CODE_SUCCESS) {
					if (result.getCode() == Constant.KEY_STATUS_SUCCESS) {
						if(delegate != null){
							// Reported under GET_DELIVER_GROUP_USER_LIST, not
							// GET_DELIVER_GROUP_LIST. Delegates must switch on this tag for this
							// call. The third argument is always 0 in this class.
							delegate.launchData(result.getData(), MANUSCRIPT_GROUP.GET_DELIVER_GROUP_USER_LIST, 0);
						}
					} else {
						ErrorInfo errorInfo = new ErrorInfo();
						errorInfo.setErrorCode(result.getCode());
						// FrequentUserDto exposes its text as getMessage, while the other list
						// DTOs use getMsg.
						errorInfo.setErrorMsg(result.getMessage());
						Map<String,Object> flagMap = new HashMap<String, Object>();
						flagMap.put(Constant.KEY_FLAG, MANUSCRIPT_GROUP.GET_DELIVER_GROUP_USER_LIST);
						errorInfo.setUserInfo(flagMap);
						if(delegate != null) delegate.launchDataError(errorInfo);
					}
				} else {
					// The message is read from the parsed body even when the HTTP code is not a
					// success, so this branch relies on onProcess having produced a result.
					if (pCode == KEY_CODE_BUSENESS_FLASE) {
						ErrorInfo errorInfo = new ErrorInfo();
						errorInfo.setErrorCode(403);
						errorInfo.setErrorMsg(result.getMessage());
						Map<String,Object> flagMap = new HashMap<String, Object>();
						flagMap.put(Constant.KEY_FLAG, MANUSCRIPT_GROUP.GET_DELIVER_GROUP_USER_LIST);
						errorInfo.setUserInfo(flagMap);
						if(delegate != null) delegate.launchDataError(errorInfo);
					} else {
						// Routed through onFailure so that an unexpected HTTP code and a transport
						// failure both reach the delegate with code -1 and the same flag.
						onFailure(new HttpClientException(result.getMessage()));
					}
				}
			}

			@Override
			public void onFailure(HttpClientException e) {
				ErrorInfo errorInfo = new ErrorInfo();
				// -1 marks a transport or unexpected-status failure. Server-side rejections carry
				// the body's code or 403 instead.
				errorInfo.setErrorCode(-1);
				errorInfo.setErrorMsg(e.getLocalizedMessage());
				errorInfo.setThrowable(e);
				Map<String,Object> flagMap = new HashMap<String, Object>();
				flagMap.put(Constant.KEY_FLAG, MANUSCRIPT_GROUP.GET_DELIVER_GROUP_USER_LIST);
				errorInfo.setUserInfo(flagMap);
				if(delegate != null) delegate.launchDataError(errorInfo);
			}
		};
		// This call takes no parameters, only the shared header.
		HttpClientFactory.getInstance().getHttpClient(callbackFirstGroups)
				.get(UrlConstant.GET_DELIVER_USERLIST, CCPApplication.getInstance().getBdzhHeader());
	}

	/**
	 *
	 * getDeliverGroupUsersList:(供稿组中查询可发布人员列表). <br/>
	 *
	 */
	public void getDeliverGroupUsersList(HashMap<String, Object> params) {
		// A null params is replaced by an empty map, so the client always receives a map and the
		// request is sent with no query values.
		if (null == params) {
			params = new HashMap<String, Object>();
		}
		HttpClientCallback<BusinessSubmitGroupUsersDto> callbackGroupUsers = new HttpClientCallback<BusinessSubmitGroupUsersDto>() {

			@Override
			public BusinessSubmitGroupUsersDto onProcess(String data) {
				return GsonBuilderUtil.create().fromJson(data, BusinessSubmitGroupUsersDto.class);
			}

			@Override
			public void onSuccess(int pCode, BusinessSubmitGroupUsersDto result) {
				if (pCode == Constant.KEY_CODE_SUCCESS) {
					if (result.getCode() == Constant.KEY_STATUS_SUCCESS) {
						if (delegate != null) {
							// Passes only result.getData(). The delivery posts below pass the
							// whole response object instead.
							delegate.launchData(result.getData(), MANUSCRIPT_GROUP.GET_DELIVER_USER_LIST, 0);
						}
					} else {
						ErrorInfo errorInfo = new ErrorInfo();
						errorInfo.setErrorCode(result.getCode());
						errorInfo.setErrorMsg(result.getMsg());
						Map<String,Object> flagMap = new HashMap<String, Object>();
						flagMap.put(Constant.KEY_FLAG, MANUSCRIPT_GROUP.GET_DELIVER_USER_LIST);
						errorInfo.setUserInfo(flagMap);
						if (delegate != null){
							delegate.launchDataError(errorInfo);
						}
					}
				} else {
					if (pCode == KEY_CODE_BUSENESS_FLASE) {
						ErrorInfo errorInfo = new ErrorInfo();
						errorInfo.setErrorCode(403);
						errorInfo.setErrorMsg(result.getMsg());
						Map<String,Object> flagMap = new HashMap<String, Object>();
						flagMap.put(Constant.KEY_FLAG, MANUSCRIPT_GROUP.GET_DELIVER_USER_LIST);
						errorInfo.setUserInfo(flagMap);
						if (delegate != null){
							delegate.launchDataError(errorInfo);
						}
					} else {
						onFailure(new HttpClientException(result.getMsg()));
					}
				}
			}

			@Override
			public void onFailure(HttpClientException e) {
				ErrorInfo errorInfo = new ErrorInfo();
				errorInfo.setErrorCode(-1);
				errorInfo.setErrorMsg(e.getLocalizedMessage());
				errorInfo.setThrowable(e);
				Map<String,Object> flagMap = new HashMap<String, Object>();
				flagMap.put(Constant.KEY_FLAG, MANUSCRIPT_GROUP.GET_DELIVER_USER_LIST);
				errorInfo.setUserInfo(flagMap);
				if (delegate != null) {
					delegate.launchDataError(errorInfo);
				}
			}
		};
		HttpClientFactory.getInstance().getHttpClient(callbackGroupUsers).get(UrlConstant.GET_DELIVER_GROUP_USERLIST,
				CCPApplication.getInstance().getBdzhHeader(), params);

	}



	/**
	 *
	 * getDeliverGroupUsersListGQ:(供稿组中查询可发布人员列表（供稿）). <br/>
	 *
	 */
	public void getDeliverGroupUsersListGQ(HashMap<String, Object> params) {
		if (null == params) {
			params = new HashMap<String, Object>();
		}
		HttpClientCallback<BusinessSubmitGroupUsersDto> callbackGroupUsers = new HttpClientCallback<BusinessSubmitGroupUsersDto>() {

			@Override
			public BusinessSubmitGroupUsersDto onProcess(String data) {
				return GsonBuilderUtil.create().fromJson(data, BusinessSubmitGroupUsersDto.class);
			}

			@Override
			public void onSuccess(int pCode, BusinessSubmitGroupUsersDto result) {
				if (pCode == Constant.KEY_CODE_SUCCESS) {
					if (result.getCode() == Constant.KEY_STATUS_SUCCESS) {
						if (delegate != null) {
							// Same DTO and handling as getDeliverGroupUsersList. Only the URL and
							// the GET_DELIVER_USER_LIST_GQ tag differ, and that tag is the only
							// way a shared delegate can tell the two replies apart.
							delegate.launchData(result.getData(), MANUSCRIPT_GROUP.GET_DELIVER_USER_LIST_GQ, 0);
						}
					} else {
						ErrorInfo errorInfo = new ErrorInfo();
						errorInfo.setErrorCode(result.getCode());
						errorInfo.setErrorMsg(result.getMsg());
						Map<String,Object> flagMap = new HashMap<String, Object>();
						flagMap.put(Constant.KEY_FLAG, MANUSCRIPT_GROUP.GET_DELIVER_USER_LIST_GQ);
						errorInfo.setUserInfo(flagMap);
						if (delegate != null){
							delegate.launchDataError(errorInfo);
						}
					}
				} else {
					if (pCode == KEY_CODE_BUSENESS_FLASE) {
						ErrorInfo errorInfo = new ErrorInfo();
						errorInfo.setErrorCode(403);
						errorInfo.setErrorMsg(result.getMsg());
						Map<String,Object> flagMap = new HashMap<String, Object>();
						flagMap.put(Constant.KEY_FLAG, MANUSCRIPT_GROUP.GET_DELIVER_USER_LIST_GQ);
						errorInfo.setUserInfo(flagMap);
						if (delegate != null){
							delegate.launchDataError(errorInfo);
						}
					} else {
						onFailure(new HttpClientException(result.getMsg()));
					}
				}
			}

			@Override
			public void onFailure(HttpClientException e) {
				ErrorInfo errorInfo = new ErrorInfo();
				errorInfo.setErrorCode(-1);
				errorInfo.setErrorMsg(e.getLocalizedMessage());
				errorInfo.setThrowable(e);
				Map<String,Object> flagMap = new HashMap<String, Object>();
				flagMap.put(Constant.KEY_FLAG, MANUSCRIPT_GROUP.GET_DELIVER_USER_LIST_GQ);
				errorInfo.setUserInfo(flagMap);
				if (delegate != null) {
					delegate.launchDataError(errorInfo);
				}
			}
		};
		// Uses the GQ endpoint; the non-GQ variant uses GET_DELIVER_GROUP_USERLIST.
		HttpClientFactory.getInstance().getHttpClient(callbackGroupUsers).get(UrlConstant.GET_DELIVER_GROUP_USERLIST_GQ,
				CCPApplication.getInstance().getBdzhHeader(), params);

	}

	/**
	 * getSelectUseHistoryListFB:(发布组选择使用历史). <br/>
	 *
	 */
	public void getSelectUseHistoryListFB(HashMap<String, Object> params) {
		if (null == params) {
			params = new HashMap<String, Object>();
		}
		HttpClientCallback<SelectUseHistoryDataDto> callback = new HttpClientCallback<SelectUseHistoryDataDto>() {

			@Override
			public SelectUseHistoryDataDto onProcess(String data) {
				return GsonBuilderUtil.create().fromJson(data, SelectUseHistoryDataDto.class);
			}

			@Override
			public void onSuccess(int pCode, SelectUseHistoryDataDto result) {
				if (pCode == Constant.KEY_CODE_SUCCESS) {
					if (result.getCode() == Constant.KEY_STATUS_SUCCESS) {
						if (delegate != null) {
							// Data is reported under GET_SELECT_HISTORY. The resource-group
							// history below uses its own tag and DTO.
							delegate.launchData(result.getData(), MANUSCRIPT_GROUP.GET_SELECT_HISTORY, 0);
						}
					} else {
						ErrorInfo errorInfo = new ErrorInfo();
						errorInfo.setErrorCode(result.getCode());
						errorInfo.setErrorMsg(result.getMsg());
						Map<String,Object> flagMap = new HashMap<String, Object>();
						flagMap.put(Constant.KEY_FLAG, MANUSCRIPT_GROUP.GET_SELECT_HISTORY);
						errorInfo.setUserInfo(flagMap);
						if (delegate != null) {
							delegate.launchDataError(errorInfo);
						}
					}
				} else {
					if (pCode == KEY_CODE_BUSENESS_FLASE) {
						ErrorInfo errorInfo = new ErrorInfo();
						errorInfo.setErrorCode(403);
						errorInfo.setErrorMsg(result.getMsg());
						Map<String,Object> flagMap = new HashMap<String, Object>();
						flagMap.put(Constant.KEY_FLAG, MANUSCRIPT_GROUP.GET_SELECT_HISTORY);
						errorInfo.setUserInfo(flagMap);
						if (delegate != null) {
							delegate.launchDataError(errorInfo);
						}
					} else {
						onFailure(new HttpClientException(result.getMsg()));
					}
				}
			}

			@Override
			public void onFailure(HttpClientException e) {
				ErrorInfo errorInfo = new ErrorInfo();
				errorInfo.setErrorCode(-1);
				errorInfo.setErrorMsg(e.getLocalizedMessage());
				errorInfo.setThrowable(e);
				Map<String,Object> flagMap = new HashMap<String, Object>();
				flagMap.put(Constant.KEY_FLAG, MANUSCRIPT_GROUP.GET_SELECT_HISTORY);
				errorInfo.setUserInfo(flagMap);
				if (delegate != null) {
					delegate.launchDataError(errorInfo);
				}
			}
		};

		HttpClientFactory.getInstance().getHttpClient(callback).get(UrlConstant.GET_FABUZHONG_SELECT_HISTORY,
				CCPApplication.getInstance().getBdzhHeader(), params);
	}
	/**
	 * getSelectUseHistoryListZHIYUAN:(资源组选择使用历史). <br/>
	 *
	 */
	public void getSelectUseHistoryListZHIYUAN(HashMap<String, Object> params, String librayId, final String storyId) {
		// params only carries extra query values. The library and story ids travel in the URL
		// path.
		if (null == params) {
			params = new HashMap<String, Object>();
		}
		HttpClientCallback<SelectUseHistoryZhiYuanDataDto> callback = new HttpClientCallback<SelectUseHistoryZhiYuanDataDto>() {

			@Override
			public SelectUseHistoryZhiYuanDataDto onProcess(String data) {
				return GsonBuilderUtil.create().fromJson(data, SelectUseHistoryZhiYuanDataDto.class);
			}

			@Override
			public void onSuccess(int pCode, SelectUseHistoryZhiYuanDataDto result) {
				if (pCode == Constant.KEY_CODE_SUCCESS) {
					if (result.getCode() == Constant.KEY_STATUS_SUCCESS) {
						if (delegate != null) {
							delegate.launchData(result.getData(), MANUSCRIPT_GROUP.GET_SELECT_HISTORY_ZHIYUAN, 0);
						}
					} else {
						ErrorInfo errorInfo = new ErrorInfo();
						errorInfo.setErrorCode(result.getCode());
						errorInfo.setErrorMsg(result.getMsg());
						Map<String,Object> flagMap = new HashMap<String, Object>();
						flagMap.put(Constant.KEY_FLAG, MANUSCRIPT_GROUP.GET_SELECT_HISTORY_ZHIYUAN);
						errorInfo.setUserInfo(flagMap);
						if (delegate != null) {
							delegate.launchDataError(errorInfo);
						}
					}
				} else {
					if (pCode == KEY_CODE_BUSENESS_FLASE) {
						ErrorInfo errorInfo = new ErrorInfo();
						errorInfo.setErrorCode(403);
						errorInfo.setErrorMsg(result.getMsg());
						Map<String,Object> flagMap = new HashMap<String, Object>();
						flagMap.put(Constant.KEY_FLAG, MANUSCRIPT_GROUP.GET_SELECT_HISTORY_ZHIYUAN);
						errorInfo.setUserInfo(flagMap);
						if (delegate != null) {
							delegate.launchDataError(errorInfo);
						}
					} else {
						onFailure(new HttpClientException(result.getMsg()));
					}
				}
			}

			@Override
			public void onFailure(HttpClientException e) {
				ErrorInfo errorInfo = new ErrorInfo();
				errorInfo.setErrorCode(-1);
				errorInfo.setErrorMsg(e.getLocalizedMessage());
				errorInfo.setThrowable(e);
				Map<String,Object> flagMap = new HashMap<String, Object>();
				flagMap.put(Constant.KEY_FLAG, MANUSCRIPT_GROUP.GET_SELECT_HISTORY_ZHIYUAN);
				errorInfo.setUserInfo(flagMap);
				if (delegate != null) {
					delegate.launchDataError(errorInfo);
				}
			}
		};

		// Both path placeholders are filled by plain text replacement; a template containing
		// "{libraryId}" and "{storyId}" becomes one with "7" and "12" when those are passed. Both
		// ids must be non-null, because String.replace throws NullPointerException on a null
		// replacement.
		HttpClientFactory.getInstance()
						 .getHttpClient(callback)
						 .get(UrlConstant.GET_ZHIYUANZHONG_SELECT_HISTORY.replace("{libraryId}", librayId).replace("{storyId}", storyId),
								 CCPApplication.getInstance().getBdzhHeader(), params);

	}

	// region 人员遴选提交
	/**
	 *
	 * postDeliverProcess:(策划供稿中发布人员遴选提交). <br/>
	 *
	 */
	public void postDeliverProcess(HashMap<String, Object> params, String deliverType) {
		// A null params posts an empty map.
		if (null == params) {
			params = new HashMap<String, Object>();
		}
		HttpClientCallback<PeopleBaseRes> deliveCallback = new HttpClientCallback<PeopleBaseRes>() {

			@Override
			public PeopleBaseRes onProcess(String data) {
				return GsonBuilderUtil.create().fromJson(data, PeopleBaseRes.class);
			}

			@Override
			public void onSuccess(int pCode, PeopleBaseRes result) {
				if (pCode == Constant.KEY_CODE_SUCCESS) {
					if (result.getCode() == Constant.KEY_STATUS_SUCCESS) {
						if (delegate != null) {
							// The whole PeopleBaseRes is launched, since the caller only needs the
							// status and message of the submission. It is tagged with a
							// MANUSCRIPT_RATIFY constant rather than MANUSCRIPT_GROUP.
							delegate.launchData(result, MANUSCRIPT_RATIFY.POST_DILIVER_USER, 0);
						}
					} else {
						ErrorInfo errorInfo = new ErrorInfo();
						errorInfo.setErrorCode(result.getCode());
						errorInfo.setErrorMsg(result.getMessage());
						Map<String,Object> flagMap = new HashMap<String, Object>();
						flagMap.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_DILIVER_USER);
						errorInfo.setUserInfo(flagMap);
						if (delegate != null)
							delegate.launchDataError(errorInfo);
					}
				} else {
					if (pCode == KEY_CODE_BUSENESS_FLASE) {
						ErrorInfo errorInfo = new ErrorInfo();
						errorInfo.setErrorCode(403);
						errorInfo.setErrorMsg(result.getMessage());
						Map<String,Object> flagMap = new HashMap<String, Object>();
						flagMap.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_DILIVER_USER);
						errorInfo.setUserInfo(flagMap);
						if (delegate != null)
							delegate.launchDataError(errorInfo);
					} else {
						onFailure(new HttpClientException(result.getMessage()));
					}
				}
			}

			@Override
			public void onFailure(HttpClientException e) {
				ErrorInfo errorInfo = new ErrorInfo();
				errorInfo.setErrorCode(-1);
				errorInfo.setErrorMsg(e.getLocalizedMessage());
				errorInfo.setThrowable(e);
				Map<String,Object> flagMap = new HashMap<String, Object>();
				flagMap.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_DILIVER_USER);
				errorInfo.setUserInfo(flagMap);
				if (delegate != null)
					delegate.launchDataError(errorInfo);
			}
		};
		// deliverType replaces every "{story-deliver-type}" in the URL and selects the delivery
		// endpoint. It must be non-null for the same String.replace reason.
		HttpClientFactory.getInstance()
						 .getHttpClient(deliveCallback)
						 .post(UrlConstant.POST_DELIVER.replace("{story-deliver-type}", deliverType), CCPApplication.getInstance().getBdzhHeader(),
								 params);
	}

	// endregion

	// 撤消遴选发布提交

	public void postDeliverUndo(HashMap<String, Object> params) {
		// A null params posts an empty map to the undo endpoint.
		if (null == params) {
			params = new HashMap<String, Object>();
		}
		HttpClientCallback<PeopleBaseRes> deliveUndoCallback = new HttpClientCallback<PeopleBaseRes>() {

			@Override
			public PeopleBaseRes onProcess(String data) {
				return GsonBuilderUtil.create().fromJson(data, PeopleBaseRes.class);
			}

			@Override
			public void onSuccess(int pCode, PeopleBaseRes result) {
				if (pCode == Constant.KEY_CODE_SUCCESS) {
					if (result.getCode() == Constant.KEY_STATUS_SUCCESS) {
						if (delegate != null) {
							// Undo reports under POST_DILIVER_UNDO, so a delegate that handles
							// both submit and undo can tell them apart.
							delegate.launchData(result, MANUSCRIPT_RATIFY.POST_DILIVER_UNDO, 0);
						}
					} else {
						ErrorInfo errorInfo = new ErrorInfo();
						errorInfo.setErrorCode(result.getCode());
						errorInfo.setErrorMsg(result.getMessage());
						Map<String,Object> flagMap = new HashMap<String, Object>();
						flagMap.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_DILIVER_UNDO);
						errorInfo.setUserInfo(flagMap);
						if (delegate != null)
							delegate.launchDataError(errorInfo);
					}
				} else {
					if (pCode == KEY_CODE_BUSENESS_FLASE) {
						ErrorInfo errorInfo = new ErrorInfo();
						errorInfo.setErrorCode(403);
						errorInfo.setErrorMsg(result.getMessage());
						Map<String,Object> flagMap = new HashMap<String, Object>();
						flagMap.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_DILIVER_UNDO);
						errorInfo.setUserInfo(flagMap);
						if (delegate != null)
							delegate.launchDataError(errorInfo);
					} else {
						onFailure(new HttpClientException(result.getMessage()));
					}
				}
			}

			@Override
			public void onFailure(HttpClientException e) {
				ErrorInfo errorInfo = new ErrorInfo();
				errorInfo.setErrorCode(-1);
				errorInfo.setErrorMsg(e.getLocalizedMessage());
				errorInfo.setThrowable(e);
				Map<String,Object> flagMap = new HashMap<String, Object>();
				flagMap.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_DILIVER_UNDO);
				errorInfo.setUserInfo(flagMap);
				if (delegate != null)
					delegate.launchDataError(errorInfo);
			}
		};
		// The undo URL has no placeholders; what to undo is carried only in params.
		HttpClientFactory.getInstance()
						 .getHttpClient(deliveUndoCallback)
						 .post(UrlConstant.POST_STORY_DELIVER_UNDO, CCPApplication.getInstance().getBdzhHeader(), params);
	}



}
