package com.neusoft.sxzm.draft.logic;
import com.neusoft.business.UrlConstant;
import com.neusoft.business.dto.BusinessFileBaseDtoNew;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.http.HttpClientCallback;
import com.neusoft.http.HttpClientException;
import com.neusoft.http.HttpClientFactory;
import com.neusoft.http.model.BdzhModel;
import com.neusoft.im.CCPApplication;
import com.neusoft.pengyouquan.utils.GsonBuilderUtil;
import com.neusoft.sxzm.draft.dto.BigStyleProcessesDto;
import com.neusoft.sxzm.draft.dto.BusinessStoryFetchDto;
import com.neusoft.sxzm.draft.dto.WorkHistoryProcessesDto;
import com.neusoft.sxzm.materialbank.dto.MaterialBankPhotoEntityDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 故事业务处理类
 * 
 */
@SuppressWarnings({ "rawtypes", "unchecked", "unused" })
public class StoryLogic {
	// These values are tags, not requests. They go under Constant.KEY_FLAG in an error's userInfo,
	// or as the second argument of launchData, so one delegate can tell which call a result
	// belongs to.
	public static enum EDIT_FILE {

		CREATE_EMPTY_FILE, CANCEL_CREATE_EMPTY_FILE, SAVE_VIDEO_STREAM, SAVE_FILE, GET_WORK_FLOW,  DELETE_FILE, EDIT_LOCK, EDIT_UNLOCK, CANCEL_CREATE,

		GET_WORK_FLOW_MODE3, APPROVE_PASS, APPROVE_DENY, SELF_APPROVE, SEND_APPROVE, RETRACT_APPROVE, SUBMIT_UNDO_APPROVE,

		PREPUBLISH_UNDO_APPROVE, GET_SINGLE_FILE, DESTORY_PASS, RESTORE_PASS,

		PUBLIC_TIME, CHECKIN_UNDO, UPLOADING,
		
		GET_LIVE_TL_URL,
		
		GET_LIVE_LB_URL,
		
		GET_LIVE_ZB_URL

	}

