package com.neusoft.sxzm.draft.logic;

import android.util.Log;
import com.neusoft.business.UrlConstant;
import com.neusoft.business.dto.BusinessManuscriptMarktNewDto;
import com.neusoft.business.dto.BusinessManuscriptMarktOptionNewDto;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.dto.PeopleBaseRes;
import com.neusoft.http.HttpClientCallback;
import com.neusoft.http.HttpClientException;
import com.neusoft.http.HttpClientFactory;
import com.neusoft.http.model.BdzhModel;
import com.neusoft.im.CCPApplication;
import com.neusoft.pengyouquan.utils.GsonBuilderUtil;
import com.neusoft.sxzm.draft.dto.ApproversDto;
import com.neusoft.sxzm.draft.dto.BusinessUUASUserDto;

import java.util.HashMap;
import java.util.Map;

/**
 * Network calls for story drafts, their marks, approval and removal. Each public method sends one
 * request and reports the outcome to the delegate, either through launchData or through
 * launchDataError. The flag stored under Constant.KEY_FLAG lets one listener tell the requests
 * apart.
 */
public class StoryLogic {

    /**
     * Flags for the three mark-list requests. Each one is passed to launchData and stored in the
     * ErrorInfo user info, so changing a value breaks callers that switch on it.
     */
    public enum MANUSCRIPT_MARK_LIST {
        GET_DATA, GET_OPTION,GET_USER
    }

    /**
     * getName() gives the fully qualified class name, so log lines carry the package prefix.
     */
    private String TAG = StoryLogic.class.getName();
    /**
     * Compared with the HTTP status code passed to onSuccess, not with the status code in the
     * response body.
     */
    private int KEY_CODE_BUSENESS_FLASE = 403;

    /**
     * Every callback checks this for null first. With no delegate set, results and errors are
     * dropped without notice.
     */
    private IListLaunch delegate;


