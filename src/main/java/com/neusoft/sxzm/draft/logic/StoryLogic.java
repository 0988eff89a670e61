/*
 * Sends the app's story workflow requests to the backend and passes each result to one listener.
 * Each request method fills a UrlConstant template by replacing its brace placeholders, adds the
 * headers from CCPApplication.getInstance().getBdzhHeader(), and sends the request through a
 * client from HttpClientFactory that carries an anonymous HttpClientCallback. In that callback,
 * onProcess parses the response text with Gson into the DTO type that onSuccess takes. onSuccess
 * then checks the HTTP status against Constant.KEY_CODE_SUCCESS and the body's code against
 * Constant.KEY_STATUS_SUCCESS, and onFailure packs problems into an ErrorInfo. Results reach the
 * shared delegate through launchData(data, flag, 0) or launchDataError(info), where the flag is
 * one of the enum constants declared here; for errors it sits in the user-info map under
 * Constant.KEY_FLAG. The delegate must be set before replies arrive, and getWordCount is a
 * standalone static helper.
 */
package com.neusoft.sxzm.draft.logic;

import android.util.Log;
import com.google.gson.Gson;
import com.neusoft.business.UrlConstant;
import com.neusoft.business.dto.BusinessFileBaseDtoNew;
import com.neusoft.business.dto.BusinessOperateDto;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.utils.DataStoreUtil;
import com.neusoft.http.HttpClient;
import com.neusoft.http.HttpClientCallback;
import com.neusoft.http.HttpClientException;
import com.neusoft.http.HttpClientFactory;
import com.neusoft.http.model.BdzhModel;
import com.neusoft.im.CCPApplication;
import com.neusoft.pengyouquan.utils.GsonBuilderUtil;
import com.neusoft.sxzm.draft.dto.BusinessStoryBeanDto;
import com.neusoft.sxzm.draft.dto.CodeListDto;
import com.neusoft.sxzm.draft.dto.FragmentWorkFlowDto;
import com.neusoft.sxzm.draft.dto.StoryDisplayTypeDto;
import com.neusoft.sxzm.draft.obj.StoryBean;
import java.util.HashMap;
import java.util.Map;
import com.neusoft.sxzm.draft.dto.BlocksDto;
import com.neusoft.sxzm.draft.dto.ChannelFoldersDto;
import com.neusoft.sxzm.draft.dto.NewPaperColumnsDto;
import com.neusoft.sxzm.draft.dto.PublishChannelDto;
import com.neusoft.sxzm.draft.dto.RepublishChannelDto;
import com.neusoft.sxzm.draft.dto.TemplateFilesDto;
import com.neusoft.sxzm.draft.dto.WBWXChannelDto;
import com.neusoft.sxzm.draft.dto.WBWXColumnsDto;
import com.neusoft.audioview.utils.TextUtils;
import com.neusoft.sxzm.draft.dto.CheckMediaSourceIsPublishedDto;
import com.neusoft.sxzm.draft.dto.RetractListDto;
import com.neusoft.sxzm.draft.obj.StoryRetractResBean;
import com.neusoft.sxzm.draft.dto.BusinessGroupDto;
import com.neusoft.sxzm.draft.dto.BusinessStoryRatifyDto;
import com.neusoft.sxzm.draft.dto.BusinessStoryRatifyMsgDto;
import com.neusoft.sxzm.draft.dto.NewsPaperPageDto;
import com.neusoft.sxzm.draft.dto.ProcessorsDto;
import com.neusoft.sxzm.draft.dto.StoryRatifyCheckNewDto;
import com.neusoft.common.dto.FrequentUserDto;
import com.neusoft.common.dto.PeopleBaseRes;
import com.neusoft.sxzm.draft.dto.BusinessSubmitGroupUsersDto;
import com.neusoft.sxzm.draft.dto.SelectUseHistoryDataDto;
import com.neusoft.sxzm.draft.dto.SelectUseHistoryZhiYuanDataDto;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.neusoft.common.dto.FrequentContactDto;
import com.neusoft.sxzm.draft.dto.BusinessSubmitEditCenterGroupUsersDto;
import com.neusoft.sxzm.draft.dto.BusinessSubmitGroupDto;
import com.neusoft.sxzm.draft.dto.EditCenterCreateStoryDto;
import com.neusoft.sxzm.draft.dto.PageStylesDto;
import com.neusoft.sxzm.draft.dto.StackDto;
import com.neusoft.business.dto.BusinessManuscriptMarktNewDto;
import com.neusoft.business.dto.BusinessManuscriptMarktOptionNewDto;
import com.neusoft.sxzm.draft.dto.ApproversDto;
import com.neusoft.sxzm.draft.dto.BusinessUUASUserDto;
import com.neusoft.sxzm.draft.dto.BusinessManuscriptDatabaseCatlogDto;
import com.neusoft.sxzm.draft.dto.BusinessManuscriptDatabaseDto;
import com.neusoft.sxzm.draft.dto.BigStyleProcessesDto;
import com.neusoft.sxzm.draft.dto.BusinessStoryFetchDto;
import com.neusoft.sxzm.draft.dto.WorkHistoryProcessesDto;
import com.neusoft.sxzm.materialbank.dto.MaterialBankPhotoEntityDto;
import com.neusoft.sxzm.draft.dto.BusinessSubmitCheckDto;
import com.neusoft.sxzm.draft.dto.BusinessWeiXinPreviewDto;
import com.neusoft.sxzm.draft.dto.ExtractKeywordsDto;
import com.neusoft.sxzm.draft.dto.ExtractSummaryDto;
import com.neusoft.sxzm.draft.dto.PublicPreviewDto;
import com.neusoft.sxzm.draft.dto.StoryRatifyCheckDto;
import com.neusoft.sxzm.draft.dto.WeiXinUserProcessesDto;
import com.tencent.bugly.crashreport.CrashReport;
import com.neusoft.sxzm.draft.dto.PreviewDto;
import com.neusoft.sxzm.draft.dto.PreviewInternetDto;
import com.neusoft.sxzm.draft.dto.StoryPreviewColumnDto;

/**
 * The only per-instance state is the delegate. Each request method builds a new callback, so
 * several requests can be in flight at once, and nothing in this class orders their replies. The
 * listener tells the replies apart only by the flag each one carries.
 */
public class StoryLogic {
    /**
     * Log tag for the onProcess dumps and the ratify action messages. It is the fully qualified
     * class name, so a log filter has to match the package path as well.
     */
    private String TAG = StoryLogic.class.getName();

    /**
     * Compared with the HTTP status that onSuccess receives, not with the code inside the body. In
     * callbacks that test for it, a 403 becomes an ErrorInfo with code 403 and the body's message,
     * sent straight to launchDataError without a throwable. Callbacks without this branch send 403
     * through onFailure like any other status.
     */
    private int KEY_CODE_BUSENESS_FLASE = 403;//业务类型错误

    //	方法：元数据的启动方法，启动后执行对应的操作接口
    private IListLaunch delegate;

	public static final int IMAGE_FIGCAPTION_SIZE = 3000;

	/**
	 * Flags for single-file operations. getSingleFile, postStoryCreat and postStoryCancel report
	 * under GET_SINGLE_FILE, CREATE_EMPTY_FILE and CANCEL_CREATE_EMPTY_FILE. The delegate compares
	 * the flag it receives against these constants to decide how to cast the data.
	 */
	public static enum EDIT_FILE {
		CREATE_EMPTY_FILE, CANCEL_CREATE_EMPTY_FILE, SAVE_VIDEO_STREAM, SAVE_FILE, GET_WORK_FLOW, DELETE_FILE, EDIT_LOCK, EDIT_UNLOCK, CANCEL_CREATE, GET_WORK_FLOW_MODE3, APPROVE_PASS, APPROVE_DENY, SELF_APPROVE, SEND_APPROVE, RETRACT_APPROVE, SUBMIT_UNDO_APPROVE, PREPUBLISH_UNDO_APPROVE, GET_SINGLE_FILE, DESTORY_PASS, RESTORE_PASS, PUBLIC_TIME, CHECKIN_UNDO, UPLOADING, GET_LIVE_TL_URL, GET_LIVE_LB_URL, GET_LIVE_ZB_URL
	}

	/**
	 * Flags for the group, contact, history and submit-check lookups behind the submit and deliver
	 * dialogs. GET_SUBMIT_CHECK comes from getSubmitCheckInfo, and
	 * GET_MANUSCRIIPT_DATABASE_USER_DATA from getManuscriptDatabaseUsersList. Renaming a constant
	 * means changing every delegate comparison that uses it.
	 */
	public enum MANUSCRIPT_GROUP {
		GET_DELIVER_GROUP_LIST, GET_MANUSCRIPT_DATABASE_LIST, GET_MANUSCRIIPT_DATABASE_USER_DATA, GET_DELIVER_USER_LIST, GET_DELIVER_USER_LIST_GQ, GET_SELECT_HISTORY, GET_SELECT_HISTORY_ZHIYUAN, GET_SUBMIT_CHECK, GET_MANUSCRIPT_GROUP_LIST, GET_DELIVER_GROUP_USER_LIST
	}

	/**
	 * Flags for the three mark-editing lookups: GET_DATA from getManuscriptMarkList, GET_OPTION
	 * from getManuscriptMarkOptionList and GET_USER from getManuscriptMarkAuthorOptionList. All
	 * three hand over the whole response DTO, not only its data.
	 */
	public enum MANUSCRIPT_MARK_LIST {
		GET_DATA, GET_OPTION, GET_USER
	}

	/**
	 * GET_DATA labels the user list from getWeiXinUserListByGroupId, and DO_PROCESS labels the
	 * preview post from postWeixinPreviewInfo. Both give the delegate the whole response object.
	 */
	public enum WEIXIN_PREVIEW {
		GET_DATA, DO_PROCESS
	}

	/**
	 * Flags for list, code-table, channel, column and preview lookups. A flag does not fix the
	 * payload type. GET_CODE_LIST carries CodeListDto data from getCodeLists() but
	 * StoryDisplayTypeDto data from getCodeLists(String), and POST_STORY_RATIFY_WORKFLOW_PUBLISH
	 * carries an empty string. GET_WORKSPACE_CREATE_STORY_AUTH also exists in MANUSCRIPT_RATIFY;
	 * the two are different values, and getWorkspaceCreateStoryAuth reports this one.
	 */
	public enum GET_DRAFT {
		GET_DRAFT_LIST, GET_CODE_LIST, GET_WORK_FLOW_LIST, GET_STORY_ACTIONS, GET_STORY_FAB_ACTIONS, GET_PUBLISH_CHANNEL_TYPE, GET_REPUBLISH_CHANNEL_TYPE, GET_CHANNEL_FOLDERS, GET_CHANNEL, GET_NEWS_PAPER_COLUMNS, GET_WEBSITE_COLUMNS, GET_WBWX_COLUMNS, GET_WEBSITE_COLUMN_BLOCKS, GET_WEBSITE_COLUMN_TEMPLATE_FILES, POST_STORY_RATIFY_CHECK, POST_STORY_PREVIEW_CHECK, POST_STORY_PREVIEW_INTRANET, POST_STORY_PREVIEW_INTERNET, GET_MANUSCRIPT_DATABASE, GET_MANUSCRIPT_DATABASE_CATLOG, GET_WORK_HISTORY_PROCESS, POST_STORY_EXTRACT_KEYWORDS, POST_STORY_EXTRACT_SUMMARY, POST_STORY_RATIFY_WORKFLOW_PUBLISH, POST_STORY_RATIFY_STORY_BLOCK_SORT, GET_RATIFY_CHECK_CHANNEL, GET_WORKSPACE_CREATE_STORY_AUTH, GET_WORKSPACE_RATIFY_STORY_AUTH, GET_BIG_STYLE_PROCESSES, GET_PUBLISH_CHANNEL_PREVIEW_TYPE, GET_PUBLISH_COLUMN_PREVIEW_TYPE, GET_STORY_COLUMN_PREVIEW_CODELIST, GET_STORY_PREVIEW_TEMPLATE_FILES, POST_STORY_PREVIEW_CHECK_MEDIA_PUBLISH
	}

	/**
	 * Flags for actions that change a story's state. Several are shared: POST_STORY_UNLOCK by
	 * postStoryUnlock and postStoryObjectUnlock, POST_STORY_SEND by doSendManuscript and
	 * doCenterSubmit, GET_MANUSCRIPT_RATIFY_MSG by getRatifyCheckMsg and getSampleCopyCheckMsg,
	 * and POST_MANUSCRIPT_RATIFY by all six actions of postRatifyProcess. postStoryLock and
	 * postStorySave report whatever constant the caller passes, so any value here, such as a
	 * *_LOCK one, can come back from them.
	 */
	public enum MANUSCRIPT_RATIFY {
		POST_STORY_LOCK, POST_STORY_UNLOCK, POST_MANUSCRIPT_RATIFY, POST_MANUSCRIPT_PREVIEW, GET_MANUSCRIPT_RATIFY_MSG, GET_STORY_RATIFY_STORY_CHECK, POST_STORY_HOLD, POST_SAMPLE_RELEASE, POST_SAMPLE_RETRACT, POST_SAMPLE_COPY, POST_SAMPLE_CHANGE_PAGE, POST_PAGE_RELEASE, POST_PAGE_RETRACT, GET_PAGE_STYLES, GET_NEWS_PAPER_STACK, POST_STORY_SUBMIT, POST_STORY_SUBMIT_DENY, POST_STORY_UNDO_SUBMIT, POST_STORY_DILIVER_GROUP, POST_STORY_DILIVER_USER, POST_DILIVER_USER, POST_DILIVER_UNDO, GET_STORY_SUBMIT_APPROVE_WORKFLOW, POST_STORY_SUBMIT_APPROVE, POST_STORY_SUBMIT_APPROVE_UNDO, GET_NEWS_PAPER_PAGES, GET_STORY_RATIFY_PROCESSORS, GET_BIG_STYLE_NEWS_PAPER_PAGES, DO_MANUSCRIPT_RATIFY_PREPUBLISH_PASS, DELETE_MANUSCRIPT, POST_STORY_DESTORY, POST_STORY_RESTORE, POST_IMAGE_RETOUCH, POST_IMAGE_RETRACT_RETOUCH, POST_STORY_SEND, POST_STORY_CHECKIN_UNDO, POST_STORY_FETCH, DO_SELECT_USE_DEPT_PASS, POST_COVER_PHOTO, GET_RETRACT_LIST, POST_STORY_RETRACT, POST_STORY_COPY, POST_STORY_LINK, POST_STORY_PREVIEW, POST_STORY_MODIFY_RATIFY, POST_STORY_REPUBLISH, POST_STORY_PUBLISH, POST_STRORY_SAVE, POST_STRORY_SAVE_RATIFY, POST_STORY_SAVE_PREVIEW, POST_STORY_EDIT, POST_STORY_MODIFY, POST_STORY_DISABLE, POST_STORY_DISABLE_UNDO, STORY_DELETE_LOCK, STORY_DESTROY_LOCK, STORY_RESTORE_LOCK, SAMPLE_RETRACT_LOCK, IMAGE_RETRACT_RETOUCH_LOCK, STORY_DISABLE_LOCK, STORY_DISABLE_UNDO_LOCK, GET_WORKSPACE_CREATE_STORY_AUTH
	}


    /**
     * Returns the listener the callbacks will use; it may be null.
     */
    public IListLaunch getDelegate() {
        return delegate;
    }

    /**
     * The callbacks read this field when a reply arrives, not when the request is sent. Replacing
     * the delegate while requests are in flight sends their results to the new listener. Setting
     * it to null drops them: error paths either skip building the ErrorInfo or build it and
     * discard it.
     */
    public void setDelegate(IListLaunch delegate) {
        this.delegate = delegate;
    }

    /**
     * 稿纸各类型列表
     * @param params
     */
    public void getDiffStoryList(HashMap<String, Object> params, String type) {
        // A null map becomes an empty one, so the client is always given a query map for the list
        // GET.
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        // 网络请求
        HttpClient httpClientLong = HttpClientFactory.getInstance().getHttpClientLong(new HttpClientCallback<BusinessStoryBeanDto>() {
            @Override
            public BusinessStoryBeanDto onProcess(String result) {
                // A new Gson from GsonBuilderUtil.create() is made for each reply and binds the
                // whole body to BusinessStoryBeanDto.
                Gson gson = GsonBuilderUtil.create();
                return gson.fromJson(result, BusinessStoryBeanDto.class);
            }

            @Override
            public void onSuccess(int code, BusinessStoryBeanDto dto) {
                
                if (code == Constant.KEY_CODE_SUCCESS) {
                    // Both checks must pass before data goes out: the HTTP status first, then the
                    // status code inside the body.
                    if (dto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // A body without data is replaced by an empty StoryBean, so on success
                            // the delegate never receives null for this flag.
                            delegate.launchData(dto.getData() == null ? new StoryBean() : dto.getData(),
                                    GET_DRAFT.GET_DRAFT_LIST, 0);
                        }
                    } else {
                        // The body's own code and message go into the exception, so the ErrorInfo
                        // carries the server's code rather than the HTTP status.
                        onFailure(new HttpClientException(dto.getCode(), dto.getMessage()));
                    }
                } else {
                    // Any non-success HTTP status, 403 included, goes through onFailure carrying
                    // that status, because this callback has no separate KEY_CODE_BUSENESS_FLASE
                    // branch. Example: an HTTP 500 ends as ErrorInfo code 500 flagged
                    // GET_DRAFT_LIST.
                    onFailure(new HttpClientException(code, dto.getMessage()));
                }
            }

            @Override
            public void onFailure(HttpClientException ex) {
                // The error code comes from the exception rather than being fixed at -1, so the
                // delegate sees the server code or the HTTP status that onSuccess put there.
                ErrorInfo info = new ErrorInfo();
                info.setErrorCode(ex.getCode());
                info.setErrorMsg(ex.getLocalizedMessage());
                info.setThrowable(ex);
                Map userMap = new HashMap();
                userMap.put(Constant.KEY_FLAG, GET_DRAFT.GET_DRAFT_LIST);
                info.setUserInfo(userMap);
                if (delegate != null) {
                    delegate.launchDataError(info);
                }
            }
        });

