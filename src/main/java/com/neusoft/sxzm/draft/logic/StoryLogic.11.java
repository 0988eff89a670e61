package com.neusoft.sxzm.draft.logic;

import android.util.Log;
import com.google.gson.Gson;
import com.neusoft.business.UrlConstant;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.http.HttpClientCallback;
import com.neusoft.http.HttpClientException;
import com.neusoft.http.HttpClientFactory;
import com.neusoft.http.model.BdzhModel;
import com.neusoft.im.CCPApplication;
import com.neusoft.pengyouquan.utils.GsonBuilderUtil;
import com.neusoft.sxzm.draft.dto.BusinessSubmitCheckDto;
import com.neusoft.sxzm.draft.dto.BusinessWeiXinPreviewDto;
import com.neusoft.sxzm.draft.dto.ExtractKeywordsDto;
import com.neusoft.sxzm.draft.dto.ExtractSummaryDto;
import com.neusoft.sxzm.draft.dto.PublicPreviewDto;
import com.neusoft.sxzm.draft.dto.StoryRatifyCheckDto;
import com.neusoft.sxzm.draft.dto.WeiXinUserProcessesDto;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.Map;

/**
 * 初稿页面Logic
 */
public class StoryLogic {
    /**
     * Log tag is the fully qualified class name, so raw response bodies logged in onProcess can be
     * filtered by this class.
     */
    private String TAG = StoryLogic.class.getName();
    /**
     * Listener for every request in this class. Each callback checks it for null, so while it is
     * unset, results and errors are dropped without notice.
     */
    private IListLaunch delegate;
    /**
     * An HTTP 403 is treated as a business error. The server's own message goes to the listener
     * with code 403, instead of the generic failure path.
     */
    private int KEY_CODE_BUSENESS_FLASE = 403;//业务出错

    /**
     * Flags that tag WeChat preview results: GET_DATA for the user list by group, DO_PROCESS for
     * the preview submission.
     */
    public enum WEIXIN_PREVIEW {
        GET_DATA,
        DO_PROCESS
    }

    /**
     * Flags for manuscript group operations. In this class only GET_SUBMIT_CHECK is used, as the
     * flag of getSubmitCheckInfo.
     */
    public enum MANUSCRIPT_GROUP {
        GET_DELIVER_GROUP_LIST,
        GET_MANUSCRIPT_DATABASE_LIST,
        GET_MANUSCRIIPT_DATABASE_USER_DATA,
        GET_DELIVER_USER_LIST,
        GET_DELIVER_USER_LIST_GQ,
        GET_SELECT_HISTORY,
        GET_SELECT_HISTORY_ZHIYUAN,
        GET_SUBMIT_CHECK,
        GET_MANUSCRIPT_GROUP_LIST,
        GET_DELIVER_GROUP_USER_LIST
    }

