/*
 * Sends the theme-planning requests of the news backend and reports each outcome to one
 * IListLaunch delegate. Request methods replace a null parameter map with an empty one and send
 * one request with the application's header map. The callback's onProcess parses the reply text
 * with Gson, and onSuccess checks the HTTP status and then the body's own result fields. Most
 * passing replies go to launchData tagged with an action enum constant. Failures become an
 * ErrorInfo that carries the same constant under Constant.KEY_FLAG and go to launchDataError. The
 * delegate field is read only when a reply arrives, so it should be set before a request is sent.
 */
package com.neusoft.report.subjectplan.logic;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.neusoft.R;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.exception.NetworkException;
import com.neusoft.http.HttpClientCallback;
import com.neusoft.http.HttpClientException;
import com.neusoft.http.HttpClientFactory;
import com.neusoft.http.model.BdzhModel;
import com.neusoft.im.CCPApplication;
import com.neusoft.report.subjectplan.dto.ClueInfoListDtoBdzh;
import com.neusoft.report.subjectplan.dto.DomainCodeMasterDTO;
import com.neusoft.report.subjectplan.dto.PersonInfoListDtoBdzh;
import com.neusoft.report.subjectplan.dto.TagDtoBdzh;
import com.neusoft.report.subjectplan.dto.ThemeInfoAddDtoBdzh;
import com.neusoft.report.subjectplan.dto.ThemeInfoMain;
import com.neusoft.report.subjectplan.dto.ThemeUpdateInfo;
import com.neusoft.report.subjectplan.dto.TimelineInfoListDto;
import com.neusoft.report.subjectplan.entity.ClueInfoListItemEntity;
import com.neusoft.report.subjectplan.entity.DomainCodeMasterEntity;
import com.neusoft.report.subjectplan.entity.PersonInfoListItemEntity;
import com.neusoft.report.subjectplan.entity.ThemeInfoEntity;
import com.neusoft.report.subjectplan.entity.TimelineInfoListItemEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The only mutable state is the delegate, so several requests can be pending on one instance at
 * once. All of their results reach the same listener, and the listener tells them apart only by
 * the action constant that comes with each result or error.
 */
public class SubjectPlanLogic {
    /**
     * Log tag built from the fully qualified class name. It is written from the onFailure
     * handlers, so a reply rejected by its body code is reported to the delegate but not logged,
     * except in getSubjectTags, which routes such replies through onFailure.
     */
    private String TAG = SubjectPlanLogic.class.getName();
    /**
     * Receiver of every result and error produced here. Each callback checks it for null at
     * delivery time, so replacing it while a request is pending sends that reply to the new
     * listener, and a null value silently drops successful results.
     */
    private IListLaunch delegate;

    public IListLaunch getDelegate() {
        return delegate;
    }

    /**
     * Call before any request method. The callbacks read the field when the reply arrives, not
     * when the request is sent.
     */
    public void setDelegate(IListLaunch delegate) {
        this.delegate = delegate;
    }

    /**
     * Action tag for getDomainCodeMasterList, used both as launchData's action and as the KEY_FLAG
     * value in its errors.
     */
    public enum DOMAIN_CODE_MASTER_ACTION {//数据字典
        LOADDATA,
    }

    /**
     * In this class, LOADDATA tags getSubjectPlanMainList, ADDDATA tags addSubjectPlanInfo and
     * DELETEDATA tags deleteTheme. The delegate compares these constants against launchData's
     * action argument or against the KEY_FLAG entry of an error's user info.
     */
    public enum SUBJECTPLAN_MAIN_ACTION {
        LOADDATA,
        ADDDATA,
        UPLOADFILE,
        LOADDATASELECT,
        DELETEDATA,
        UPLOADING
    }

    public enum SUBJECTPLAN_ADD_ACTION {
        LOADDATA,
        DATA_ADD
    }

    /**
     * LOADDATA tags both getSubjectInfoById and getSubjectInfoByGroupId. A delegate that issues
     * both cannot tell their results apart by this flag alone, even though the two methods deliver
     * differently shaped data.
     */
    public enum SUBJECTPLAN_EDIT_ACTION {
        LOADDATA,
        DATA_EDIT
    }

    /**
     * Action tag for getSubjectTags results and errors.
     */
    public enum SUBJECTPLAN_TAGS {
        LOADDATA
    }