        // A switch on a String throws NullPointerException when type is null, so callers must pass
        // a non-null key. The cases compare with equals, so letter case matters.
        switch (type) {
            case "draft": // 我的草稿
                httpClientLong.get(UrlConstant.REQ_GET_DRAFT_LIST, CCPApplication.getInstance().getBdzhHeader(), params);
                break;
            case "todo":  // 我的待办
                httpClientLong.get(UrlConstant.REQ_GET_TODO_LIST, CCPApplication.getInstance().getBdzhHeader(), params);

                break;
            case "done":  // 我的已办
                httpClientLong.get(UrlConstant.REQ_GET_DONE_LIST, CCPApplication.getInstance().getBdzhHeader(), params);
                break;
            case "trashbin":  // 回收站
                httpClientLong.get(UrlConstant.REQ_GET_TRASHBIN_LIST, CCPApplication.getInstance().getBdzhHeader(), params);
                break;
            case "history":  // 稿件追踪
                httpClientLong.get(UrlConstant.REQ_GET_WORK_HISTORIES, CCPApplication.getInstance().getBdzhHeader(), params);
                break;
            case "manuscript":  // 稿件审核
                httpClientLong.get(UrlConstant.REQ_GET_MANUSCRIPT_LIST, CCPApplication.getInstance().getBdzhHeader(), params);
                break;
            case "bigStyle":  // 大样审核
                httpClientLong.get(UrlConstant.REQ_GET_BIG_STYLE_LIST, CCPApplication.getInstance().getBdzhHeader(), params);
                break;
			case "workspace":  // 稿件列表
				httpClientLong.get(UrlConstant.REQ_GET_EDIT_CENTER_LIST, CCPApplication.getInstance().getBdzhHeader(), params);
				break;
			// Any other value is treated as a library path segment. Example: type "abc" requests
			// REQ_GET_EDIT_CENTER_LIBRARIES_LIST with {path} replaced by "abc". An empty string or
			// a mis-cased key such as "Draft" also ends up here.
			default:  // 稿件库列表
				httpClientLong.get(UrlConstant.REQ_GET_EDIT_CENTER_LIBRARIES_LIST.replace("{path}", type), CCPApplication.getInstance().getBdzhHeader(), params);
		        break;
        }
    }

    /**
     * 获取全部字典数据
     */
    public void getCodeLists() {
        // 网络请求
        HttpClientFactory.getInstance().getHttpClientLong(new HttpClientCallback<CodeListDto>() {
            // Parses the full code table. The GET below sends an explicit empty parameter map.
            @Override
            public CodeListDto onProcess(String result) {
                Gson gson = GsonBuilderUtil.create();
                return gson.fromJson(result, CodeListDto.class);
            }

            @Override
            public void onSuccess(int code, CodeListDto dto) {
                if (code == Constant.KEY_CODE_SUCCESS) {
                    // Only a successful HTTP status and a successful body code lead to caching and
                    // delivery; the other combinations all go through onFailure with a code.
                    if (dto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {

                            // The data is serialized again with a plain new Gson(), not
                            // GsonBuilderUtil, and saved through DataStoreUtil before the delegate
                            // is told. The save sits inside the delegate check, so a call made
                            // with no delegate leaves the stored code list unchanged.
                            DataStoreUtil.setNewsroomCodeList(CCPApplication.getInstance().getBaseContext(), new Gson().toJson(dto.getData()));
                            delegate.launchData(dto.getData(), GET_DRAFT.GET_CODE_LIST, 0);
                        }
                    } else {
                        onFailure(new HttpClientException(dto.getCode(), dto.getMessage()));
                    }
                } else {
                    // A failed HTTP status, 403 included, keeps its number as the error code.
                    onFailure(new HttpClientException(code, dto.getMessage()));
                }
            }

            @Override
            public void onFailure(HttpClientException ex) {
                ErrorInfo info = new ErrorInfo();
                info.setErrorCode(ex.getCode());
                info.setErrorMsg(ex.getMessage());
                info.setThrowable(ex);
                Map userMap = new HashMap();
                userMap.put(Constant.KEY_FLAG, GET_DRAFT.GET_CODE_LIST);
                info.setUserInfo(userMap);
                if (delegate != null) {
                    delegate.launchDataError(info);
                }
            }
        }).get(UrlConstant.REQ_GET_CODE_LISTS, CCPApplication.getInstance().getBdzhHeader(), new HashMap<String, Object>());
    }

    /**
     * 获取全部字典数据, 过滤的dtv
     */
    public void getCodeLists(String channelId) {
        // 网络请求
        HttpClientFactory.getInstance().getHttpClientLong(new HttpClientCallback<StoryDisplayTypeDto>() {
            // Filtered variant. The channel id fills {channelId} of REQ_GET_CODE_LISTS_FILTER, so
            // it must be non-null, because String.replace throws on a null replacement. The GET
            // carries headers only, with no parameter map.
            @Override
            public StoryDisplayTypeDto onProcess(String result) {
                Gson gson = GsonBuilderUtil.create();
                return gson.fromJson(result, StoryDisplayTypeDto.class);
            }

            @Override
            public void onSuccess(int code, StoryDisplayTypeDto dto) {
                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (dto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // Reports under the same GET_CODE_LIST flag as the unfiltered overload
                            // but carries StoryDisplayTypeDto data and is never cached. A delegate
                            // that casts by flag alone must allow for both shapes.
                            delegate.launchData(dto.getData(), GET_DRAFT.GET_CODE_LIST, 0);
                        }
                    } else {
                        onFailure(new HttpClientException(dto.getCode(), dto.getMessage()));
                    }
                } else {
                    onFailure(new HttpClientException(code, dto.getMessage()));
                }
            }

            @Override
            public void onFailure(HttpClientException ex) {
                ErrorInfo info = new ErrorInfo();
                info.setErrorCode(ex.getCode());
                info.setErrorMsg(ex.getMessage());
                info.setThrowable(ex);
                Map userMap = new HashMap();
                userMap.put(Constant.KEY_FLAG, GET_DRAFT.GET_CODE_LIST);
                info.setUserInfo(userMap);
                if (delegate != null) {
                    delegate.launchDataError(info);
                }
            }
        }).get(UrlConstant.REQ_GET_CODE_LISTS_FILTER.replace("{channelId}", channelId), CCPApplication.getInstance().getBdzhHeader());
    }

    /**
     * 获取工作流程列表
     */
    public void getWorkFlowList(String libraryId, String storyId) {
        // Fetches the operate flow of one story. libraryId fills {libraryId} and storyId fills
        // {objectId}; both must be non-null. The GET carries headers only.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<FragmentWorkFlowDto>() {
            @Override
            public FragmentWorkFlowDto onProcess(String result) {
                // The raw reply is logged at warning level before Gson binds it.
                Log.w(TAG, "onProcess: " + result);
                Gson gson = GsonBuilderUtil.create();
                return gson.fromJson(result, FragmentWorkFlowDto.class);
            }

            @Override
            public void onSuccess(int code, FragmentWorkFlowDto dto) {
                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (dto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            delegate.launchData(dto.getData(), GET_DRAFT.GET_WORK_FLOW_LIST, 0);
                        }
                    } else {
                        // A body failure is reported directly with the body's code and message and
                        // no throwable, instead of going through onFailure.
                        ErrorInfo error = new ErrorInfo();
                        error.setErrorCode(dto.getCode());
                        error.setErrorMsg(dto.getMessage());

                        Map userMap = new HashMap();
                        userMap.put(Constant.KEY_FLAG, GET_DRAFT.GET_WORK_FLOW_LIST);
                        error.setUserInfo(userMap);
                        if (delegate != null) {
                            delegate.launchDataError(error);
                        }
                    }

                } else if (code == KEY_CODE_BUSENESS_FLASE) {
                    // An HTTP 403 is reported with the fixed code 403 and the body's message.
                    ErrorInfo error = new ErrorInfo();
                    error.setErrorCode(403);
                    error.setErrorMsg(dto.getMessage());

                    Map userMap = new HashMap();
                    userMap.put(Constant.KEY_FLAG, GET_DRAFT.GET_WORK_FLOW_LIST);
                    error.setUserInfo(userMap);
                    if (delegate != null) {
                        delegate.launchDataError(error);
                    }
                } else {
                    // Any other HTTP status loses its number: the exception carries only the
                    // message, and onFailure below always reports code -1.
                    onFailure(new HttpClientException(dto.getMessage()));
                }
            }

            @Override
            public void onFailure(HttpClientException ex) {
                ErrorInfo info = new ErrorInfo();
                // Fixed at -1 whatever the exception holds, so the delegate cannot recover the
                // transport status here.
                info.setErrorCode(-1);
                info.setErrorMsg(ex.getLocalizedMessage());
                info.setThrowable(ex);
                Map userMap = new HashMap();
                userMap.put(Constant.KEY_FLAG, GET_DRAFT.GET_WORK_FLOW_LIST);
                info.setUserInfo(userMap);
                if (delegate != null) {
                    delegate.launchDataError(info);
                }
            }
        }).get(UrlConstant.REQ_GET_STORY_OPERATE_FLOW.replace("{libraryId}", libraryId).replace("{objectId}", storyId)
                , CCPApplication.getInstance().getBdzhHeader());
    }

    /**
     * 获取单个文件信息
     */
    public void getSingleFile(Map<String, Object> params, String libraryId, String storyId) {
        // Query parameters for the single-file GET; null becomes an empty map.
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        // libraryId and storyId fill {libraryId} and {storyId} of REQ_GET_SINGLE_FILE and must be
        // non-null. The caller's map becomes the query.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BusinessFileBaseDtoNew>() {
            @Override
            public BusinessFileBaseDtoNew onProcess(String result) {
                // The reply is logged at info level.
                Log.i(TAG, "onProcess: getSingleFile = " + result);
                // GsonBuilderUtil.createToMap() is used here instead of create(); no other method
                // in this class uses it, so changing it affects only single-file parsing.
                Gson gson = GsonBuilderUtil.createToMap();
                return gson.fromJson(result, BusinessFileBaseDtoNew.class);
            }

            @Override
            public void onSuccess(int code, BusinessFileBaseDtoNew dto) {
                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (dto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // Only the data part goes out, under EDIT_FILE.GET_SINGLE_FILE.
                            delegate.launchData(dto.getData(), EDIT_FILE.GET_SINGLE_FILE, 0);
                        }
                    } else {
                        onFailure(new HttpClientException(dto.getCode(), dto.getMessage()));
                    }
                } else {
                    onFailure(new HttpClientException(code, dto.getMessage()));
                }
            }

            @Override
            public void onFailure(HttpClientException ex) {
                // The ErrorInfo is built only when a delegate exists. Its code is the body's code
                // or the HTTP status that onSuccess put into the exception, 403 included.
                if (delegate != null) {
                    ErrorInfo info = new ErrorInfo();
                    info.setErrorCode(ex.getCode());
                    info.setErrorMsg(ex.getLocalizedMessage());
                    info.setThrowable(ex);
                    Map userMap = new HashMap();
                    userMap.put(Constant.KEY_FLAG, EDIT_FILE.GET_SINGLE_FILE);
                    info.setUserInfo(userMap);
                    delegate.launchDataError(info);
                }
            }
        }).get(UrlConstant.REQ_GET_SINGLE_FILE.replace("{libraryId}", libraryId).replace("{storyId}", storyId)
                , CCPApplication.getInstance().getBdzhHeader(), params);
    }

    /**
     * 获取操作按钮列表
     *
     * @param params
     */
    public void getOperateButtons(Map<String, Object> params) {
        // Query parameters for the action list; null becomes an empty map.
        if (params == null) {
            params = new HashMap<String, Object>();
        }

        // 网络请求
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BusinessOperateDto>() {
            @Override
            public BusinessOperateDto onProcess(String result) {
                Gson gson = GsonBuilderUtil.create();
                // When the server sends data as an empty string, the text is rewritten to an empty
                // JSON array before parsing, so a DTO that reads data as an array gets an empty
                // one instead of a type mismatch. Example: {"data":""} becomes {"data":[]}. The
                // match is literal, so "data": "" with a space is left alone, and replace changes
                // every occurrence in the text, nested ones included.
                if (result.contains("\"data\":\"\"")){
                    String jsonStr = result.replace("\"data\":\"\"", "\"data\":[]");
                    return gson.fromJson(jsonStr, BusinessOperateDto.class);
                }
                return gson.fromJson(result, BusinessOperateDto.class);
            }

            @Override
            public void onSuccess(int code, BusinessOperateDto dto) {

                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (dto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // Only the data part goes out, under GET_STORY_ACTIONS.
                            delegate.launchData(dto.getData(), GET_DRAFT.GET_STORY_ACTIONS, 0);
                        }
                    } else {
                        // A body failure goes to the delegate with the body's code, bypassing
                        // onFailure, so no throwable is attached.
                        ErrorInfo info = new ErrorInfo();
                        info.setErrorCode(dto.getCode());
                        info.setErrorMsg(dto.getMessage());
                        Map userMap = new HashMap();
                        userMap.put(Constant.KEY_FLAG, GET_DRAFT.GET_STORY_ACTIONS);
                        info.setUserInfo(userMap);
                        if (delegate != null) {
                            delegate.launchDataError(info);
                        }
                    }

                } else if (code == KEY_CODE_BUSENESS_FLASE) {
                    // An HTTP 403 is reported with the fixed code 403 and the body's message.
                    ErrorInfo info = new ErrorInfo();
                    info.setErrorCode(403);
                    info.setErrorMsg(dto.getMessage());
                    Map userMap = new HashMap();
                    userMap.put(Constant.KEY_FLAG, GET_DRAFT.GET_STORY_ACTIONS);
                    info.setUserInfo(userMap);
                    if (delegate != null) {
                        delegate.launchDataError(info);
                    }
                } else {
                    // Other HTTP statuses reach onFailure with only the message, so the delegate
                    // sees code -1.
                    onFailure(new HttpClientException(dto.getMessage()));
                }
            }

            @Override
            public void onFailure(HttpClientException ex) {
                ErrorInfo info = new ErrorInfo();
                info.setErrorCode(-1);
                info.setErrorMsg(ex.getLocalizedMessage());
                info.setThrowable(ex);
                Map userMap = new HashMap();
                userMap.put(Constant.KEY_FLAG, GET_DRAFT.GET_STORY_ACTIONS);
                info.setUserInfo(userMap);
                if (delegate != null) {
                    delegate.launchDataError(info);
                }
            }
        }).get(UrlConstant.REQ_GET_STORY_ACTION, CCPApplication.getInstance().getBdzhHeader(), params);
    }

    /**
     * 获取操作按钮列表
     *
     * @param params
     */
    public void getOperateEditButtons(HashMap<String, Object> params) {
        // Same endpoint and the same empty-data rewrite as getOperateButtons, but results come
        // back under GET_STORY_FAB_ACTIONS. Both lists can therefore be requested at once and
        // still be told apart.
        if (params == null) {
            params = new HashMap<String, Object>();
        }

        // 网络请求
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BusinessOperateDto>() {
            @Override
            public BusinessOperateDto onProcess(String result) {
                Gson gson = GsonBuilderUtil.create();
                if (result.contains("\"data\":\"\"")){
                    String jsonStr = result.replace("\"data\":\"\"", "\"data\":[]");
                    return gson.fromJson(jsonStr, BusinessOperateDto.class);
                }
                return gson.fromJson(result, BusinessOperateDto.class);
            }

            @Override
            public void onSuccess(int code, BusinessOperateDto dto) {

                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (dto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // Success carries the data part under GET_STORY_FAB_ACTIONS.
                            delegate.launchData(dto.getData(), GET_DRAFT.GET_STORY_FAB_ACTIONS, 0);
                        }
                    } else {
                        // Unlike getOperateButtons, a failed body status and every failed HTTP
                        // status, 403 included, all become code -1 through onFailure.
                        onFailure(new HttpClientException(dto.getMessage()));
                    }

                } else {
                    onFailure(new HttpClientException(dto.getMessage()));
                }
            }

            @Override
            public void onFailure(HttpClientException ex) {
                ErrorInfo info = new ErrorInfo();
                info.setErrorCode(-1);
                info.setErrorMsg(ex.getLocalizedMessage());
                info.setThrowable(ex);
                Map userMap = new HashMap();
                userMap.put(Constant.KEY_FLAG, GET_DRAFT.GET_STORY_FAB_ACTIONS);
                info.setUserInfo(userMap);
                if (delegate != null) {
                    delegate.launchDataError(info);
                }
            }
        }).get(UrlConstant.REQ_GET_STORY_ACTION, CCPApplication.getInstance().getBdzhHeader(), params);
    }

    /**
     * 稿件锁定接口
     *
     * @param params
     * @param flag
     */
    public void postStoryLock(Map<String, Object> params, MANUSCRIPT_RATIFY flag) {
        // 网络请求
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BdzhModel>() {
            // The flag argument is captured by the callback and used for both the success and the
            // error report, so one lock endpoint can answer for whatever action the caller is
            // preparing. params is posted as given and is not defaulted when null.
            @Override
            public BdzhModel onProcess(String result) {
                Gson gson = GsonBuilderUtil.create();
                return gson.fromJson(result, BdzhModel.class);
            }

            @Override
            public void onSuccess(int code, BdzhModel dto) {

                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (dto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // The whole BdzhModel is passed on, so the delegate can read both its
                            // code and its message.
                            delegate.launchData(dto, flag, 0);
                        }
                    } else {
                        // A body failure keeps the server's code through the exception.
                        onFailure(new HttpClientException(dto.getCode(), dto.getMessage()));
                    }
                } else {
                    // A failed HTTP status, 403 included, keeps its number as the error code.
                    onFailure(new HttpClientException(code, dto.getMessage()));
                }

            }

            @Override
            public void onFailure(HttpClientException ex) {
                // The ErrorInfo is built only when a listener is set; its user info holds the
                // caller's flag, not a fixed constant.
                if (delegate != null) {
                    ErrorInfo info = new ErrorInfo();
                    info.setErrorCode(ex.getCode());
                    info.setErrorMsg(ex.getLocalizedMessage());
                    info.setThrowable(ex);
                    Map userMap = new HashMap();
                    userMap.put(Constant.KEY_FLAG, flag);
                    info.setUserInfo(userMap);
                    delegate.launchDataError(info);
                }
            }
        }).post(UrlConstant.REQ_POST_STORY_LOCK, CCPApplication.getInstance().getBdzhHeader(), params);
    }

    /**
     * 稿件解锁接口
     *
     * @param params
     */
    public void postStoryUnlock(Map<String, Object> params) {
        // 网络请求
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BdzhModel>() {
            // Posts params to REQ_POST_STORY_UNLOCK as given, with no null default. Success hands
            // over the whole BdzhModel under POST_STORY_UNLOCK.
            @Override
            public BdzhModel onProcess(String result) {
                Gson gson = GsonBuilderUtil.create();
                return gson.fromJson(result, BdzhModel.class);
            }

            @Override
            public void onSuccess(int code, BdzhModel dto) {

                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (dto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            delegate.launchData(dto, MANUSCRIPT_RATIFY.POST_STORY_UNLOCK, 0);
                        }
                    } else {
                        // A body failure carries the server's code into the error report.
                        onFailure(new HttpClientException(dto.getCode(), dto.getMessage()));
                    }
                } else {
                    // A non-success HTTP status, 403 included, keeps its number as the error code
                    // through the exception.
                    onFailure(new HttpClientException(code, dto.getMessage()));
                }

            }

            @Override
            public void onFailure(HttpClientException ex) {
                // Skips the report entirely when no listener is set.
                if (delegate != null) {
                    ErrorInfo info = new ErrorInfo();
                    info.setErrorCode(ex.getCode());
                    info.setErrorMsg(ex.getLocalizedMessage());
                    info.setThrowable(ex);
                    Map userMap = new HashMap();
                    userMap.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_STORY_UNLOCK);
                    info.setUserInfo(userMap);
                    delegate.launchDataError(info);
                }
            }
        }).post(UrlConstant.REQ_POST_STORY_UNLOCK, CCPApplication.getInstance().getBdzhHeader(), params);
    }

	/**
	 * 获取正文字数，去除空白、换行等字符后计算长度
	 *
	 * @param content
	 * @return
	 */
	public static int getWordCount(String content) {
		// A null content counts as zero.
		if (content==null) return 0;
		return content.replaceAll("(\\u00A0|\r|\n|\\s|\\u3000|\\u21b5)+", "").length();
	}

    /**
     * 解锁稿件
     */
    public void postStoryObjectUnlock(HashMap<String, Object> params) {
        // Object-level unlock. It posts to REQ_POST_STORY_OBJECT_UNLOCK but reports under
        // POST_STORY_UNLOCK, the same flag as postStoryUnlock, so a delegate handling both cannot
        // tell which call answered.
        HttpClientCallback<BdzhModel> callback = new HttpClientCallback<BdzhModel>() {

            @Override
            public void onFailure(HttpClientException error) {

                // Returns before building anything when no listener is set.
                if (delegate == null) {
                    return;
                }
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(error.getCode());
                errorInfo.setErrorMsg(error.getLocalizedMessage());
                errorInfo.setThrowable(error);
                Map<String, Object> userInfo = new HashMap<String, Object>();
                userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_STORY_UNLOCK);
                errorInfo.setUserInfo(userInfo);
                delegate.launchDataError(errorInfo);
            }

            @Override
            public BdzhModel onProcess(String content) {
                // The body is bound to BdzhModel with no pre-processing.
                return GsonBuilderUtil.create().fromJson(content, BdzhModel.class);
            }

            @Override
            public void onSuccess(int code, BdzhModel model) {
                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (model.getCode() == Constant.KEY_STATUS_SUCCESS) {

                        if (delegate != null) {
                            // The whole model goes out, so the listener can read the server's
                            // message.
                            delegate.launchData(model, MANUSCRIPT_RATIFY.POST_STORY_UNLOCK, 0);
                        }
                    } else {
                        // The server's body code becomes the error code.
                        onFailure(new HttpClientException(model.getCode(),
                                model.getMessage()));
                    }
                } else {
                    // The HTTP status, 403 included, becomes the error code through the exception.
                    onFailure(new HttpClientException(code, model.getMessage()));
                }

            }
        };

        // params is posted as given; this method does not replace a null map.
        HttpClientFactory.getInstance().getHttpClient(callback)
                .post(UrlConstant.REQ_POST_STORY_OBJECT_UNLOCK,
                        CCPApplication.getInstance().getBdzhHeader(), params);
    }

    /**
     * [获取发布到的渠道]
     */
    public void getPublishChannelType() {
        // Lists the channels a story can be published to. The GET below sends an empty parameter
        // map, and the data goes out under GET_PUBLISH_CHANNEL_TYPE.
        HttpClientCallback<PublishChannelDto> callback = new HttpClientCallback<PublishChannelDto>() {

            @Override
            public void onFailure(HttpClientException error) {
                // The error code is taken from the exception, so it is the server's body code or
                // the HTTP status set in onSuccess.
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(error.getCode());
                errorInfo.setErrorMsg(error.getLocalizedMessage());
                errorInfo.setThrowable(error);
                Map<String, Object> userInfo = new HashMap<String, Object>();
                userInfo.put(Constant.KEY_FLAG, GET_DRAFT.GET_PUBLISH_CHANNEL_TYPE);
                errorInfo.setUserInfo(userInfo);
                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }

            }

            @Override
            public PublishChannelDto onProcess(String content) {
                return GsonBuilderUtil.create().fromJson(content, PublishChannelDto.class);
            }

            @Override
            public void onSuccess(int code, PublishChannelDto model) {
                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (model.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            delegate.launchData(model.getData(), GET_DRAFT.GET_PUBLISH_CHANNEL_TYPE, 0);
                        }
                    } else {
                        // A failed body status and a failed HTTP status both go through onFailure,
                        // each carrying its own code.
                        onFailure(new HttpClientException(model.getCode(), model.getMessage()));
                    }
                } else {
                    onFailure(new HttpClientException(code, model.getMessage()));
                }
            }
        };
        HttpClientFactory.getInstance().getHttpClient(callback).get(UrlConstant.REQ_GET_STORY_PUBLISH_CHANNEL_TYPE,
                CCPApplication.getInstance().getBdzhHeader(), new HashMap<String, Object>());
    }

    /**
     * 网站APP/新媒体APP 获取APP及对应的子栏目
     */
    public void getChannelFolders(HashMap<String, Object> params) {
        // null becomes an empty map for the GET query.
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        // Fetches apps with their sub-columns from REQ_GET_STORY_CHANNEL_FOLDERS and reports under
        // GET_CHANNEL_FOLDERS.
        HttpClientCallback<ChannelFoldersDto> callback = new HttpClientCallback<ChannelFoldersDto>() {

            @Override
            public void onFailure(HttpClientException error) {
                ErrorInfo errorInfo = new ErrorInfo();
                // Always -1 here, whatever code the exception carries.
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(error.getLocalizedMessage());
                errorInfo.setThrowable(error);
                Map<String, Object> userInfo = new HashMap<String, Object>();
                userInfo.put(Constant.KEY_FLAG, GET_DRAFT.GET_CHANNEL_FOLDERS);
                errorInfo.setUserInfo(userInfo);
                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }
            }

            @Override
            public ChannelFoldersDto onProcess(String content) {
                return GsonBuilderUtil.create().fromJson(content, ChannelFoldersDto.class);
            }

            @Override
            public void onSuccess(int code, ChannelFoldersDto model) {
                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (model.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            delegate.launchData(model.getData(), GET_DRAFT.GET_CHANNEL_FOLDERS, 0);
                        }
                    } else {
                        // A body failure is reported directly with the body's code and no
                        // throwable.
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(model.getCode());
                        errorInfo.setErrorMsg(model.getMessage());

                        Map<String, Object> userInfo = new HashMap<String, Object>();
                        userInfo.put(Constant.KEY_FLAG, GET_DRAFT.GET_CHANNEL_FOLDERS);
                        errorInfo.setUserInfo(userInfo);
                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if (code == KEY_CODE_BUSENESS_FLASE) {
                    // An HTTP 403 is reported with the fixed code 403.
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(model.getMessage());

                    Map<String, Object> userInfo = new HashMap<String, Object>();
                    userInfo.put(Constant.KEY_FLAG, GET_DRAFT.GET_CHANNEL_FOLDERS);
                    errorInfo.setUserInfo(userInfo);
                    if (delegate != null) {
                        delegate.launchDataError(errorInfo);
                    }

                } else {
                    // Remaining statuses carry only the message and end as code -1.
                    onFailure(new HttpClientException(model.getMessage()));
                }
            }
        };
        HttpClientFactory.getInstance().getHttpClient(callback).get(UrlConstant.REQ_GET_STORY_CHANNEL_FOLDERS,
                CCPApplication.getInstance().getBdzhHeader(), params);

    }

    /**
     * 新媒体APP 获取APP及对应的子栏目
     */
    public void getNewMediaChannelFolders(HashMap<String, Object> params, String siteId) {
        // Query map for the GET; null becomes an empty one.
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        // siteId fills {site} of REQ_GET_STORY_CHANNEL_WBWX and must be non-null. Results arrive
        // under GET_CHANNEL.
        HttpClientCallback<WBWXChannelDto> callback = new HttpClientCallback<WBWXChannelDto>() {

            @Override
            public void onFailure(HttpClientException error) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(error.getCode());
                errorInfo.setErrorMsg(error.getLocalizedMessage());
                errorInfo.setThrowable(error);
                Map<String, Object> userInfo = new HashMap<String, Object>();
                userInfo.put(Constant.KEY_FLAG, GET_DRAFT.GET_CHANNEL);
                errorInfo.setUserInfo(userInfo);
                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }
            }

            @Override
            public WBWXChannelDto onProcess(String content) {
                return GsonBuilderUtil.create().fromJson(content, WBWXChannelDto.class);
            }

            @Override
            public void onSuccess(int code, WBWXChannelDto model) {
                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (model.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            delegate.launchData(model.getData(), GET_DRAFT.GET_CHANNEL, 0);
                        }
                    } else {
                        // Failed body and HTTP statuses both become exceptions with codes, so the
                        // delegate sees either the server's code or the HTTP status.
                        onFailure(new HttpClientException(model.getCode(), model.getMessage()));
                    }
                } else {
                    onFailure(new HttpClientException(code, model.getMessage()));
                }
            }
        };
        HttpClientFactory.getInstance().getHttpClient(callback).get(
                UrlConstant.REQ_GET_STORY_CHANNEL_WBWX.replace("{site}", siteId),
                CCPApplication.getInstance().getBdzhHeader(), params);
    }

    /**
     * 报纸 获取对应的栏目
     */
    public void getNewsPaperColumns(Map<String, Object> params) {
        // null becomes an empty query map.
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        // Fetches newspaper columns from REQ_GET_NEWS_PAPER_COLUMNS and reports them under
        // GET_NEWS_PAPER_COLUMNS. The error handling matches getChannelFolders: body failures and
        // 403 are reported directly, and everything else ends as code -1.
        HttpClientCallback<NewPaperColumnsDto> callback = new HttpClientCallback<NewPaperColumnsDto>() {

            @Override
            public void onFailure(HttpClientException error) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(error.getLocalizedMessage());
                errorInfo.setThrowable(error);
                Map<String, Object> userInfo = new HashMap<String, Object>();
                userInfo.put(Constant.KEY_FLAG, GET_DRAFT.GET_NEWS_PAPER_COLUMNS);
                errorInfo.setUserInfo(userInfo);
                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }
            }

            @Override
            public NewPaperColumnsDto onProcess(String content) {
                return GsonBuilderUtil.create().fromJson(content, NewPaperColumnsDto.class);
            }

            @Override
            public void onSuccess(int code, NewPaperColumnsDto model) {
                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (model.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            delegate.launchData(model.getData(), GET_DRAFT.GET_NEWS_PAPER_COLUMNS, 0);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(model.getCode());
                        errorInfo.setErrorMsg(model.getMessage());

                        Map<String, Object> userInfo = new HashMap<String, Object>();
                        userInfo.put(Constant.KEY_FLAG, GET_DRAFT.GET_NEWS_PAPER_COLUMNS);
                        errorInfo.setUserInfo(userInfo);
                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if (code == KEY_CODE_BUSENESS_FLASE) {
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(model.getMessage());

                    Map<String, Object> userInfo = new HashMap<String, Object>();
                    userInfo.put(Constant.KEY_FLAG, GET_DRAFT.GET_NEWS_PAPER_COLUMNS);
                    errorInfo.setUserInfo(userInfo);
                    if (delegate != null) {
                        delegate.launchDataError(errorInfo);
                    }

                } else {
                    onFailure(new HttpClientException(model.getMessage()));
                }
            }
        };
        HttpClientFactory.getInstance().getHttpClient(callback).get(UrlConstant.REQ_GET_NEWS_PAPER_COLUMNS,
                CCPApplication.getInstance().getBdzhHeader(), params);

    }


    /**
     * 网站APP 获取对应的子栏目
     */
    public void getWebsiteAppColumns(HashMap<String, Object> params, String siteId, String folderName) {
        // null becomes an empty query map.
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        // Reuses NewPaperColumnsDto for website columns and reports under GET_WEBSITE_COLUMNS, so
        // its payload has the same shape as the newspaper column list.
        HttpClientCallback<NewPaperColumnsDto> callback = new HttpClientCallback<NewPaperColumnsDto>() {

            @Override
            public void onFailure(HttpClientException error) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(error.getLocalizedMessage());
                errorInfo.setThrowable(error);
                Map<String, Object> userInfo = new HashMap<String, Object>();
                userInfo.put(Constant.KEY_FLAG, GET_DRAFT.GET_WEBSITE_COLUMNS);
                errorInfo.setUserInfo(userInfo);
                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }
            }

            @Override
            public NewPaperColumnsDto onProcess(String content) {
                return GsonBuilderUtil.create().fromJson(content, NewPaperColumnsDto.class);
            }

            @Override
            public void onSuccess(int code, NewPaperColumnsDto model) {
                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (model.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            delegate.launchData(model.getData(), GET_DRAFT.GET_WEBSITE_COLUMNS, 0);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(model.getCode());
                        errorInfo.setErrorMsg(model.getMessage());

                        Map<String, Object> userInfo = new HashMap<String, Object>();
                        userInfo.put(Constant.KEY_FLAG, GET_DRAFT.GET_WEBSITE_COLUMNS);
                        errorInfo.setUserInfo(userInfo);
                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if (code == KEY_CODE_BUSENESS_FLASE) {
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(model.getMessage());

                    Map<String, Object> userInfo = new HashMap<String, Object>();
                    userInfo.put(Constant.KEY_FLAG, GET_DRAFT.GET_WEBSITE_COLUMNS);
                    errorInfo.setUserInfo(userInfo);
                    if (delegate != null) {
                        delegate.launchDataError(errorInfo);
                    }

                } else {
                    onFailure(new HttpClientException(model.getMessage()));
                }
            }
        };
        // {folderName} is replaced before {site}, so a folder name that itself contains the text
        // {site} would also receive siteId. Both arguments must be non-null.
        HttpClientFactory.getInstance().getHttpClient(callback).get(UrlConstant.REQ_GET_WEBSITE_APP_COLUMNS
                        .replace("{folderName}", folderName)
                        .replace("{site}", siteId),
                CCPApplication.getInstance().getBdzhHeader(), params);

    }

    /**
     * 博客微信 获取对应的子栏目
     */
    public void getWBWXAppColumns(HashMap<String, Object> params, String siteId, String folderName) {
        // null becomes an empty query map.
        if (params == null) {
            params = new HashMap<String, Object>();
        }

        // Requests the same REQ_GET_WEBSITE_APP_COLUMNS URL as getWebsiteAppColumns but parses
        // WBWXColumnsDto and reports under GET_WBWX_COLUMNS, so the two callers get different
        // shapes from one endpoint.
        HttpClientCallback<WBWXColumnsDto> callback = new HttpClientCallback<WBWXColumnsDto>() {

            @Override
            public void onFailure(HttpClientException error) {
                // The ErrorInfo is built only when a listener is set. Its code is the body's code
                // or the HTTP status that onSuccess passed in.
                if (delegate != null) {
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(error.getCode());
                    errorInfo.setErrorMsg(error.getLocalizedMessage());
                    errorInfo.setThrowable(error);
                    Map<String, Object> userInfo = new HashMap<String, Object>();
                    userInfo.put(Constant.KEY_FLAG, GET_DRAFT.GET_WBWX_COLUMNS);
                    errorInfo.setUserInfo(userInfo);
                    delegate.launchDataError(errorInfo);
                }
            }

            @Override
            public WBWXColumnsDto onProcess(String content) {
                return GsonBuilderUtil.create().fromJson(content, WBWXColumnsDto.class);
            }

            @Override
            public void onSuccess(int code, WBWXColumnsDto model) {

                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (model.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            delegate.launchData(model.getData(), GET_DRAFT.GET_WBWX_COLUMNS, 0);
                        }
                    } else {
                        onFailure(new HttpClientException(model.getCode(), model.getMessage()));
                    }
                } else {
                    onFailure(new HttpClientException(code, model.getMessage()));
                }
            }
        };
        // The placeholder order matches getWebsiteAppColumns: {folderName} first, then {site}.
        HttpClientFactory.getInstance().getHttpClient(callback).get(UrlConstant.REQ_GET_WEBSITE_APP_COLUMNS
                        .replace("{folderName}", folderName)
                        .replace("{site}", siteId),
                CCPApplication.getInstance().getBdzhHeader(), params);
    }

    /**
     * 网站APP  获取栏目对应的区块
     */
    public void getWebsiteAppColumnBlocks(String folderName, String columnId) {

        // Fetches the blocks of one website column. folderName fills {folderName} and columnId
        // fills {columnId}, and the GET has no parameter map. Results and errors use
        // GET_WEBSITE_COLUMN_BLOCKS.
        HttpClientCallback<BlocksDto> callback = new HttpClientCallback<BlocksDto>() {

            @Override
            public void onFailure(HttpClientException error) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(error.getLocalizedMessage());
                errorInfo.setThrowable(error);
                Map<String, Object> userInfo = new HashMap<String, Object>();
                userInfo.put(Constant.KEY_FLAG, GET_DRAFT.GET_WEBSITE_COLUMN_BLOCKS);
                errorInfo.setUserInfo(userInfo);
                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }
            }

            @Override
            public BlocksDto onProcess(String content) {
                return GsonBuilderUtil.create().fromJson(content, BlocksDto.class);
            }

            @Override
            public void onSuccess(int code, BlocksDto model) {
                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (model.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            delegate.launchData(model.getData(), GET_DRAFT.GET_WEBSITE_COLUMN_BLOCKS, 0);
                        }
                    } else {
                        // A body failure is reported directly with the server's code.
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(model.getCode());
                        errorInfo.setErrorMsg(model.getMessage());

                        Map<String, Object> userInfo = new HashMap<String, Object>();
                        userInfo.put(Constant.KEY_FLAG, GET_DRAFT.GET_WEBSITE_COLUMN_BLOCKS);
                        errorInfo.setUserInfo(userInfo);
                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if (code == KEY_CODE_BUSENESS_FLASE) {
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(model.getMessage());

                    Map<String, Object> userInfo = new HashMap<String, Object>();
                    userInfo.put(Constant.KEY_FLAG, GET_DRAFT.GET_WEBSITE_COLUMN_BLOCKS);
                    errorInfo.setUserInfo(userInfo);
                    if (delegate != null) {
                        delegate.launchDataError(errorInfo);
                    }

                } else {
                    // Any other HTTP status ends as code -1 with only the message.
                    onFailure(new HttpClientException(model.getMessage()));
                }
            }
        };
        HttpClientFactory.getInstance().getHttpClient(callback).get(UrlConstant.REQ_GET_WEBSITE_APP_COLUMN_BLOCKS
                        .replace("{folderName}", folderName)
                        .replace("{columnId}", columnId),
                CCPApplication.getInstance().getBdzhHeader());

    }

    /**
     * 网站APP  获取对应的模板
     */
    public void getWebsiteAppColumnTemplateFiles(String folderName, String columnId) {

        // Template files for one website column, with the same URL filling and error handling as
        // getWebsiteAppColumnBlocks, under GET_WEBSITE_COLUMN_TEMPLATE_FILES.
        // getPreviewTemplateFiles parses the same TemplateFilesDto from another endpoint under a
        // different flag.
        HttpClientCallback<TemplateFilesDto> callback = new HttpClientCallback<TemplateFilesDto>() {

            @Override
            public void onFailure(HttpClientException error) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(error.getLocalizedMessage());
                errorInfo.setThrowable(error);
                Map<String, Object> userInfo = new HashMap<String, Object>();
                userInfo.put(Constant.KEY_FLAG, GET_DRAFT.GET_WEBSITE_COLUMN_TEMPLATE_FILES);
                errorInfo.setUserInfo(userInfo);
                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }
            }

            @Override
            public TemplateFilesDto onProcess(String content) {
                return GsonBuilderUtil.create().fromJson(content, TemplateFilesDto.class);
            }

            @Override
            public void onSuccess(int code, TemplateFilesDto model) {
                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (model.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            delegate.launchData(model.getData(), GET_DRAFT.GET_WEBSITE_COLUMN_TEMPLATE_FILES, 0);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(model.getCode());
                        errorInfo.setErrorMsg(model.getMessage());

                        Map<String, Object> userInfo = new HashMap<String, Object>();
                        userInfo.put(Constant.KEY_FLAG, GET_DRAFT.GET_WEBSITE_COLUMN_TEMPLATE_FILES);
                        errorInfo.setUserInfo(userInfo);
                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if (code == KEY_CODE_BUSENESS_FLASE) {
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(model.getMessage());

                    Map<String, Object> userInfo = new HashMap<String, Object>();
                    userInfo.put(Constant.KEY_FLAG, GET_DRAFT.GET_WEBSITE_COLUMN_TEMPLATE_FILES);
                    errorInfo.setUserInfo(userInfo);
                    if (delegate != null) {
                        delegate.launchDataError(errorInfo);
                    }

                } else {
                    // Remaining statuses end as code -1.
                    onFailure(new HttpClientException(model.getMessage()));
                }
            }
        };
        HttpClientFactory.getInstance().getHttpClient(callback).get(UrlConstant.REQ_GET_WEBSITE_APP_COLUMN_TEMPLATE_FILES
                        .replace("{folderName}", folderName)
                        .replace("{columnId}", columnId),
                CCPApplication.getInstance().getBdzhHeader());

    }

    /**
     * 转发稿件的渠道和子类
     */
    public void getStoryChannel(String ChannelId) {

        // Republish channels and their sub-types for ChannelId, which fills {channelId}. The GET
        // sends an empty map and reports under GET_REPUBLISH_CHANNEL_TYPE.
        HttpClientCallback<RepublishChannelDto> callback = new HttpClientCallback<RepublishChannelDto>() {

            @Override
            public void onFailure(HttpClientException error) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(error.getCode());
                errorInfo.setErrorMsg(error.getLocalizedMessage());
                errorInfo.setThrowable(error);
                Map<String, Object> userInfo = new HashMap<String, Object>();
                userInfo.put(Constant.KEY_FLAG, GET_DRAFT.GET_REPUBLISH_CHANNEL_TYPE);
                errorInfo.setUserInfo(userInfo);
                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }

            }

            @Override
            public RepublishChannelDto onProcess(String content) {
                return GsonBuilderUtil.create().fromJson(content, RepublishChannelDto.class);
            }

            @Override
            public void onSuccess(int code, RepublishChannelDto model) {
                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (model.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            delegate.launchData(model.getData(), GET_DRAFT.GET_REPUBLISH_CHANNEL_TYPE, 0);
                        }
                    } else {
                        // Failures keep their codes through the exception: the body code for a
                        // body failure, otherwise the HTTP status.
                        onFailure(new HttpClientException(model.getCode(), model.getMessage()));
                    }
                } else {
                    onFailure(new HttpClientException(code, model.getMessage()));
                }
            }
        };
        HttpClientFactory.getInstance().getHttpClient(callback).get(UrlConstant.REQ_GET_STORY_REPUBLISH_CHANNEL_TYPE
                        .replace("{channelId}", ChannelId),
                CCPApplication.getInstance().getBdzhHeader(), new HashMap<String, Object>());

    }

    /**
     * 稿件签发校验
     */
    public void postStoryRatifyCheck(HashMap<String, Object> param, String libraryId, String storyId) {

        // A null body becomes an empty map before it is posted as JSON.
        if (param == null) {
            param = new HashMap<String, Object>();
        }

        // The URL is built before the client, so a null libraryId or storyId throws here before
        // any request is made.
        String url = UrlConstant.REQ_POST_STORY_RATIFY_CHECK.replace("{libraryId}", libraryId).replace("{storyId}", storyId);

        // Parses CheckMediaSourceIsPublishedDto, the same type postPreviewCheckMediaPublish uses,
        // and reports under POST_STORY_RATIFY_CHECK.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<CheckMediaSourceIsPublishedDto>() {

            @Override
            public void onFailure(HttpClientException ex) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(ex.getLocalizedMessage());
                errorInfo.setThrowable(ex);

                Map userInfo = new HashMap<>();
                userInfo.put(Constant.KEY_FLAG, GET_DRAFT.POST_STORY_RATIFY_CHECK);
                errorInfo.setUserInfo(userInfo);

                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }
            }

            @Override
            public CheckMediaSourceIsPublishedDto onProcess(String result) {
                Gson gson = GsonBuilderUtil.create();
                return gson.fromJson(result, CheckMediaSourceIsPublishedDto.class);
            }

            @Override
            public void onSuccess(int statusCode, CheckMediaSourceIsPublishedDto dto) {
                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    if (dto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            delegate.launchData(dto.getData(), GET_DRAFT.POST_STORY_RATIFY_CHECK, 0);
                        }
                    } else {
                        // A body failure is reported directly with the body's code and message.
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(dto.getCode());
                        errorInfo.setErrorMsg(dto.getMessage());

                        Map userInfo = new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, GET_DRAFT.POST_STORY_RATIFY_CHECK);
                        errorInfo.setUserInfo(userInfo);

                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if (statusCode == KEY_CODE_BUSENESS_FLASE) {

                    // An HTTP 403 is reported with the fixed code 403.
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(dto.getMessage());

                    Map userInfo = new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG, GET_DRAFT.POST_STORY_RATIFY_CHECK);
                    errorInfo.setUserInfo(userInfo);

                    if (delegate != null) {
                        delegate.launchDataError(errorInfo);
                    }
                } else {
                    // Other statuses end as code -1 with only the message.
                    HttpClientException ex = new HttpClientException(dto.getMessage());
                    onFailure(ex);
                }
            }
        }).postJson(url, CCPApplication.getInstance().getBdzhHeader(), param);
    }

    /**
     * 获取可撤稿频道列表
     */
    public void getRetractList(String libraryId, String storyId) {

        // Channels the story can be retracted from. Both ids fill the REQ_GET_STORY_RETRACT_CHECK
        // template and must be non-null.
        String url = UrlConstant.REQ_GET_STORY_RETRACT_CHECK.replace("{libraryId}", libraryId).replace("{storyId}", storyId);

        // Reports under MANUSCRIPT_RATIFY.GET_RETRACT_LIST. A body failure or 403 is reported
        // directly, and anything else goes through onFailure as code -1.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<RetractListDto>() {

            @Override
            public void onFailure(HttpClientException ex) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(ex.getLocalizedMessage());
                errorInfo.setThrowable(ex);

                Map userInfo = new HashMap<>();
                userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.GET_RETRACT_LIST);
                errorInfo.setUserInfo(userInfo);

                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }
            }

            @Override
            public RetractListDto onProcess(String result) {

                Gson gson = GsonBuilderUtil.create();
                return gson.fromJson(result, RetractListDto.class);
            }

            @Override
            public void onSuccess(int statusCode, RetractListDto dto) {
                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    if (dto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // Only the data part is handed over.
                            delegate.launchData(dto.getData(), MANUSCRIPT_RATIFY.GET_RETRACT_LIST, 0);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(dto.getCode());
                        errorInfo.setErrorMsg(dto.getMessage());

                        Map userInfo = new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.GET_RETRACT_LIST);
                        errorInfo.setUserInfo(userInfo);

                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if (statusCode == KEY_CODE_BUSENESS_FLASE) {

                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(dto.getMessage());

                    Map userInfo = new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.GET_RETRACT_LIST);
                    errorInfo.setUserInfo(userInfo);

                    if (delegate != null) {
                        delegate.launchDataError(errorInfo);
                    }
                } else {
                    HttpClientException ex = new HttpClientException(dto.getMessage());
                    onFailure(ex);
                }
            }
        }).get(url, CCPApplication.getInstance().getBdzhHeader());
    }

    /**
     * 稿件撤稿
     */
    public void postStoryRetract(String param, String channelId, String storyId) {

        // Only {libraryId} is filled, taken from channelId. param is a ready-made body string
        // posted through the String overload of postJson.
        String url = UrlConstant.REQ_POST_STORY_RETRACT.replace("{libraryId}", channelId);

        // Parses StoryRetractResBean and reports under POST_STORY_RETRACT.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<StoryRetractResBean>() {

            @Override
            public void onFailure(HttpClientException ex) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(ex.getLocalizedMessage());
                errorInfo.setThrowable(ex);

                Map userInfo = new HashMap<>();
                userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_STORY_RETRACT);
                errorInfo.setUserInfo(userInfo);

                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }
            }

            @Override
            public StoryRetractResBean onProcess(String result) {
                Gson gson = GsonBuilderUtil.create();
                return gson.fromJson(result, StoryRetractResBean.class);
            }

            @Override
            public void onSuccess(int statusCode, StoryRetractResBean dto) {
                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    if (dto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // Passes the parsed data of StoryRetractResBean, not the wrapper.
                            delegate.launchData(dto.getData(), MANUSCRIPT_RATIFY.POST_STORY_RETRACT, 0);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(dto.getCode());
                        errorInfo.setErrorMsg(dto.getMessage());

                        Map userInfo = new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_STORY_RETRACT);
                        errorInfo.setUserInfo(userInfo);

                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if (statusCode == KEY_CODE_BUSENESS_FLASE) {

                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(dto.getMessage());

                    Map userInfo = new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_STORY_RETRACT);
                    errorInfo.setUserInfo(userInfo);

                    if (delegate != null) {
                        delegate.launchDataError(errorInfo);
                    }
                } else {
                    // Other statuses end as code -1.
                    HttpClientException ex = new HttpClientException(dto.getMessage());
                    onFailure(ex);
                }
            }
        }).postJson(url, CCPApplication.getInstance().getBdzhHeader(), param);
    }

    /**
     * 稿件复制
     */
    public void postStoryCopy(HashMap<String, Object> param, String channelId, String storyId) {

        // channelId fills {libraryId} and storyId fills {storyId}. The param map is posted as the
        // JSON body.
        String url = UrlConstant.REQ_POST_STORY_COPY.replace("{libraryId}", channelId).replace("{storyId}", storyId);

        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BdzhModel>() {

            @Override
            public void onFailure(HttpClientException ex) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(ex.getLocalizedMessage());
                errorInfo.setThrowable(ex);

                Map userInfo = new HashMap<>();
                userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_STORY_COPY);
                errorInfo.setUserInfo(userInfo);

                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }
            }

            @Override
            public BdzhModel onProcess(String result) {
                Gson gson = GsonBuilderUtil.create();
                return gson.fromJson(result, BdzhModel.class);
            }

            @Override
            public void onSuccess(int statusCode, BdzhModel dto) {
                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    if (dto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // Only the body's code is passed as data, so the delegate learns that
                            // the copy succeeded but receives none of the response content.
                            delegate.launchData(dto.getCode(), MANUSCRIPT_RATIFY.POST_STORY_COPY, 0);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(dto.getCode());
                        errorInfo.setErrorMsg(dto.getMessage());

                        Map userInfo = new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_STORY_COPY);
                        errorInfo.setUserInfo(userInfo);

                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if (statusCode == KEY_CODE_BUSENESS_FLASE) {

                    // An HTTP 403 is reported with the fixed code 403.
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(dto.getMessage());

                    Map userInfo = new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_STORY_COPY);
                    errorInfo.setUserInfo(userInfo);

                    if (delegate != null) {
                        delegate.launchDataError(errorInfo);
                    }
                } else {
                    HttpClientException ex = new HttpClientException(dto.getMessage());
                    onFailure(ex);
                }
            }
        }).postJson(url, CCPApplication.getInstance().getBdzhHeader(), param);
    }

    /**
     * 稿件链接
     */
    public void postStoryLink(HashMap<String, Object> param, String channelId, String storyId) {

        // Same shape as postStoryCopy, sent to REQ_POST_STORY_LINK and reported under
        // POST_STORY_LINK.
        String url = UrlConstant.REQ_POST_STORY_LINK.replace("{libraryId}", channelId).replace("{storyId}", storyId);

        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BdzhModel>() {

            @Override
            public void onFailure(HttpClientException ex) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(ex.getLocalizedMessage());
                errorInfo.setThrowable(ex);

                Map userInfo = new HashMap<>();
                userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_STORY_LINK);
                errorInfo.setUserInfo(userInfo);

                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }
            }

            @Override
            public BdzhModel onProcess(String result) {
                Gson gson = GsonBuilderUtil.create();
                return gson.fromJson(result, BdzhModel.class);
            }

            @Override
            public void onSuccess(int statusCode, BdzhModel dto) {
                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    if (dto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // Hands the delegate only the body's code.
                            delegate.launchData(dto.getCode(), MANUSCRIPT_RATIFY.POST_STORY_LINK, 0);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(dto.getCode());
                        errorInfo.setErrorMsg(dto.getMessage());

                        Map userInfo = new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_STORY_LINK);
                        errorInfo.setUserInfo(userInfo);

                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if (statusCode == KEY_CODE_BUSENESS_FLASE) {

                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(dto.getMessage());

                    Map userInfo = new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_STORY_LINK);
                    errorInfo.setUserInfo(userInfo);

                    if (delegate != null) {
                        delegate.launchDataError(errorInfo);
                    }
                } else {
                    // Remaining statuses end as code -1 with only the message.
                    HttpClientException ex = new HttpClientException(dto.getMessage());
                    onFailure(ex);
                }
            }
        }).postJson(url, CCPApplication.getInstance().getBdzhHeader(), param);
    }

    /**
     * 多媒体发布状态校验
     */
    public void postStoryWorkflowPublish(HashMap<String, Object> param, String channelId, String storyId) {

        // null becomes an empty map.
        if (param == null) {
            param = new HashMap<String, Object>();
        }

        // The request below is a GET on this URL with headers only, not a post. channelId fills
        // {libraryId} and storyId fills {storyId}.
        String url = UrlConstant.REQ_POST_STORY_WOKFLOW_PUBLISH.replace("{libraryId}", channelId).replace("{storyId}", storyId);

        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BdzhModel>() {

            @Override
            public void onFailure(HttpClientException ex) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(ex.getLocalizedMessage());
                errorInfo.setThrowable(ex);

                Map userInfo = new HashMap<>();
                userInfo.put(Constant.KEY_FLAG, GET_DRAFT.POST_STORY_RATIFY_WORKFLOW_PUBLISH);
                errorInfo.setUserInfo(userInfo);

                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }
            }

            @Override
            public BdzhModel onProcess(String result) {

                BdzhModel model = null;
                // 空响应体按默认模型处理
                if (TextUtils.isEmpty(result)) {
                    // Parsing is skipped for an empty body. The code a new BdzhModel holds then
                    // decides which onSuccess branch runs.
                    model = new BdzhModel();
                    return model;
                }
                Gson gson = GsonBuilderUtil.create();
                return gson.fromJson(result, BdzhModel.class);
            }

            @Override
            public void onSuccess(int statusCode, BdzhModel dto) {
                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    if (dto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {

                            // Only an empty string is passed as data, so the flag alone tells the
                            // delegate that the check passed.
                            delegate.launchData("", GET_DRAFT.POST_STORY_RATIFY_WORKFLOW_PUBLISH, 0);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(dto.getCode());
                        errorInfo.setErrorMsg(dto.getMessage());

                        Map userInfo = new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, GET_DRAFT.POST_STORY_RATIFY_WORKFLOW_PUBLISH);
                        errorInfo.setUserInfo(userInfo);

                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if (statusCode == KEY_CODE_BUSENESS_FLASE) {

                    // An HTTP 403 is reported with the fixed code 403.
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(dto.getMessage());

                    Map userInfo = new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG, GET_DRAFT.POST_STORY_RATIFY_WORKFLOW_PUBLISH);
                    errorInfo.setUserInfo(userInfo);

                    if (delegate != null) {
                        delegate.launchDataError(errorInfo);
                    }
                } else {
                    // Other statuses end as code -1.
                    HttpClientException ex = new HttpClientException(dto.getMessage());
                    onFailure(ex);
                }
            }
        }).get(url, CCPApplication.getInstance().getBdzhHeader());
    }

    /**
     * 拆分区块后，重新调整变动的区块顺序
     */
    public void postStoryBlockSort(HashMap<String, Object> param, String libraryId, String storyId) {

        // null becomes an empty map.
        if (param == null) {
            param = new HashMap<String, Object>();
        }

        // libraryId fills {libraryId} and storyId fills {storyId}. The map is the JSON body that
        // carries the changed block order.
        String url = UrlConstant.REQ_POST_STORY_BLOCK_SORT.replace("{libraryId}", libraryId).replace("{storyId}", storyId);

        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BdzhModel>() {

            @Override
            public void onFailure(HttpClientException ex) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(ex.getLocalizedMessage());
                errorInfo.setThrowable(ex);

                Map userInfo = new HashMap<>();
                userInfo.put(Constant.KEY_FLAG, GET_DRAFT.POST_STORY_RATIFY_STORY_BLOCK_SORT);
                errorInfo.setUserInfo(userInfo);

                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }
            }

            @Override
            public BdzhModel onProcess(String result) {
                Gson gson = GsonBuilderUtil.create();
                return gson.fromJson(result, BdzhModel.class);
            }

            @Override
            public void onSuccess(int statusCode, BdzhModel dto) {
                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    if (dto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {

                            // Only the code is handed over, under
                            // POST_STORY_RATIFY_STORY_BLOCK_SORT.
                            delegate.launchData(dto.getCode(), GET_DRAFT.POST_STORY_RATIFY_STORY_BLOCK_SORT, 0);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(dto.getCode());
                        errorInfo.setErrorMsg(dto.getMessage());

                        Map userInfo = new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, GET_DRAFT.POST_STORY_RATIFY_STORY_BLOCK_SORT);
                        errorInfo.setUserInfo(userInfo);

                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if (statusCode == KEY_CODE_BUSENESS_FLASE) {

                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(dto.getMessage());

                    Map userInfo = new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG, GET_DRAFT.POST_STORY_RATIFY_STORY_BLOCK_SORT);
                    errorInfo.setUserInfo(userInfo);

                    if (delegate != null) {
                        delegate.launchDataError(errorInfo);
                    }
                } else {
                    // Other statuses end as code -1.
                    HttpClientException ex = new HttpClientException(dto.getMessage());
                    onFailure(ex);
                }
            }
        }).postJson(url, CCPApplication.getInstance().getBdzhHeader(), param);
    }

    /**
     * 拆分区块后，重新调整变动的区块顺序（请求体为 JSON 字符串）
     */
    public void postStoryBlockSort(String param, String libraryId, String storyId) {

        // This overload fills a {channelId} placeholder with libraryId, while the map overload
        // fills {libraryId}. param is posted as a ready-made JSON string. Both overloads report
        // under the same flag, so the delegate cannot tell which one ran.
        String url = UrlConstant.REQ_POST_STORY_BLOCK_SORT.replace("{channelId}", libraryId).replace("{storyId}", storyId);

        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BdzhModel>() {

            @Override
            public void onFailure(HttpClientException ex) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(ex.getLocalizedMessage());
                errorInfo.setThrowable(ex);

                Map userInfo = new HashMap<>();
                userInfo.put(Constant.KEY_FLAG, GET_DRAFT.POST_STORY_RATIFY_STORY_BLOCK_SORT);
                errorInfo.setUserInfo(userInfo);

                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }
            }

            @Override
            public BdzhModel onProcess(String result) {
                Gson gson = GsonBuilderUtil.create();
                return gson.fromJson(result, BdzhModel.class);
            }

            @Override
            public void onSuccess(int statusCode, BdzhModel dto) {
                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    if (dto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {

                            // Hands over only the body's code.
                            delegate.launchData(dto.getCode(), GET_DRAFT.POST_STORY_RATIFY_STORY_BLOCK_SORT, 0);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(dto.getCode());
                        errorInfo.setErrorMsg(dto.getMessage());

                        Map userInfo = new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, GET_DRAFT.POST_STORY_RATIFY_STORY_BLOCK_SORT);
                        errorInfo.setUserInfo(userInfo);

                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if (statusCode == KEY_CODE_BUSENESS_FLASE) {

                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(dto.getMessage());

                    Map userInfo = new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG, GET_DRAFT.POST_STORY_RATIFY_STORY_BLOCK_SORT);
                    errorInfo.setUserInfo(userInfo);

                    if (delegate != null) {
                        delegate.launchDataError(errorInfo);
                    }
                } else {
                    HttpClientException ex = new HttpClientException(dto.getMessage());
                    onFailure(ex);
                }
            }
        }).postJson(url, CCPApplication.getInstance().getBdzhHeader(), param);
    }


    /**
     * 获取签发页面的相关数据---入口数据
     */
    public void getRatifyPageData(HashMap<String,Object> params){
        // null becomes an empty query map.
        if (params == null){
            params = new HashMap<>();
        }
        // Entry data for the ratify page, fetched with the getHttpClientLong client. The explicit
        // type argument only fixes the generic type. Results arrive as
        // MANUSCRIPT_RATIFY.GET_NEWS_PAPER_PAGES.
        HttpClientFactory.getInstance().<NewsPaperPageDto>getHttpClientLong(new HttpClientCallback<NewsPaperPageDto>() {
            @Override
            public void onSuccess(int statusCode, NewsPaperPageDto data) {


                if (statusCode == Constant.KEY_CODE_SUCCESS){
                    if (data.getCode() == Constant.KEY_STATUS_SUCCESS){

                        if(delegate != null) {
                            delegate.launchData(data.getData(), MANUSCRIPT_RATIFY.GET_NEWS_PAPER_PAGES, 0);
                        }

                    }else {
                        // A body failure is reported directly with the body's code and no
                        // throwable.
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(data.getCode());
                        errorInfo.setErrorMsg(data.getMessage());
                        Map<String, Object> userInfo = new HashMap();
                        userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.GET_NEWS_PAPER_PAGES);
                        errorInfo.setUserInfo(userInfo);
                        if(delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if (statusCode == KEY_CODE_BUSENESS_FLASE){
                    // An HTTP 403 is reported with the fixed code 403.
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(data.getMessage());
                    Map<String, Object> userInfo = new HashMap();
                    userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.GET_NEWS_PAPER_PAGES);
                    errorInfo.setUserInfo(userInfo);
                    if(delegate != null) {
                        delegate.launchDataError(errorInfo);
                    }
                } else {
                    // Here this is the anonymous callback, so the call lands in the onFailure just
                    // below and ends as code -1.
                    this.onFailure(new HttpClientException(data.getMessage()));
                }





            }

            @Override
            public void onFailure(HttpClientException e) {
                // Failure handling
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(e.getLocalizedMessage());
                errorInfo.setThrowable(e);
                Map<String, Object> userInfo = new HashMap();
                userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.GET_NEWS_PAPER_PAGES);
                errorInfo.setUserInfo(userInfo);
                if(delegate != null){
                    delegate.launchDataError(errorInfo);
                }
            }

            @Override
            public NewsPaperPageDto onProcess(String rawData) {
                return GsonBuilderUtil.create().fromJson(rawData, NewsPaperPageDto.class);
            }
        }).get(UrlConstant.REQ_GET_NEWS_PAPER_PAGES, CCPApplication.getInstance().getBdzhHeader(), params);
    }

    /**
     * 获取签发页面的相关数据---稿件流程 --  审批人
     */
    public void getProcessors(Map<String,Object> params){

        // null becomes an empty query map.
        if (params == null){
            params = new HashMap<>();
        }

        // Fetches the approvers for the story's process from REQ_GET_NEWS_PAPER_PROCESSORS with
        // the caller's query map. Results are reported under GET_STORY_RATIFY_PROCESSORS, with
        // body failures and 403 reported directly.
        HttpClientFactory.getInstance().<ProcessorsDto>getHttpClient(new HttpClientCallback<ProcessorsDto>() {

            @Override
            public void onSuccess(int statusCode, ProcessorsDto data) {
                if (statusCode == Constant.KEY_CODE_SUCCESS){
                    if (data.getCode() == Constant.KEY_STATUS_SUCCESS){

                        if(delegate != null) {
                            delegate.launchData(data.getData(), MANUSCRIPT_RATIFY.GET_STORY_RATIFY_PROCESSORS, 0);
                        }

                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(data.getCode());
                        errorInfo.setErrorMsg(data.getMessage());
                        Map<String, Object> userInfo = new HashMap();
                        userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.GET_STORY_RATIFY_PROCESSORS);
                        errorInfo.setUserInfo(userInfo);
                        if(delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if (statusCode == KEY_CODE_BUSENESS_FLASE){
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(data.getMessage());
                    Map<String, Object> userInfo = new HashMap();
                    userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.GET_STORY_RATIFY_PROCESSORS);
                    errorInfo.setUserInfo(userInfo);
                    if(delegate != null) {
                        delegate.launchDataError(errorInfo);
                    }
                } else {
                    // Other statuses reach onFailure with only a message and end as code -1.
                    this.onFailure(new HttpClientException(data.getMessage()));
                }
            }

            @Override
            public void onFailure(HttpClientException e) {
                // Failure handling
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(e.getLocalizedMessage());
                errorInfo.setThrowable(e);
                Map<String, Object> userInfo = new HashMap();
                userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.GET_STORY_RATIFY_PROCESSORS);
                errorInfo.setUserInfo(userInfo);
                if(delegate != null){
                    delegate.launchDataError(errorInfo);
                }
            }

            @Override
            public ProcessorsDto onProcess(String rawData) {
                return GsonBuilderUtil.create().fromJson(rawData, ProcessorsDto.class);
            }
        }).get(UrlConstant.REQ_GET_NEWS_PAPER_PROCESSORS, CCPApplication.getInstance().getBdzhHeader(),params);
    }


    /**
     * 稿件签发审批操作
     */
    public void postRatifyProcess(HashMap<String,Object> params,
                                  String libraryId,String storyId,int actionType){
        // null becomes an empty JSON body, shared by whichever action is chosen below.
        if (params == null){
            params = new HashMap<>();
        }
        // All six actions share this callback, and it always reports POST_MANUSCRIPT_RATIFY, so
        // the delegate cannot tell the action from the flag. The caller has to remember what it
        // sent.
        HttpClient httpClient = HttpClientFactory.getInstance().<BusinessStoryRatifyDto>getHttpClient(new HttpClientCallback<BusinessStoryRatifyDto>() {
            @Override
            public void onSuccess(int statusCode, BusinessStoryRatifyDto data) {
                if (statusCode == Constant.KEY_CODE_SUCCESS){
                    if (data.getCode() == Constant.KEY_STATUS_SUCCESS){
                        if(delegate != null) {
                            // Only the data of BusinessStoryRatifyDto goes out.
                            delegate.launchData(data.getData(), MANUSCRIPT_RATIFY.POST_MANUSCRIPT_RATIFY, 0);
                        }
                    }else {
                        // A body failure carries the body's code in the exception.
                        this.onFailure(new HttpClientException(data.getCode(),data.getMessage()));
                    }
                }else {
                    // An HTTP failure, 403 included, keeps its status as the error code.
                    this.onFailure(new HttpClientException(statusCode,data.getMessage()));
                }


            }

            @Override
            public void onFailure(HttpClientException e) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(e.getCode());
                errorInfo.setErrorMsg(e.getLocalizedMessage());
                errorInfo.setThrowable(e);
                Map<String, Object> userInfo = new HashMap();
                userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_MANUSCRIPT_RATIFY);
                errorInfo.setUserInfo(userInfo);
                if(delegate != null){
                    delegate.launchDataError(errorInfo);
                }
            }

            @Override
            public BusinessStoryRatifyDto onProcess(String rawData) {
                // The raw reply is logged at warning level before parsing.
                Log.w(TAG, "onProcess: " + rawData);
                return GsonBuilderUtil.create().fromJson(rawData, BusinessStoryRatifyDto.class);
            }
        });


        // actionType picks the endpoint, and each branch fills {libraryId} and {storyId} in the
        // same way. A value other than 100, 1001, 1002, 60005, 60006 or 60009 matches no branch,
        // so nothing is posted and neither callback ever runs.
        if (actionType== 100){
            Log.i(TAG, "签发............");
            // actionType 100 posts to REQ_POST_RATIFY_PROCESS.
            httpClient.postJson(UrlConstant.REQ_POST_RATIFY_PROCESS
                            .replace("{libraryId}",libraryId)
                            .replace("{storyId}",storyId),
                    CCPApplication.getInstance().getBdzhHeader(), params);

        } else if (actionType== 1001){
            Log.i(TAG, "转签............");
            // actionType 1001 posts to REQ_POST_SAMPLE_COPY.
            httpClient.postJson(UrlConstant.REQ_POST_SAMPLE_COPY
                            .replace("{libraryId}",libraryId)
                            .replace("{storyId}",storyId),
                    CCPApplication.getInstance().getBdzhHeader(), params);

        } else if (actionType== 1002){
            Log.i(TAG, "调版............");
            // actionType 1002 posts to REQ_POST_SAMPLE_CHANGE_PAGE. Example: libraryId "L" and
            // storyId "S" fill that template's two placeholders with L and S.
            httpClient.postJson(UrlConstant.REQ_POST_SAMPLE_CHANGE_PAGE
                            .replace("{libraryId}",libraryId)
                            .replace("{storyId}",storyId),
                    CCPApplication.getInstance().getBdzhHeader(), params);

        } else if (actionType== 60005){
            Log.i(TAG, "改签............");
            // actionType 60005 posts to REQ_POST_RATIFY_MODIFY_PROCESS.
            httpClient.postJson(UrlConstant.REQ_POST_RATIFY_MODIFY_PROCESS
                            .replace("{libraryId}",libraryId)
                            .replace("{storyId}",storyId),
                    CCPApplication.getInstance().getBdzhHeader(), params);

        } else if (actionType== 60006){
            Log.i(TAG, "重发............");
            // actionType 60006 posts to REQ_POST_RATIFY_REPUBLISH_PROCESS.
            httpClient.postJson(UrlConstant.REQ_POST_RATIFY_REPUBLISH_PROCESS
                            .replace("{libraryId}",libraryId)
                            .replace("{storyId}",storyId),
                    CCPApplication.getInstance().getBdzhHeader(), params);

        } else if (actionType== 60009){
            Log.i(TAG, "发布............");
            // actionType 60009 posts to REQ_POST_RATIFY_EDIT_PUBLISH_AGAIN_PROCESS.
            httpClient.postJson(UrlConstant.REQ_POST_RATIFY_EDIT_PUBLISH_AGAIN_PROCESS
                            .replace("{libraryId}",libraryId)
                            .replace("{storyId}",storyId),
                    CCPApplication.getInstance().getBdzhHeader(), params);

        }
    }

    /**
     * 获取稿件审批校验的信息
     */
    public void getRatifyCheckMsg(HashMap<String,Object> params){

        // Fetches ratify check messages with the caller's query map, which is passed on without a
        // null default. Results are reported under GET_MANUSCRIPT_RATIFY_MSG, a flag
        // getSampleCopyCheckMsg also uses.
        HttpClientFactory.getInstance().<BusinessStoryRatifyMsgDto>getHttpClient(new HttpClientCallback<BusinessStoryRatifyMsgDto>() {

            @Override
            public void onSuccess(int statusCode, BusinessStoryRatifyMsgDto data) {
                if (statusCode == Constant.KEY_CODE_SUCCESS){
                    if (data.getCode() == Constant.KEY_STATUS_SUCCESS){

                        if(delegate != null) {
                            delegate.launchData(data.getData(), MANUSCRIPT_RATIFY.GET_MANUSCRIPT_RATIFY_MSG, 0);
                        }

                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(data.getCode());
                        errorInfo.setErrorMsg(data.getMessage());
                        Map<String, Object> userInfo = new HashMap();
                        userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.GET_MANUSCRIPT_RATIFY_MSG);
                        errorInfo.setUserInfo(userInfo);
                        if(delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if (statusCode == KEY_CODE_BUSENESS_FLASE){
                    // An HTTP 403 is reported with the fixed code 403.
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(data.getMessage());
                    Map<String, Object> userInfo = new HashMap();
                    userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.GET_MANUSCRIPT_RATIFY_MSG);
                    errorInfo.setUserInfo(userInfo);
                    if(delegate != null) {
                        delegate.launchDataError(errorInfo);
                    }
                } else {
                    // Other statuses end as code -1.
                    this.onFailure(new HttpClientException(data.getMessage()));
                }
            }

            @Override
            public void onFailure(HttpClientException e) {
                // Failure handling
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(e.getLocalizedMessage());
                errorInfo.setThrowable(e);
                Map<String, Object> userInfo = new HashMap();
                userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.GET_MANUSCRIPT_RATIFY_MSG);
                errorInfo.setUserInfo(userInfo);
                if(delegate != null){
                    delegate.launchDataError(errorInfo);
                }
            }

            @Override
            public BusinessStoryRatifyMsgDto onProcess(String rawData) {
                return GsonBuilderUtil.create().fromJson(rawData, BusinessStoryRatifyMsgDto.class);
            }
        }).get(UrlConstant.REQ_GET_RATIFY_MSG, CCPApplication.getInstance().getBdzhHeader(),params);
    }

    /**
     * 获取审批校验的入口
     */
    public void getRatifyStoryCheck(HashMap<String,Object> params){

        // Entry check before ratifying. The query map is passed unchanged, with no null default,
        // and results go out as GET_STORY_RATIFY_STORY_CHECK.
        HttpClientFactory.getInstance().<StoryRatifyCheckNewDto>getHttpClient(new HttpClientCallback<StoryRatifyCheckNewDto>() {

            @Override
            public void onSuccess(int statusCode, StoryRatifyCheckNewDto data) {
                if (statusCode == Constant.KEY_CODE_SUCCESS){
                    if (data.getCode() == Constant.KEY_STATUS_SUCCESS){
                        if(delegate != null) {
                            delegate.launchData(data.getData(), MANUSCRIPT_RATIFY.GET_STORY_RATIFY_STORY_CHECK, 0);
                        }
                    }else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(data.getCode());
                        errorInfo.setErrorMsg(data.getMessage());
                        Map<String, Object> userInfo = new HashMap();
                        userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.GET_STORY_RATIFY_STORY_CHECK);
                        errorInfo.setUserInfo(userInfo);
                        if(delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                }else if (statusCode == KEY_CODE_BUSENESS_FLASE){
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(data.getMessage());
                    Map<String, Object> userInfo = new HashMap();
                    userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.GET_STORY_RATIFY_STORY_CHECK);
                    errorInfo.setUserInfo(userInfo);
                    if(delegate != null) {
                        delegate.launchDataError(errorInfo);
                    }
                }else {
                    this.onFailure(new HttpClientException(data.getMessage()));
                }


            }

            @Override
            public void onFailure(HttpClientException e) {
                // Failure handling
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(e.getLocalizedMessage());
                errorInfo.setThrowable(e);
                Map<String, Object> userInfo = new HashMap();
                userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.GET_STORY_RATIFY_STORY_CHECK);
                errorInfo.setUserInfo(userInfo);
                if(delegate != null){
                    delegate.launchDataError(errorInfo);
                }
            }

            @Override
            public StoryRatifyCheckNewDto onProcess(String rawData) {
                // The raw reply is logged at warning level.
                Log.w(TAG, "onProcess: " + rawData);
                return GsonBuilderUtil.create().fromJson(rawData, StoryRatifyCheckNewDto.class);
            }
        }).get(UrlConstant.REQ_GET_STORY_RATIFY_CHECK, CCPApplication.getInstance().getBdzhHeader(),params);
    }

    /**
     * 获取转签和调版的校验信息
     */
    public void getSampleCopyCheckMsg(HashMap<String,Object> params){

        // Checks before a sample copy or page change, using REQ_GET_SAMPLE_COPY_MSG. It reports
        // under GET_MANUSCRIPT_RATIFY_MSG, the same flag as getRatifyCheckMsg, so if both run at
        // once the delegate cannot tell the replies apart by flag.
        HttpClientFactory.getInstance().<BusinessStoryRatifyMsgDto>getHttpClient(new HttpClientCallback<BusinessStoryRatifyMsgDto>() {

            @Override
            public void onSuccess(int statusCode, BusinessStoryRatifyMsgDto data) {
                if (statusCode == Constant.KEY_CODE_SUCCESS){
                    if (data.getCode() == Constant.KEY_STATUS_SUCCESS){

                        if(delegate != null) {
                            delegate.launchData(data.getData(), MANUSCRIPT_RATIFY.GET_MANUSCRIPT_RATIFY_MSG, 0);
                        }

                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(data.getCode());
                        errorInfo.setErrorMsg(data.getMessage());
                        Map<String, Object> userInfo = new HashMap();
                        userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.GET_MANUSCRIPT_RATIFY_MSG);
                        errorInfo.setUserInfo(userInfo);
                        if(delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if (statusCode == KEY_CODE_BUSENESS_FLASE){
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(data.getMessage());
                    Map<String, Object> userInfo = new HashMap();
                    userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.GET_MANUSCRIPT_RATIFY_MSG);
                    errorInfo.setUserInfo(userInfo);
                    if(delegate != null) {
                        delegate.launchDataError(errorInfo);
                    }
                } else {
                    // Other statuses end as code -1.
                    this.onFailure(new HttpClientException(data.getMessage()));
                }

            }

            @Override
            public void onFailure(HttpClientException e) {
                // Failure handling
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(e.getLocalizedMessage());
                errorInfo.setThrowable(e);
                Map<String, Object> userInfo = new HashMap();
                userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.GET_MANUSCRIPT_RATIFY_MSG);
                errorInfo.setUserInfo(userInfo);
                if(delegate != null){
                    delegate.launchDataError(errorInfo);
                }
            }

            @Override
            public BusinessStoryRatifyMsgDto onProcess(String rawData) {
                return GsonBuilderUtil.create().fromJson(rawData, BusinessStoryRatifyMsgDto.class);
            }
        }).get(UrlConstant.REQ_GET_SAMPLE_COPY_MSG, CCPApplication.getInstance().getBdzhHeader(),params);
    }


    /**
     * 获取分组列表 -=供稿群组
     */
    public void getDeliverGroupsList(String amongName, String groupName){
        // GET on GET_DELIVER_GROUP_LIST with headers only and no query map. The data goes out
        // under MANUSCRIPT_GROUP.GET_DELIVER_GROUP_LIST.
        HttpClientFactory.getInstance().<BusinessGroupDto>getHttpClient(new HttpClientCallback<BusinessGroupDto>() {

            @Override
            public void onSuccess(int statusCode, BusinessGroupDto data) {
                if (statusCode == Constant.KEY_CODE_SUCCESS){
                    if (data.getCode() == Constant.KEY_STATUS_SUCCESS){

                        if(delegate != null) {
                            delegate.launchData(data.getData(), MANUSCRIPT_GROUP.GET_DELIVER_GROUP_LIST, 0);
                        }

                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(data.getCode());
                        errorInfo.setErrorMsg(data.getMessage());
                        Map<String, Object> userInfo = new HashMap();
                        userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_GROUP.GET_DELIVER_GROUP_LIST);
                        errorInfo.setUserInfo(userInfo);
                        if(delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if (statusCode == KEY_CODE_BUSENESS_FLASE){
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(data.getMessage());
                    Map<String, Object> userInfo = new HashMap();
                    userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_GROUP.GET_DELIVER_GROUP_LIST);
                    errorInfo.setUserInfo(userInfo);
                    if(delegate != null) {
                        delegate.launchDataError(errorInfo);
                    }
                } else {
                    // Other statuses end as code -1.
                    this.onFailure(new HttpClientException(data.getMessage()));
                }



            }

            @Override
            public void onFailure(HttpClientException e) {
                // Failure handling
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(e.getLocalizedMessage());
                errorInfo.setThrowable(e);
                Map<String, Object> userInfo = new HashMap();
                userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_GROUP.GET_DELIVER_GROUP_LIST);
                errorInfo.setUserInfo(userInfo);
                if(delegate != null){
                    delegate.launchDataError(errorInfo);
                }
            }

            @Override
            public BusinessGroupDto onProcess(String rawData) {
                return GsonBuilderUtil.create().fromJson(rawData, BusinessGroupDto.class);
            }
        }).get(UrlConstant.GET_DELIVER_GROUP_LIST, CCPApplication.getInstance().getBdzhHeader());
    }





	/**
	 *
	 * getDeliverGroupsUserList:(查询组人员列表). <br/>
	 *
	 */
	public void getDeliverGroupsUserList() {
		// Group member list from GET_DELIVER_USERLIST, parsed as FrequentUserDto and reported
		// under GET_DELIVER_GROUP_USER_LIST. The GET has no query map.
		HttpClientCallback<FrequentUserDto> callbackFirstGroups = new HttpClientCallback<FrequentUserDto>() {

			@Override
			public FrequentUserDto onProcess(String data) {
				return GsonBuilderUtil.create().fromJson(data, FrequentUserDto.class);
			}

			@Override
			public void onSuccess(int pCode, FrequentUserDto result) {
				if (pCode == Constant.KEY_CODE_SUCCESS) {
					if (result.getCode() == Constant.KEY_STATUS_SUCCESS) {
						if(delegate != null){
							delegate.launchData(result.getData(), MANUSCRIPT_GROUP.GET_DELIVER_GROUP_USER_LIST, 0);
						}
					} else {
						ErrorInfo errorInfo = new ErrorInfo();
						errorInfo.setErrorCode(result.getCode());
						errorInfo.setErrorMsg(result.getMessage());
						Map<String,Object> flagMap = new HashMap<String, Object>();
						flagMap.put(Constant.KEY_FLAG, MANUSCRIPT_GROUP.GET_DELIVER_GROUP_USER_LIST);
						errorInfo.setUserInfo(flagMap);
						if(delegate != null) delegate.launchDataError(errorInfo);
					}
				} else {
					// The nested check gives the same result as the else-if chains elsewhere: 403
					// is reported directly, and anything else goes to onFailure as -1.
					if (pCode == KEY_CODE_BUSENESS_FLASE) {
						ErrorInfo errorInfo = new ErrorInfo();
						errorInfo.setErrorCode(403);
						errorInfo.setErrorMsg(result.getMessage());
						Map<String,Object> flagMap = new HashMap<String, Object>();
						flagMap.put(Constant.KEY_FLAG, MANUSCRIPT_GROUP.GET_DELIVER_GROUP_USER_LIST);
						errorInfo.setUserInfo(flagMap);
						if(delegate != null) delegate.launchDataError(errorInfo);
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
				flagMap.put(Constant.KEY_FLAG, MANUSCRIPT_GROUP.GET_DELIVER_GROUP_USER_LIST);
				errorInfo.setUserInfo(flagMap);
				if(delegate != null) delegate.launchDataError(errorInfo);
			}
		};
		HttpClientFactory.getInstance().getHttpClient(callbackFirstGroups)
				.get(UrlConstant.GET_DELIVER_USERLIST, CCPApplication.getInstance().getBdzhHeader());
	}

	/**
	 *
	 * getDeliverGroupUsersList:(供稿组中查询可发布人员列表). <br/>
	 *
	 */
	public void getDeliverGroupUsersList(HashMap<String, Object> params) {
		// null becomes an empty query map.
		if (null == params) {
			params = new HashMap<String, Object>();
		}
		// Users allowed to publish within a deliver group, reported under GET_DELIVER_USER_LIST.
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
							delegate.launchData(result.getData(), MANUSCRIPT_GROUP.GET_DELIVER_USER_LIST, 0);
						}
					} else {
						ErrorInfo errorInfo = new ErrorInfo();
						errorInfo.setErrorCode(result.getCode());
						// Every branch of this callback reads this DTO's error text with getMsg
						// rather than getMessage.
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
						// Other statuses end as code -1.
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
		// null becomes an empty query map.
		if (null == params) {
			params = new HashMap<String, Object>();
		}
		// Same request shape as getDeliverGroupUsersList, sent to GET_DELIVER_GROUP_USERLIST_GQ
		// and reported under GET_DELIVER_USER_LIST_GQ, so both lists can be loaded side by side.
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
						// Other statuses end as code -1, with the text from getMsg.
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
		HttpClientFactory.getInstance().getHttpClient(callbackGroupUsers).get(UrlConstant.GET_DELIVER_GROUP_USERLIST_GQ,
				CCPApplication.getInstance().getBdzhHeader(), params);

	}

	/**
	 * getSelectUseHistoryListFB:(发布组选择使用历史). <br/>
	 *
	 */
	public void getSelectUseHistoryListFB(HashMap<String, Object> params) {
		// null becomes an empty query map.
		if (null == params) {
			params = new HashMap<String, Object>();
		}
		// Selection history for the publishing group, from GET_FABUZHONG_SELECT_HISTORY with the
		// caller's query, reported under GET_SELECT_HISTORY. Error texts come from getMsg.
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
		// null becomes an empty query map.
		if (null == params) {
			params = new HashMap<String, Object>();
		}
		// Selection history for one story. librayId fills {libraryId} and storyId fills {storyId}
		// of GET_ZHIYUANZHONG_SELECT_HISTORY, and both must be non-null. Results are reported
		// under GET_SELECT_HISTORY_ZHIYUAN.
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
						// Other statuses end as code -1.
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
		// null becomes an empty body map.
		if (null == params) {
			params = new HashMap<String, Object>();
		}
		// deliverType fills the {story-deliver-type} segment of POST_DELIVER and must be non-null.
		// The map is posted as the body.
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
							// Hands the whole PeopleBaseRes to the delegate under
							// POST_DILIVER_USER.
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
						// Other statuses end as code -1.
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
		HttpClientFactory.getInstance()
						 .getHttpClient(deliveCallback)
						 .post(UrlConstant.POST_DELIVER.replace("{story-deliver-type}", deliverType), CCPApplication.getInstance().getBdzhHeader(),
								 params);
	}

	// endregion

	// 撤消遴选发布提交

	public void postDeliverUndo(HashMap<String, Object> params) {
		// null becomes an empty body map.
		if (null == params) {
			params = new HashMap<String, Object>();
		}
		// Undoes a delivery by posting to POST_STORY_DELIVER_UNDO. Handling matches
		// postDeliverProcess, under POST_DILIVER_UNDO.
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
		HttpClientFactory.getInstance()
						 .getHttpClient(deliveUndoCallback)
						 .post(UrlConstant.POST_STORY_DELIVER_UNDO, CCPApplication.getInstance().getBdzhHeader(), params);
	}

    /***************************************  稿件传递流程 ***************************************************************/

    /**
     * 提交对象，选择负责库（参数未被使用）
     *
     * @param folderId   父文件夹ID
     * @param sortFiledm 排序字段
     */
    public void getManuscriptDatabaseList(String folderId, String sortFiledm) {
        // GET on GET_SUBMIT_GROUP_LIST with headers only. The data goes out as
        // GET_MANUSCRIPT_DATABASE_LIST, and body failures and 403 are reported directly.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BusinessSubmitGroupDto>() {
            @Override
            public void onFailure(HttpClientException throwable) {
                ErrorInfo error = new ErrorInfo();
                error.setErrorCode(-1);
                error.setErrorMsg(throwable.getLocalizedMessage());
                error.setThrowable(throwable);
                Map userInfo = new HashMap();
                userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_GROUP.GET_MANUSCRIPT_DATABASE_LIST);
                error.setUserInfo(userInfo);
                if (delegate != null) {
                    delegate.launchDataError(error);
                }
            }

            @Override
            public BusinessSubmitGroupDto onProcess(String result) {
                Gson gson = GsonBuilderUtil.create();
                return gson.fromJson(result, BusinessSubmitGroupDto.class);
            }

            @Override
            public void onSuccess(int flag, BusinessSubmitGroupDto res) {
                if (flag == Constant.KEY_CODE_SUCCESS) {
                    if (res.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            delegate.launchData(res.getData(), MANUSCRIPT_GROUP.GET_MANUSCRIPT_DATABASE_LIST, 0);
                        }
                    } else {
                        // A body failure is reported directly with the server's code and no
                        // throwable.
                        ErrorInfo error = new ErrorInfo();
                        error.setErrorCode(res.getCode());
                        error.setErrorMsg(res.getMessage());
                        Map userInfo = new HashMap();
                        userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_GROUP.GET_MANUSCRIPT_DATABASE_LIST);
                        error.setUserInfo(userInfo);
                        if (delegate != null) {
                            delegate.launchDataError(error);
                        }
                    }
                } else if (flag == KEY_CODE_BUSENESS_FLASE) {//业务失败
                    ErrorInfo error = new ErrorInfo();
                    error.setErrorCode(403);
                    error.setErrorMsg(res.getMessage());
                    Map userInfo = new HashMap();
                    userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_GROUP.GET_MANUSCRIPT_DATABASE_LIST);
                    error.setUserInfo(userInfo);
                    if (delegate != null) {
                        delegate.launchDataError(error);
                    }
                } else {
                    //其他错误
                    this.onFailure(new HttpClientException(res.getMessage()));
                }
            }
        }).get(UrlConstant.GET_SUBMIT_GROUP_LIST, CCPApplication.getInstance().getBdzhHeader());
    }


    /**
     * 提交对象，获取常用联系人
     */
    public void getManuscriptGroupList() {
        // Frequent contacts for the submit dialog from GET_SUBMIT_FREQUENT_GROUP_LIST, parsed as
        // FrequentContactDto and reported as GET_MANUSCRIPT_GROUP_LIST.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<FrequentContactDto>() {
            @Override
            public void onFailure(HttpClientException throwable) {
                ErrorInfo error = new ErrorInfo();
                error.setErrorCode(-1);
                error.setErrorMsg(throwable.getLocalizedMessage());
                error.setThrowable(throwable);
                Map userInfo = new HashMap();
                userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_GROUP.GET_MANUSCRIPT_GROUP_LIST);
                error.setUserInfo(userInfo);
                if (delegate != null) {
                    delegate.launchDataError(error);
                }
            }

            @Override
            public FrequentContactDto onProcess(String result) {
                Gson gson = GsonBuilderUtil.create();
                return gson.fromJson(result, FrequentContactDto.class);
            }

            @Override
            public void onSuccess(int flag, FrequentContactDto res) {
                if (flag == Constant.KEY_CODE_SUCCESS) {
                    if (res.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            delegate.launchData(res.getData(), MANUSCRIPT_GROUP.GET_MANUSCRIPT_GROUP_LIST, 0);
                        }
                    } else {
                        // A body failure is reported directly with the body's code.
                        ErrorInfo error = new ErrorInfo();
                        error.setErrorCode(res.getCode());
                        error.setErrorMsg(res.getMessage());
                        Map userInfo = new HashMap();
                        userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_GROUP.GET_MANUSCRIPT_GROUP_LIST);
                        error.setUserInfo(userInfo);
                        if (delegate != null) {
                            delegate.launchDataError(error);
                        }
                    }
                } else if (flag == KEY_CODE_BUSENESS_FLASE) {//业务失败
                    ErrorInfo error = new ErrorInfo();
                    error.setErrorCode(403);
                    error.setErrorMsg(res.getMessage());
                    Map userInfo = new HashMap();
                    userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_GROUP.GET_MANUSCRIPT_GROUP_LIST);
                    error.setUserInfo(userInfo);
                    if (delegate != null) {
                        delegate.launchDataError(error);
                    }
                } else {
                    //其他错误
                    this.onFailure(new HttpClientException(res.getMessage()));
                }
            }
        }).get(UrlConstant.GET_SUBMIT_FREQUENT_GROUP_LIST, CCPApplication.getInstance().getBdzhHeader());
    }

    /**###############################采编总台相关接口############################################**/
    /**
     * 获取工作空间稿件创建权限
     *
     * @param folderId  文件夹id
     */
    public void getWorkspaceCreateStoryAuth(String folderId) {
        // folderId fills {folderId} and must be non-null. Uses the getHttpClientLong client and
        // reports under GET_DRAFT.GET_WORKSPACE_CREATE_STORY_AUTH, not the MANUSCRIPT_RATIFY
        // constant with the same name.
        HttpClientFactory.getInstance().getHttpClientLong(new HttpClientCallback<EditCenterCreateStoryDto>() {
            @Override
            public void onFailure(HttpClientException e) {
                ErrorInfo error = new ErrorInfo();
                error.setErrorCode(-1);
                error.setErrorMsg(e.getLocalizedMessage());
                error.setThrowable(e);
                Map userInfo = new HashMap();
                userInfo.put(Constant.KEY_FLAG, GET_DRAFT.GET_WORKSPACE_CREATE_STORY_AUTH);
                error.setUserInfo(userInfo);
                if (delegate != null) {
                    delegate.launchDataError(error);
                }
            }

            @Override
            public EditCenterCreateStoryDto onProcess(String result) {
                Gson gson = GsonBuilderUtil.create();
                return gson.fromJson(result, EditCenterCreateStoryDto.class);
            }

            @Override
            public void onSuccess(int flag, EditCenterCreateStoryDto res) {
                if (flag == Constant.KEY_CODE_SUCCESS) {
                    if (res.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            delegate.launchData(res.getData(), GET_DRAFT.GET_WORKSPACE_CREATE_STORY_AUTH, 0);
                        }
                    } else {
                        ErrorInfo error = new ErrorInfo();
                        error.setErrorCode(res.getCode());
                        error.setErrorMsg(res.getMessage());
                        Map userInfo = new HashMap();
                        userInfo.put(Constant.KEY_FLAG, GET_DRAFT.GET_WORKSPACE_CREATE_STORY_AUTH);
                        error.setUserInfo(userInfo);
                        if (delegate != null) {
                            delegate.launchDataError(error);
                        }
                    }
                } else if (flag == KEY_CODE_BUSENESS_FLASE) {
                    // An HTTP 403 is reported with the fixed code 403.
                    ErrorInfo error = new ErrorInfo();
                    error.setErrorCode(403);
                    error.setErrorMsg(res.getMessage());
                    Map userInfo = new HashMap();
                    userInfo.put(Constant.KEY_FLAG, GET_DRAFT.GET_WORKSPACE_CREATE_STORY_AUTH);
                    error.setUserInfo(userInfo);
                    if (delegate != null) {
                        delegate.launchDataError(error);
                    }
                } else {
                    //其他错误
                    this.onFailure(new HttpClientException(res.getMessage()));
                }
            }
        }).get(UrlConstant.REQ_GET_WORKSPACE_STORY_CREATE_AUTH.replace("{folderId}", folderId), CCPApplication.getInstance().getBdzhHeader());
    }

    /**
     * 获取工作空间审核人权限
     *
     */
    public void getWorkspaceRatifyStoryAuth(String folderId) {
        // Parses the same EditCenterCreateStoryDto as getWorkspaceCreateStoryAuth, but from
        // REQ_GET_WORKSPACE_STORY_RATIFY_AUTH, and reports under GET_WORKSPACE_RATIFY_STORY_AUTH.
        // The two permission checks share a payload type but not a flag.
        HttpClientFactory.getInstance().getHttpClientLong(new HttpClientCallback<EditCenterCreateStoryDto>() {
            @Override
            public void onFailure(HttpClientException e) {
                ErrorInfo error = new ErrorInfo();
                error.setErrorCode(-1);
                error.setErrorMsg(e.getLocalizedMessage());
                error.setThrowable(e);
                Map userInfo = new HashMap();
                userInfo.put(Constant.KEY_FLAG, GET_DRAFT.GET_WORKSPACE_RATIFY_STORY_AUTH);
                error.setUserInfo(userInfo);
                if (delegate != null) {
                    delegate.launchDataError(error);
                }
            }

            @Override
            public EditCenterCreateStoryDto onProcess(String result) {
                Gson gson = GsonBuilderUtil.create();
                return gson.fromJson(result, EditCenterCreateStoryDto.class);
            }

            @Override
            public void onSuccess(int flag, EditCenterCreateStoryDto res) {
                if (flag == Constant.KEY_CODE_SUCCESS) {
                    if (res.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            delegate.launchData(res.getData(), GET_DRAFT.GET_WORKSPACE_RATIFY_STORY_AUTH, 0);
                        }
                    } else {
                        ErrorInfo error = new ErrorInfo();
                        error.setErrorCode(res.getCode());
                        error.setErrorMsg(res.getMessage());
                        Map userInfo = new HashMap();
                        userInfo.put(Constant.KEY_FLAG, GET_DRAFT.GET_WORKSPACE_RATIFY_STORY_AUTH);
                        error.setUserInfo(userInfo);
                        if (delegate != null) {
                            delegate.launchDataError(error);
                        }
                    }
                } else if (flag == KEY_CODE_BUSENESS_FLASE) {
                    ErrorInfo error = new ErrorInfo();
                    error.setErrorCode(403);
                    error.setErrorMsg(res.getMessage());
                    Map userInfo = new HashMap();
                    userInfo.put(Constant.KEY_FLAG, GET_DRAFT.GET_WORKSPACE_RATIFY_STORY_AUTH);
                    error.setUserInfo(userInfo);
                    if (delegate != null) {
                        delegate.launchDataError(error);
                    }
                } else {
                    //其他错误
                    this.onFailure(new HttpClientException(res.getMessage()));
                }
            }
        }).get(UrlConstant.REQ_GET_WORKSPACE_STORY_RATIFY_AUTH.replace("{folderId}", folderId), CCPApplication.getInstance().getBdzhHeader());
    }

    /**
     * 提交对象： 获取选择对象 部门或组
     *
     * @param maps
     */
    public void getManuscriptDatabaseUsersList(HashMap<String, Object> maps) {
        // null becomes an empty query map.
        if (maps == null) {
            maps = new HashMap<>();
        }
        // Departments or groups to submit to, from GET_SUBMIT_GROUP_USERLIST with the caller's
        // query, using the getHttpClientLong client. Results are reported as
        // GET_MANUSCRIIPT_DATABASE_USER_DATA.
        HttpClientFactory.getInstance().getHttpClientLong(new HttpClientCallback<BusinessSubmitEditCenterGroupUsersDto>() {
            @Override
            public void onFailure(HttpClientException throwable) {
                ErrorInfo error = new ErrorInfo();
                error.setErrorCode(-1);
                error.setErrorMsg(throwable.getLocalizedMessage());
                error.setThrowable(throwable);
                Map userInfo = new HashMap();
                userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_GROUP.GET_MANUSCRIIPT_DATABASE_USER_DATA);
                error.setUserInfo(userInfo);
                if (delegate != null) {
                    delegate.launchDataError(error);
                }
            }

            @Override
            public BusinessSubmitEditCenterGroupUsersDto onProcess(String result) {
                Gson gson = GsonBuilderUtil.create();
                return gson.fromJson(result, BusinessSubmitEditCenterGroupUsersDto.class);
            }

            @Override
            public void onSuccess(int flag, BusinessSubmitEditCenterGroupUsersDto res) {
                if (flag == Constant.KEY_CODE_SUCCESS) {
                    if (res.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            delegate.launchData(res.getData(), MANUSCRIPT_GROUP.GET_MANUSCRIIPT_DATABASE_USER_DATA, 0);
                        }
                    } else {
                        ErrorInfo error = new ErrorInfo();
                        error.setErrorCode(res.getCode());
                        error.setErrorMsg(res.getMessage());
                        Map userInfo = new HashMap();
                        userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_GROUP.GET_MANUSCRIIPT_DATABASE_USER_DATA);
                        error.setUserInfo(userInfo);
                        if (delegate != null) {
                            delegate.launchDataError(error);
                        }
                    }
                } else if (flag == KEY_CODE_BUSENESS_FLASE) {//业务失败
                    ErrorInfo error = new ErrorInfo();
                    error.setErrorCode(403);
                    error.setErrorMsg(res.getMessage());
                    Map userInfo = new HashMap();
                    userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_GROUP.GET_MANUSCRIIPT_DATABASE_USER_DATA);
                    error.setUserInfo(userInfo);
                    if (delegate != null) {
                        delegate.launchDataError(error);
                    }
                } else {
                    //其他错误
                    this.onFailure(new HttpClientException(res.getMessage()));
                }
            }
        }).get(UrlConstant.GET_SUBMIT_GROUP_USERLIST, CCPApplication.getInstance().getBdzhHeader(), maps);

    }

    /**
     * 稿件提交
     *
     * @param params
     */
    public void doSubmitManuscript(HashMap<String, Object> params, String storyId, String fieldId) {
        // null becomes an empty body map.
        if (params == null) {
            params = new HashMap<>();
        }
        // Posts the submission map to STORY_SUBMIT_PROCESS. Results and errors carry
        // POST_STORY_SUBMIT.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<PeopleBaseRes>() {
            @Override
            public void onFailure(HttpClientException throwable) {
                ErrorInfo error = new ErrorInfo();
                error.setErrorCode(-1);
                error.setErrorMsg(throwable.getLocalizedMessage());
                error.setThrowable(throwable);
                Map userInfo = new HashMap();
                userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_STORY_SUBMIT);
                error.setUserInfo(userInfo);
                if (delegate != null) {
                    delegate.launchDataError(error);
                }
            }

            @Override
            public PeopleBaseRes onProcess(String result) {

                // The reply is first read as a generic JSON tree to look at code before Gson binds
                // it. The body must be a JSON object with a code member, because an absent member
                // gives a null element and getAsString would then throw.
                JsonParser parser = new JsonParser();
                JsonElement jsonElement = parser.parse(result);
                String code = jsonElement.getAsJsonObject().get("code").getAsString();
                // A code of 400, numeric or string, bypasses Gson, and that branch needs a msg
                // member. The reply's msg becomes both message and msg of a new PeopleBaseRes.
                // Example: {"code":400,"msg":"x"} yields code 400 and message "x", which onSuccess
                // reports as a body failure unless 400 is the success status.
                if ("400".equalsIgnoreCase(code)) {
                    String msg = jsonElement.getAsJsonObject().get("msg").getAsString();
                    PeopleBaseRes tempRes = new PeopleBaseRes();
                    tempRes.setCode(400);
                    tempRes.setMessage(msg);
                    tempRes.setMsg(tempRes.getMessage());
                    return tempRes;
                } else {
                    // Any other code is bound by Gson as usual.
                    Gson gson = GsonBuilderUtil.create();
                    return gson.fromJson(result, PeopleBaseRes.class);
                }
            }

            @Override
            public void onSuccess(int flag, PeopleBaseRes res) {
                if (flag == Constant.KEY_CODE_SUCCESS) {
                    if (res.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // The whole response object goes to the delegate.
                            delegate.launchData(res, MANUSCRIPT_RATIFY.POST_STORY_SUBMIT, 0);
                        }
                    } else {
                        ErrorInfo error = new ErrorInfo();
                        error.setErrorCode(res.getCode());
                        error.setErrorMsg(res.getMessage());
                        Map userInfo = new HashMap();
                        userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_STORY_SUBMIT);
                        error.setUserInfo(userInfo);
                        if (delegate != null) {
                            delegate.launchDataError(error);
                        }
                    }
                } else if (flag == KEY_CODE_BUSENESS_FLASE) {//业务失败
                    // An HTTP 403 is reported with the fixed code 403 and the message field set by
                    // Gson or by the 400 path above.
                    ErrorInfo error = new ErrorInfo();
                    error.setErrorCode(403);
                    error.setErrorMsg(res.getMessage());
                    Map userInfo = new HashMap();
                    userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_STORY_SUBMIT);
                    error.setUserInfo(userInfo);
                    if (delegate != null) {
                        delegate.launchDataError(error);
                    }
                } else {
                    //其他错误
                    this.onFailure(new HttpClientException(res.getMessage()));
                }
            }
        }).post(UrlConstant.STORY_SUBMIT_PROCESS, CCPApplication.getInstance().getBdzhHeader(), params);
    }

    /**
     * 稿件撤回提交
     *
     * @param params
     */
    public void doSubmitUndoManuscript(HashMap<String, Object> params) {
        // null becomes an empty body map.
        if (params == null) {
            params = new HashMap<>();
        }

        // Undoes a submission by posting to STORY_UNDO_SUBMIT_PROCESS, under
        // POST_STORY_UNDO_SUBMIT.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<PeopleBaseRes>() {
            @Override
            public void onFailure(HttpClientException throwable) {
                ErrorInfo error = new ErrorInfo();
                error.setErrorCode(-1);
                error.setErrorMsg(throwable.getLocalizedMessage());
                error.setThrowable(throwable);
                Map userInfo = new HashMap();
                userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_STORY_UNDO_SUBMIT);
                error.setUserInfo(userInfo);
                if (delegate != null) {
                    delegate.launchDataError(error);
                }
            }

            @Override
            public PeopleBaseRes onProcess(String result) {
                Gson gson = GsonBuilderUtil.create();
                return gson.fromJson(result.toString(), PeopleBaseRes.class);
            }

            @Override
            public void onSuccess(int flag, PeopleBaseRes res) {
                if (flag == Constant.KEY_CODE_SUCCESS) {
                    if (res.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // Success hands over only the code. Error texts in this callback come
                            // from getMsg, not getMessage.
                            delegate.launchData(res.getCode(), MANUSCRIPT_RATIFY.POST_STORY_UNDO_SUBMIT, 0);
                        }
                    } else {
                        ErrorInfo error = new ErrorInfo();
                        error.setErrorCode(res.getCode());
                        error.setErrorMsg(res.getMsg());
                        Map userInfo = new HashMap();
                        userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_STORY_UNDO_SUBMIT);
                        error.setUserInfo(userInfo);
                        if (delegate != null) {
                            delegate.launchDataError(error);
                        }
                    }
                } else if (flag == KEY_CODE_BUSENESS_FLASE) {//业务失败
                    ErrorInfo error = new ErrorInfo();
                    error.setErrorCode(403);
                    error.setErrorMsg(res.getMsg());
                    Map userInfo = new HashMap();
                    userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_STORY_UNDO_SUBMIT);
                    error.setUserInfo(userInfo);
                    if (delegate != null) {
                        delegate.launchDataError(error);
                    }
                } else {
                    //其他错误
                    this.onFailure(new HttpClientException(res.getMsg()));
                }
            }
        }).post(UrlConstant.STORY_UNDO_SUBMIT_PROCESS, CCPApplication.getInstance().getBdzhHeader(), params);
    }
	
	/** 提交稿件打回 */
	public void postSubmitDenyManuscript(HashMap<String, Object> hashMap) {
		if (hashMap == null) {
			hashMap = new HashMap<>();
		}
		// Sends a submitted story back by posting the map to STORY_SUBMIT_DENY. Success passes
		// only the code, and errors read getMsg, all under POST_STORY_SUBMIT_DENY.
		HttpClientFactory.getInstance()
				.getHttpClient(new HttpClientCallback<PeopleBaseRes>() {

					@Override
					public void onFailure(HttpClientException error) {
						ErrorInfo errInfo = new ErrorInfo();
						errInfo.setErrorCode(-1);
						errInfo.setErrorMsg(error.getLocalizedMessage());
						errInfo.setThrowable(error);
						Map<String, Object> userInfo = new HashMap<>();
						userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_STORY_SUBMIT_DENY);
						errInfo.setUserInfo(userInfo);
						if (null != delegate) {
							delegate.launchDataError(errInfo);
						}
					}

					@Override
					public PeopleBaseRes onProcess(String result) {
						return (PeopleBaseRes) GsonBuilderUtil.create()
								.fromJson(result.toString(),
										PeopleBaseRes.class);
					}

					@Override
					public void onSuccess(int statusCode,
							PeopleBaseRes responseObject) {
						if (statusCode == Constant.KEY_CODE_SUCCESS) {
							if (responseObject.getCode() == Constant.KEY_STATUS_SUCCESS) {
								if (null != delegate) {
									delegate.launchData(responseObject.getCode(),
											MANUSCRIPT_RATIFY.POST_STORY_SUBMIT_DENY, 0);
								}
							} else {
								ErrorInfo errInfo = new ErrorInfo();
								errInfo.setErrorCode(responseObject.getCode());
								errInfo.setErrorMsg(responseObject.getMsg());
								Map<String, Object> userInfo = new HashMap<>();
								userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_STORY_SUBMIT_DENY);
								errInfo.setUserInfo(userInfo);
								if (null != delegate) {
									delegate.launchDataError(errInfo);
								}
							}
						} else if (statusCode == KEY_CODE_BUSENESS_FLASE) {
							ErrorInfo errInfo = new ErrorInfo();
							errInfo.setErrorCode(403);
							errInfo.setErrorMsg(responseObject.getMsg());
							Map<String, Object> userInfo = new HashMap<>();
							userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_STORY_SUBMIT_DENY);
							errInfo.setUserInfo(userInfo);
							if (null != delegate) {
								delegate.launchDataError(errInfo);
							}
						} else {
							// Other statuses end as code -1.
							onFailure(new HttpClientException(responseObject.getMsg()));
						}
					}

				}).post(UrlConstant.STORY_SUBMIT_DENY,CCPApplication.getInstance().getBdzhHeader(), hashMap);
	}

	/** post-提交搁置稿件 */
	public void postStoryHold(HashMap<String, Object> paramsMap) {
		// Puts a story on hold. paramsMap goes to REQ_POST_STORY_HOLD as given, with no null
		// default.
		HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BdzhModel>() {

			@Override
			public void onFailure(HttpClientException error) {
				// Builds an ErrorInfo only if a listener is set; the code comes from the
				// exception.
				if (null != delegate) {
					ErrorInfo errInfo = new ErrorInfo();
					errInfo.setErrorCode(error.getCode());
					errInfo.setErrorMsg(error.getLocalizedMessage());
					errInfo.setThrowable(error);
					Map<String, Object> userInfo = new HashMap<>();
					userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_STORY_HOLD);
					errInfo.setUserInfo(userInfo);
					delegate.launchDataError(errInfo);
				}
			}

			@Override
			public BdzhModel onProcess(String result) {
				return (BdzhModel) GsonBuilderUtil.create().fromJson(result,BdzhModel.class);
			}

			@Override
			public void onSuccess(int statusCode, BdzhModel responseObject) {
				if (statusCode == Constant.KEY_CODE_SUCCESS) {
					if (responseObject.getCode() == Constant.KEY_STATUS_SUCCESS) {
						if (null != delegate) {
							// The whole BdzhModel is handed on under POST_STORY_HOLD.
							delegate.launchData(responseObject, MANUSCRIPT_RATIFY.POST_STORY_HOLD, 0);
						}
					} else {
						onFailure(new HttpClientException(responseObject
								.getCode(), responseObject.getMessage()));
					}
				} else {
					// HTTP failures, 403 included, carry their status as the code.
					onFailure(new HttpClientException(statusCode,responseObject.getMessage()));
				}
			}

		}).post(UrlConstant.REQ_POST_STORY_HOLD,CCPApplication.getInstance().getBdzhHeader(), paramsMap);
	}

	/** 子稿样品发布 */
	public void postSampleRelease(Map<String, Object> hashMap, String newsPaperId, String storyId) {
		// null becomes an empty body map.
		if (hashMap == null) {
			hashMap = new HashMap<>();
		}
		// newsPaperId fills {libraryId} and storyId fills {storyId} of REQ_POST_SAMPLE_RELEASE.
		// The map is posted as JSON, and the whole BdzhModel comes back under POST_SAMPLE_RELEASE.
		HttpClientFactory.getInstance()
				.getHttpClient(new HttpClientCallback<BdzhModel>() {

					@Override
					public void onFailure(HttpClientException error) {
						ErrorInfo errInfo = new ErrorInfo();
						errInfo.setErrorCode(-1);
						errInfo.setErrorMsg(error.getLocalizedMessage());
						errInfo.setThrowable(error);
						Map<String, Object> userInfo = new HashMap<>();
						userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_SAMPLE_RELEASE);
						errInfo.setUserInfo(userInfo);
						if (null != delegate) {
							delegate.launchDataError(errInfo);
						}
					}

					@Override
					public BdzhModel onProcess(String result) {
						return (BdzhModel) GsonBuilderUtil.create().fromJson(result,BdzhModel.class);
					}

					@Override
					public void onSuccess(int statusCode,
							BdzhModel responseObject) {
						if (statusCode == Constant.KEY_CODE_SUCCESS) {
							if (responseObject.getCode() == Constant.KEY_STATUS_SUCCESS) {
								if (null != delegate) {
									delegate.launchData(responseObject, MANUSCRIPT_RATIFY.POST_SAMPLE_RELEASE, 0);
								}
							} else {
								ErrorInfo errInfo = new ErrorInfo();
								errInfo.setErrorCode(responseObject.getCode());
								errInfo.setErrorMsg(responseObject.getMessage());
								Map<String, Object> userInfo = new HashMap<>();
								userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_SAMPLE_RELEASE);
								errInfo.setUserInfo(userInfo);
								if (null != delegate) {
									delegate.launchDataError(errInfo);
								}
							}
						} else if (statusCode == KEY_CODE_BUSENESS_FLASE) {
							// An HTTP 403 is reported with the fixed code 403.
							ErrorInfo errInfo = new ErrorInfo();
							errInfo.setErrorCode(403);
							errInfo.setErrorMsg(responseObject.getMessage());
							Map<String, Object> userInfo = new HashMap<>();
							userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_SAMPLE_RELEASE);
							errInfo.setUserInfo(userInfo);
							if (null != delegate) {
								delegate.launchDataError(errInfo);
							}
						} else {
							onFailure(new HttpClientException(responseObject.getMessage()));
						}
					}

				}).postJson(UrlConstant.REQ_POST_SAMPLE_RELEASE
				.replace("{libraryId}", newsPaperId)
				.replace("{storyId}", storyId),CCPApplication.getInstance().getBdzhHeader(), hashMap);
	}

	/** 子稿样品撤回 */
	public void postSampleRetract(HashMap<String, Object> hashMap, String newsPaperId, String storyId) {
		// null becomes an empty body map.
		if (hashMap == null) {
			hashMap = new HashMap<>();
		}
		// Same as postSampleRelease, sent to REQ_POST_SAMPLE_RETRACT and reported under
		// POST_SAMPLE_RETRACT.
		HttpClientFactory.getInstance()
				.getHttpClient(new HttpClientCallback<BdzhModel>() {

					@Override
					public void onFailure(HttpClientException error) {
						ErrorInfo errInfo = new ErrorInfo();
						errInfo.setErrorCode(-1);
						errInfo.setErrorMsg(error.getLocalizedMessage());
						errInfo.setThrowable(error);
						Map<String, Object> userInfo = new HashMap<>();
						userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_SAMPLE_RETRACT);
						errInfo.setUserInfo(userInfo);
						if (null != delegate) {
							delegate.launchDataError(errInfo);
						}
					}

					@Override
					public BdzhModel onProcess(String result) {
						return (BdzhModel) GsonBuilderUtil.create().fromJson(result,BdzhModel.class);
					}

					@Override
					public void onSuccess(int statusCode,
							BdzhModel responseObject) {
						if (statusCode == Constant.KEY_CODE_SUCCESS) {
							if (responseObject.getCode() == Constant.KEY_STATUS_SUCCESS) {
								if (null != delegate) {
									delegate.launchData(responseObject, MANUSCRIPT_RATIFY.POST_SAMPLE_RETRACT, 0);
								}
							} else {
								ErrorInfo errInfo = new ErrorInfo();
								errInfo.setErrorCode(responseObject.getCode());
								errInfo.setErrorMsg(responseObject.getMessage());
								Map<String, Object> userInfo = new HashMap<>();
								userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_SAMPLE_RETRACT);
								errInfo.setUserInfo(userInfo);
								if (null != delegate) {
									delegate.launchDataError(errInfo);
								}
							}
						} else if (statusCode == KEY_CODE_BUSENESS_FLASE) {
							ErrorInfo errInfo = new ErrorInfo();
							errInfo.setErrorCode(403);
							errInfo.setErrorMsg(responseObject.getMessage());
							Map<String, Object> userInfo = new HashMap<>();
							userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_SAMPLE_RETRACT);
							errInfo.setUserInfo(userInfo);
							if (null != delegate) {
								delegate.launchDataError(errInfo);
							}
						} else {
							onFailure(new HttpClientException(responseObject.getMessage()));
						}
					}

				}).postJson(UrlConstant.REQ_POST_SAMPLE_RETRACT
				.replace("{libraryId}", newsPaperId)
				.replace("{storyId}", storyId),CCPApplication.getInstance().getBdzhHeader(), hashMap);
	}

	/** 提交终审子稿版面 */
	public void postPageRatify(HashMap<String, Object> hashMap) {
		// null becomes an empty body map.
		if (hashMap == null) {
			hashMap = new HashMap<>();
		}
		// Submits a page for final approval with post rather than postJson. Results and errors are
		// reported under POST_PAGE_RELEASE.
		HttpClientFactory.getInstance()
				.getHttpClient(new HttpClientCallback<BdzhModel>() {

					@Override
					public void onFailure(HttpClientException error) {
						ErrorInfo errInfo = new ErrorInfo();
						errInfo.setErrorCode(-1);
						errInfo.setErrorMsg(error.getLocalizedMessage());
						errInfo.setThrowable(error);
						Map<String, Object> userInfo = new HashMap<>();
						userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_PAGE_RELEASE);
						errInfo.setUserInfo(userInfo);
						if (null != delegate) {
							delegate.launchDataError(errInfo);
						}
					}

					@Override
					public BdzhModel onProcess(String result) {
						return (BdzhModel) GsonBuilderUtil.create().fromJson(
								result, BdzhModel.class);
					}

					@Override
					public void onSuccess(int statusCode,
							BdzhModel responseObject) {
						if (statusCode == Constant.KEY_CODE_SUCCESS) {
							if (responseObject.getCode() == Constant.KEY_STATUS_SUCCESS) {
								if (null != delegate) {
									delegate.launchData(responseObject, MANUSCRIPT_RATIFY.POST_PAGE_RELEASE, 0);
								}
							} else {
								ErrorInfo errInfo = new ErrorInfo();
								errInfo.setErrorCode(responseObject.getCode());
								errInfo.setErrorMsg(responseObject.getMessage());
								Map<String, Object> userInfo = new HashMap<>();
								userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_PAGE_RELEASE);
								errInfo.setUserInfo(userInfo);
								if (null != delegate) {
									delegate.launchDataError(errInfo);
								}
							}
						} else if (statusCode == KEY_CODE_BUSENESS_FLASE) {
							ErrorInfo errInfo = new ErrorInfo();
							errInfo.setErrorCode(403);
							errInfo.setErrorMsg(responseObject.getMessage());
							Map<String, Object> userInfo = new HashMap<>();
							userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_PAGE_RELEASE);
							errInfo.setUserInfo(userInfo);
							if (null != delegate) {
								delegate.launchDataError(errInfo);
							}
						} else {
							onFailure(new HttpClientException(responseObject.getMessage()));
						}
					}

				}).post(UrlConstant.REQ_POST_PAGE_RELEASE,CCPApplication.getInstance().getBdzhHeader(), hashMap);
	}

	/** 撤回终审子稿版面 */
	public void postPageRetract(HashMap<String, Object> hashMap) {
		// null becomes an empty body map.
		if (hashMap == null) {
			hashMap = new HashMap<>();
		}
		// Withdraws a page from final approval by posting to REQ_POST_PAGE_RETRACT, under
		// POST_PAGE_RETRACT. Body failures and 403 are reported directly.
		HttpClientFactory.getInstance()
				.getHttpClient(new HttpClientCallback<BdzhModel>() {

					@Override
					public void onFailure(HttpClientException error) {
						ErrorInfo errInfo = new ErrorInfo();
						errInfo.setErrorCode(-1);
						errInfo.setErrorMsg(error.getLocalizedMessage());
						errInfo.setThrowable(error);
						Map<String, Object> userInfo = new HashMap<>();
						userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_PAGE_RETRACT);
						errInfo.setUserInfo(userInfo);
						if (null != delegate) {
							delegate.launchDataError(errInfo);
						}
					}

					@Override
					public BdzhModel onProcess(String result) {
						return (BdzhModel) GsonBuilderUtil.create().fromJson(
								result, BdzhModel.class);
					}

					@Override
					public void onSuccess(int statusCode,
							BdzhModel responseObject) {
						if (statusCode == Constant.KEY_CODE_SUCCESS) {
							if (responseObject.getCode() == Constant.KEY_STATUS_SUCCESS) {
								if (null != delegate) {
									delegate.launchData(responseObject, MANUSCRIPT_RATIFY.POST_PAGE_RETRACT, 0);
								}
							} else {
								ErrorInfo errInfo = new ErrorInfo();
								errInfo.setErrorCode(responseObject.getCode());
								errInfo.setErrorMsg(responseObject.getMessage());
								Map<String, Object> userInfo = new HashMap<>();
								userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_PAGE_RETRACT);
								errInfo.setUserInfo(userInfo);
								if (null != delegate) {
									delegate.launchDataError(errInfo);
								}
							}
						} else if (statusCode == KEY_CODE_BUSENESS_FLASE) {
							ErrorInfo errInfo = new ErrorInfo();
							errInfo.setErrorCode(403);
							errInfo.setErrorMsg(responseObject.getMessage());
							Map<String, Object> userInfo = new HashMap<>();
							userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_PAGE_RETRACT);
							errInfo.setUserInfo(userInfo);
							if (null != delegate) {
								delegate.launchDataError(errInfo);
							}
						} else {
							onFailure(new HttpClientException(responseObject.getMessage()));
						}
					}

				}).post(UrlConstant.REQ_POST_PAGE_RETRACT,CCPApplication.getInstance().getBdzhHeader(), hashMap);
	}

	/** 子稿版面样式 */
	public void getPageStyles(HashMap<String, Object> hashMap) {
		// null becomes an empty query map.
		if (hashMap == null) {
			hashMap = new HashMap<>();
		}
		// Page style list fetched with the getHttpClientLong client and the caller's query. The
		// data goes out as GET_PAGE_STYLES.
		HttpClientFactory.getInstance().getHttpClientLong(new HttpClientCallback<PageStylesDto>() {

					@Override
					public void onFailure(HttpClientException error) {
						ErrorInfo errInfo = new ErrorInfo();
						errInfo.setErrorCode(-1);
						errInfo.setErrorMsg(error.getLocalizedMessage());
						errInfo.setThrowable(error);
						Map<String, Object> userInfo = new HashMap<>();
						userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.GET_PAGE_STYLES);
						errInfo.setUserInfo(userInfo);
						if (null != delegate) {
							delegate.launchDataError(errInfo);
						}
					}

					@Override
					public PageStylesDto onProcess(String result) {
						return (PageStylesDto) GsonBuilderUtil.create()
								.fromJson(result, PageStylesDto.class);
					}

					@Override
					public void onSuccess(int statusCode,PageStylesDto responseObject) {
						if (statusCode == Constant.KEY_CODE_SUCCESS) {
							if (responseObject.getCode() == Constant.KEY_STATUS_SUCCESS) {
								if (null != delegate) {
									delegate.launchData(responseObject.getData(), MANUSCRIPT_RATIFY.GET_PAGE_STYLES, 0);
								}
							} else {
								ErrorInfo errInfo = new ErrorInfo();
								errInfo.setErrorCode(responseObject.getCode());
								errInfo.setErrorMsg(responseObject.getMessage());
								Map<String, Object> userInfo = new HashMap<>();
								userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.GET_PAGE_STYLES);
								errInfo.setUserInfo(userInfo);
								if (null != delegate) {
									delegate.launchDataError(errInfo);
								}
							}
						} else if (statusCode == KEY_CODE_BUSENESS_FLASE) {
							ErrorInfo errInfo = new ErrorInfo();
							errInfo.setErrorCode(403);
							errInfo.setErrorMsg(responseObject.getMessage());
							Map<String, Object> userInfo = new HashMap<>();
							userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.GET_PAGE_STYLES);
							errInfo.setUserInfo(userInfo);
							if (null != delegate) {
								delegate.launchDataError(errInfo);
							}
						} else {
							onFailure(new HttpClientException(responseObject.getMessage()));
						}
					}

				}).get(UrlConstant.REQ_GET_PAGE_STYLE,CCPApplication.getInstance().getBdzhHeader(), hashMap);
	}

	/** 版面信息 */
	public void getNewsPaperStack(HashMap<String, Object> hashMap) {
		// null becomes an empty query map.
		if (hashMap == null) {
			hashMap = new HashMap<>();
		}
		// Page information from REQ_GET_NEW_PAPER_STACK, parsed as StackDto and reported as
		// GET_NEWS_PAPER_STACK.
		HttpClientFactory.getInstance()
				.getHttpClient(new HttpClientCallback<StackDto>() {

					@Override
					public void onFailure(HttpClientException error) {
						ErrorInfo errInfo = new ErrorInfo();
						errInfo.setErrorCode(-1);
						errInfo.setErrorMsg(error.getLocalizedMessage());
						errInfo.setThrowable(error);
						Map<String, Object> userInfo = new HashMap<>();
						userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.GET_NEWS_PAPER_STACK);
						errInfo.setUserInfo(userInfo);
						if (null != delegate) {
							delegate.launchDataError(errInfo);
						}
					}

					@Override
					public StackDto onProcess(String result) {
						return (StackDto) GsonBuilderUtil.create().fromJson(
								result, StackDto.class);
					}

					@Override
					public void onSuccess(int statusCode,StackDto responseObject) {
						if (statusCode == Constant.KEY_CODE_SUCCESS) {
							if (responseObject.getCode() == Constant.KEY_STATUS_SUCCESS) {
								if (null != delegate) {
									delegate.launchData(responseObject.getData(), MANUSCRIPT_RATIFY.GET_NEWS_PAPER_STACK, 0);
								}
							} else {
								ErrorInfo errInfo = new ErrorInfo();
								errInfo.setErrorCode(responseObject.getCode());
								errInfo.setErrorMsg(responseObject.getMessage());
								Map<String, Object> userInfo = new HashMap<>();
								userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.GET_NEWS_PAPER_STACK);
								errInfo.setUserInfo(userInfo);
								if (null != delegate) {
									delegate.launchDataError(errInfo);
								}
							}
						} else if (statusCode == KEY_CODE_BUSENESS_FLASE) {
							ErrorInfo errInfo = new ErrorInfo();
							errInfo.setErrorCode(403);
							errInfo.setErrorMsg(responseObject.getMessage());
							Map<String, Object> userInfo = new HashMap<>();
							userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.GET_NEWS_PAPER_STACK);
							errInfo.setUserInfo(userInfo);
							if (null != delegate) {
								delegate.launchDataError(errInfo);
							}
						} else {
							onFailure(new HttpClientException(responseObject.getMessage()));
						}
					}

				}).get(UrlConstant.REQ_GET_NEW_PAPER_STACK,CCPApplication.getInstance().getBdzhHeader(), hashMap);
	}


    /**
     * 获取稿件标记列表
     */
    public void getManuscriptMarkList(HashMap<String, Object> hmp, String libraryId, String storyType, String folderId) {
        // A null map becomes an empty one, so the request always gets a non-null parameter map.
        // The libraryId argument plays no part in the request. folderId fills {folderId} and storyType fills
        // {storytype}, the reverse of their order in the parameter list. Both must be non-null,
        // because String.replace throws NullPointerException on a null replacement.
        if (hmp == null) {
            hmp = new HashMap<>();
        }
        // A GET whose reply is logged at info level. The whole BusinessManuscriptMarktNewDto, not
        // only its data, reaches the delegate under MANUSCRIPT_MARK_LIST.GET_DATA.
        HttpClientFactory.getInstance()
                .getHttpClient(
                        new HttpClientCallback<BusinessManuscriptMarktNewDto>() {

                            @Override
                            public void onFailure(HttpClientException e) {
                                ErrorInfo errorInfo = new ErrorInfo();
                                errorInfo.setErrorCode(-1);
                                errorInfo.setErrorMsg(e.getLocalizedMessage());
                                errorInfo.setThrowable(e);
                                Map<String, Object> map = new HashMap<>();
                                map.put(Constant.KEY_FLAG, MANUSCRIPT_MARK_LIST.GET_DATA);
                                errorInfo.setUserInfo(map);
                                if (delegate != null) {
                                    delegate.launchDataError(errorInfo);
                                }
                            }

                            @Override
                            public BusinessManuscriptMarktNewDto onProcess(String message) {
                                Log.i(TAG, "onProcess: getManuscriptMarkList = " + message);
                                return GsonBuilderUtil.create().fromJson(message, BusinessManuscriptMarktNewDto.class);
                            }

                            @Override
                            public void onSuccess(int code, BusinessManuscriptMarktNewDto res) {
                                if (code == Constant.KEY_CODE_SUCCESS) {
                                    if (res.getCode() == Constant.KEY_STATUS_SUCCESS) {
                                        if (delegate != null) {
                                            delegate.launchData(res, MANUSCRIPT_MARK_LIST.GET_DATA, 0);
                                        }
                                    } else {
                                        ErrorInfo errorInfo = new ErrorInfo();
                                        errorInfo.setErrorCode(res.getCode());
                                        errorInfo.setErrorMsg(res.getMessage());
                                        Map<String, Object> map = new HashMap<>();
                                        map.put(Constant.KEY_FLAG, MANUSCRIPT_MARK_LIST.GET_DATA);
                                        errorInfo.setUserInfo(map);
                                        if (delegate != null) {
                                            delegate.launchDataError(errorInfo);
                                        }
                                    }
                                } else if (code == KEY_CODE_BUSENESS_FLASE) {
                                    ErrorInfo errorInfo = new ErrorInfo();
                                    errorInfo.setErrorCode(403);
                                    errorInfo.setErrorMsg(res.getMessage());
                                    Map<String, Object> map = new HashMap<>();
                                    map.put(Constant.KEY_FLAG, MANUSCRIPT_MARK_LIST.GET_DATA);
                                    errorInfo.setUserInfo(map);
                                    if (delegate != null) {
                                        delegate.launchDataError(errorInfo);
                                    }
                                } else {
                                    // Other statuses end as code -1.
                                    onFailure(new HttpClientException(res.getMessage()));
                                }

                            }
                        })
                .get(UrlConstant.REQ_GET_STORY_MARK_LIST.replace("{folderId}",folderId).replace("{storytype}", storyType), CCPApplication.getInstance().getBdzhHeader(), hmp);
    }


    /**
     * 获取稿件选项卡信息列表
     */
    public void getManuscriptMarkOptionList() {
        // Asks REQ_GET_CODE_LISTS, the same URL as getCodeLists(), but parses the reply as
        // BusinessManuscriptMarktOptionNewDto, stores nothing and reports under GET_OPTION. The
        // GET has no query map.
        HttpClientFactory.getInstance()
                .getHttpClientLong(
                        new HttpClientCallback<BusinessManuscriptMarktOptionNewDto>() {

                            @Override
                            public void onFailure(HttpClientException e) {
                                ErrorInfo errorInfo = new ErrorInfo();
                                errorInfo.setErrorCode(-1);
                                errorInfo.setErrorMsg(e.getLocalizedMessage());
                                errorInfo.setThrowable(e);
                                Map<String, Object> map = new HashMap<>();
                                map.put(Constant.KEY_FLAG, MANUSCRIPT_MARK_LIST.GET_OPTION);
                                errorInfo.setUserInfo(map);
                                if (delegate != null) {
                                    delegate.launchDataError(errorInfo);
                                }
                            }

                            @Override
                            public BusinessManuscriptMarktOptionNewDto onProcess(String message) {
                                Log.i(TAG, "onProcess: getManuscriptMarkOptionList = " + message);
                                return GsonBuilderUtil.create().fromJson(message, BusinessManuscriptMarktOptionNewDto.class);
                            }

                            @Override
                            public void onSuccess(int code, BusinessManuscriptMarktOptionNewDto res) {
                                if (code == Constant.KEY_CODE_SUCCESS) {
                                    if (res.getCode() == Constant.KEY_STATUS_SUCCESS) {
                                        if (delegate != null) {
                                            delegate.launchData(res, MANUSCRIPT_MARK_LIST.GET_OPTION, 0);
                                        }
                                    } else {
                                        ErrorInfo errorInfo = new ErrorInfo();
                                        errorInfo.setErrorCode(res.getCode());
                                        errorInfo.setErrorMsg(res.getMessage());
                                        Map<String, Object> map = new HashMap<>();
                                        map.put(Constant.KEY_FLAG, MANUSCRIPT_MARK_LIST.GET_OPTION);
                                        errorInfo.setUserInfo(map);
                                        if (delegate != null) {
                                            delegate.launchDataError(errorInfo);
                                        }
                                    }
                                } else if (code == KEY_CODE_BUSENESS_FLASE) {
                                    ErrorInfo errorInfo = new ErrorInfo();
                                    errorInfo.setErrorCode(403);
                                    errorInfo.setErrorMsg(res.getMessage());
                                    Map<String, Object> map = new HashMap<>();
                                    map.put(Constant.KEY_FLAG, MANUSCRIPT_MARK_LIST.GET_OPTION);
                                    errorInfo.setUserInfo(map);
                                    if (delegate != null) {
                                        delegate.launchDataError(errorInfo);
                                    }
                                } else {
                                    onFailure(new HttpClientException(res.getMessage()));
                                }

                            }
                        })
                .get(UrlConstant.REQ_GET_CODE_LISTS, CCPApplication.getInstance().getBdzhHeader());
    }

    /**
     * 获取作者信息选择数据
     */
    public void getManuscriptMarkAuthorOptionList(HashMap<String, Object> hmp) {
        // null becomes an empty query map.
        if (hmp == null) {
            hmp = new HashMap<>();
        }
        // Author candidates from REQ_GET_UUAS_USER_LISTS with the caller's query. The reply is
        // logged, and the whole DTO goes out under GET_USER.
        HttpClientFactory.getInstance()
                .getHttpClient(
                        new HttpClientCallback<BusinessUUASUserDto>() {

                            @Override
                            public void onFailure(HttpClientException e) {
                                ErrorInfo errorInfo = new ErrorInfo();
                                errorInfo.setErrorCode(-1);
                                errorInfo.setErrorMsg(e.getLocalizedMessage());
                                errorInfo.setThrowable(e);
                                Map<String, Object> map = new HashMap<>();
                                map.put(Constant.KEY_FLAG, MANUSCRIPT_MARK_LIST.GET_USER);
                                errorInfo.setUserInfo(map);
                                if (delegate != null) {
                                    delegate.launchDataError(errorInfo);
                                }
                            }

                            @Override
                            public BusinessUUASUserDto onProcess(String message) {
                                Log.i(TAG, "onProcess: getManuscriptMarkAuthorOptionList = " + message);
                                return GsonBuilderUtil.create().fromJson(message, BusinessUUASUserDto.class);
                            }

                            @Override
                            public void onSuccess(int code, BusinessUUASUserDto res) {
                                if (code == Constant.KEY_CODE_SUCCESS) {
                                    if (res.getCode() == Constant.KEY_STATUS_SUCCESS) {
                                        if (delegate != null) {
                                            delegate.launchData(res, MANUSCRIPT_MARK_LIST.GET_USER, 0);
                                        }
                                    } else {
                                        ErrorInfo errorInfo = new ErrorInfo();
                                        errorInfo.setErrorCode(res.getCode());
                                        errorInfo.setErrorMsg(res.getMessage());
                                        Map<String, Object> map = new HashMap<>();
                                        map.put(Constant.KEY_FLAG, MANUSCRIPT_MARK_LIST.GET_USER);
                                        errorInfo.setUserInfo(map);
                                        if (delegate != null) {
                                            delegate.launchDataError(errorInfo);
                                        }
                                    }
                                } else if (code == KEY_CODE_BUSENESS_FLASE) {
                                    ErrorInfo errorInfo = new ErrorInfo();
                                    errorInfo.setErrorCode(403);
                                    errorInfo.setErrorMsg(res.getMessage());
                                    Map<String, Object> map = new HashMap<>();
                                    map.put(Constant.KEY_FLAG, MANUSCRIPT_MARK_LIST.GET_USER);
                                    errorInfo.setUserInfo(map);
                                    if (delegate != null) {
                                        delegate.launchDataError(errorInfo);
                                    }
                                } else {
                                    onFailure(new HttpClientException(res.getMessage()));
                                }

                            }
                        })
                .get(UrlConstant.REQ_GET_UUAS_USER_LISTS, CCPApplication.getInstance().getBdzhHeader(), hmp);
    }


    /**
     *  获取稿件提交审批流程信息
     */
    public void getStorySubmitApproveWorkFlow(HashMap<String, Object> hmp) {
        // null becomes an empty query map.
        if (hmp == null) {
            hmp = new HashMap<>();
        }
        // Approval workflow for a submission, from REQ_GET_SUBMIT_APPROVE with the caller's query.
        // Only the data part goes out, under GET_STORY_SUBMIT_APPROVE_WORKFLOW.
        HttpClientFactory.getInstance()
                .getHttpClient(
                        new HttpClientCallback<ApproversDto>() {

                            @Override
                            public void onFailure(HttpClientException e) {
                                ErrorInfo errorInfo = new ErrorInfo();
                                errorInfo.setErrorCode(-1);
                                errorInfo.setErrorMsg(e.getLocalizedMessage());
                                errorInfo.setThrowable(e);
                                Map<String, Object> map = new HashMap<>();
                                map.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.GET_STORY_SUBMIT_APPROVE_WORKFLOW);
                                errorInfo.setUserInfo(map);
                                if (delegate != null) {
                                    delegate.launchDataError(errorInfo);
                                }
                            }

                            @Override
                            public ApproversDto onProcess(String message) {
                                Log.i(TAG, "onProcess: getManuscriptMarkOptionList = " + message);
                                return GsonBuilderUtil.create().fromJson(message, ApproversDto.class);
                            }

                            @Override
                            public void onSuccess(int code, ApproversDto res) {
                                if (code == Constant.KEY_CODE_SUCCESS) {
                                    if (res.getCode() == Constant.KEY_STATUS_SUCCESS) {
                                        if (delegate != null) {
                                            delegate.launchData(res.getData(), MANUSCRIPT_RATIFY.GET_STORY_SUBMIT_APPROVE_WORKFLOW, 0);
                                        }
                                    } else {
                                        ErrorInfo errorInfo = new ErrorInfo();
                                        errorInfo.setErrorCode(res.getCode());
                                        errorInfo.setErrorMsg(res.getMessage());
                                        Map<String, Object> map = new HashMap<>();
                                        map.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.GET_STORY_SUBMIT_APPROVE_WORKFLOW);
                                        errorInfo.setUserInfo(map);
                                        if (delegate != null) {
                                            delegate.launchDataError(errorInfo);
                                        }
                                    }
                                } else if (code == KEY_CODE_BUSENESS_FLASE) {
                                    ErrorInfo errorInfo = new ErrorInfo();
                                    errorInfo.setErrorCode(403);
                                    errorInfo.setErrorMsg(res.getMessage());
                                    Map<String, Object> map = new HashMap<>();
                                    map.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.GET_STORY_SUBMIT_APPROVE_WORKFLOW);
                                    errorInfo.setUserInfo(map);
                                    if (delegate != null) {
                                        delegate.launchDataError(errorInfo);
                                    }
                                } else {
                                    onFailure(new HttpClientException(res.getMessage()));
                                }

                            }
                        })
                .get(UrlConstant.REQ_GET_SUBMIT_APPROVE, CCPApplication.getInstance().getBdzhHeader(), hmp);
    }

    /**
     *  提交稿件审批
     */
    public void postSubmitApprove(HashMap<String, Object> hmp, String libraryId, String storyId) {
        // null becomes an empty body map.
        if (hmp == null) {
            hmp = new HashMap<>();
        }
        // libraryId and storyId fill the REQ_POST_SUBMIT_APPROVE template, and the map is posted
        // as JSON. The whole BdzhModel comes back under POST_STORY_SUBMIT_APPROVE.
        HttpClientFactory.getInstance()
                .getHttpClient(
                        new HttpClientCallback<BdzhModel>() {

                            @Override
                            public void onFailure(HttpClientException e) {
                                ErrorInfo errorInfo = new ErrorInfo();
                                errorInfo.setErrorCode(-1);
                                errorInfo.setErrorMsg(e.getLocalizedMessage());
                                errorInfo.setThrowable(e);
                                Map<String, Object> map = new HashMap<>();
                                map.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_STORY_SUBMIT_APPROVE);
                                errorInfo.setUserInfo(map);
                                if (delegate != null) {
                                    delegate.launchDataError(errorInfo);
                                }
                            }

                            @Override
                            public BdzhModel onProcess(String message) {
                                return GsonBuilderUtil.create().fromJson(message, BdzhModel.class);
                            }

                            @Override
                            public void onSuccess(int code, BdzhModel res) {
                                if (code == Constant.KEY_CODE_SUCCESS) {
                                    if (res.getCode() == Constant.KEY_STATUS_SUCCESS) {
                                        if (delegate != null) {
                                            delegate.launchData(res, MANUSCRIPT_RATIFY.POST_STORY_SUBMIT_APPROVE, 0);
                                        }
                                    } else {
                                        ErrorInfo errorInfo = new ErrorInfo();
                                        errorInfo.setErrorCode(res.getCode());
                                        errorInfo.setErrorMsg(res.getMessage());
                                        Map<String, Object> map = new HashMap<>();
                                        map.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_STORY_SUBMIT_APPROVE);
                                        errorInfo.setUserInfo(map);
                                        if (delegate != null) {
                                            delegate.launchDataError(errorInfo);
                                        }
                                    }
                                } else if (code == KEY_CODE_BUSENESS_FLASE) {
                                    ErrorInfo errorInfo = new ErrorInfo();
                                    errorInfo.setErrorCode(403);
                                    errorInfo.setErrorMsg(res.getMessage());
                                    Map<String, Object> map = new HashMap<>();
                                    map.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_STORY_SUBMIT_APPROVE);
                                    errorInfo.setUserInfo(map);
                                    if (delegate != null) {
                                        delegate.launchDataError(errorInfo);
                                    }
                                } else {
                                    onFailure(new HttpClientException(res.getMessage()));
                                }

                            }
                        })
                .postJson(UrlConstant.REQ_POST_SUBMIT_APPROVE.replace("{libraryId}", libraryId).replace("{storyId}", storyId), CCPApplication.getInstance().getBdzhHeader(), hmp);
    }


    /**
     *  撤回提交稿件审批
     */
    public void postSubmitApproveUndo(HashMap<String, Object> hmp) {
        // null becomes an empty body map.
        if (hmp == null) {
            hmp = new HashMap<>();
        }
        // Posts the map to REQ_POST_SUBMIT_APPROVE_UNDO with post, not postJson, and reports the
        // whole BdzhModel under POST_STORY_SUBMIT_APPROVE_UNDO.
        HttpClientFactory.getInstance()
                .getHttpClient(
                        new HttpClientCallback<BdzhModel>() {

                            @Override
                            public void onFailure(HttpClientException e) {
                                ErrorInfo errorInfo = new ErrorInfo();
                                errorInfo.setErrorCode(-1);
                                errorInfo.setErrorMsg(e.getLocalizedMessage());
                                errorInfo.setThrowable(e);
                                Map<String, Object> map = new HashMap<>();
                                map.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_STORY_SUBMIT_APPROVE_UNDO);
                                errorInfo.setUserInfo(map);
                                if (delegate != null) {
                                    delegate.launchDataError(errorInfo);
                                }
                            }

                            @Override
                            public BdzhModel onProcess(String message) {
                                return GsonBuilderUtil.create().fromJson(message, BdzhModel.class);
                            }

                            @Override
                            public void onSuccess(int code, BdzhModel res) {
                                if (code == Constant.KEY_CODE_SUCCESS) {
                                    if (res.getCode() == Constant.KEY_STATUS_SUCCESS) {
                                        if (delegate != null) {
                                            delegate.launchData(res, MANUSCRIPT_RATIFY.POST_STORY_SUBMIT_APPROVE_UNDO, 0);
                                        }
                                    } else {
                                        ErrorInfo errorInfo = new ErrorInfo();
                                        errorInfo.setErrorCode(res.getCode());
                                        errorInfo.setErrorMsg(res.getMessage());
                                        Map<String, Object> map = new HashMap<>();
                                        map.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_STORY_SUBMIT_APPROVE_UNDO);
                                        errorInfo.setUserInfo(map);
                                        if (delegate != null) {
                                            delegate.launchDataError(errorInfo);
                                        }
                                    }
                                } else if (code == KEY_CODE_BUSENESS_FLASE) {
                                    ErrorInfo errorInfo = new ErrorInfo();
                                    errorInfo.setErrorCode(403);
                                    errorInfo.setErrorMsg(res.getMessage());
                                    Map<String, Object> map = new HashMap<>();
                                    map.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_STORY_SUBMIT_APPROVE_UNDO);
                                    errorInfo.setUserInfo(map);
                                    if (delegate != null) {
                                        delegate.launchDataError(errorInfo);
                                    }
                                } else {
                                    onFailure(new HttpClientException(res.getMessage()));
                                }

                            }
                        })
                .post(UrlConstant.REQ_POST_SUBMIT_APPROVE_UNDO, CCPApplication.getInstance().getBdzhHeader(), hmp);
    }

    /**
     *  删除稿件
     */
    public void deleteManuscript(HashMap<String, Object> hmp) {
        // null becomes an empty parameter map.
        if (hmp == null) {
            hmp = new HashMap<>();
        }
        // Sends the map with the client's delete method to DELETE_MANUSCRIPT. Success passes only
        // the code, under DELETE_MANUSCRIPT.
        HttpClientFactory.getInstance()
                .getHttpClient(
                        new HttpClientCallback<PeopleBaseRes>() {

                            @Override
                            public void onFailure(HttpClientException e) {
                                ErrorInfo errorInfo = new ErrorInfo();
                                errorInfo.setErrorCode(-1);
                                errorInfo.setErrorMsg(e.getLocalizedMessage());
                                errorInfo.setThrowable(e);
                                Map<String, Object> map = new HashMap<>();
                                map.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.DELETE_MANUSCRIPT);
                                errorInfo.setUserInfo(map);
                                if (delegate != null) {
                                    delegate.launchDataError(errorInfo);
                                }
                            }

                            @Override
                            public PeopleBaseRes onProcess(String message) {
                                return GsonBuilderUtil.create().fromJson(message, PeopleBaseRes.class);
                            }

                            @Override
                            public void onSuccess(int code, PeopleBaseRes res) {
                                if (code == Constant.KEY_CODE_SUCCESS) {
                                    if (res.getCode() == Constant.KEY_STATUS_SUCCESS) {
                                        if (delegate != null) {
                                            delegate.launchData(res.getCode(), MANUSCRIPT_RATIFY.DELETE_MANUSCRIPT, 0);
                                        }
                                    } else {
                                        ErrorInfo errorInfo = new ErrorInfo();
                                        errorInfo.setErrorCode(res.getCode());
                                        errorInfo.setErrorMsg(res.getMessage());
                                        Map<String, Object> map = new HashMap<>();
                                        map.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.DELETE_MANUSCRIPT);
                                        errorInfo.setUserInfo(map);
                                        if (delegate != null) {
                                            delegate.launchDataError(errorInfo);
                                        }
                                    }
                                } else if (code == KEY_CODE_BUSENESS_FLASE) {
                                    ErrorInfo errorInfo = new ErrorInfo();
                                    errorInfo.setErrorCode(403);
                                    errorInfo.setErrorMsg(res.getMessage());
                                    Map<String, Object> map = new HashMap<>();
                                    map.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.DELETE_MANUSCRIPT);
                                    errorInfo.setUserInfo(map);
                                    if (delegate != null) {
                                        delegate.launchDataError(errorInfo);
                                    }
                                } else {
                                    // This last branch reads getMsg, while the branches above read
                                    // getMessage.
                                    onFailure(new HttpClientException(res.getMsg()));
                                }

                            }
                        })
                .delete(UrlConstant.DELETE_MANUSCRIPT, CCPApplication.getInstance().getBdzhHeader(), hmp);
    }

    /**
     *  销毁稿件
     */
    public void postStoryDestory(HashMap<String, Object> hmp) {
        // null becomes an empty body map.
        if (hmp == null) {
            hmp = new HashMap<>();
        }
        // Destroys a story through REQ_POST_STORY_DESTORY. Success passes only the code, under
        // POST_STORY_DESTORY.
        HttpClientFactory.getInstance()
                .getHttpClient(
                        new HttpClientCallback<PeopleBaseRes>() {

                            @Override
                            public void onFailure(HttpClientException e) {
                                ErrorInfo errorInfo = new ErrorInfo();
                                errorInfo.setErrorCode(-1);
                                errorInfo.setErrorMsg(e.getLocalizedMessage());
                                errorInfo.setThrowable(e);
                                Map<String, Object> map = new HashMap<>();
                                map.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_STORY_DESTORY);
                                errorInfo.setUserInfo(map);
                                if (delegate != null) {
                                    delegate.launchDataError(errorInfo);
                                }
                            }

                            @Override
                            public PeopleBaseRes onProcess(String message) {
                                return GsonBuilderUtil.create().fromJson(message, PeopleBaseRes.class);
                            }

                            @Override
                            public void onSuccess(int code, PeopleBaseRes res) {
                                if (code == Constant.KEY_CODE_SUCCESS) {
                                    if (res.getCode() == Constant.KEY_STATUS_SUCCESS) {
                                        if (delegate != null) {
                                            delegate.launchData(res.getCode(), MANUSCRIPT_RATIFY.POST_STORY_DESTORY, 0);
                                        }
                                    } else {
                                        ErrorInfo errorInfo = new ErrorInfo();
                                        errorInfo.setErrorCode(res.getCode());
                                        errorInfo.setErrorMsg(res.getMessage());
                                        Map<String, Object> map = new HashMap<>();
                                        map.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_STORY_DESTORY);
                                        errorInfo.setUserInfo(map);
                                        if (delegate != null) {
                                            delegate.launchDataError(errorInfo);
                                        }
                                    }
                                } else if (code == KEY_CODE_BUSENESS_FLASE) {
                                    ErrorInfo errorInfo = new ErrorInfo();
                                    errorInfo.setErrorCode(403);
                                    errorInfo.setErrorMsg(res.getMessage());
                                    Map<String, Object> map = new HashMap<>();
                                    map.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_STORY_DESTORY);
                                    errorInfo.setUserInfo(map);
                                    if (delegate != null) {
                                        delegate.launchDataError(errorInfo);
                                    }
                                } else {
                                    onFailure(new HttpClientException(res.getMsg()));
                                }

                            }
                        })
                .post(UrlConstant.REQ_POST_STORY_DESTORY, CCPApplication.getInstance().getBdzhHeader(), hmp);
    }

    /* 复稿 */
    public void postStoryRestore(HashMap<String, Object> request) {
        // null becomes an empty body map.
        if (request == null) {
            request = new HashMap<>();
        }
        // Restores a story through REQ_POST_STORY_RESTORE. The response variable below is named
        // bdzhModel but holds a PeopleBaseRes, and success passes its code under
        // POST_STORY_RESTORE.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<PeopleBaseRes>() {
            @Override
            public void onFailure(HttpClientException e) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(e.getLocalizedMessage());
                errorInfo.setThrowable(e);
                Map<String,Object> userInfo=new HashMap<>();
                userInfo.put(Constant.KEY_FLAG,MANUSCRIPT_RATIFY.POST_STORY_RESTORE);
                errorInfo.setUserInfo(userInfo);
                if (delegate!=null){
                    delegate.launchDataError(errorInfo);
                }
            }

            @Override
            public PeopleBaseRes onProcess(String result) {
                return GsonBuilderUtil.create().fromJson(result, PeopleBaseRes.class);
            }

            @Override
            public void onSuccess(int statusCode, PeopleBaseRes bdzhModel) {
                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    if (bdzhModel.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate!=null){
                            delegate.launchData(bdzhModel.getCode(), MANUSCRIPT_RATIFY.POST_STORY_RESTORE,0);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(bdzhModel.getCode());
                        errorInfo.setErrorMsg(bdzhModel.getMessage());
                        Map<String,Object> userInfo=new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG,MANUSCRIPT_RATIFY.POST_STORY_RESTORE);
                        errorInfo.setUserInfo(userInfo);
                        if (delegate!=null){
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if(statusCode==KEY_CODE_BUSENESS_FLASE){
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(403);
                        errorInfo.setErrorMsg(bdzhModel.getMessage());
                        Map<String,Object> userInfo=new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG,MANUSCRIPT_RATIFY.POST_STORY_RESTORE);
                        errorInfo.setUserInfo(userInfo);
                        if (delegate!=null){
                            delegate.launchDataError(errorInfo);
                        }
                    } else {
                    // The last branch reads getMsg and ends as code -1.
                    onFailure(new HttpClientException(bdzhModel.getMsg()));
                }
            }
        }).post(UrlConstant.REQ_POST_STORY_RESTORE, CCPApplication
                .getInstance().getBdzhHeader(), request);
    }

    /* 取稿库资源列表 */
    public void getManuscriptDatabase(HashMap<String, Object> request) {
        // null becomes an empty query map.
        if (request == null) {
            request = new HashMap<>();
        }
        // Resource list of the fetch library from MANUSCRIPT_DATABASE with the caller's query. The
        // reply is logged, and only its data goes out as GET_MANUSCRIPT_DATABASE.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BusinessManuscriptDatabaseDto>() {
            @Override
            public void onFailure(HttpClientException e) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(e.getLocalizedMessage());
                errorInfo.setThrowable(e);
                Map<String, Object> userInfo = new HashMap<>();
                userInfo.put(Constant.KEY_FLAG, GET_DRAFT.GET_MANUSCRIPT_DATABASE);
                errorInfo.setUserInfo(userInfo);
                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }
            }

            @Override
            public BusinessManuscriptDatabaseDto onProcess(String result) {
                Log.w(TAG, "onProcess: " + result);
                return GsonBuilderUtil.create().fromJson(result, BusinessManuscriptDatabaseDto.class);
            }

            @Override
            public void onSuccess(int statusCode, BusinessManuscriptDatabaseDto BusinessManuscriptDatabaseDto) {
                // The parameter shares its class's name, so inside this method
                // BusinessManuscriptDatabaseDto.getCode() and similar calls act on the parsed
                // reply, not on static members.
                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    if (BusinessManuscriptDatabaseDto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            delegate.launchData(BusinessManuscriptDatabaseDto.getData(), GET_DRAFT.GET_MANUSCRIPT_DATABASE, 0);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(BusinessManuscriptDatabaseDto.getCode());
                        errorInfo.setErrorMsg(BusinessManuscriptDatabaseDto.getMessage());
                        Map<String, Object> userInfo = new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, GET_DRAFT.GET_MANUSCRIPT_DATABASE);
                        errorInfo.setUserInfo(userInfo);
                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if(statusCode==KEY_CODE_BUSENESS_FLASE){
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(BusinessManuscriptDatabaseDto.getMessage());
                    Map<String,Object> userInfo=new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG,GET_DRAFT.GET_MANUSCRIPT_DATABASE);
                    errorInfo.setUserInfo(userInfo);
                    if (delegate!=null){
                        delegate.launchDataError(errorInfo);
                    }
                }else {
                    onFailure(new HttpClientException(BusinessManuscriptDatabaseDto.getMessage()));
                }
            }
        }).get(UrlConstant.MANUSCRIPT_DATABASE, CCPApplication
                .getInstance().getBdzhHeader(), request);
    }

    /* 真伪鉴定 */
    public void postImageRetouch(HashMap<String, Object> request,String libraryId,String storyId) {
        // null becomes an empty body map.
        if (request == null) {
            request = new HashMap<>();
        }
        // Posts the map as JSON to REQ_POST_IMAGE_RETOUCH, with libraryId and storyId filling
        // their placeholders. The whole BdzhModel goes out as POST_IMAGE_RETOUCH.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BdzhModel>() {
            @Override
            public void onFailure(HttpClientException e) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(e.getLocalizedMessage());
                errorInfo.setThrowable(e);
                Map<String,Object> userInfo=new HashMap<>();
                userInfo.put(Constant.KEY_FLAG,MANUSCRIPT_RATIFY.POST_IMAGE_RETOUCH);
                errorInfo.setUserInfo(userInfo);
                if (delegate!=null){
                    delegate.launchDataError(errorInfo);
                }
            }

            @Override
            public BdzhModel onProcess(String result) {
                return GsonBuilderUtil.create().fromJson(result, BdzhModel.class);
            }

            @Override
            public void onSuccess(int statusCode, BdzhModel bdzhModel) {
                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    if (bdzhModel.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate!=null){
                            delegate.launchData(bdzhModel, MANUSCRIPT_RATIFY.POST_IMAGE_RETOUCH,0);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(bdzhModel.getCode());
                        errorInfo.setErrorMsg(bdzhModel.getMessage());
                        Map<String,Object> userInfo=new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG,MANUSCRIPT_RATIFY.POST_IMAGE_RETOUCH);
                        errorInfo.setUserInfo(userInfo);
                        if (delegate!=null){
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if(statusCode==KEY_CODE_BUSENESS_FLASE){
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(bdzhModel.getMessage());
                    Map<String,Object> userInfo=new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG,MANUSCRIPT_RATIFY.POST_IMAGE_RETOUCH);
                    errorInfo.setUserInfo(userInfo);
                    if (delegate!=null){
                        delegate.launchDataError(errorInfo);
                    }
                } else {
                    onFailure(new HttpClientException(bdzhModel.getMessage()));
                }
            }
        }).postJson(UrlConstant.REQ_POST_IMAGE_RETOUCH.replace("{libraryId}",libraryId).replace
                ("{storyId}",storyId), CCPApplication
                .getInstance().getBdzhHeader(), request);
    }

    /* 鉴定撤回 */
    public void postImageRetractRetouch(HashMap<String, Object> request,String libraryId,String storyId) {
        // null becomes an empty body map.
        if (request == null) {
            request = new HashMap<>();
        }
        // Withdraws the retouch check at REQ_POST_IMAGE_RETRACT_RETOUCH. Unlike postImageRetouch,
        // every failure goes through onFailure and keeps its code, and the ErrorInfo is built only
        // when a listener is set.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BdzhModel>() {
            @Override
            public void onFailure(HttpClientException e) {
                if (delegate!=null){
                    ErrorInfo errorInfo=new ErrorInfo();
                    errorInfo.setErrorCode(e.getCode());
                    errorInfo.setErrorMsg(e.getLocalizedMessage());
                    errorInfo.setThrowable(e);
                    Map<String,Object> userInfo=new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG,MANUSCRIPT_RATIFY.POST_IMAGE_RETRACT_RETOUCH);
                    errorInfo.setUserInfo(userInfo);
                    delegate.launchDataError(errorInfo);
                }

            }

            @Override
            public BdzhModel onProcess(String result) {
                return GsonBuilderUtil.create().fromJson(result, BdzhModel.class);
            }

            @Override
            public void onSuccess(int statusCode, BdzhModel bdzhModel) {
                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    if (bdzhModel.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate!=null){
                            delegate.launchData(bdzhModel, MANUSCRIPT_RATIFY.POST_IMAGE_RETRACT_RETOUCH,0);
                        }
                    } else {
                        onFailure(new HttpClientException(bdzhModel.getCode(),bdzhModel.getMessage()));
                    }
                } else {
                    onFailure(new HttpClientException(statusCode,bdzhModel.getMessage()));

                }
            }
        }).postJson(UrlConstant.REQ_POST_IMAGE_RETRACT_RETOUCH.replace("{libraryId}",libraryId).replace
                        ("{storyId}",storyId), CCPApplication
                .getInstance().getBdzhHeader(), request);
    }

    /* 取稿库资源目录 */
    public void getManuscriptDatabaseCatlog(HashMap<String, Object> request,String resource) {
        // null becomes an empty query map.
        if (request == null) {
            request = new HashMap<>();
        }
        // resource fills {resource} of MANUSCRIPT_DATABASE_CATLOG. The reply is logged, and only
        // its data goes out as GET_MANUSCRIPT_DATABASE_CATLOG.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BusinessManuscriptDatabaseCatlogDto>() {
            @Override
            public void onFailure(HttpClientException e) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(e.getLocalizedMessage());
                errorInfo.setThrowable(e);
                Map<String, Object> userInfo = new HashMap<>();
                userInfo.put(Constant.KEY_FLAG, GET_DRAFT.GET_MANUSCRIPT_DATABASE_CATLOG);
                errorInfo.setUserInfo(userInfo);
                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }
            }

            @Override
            public BusinessManuscriptDatabaseCatlogDto onProcess(String result) {
                Log.w(TAG, "onProcess: " + result);
                return GsonBuilderUtil.create().fromJson(result, BusinessManuscriptDatabaseCatlogDto.class);
            }

            @Override
            public void onSuccess(int statusCode, BusinessManuscriptDatabaseCatlogDto BusinessManuscriptDatabaseDto) {
                // The parameter is named after BusinessManuscriptDatabaseDto but is a
                // BusinessManuscriptDatabaseCatlogDto, and inside this method that name hides the
                // class.
                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    if (BusinessManuscriptDatabaseDto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            delegate.launchData(BusinessManuscriptDatabaseDto.getData(), GET_DRAFT.GET_MANUSCRIPT_DATABASE_CATLOG, 0);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(BusinessManuscriptDatabaseDto.getCode());
                        errorInfo.setErrorMsg(BusinessManuscriptDatabaseDto.getMessage());
                        Map<String, Object> userInfo = new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, GET_DRAFT.GET_MANUSCRIPT_DATABASE_CATLOG);
                        errorInfo.setUserInfo(userInfo);
                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if(statusCode==KEY_CODE_BUSENESS_FLASE){
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(BusinessManuscriptDatabaseDto.getMessage());
                    Map<String,Object> userInfo=new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG,GET_DRAFT.GET_MANUSCRIPT_DATABASE_CATLOG);
                    errorInfo.setUserInfo(userInfo);
                    if (delegate!=null){
                        delegate.launchDataError(errorInfo);
                    }
                } else {
                    onFailure(new HttpClientException(BusinessManuscriptDatabaseDto.getMessage()));
                }
            }
        }).get(UrlConstant.MANUSCRIPT_DATABASE_CATLOG.replace("{resource}",resource), CCPApplication
                .getInstance().getBdzhHeader(), request);
    }

    /* 发稿 */
    public void doSendManuscript(HashMap<String, Object> request) {
        // null becomes an empty body map.
        if (request == null) {
            request = new HashMap<>();
        }
        // Posts the map to SEND_MANUSCRIPT_DATABASE_CATLOG and logs the reply. The whole
        // PeopleBaseRes comes back under POST_STORY_SEND, a flag doCenterSubmit also uses.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<PeopleBaseRes>() {
            @Override
            public void onFailure(HttpClientException e) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(e.getLocalizedMessage());
                errorInfo.setThrowable(e);
                Map<String,Object> userInfo=new HashMap<>();
                userInfo.put(Constant.KEY_FLAG,MANUSCRIPT_RATIFY.POST_STORY_SEND);
                errorInfo.setUserInfo(userInfo);
                if (delegate!=null){
                    delegate.launchDataError(errorInfo);
                }
            }

            @Override
            public PeopleBaseRes onProcess(String result) {
                Log.w(TAG, "onProcess: " + result);
                return GsonBuilderUtil.create().fromJson(result,PeopleBaseRes.class);
            }

            @Override
            public void onSuccess(int statusCode, PeopleBaseRes peopleBaseRes) {
                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    if (peopleBaseRes.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            delegate.launchData(peopleBaseRes, MANUSCRIPT_RATIFY.POST_STORY_SEND, 0);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(peopleBaseRes.getCode());
                        errorInfo.setErrorMsg(peopleBaseRes.getMessage());
                        Map<String, Object> userInfo = new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_STORY_SEND);
                        errorInfo.setUserInfo(userInfo);
                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if(statusCode==KEY_CODE_BUSENESS_FLASE){
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(peopleBaseRes.getMessage());
                    Map<String,Object> userInfo=new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG,MANUSCRIPT_RATIFY.POST_STORY_SEND);
                    errorInfo.setUserInfo(userInfo);
                    if (delegate!=null){
                        delegate.launchDataError(errorInfo);
                    }
                } else {
                    onFailure(new HttpClientException(peopleBaseRes.getMessage()));
                }
            }
        }).post(UrlConstant.SEND_MANUSCRIPT_DATABASE_CATLOG, CCPApplication
                .getInstance().getBdzhHeader(), request);
    }

    /* 中央稿发稿 */
    public void doCenterSubmit(HashMap<String, Object> request) {
        // null becomes an empty body map.
        if (request == null) {
            request = new HashMap<>();
        }
        // Posts to SEND_STORY_DELIVER_GROUP with the same handling and the same POST_STORY_SEND
        // flag as doSendManuscript, so the delegate cannot tell which of the two answered.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<PeopleBaseRes>() {
            @Override
            public void onFailure(HttpClientException e) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(e.getLocalizedMessage());
                errorInfo.setThrowable(e);
                Map<String,Object> userInfo=new HashMap<>();
                userInfo.put(Constant.KEY_FLAG,MANUSCRIPT_RATIFY.POST_STORY_SEND);
                errorInfo.setUserInfo(userInfo);
                if (delegate!=null){
                    delegate.launchDataError(errorInfo);
                }
            }

            @Override
            public PeopleBaseRes onProcess(String result) {
                Log.w(TAG, "onProcess: " + result);
                return GsonBuilderUtil.create().fromJson(result,PeopleBaseRes.class);
            }

            @Override
            public void onSuccess(int statusCode, PeopleBaseRes peopleBaseRes) {
                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    if (peopleBaseRes.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            delegate.launchData(peopleBaseRes, MANUSCRIPT_RATIFY.POST_STORY_SEND, 0);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(peopleBaseRes.getCode());
                        errorInfo.setErrorMsg(peopleBaseRes.getMessage());
                        Map<String, Object> userInfo = new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_STORY_SEND);
                        errorInfo.setUserInfo(userInfo);
                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if(statusCode==KEY_CODE_BUSENESS_FLASE){
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(peopleBaseRes.getMessage());
                    Map<String,Object> userInfo=new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG,MANUSCRIPT_RATIFY.POST_STORY_SEND);
                    errorInfo.setUserInfo(userInfo);
                    if (delegate!=null){
                        delegate.launchDataError(errorInfo);
                    }
                } else {
                    onFailure(new HttpClientException(peopleBaseRes.getMessage()));
                }
            }
        }).post(UrlConstant.SEND_STORY_DELIVER_GROUP, CCPApplication
                .getInstance().getBdzhHeader(), request);
    }

    /* 削稿撤消 */
    public void postPostStoryCheckinUndo(HashMap<String, Object> request) {
        // null becomes an empty body map.
        if (request == null) {
            request = new HashMap<>();
        }
        // Undoes a check-in through REQ_POST_STORY_CHECKIN_UNDO. Success passes only the code,
        // under POST_STORY_CHECKIN_UNDO.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<PeopleBaseRes>() {
            @Override
            public void onFailure(HttpClientException e) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(e.getLocalizedMessage());
                errorInfo.setThrowable(e);
                Map<String,Object> userInfo=new HashMap<>();
                userInfo.put(Constant.KEY_FLAG,MANUSCRIPT_RATIFY.POST_STORY_CHECKIN_UNDO);
                errorInfo.setUserInfo(userInfo);
                if (delegate!=null){
                    delegate.launchDataError(errorInfo);
                }
            }

            @Override
            public PeopleBaseRes onProcess(String result) {
                return GsonBuilderUtil.create().fromJson(result, PeopleBaseRes.class);
            }

            @Override
            public void onSuccess(int statusCode, PeopleBaseRes PeopleBaseRes) {
                // The parameter is named PeopleBaseRes like its class, so PeopleBaseRes.getCode()
                // here is a call on the reply.
                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    if (PeopleBaseRes.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate!=null){
                            delegate.launchData(PeopleBaseRes.getCode(), MANUSCRIPT_RATIFY.POST_STORY_CHECKIN_UNDO,0);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(PeopleBaseRes.getCode());
                        errorInfo.setErrorMsg(PeopleBaseRes.getMessage());
                        Map<String,Object> userInfo=new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG,MANUSCRIPT_RATIFY.POST_STORY_CHECKIN_UNDO);
                        errorInfo.setUserInfo(userInfo);
                        if (delegate!=null){
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if(statusCode==KEY_CODE_BUSENESS_FLASE){
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(PeopleBaseRes.getMessage());
                    Map<String,Object> userInfo=new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG,MANUSCRIPT_RATIFY.POST_STORY_CHECKIN_UNDO);
                    errorInfo.setUserInfo(userInfo);
                    if (delegate!=null){
                        delegate.launchDataError(errorInfo);
                    }
                } else {
                    onFailure(new HttpClientException(PeopleBaseRes.getMsg()));
                }
            }
        }).post(UrlConstant.REQ_POST_STORY_CHECKIN_UNDO, CCPApplication
                .getInstance().getBdzhHeader(), request);
    }

	
	/**
	 * Posts a fetch request to REQ_POST_STORY_FETCH and passes the parsed data under
	 * POST_STORY_FETCH. Error texts come from getMsg, and a null map becomes an empty one.
	 */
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
							this.onFailure(new HttpClientException(model.getMsg()));
						}
					}
				}).post(UrlConstant.REQ_POST_STORY_FETCH, CCPApplication.getInstance().getBdzhHeader(), params);
	}
	/**
	 * 新建故事
	 */
	public void postStoryCreat(String libraryId, String docType, String histId) {
		// Creates an empty story with the getHttpClientLong client. The URL takes {libraryId} from
		// libraryId, {folderId} from docType and {storyType} from histId, all non-null. There is
		// no body: the null is cast to Map to pick the Map overload of postJson, because a bare
		// null would be ambiguous with the String overload.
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
							
							// Passes the created file's data under EDIT_FILE.CREATE_EMPTY_FILE.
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
		// The ids travel as entries of a raw HashMap posted to REQ_POST_STORY_CANCEL, not as URL
		// placeholders.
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
							
							// The whole BdzhModel goes out under CANCEL_CREATE_EMPTY_FILE; error
							// texts read getMsg.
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
		// objectId fills {objectId} of REQ_GET_WORK_HISTORIES_PROCESSER. The GET has no query map,
		// and the data goes out as GET_WORK_HISTORY_PROCESS.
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
		// storyId fills {storyId} of REQ_GET_BIG_STYLE_PROCESSES. Results are reported under
		// GET_BIG_STYLE_PROCESSES, with body failures and 403 reported directly.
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
		// null becomes an empty JSON body.
		if (params == null) {
			params = new HashMap<String, Object>();
		}
		// libraryId fills {libraryId} and histId fills {storyId}, and the map is the JSON body.
		// The caller's type is the flag in every report, so one save call can report as
		// POST_STRORY_SAVE, POST_STRORY_SAVE_RATIFY or any other constant.
		HttpClientFactory.getInstance()
		.getHttpClient(new HttpClientCallback<BdzhModel>() {
			
			@Override
			public void onFailure(HttpClientException e) {
				ErrorInfo error = new ErrorInfo();
				// Keeps a positive exception code and turns zero or a negative one into -1.
				// Example: 500 stays 500, while a message-only exception from the last branch
				// below ends as -1 if its code is not positive.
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
							
							// Only the code is handed over.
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
		// null becomes an empty JSON body.
		if (params == null) {
			params = new HashMap<String, Object>();
		}
		// histId fills {storyId} of REQ_POST_STORY_MODIFY. Results report under POST_STRORY_SAVE,
		// so the delegate sees a modify exactly as it sees a save made with that flag.
		HttpClientFactory.getInstance()
		.getHttpClient(new HttpClientCallback<BdzhModel>() {
			
			@Override
			public void onFailure(HttpClientException e) {
				ErrorInfo error = new ErrorInfo();
				error.setErrorCode(-1);
				error.setErrorMsg(e.getLocalizedMessage());
				error.setThrowable(e);
				Map userInfo = new HashMap();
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
	public void postCoverPhoto(Map<String,Object> param, String storyId){
		// 1.创建请求参数对象
		if (null == param) {
			// A null map is replaced, so the post always has a body map.
			param = new HashMap<String, Object>();
		}
		
		
		// 2.发送POST请求
		HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<MaterialBankPhotoEntityDto>() {
			
			// storyId fills the {libraryId} placeholder of REQ_UPDATE_COVER_PHOTO. The error
			// report is built only when a listener is set and uses the exception's code.
			@Override
			public void onFailure(HttpClientException e) {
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
							
							// Only the photo data goes out, under POST_COVER_PHOTO.
							delegate.launchData(model.getData(), MANUSCRIPT_RATIFY.POST_COVER_PHOTO, 0);
						}
					} else {
						ErrorInfo error = new ErrorInfo();
						error.setErrorCode(model.getCode());
						// Error texts in this callback come from getMsg.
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
					this.onFailure(new HttpClientException(model.getMsg()));
				}
			}
		}).post(UrlConstant.REQ_UPDATE_COVER_PHOTO.replace("{libraryId}", storyId), CCPApplication.getInstance().getBdzhHeader() , param);
		
		
		
	}

    /**
     * Posts the map to REQ_POST_STORY_EXTRACT_SUMMARY and passes the summary data under
     * POST_STORY_EXTRACT_SUMMARY. StoryLogic.this.delegate is the same field the other callbacks
     * read unqualified. Every failure goes through onFailure and keeps its code, with no separate
     * 403 branch.
     */
    public void postExtractSummary(HashMap<String, Object> paramsMap) {
        if (paramsMap == null) {
            paramsMap = new HashMap<>();
        }

        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<ExtractSummaryDto>() {

            @Override
            public void onFailure(HttpClientException exception) {
                if (StoryLogic.this.delegate != null) {
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(exception.getCode());
                    errorInfo.setErrorMsg(exception.getLocalizedMessage());
                    errorInfo.setThrowable(exception);
                    Map<String, Object> userMap = new HashMap<>();
                    userMap.put(Constant.KEY_FLAG, GET_DRAFT.POST_STORY_EXTRACT_SUMMARY);
                    errorInfo.setUserInfo(userMap);
                    StoryLogic.this.delegate.launchDataError(errorInfo);
                }
            }

            @Override
            public ExtractSummaryDto onProcess(String jsonString) {
                Gson gson = GsonBuilderUtil.create();
                return gson.fromJson(jsonString, ExtractSummaryDto.class);
            }

            @Override
            public void onSuccess(int statusCode, ExtractSummaryDto result) {
                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    if (result.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (StoryLogic.this.delegate != null) {
                            StoryLogic.this.delegate.launchData(result.getData(), GET_DRAFT.POST_STORY_EXTRACT_SUMMARY, 0);
                        }
                    } else {
                        this.onFailure(new HttpClientException(result.getCode(), result.getMessage()));
                    }
                } else {
                    this.onFailure(new HttpClientException(statusCode,  result.getMessage()));
                }
            }

        }).post(UrlConstant.REQ_POST_STORY_EXTRACT_SUMMARY, CCPApplication.getInstance().getBdzhHeader(), paramsMap);
    }

    /**
     * 提交关键字
     * @param paramsMap
     */
    public void postExtractKeywords(HashMap<String, Object> paramsMap){
        // null becomes an empty body map.
        if (paramsMap == null){
            paramsMap = new HashMap<>();

        }
        // Keyword extraction through REQ_POST_STORY_EXTRACT_KEYWORDS. Unlike the summary call,
        // body failures and 403 are reported directly with getMsg texts, and other statuses go
        // through onFailure.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<ExtractKeywordsDto>() {
        @Override
        public void onFailure(HttpClientException exception) {
            if (StoryLogic.this.delegate != null) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(exception.getCode());
                errorInfo.setErrorMsg(exception.getLocalizedMessage());
                errorInfo.setThrowable(exception);
                Map<String, Object> userMap = new HashMap<>();
                userMap.put(Constant.KEY_FLAG, GET_DRAFT.POST_STORY_EXTRACT_KEYWORDS);
                errorInfo.setUserInfo(userMap);
                StoryLogic.this.delegate.launchDataError(errorInfo);
            }
        }

        @Override
        public ExtractKeywordsDto onProcess(String jsonString) {
            Gson gson = GsonBuilderUtil.create();
            return gson.fromJson(jsonString, ExtractKeywordsDto.class);
        }

        @Override
        public void onSuccess(int statusCode, ExtractKeywordsDto result) {
            if (statusCode == Constant.KEY_CODE_SUCCESS) {
                if (result.getCode() == Constant.KEY_STATUS_SUCCESS) {
                    if (StoryLogic.this.delegate != null){
                        StoryLogic.this.delegate.launchData(result.getData(),GET_DRAFT.POST_STORY_EXTRACT_KEYWORDS,0);
                    }
                } else {
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(result.getCode());
                    errorInfo.setErrorMsg(result.getMsg());
                    Map<String, Object> userMap = new HashMap<>();
                    userMap.put(Constant.KEY_FLAG, GET_DRAFT.POST_STORY_EXTRACT_KEYWORDS);
                    errorInfo.setUserInfo(userMap);
                    if (StoryLogic.this.delegate != null){
                        StoryLogic.this.delegate.launchDataError(errorInfo);
                    }
                }
            } else  if (statusCode == KEY_CODE_BUSENESS_FLASE){
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(403);
                errorInfo.setErrorMsg(result.getMsg());
                Map<String, Object> userMap = new HashMap<>();
                userMap.put(Constant.KEY_FLAG, GET_DRAFT.POST_STORY_EXTRACT_KEYWORDS);
                errorInfo.setUserInfo(userMap);
                if (StoryLogic.this.delegate != null){
                    StoryLogic.this.delegate.launchDataError(errorInfo);
                }
            } else {
                this.onFailure(new HttpClientException(result.getMsg()));
            }
        }
    }).post(UrlConstant.REQ_POST_STORY_EXTRACT_KEYWORDS,CCPApplication.getInstance().getBdzhHeader(),paramsMap);
}

    /**
     *
     * @param libraryUUID  稿库UUID, 稿件对应的稿库UUID
     * @param storyUUID storyUUID
     */
    public void getRatifyCheckList(String libraryUUID ,String storyUUID){
        // Ratify channels for one story; libraryUUID and storyUUID fill REQ_GET_STORY_RATIFY. The
        // reply is logged, and the whole StoryRatifyCheckDto, not only its data, goes out under
        // GET_RATIFY_CHECK_CHANNEL.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<StoryRatifyCheckDto>() {
            @Override
            public void onFailure(HttpClientException exception) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(exception.getLocalizedMessage());
                errorInfo.setThrowable(exception);
                Map<String, Object> userMap = new HashMap<>();
                userMap.put(Constant.KEY_FLAG, GET_DRAFT.GET_RATIFY_CHECK_CHANNEL);
                errorInfo.setUserInfo(userMap);
                if (StoryLogic.this.delegate != null) {
                StoryLogic.this.delegate.launchDataError(errorInfo);
                }
            }

            @Override
            public StoryRatifyCheckDto onProcess(String jsonString) {
                Log.w(TAG,"onProcess: " + jsonString);
                Gson gson = GsonBuilderUtil.create();
                return gson.fromJson(jsonString, StoryRatifyCheckDto.class);
            }

            @Override
            public void onSuccess(int statusCode, StoryRatifyCheckDto result) {
                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    if (result.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (StoryLogic.this.delegate != null) {
                            StoryLogic.this.delegate.launchData(result,GET_DRAFT.GET_RATIFY_CHECK_CHANNEL,0);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(result.getCode());
                        errorInfo.setErrorMsg(result.getMessage());
                        Map<String, Object> userMap = new HashMap<>();
                        userMap.put(Constant.KEY_FLAG, GET_DRAFT.GET_RATIFY_CHECK_CHANNEL);
                        errorInfo.setUserInfo(userMap);
                        if (StoryLogic.this.delegate != null) {
                            StoryLogic.this.delegate.launchDataError(errorInfo);
                        }
                    }
                }  else  if (statusCode == KEY_CODE_BUSENESS_FLASE){
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(result.getMessage());
                    Map<String, Object> userMap = new HashMap<>();
                    userMap.put(Constant.KEY_FLAG, GET_DRAFT.GET_RATIFY_CHECK_CHANNEL);
                    errorInfo.setUserInfo(userMap);
                    if (StoryLogic.this.delegate != null) {
                        StoryLogic.this.delegate.launchDataError(errorInfo);
                    }
                } else {
                    this.onFailure(new HttpClientException(result.getMessage()));
                }
            }
        }).get(UrlConstant.REQ_GET_STORY_RATIFY.replace("{libraryId}",libraryUUID).replace("{storyId}",storyUUID), CCPApplication.getInstance().getBdzhHeader());
    }

    /**
     * 提交业务 检查
     *
     * @param paramsMap          not sent; the request body is always an empty map
     * @param libraryUUID        稿库UUID, 稿件对应的稿库UUID
     * @param storyUUID          稿件UUID, 操作对应的稿件UUID
     * @param versionMode        mode
     * @param targetGroupId      目标组UUID, 操作目标组
     * @param targetUserUUID     目标用户UUID, 操作目标用户
     * @param comment            not sent; the comment is always empty
     */
    public void getSubmitCheckInfo(HashMap<String, Object> paramsMap,
                                   String libraryUUID,
                                   String storyUUID,
                                   String versionMode,
                                   String targetGroupId,
                                   String targetUserUUID,
                                   String comment) {
        HashMap<String, Object> requestMap = new HashMap<>();
        // A null target user becomes an empty segment, because String.replace throws on a null
        // replacement. Example: a null targetUserUUID leaves {targetUuid} replaced by nothing. The
        // other ids get no such default and must be non-null.
        if (null == targetUserUUID) {
            targetUserUUID = "";
        }
        // The reply is logged, then the whole BusinessSubmitCheckDto goes out under
        // GET_SUBMIT_CHECK.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BusinessSubmitCheckDto>() {
            @Override
            public void onFailure(HttpClientException exception) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(exception.getLocalizedMessage());
                errorInfo.setThrowable(exception);
                Map<String, Object> userMap = new HashMap<>();
                userMap.put(Constant.KEY_FLAG, MANUSCRIPT_GROUP.GET_SUBMIT_CHECK);
                errorInfo.setUserInfo(userMap);
                if (StoryLogic.this.delegate != null) {
                    StoryLogic.this.delegate.launchDataError(errorInfo);
                }
            }

            @Override
            public BusinessSubmitCheckDto onProcess(String jsonString) {
                Log.w(TAG, "onProcess: " + jsonString);
                Gson gson = GsonBuilderUtil.create();
                return gson.fromJson(jsonString, BusinessSubmitCheckDto.class);

            }

            @Override
            public void onSuccess(int statusCode, BusinessSubmitCheckDto result) {
                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    if (result.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (StoryLogic.this.delegate != null) {
                            StoryLogic.this.delegate.launchData(result, MANUSCRIPT_GROUP.GET_SUBMIT_CHECK, 0);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(result.getCode());
                        errorInfo.setErrorMsg(result.getMessage());
                        Map<String, Object> userMap = new HashMap<>();
                        userMap.put(Constant.KEY_FLAG, MANUSCRIPT_GROUP.GET_SUBMIT_CHECK);
                        errorInfo.setUserInfo(userMap);
                        if (StoryLogic.this.delegate != null) {
                            StoryLogic.this.delegate.launchDataError(errorInfo);
                        }
                    }
                }  else  if (statusCode == KEY_CODE_BUSENESS_FLASE){
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(result.getMessage());
                    Map<String, Object> userMap = new HashMap<>();
                    userMap.put(Constant.KEY_FLAG, MANUSCRIPT_GROUP.GET_SUBMIT_CHECK);
                    errorInfo.setUserInfo(userMap);
                    if (StoryLogic.this.delegate != null) {
                        StoryLogic.this.delegate.launchDataError(errorInfo);
                    }
                } else {
                    this.onFailure(new HttpClientException(result.getMessage()));
                }
            }

        }).post(UrlConstant.REQ_POST_STORY_SUBMIT_CHECK.replace("{libraryId}", libraryUUID).
                        replace("{storyId}", storyUUID).
                        replace("{mode}", versionMode).
                        replace("{targetGroup}", targetGroupId).
                        replace("{targetUuid}", targetUserUUID)
                        //comment操作意见内容, 为确保信息完整性请填写指定类型的空值
                        .replace("{comment}",""),
                CCPApplication.getInstance().getBdzhHeader(),
                requestMap);

    }

    /**
     * Users of one group, with groupId filling {groupId} of REQ_GET_USER_LIST_WEIXIN. The whole
     * WeiXinUserProcessesDto goes out under WEIXIN_PREVIEW.GET_DATA, with body failures and 403
     * reported directly.
     */
    public void getWeiXinUserListByGroupId(String groupId) {
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<WeiXinUserProcessesDto>() {
            @Override
            public void onFailure(HttpClientException exception) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(exception.getLocalizedMessage());
                errorInfo.setThrowable(exception);
                Map<String, Object> userMap = new HashMap<>();
                userMap.put(Constant.KEY_FLAG, WEIXIN_PREVIEW.GET_DATA);
                errorInfo.setUserInfo(userMap);
                if (StoryLogic.this.delegate != null) {
                    StoryLogic.this.delegate.launchDataError(errorInfo);
                }
            }

            @Override
            public WeiXinUserProcessesDto onProcess(String jsonString) {
                Gson gson = GsonBuilderUtil.create();
                return gson.fromJson(jsonString, WeiXinUserProcessesDto.class);
            }

            @Override
            public void onSuccess(int statusCode, WeiXinUserProcessesDto result) {
                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    if (result.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (StoryLogic.this.delegate != null) {
                            StoryLogic.this.delegate.launchData(result, WEIXIN_PREVIEW.GET_DATA, 0);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(result.getCode());
                        errorInfo.setErrorMsg(result.getMessage());
                        Map<String, Object> userMap = new HashMap<>();
                        userMap.put(Constant.KEY_FLAG, WEIXIN_PREVIEW.GET_DATA);
                        errorInfo.setUserInfo(userMap);
                        if (StoryLogic.this.delegate != null) {
                            StoryLogic.this.delegate.launchDataError(errorInfo);
                        }
                    }
                }  else  if (statusCode == KEY_CODE_BUSENESS_FLASE){
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(result.getMessage());
                    Map<String, Object> userMap = new HashMap<>();
                    userMap.put(Constant.KEY_FLAG, WEIXIN_PREVIEW.GET_DATA);
                    errorInfo.setUserInfo(userMap);
                    if (StoryLogic.this.delegate != null) {
                        StoryLogic.this.delegate.launchDataError(errorInfo);
                    }
                } else {
                    this.onFailure(new HttpClientException(result.getMessage()));
                }
            }

        }).get(UrlConstant.REQ_GET_USER_LIST_WEIXIN.replace("{groupId}", groupId), CCPApplication.getInstance().getBdzhHeader());
    }

    /**
     * Posts context as the raw JSON body to REQ_POST_WEBCHAT_PREVIEW, with libraryUUID and
     * storyUUID filled in. A null context becomes an empty string first, so the String overload of
     * postJson always gets a value.
     */
    public void postWeixinPreviewInfo(HashMap<String, Object> paramsMap,
                                      String libraryUUID,
                                      String storyUUID,
                                      String context) {
        if (null == context) {
            context = "";
        }
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BusinessWeiXinPreviewDto>() {
            @Override
            public void onFailure(HttpClientException exception) {
                // Failures are also sent to Bugly's CrashReport as caught exceptions before the
                // delegate hears of them. No other callback here does this.
                CrashReport.postCatchedException(exception);
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(exception.getLocalizedMessage());
                errorInfo.setThrowable(exception);
                Map<String, Object> userMap = new HashMap<>();
                userMap.put(Constant.KEY_FLAG, WEIXIN_PREVIEW.DO_PROCESS);
                errorInfo.setUserInfo(userMap);
                if (StoryLogic.this.delegate != null) {
                    StoryLogic.this.delegate.launchDataError(errorInfo);
                }
            }

            @Override
            public BusinessWeiXinPreviewDto onProcess(String jsonString) {
                Log.w(TAG, "onProcess: " + jsonString);
                Gson gson = GsonBuilderUtil.create();
                return gson.fromJson(jsonString, BusinessWeiXinPreviewDto.class);
            }

            @Override
            public void onSuccess(int statusCode, BusinessWeiXinPreviewDto result) {
                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    if (result.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (StoryLogic.this.delegate != null) {
                            StoryLogic.this.delegate.launchData(result, WEIXIN_PREVIEW.DO_PROCESS, 0);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(result.getCode());
                        errorInfo.setErrorMsg(result.getMessage());
                        Map<String, Object> userMap = new HashMap<>();
                        userMap.put(Constant.KEY_FLAG, WEIXIN_PREVIEW.DO_PROCESS);
                        errorInfo.setUserInfo(userMap);
                        if (StoryLogic.this.delegate != null) {
                            StoryLogic.this.delegate.launchDataError(errorInfo);
                        }
                    }
                }  else  if (statusCode == KEY_CODE_BUSENESS_FLASE){
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(result.getMessage());
                    Map<String, Object> userMap = new HashMap<>();
                    userMap.put(Constant.KEY_FLAG, WEIXIN_PREVIEW.DO_PROCESS);
                    errorInfo.setUserInfo(userMap);
                    if (StoryLogic.this.delegate != null) {
                        StoryLogic.this.delegate.launchDataError(errorInfo);
                    }
                } else {
                    this.onFailure(new HttpClientException(result.getMessage()));
                }
            }

        }).postJson(UrlConstant.REQ_POST_WEBCHAT_PREVIEW.replace("{libraryId}", libraryUUID).replace("{storyId}", storyUUID),
                CCPApplication.getInstance().getBdzhHeader(),
                null != context ? context : "");
    }

    /**
     * paramsMap goes to REQ_POST_STORY_DISABLE as given, with no null default. The whole BdzhModel
     * comes back under POST_STORY_DISABLE, and every failure passes through onFailure with its
     * code.
     */
    public void postStoryDisable(Map<String, Object> paramsMap) {
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BdzhModel>() {
            @Override
            public void onFailure(HttpClientException exception) {
                if (StoryLogic.this.delegate != null) {
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(exception.getCode());
                    errorInfo.setErrorMsg(exception.getLocalizedMessage());
                    errorInfo.setThrowable(exception);
                    Map<String, Object> userMap = new HashMap<>();
                    userMap.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_STORY_DISABLE);
                    errorInfo.setUserInfo(userMap);
                    StoryLogic.this.delegate.launchDataError(errorInfo);
                }
            }

            @Override
            public BdzhModel onProcess(String jsonString) {
                Gson gson = GsonBuilderUtil.create();
                return gson.fromJson(jsonString, BdzhModel.class);
            }

            @Override
            public void onSuccess(int statusCode, BdzhModel result) {
                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    if (result.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (StoryLogic.this.delegate != null) {
                            StoryLogic.this.delegate.launchData(result, MANUSCRIPT_RATIFY.POST_STORY_DISABLE, 0);
                        }
                    } else {
                        this.onFailure(new HttpClientException(result.getCode(), result.getMessage()));
                    }
                } else {
                    this.onFailure(new HttpClientException(statusCode,  result.getMessage()));
                }
            }

        }).post(UrlConstant.REQ_POST_STORY_DISABLE, CCPApplication.getInstance().getBdzhHeader(), paramsMap);
    }

    /**
     * Mirror of postStoryDisable, sent to REQ_POST_STORY_DISABLE_UNDO and reported under
     * POST_STORY_DISABLE_UNDO.
     */
    public void postStoryDisableUndo(Map<String, Object> paramsMap) {
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BdzhModel>() {
            @Override
            public void onFailure(HttpClientException exception) {
                if (StoryLogic.this.delegate != null) {
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(exception.getCode());
                    errorInfo.setErrorMsg(exception.getLocalizedMessage());
                    errorInfo.setThrowable(exception);
                    Map<String, Object> userMap = new HashMap<>();
                    userMap.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_STORY_DISABLE_UNDO);
                    errorInfo.setUserInfo(userMap);
                    StoryLogic.this.delegate.launchDataError(errorInfo);
                }
            }

            @Override
            public BdzhModel onProcess(String jsonString) {
                Gson gson = GsonBuilderUtil.create();
                return gson.fromJson(jsonString, BdzhModel.class);
            }

            @Override
            public void onSuccess(int statusCode, BdzhModel result) {
                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    if (result.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (StoryLogic.this.delegate != null) {
                            StoryLogic.this.delegate.launchData(result, MANUSCRIPT_RATIFY.POST_STORY_DISABLE_UNDO, 0);
                        }
                    } else {
                        this.onFailure(new HttpClientException(result.getCode(), result.getMessage()));
                    }
                } else {
                    this.onFailure(new HttpClientException(statusCode,  result.getMessage()));
                }
            }

        }).post(UrlConstant.REQ_POST_STORY_DISABLE_UNDO, CCPApplication.getInstance().getBdzhHeader(), paramsMap);
    }

    /**
     * Preview channel types for the channel id, which fills {channel}; the query always carries
     * scope=write. The data goes out as GET_PUBLISH_CHANNEL_PREVIEW_TYPE, and every failure keeps
     * its code through onFailure.
     */
    public void getNextPreviewChannelType(String id) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("scope", "write");
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<PublicPreviewDto>() {
            @Override
            public void onFailure(HttpClientException exception) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(exception.getCode());
                errorInfo.setErrorMsg(exception.getLocalizedMessage());
                errorInfo.setThrowable(exception);
                Map<String, Object> userMap = new HashMap<>();
                userMap.put(Constant.KEY_FLAG, GET_DRAFT.GET_PUBLISH_CHANNEL_PREVIEW_TYPE);
                errorInfo.setUserInfo(userMap);
                if (StoryLogic.this.delegate != null) {
                    StoryLogic.this.delegate.launchDataError(errorInfo);
                }
            }

            @Override
            public PublicPreviewDto onProcess(String jsonString) {
                Gson gson = GsonBuilderUtil.create();
                return gson.fromJson(jsonString, PublicPreviewDto.class);
            }

            @Override
            public void onSuccess(int statusCode, PublicPreviewDto result) {
                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    if (result.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (StoryLogic.this.delegate != null) {
                            StoryLogic.this.delegate.launchData(result.getData(), GET_DRAFT.GET_PUBLISH_CHANNEL_PREVIEW_TYPE, 0);
                        }
                    } else {
                        this.onFailure(new HttpClientException(result.getCode(), result.getMessage()));
                    }
                } else {
                    this.onFailure(new HttpClientException(statusCode,  result.getMessage()));
                }
            }

        }).get(UrlConstant.REQ_GET_STORY_CHANNEL_PREVIEW.replace("{channel}", id), CCPApplication.getInstance().getBdzhHeader(), paramsMap);
    }

	/**
	 * 获取稿件预览目录栏目列表
	 */
	public void getPreviewColumn(String uuid) {
		// Fixed query sent with each call: scope=write and view=tree.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("scope", "write");
		map.put("view", "tree");
		// uuid fills {uuid} of REQ_GET_STORY_COLUMN_PREVIEW, and the data goes out as
		// GET_PUBLISH_COLUMN_PREVIEW_TYPE.
		HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<StoryPreviewColumnDto>() {
			@Override
			public void onFailure(HttpClientException exception) {
				ErrorInfo info = new ErrorInfo();
				info.setErrorCode(exception.getCode());
				info.setErrorMsg(exception.getLocalizedMessage());
				info.setThrowable(exception);
				// A new local map for the error flags. It shadows the query map of the enclosing
				// method, which is left untouched.
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put(Constant.KEY_FLAG, GET_DRAFT.GET_PUBLISH_COLUMN_PREVIEW_TYPE);
				info.setUserInfo(map);
				if (delegate != null) {
					delegate.launchDataError(info);
				}
			}

			@Override
			public StoryPreviewColumnDto onProcess(String json) {
				Gson gson = GsonBuilderUtil.create();
				return gson.fromJson(json, StoryPreviewColumnDto.class);
			}

			@Override
			public void onSuccess(int statusCode, StoryPreviewColumnDto resultObject) {
				if (statusCode == Constant.KEY_CODE_SUCCESS) {
					if (resultObject.getCode() == Constant.KEY_STATUS_SUCCESS) {
						if (delegate != null) {
							delegate.launchData(resultObject.getData(), GET_DRAFT.GET_PUBLISH_COLUMN_PREVIEW_TYPE, 0);
						}
					} else {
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
		// Preview channel codes from REQ_GET_STORY_COLUMN_PREVIEW_CODELIST with an empty query.
		// The reply is parsed as CodeListDto like getCodeLists(), but it is not cached and reports
		// under GET_STORY_COLUMN_PREVIEW_CODELIST, not GET_CODE_LIST.
		HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<CodeListDto>() {
			@Override
			public void onFailure(HttpClientException exception) {
				ErrorInfo info = new ErrorInfo();
				info.setErrorCode(exception.getCode());
				info.setErrorMsg(exception.getLocalizedMessage());
				info.setThrowable(exception);
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put(Constant.KEY_FLAG, GET_DRAFT.GET_STORY_COLUMN_PREVIEW_CODELIST);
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
		// Same scope=write and view=tree query as getPreviewColumn.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("scope", "write");
		map.put("view", "tree");
		// templateUuid fills {uuid} and channelId fills {channelId}. The data goes out as
		// GET_STORY_PREVIEW_TEMPLATE_FILES, and failures keep their codes.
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
		// null becomes an empty JSON body.
		if (map == null) {
			map = new HashMap<String, Object>();
		}
		// slug fills {libraryId} and uuid fills {storyId} of REQ_POST_STORY_PREVIEW_CHECK, and the
		// map is posted as JSON under POST_STORY_PREVIEW_CHECK. Inside the callback the local map
		// variables shadow the parameter and do not change it.
		HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<CheckMediaSourceIsPublishedDto>() {

			@Override
			public void onFailure(HttpClientException exception) {
				ErrorInfo info = new ErrorInfo();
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
					// Other statuses end as code -1.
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
		// null becomes an empty JSON body.
		if (map == null) {
			map = new HashMap<String, Object>();
		}
		// Intranet preview address: slug and uuid fill {libraryId} and {storyId}. The data goes
		// out as POST_STORY_PREVIEW_INTRANET; body failures and 403 are reported directly, and
		// other statuses end as -1.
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
		// Internet preview address. body is posted as a ready-made JSON string, storyId and
		// channelId fill their placeholders, and the data returns under
		// POST_STORY_PREVIEW_INTERNET.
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
		// Logs the final URL at error level under the tag crazyUrl; the next line rebuilds the
		// same URL for the request.
		Log.e("crazyUrl", UrlConstant.REQ_POST_STORY_PREVIEW_INTERNET.replace("{storyId}", storyId).replace("{channelId}", channelId));
		httpClient.postJson(UrlConstant.REQ_POST_STORY_PREVIEW_INTERNET.replace("{storyId}", storyId).replace("{channelId}", channelId), CCPApplication.getInstance().getBdzhHeader(), body);
	}
}