    /**
     * Posts the draft to the summary extraction endpoint. On success the listener gets
     * result.getData(), not the whole DTO, tagged GET_DRAFT.POST_STORY_EXTRACT_SUMMARY.
     */
    public void postExtractSummary(HashMap<String, Object> paramsMap) {
        // A null map becomes an empty one, so the post always has a body map.
        if (paramsMap == null) {
            paramsMap = new HashMap<>();
        }

        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<ExtractSummaryDto>() {

            @Override
            public void onFailure(HttpClientException exception) {
                // Every failure of this request ends here, including business errors rerouted from
                // onSuccess. The error code is taken from the exception, so a server business code
                // survives.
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
                ExtractSummaryDto dto = gson.fromJson(jsonString, ExtractSummaryDto.class);
                return dto;
            }

            @Override
            public void onSuccess(int statusCode, ExtractSummaryDto result) {
                // Two levels must succeed: the HTTP status must be KEY_CODE_SUCCESS and the body
                // code must be KEY_STATUS_SUCCESS.
                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    if (result.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (StoryLogic.this.delegate != null) {
                            StoryLogic.this.delegate.launchData(result.getData(), GET_DRAFT.POST_STORY_EXTRACT_SUMMARY, 0);
                        }
                    } else {
                        // A business failure is wrapped with the server's code and message, so the
                        // listener sees that code, not -1.
                        this.onFailure(new HttpClientException(result.getCode(), result.getMessage()));
                    }
                } else {
                    // Any other HTTP status, including 403, also goes through onFailure, carrying
                    // the status code. This request has no separate 403 branch.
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
        // Posts the draft to the keyword extraction endpoint. A null map is replaced by an empty
        // one, as in postExtractSummary.
        if (paramsMap == null){
            paramsMap = new HashMap<>();

        }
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
            ExtractKeywordsDto dto = gson.fromJson(jsonString, ExtractKeywordsDto.class);
            return dto;
        }

        @Override
        public void onSuccess(int statusCode, ExtractKeywordsDto result) {
            if (statusCode == Constant.KEY_CODE_SUCCESS) {
                if (result.getCode() == Constant.KEY_STATUS_SUCCESS) {
                    if (StoryLogic.this.delegate != null){
                        // Only the data part of the response is delivered.
                        StoryLogic.this.delegate.launchData(result.getData(),GET_DRAFT.POST_STORY_EXTRACT_KEYWORDS,0);
                    }
                } else {
                    // A business error is built here directly, not through onFailure, so the
                    // ErrorInfo carries no throwable.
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
                // For HTTP 403 the parsed body is still read for its message, and the code is
                // fixed at 403.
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
                // Any other status is passed with only a message, so the listener gets whatever
                // code that exception constructor gives.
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
        // Fetches the ratify check data for one story. libraryUUID and storyUUID fill the
        // {libraryId} and {storyId} placeholders. String.replace throws on a null replacement, so
        // both must be non-null.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<StoryRatifyCheckDto>() {
            @Override
            public void onFailure(HttpClientException exception) {
                ErrorInfo errorInfo = new ErrorInfo();
                // Transport failures of this request always report code -1, whatever the exception
                // carried.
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
                // The raw response body is written to the log at warn level before parsing.
                Log.w(TAG,"onProcess: " + jsonString);
                Gson gson = GsonBuilderUtil.create();
                StoryRatifyCheckDto dto = gson.fromJson(jsonString, StoryRatifyCheckDto.class);
                return dto;
            }

            @Override
            public void onSuccess(int statusCode, StoryRatifyCheckDto result) {
                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    if (result.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (StoryLogic.this.delegate != null) {
                            // The whole DTO is delivered, not just its data, tagged
                            // GET_DRAFT.GET_RATIFY_CHECK_CHANNEL.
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
        // The request body is always this empty map. The paramsMap argument and the comment
        // argument are not sent; all values travel in the URL.
        HashMap<String, Object> requestMap = new HashMap<>();
        // A missing target user becomes an empty path value, because String.replace would throw on
        // null. The other ids get no such guard and must be non-null.
        if (null == targetUserUUID) {
            targetUserUUID = "";
        }
        // Results and errors are tagged MANUSCRIPT_GROUP.GET_SUBMIT_CHECK, so the listener tells
        // this request apart from GET_DRAFT requests.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BusinessSubmitCheckDto>() {
            @Override
            public void onFailure(HttpClientException exception) {
                ErrorInfo errorInfo = new ErrorInfo();
                // Transport failures always report -1 here.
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
                BusinessSubmitCheckDto dto = gson.fromJson(jsonString, BusinessSubmitCheckDto.class);
                return dto;

            }

            @Override
            public void onSuccess(int statusCode, BusinessSubmitCheckDto result) {
                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    if (result.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (StoryLogic.this.delegate != null) {
                            // The full BusinessSubmitCheckDto is passed on.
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
                    // Same 403 handling as the other requests: fixed code 403 with the server's
                    // message and no throwable.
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
                    // This path ends in onFailure, so the code reported is -1.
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
     * Loads the WeChat users of one group. groupId fills {groupId} and must be non-null. The full
     * DTO arrives under WEIXIN_PREVIEW.GET_DATA, and every error of this request uses the same
     * flag.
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
                WeiXinUserProcessesDto dto = gson.fromJson(jsonString, WeiXinUserProcessesDto.class);
                return dto;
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
     * Sends preview content for one story as a raw JSON body via postJson. paramsMap is not used,
     * and libraryUUID and storyUUID must be non-null for the URL replacements.
     */
    public void postWeixinPreviewInfo(HashMap<String, Object> paramsMap,
                                      String libraryUUID,
                                      String storyUUID,
                                      String context) {
        // A null context is sent as an empty body. After this guard the ternary in the call always
        // passes context itself.
        if (null == context) {
            context = "";
        }
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BusinessWeiXinPreviewDto>() {
            @Override
            public void onFailure(HttpClientException exception) {
                // Only failures routed through onFailure are reported to Bugly. Business errors
                // and 403 responses handled in onSuccess are not.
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
                BusinessWeiXinPreviewDto dto = gson.fromJson(jsonString, BusinessWeiXinPreviewDto.class);
                return dto;
            }

            @Override
            public void onSuccess(int statusCode, BusinessWeiXinPreviewDto result) {
                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    if (result.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (StoryLogic.this.delegate != null) {
                            // The full BusinessWeiXinPreviewDto is delivered under
                            // WEIXIN_PREVIEW.DO_PROCESS.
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
                    // This 403 branch builds its own ErrorInfo, so it skips the crash report in
                    // onFailure.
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
     * Posts the disable request with the caller's map as given. Results and errors use the
     * MANUSCRIPT_RATIFY.POST_STORY_DISABLE flag, and the whole BdzhModel goes to the listener.
     */
    public void postStoryDisable(HashMap<String, Object> paramsMap) {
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
                BdzhModel dto = gson.fromJson(jsonString, BdzhModel.class);
                return dto;
            }

            @Override
            public void onSuccess(int statusCode, BdzhModel result) {
                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    if (result.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (StoryLogic.this.delegate != null) {
                            StoryLogic.this.delegate.launchData(result, MANUSCRIPT_RATIFY.POST_STORY_DISABLE, 0);
                        }
                    } else {
                        // Business failures keep the server's code and message by passing through
                        // onFailure.
                        this.onFailure(new HttpClientException(result.getCode(), result.getMessage()));
                    }
                } else {
                    // Non-success HTTP statuses, 403 included, are reported with the HTTP status
                    // as the code.
                    this.onFailure(new HttpClientException(statusCode,  result.getMessage()));
                }
            }

        }).post(UrlConstant.REQ_POST_STORY_DISABLE, CCPApplication.getInstance().getBdzhHeader(), paramsMap);
    }

    /**
     * Undoes a disable. It has the same flow as postStoryDisable, tagged
     * MANUSCRIPT_RATIFY.POST_STORY_DISABLE_UNDO.
     */
    public void postStoryDisableUndo(HashMap<String, Object> paramsMap) {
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
                BdzhModel dto = gson.fromJson(jsonString, BdzhModel.class);
                return dto;
            }

            @Override
            public void onSuccess(int statusCode, BdzhModel result) {
                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    if (result.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (StoryLogic.this.delegate != null) {
                            StoryLogic.this.delegate.launchData(result, MANUSCRIPT_RATIFY.POST_STORY_DISABLE_UNDO, 0);
                        }
                    } else {
                        // The business code is carried into the error, as in postStoryDisable.
                        this.onFailure(new HttpClientException(result.getCode(), result.getMessage()));
                    }
                } else {
                    this.onFailure(new HttpClientException(statusCode,  result.getMessage()));
                }
            }

        }).post(UrlConstant.REQ_POST_STORY_DISABLE_UNDO, CCPApplication.getInstance().getBdzhHeader(), paramsMap);
    }

    /**
     * Requests the preview channel data for one channel id, which fills {channel} and must be
     * non-null. Only result.getData() reaches the listener.
     */
    public void getNextPreviewChannelType(String id) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        // Sent as a query parameter with the GET. This request asks for the write scope.
        paramsMap.put("scope", "write");
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<PublicPreviewDto>() {
            @Override
            public void onFailure(HttpClientException exception) {
                ErrorInfo errorInfo = new ErrorInfo();
                // Unlike the ratify and WeChat requests, this one keeps the exception's own code
                // instead of -1.
                errorInfo.setErrorCode(exception.getCode());
                errorInfo.setErrorMsg(exception.getLocalizedMessage());
                errorInfo.setThrowable(exception);
                Map<String, Object> userMap = new HashMap<>();
                userMap.put(Constant.KEY_FLAG, GET_DRAFT.GET_PUBLISH_CHANNEL_TYPE);
                errorInfo.setUserInfo(userMap);
                if (StoryLogic.this.delegate != null) {
                    StoryLogic.this.delegate.launchDataError(errorInfo);
                }
            }

            @Override
            public PublicPreviewDto onProcess(String jsonString) {
                Gson gson = GsonBuilderUtil.create();
                PublicPreviewDto dto = gson.fromJson(jsonString, PublicPreviewDto.class);
                return dto;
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
                    // HTTP 403 is not handled separately here. It arrives as an ordinary failure
                    // with status 403 as the code.
                    this.onFailure(new HttpClientException(statusCode,  result.getMessage()));
                }
            }

        }).get(UrlConstant.REQ_GET_STORY_CHANNEL_PREVIEW.replace("{channel}", id), CCPApplication.getInstance().getBdzhHeader(), paramsMap);
    }

}
