package com.neusoft.sxzm.draft.logic;

import android.util.Log;
import com.google.gson.Gson;
import com.neusoft.business.UrlConstant;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.http.HttpClient;
import com.neusoft.http.HttpClientCallback;
import com.neusoft.http.HttpClientException;
import com.neusoft.http.HttpClientFactory;
import com.neusoft.im.CCPApplication;
import com.neusoft.pengyouquan.utils.GsonBuilderUtil;
import com.neusoft.sxzm.draft.dto.CheckMediaSourceIsPublishedDto;
import com.neusoft.sxzm.draft.dto.CodeListDto;
import com.neusoft.sxzm.draft.dto.PreviewDto;
import com.neusoft.sxzm.draft.dto.PreviewInternetDto;
import com.neusoft.sxzm.draft.dto.StoryPreviewColumnDto;
import com.neusoft.sxzm.draft.dto.TemplateFilesDto;

import java.util.HashMap;
import java.util.Map;

/**
 * Issues story preview requests and hands each result or error to the delegate, tagged with a
 * GET_DRAFT constant so that one listener can tell the replies apart. Every callback skips the
 * delegate when it is null, so replies that arrive while there is none are dropped.
 */
public class StoryLogic {
	/**
	 * 操作回调接口
	 */
	private IListLaunch delegate;

	/**
	 * Request tags. Each one is passed as the second argument of launchData, or stored under
	 * Constant.KEY_FLAG in an error's user info.
	 */
	public enum GET_DRAFT {
		GET_DRAFT_LIST, GET_CODE_LIST, GET_WORK_FLOW_LIST, GET_STORY_ACTIONS, GET_STORY_FAB_ACTIONS, GET_PUBLISH_CHANNEL_TYPE, GET_REPUBLISH_CHANNEL_TYPE, GET_CHANNEL_FOLDERS, GET_CHANNEL, GET_NEWS_PAPER_COLUMNS, GET_WEBSITE_COLUMNS, GET_WBWX_COLUMNS, GET_WEBSITE_COLUMN_BLOCKS, GET_WEBSITE_COLUMN_TEMPLATE_FILES, POST_STORY_RATIFY_CHECK, POST_STORY_PREVIEW_CHECK, POST_STORY_PREVIEW_INTRANET, POST_STORY_PREVIEW_INTERNET, GET_MANUSCRIPT_DATABASE, GET_MANUSCRIPT_DATABASE_CATLOG, GET_WORK_HISTORY_PROCESS, POST_STORY_EXTRACT_KEYWORDS, POST_STORY_EXTRACT_SUMMARY, POST_STORY_RATIFY_WORKFLOW_PUBLISH, POST_STORY_RATIFY_STORY_BLOCK_SORT, GET_RATIFY_CHECK_CHANNEL, GET_WORKSPACE_CREATE_STORY_AUTH, GET_WORKSPACE_RATIFY_STORY_AUTH, GET_BIG_STYLE_PROCESSES, GET_PUBLISH_CHANNEL_PREVIEW_TYPE, GET_PUBLISH_COLUMN_PREVIEW_TYPE, GET_STORY_COLUMN_PREVIEW_CODELIST, GET_STORY_PREVIEW_TEMPLATE_FILES, POST_STORY_PREVIEW_CHECK_MEDIA_PUBLISH
	}

