package com.neusoft.sxzm.draft.logic;

import com.google.gson.Gson;
import com.neusoft.audioview.utils.TextUtils;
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
import com.neusoft.sxzm.draft.dto.CheckMediaSourceIsPublishedDto;
import com.neusoft.sxzm.draft.dto.RetractListDto;
import com.neusoft.sxzm.draft.obj.StoryRetractResBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Issues story requests (ratify check, retract, copy, link, publish status, block sort) and
 * reports each outcome to one delegate. Every success and error carries a KEY_FLAG value naming
 * the request, because the same delegate receives the answers to all of them.
 */
public class StoryLogic {

    /**
     * May be null. Every callback checks it before reporting, so with no delegate set, results and
     * errors are dropped silently.
     */
    private IListLaunch delegate;
    /**
     * The server signals a business-level refusal with HTTP 403. That status still carries a
     * parsed body, so every callback reports that body's message with error code 403 rather than
     * treating it as a transport failure.
     */
    private int KEY_CODE_BUSENESS_FLASE = 403;

    /**
     * 稿件签发校验
     */
    public void postStoryRatifyCheck(HashMap<String, Object> param, String libraryId, String storyId) {

        // A null body is replaced with an empty map, so postJson always receives a map.
        if (param == null) {
            param = new HashMap<String, Object>();
        }

        // String.replace substitutes every literal occurrence of each placeholder. A null
        // libraryId or storyId throws a NullPointerException here, before any request is made.
        String url = UrlConstant.REQ_POST_STORY_RATIFY_CHECK.replace("{libraryId}", libraryId).replace("{storyId}", storyId);

        // The callback parses the raw body in onProcess, and onSuccess receives the parsed object
        // together with the HTTP status. onFailure handles transport errors and is also reused for
        // unexpected statuses.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<CheckMediaSourceIsPublishedDto>() {

            @Override
            public void onFailure(HttpClientException ex) {
                // Transport failures use error code -1. This keeps them apart from codes returned
                // by the server, which are copied into ErrorInfo unchanged.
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
                // Malformed JSON makes Gson throw here rather than return a model.
                CheckMediaSourceIsPublishedDto dto = gson.fromJson(result, CheckMediaSourceIsPublishedDto.class);
                return dto;
            }

            @Override
            public void onSuccess(int statusCode, CheckMediaSourceIsPublishedDto dto) {
                // Three outcomes are kept apart in this order: HTTP success, then the business
                // code inside the body; HTTP 403 as a refusal; anything else as a failure. Only
                // HTTP success together with KEY_STATUS_SUCCESS delivers data.
                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    if (dto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // Only the data part of the response reaches the delegate, tagged as a
                            // ratify-check result.
                            delegate.launchData(dto.getData(), GET_DRAFT.POST_STORY_RATIFY_CHECK, 0);
                        }
                    } else {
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

                    // The error code is fixed at 403 here, so the delegate can tell a refusal from
                    // a business error code returned with a successful HTTP status.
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
                    // Any status other than KEY_CODE_SUCCESS or 403 is wrapped in an exception and
                    // passed through onFailure. The delegate then sees it with error code -1 and
                    // the same flag as a network failure, and the server message becomes the error
                    // text.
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

        // This is a GET, so no body is sent. Both ids travel only in the URL.
        String url = UrlConstant.REQ_GET_STORY_RETRACT_CHECK.replace("{libraryId}", libraryId).replace("{storyId}", storyId);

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
                RetractListDto dto = gson.fromJson(result, RetractListDto.class);
                return dto;
            }

            @Override
            public void onSuccess(int statusCode, RetractListDto dto) {
                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    if (dto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // The retract list is tagged under MANUSCRIPT_RATIFY, not GET_DRAFT. A
                            // delegate must match that flag family to recognise it.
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

        // The retract body is a ready-made JSON string passed straight to postJson. Only the
        // {libraryId} placeholder is filled, and it is filled with channelId.
        String url = UrlConstant.REQ_POST_STORY_RETRACT.replace("{libraryId}", channelId);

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
                StoryRetractResBean dto = gson.fromJson(result, StoryRetractResBean.class);
                return dto;
            }

            @Override
            public void onSuccess(int statusCode, StoryRetractResBean dto) {
                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    if (dto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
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

        // The channelId argument fills the {libraryId} placeholder.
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
                BdzhModel dto = gson.fromJson(result, BdzhModel.class);
                return dto;
            }

            @Override
            public void onSuccess(int statusCode, BdzhModel dto) {
                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    if (dto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // The delegate receives the business code, not a payload. A copy
                            // request reports only that it succeeded.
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

        // The channelId argument fills the {libraryId} placeholder, as in postStoryCopy.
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
                BdzhModel dto = gson.fromJson(result, BdzhModel.class);
                return dto;
            }

            @Override
            public void onSuccess(int statusCode, BdzhModel dto) {
                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    if (dto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // As with copy, the delegate gets the business code as data, not a
                            // response payload.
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

        if (param == null) {
            param = new HashMap<String, Object>();
        }

        // The status is fetched with GET, and the channelId argument fills the {libraryId}
        // placeholder.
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

                // Gson returns null for an empty string, so an empty body would reach onSuccess as
                // a null model. The check below gives onSuccess an object instead.
                BdzhModel model = null;
                // 空响应体按默认模型处理
                if (TextUtils.isEmpty(result)) {
                    model = new BdzhModel();
                    return model;
                }
                Gson gson = GsonBuilderUtil.create();
                BdzhModel dto = gson.fromJson(result, BdzhModel.class);
                return dto;
            }

            @Override
            public void onSuccess(int statusCode, BdzhModel dto) {
                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    if (dto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {

                            // On success only the flag carries meaning. The data argument is an
                            // empty string, not anything taken from the response.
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

        // A null body is replaced with an empty map before the request is posted.
        if (param == null) {
            param = new HashMap<String, Object>();
        }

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
                BdzhModel dto = gson.fromJson(result, BdzhModel.class);
                return dto;
            }

            @Override
            public void onSuccess(int statusCode, BdzhModel dto) {
                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    if (dto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {

                            // On success the delegate gets the business code, not the new block
                            // order.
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
     * 拆分区块后，重新调整变动的区块顺序（请求体为 JSON 字符串）
     */
    public void postStoryBlockSort(String param, String libraryId, String storyId) {

        // This overload takes an already serialized JSON body and sends it as given. Unlike the
        // map overload, it does not replace a null body.
        String url = UrlConstant.REQ_POST_STORY_BLOCK_SORT.replace("{channelId}", libraryId).replace("{storyId}", storyId);

        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BdzhModel>() {

            @Override
            public void onFailure(HttpClientException ex) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(ex.getLocalizedMessage());
                errorInfo.setThrowable(ex);

                Map userInfo = new HashMap<>();
                // Both postStoryBlockSort overloads report under the same flag, so the delegate
                // cannot tell which overload produced a result.
                userInfo.put(Constant.KEY_FLAG, GET_DRAFT.POST_STORY_RATIFY_STORY_BLOCK_SORT);
                errorInfo.setUserInfo(userInfo);

                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }
            }

            @Override
            public BdzhModel onProcess(String result) {
                Gson gson = GsonBuilderUtil.create();
                BdzhModel dto = gson.fromJson(result, BdzhModel.class);
                return dto;
            }

            @Override
            public void onSuccess(int statusCode, BdzhModel dto) {
                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    if (dto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {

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

}