    /**
     * 获取稿件标记列表
     */
    public void getManuscriptMarkList(HashMap<String, Object> hmp, String key, String key1, String key2) {
        // A null map becomes an empty one, so the request always gets a non-null parameter map.
        // The key argument plays no part in the request. key2 fills {folderId} and key1 fills
        // {storytype}, the reverse of their order in the parameter list. Both must be non-null,
        // because String.replace throws NullPointerException on a null replacement.
        if (hmp == null) {
            hmp = new HashMap<>();
        }
        // The two replace calls run in sequence on the URL template. A placeholder missing from
        // the template is left alone without an error.
        HttpClientFactory.getInstance()
                .getHttpClient(
                        new HttpClientCallback<BusinessManuscriptMarktNewDto>() {

                            @Override
                            public void onFailure(HttpClientException e) {
                                // -1 marks a failure that has no server status code. It covers
                                // transport errors and also unexpected HTTP codes routed here from
                                // onSuccess.
                                ErrorInfo errorInfo = new ErrorInfo();
                                errorInfo.setErrorCode(-1);
                                errorInfo.setErrorMsg(e.getLocalizedMessage());
                                errorInfo.setThrowable(e);
                                // The flag is the only way the shared listener can tell which
                                // request failed. It must match the flag this method passes to
                                // launchData.
                                Map<String, Object> map = new HashMap<>();
                                map.put(Constant.KEY_FLAG, MANUSCRIPT_MARK_LIST.GET_DATA);
                                errorInfo.setUserInfo(map);
                                if (delegate != null) {
                                    delegate.launchDataError(errorInfo);
                                }
                            }

                            @Override
                            public BusinessManuscriptMarktNewDto onProcess(String message) {
                                // The whole raw response body is logged at info level.
                                Log.i(TAG, "onProcess: getManuscriptMarkList = " + message);
                                // The parsed object has the callback's result type, which is also
                                // the type onSuccess receives as res.
                                BusinessManuscriptMarktNewDto busenessDto = GsonBuilderUtil.create().fromJson(message, BusinessManuscriptMarktNewDto.class);
                                return busenessDto;
                            }

                            @Override
                            public void onSuccess(int code, BusinessManuscriptMarktNewDto res) {
                                // Two checks in a row. First the HTTP code must equal
                                // Constant.KEY_CODE_SUCCESS, then the status code inside the body
                                // must equal Constant.KEY_STATUS_SUCCESS. Every path below ends in
                                // exactly one delegate call, so a response never reports both
                                // success and error.
                                if (code == Constant.KEY_CODE_SUCCESS) {
                                    if (res.getCode() == Constant.KEY_STATUS_SUCCESS) {
                                        if (delegate != null) {
                                            // The third argument is always 0 in this class.
                                            delegate.launchData(res, MANUSCRIPT_MARK_LIST.GET_DATA, 0);
                                        }
                                    } else {
                                        // Here the HTTP call succeeded but the body reports a
                                        // failure. The server's own code and message are passed on
                                        // unchanged, unlike the -1 used for transport failures.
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
                                    // The literal 403 equals KEY_CODE_BUSENESS_FLASE, so changing
                                    // the field alone would leave this reported code out of step
                                    // with it. The message comes from the parsed body.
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
                                    // Any other HTTP code is wrapped as an exception and sent
                                    // through onFailure. The listener then sees code -1 and the
                                    // body message, and the actual HTTP code is lost.
                                    onFailure(new HttpClientException(res.getMessage()));
                                }

                            }
                        })
                .get(UrlConstant.REQ_GET_STORY_MARK_LIST.replace("{folderId}",key2).replace("{storytype}", key1), CCPApplication.getInstance().getBdzhHeader(), hmp);
    }


    /**
     * 获取稿件选项卡信息列表
     */
    public void getManuscriptMarkOptionList() {
        // This is the only method that uses getHttpClientLong. It sends no parameter map, so the
        // request depends only on the fixed URL and the header. Results are flagged GET_OPTION.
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
                                // GET_OPTION here must match the flag used in onSuccess below, so
                                // that errors and data for this request are routed alike.
                                map.put(Constant.KEY_FLAG, MANUSCRIPT_MARK_LIST.GET_OPTION);
                                errorInfo.setUserInfo(map);
                                if (delegate != null) {
                                    delegate.launchDataError(errorInfo);
                                }
                            }

                            @Override
                            public BusinessManuscriptMarktOptionNewDto onProcess(String message) {
                                Log.i(TAG, "onProcess: getManuscriptMarkOptionList = " + message);
                                BusinessManuscriptMarktOptionNewDto busenessManuscriptOptionDto = GsonBuilderUtil.create().fromJson(message, BusinessManuscriptMarktOptionNewDto.class);
                                return busenessManuscriptOptionDto;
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
        // A null map becomes an empty one. The map is passed to get as request parameters. Results
        // and errors are flagged GET_USER.
        if (hmp == null) {
            hmp = new HashMap<>();
        }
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
                                // The raw user-list response is logged in full at info level.
                                Log.i(TAG, "onProcess: getManuscriptMarkAuthorOptionList = " + message);
                                BusinessUUASUserDto busenessUuasUserDto = GsonBuilderUtil.create().fromJson(message, BusinessUUASUserDto.class);
                                return busenessUuasUserDto;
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
        // A null map becomes an empty one. This method and the ones after it flag their results
        // with MANUSCRIPT_RATIFY values, not MANUSCRIPT_MARK_LIST. A listener handling both kinds
        // must check the flag's type as well as its value.
        if (hmp == null) {
            hmp = new HashMap<>();
        }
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
                                ApproversDto data = GsonBuilderUtil.create().fromJson(message, ApproversDto.class);
                                return data;
                            }

                            @Override
                            public void onSuccess(int code, ApproversDto res) {
                                if (code == Constant.KEY_CODE_SUCCESS) {
                                    if (res.getCode() == Constant.KEY_STATUS_SUCCESS) {
                                        if (delegate != null) {
                                            // Only res.getData() reaches the listener, not the
                                            // whole response. Handlers for
                                            // GET_STORY_SUBMIT_APPROVE_WORKFLOW must expect the
                                            // inner data object.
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
        // A null map becomes an empty one. libraryId and storyId are written into the URL path and
        // must be non-null, because String.replace throws NullPointerException on a null
        // replacement. This is the only request here sent with postJson.
        if (hmp == null) {
            hmp = new HashMap<>();
        }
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
                                // Unlike the mark-list requests, this response is parsed without
                                // being logged.
                                BdzhModel data = GsonBuilderUtil.create().fromJson(message, BdzhModel.class);
                                return data;
                            }

                            @Override
                            public void onSuccess(int code, BdzhModel res) {
                                if (code == Constant.KEY_CODE_SUCCESS) {
                                    if (res.getCode() == Constant.KEY_STATUS_SUCCESS) {
                                        if (delegate != null) {
                                            // The whole BdzhModel is passed to the listener, not
                                            // only its data.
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
        // A null map becomes an empty one. Nothing is substituted into the URL, so anything that
        // identifies the story must travel in hmp. It is sent with post, not postJson as in
        // postSubmitApprove.
        if (hmp == null) {
            hmp = new HashMap<>();
        }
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
                                BdzhModel data = GsonBuilderUtil.create().fromJson(message, BdzhModel.class);
                                return data;
                            }

                            @Override
                            public void onSuccess(int code, BdzhModel res) {
                                if (code == Constant.KEY_CODE_SUCCESS) {
                                    if (res.getCode() == Constant.KEY_STATUS_SUCCESS) {
                                        if (delegate != null) {
                                            // Success hands over the whole BdzhModel under
                                            // POST_STORY_SUBMIT_APPROVE_UNDO.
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
        // A null map becomes an empty one. The request goes out with the delete method, and hmp
        // carries whatever identifies the story, since the URL has no placeholders filled in.
        if (hmp == null) {
            hmp = new HashMap<>();
        }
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
                                // PeopleBaseRes offers both getMessage() and getMsg(), and this
                                // method reads each in different branches.
                                PeopleBaseRes data = GsonBuilderUtil.create().fromJson(message, PeopleBaseRes.class);
                                return data;
                            }

                            @Override
                            public void onSuccess(int code, PeopleBaseRes res) {
                                if (code == Constant.KEY_CODE_SUCCESS) {
                                    if (res.getCode() == Constant.KEY_STATUS_SUCCESS) {
                                        if (delegate != null) {
                                            // The payload is the body status code itself, which at
                                            // this point always equals
                                            // Constant.KEY_STATUS_SUCCESS. Listeners get no
                                            // response content beyond the flag.
                                            delegate.launchData(res.getCode(), MANUSCRIPT_RATIFY.DELETE_MANUSCRIPT, 0);
                                        }
                                    } else {
                                        // Business failures report getMessage() from the body, and
                                        // so does the 403 branch below.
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
                                    // This fallback takes its text from getMsg(), while the
                                    // branches above use getMessage(). The listener may therefore
                                    // get a different message field for unexpected HTTP codes.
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
        // A null map becomes an empty one. It is sent with post, and hmp carries the story
        // identifiers. Results are flagged POST_STORY_DESTORY, spelled as the constant is
        // declared.
        if (hmp == null) {
            hmp = new HashMap<>();
        }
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
                                PeopleBaseRes data = GsonBuilderUtil.create().fromJson(message, PeopleBaseRes.class);
                                return data;
                            }

                            @Override
                            public void onSuccess(int code, PeopleBaseRes res) {
                                if (code == Constant.KEY_CODE_SUCCESS) {
                                    if (res.getCode() == Constant.KEY_STATUS_SUCCESS) {
                                        if (delegate != null) {
                                            // As with deletion, the listener gets only the status
                                            // code, which here always equals
                                            // Constant.KEY_STATUS_SUCCESS.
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
                                    // The message for unexpected HTTP codes is read with getMsg(),
                                    // as in deleteManuscript. The other branches read
                                    // getMessage().
                                    onFailure(new HttpClientException(res.getMsg()));
                                }

                            }
                        })
                .post(UrlConstant.REQ_POST_STORY_DESTORY, CCPApplication.getInstance().getBdzhHeader(), hmp);
    }
}