	public enum MANUSCRIPT_RATIFY {
		POST_STORY_LOCK, POST_STORY_UNLOCK, POST_MANUSCRIPT_RATIFY, POST_MANUSCRIPT_PREVIEW, GET_MANUSCRIPT_RATIFY_MSG, GET_STORY_RATIFY_STORY_CHECK, POST_STORY_HOLD, POST_SAMPLE_RELEASE, POST_SAMPLE_RETRACT, POST_SAMPLE_COPY, POST_SAMPLE_CHANGE_PAGE, POST_PAGE_RELEASE, POST_PAGE_RETRACT, GET_PAGE_STYLES, GET_NEWS_PAPER_STACK, POST_STORY_SUBMIT, POST_STORY_SUBMIT_DENY, POST_STORY_UNDO_SUBMIT, POST_STORY_DILIVER_GROUP, POST_STORY_DILIVER_USER, POST_DILIVER_USER, POST_DILIVER_UNDO, GET_STORY_SUBMIT_APPROVE_WORKFLOW, POST_STORY_SUBMIT_APPROVE, POST_STORY_SUBMIT_APPROVE_UNDO, GET_NEWS_PAPER_PAGES, GET_STORY_RATIFY_PROCESSORS, GET_BIG_STYLE_NEWS_PAPER_PAGES, DO_MANUSCRIPT_RATIFY_PREPUBLISH_PASS, DELETE_MANUSCRIPT, POST_STORY_DESTORY, POST_STORY_RESTORE, POST_IMAGE_RETOUCH, POST_IMAGE_RETRACT_RETOUCH, POST_STORY_SEND, POST_STORY_CHECKIN_UNDO, POST_STORY_FETCH, DO_SELECT_USE_DEPT_PASS, POST_COVER_PHOTO, GET_RETRACT_LIST, POST_STORY_RETRACT, POST_STORY_COPY, POST_STORY_LINK, POST_STORY_PREVIEW, POST_STORY_MODIFY_RATIFY, POST_STORY_REPUBLISH, POST_STORY_PUBLISH, POST_STRORY_SAVE, POST_STRORY_SAVE_RATIFY, POST_STORY_SAVE_PREVIEW, POST_STORY_EDIT, POST_STORY_MODIFY, POST_STORY_DISABLE, POST_STORY_DISABLE_UNDO, STORY_DELETE_LOCK, STORY_DESTROY_LOCK, STORY_RESTORE_LOCK, SAMPLE_RETRACT_LOCK, IMAGE_RETRACT_RETOUCH_LOCK, STORY_DISABLE_LOCK, STORY_DISABLE_UNDO_LOCK, GET_WORKSPACE_CREATE_STORY_AUTH
	}

	public enum MANUSCRIPT_GROUP {
		GET_DELIVER_GROUP_LIST, GET_MANUSCRIPT_DATABASE_LIST, GET_MANUSCRIIPT_DATABASE_USER_DATA, GET_DELIVER_USER_LIST, GET_DELIVER_USER_LIST_GQ, GET_SELECT_HISTORY, GET_SELECT_HISTORY_ZHIYUAN, GET_SUBMIT_CHECK, GET_MANUSCRIPT_GROUP_LIST, GET_DELIVER_GROUP_USER_LIST
	}

	public enum MANUSCRIPT_MARK_LIST {
		GET_DATA, GET_OPTION, GET_USER
	}

	public static enum EDIT_FILE {
		CREATE_EMPTY_FILE, CANCEL_CREATE_EMPTY_FILE, SAVE_VIDEO_STREAM, SAVE_FILE, GET_WORK_FLOW, DELETE_FILE, EDIT_LOCK, EDIT_UNLOCK, CANCEL_CREATE, GET_WORK_FLOW_MODE3, APPROVE_PASS, APPROVE_DENY, SELF_APPROVE, SEND_APPROVE, RETRACT_APPROVE, SUBMIT_UNDO_APPROVE, PREPUBLISH_UNDO_APPROVE, GET_SINGLE_FILE, DESTORY_PASS, RESTORE_PASS, PUBLIC_TIME, CHECKIN_UNDO, UPLOADING, GET_LIVE_TL_URL, GET_LIVE_LB_URL, GET_LIVE_ZB_URL
	}

	public enum WEIXIN_PREVIEW {
		GET_DATA, DO_PROCESS
	}

	// 业务失败code
	private int KEY_CODE_BUSENESS_FLASE = 403;