    public enum MANUSCRIPT_ACTION {//稿件列表页
        LOADDATA
    }

    public enum MANUSCRIPT_DRAFT_ACTION {//稿件列表页
        DATA_DRAFT,  //用户草稿列表
        MANUSCRIPT_ISSUED_LIST//已下发列表
    }

    public enum SUBJECTPLAN_DETAIL_RW_ACTION {
        LOADDATA
    }

    /**
     * LOADDATA, ADD and DEL tag the clue search, addClue and delClue respectively. addClue only
     * ever sends ADD with an error.
     */
    public enum SUBJECTPLAN_DETAIL_XS_ACTION {
        LOADDATA,
        ADD,
        DEL
    }

    public enum SUBJECTPLAN_DETAIL_GJ_ACTION {
        LOADDATA
    }

    /**
     * Action tag for the timeline request in getSubjectPlanDetailDTListByID.
     */
    public enum SUBJECTPLAN_DETAIL_DT_ACTION {
        LOADDATA
    }

    public enum SUBJECTPLAN_DETAIL_ZL_ACTION {
        LOADDATA
    }

    /**
     * Action tag for the participant list request in getSubjectPlanDetailCYList.
     */
    public enum SUBJECTPLAN_DETAIL_CY_ACTION {
        LOADDATA
    }

    /**
     * Searches themes with the given filters, posted as a JSON body. On success it delivers the
     * list of ThemeInfoEntity and passes the server's start record as launchData's third argument.
     */
    public void getSubjectPlanMainList(HashMap<String, Object> params) {

        // Replaces a null map so the HTTP client never receives null. Callers may therefore pass
        // null when no filters apply.
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        // Uses getHttpClientLong, as the clue search does; the other requests in this class use
        // getHttpClient.
        HttpClientFactory.getInstance().getHttpClientLong(new HttpClientCallback<ThemeInfoMain>() {
            @Override
            public void onFailure(HttpClientException e) {
                ErrorInfo errorInfo = new ErrorInfo();
                // Transport failures here always report the fixed code -1, whatever the exception
                // carries. A body-level rejection reports the server's own code instead.
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(e.getLocalizedMessage());
                errorInfo.setThrowable(e);
                Map<String, Object> info = new HashMap<String, Object>();
                // The action constant is stored under KEY_FLAG so that a delegate shared by
                // several requests can tell which one failed.
                info.put(Constant.KEY_FLAG, SUBJECTPLAN_MAIN_ACTION.LOADDATA);
                errorInfo.setUserInfo(info);
                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }
                Log.i(TAG, "getSubjectPlanMainList: " + errorInfo.toString());
            }

            @Override
            public ThemeInfoMain onProcess(String data) {
                // Each reply gets its own Gson instance. The object parsed here is the one
                // onSuccess receives as its second argument.
                Gson gson = new Gson();
                return gson.fromJson(data, ThemeInfoMain.class);
            }

            @Override
            public void onSuccess(int statusCode, ThemeInfoMain themeInfoMain) {
                // Two-level check: the HTTP status must equal KEY_CODE_SUCCESS first, and only
                // then is the parsed body inspected.
                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    // The body code must equal KEY_CODE_SUCCESS, while the body status is compared
                    // with the literal 0 rather than Constant.KEY_STATUS_SUCCESS, as the other
                    // requests do.
                    if (themeInfoMain.getCode() == Constant.KEY_CODE_SUCCESS && themeInfoMain.getStatus() == 0) {
                        List<ThemeInfoEntity> data = themeInfoMain.getData().getThemeInfo();
                        if (delegate != null) {
                            // The third argument is the start record echoed by the server. For
                            // example, a reply whose data reports start record 20 reaches the
                            // delegate with 20.
                            delegate.launchData(data, SUBJECTPLAN_MAIN_ACTION.LOADDATA, themeInfoMain.getData().getStartRecord());
                        }
                    } else {
                        // HTTP success with a rejecting body is reported with the server's code
                        // and message and no throwable attached.
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(themeInfoMain.getCode());
                        errorInfo.setErrorMsg(themeInfoMain.getMsg());
                        Map<String, Object> info = new HashMap<String, Object>();
                        info.put(Constant.KEY_FLAG, SUBJECTPLAN_MAIN_ACTION.LOADDATA);
                        errorInfo.setUserInfo(info);
                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else {
                    // A non-success HTTP status is folded into the transport-failure path. The
                    // delegate then sees error code -1 and the NetworkException's message rather
                    // than the actual status.
                    onFailure(new HttpClientException(new NetworkException()));
                }
            }
        }).postJson("https://api.newsroom.example/newsbdzh/api/themes/search", CCPApplication.getInstance().getBdzhHeader(), params);

    }

