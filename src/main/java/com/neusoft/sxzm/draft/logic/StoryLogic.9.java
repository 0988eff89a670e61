package com.neusoft.sxzm.draft.logic;

import android.util.Log;
import com.neusoft.business.UrlConstant;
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
import com.neusoft.sxzm.draft.dto.BusinessManuscriptDatabaseCatlogDto;
import com.neusoft.sxzm.draft.dto.BusinessManuscriptDatabaseDto;

import java.util.HashMap;
import java.util.Map;

/**
 * Issues draft and manuscript requests and reports each outcome only through delegate, never by
 * return value. Every error handed to launchDataError carries a userInfo map holding the request's
 * flag under Constant.KEY_FLAG, so one listener can tell which call produced it.
 */
public class StoryLogic {
    private IListLaunch delegate;
    private String TAG = StoryLogic.class.getName();
    /**
     * An HTTP 403 is not treated as a transport failure. Its parsed body message is forwarded with
     * error code 403 and no throwable, while any other non-200 status goes through onFailure.
     */
    private int KEY_CODE_BUSENESS_FLASE = 403;

    /* 复稿 */
    public void postStoryRestore(HashMap<String, Object> request) {
        // A null request is replaced by an empty map, so the call still goes out, just with no
        // parameters.
        if (request == null) {
            request = new HashMap<>();
        }
        // Errors built here always report code -1, whatever caused them, with the exception's
        // message and the exception itself attached.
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
                // With no delegate the error is dropped: nothing is logged or rethrown.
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
                    // An HTTP success is not enough on its own. The body's code must also equal
                    // KEY_STATUS_SUCCESS; otherwise the body's code and message go to
                    // launchDataError.
                    if (bdzhModel.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate!=null){
                            // Only the body's code is passed on as data; the listener never
                            // receives the response object for this call.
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
                        // The same flag is set as in the other branches, so the listener can
                        // handle every failure of this call in one place.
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
                    // Any other status goes through onFailure, so it reaches the listener as code
                    // -1 with a throwable attached.
                    onFailure(new HttpClientException(bdzhModel.getMsg()));
                }
            }
        }).post(UrlConstant.REQ_POST_STORY_RESTORE, CCPApplication
                .getInstance().getBdzhHeader(), request);
    }

    /* 取稿库资源列表 */
    public void getManuscriptDatabase(HashMap<String, Object> request) {
        if (request == null) {
            request = new HashMap<>();
        }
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
                // The raw response body is written to the log at warn level before it is parsed.
                Log.w(TAG, "onProcess: " + result);
                return GsonBuilderUtil.create().fromJson(result, BusinessManuscriptDatabaseDto.class);
            }

            @Override
            public void onSuccess(int statusCode, BusinessManuscriptDatabaseDto BusinessManuscriptDatabaseDto) {
                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    if (BusinessManuscriptDatabaseDto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // Only the data part of the body is passed on, not the wrapper holding
                            // code and message.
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
        if (request == null) {
            request = new HashMap<>();
        }
        // Both placeholders in the URL are filled in before the request is sent. For example, a
        // segment "{libraryId}" with libraryId "7" becomes "7". A null libraryId or storyId makes
        // String.replace throw NullPointerException in the caller, before any request goes out.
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
                            // The whole parsed model is passed on, with its code and message.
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
        if (request == null) {
            request = new HashMap<>();
        }
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BdzhModel>() {
            @Override
            public void onFailure(HttpClientException e) {
                // Unlike the other calls here, this onFailure keeps the exception's own code
                // instead of -1. It builds no ErrorInfo at all when delegate is null.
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
                        // A business failure is passed through onFailure with the body's code, so
                        // the listener gets that code with a throwable attached rather than a
                        // plain code and message.
                        onFailure(new HttpClientException(bdzhModel.getCode(),bdzhModel.getMessage()));
                    }
                } else {
                    // There is no separate 403 branch in this call: every non-200 status, 403
                    // included, reaches the listener as an error whose code is the HTTP status
                    // itself.
                    onFailure(new HttpClientException(statusCode,bdzhModel.getMessage()));

                }
            }
        }).postJson(UrlConstant.REQ_POST_IMAGE_RETRACT_RETOUCH.replace("{libraryId}",libraryId).replace
                        ("{storyId}",storyId), CCPApplication
                .getInstance().getBdzhHeader(), request);
    }

    /* 取稿库资源目录 */
    public void getManuscriptDatabaseCatlog(HashMap<String, Object> request,String resource) {
        if (request == null) {
            request = new HashMap<>();
        }
        // The resource argument fills "{resource}" in the URL. A null value throws
        // NullPointerException in the caller before any request is made.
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
                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    if (BusinessManuscriptDatabaseDto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // As with the resource list, only the data part reaches the listener.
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
        if (request == null) {
            request = new HashMap<>();
        }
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
                            // The whole parsed response is passed on here, unlike restore and
                            // checkin undo, which pass only the code.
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
        if (request == null) {
            request = new HashMap<>();
        }
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<PeopleBaseRes>() {
            @Override
            public void onFailure(HttpClientException e) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(e.getLocalizedMessage());
                errorInfo.setThrowable(e);
                Map<String,Object> userInfo=new HashMap<>();
                // This call reports under POST_STORY_SEND, the same flag doSendManuscript uses, so
                // a listener handling both cannot tell them apart by flag alone.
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
        if (request == null) {
            request = new HashMap<>();
        }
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
                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    if (PeopleBaseRes.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate!=null){
                            // Only the body's code is passed on as data, as in postStoryRestore.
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

}