	/**
	 * 获取稿件预览目录栏目列表
	 */
	public void getPreviewColumn(String uuid) {
		// scope=write and view=tree are sent as the parameter map of the GET.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("scope", "write");
		map.put("view", "tree");
		// The uuid fills the {uuid} placeholder. String.replace throws NullPointerException on a
		// null uuid, so a null id fails here before any request is sent.
		HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<StoryPreviewColumnDto>() {
			@Override
			public void onFailure(HttpClientException exception) {
				ErrorInfo info = new ErrorInfo();
				info.setErrorCode(exception.getCode());
				info.setErrorMsg(exception.getLocalizedMessage());
				info.setThrowable(exception);
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put(Constant.KEY_FLAG, GET_DRAFT.GET_PUBLISH_COLUMN_PREVIEW_TYPE);
				info.setUserInfo(map);
				if (delegate != null) {
					delegate.launchDataError(info);
				}
			}

			@Override
			public StoryPreviewColumnDto onProcess(String json) {
				// Each reply is parsed with a new Gson built by GsonBuilderUtil.
				Gson gson = GsonBuilderUtil.create();
				return gson.fromJson(json, StoryPreviewColumnDto.class);
			}

			@Override
			public void onSuccess(int statusCode, StoryPreviewColumnDto resultObject) {
				// Success needs both the HTTP status and the code inside the body to match. If
				// either check fails, the request ends in launchDataError.
				if (statusCode == Constant.KEY_CODE_SUCCESS) {
					if (resultObject.getCode() == Constant.KEY_STATUS_SUCCESS) {
						if (delegate != null) {
							delegate.launchData(resultObject.getData(), GET_DRAFT.GET_PUBLISH_COLUMN_PREVIEW_TYPE, 0);
						}
					} else {
						// A 200 reply whose body code is not a success becomes a failure that
						// carries the body's code. This gives the delegate a single error path,
						// flagged GET_PUBLISH_COLUMN_PREVIEW_TYPE like the success.
						onFailure(new HttpClientException(resultObject.getCode(), resultObject.getMessage()));
					}
				} else {
					onFailure(new HttpClientException(statusCode, resultObject.getMessage()));
				}
			}

		}).get(UrlConstant.REQ_GET_STORY_COLUMN_PREVIEW.replace("{uuid}", uuid), CCPApplication.getInstance().getBdzhHeader(), map);
	}

	/**
	 * 获取编辑器预览渠道code
	 */
	public void getPreviewCodeList() {
		// This request takes no path values, and an empty parameter map is sent.
		HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<CodeListDto>() {
			@Override
			public void onFailure(HttpClientException exception) {
				ErrorInfo info = new ErrorInfo();
				info.setErrorCode(exception.getCode());
				info.setErrorMsg(exception.getLocalizedMessage());
				info.setThrowable(exception);
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put(Constant.KEY_FLAG, GET_DRAFT.GET_PUBLISH_CHANNEL_TYPE);
				info.setUserInfo(map);
				if (delegate != null) {
					delegate.launchDataError(info);
				}
			}

			@Override
			public CodeListDto onProcess(String json) {
				Gson gson = GsonBuilderUtil.create();
				return gson.fromJson(json, CodeListDto.class);
			}

			@Override
			public void onSuccess(int statusCode, CodeListDto resultObject) {
				if (statusCode == Constant.KEY_CODE_SUCCESS) {
					if (resultObject.getCode() == Constant.KEY_STATUS_SUCCESS) {
						if (delegate != null) {
							delegate.launchData(resultObject.getData(), GET_DRAFT.GET_STORY_COLUMN_PREVIEW_CODELIST, 0);
						}
					} else {
						onFailure(new HttpClientException(resultObject.getCode(), resultObject.getMessage()));
					}
				} else {
					onFailure(new HttpClientException(statusCode, resultObject.getMessage()));
				}
			}
		}).get(UrlConstant.REQ_GET_STORY_COLUMN_PREVIEW_CODELIST, CCPApplication.getInstance().getBdzhHeader(), new HashMap<String, Object>());
	}

	/**
	 * 获取模板预览模板块列表
	 * 
	 * @param templateUuid
	 * @param channelId
	 */
	public void getPreviewTemplateFiles(String templateUuid, String channelId) {
		// Both templateUuid and channelId must be non-null, because each fills a placeholder
		// through String.replace.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("scope", "write");
		map.put("view", "tree");
		HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<TemplateFilesDto>() {

			@Override
			public void onFailure(HttpClientException exception) {
				ErrorInfo info = new ErrorInfo();
				info.setErrorCode(exception.getCode());
				info.setErrorMsg(exception.getLocalizedMessage());
				info.setThrowable(exception);
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put(Constant.KEY_FLAG, GET_DRAFT.GET_STORY_PREVIEW_TEMPLATE_FILES);
				info.setUserInfo(map);
				if (delegate != null) {
					delegate.launchDataError(info);
				}
			}

			@Override
			public TemplateFilesDto onProcess(String json) {
				Gson gson = GsonBuilderUtil.create();
				return gson.fromJson(json, TemplateFilesDto.class);
			}

			@Override
			public void onSuccess(int statusCode, TemplateFilesDto resultObject) {
				if (statusCode == Constant.KEY_CODE_SUCCESS) {
					if (resultObject.getCode() == Constant.KEY_STATUS_SUCCESS) {
						if (delegate != null) {
							delegate.launchData(resultObject.getData(), GET_DRAFT.GET_STORY_PREVIEW_TEMPLATE_FILES, 0);
						}
					} else {
						onFailure(new HttpClientException(resultObject.getCode(), resultObject.getMessage()));
					}
				} else {
					onFailure(new HttpClientException(statusCode, resultObject.getMessage()));
				}
			}
		}).get(UrlConstant.REQ_GET_STORY_PREVIEW_TEMPLATE_FILES.replace("{uuid}", templateUuid).replace("{channelId}", channelId), CCPApplication.getInstance().getBdzhHeader(), map);
	}

	/**
	 * 预览前检查稿件媒体文件
	 * @param map
	 * @param slug
	 * @param uuid
	 */
	public void postPreviewCheckMediaPublish(HashMap<String, Object> map, String slug, String uuid) {
		// A null map is replaced by an empty one, so postJson always gets a body to serialize.
		if (map == null) {
			map = new HashMap<String, Object>();
		}
		// The URL needs a non-null slug for {libraryId} and a non-null uuid for {storyId}.
		HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<CheckMediaSourceIsPublishedDto>() {

			@Override
			public void onFailure(HttpClientException exception) {
				ErrorInfo info = new ErrorInfo();
				// Every failure that reaches this method reports -1 rather than the exception's
				// own code, so transport errors and unexpected statuses look the same to the
				// delegate. onSuccess reports body codes and 403 itself so that they keep their
				// own numbers.
				info.setErrorCode(-1);
				info.setErrorMsg(exception.getLocalizedMessage());
				info.setThrowable(exception);
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put(Constant.KEY_FLAG, GET_DRAFT.POST_STORY_PREVIEW_CHECK);
				info.setUserInfo(map);
				if (delegate != null) {
					delegate.launchDataError(info);
				}
			}

			@Override
			public CheckMediaSourceIsPublishedDto onProcess(String json) {
				Gson gson = GsonBuilderUtil.create();
				return gson.fromJson(json, CheckMediaSourceIsPublishedDto.class);
			}

			@Override
			public void onSuccess(int statusCode, CheckMediaSourceIsPublishedDto resultObject) {
				if (statusCode == Constant.KEY_CODE_SUCCESS) {
					if (resultObject.getCode() == Constant.KEY_STATUS_SUCCESS) {
						if (delegate != null) {
							delegate.launchData(resultObject.getData(), GET_DRAFT.POST_STORY_PREVIEW_CHECK, 0);
						}
					} else {
						// A body-level refusal is reported with the server's code and message and
						// without a throwable, using the same flag as the success path.
						ErrorInfo info = new ErrorInfo();
						info.setErrorCode(resultObject.getCode());
						info.setErrorMsg(resultObject.getMessage());
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put(Constant.KEY_FLAG, GET_DRAFT.POST_STORY_PREVIEW_CHECK);
						info.setUserInfo(map);
						if (delegate != null) {
							delegate.launchDataError(info);
						}
					}
				} else if (statusCode == KEY_CODE_BUSENESS_FLASE) {
					ErrorInfo info = new ErrorInfo();
					info.setErrorCode(403);
					info.setErrorMsg(resultObject.getMessage());
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put(Constant.KEY_FLAG, GET_DRAFT.POST_STORY_PREVIEW_CHECK);
					info.setUserInfo(map);
					if (delegate != null) {
						delegate.launchDataError(info);
					}
				} else {
					// Any other status, such as 500, falls through to onFailure and so reaches the
					// delegate as -1.
					onFailure(new HttpClientException(resultObject.getMessage()));
				}
			}
		}).postJson(UrlConstant.REQ_POST_STORY_PREVIEW_CHECK.replace("{libraryId}", slug).replace("{storyId}", uuid), CCPApplication.getInstance().getBdzhHeader(), map);
	}

	/**
	 * 获取稿件内网预览地址
	 * 
	 * @param slug
	 *            库名
	 * @param uuid
	 *            文件id
	 */
	public void postPreviewIntranet(HashMap<String, Object> map, String slug, String uuid) {
		// As with the media check, a null map becomes an empty body, and both slug and uuid must
		// be non-null to fill the URL.
		if (map == null) {
			map = new HashMap<String, Object>();
		}
		HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<PreviewDto>() {

			@Override
			public void onFailure(HttpClientException exception) {
				ErrorInfo info = new ErrorInfo();
				info.setErrorCode(-1);
				info.setErrorMsg(exception.getLocalizedMessage());
				info.setThrowable(exception);
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put(Constant.KEY_FLAG, GET_DRAFT.POST_STORY_PREVIEW_INTRANET);
				info.setUserInfo(map);
				if (delegate != null) {
					delegate.launchDataError(info);
				}
			}

			@Override
			public PreviewDto onProcess(String json) {
				Gson gson = GsonBuilderUtil.create();
				return gson.fromJson(json, PreviewDto.class);
			}

			@Override
			public void onSuccess(int statusCode, PreviewDto resultObject) {
				if (statusCode == Constant.KEY_CODE_SUCCESS) {
					if (resultObject.getCode() == Constant.KEY_STATUS_SUCCESS) {
						if (delegate != null) {
							delegate.launchData(resultObject.getData(), GET_DRAFT.POST_STORY_PREVIEW_INTRANET, 0);
						}
					} else {
						ErrorInfo info = new ErrorInfo();
						info.setErrorCode(resultObject.getCode());
						info.setErrorMsg(resultObject.getMessage());
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put(Constant.KEY_FLAG, GET_DRAFT.POST_STORY_PREVIEW_INTRANET);
						info.setUserInfo(map);
						if (delegate != null) {
							delegate.launchDataError(info);
						}
					}

				} else if (statusCode == KEY_CODE_BUSENESS_FLASE) {
					ErrorInfo info = new ErrorInfo();
					info.setErrorCode(403);
					info.setErrorMsg(resultObject.getMessage());
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put(Constant.KEY_FLAG, GET_DRAFT.POST_STORY_PREVIEW_INTRANET);
					info.setUserInfo(map);
					if (delegate != null) {
						delegate.launchDataError(info);
					}
				} else {
					onFailure(new HttpClientException(resultObject.getMessage()));
				}
			}
		}).postJson(UrlConstant.REQ_POST_STORY_PREVIEW_INTRANET.replace("{libraryId}", slug).replace("{storyId}", uuid), CCPApplication.getInstance().getBdzhHeader(), map);
	}

	/**
	 * 获取稿件外网预览地址
	 * 
	 * @param body
	 *            请求体
	 * @param storyId
	 *            稿件id
	 * @param channelId
	 *            渠道id
	 */
	public void postPreviewInternet(String body, String storyId, String channelId) {
		// Unlike the two POSTs above, this request sends a ready-made JSON string as its body, and
		// the URL is filled from storyId and channelId rather than a library slug.
		HttpClient httpClient = HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<PreviewInternetDto>() {
			@Override
			public void onFailure(HttpClientException exception) {
				ErrorInfo info = new ErrorInfo();
				info.setErrorCode(-1);
				info.setErrorMsg(exception.getLocalizedMessage());
				info.setThrowable(exception);
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put(Constant.KEY_FLAG, GET_DRAFT.POST_STORY_PREVIEW_INTERNET);
				info.setUserInfo(map);
				if (delegate != null) {
					delegate.launchDataError(info);
				}
			}

			@Override
			public PreviewInternetDto onProcess(String json) {
				Gson gson = GsonBuilderUtil.create();
				return gson.fromJson(json, PreviewInternetDto.class);
			}

			@Override
			public void onSuccess(int statusCode, PreviewInternetDto resultObject) {
				if (statusCode == Constant.KEY_CODE_SUCCESS) {
					if (resultObject.getCode() == Constant.KEY_STATUS_SUCCESS) {
						if (delegate != null) {
							delegate.launchData(resultObject.getData(), GET_DRAFT.POST_STORY_PREVIEW_INTERNET, 0);
						}
					} else {
						ErrorInfo info = new ErrorInfo();
						info.setErrorCode(resultObject.getCode());
						info.setErrorMsg(resultObject.getMessage());
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put(Constant.KEY_FLAG, GET_DRAFT.POST_STORY_PREVIEW_INTERNET);
						info.setUserInfo(map);
						if (delegate != null) {
							delegate.launchDataError(info);
						}
					}

				} else if (statusCode == KEY_CODE_BUSENESS_FLASE) {
					ErrorInfo info = new ErrorInfo();
					info.setErrorCode(403);
					info.setErrorMsg(resultObject.getMessage());
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put(Constant.KEY_FLAG, GET_DRAFT.POST_STORY_PREVIEW_INTERNET);
					info.setUserInfo(map);
					if (delegate != null) {
						delegate.launchDataError(info);
					}
				} else {
					onFailure(new HttpClientException(resultObject.getMessage()));
				}
			}
		});
		// Logs, at error level, the same URL that the next line posts to.
		Log.e("crazyUrl", UrlConstant.REQ_POST_STORY_PREVIEW_INTERNET.replace("{storyId}", storyId).replace("{channelId}", channelId));
		httpClient.postJson(UrlConstant.REQ_POST_STORY_PREVIEW_INTERNET.replace("{storyId}", storyId).replace("{channelId}", channelId), CCPApplication.getInstance().getBdzhHeader(), body);
	}
}