    /**
     * 新建主题
     */
    public void addSubjectPlanInfo(HashMap<String, Object> params) {
        // Null is replaced so that the PUT below always has a parameter map to send.
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        // Sent with HTTP PUT to the save endpoint, the only PUT in this class. On success the
        // delegate gets the saved data tagged SUBJECTPLAN_MAIN_ACTION.ADDDATA.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<ThemeInfoAddDtoBdzh>() {
            @Override
            public void onFailure(HttpClientException e) {
                ErrorInfo errorInfo = new ErrorInfo();
                // Unlike most requests here, the exception's own code is forwarded. A failure
                // raised from the status branch below therefore reports whatever code that
                // wrapping HttpClientException carries.
                errorInfo.setErrorCode(e.getCode());
                errorInfo.setErrorMsg(e.getLocalizedMessage());
                errorInfo.setThrowable(e);
                Map<String, Object> info = new HashMap<String, Object>();
                info.put(Constant.KEY_FLAG, SUBJECTPLAN_MAIN_ACTION.ADDDATA);
                errorInfo.setUserInfo(info);
                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }
                Log.i(TAG, "addSubjectPlanInfo: " + errorInfo.toString());
            }

            @Override
            public ThemeInfoAddDtoBdzh onProcess(String data) {
                Gson gson = new Gson();
                return gson.fromJson(data, ThemeInfoAddDtoBdzh.class);
            }