	// Every callback checks this for null first. While it is unset, results and errors are dropped
	// without notice.
	private IListLaunch delegate;
	// 0x193 is 403 in decimal (256 + 144 + 3). Every callback compares the HTTP status against it
	// and reports a fixed error code of 403 to the delegate.
	private int KEY_CODE_BUSENESS_FLASE = 0x193;

	
	// Fetches a story and delivers model.getData() tagged POST_STORY_FETCH. A null params map is
	// replaced by an empty one so the POST always carries a body.
	public void postStoryFetch(HashMap<String, Object> params) {
		if (params == null) {
			params = new HashMap<String, Object>();
		}
		HttpClientFactory.getInstance()
				.getHttpClient(new HttpClientCallback<BusinessStoryFetchDto>() {

					@Override
					public void onFailure(HttpClientException e) {
						ErrorInfo error = new ErrorInfo();
						error.setErrorCode(-1);
						error.setErrorMsg(e.getLocalizedMessage());
						error.setThrowable(e);
						Map userInfo = new HashMap();
						userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_STORY_FETCH);
						error.setUserInfo(userInfo);
						if (delegate != null) {
							delegate.launchDataError(error);
						}
					}

					@Override
					public BusinessStoryFetchDto onProcess(String content) {
						return GsonBuilderUtil.create().fromJson(content, BusinessStoryFetchDto.class);
					}

					@Override
					public void onSuccess(int code, BusinessStoryFetchDto model) {
						// Success needs two checks: the HTTP status must be KEY_CODE_SUCCESS and
						// the parsed body's code must be KEY_STATUS_SUCCESS. Otherwise the body's
						// own code and message are reported.
						if (code == Constant.KEY_CODE_SUCCESS) {
							if (model.getCode() == Constant.KEY_STATUS_SUCCESS) {
								
								if (delegate != null) {

									delegate.launchData(model.getData(), MANUSCRIPT_RATIFY.POST_STORY_FETCH, 0);
								}
								
							} else {
								ErrorInfo error = new ErrorInfo();
								
								error.setErrorCode(model.getCode());
								error.setErrorMsg(model.getMsg());
								Map userInfo = new HashMap();
								userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_STORY_FETCH);
								error.setUserInfo(userInfo);
								
								if (delegate != null) {
									delegate.launchDataError(error);
								}
							}
						} else if (code == KEY_CODE_BUSENESS_FLASE) {
							ErrorInfo error = new ErrorInfo();
							
							error.setErrorCode(403);	
							error.setErrorMsg(model.getMsg());
							Map userInfo = new HashMap();
							userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_STORY_FETCH);
							error.setUserInfo(userInfo);
							
							if (delegate != null) {
								delegate.launchDataError(error);
							}
						} else {
							// Any HTTP status other than success or 403 goes through onFailure.
							// The delegate then gets error code -1 and the body's message, tagged
							// POST_STORY_FETCH.
							this.onFailure(new HttpClientException(model.getMsg()));
						}
					}
				}).post(UrlConstant.REQ_POST_STORY_FETCH, CCPApplication.getInstance().getBdzhHeader(), params);
	}
	/**
	 * 新建故事
	 */
	public void postStoryCreat(String libraryId, String docType, String histId) {
		// Builds the URL by placeholder substitution. String.replace throws NullPointerException
		// for a null replacement, so a null libraryId, docType or histId fails before any request
		// is sent.
		HttpClientFactory.getInstance()
		.getHttpClientLong(new HttpClientCallback<BusinessFileBaseDtoNew>() {
			
			@Override
			public void onFailure(HttpClientException e) {
				ErrorInfo error = new ErrorInfo();
				error.setErrorCode(-1);
				error.setErrorMsg(e.getLocalizedMessage());
				error.setThrowable(e);
				Map userInfo = new HashMap();
				userInfo.put(Constant.KEY_FLAG, EDIT_FILE.CREATE_EMPTY_FILE);
				error.setUserInfo(userInfo);
				if (delegate != null) {
					delegate.launchDataError(error);
				}
			}
			
			@Override
			public BusinessFileBaseDtoNew onProcess(String content) {
				return GsonBuilderUtil.create().fromJson(content, BusinessFileBaseDtoNew.class);
			}
			
			@Override
			public void onSuccess(int code, BusinessFileBaseDtoNew model) {
				if (code == Constant.KEY_CODE_SUCCESS) {
					if (model.getCode() == Constant.KEY_STATUS_SUCCESS) {
						if (delegate != null) {
							
							// On success the delegate receives model.getData() tagged
							// CREATE_EMPTY_FILE. Failures use the same tag, so the delegate
							// handles both with one flag.
							delegate.launchData(model.getData(), EDIT_FILE.CREATE_EMPTY_FILE, 0);
						}
					} else {
						ErrorInfo error = new ErrorInfo();
						error.setErrorCode(model.getCode());
						error.setErrorMsg(model.getMessage());
						Map userInfo = new HashMap();
						userInfo.put(Constant.KEY_FLAG, EDIT_FILE.CREATE_EMPTY_FILE);
						error.setUserInfo(userInfo);
						if (delegate != null) {
							delegate.launchDataError(error);
						}
					}
				} else if (code == KEY_CODE_BUSENESS_FLASE) {
					ErrorInfo error = new ErrorInfo();
					error.setErrorCode(403);
					
					error.setErrorMsg(model.getMessage());
					Map userInfo = new HashMap();
					userInfo.put(Constant.KEY_FLAG, EDIT_FILE.CREATE_EMPTY_FILE);
					error.setUserInfo(userInfo);
					
					if (delegate != null) {
						delegate.launchDataError(error);
					}
				} else {
					this.onFailure(new HttpClientException(model.getMessage()));
				}
			}
		}).postJson(UrlConstant.REQ_POST_STORY_CREATE.replace("{libraryId}", libraryId).replace("{folderId}", docType).replace("{storyType}", histId), CCPApplication.getInstance().getBdzhHeader(), (Map) null);
	}
	/**
	 * 取消创建故事
	 */
	public void  postStoryCancel(String libraryId, String storyId) {
		// The two ids go as POST parameters, not URL placeholders, so a null id reaches the
		// request instead of throwing during URL building.
		HashMap params = new HashMap();
		params.put("libraryId", libraryId);
		params.put("storyId", storyId);
		HttpClientFactory.getInstance()
		.getHttpClient(new HttpClientCallback<BdzhModel>() {
			
			@Override
			public void onFailure(HttpClientException e) {
				ErrorInfo error = new ErrorInfo();
				error.setErrorCode(-1);
				error.setErrorMsg(e.getLocalizedMessage());
				error.setThrowable(e);
				Map userInfo = new HashMap();
				userInfo.put(Constant.KEY_FLAG, EDIT_FILE.CANCEL_CREATE_EMPTY_FILE);
				error.setUserInfo(userInfo);
				if (delegate != null) {
					delegate.launchDataError(error);
				}
			}
			
			@Override
			public BdzhModel onProcess(String content) {
				return GsonBuilderUtil.create().fromJson(content, BdzhModel.class);
			}
			
			@Override
			public void onSuccess(int code, BdzhModel model) {
				if (code == Constant.KEY_CODE_SUCCESS) {
					if (model.getCode() == Constant.KEY_STATUS_SUCCESS) {
						if (delegate != null) {
							
							// The delegate receives the whole BdzhModel, not a data field, tagged
							// CANCEL_CREATE_EMPTY_FILE.
							delegate.launchData(model, EDIT_FILE.CANCEL_CREATE_EMPTY_FILE, 0);
						}
					} else {
						ErrorInfo error = new ErrorInfo();
						error.setErrorCode(model.getCode());
						error.setErrorMsg(model.getMsg());
						Map userInfo = new HashMap();
						userInfo.put(Constant.KEY_FLAG, EDIT_FILE.CANCEL_CREATE_EMPTY_FILE);
						error.setUserInfo(userInfo);
						if (delegate != null) {
							delegate.launchDataError(error);
						}
					}
				} else if (code == KEY_CODE_BUSENESS_FLASE) {
					ErrorInfo error = new ErrorInfo();
					error.setErrorCode(403);
					
					error.setErrorMsg(model.getMsg());
					Map userInfo = new HashMap();
					userInfo.put(Constant.KEY_FLAG, EDIT_FILE.CANCEL_CREATE_EMPTY_FILE);
					error.setUserInfo(userInfo);
					
					if (delegate != null) {
						delegate.launchDataError(error);
					}
				} else {
					this.onFailure(new HttpClientException(model.getMsg()));
				}
			}
		}).post(UrlConstant.REQ_POST_STORY_CANCEL, CCPApplication.getInstance().getBdzhHeader(), params);
	}
	
	/**
	 * 获取历史稿审批流
	 */
	public void getWorkHistoryProcess(String objectId) {
		HttpClientFactory.getInstance()
		.getHttpClient(new HttpClientCallback<WorkHistoryProcessesDto>() {
			
			@Override
			public void onFailure(HttpClientException e) {
				ErrorInfo error = new ErrorInfo();
				error.setErrorCode(-1);
				error.setErrorMsg(e.getLocalizedMessage());
				error.setThrowable(e);
				Map userInfo = new HashMap();
				userInfo.put(Constant.KEY_FLAG, GET_DRAFT.GET_WORK_HISTORY_PROCESS);
				error.setUserInfo(userInfo);
				if (delegate != null) {
					delegate.launchDataError(error);
				}
			}
			
			@Override
			public WorkHistoryProcessesDto onProcess(String content) {
				return GsonBuilderUtil.create().fromJson(content, WorkHistoryProcessesDto.class);
			}
			
			@Override
			public void onSuccess(int code, WorkHistoryProcessesDto model) {
				if (code == Constant.KEY_CODE_SUCCESS) {
					if (model.getCode() == Constant.KEY_STATUS_SUCCESS) {
						if (delegate != null) {
							
							// Results are tagged GET_DRAFT.GET_WORK_HISTORY_PROCESS even though
							// this class lives with the story calls. Delegates must listen for
							// that tag.
							delegate.launchData(model.getData(), GET_DRAFT.GET_WORK_HISTORY_PROCESS, 0);
						}
					} else {
						ErrorInfo error = new ErrorInfo();
						error.setErrorCode(model.getCode());
						error.setErrorMsg(model.getMessage());
						Map userInfo = new HashMap();
						userInfo.put(Constant.KEY_FLAG, GET_DRAFT.GET_WORK_HISTORY_PROCESS);
						error.setUserInfo(userInfo);
						if (delegate != null) {
							delegate.launchDataError(error);
						}
					}
				} else if (code == KEY_CODE_BUSENESS_FLASE) {
					ErrorInfo error = new ErrorInfo();
					error.setErrorCode(403);
					
					error.setErrorMsg(model.getMessage());
					Map userInfo = new HashMap();
					userInfo.put(Constant.KEY_FLAG, GET_DRAFT.GET_WORK_HISTORY_PROCESS);
					error.setUserInfo(userInfo);
					
					if (delegate != null) {
						delegate.launchDataError(error);
					}
				} else {
					this.onFailure(new HttpClientException(model.getMessage()));
				}
			}
		}).get(UrlConstant.REQ_GET_WORK_HISTORIES_PROCESSER.replace("{objectId}", objectId), CCPApplication.getInstance().getBdzhHeader());
	}
	
	/**
	 * 获取大稿审批流
	 */
	public void getBigStyleProcesses(String storyId) {
		HttpClientFactory.getInstance()
		.getHttpClient(new HttpClientCallback<BigStyleProcessesDto>() {
			
			@Override
			public void onFailure(HttpClientException e) {
				ErrorInfo error = new ErrorInfo();
				error.setErrorCode(-1);
				error.setErrorMsg(e.getLocalizedMessage());
				error.setThrowable(e);
				Map userInfo = new HashMap();
				userInfo.put(Constant.KEY_FLAG, GET_DRAFT.GET_BIG_STYLE_PROCESSES);
				error.setUserInfo(userInfo);
				if (delegate != null) {
					delegate.launchDataError(error);
				}
			}
			
			@Override
			public BigStyleProcessesDto onProcess(String content) {
				return GsonBuilderUtil.create().fromJson(content, BigStyleProcessesDto.class);
			}
			
			@Override
			public void onSuccess(int code, BigStyleProcessesDto model) {
				if (code == Constant.KEY_CODE_SUCCESS) {
					if (model.getCode() == Constant.KEY_STATUS_SUCCESS) {
						if (delegate != null) {
							
							// Delivers model.getData() tagged GET_DRAFT.GET_BIG_STYLE_PROCESSES.
							delegate.launchData(model.getData(), GET_DRAFT.GET_BIG_STYLE_PROCESSES, 0);
						}
					} else {
						ErrorInfo error = new ErrorInfo();
						error.setErrorCode(model.getCode());
						error.setErrorMsg(model.getMessage());
						Map userInfo = new HashMap();
						userInfo.put(Constant.KEY_FLAG, GET_DRAFT.GET_BIG_STYLE_PROCESSES);
						error.setUserInfo(userInfo);
						if (delegate != null) {
							delegate.launchDataError(error);
						}
					}
				} else if (code == KEY_CODE_BUSENESS_FLASE) {
					ErrorInfo error = new ErrorInfo();
					error.setErrorCode(403);
					
					error.setErrorMsg(model.getMessage());
					Map userInfo = new HashMap();
					userInfo.put(Constant.KEY_FLAG, GET_DRAFT.GET_BIG_STYLE_PROCESSES);
					error.setUserInfo(userInfo);
					
					if (delegate != null) {
						delegate.launchDataError(error);
					}
				} else {
					this.onFailure(new HttpClientException(model.getMessage()));
				}
			}
		}).get(UrlConstant.REQ_GET_BIG_STYLE_PROCESSES.replace("{storyId}", storyId), CCPApplication.getInstance().getBdzhHeader());
	}
	
	/**
	 * 保存故事，结果以传入的类型回调
	 */
	public void postStorySave(Map<String,Object> params, String libraryId, String histId, final MANUSCRIPT_RATIFY type) {
		// A null params map becomes empty, so postJson always sends a JSON object.
		if (params == null) {
			params = new HashMap<String, Object>();
		}
		HttpClientFactory.getInstance()
		.getHttpClient(new HttpClientCallback<BdzhModel>() {
			
			@Override
			public void onFailure(HttpClientException e) {
				ErrorInfo error = new ErrorInfo();
				// Keeps the exception's code when it is positive and uses -1 otherwise. Of the
				// other methods here, only postCoverPhoto uses the exception's code, and it passes
				// it through unchanged.
				error.setErrorCode(e.getCode()>0 ? e.getCode() : -1);
				error.setErrorMsg(e.getLocalizedMessage());
				error.setThrowable(e);
				Map userInfo = new HashMap();
				userInfo.put(Constant.KEY_FLAG, type);
				error.setUserInfo(userInfo);
				if (delegate != null) {
					delegate.launchDataError(error);
				}
			}
			
			@Override
			public BdzhModel onProcess(String content) {
				return GsonBuilderUtil.create().fromJson(content, BdzhModel.class);
			}
			
			@Override
			public void onSuccess(int code, BdzhModel model) {
				if (code == Constant.KEY_CODE_SUCCESS) {
					if (model.getCode() == Constant.KEY_STATUS_SUCCESS) {
						if (delegate != null) {
							
							// The delegate receives the body's status code, not a payload, tagged
							// with the caller's type. The same type value tags every error from
							// this call.
							delegate.launchData(model.getCode(), type, 0);
						}
					} else {
						ErrorInfo error = new ErrorInfo();
						error.setErrorCode(model.getCode());
						error.setErrorMsg(model.getMessage());
						Map userInfo = new HashMap();
						userInfo.put(Constant.KEY_FLAG, type);
						error.setUserInfo(userInfo);
						if (delegate != null) {
							delegate.launchDataError(error);
						}
					}
				} else if (code == KEY_CODE_BUSENESS_FLASE) {
					ErrorInfo error = new ErrorInfo();
					error.setErrorCode(403);
					
					error.setErrorMsg(model.getMessage());
					Map userInfo = new HashMap();
					userInfo.put(Constant.KEY_FLAG, type);
					error.setUserInfo(userInfo);
					
					if (delegate != null) {
						delegate.launchDataError(error);
					}
				} else {
					this.onFailure(new HttpClientException(model.getMessage()));
				}
			}
		}).postJson(UrlConstant.REQ_POST_STORY_SAVE.replace("{libraryId}", libraryId).replace("{storyId}", histId), CCPApplication.getInstance().getBdzhHeader(), params);
	}
	
	/**
	 * 修改故事
	 */
	public void postStoryModify(Map<String,Object> params, String libraryId, String histId) {
		// A null map becomes empty here too, so the modify request always has a JSON body.
		if (params == null) {
			params = new HashMap<String, Object>();
		}
		HttpClientFactory.getInstance()
		.getHttpClient(new HttpClientCallback<BdzhModel>() {
			
			@Override
			public void onFailure(HttpClientException e) {
				ErrorInfo error = new ErrorInfo();
				error.setErrorCode(-1);
				error.setErrorMsg(e.getLocalizedMessage());
				error.setThrowable(e);
				Map userInfo = new HashMap();
				// Modify reports under POST_STRORY_SAVE, the same tag a save can use, so a
				// delegate can't tell the two apart by tag.
				userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_STRORY_SAVE);
				error.setUserInfo(userInfo);
				if (delegate != null) {
					delegate.launchDataError(error);
				}
			}
			
			@Override
			public BdzhModel onProcess(String content) {
				return GsonBuilderUtil.create().fromJson(content, BdzhModel.class);
			}
			
			@Override
			public void onSuccess(int code, BdzhModel model) {
				if (code == Constant.KEY_CODE_SUCCESS) {
					if (model.getCode() == Constant.KEY_STATUS_SUCCESS) {
						if (delegate != null) {
							
							// As with save, the delegate receives the status code rather than
							// response data.
							delegate.launchData(model.getCode(), MANUSCRIPT_RATIFY.POST_STRORY_SAVE, 0);
						}
					} else {
						ErrorInfo error = new ErrorInfo();
						error.setErrorCode(model.getCode());
						error.setErrorMsg(model.getMessage());
						Map userInfo = new HashMap();
						userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_STRORY_SAVE);
						error.setUserInfo(userInfo);
						if (delegate != null) {
							delegate.launchDataError(error);
						}
					}
				} else if (code == KEY_CODE_BUSENESS_FLASE) {
					ErrorInfo error = new ErrorInfo();
					error.setErrorCode(403);
					
					error.setErrorMsg(model.getMessage());
					Map userInfo = new HashMap();
					userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_STRORY_SAVE);
					error.setUserInfo(userInfo);
					
					if (delegate != null) {
						delegate.launchDataError(error);
					}
				} else {
					this.onFailure(new HttpClientException(model.getMessage()));
				}
			}
		}).postJson(UrlConstant.REQ_POST_STORY_MODIFY.replace("{libraryId}", libraryId).replace("{storyId}", histId), CCPApplication.getInstance().getBdzhHeader(), params);
	}
	/**
	 * 更新封面
	 */
	public void postCoverPhoto(HashMap<String,Object> param, String storyId){
		// 1.创建请求参数对象
		if (null == param) {
			// A null parameter map is replaced so the POST always carries a form body.
			param = new HashMap<String, Object>();
		}
		
		
		// 2.发送POST请求
		HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<MaterialBankPhotoEntityDto>() {
			
			@Override
			public void onFailure(HttpClientException e) {
				// The ErrorInfo is built only when a delegate exists. Its code is the exception's
				// code as is, even when it is zero or negative.
				if (delegate != null) {
					ErrorInfo error = new ErrorInfo();
					error.setErrorCode(e.getCode());
					error.setErrorMsg(e.getLocalizedMessage());
					error.setThrowable(e);
					Map userInfo = new HashMap();
					userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_COVER_PHOTO);
					error.setUserInfo(userInfo);
					delegate.launchDataError(error);
				}
			}
			
			@Override
			public MaterialBankPhotoEntityDto onProcess(String content) {
	
				return GsonBuilderUtil.create().fromJson(content, MaterialBankPhotoEntityDto.class);
			}
			
			@Override
			public void onSuccess(int code, MaterialBankPhotoEntityDto model) {
				if (code == Constant.KEY_CODE_SUCCESS) {
					if (model.getCode() == Constant.KEY_STATUS_SUCCESS) {
						if (delegate != null) {
							
							// On success the delegate receives the photo entity's data, tagged
							// POST_COVER_PHOTO.
							delegate.launchData(model.getData(), MANUSCRIPT_RATIFY.POST_COVER_PHOTO, 0);
						}
					} else {
						ErrorInfo error = new ErrorInfo();
						error.setErrorCode(model.getCode());
						error.setErrorMsg(model.getMsg());
						Map userInfo = new HashMap();
						userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_COVER_PHOTO);
						error.setUserInfo(userInfo);
						if (delegate != null) {
							delegate.launchDataError(error);
						}
					}
				} else if (code == KEY_CODE_BUSENESS_FLASE) {
					ErrorInfo error = new ErrorInfo();
					error.setErrorCode(403);
					
					error.setErrorMsg(model.getMsg());
					Map userInfo = new HashMap();
					userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_COVER_PHOTO);
					error.setUserInfo(userInfo);
					
					if (delegate != null) {
						delegate.launchDataError(error);
					}
				} else {
					// onFailure here keeps the exception's code. An exception built from a message
					// alone has whatever default code HttpClientException gives it.
					this.onFailure(new HttpClientException(model.getMsg()));
				}
			}
		}).post(UrlConstant.REQ_UPDATE_COVER_PHOTO.replace("{libraryId}", storyId), CCPApplication.getInstance().getBdzhHeader() , param);
		
		
		
	}
	
}