            @Override
            public void onSuccess(int statusCode, ThemeInfoAddDtoBdzh themeInfoAddDtoBdzh) {
                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    // Both the body status and the body code must match the success constants.
                    // Either mismatch falls to the error branch with the server's code and
                    // message.
                    if (themeInfoAddDtoBdzh.getStatus() == Constant.KEY_STATUS_SUCCESS
                            && themeInfoAddDtoBdzh.getCode() == Constant.KEY_CODE_SUCCESS) {
                        if (delegate != null) {
                            // The saved data is passed unchanged, with 0 as the third argument
                            // instead of a start record.
                            delegate.launchData(themeInfoAddDtoBdzh.getData(), SUBJECTPLAN_MAIN_ACTION.ADDDATA, 0);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(themeInfoAddDtoBdzh.getCode());
                        errorInfo.setErrorMsg(themeInfoAddDtoBdzh.getMsg());
                        Map<String, Object> info = new HashMap<String, Object>();
                        info.put(Constant.KEY_FLAG, SUBJECTPLAN_MAIN_ACTION.ADDDATA);
                        errorInfo.setUserInfo(info);
                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else {
                    onFailure(new HttpClientException(new NetworkException()));
                }
            }
        }).put("https://api.newsroom.example/newsbdzh/api/themes/save", CCPApplication.getInstance().getBdzhHeader(), params);


    }


    /**
     * 时间轴
     */
    public void getSubjectPlanDetailDTListByID(HashMap<String, Object> params, String themeId) {
        // The request body is only params, posted as JSON. The theme must therefore be identified
        // inside params for the timeline to be filtered.
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<TimelineInfoListDto>() {
            @Override
            public void onFailure(HttpClientException e) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(e.getLocalizedMessage());
                errorInfo.setThrowable(e);
                Map<String, Object> info = new HashMap<String, Object>();
                info.put(Constant.KEY_FLAG, SUBJECTPLAN_DETAIL_DT_ACTION.LOADDATA);
                errorInfo.setUserInfo(info);
                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }
                Log.i(TAG, "getSubjectInfoById: " + errorInfo.toString());
            }

            @Override
            public TimelineInfoListDto onProcess(String data) {
                Gson gson = new Gson();
                return gson.fromJson(data, TimelineInfoListDto.class);
            }

            @Override
            public void onSuccess(int statusCode, TimelineInfoListDto timelineInfoListDto) {
                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    // Data and its theme list must both be present. An empty list still passes and
                    // is delivered, while a missing one is reported as an error carrying the
                    // server's code, which may itself equal the success code.
                    if (timelineInfoListDto.getCode() == Constant.KEY_CODE_SUCCESS && timelineInfoListDto.getStatus() == Constant.KEY_STATUS_SUCCESS
                            && timelineInfoListDto.getData() != null && timelineInfoListDto.getData().getThemeInfo() != null) {
                        List<TimelineInfoListItemEntity> data = timelineInfoListDto.getData().getThemeInfo();
                        if (delegate != null) {
                            // Delivered with a fixed 1 as the third argument rather than a start
                            // record from the server.
                            delegate.launchData(data, SUBJECTPLAN_DETAIL_DT_ACTION.LOADDATA, 1);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(timelineInfoListDto.getCode());
                        errorInfo.setErrorMsg(timelineInfoListDto.getMsg());
                        Map<String, Object> info = new HashMap<String, Object>();
                        info.put(Constant.KEY_FLAG, SUBJECTPLAN_DETAIL_DT_ACTION.LOADDATA);
                        errorInfo.setUserInfo(info);
                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else {
                    onFailure(new HttpClientException(new NetworkException()));
                }
            }
        }).postJson("https://api.newsroom.example/newsbdzh/api/themes/timelines", CCPApplication.getInstance().getBdzhHeader(), params);

    }


    /**
     * 线索列表
     */
    public void getSubjectPlanDetailXSListByKeyWord(HashMap<String, Object> params, String themeId) {
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        // The theme id is substituted into the path, so themeId "42" yields .../searchClues/42. A
        // null themeId makes String.replace throw NullPointerException before any request is sent.
        HttpClientFactory.getInstance().getHttpClientLong(new HttpClientCallback<ClueInfoListDtoBdzh>() {
            @Override
            public void onFailure(HttpClientException e) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(e.getLocalizedMessage());
                errorInfo.setThrowable(e);
                Map<String, Object> info = new HashMap<String, Object>();
                info.put(Constant.KEY_FLAG, SUBJECTPLAN_DETAIL_XS_ACTION.LOADDATA);
                errorInfo.setUserInfo(info);
                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }
                Log.i(TAG, "getSubjectInfoById: " + errorInfo.toString());
            }

            @Override
            public ClueInfoListDtoBdzh onProcess(String data) {
                Gson gson = new Gson();
                return gson.fromJson(data, ClueInfoListDtoBdzh.class);
            }

            @Override
            public void onSuccess(int statusCode, ClueInfoListDtoBdzh clueInfoListDto) {
                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    // Applies the same presence checks as the timeline request, but to the clue
                    // list, so a reply without data or without clues is treated as an error.
                    if (clueInfoListDto.getCode() == Constant.KEY_CODE_SUCCESS && clueInfoListDto.getStatus() == Constant.KEY_STATUS_SUCCESS
                            && clueInfoListDto.getData() != null && clueInfoListDto.getData().getClueInfo() != null) {
                        ArrayList<ClueInfoListItemEntity> data = clueInfoListDto.getData().getClueInfo();
                        if (delegate != null) {
                            // Delivers the clue list as an ArrayList together with the server's
                            // start record, as the theme search does.
                            delegate.launchData(data, SUBJECTPLAN_DETAIL_XS_ACTION.LOADDATA, clueInfoListDto.getData().getStartRecord());
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(clueInfoListDto.getCode());
                        errorInfo.setErrorMsg(clueInfoListDto.getMsg());
                        Map<String, Object> info = new HashMap<String, Object>();
                        info.put(Constant.KEY_FLAG, SUBJECTPLAN_DETAIL_XS_ACTION.LOADDATA);
                        errorInfo.setUserInfo(info);
                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else {
                    onFailure(new HttpClientException(new NetworkException()));
                }
            }
        }).get("https://api.newsroom.example/newsbdzh/api/themes/searchClues/{themeId}".replace("{themeId}", themeId),
                CCPApplication.getInstance().getBdzhHeader(), params);

    }


    /**
     * 参与人员列表
     */
    public void getSubjectPlanDetailCYList(HashMap<String, Object> params, String themeId) {
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        // Posts params as JSON to the users endpoint. On success it delivers the theme's
        // participant entities with a fixed 1 as the third argument.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<PersonInfoListDtoBdzh>() {
            @Override
            public void onFailure(HttpClientException e) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(e.getLocalizedMessage());
                errorInfo.setThrowable(e);
                Map<String, Object> info = new HashMap<String, Object>();
                info.put(Constant.KEY_FLAG, SUBJECTPLAN_DETAIL_CY_ACTION.LOADDATA);
                errorInfo.setUserInfo(info);
                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }
                Log.i(TAG, "getSubjectPlanDetailCYList: " + errorInfo.toString());
            }

            @Override
            public PersonInfoListDtoBdzh onProcess(String data) {
                Gson gson = new Gson();
                return gson.fromJson(data, PersonInfoListDtoBdzh.class);
            }

            @Override
            public void onSuccess(int statusCode, PersonInfoListDtoBdzh personInfoListDto) {
                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    // A reply with no data or no user list is rejected even when code and status
                    // both match. An empty list is accepted.
                    if (personInfoListDto.getCode() == Constant.KEY_CODE_SUCCESS && personInfoListDto.getStatus() == Constant.KEY_STATUS_SUCCESS
                            && personInfoListDto.getData() != null && personInfoListDto.getData().getThemeUserInfo() != null) {
                        List<PersonInfoListItemEntity> data = personInfoListDto.getData().getThemeUserInfo();
                        if (delegate != null) {
                            delegate.launchData(data, SUBJECTPLAN_DETAIL_CY_ACTION.LOADDATA, 1);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(personInfoListDto.getCode());
                        errorInfo.setErrorMsg(personInfoListDto.getMsg());
                        Map<String, Object> info = new HashMap<String, Object>();
                        info.put(Constant.KEY_FLAG, SUBJECTPLAN_DETAIL_CY_ACTION.LOADDATA);
                        errorInfo.setUserInfo(info);
                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else {
                    onFailure(new HttpClientException(new NetworkException()));
                }
            }
        }).postJson("https://api.newsroom.example/newsbdzh/api/themes/users", CCPApplication.getInstance().getBdzhHeader(), params);

    }

    /**
     * 获取标签列表
     */
    public void getSubjectTags() {
        // Takes no parameters and calls the two-argument get, so only the header map goes with the
        // request.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<TagDtoBdzh>() {
            @Override
            public void onFailure(HttpClientException e) {
                // The ErrorInfo is built and logged only when a delegate is set. With no delegate,
                // a failure here leaves no log line, unlike the other requests.
                if (delegate != null) {
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(e.getCode());
                    errorInfo.setErrorMsg(e.getLocalizedMessage());
                    errorInfo.setThrowable(e);
                    Map<String, Object> info = new HashMap<String, Object>();
                    info.put(Constant.KEY_FLAG, SUBJECTPLAN_TAGS.LOADDATA);
                    errorInfo.setUserInfo(info);
                    delegate.launchDataError(errorInfo);
                    Log.i(TAG, "getSubjectTags: " + errorInfo.toString());
                }
            }

            @Override
            public TagDtoBdzh onProcess(String data) {
                Gson gson = new Gson();
                return gson.fromJson(data, TagDtoBdzh.class);
            }

            @Override
            public void onSuccess(int statusCode, TagDtoBdzh tagDtoBdzh) {
                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    // On success the tag data is handed over directly with a fixed 1 as the third
                    // argument, without checking it for null.
                    if (tagDtoBdzh.getCode() == Constant.KEY_CODE_SUCCESS && tagDtoBdzh.getStatus() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            delegate.launchData(tagDtoBdzh.getData(), SUBJECTPLAN_TAGS.LOADDATA, 1);
                        }
                    } else {
                        // A rejecting body is routed through onFailure with the server's code and
                        // message. Here, unlike elsewhere, body-level errors are logged and reach
                        // the delegate through e.getCode().
                        onFailure(new HttpClientException(tagDtoBdzh.getCode(), tagDtoBdzh.getMessage()));
                    }
                } else {
                    // A non-success HTTP status becomes an exception carrying that status as its
                    // code and the body's message, so a status of 500 is passed on as code 500
                    // rather than -1.
                    onFailure(new HttpClientException(statusCode, tagDtoBdzh.getMessage()));
                }
            }
        }).get("https://api.newsroom.example/newsbdzh/api/manuscripts/tags/All",
                CCPApplication.getInstance().getBdzhHeader());

    }

    /**
     * Loads one theme's details by putting the id into the path; for example, id "7" gives
     * .../detail/7. On success the delegate receives only the DTO's data part.
     */
    public void getSubjectInfoById(HashMap<String, Object> params, String id) {
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<ThemeUpdateInfo>() {
            @Override
            public void onFailure(HttpClientException e) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(e.getLocalizedMessage());
                errorInfo.setThrowable(e);
                Map<String, Object> info = new HashMap<String, Object>();
                info.put(Constant.KEY_FLAG, SUBJECTPLAN_EDIT_ACTION.LOADDATA);
                errorInfo.setUserInfo(info);
                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }
                Log.i(TAG, "getSubjectInfoById: " + errorInfo.toString());
            }

            @Override
            public ThemeUpdateInfo onProcess(String data) {
                Gson gson = new Gson();
                return gson.fromJson(data, ThemeUpdateInfo.class);
            }

            @Override
            public void onSuccess(int statusCode, ThemeUpdateInfo themeUpdateInfo) {
                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    if (themeUpdateInfo.getCode() == Constant.KEY_CODE_SUCCESS && themeUpdateInfo.getStatus() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // Only getData() is passed here, while getSubjectInfoByGroupId passes
                            // the whole DTO under the same tag.
                            delegate.launchData(themeUpdateInfo.getData(), SUBJECTPLAN_EDIT_ACTION.LOADDATA, 1);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(themeUpdateInfo.getCode());
                        errorInfo.setErrorMsg(themeUpdateInfo.getMsg());
                        Map<String, Object> info = new HashMap<String, Object>();
                        info.put(Constant.KEY_FLAG, SUBJECTPLAN_EDIT_ACTION.LOADDATA);
                        errorInfo.setUserInfo(info);
                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else {
                    onFailure(new HttpClientException(new NetworkException()));
                }
            }
        }).get("https://api.newsroom.example/newsbdzh/api/themes/detail/{themeId}".replace("{themeId}", id),
                CCPApplication.getInstance().getBdzhHeader(), params);
    }

    /**
     * Uses the same endpoint pattern, failure handling and action tag as getSubjectInfoById. The
     * id fills the same path segment.
     */
    public void getSubjectInfoByGroupId(HashMap<String, Object> params, String id) {
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<ThemeUpdateInfo>() {
            @Override
            public void onFailure(HttpClientException e) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(e.getLocalizedMessage());
                errorInfo.setThrowable(e);
                Map<String, Object> info = new HashMap<String, Object>();
                info.put(Constant.KEY_FLAG, SUBJECTPLAN_EDIT_ACTION.LOADDATA);
                errorInfo.setUserInfo(info);
                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }
                Log.i(TAG, "getSubjectInfoById: " + errorInfo.toString());
            }

            @Override
            public ThemeUpdateInfo onProcess(String data) {
                Gson gson = new Gson();
                return gson.fromJson(data, ThemeUpdateInfo.class);
            }

            @Override
            public void onSuccess(int statusCode, ThemeUpdateInfo themeUpdateInfo) {
                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    if (themeUpdateInfo.getCode() == Constant.KEY_CODE_SUCCESS && themeUpdateInfo.getStatus() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // Passes the whole ThemeUpdateInfo rather than getData(). A delegate
                            // receiving SUBJECTPLAN_EDIT_ACTION.LOADDATA must therefore handle
                            // both shapes, depending on which method issued the request.
                            delegate.launchData(themeUpdateInfo, SUBJECTPLAN_EDIT_ACTION.LOADDATA, 1);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(themeUpdateInfo.getCode());
                        errorInfo.setErrorMsg(themeUpdateInfo.getMsg());
                        Map<String, Object> info = new HashMap<String, Object>();
                        info.put(Constant.KEY_FLAG, SUBJECTPLAN_EDIT_ACTION.LOADDATA);
                        errorInfo.setUserInfo(info);
                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else {
                    onFailure(new HttpClientException(new NetworkException()));
                }
            }
        }).get("https://api.newsroom.example/newsbdzh/api/themes/detail/{groupId}".replace("{groupId}", id),
                CCPApplication.getInstance().getBdzhHeader(), params);
    }


    /**
     * 获取数据字典
     */
    public void getDomainCodeMasterList(HashMap<String, Object> params, String dataKbn) {
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        // dataKbn is substituted into the pagesload path; for example, "abc" gives
        // .../pagesload/abc. A null dataKbn throws from String.replace before sending.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<DomainCodeMasterDTO>() {
            @Override
            public void onFailure(HttpClientException e) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(e.getLocalizedMessage());
                errorInfo.setThrowable(e);
                Map<String, Object> info = new HashMap<String, Object>();
                info.put(Constant.KEY_FLAG, DOMAIN_CODE_MASTER_ACTION.LOADDATA);
                errorInfo.setUserInfo(info);
                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }
                Log.i(TAG, "getDomainCodeMasterList: " + errorInfo.toString());
            }

            @Override
            public DomainCodeMasterDTO onProcess(String data) {
                Gson gson = new Gson();
                return gson.fromJson(data, DomainCodeMasterDTO.class);
            }

            @Override
            public void onSuccess(int statusCode, DomainCodeMasterDTO dto) {
                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    // Only the body code is checked, and it is compared with the literal 0 rather
                    // than Constant.KEY_CODE_SUCCESS. No status field is consulted, and the list
                    // from getItemInfo is delivered even if it is null.
                    if (dto.getCode() == 0) {
                        List<DomainCodeMasterEntity> data = dto.getItemInfo();
                        if (delegate != null) {
                            delegate.launchData(data, DOMAIN_CODE_MASTER_ACTION.LOADDATA, 1);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(dto.getCode());
                        errorInfo.setErrorMsg(dto.getMsg());
                        Map<String, Object> info = new HashMap<String, Object>();
                        info.put(Constant.KEY_FLAG, DOMAIN_CODE_MASTER_ACTION.LOADDATA);
                        errorInfo.setUserInfo(info);
                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else {
                    onFailure(new HttpClientException(new NetworkException()));
                }
            }
        }).get("https://api.newsroom.example/newsbdzh/rest/pagesload/{dataKbn}".replace("{dataKbn}", dataKbn),
                CCPApplication.getInstance().getBdzhHeader() , params);
    }


    /**
     * 删除主题
     */
    public void deleteTheme(HashMap<String, Object> params, String themeId) {
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        // Declared with the raw HttpClientCallback type, so onProcess and onSuccess name BdzhModel
        // directly. Only the code, status and message of the reply are read.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback() {
            @Override
            public void onFailure(HttpClientException e) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(e.getLocalizedMessage());
                errorInfo.setThrowable(e);
                Map<String, Object> info = new HashMap<String, Object>();
                // Failures are tagged DELETEDATA so the list page can tell them apart from its
                // load and add errors.
                info.put(Constant.KEY_FLAG, SUBJECTPLAN_MAIN_ACTION.DELETEDATA);
                errorInfo.setUserInfo(info);
                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }
                Log.i(TAG, "deleteTheme: " + errorInfo.toString());
            }

            @Override
            public BdzhModel onProcess(String data) {
                Gson gson = new Gson();
                return gson.fromJson(data, BdzhModel.class);
            }

            @Override
            public void onSuccess(int statusCode, BdzhModel bdzhModel) {
                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    if (bdzhModel.getCode() == Constant.KEY_CODE_SUCCESS && bdzhModel.getStatus() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // On success the delegate receives the body code as the data object,
                            // with 0 as the third argument, not the deleted theme. A caller that
                            // needs to know which theme went away must keep track of it itself.
                            delegate.launchData(bdzhModel.getCode(), SUBJECTPLAN_MAIN_ACTION.DELETEDATA, 0);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(bdzhModel.getCode());
                        errorInfo.setErrorMsg(bdzhModel.getMsg());
                        Map<String, Object> info = new HashMap<String, Object>();
                        info.put(Constant.KEY_FLAG, SUBJECTPLAN_MAIN_ACTION.DELETEDATA);
                        errorInfo.setUserInfo(info);
                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else {
                    onFailure(new HttpClientException(new NetworkException()));
                }
            }
        }).postJson("https://api.newsroom.example/newsbdzh/api/themes/deletion", CCPApplication.getInstance().getBdzhHeader(), params);
    }

    /**
     * Deletes the clues described by params. The context is captured by the callback to read the
     * success string, so it must still be usable when the reply arrives.
     */
    public void delClue(final Context context, HashMap<String, Object> params) {
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback() {
            @Override
            public void onFailure(HttpClientException e) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(e.getLocalizedMessage());
                errorInfo.setThrowable(e);
                Map<String, Object> info = new HashMap<String, Object>();
                info.put(Constant.KEY_FLAG, SUBJECTPLAN_DETAIL_XS_ACTION.DEL);
                errorInfo.setUserInfo(info);
                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }
                Log.i(TAG, "getManuscriptIssuedList: " + errorInfo.toString());
            }

            @Override
            public BdzhModel onProcess(String data) {
                Gson gson = new Gson();
                return gson.fromJson(data, BdzhModel.class);
            }

            @Override
            public void onSuccess(int statusCode, BdzhModel bdzhModel) {
                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    if (bdzhModel.getCode() == Constant.KEY_CODE_SUCCESS && bdzhModel.getStatus() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // The delegate is told first, with null data and a null third
                            // argument. A toast then confirms the deletion, and it appears even
                            // when no delegate is set.
                            delegate.launchData(null, SUBJECTPLAN_DETAIL_XS_ACTION.DEL, null);
                        }
                        CCPApplication.getInstance().showToast(context.getResources().getString(R.string.subject_plan_clue_deleted_successfully));
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(bdzhModel.getCode());
                        // The error text here comes from getMessage(), whereas the other BdzhModel
                        // requests read getMsg().
                        errorInfo.setErrorMsg(bdzhModel.getMessage());
                        Map<String, Object> info = new HashMap<String, Object>();
                        info.put(Constant.KEY_FLAG, SUBJECTPLAN_DETAIL_XS_ACTION.DEL);
                        errorInfo.setUserInfo(info);
                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else {
                    onFailure(new HttpClientException(new NetworkException()));
                }
            }
        }).postJson("https://api.newsroom.example/newsbdzh/api/themes/clue/delete", CCPApplication.getInstance().getBdzhHeader(), params);
    }

    /**
     * Posts a new clue built from params. The activity is used only to read the success string
     * once the reply arrives.
     */
    public void addClue(final Activity activity, HashMap<String, Object> params) {
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback() {
            @Override
            public void onFailure(HttpClientException e) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(e.getLocalizedMessage());
                errorInfo.setThrowable(e);
                Map<String, Object> info = new HashMap<String, Object>();
                info.put(Constant.KEY_FLAG, SUBJECTPLAN_DETAIL_XS_ACTION.ADD);
                errorInfo.setUserInfo(info);
                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }
                Log.i(TAG, "getManuscriptIssuedList: " + errorInfo.toString());
            }

            @Override
            public BdzhModel onProcess(String data) {
                Gson gson = new Gson();
                return gson.fromJson(data, BdzhModel.class);
            }

            @Override
            public void onSuccess(int statusCode, BdzhModel bdzhModel) {
                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    if (bdzhModel.getCode() == Constant.KEY_CODE_SUCCESS && bdzhModel.getStatus() == Constant.KEY_STATUS_SUCCESS) {
                        // Success is shown only as a toast. The delegate receives no launchData
                        // call for ADD, only errors tagged SUBJECTPLAN_DETAIL_XS_ACTION.ADD.
                        CCPApplication.getInstance().showToast(activity.getString(R.string.clues_action_success));
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(bdzhModel.getCode());
                        errorInfo.setErrorMsg(bdzhModel.getMsg());
                        Map<String, Object> info = new HashMap<String, Object>();
                        info.put(Constant.KEY_FLAG, SUBJECTPLAN_DETAIL_XS_ACTION.ADD);
                        errorInfo.setUserInfo(info);
                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else {
                    // A non-success HTTP status is reported through onFailure, so the delegate
                    // sees -1 and the NetworkException's message.
                    onFailure(new HttpClientException(new NetworkException()));
                }
            }
        }).postJson("https://api.newsroom.example/newsbdzh/api/themes/clue", CCPApplication.getInstance().getBdzhHeader(), params);
    }


}
