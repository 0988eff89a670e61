/*
 * Sends HTTP GET requests for business-module data and hands each parsed result to one shared
 * IListLaunch delegate. The data covers counts, the edit/approve/ratify/draft style lists, a main
 * list, group menus, folder trees and library-folder lists. Each public method builds an anonymous
 * HttpClientCallback and passes it to HttpClientFactory. In that callback, onProcess parses the
 * response text with Gson, onSuccess checks the HTTP status and then the body's own code, and
 * onFailure wraps errors into an ErrorInfo. Successes reach delegate.launchData with a flag from
 * one of the nested enums and an item count. Every error reaches delegate.launchDataError,
 * carrying the same flag in userInfo under Constant.KEY_FLAG.
 */
package com.neusoft.business.logic;

import android.util.Log;

import com.neusoft.business.UrlConstant;
import com.neusoft.business.dto.BusinessFolderListDto;
import com.neusoft.business.dto.BusinessListDto;
import com.neusoft.business.dto.BusinessMainListDto;
import com.neusoft.business.dto.GetBusinessAllCountDto;
import com.neusoft.business.dto.WorkspaceMenusDto;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.http.HttpClientCallback;
import com.neusoft.http.HttpClientException;
import com.neusoft.http.HttpClientFactory;
import com.neusoft.im.CCPApplication;
import com.neusoft.pengyouquan.utils.GsonBuilderUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * One instance can have several requests in flight at once, all reporting to the same delegate.
 * Results are told apart only by the enum flag passed with them, so each request method must keep
 * using its own flag value on every path it reports.
 */
public class BusinessForOkHttpLogic {
    /**
     * Log tag; in the shown code it is used only to log the raw group-list response.
     */
    private String TAG = BusinessForOkHttpLogic.class.getName();
    /**
     * Read by the callbacks when a response arrives, not when the request is made; while it is
     * null, both results and errors are silently dropped.
     */
    private IListLaunch delegate;
    /**
     * HTTP status that gets its own branch in most onSuccess handlers, reported to the delegate as
     * error code 403 instead of going through onFailure.
     */
    private int KEY_CODE_BUSENESS_FLASE = 403;

    public IListLaunch getDelegate() {
        return delegate;
    }

    /**
     * Because callbacks look this field up at response time, replacing the delegate while requests
     * are pending sends their results to the new delegate.
     */
    public void setDelegate(IListLaunch delegate) {
        this.delegate = delegate;
    }

// =====================获取数量=================================================================================

    /**
     * <p/>Description: 获取业务类型数量 </p>
     */
    public void getAllCount(HashMap<String, Object> params) {

        // A null map is swapped for an empty one so get() always receives a map; a non-null caller
        // map is handed on as the same object.
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        // The callback is registered first and get() then fires the request. onProcess turns the
        // body text into a GetBusinessAllCountDto, which is the DTO type onSuccess is declared to
        // receive.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<GetBusinessAllCountDto>() {
            @Override
            public void onFailure(HttpClientException e) {
                // Code -1 marks failures that did not come from a server business code, keeping
                // them apart from the codes copied out of the response body; the exception itself
                // is kept as the throwable.
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(e.getLocalizedMessage());
                errorInfo.setThrowable(e);
                Map<String, Object> userInfo = new HashMap<String, Object>();
                // The flag lets the shared delegate know which request failed, since every method
                // of this class reports errors to the same launchDataError.
                userInfo.put(Constant.KEY_FLAG, GET_COUNT.GET_ALL_COUNT);
                errorInfo.setUserInfo(userInfo);
                // Skipped when no delegate is set, so the failure is not reported anywhere.
                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }

            }

            @Override
            public GetBusinessAllCountDto onProcess(String transname) {
                // Parses the whole body as a GetBusinessAllCountDto; Gson throws
                // JsonSyntaxException when the text is not valid JSON for that type.
                return GsonBuilderUtil.create().fromJson(transname, GetBusinessAllCountDto.class);
            }

            @Override
            public void onSuccess(int status, GetBusinessAllCountDto data) {
                // Success needs two checks: the HTTP status must equal Constant.KEY_CODE_SUCCESS,
                // and then the body's own code must equal Constant.KEY_STATUS_SUCCESS.
                if (status == Constant.KEY_CODE_SUCCESS) {
                    if (data.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // Unlike the list methods, the whole DTO is delivered rather than its
                            // getData() payload, and the count argument is fixed at 0.
                            delegate.launchData(data, GET_COUNT.GET_ALL_COUNT, 0);
                        }
                    } else {
                        // HTTP succeeded but the server rejected the call: the body's code and
                        // message are forwarded unchanged as the error code and message, with no
                        // throwable attached.
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(data.getCode());
                        errorInfo.setErrorMsg(data.getMsg());
                        Map<String, Object> userInfo = new HashMap<String, Object>();
                        userInfo.put(Constant.KEY_FLAG, GET_COUNT.GET_ALL_COUNT);
                        errorInfo.setUserInfo(userInfo);
                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if (status == KEY_CODE_BUSENESS_FLASE) {
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(data.getMsg());
                    Map<String, Object> userInfo = new HashMap<String, Object>();
                    userInfo.put(Constant.KEY_FLAG, GET_COUNT.GET_ALL_COUNT);
                    errorInfo.setUserInfo(userInfo);
                    if (delegate != null) {
                        delegate.launchDataError(errorInfo);
                    }
                } else {
                    // Any other status goes through this callback's own onFailure, so the delegate
                    // sees it exactly like a transport error, with code -1 and a new exception
                    // built from the body message.
                    onFailure(new HttpClientException(data.getMsg()));
                }
            }

        }).get(UrlConstant.REQ_GET_ALL_COUNT, CCPApplication.getInstance().getBdzhHeader(), params);
    }

    /**
     * <p/>Description:请求数量类型</p>
     */
    public enum GET_COUNT {
        /**
         * Flags for count requests; in the shown methods only GET_ALL_COUNT is sent, both to
         * launchData and under KEY_FLAG on errors.
         */
        GET_ALL_COUNT, GET_APPROVE_COUNT, GET_EDIT_COUNT, GET_RATIFY_COUNT
    }

    //============================获取数量============================================================================================


    //============================待办箱，待拟箱，待核箱，草稿箱===========================================================================================

    /**
     * <p/>Description: 获取待编辑列表 </p>
     */
    public void getWaitEditList(HashMap<String, Object> params) {
        // Same null handling as getAllCount: an empty map replaces a missing one.
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        // url_parms refers to the same map object as params, and that map is the one sent with the
        // request.
        HashMap<String, Object> url_parms = params;
        if (url_parms == null) {
            url_parms = new HashMap<String, Object>();
        }
        // Same callback shape as getAllCount, except that success delivers the list payload
        // together with its count and every path uses the GET_WAIT_EDIT_LIST flag.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BusinessListDto>() {
            @Override
            public void onFailure(HttpClientException e) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(e.getLocalizedMessage());
                errorInfo.setThrowable(e);
                Map<String, Object> userInfo = new HashMap<String, Object>();
                userInfo.put(Constant.KEY_FLAG, GET_LIST_DATA.GET_WAIT_EDIT_LIST);
                errorInfo.setUserInfo(userInfo);
                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }

            }

            @Override
            public BusinessListDto onProcess(String transname) {
                return GsonBuilderUtil.create().fromJson(transname, BusinessListDto.class);
            }

            @Override
            public void onSuccess(int status, BusinessListDto data) {
                if (status == Constant.KEY_CODE_SUCCESS) {
                    if (data.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // The count defaults to 0 and is read only when a payload exists. A
                            // payload whose getNumber() is 12 yields launchData(payload,
                            // GET_WAIT_EDIT_LIST, 12), while a null payload yields
                            // launchData(null, GET_WAIT_EDIT_LIST, 0).
                            int number = 0;
                            if (data != null && data.getData() != null) {
                                number = data.getData().getNumber();
                            }
                            // The delegate receives data.getData(), not the DTO wrapper, so it
                            // never sees the body's code or message on success.
                            delegate.launchData(data.getData(), GET_LIST_DATA.GET_WAIT_EDIT_LIST, number);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(data.getCode());
                        errorInfo.setErrorMsg(data.getMsg());
                        Map<String, Object> userInfo = new HashMap<String, Object>();
                        userInfo.put(Constant.KEY_FLAG, GET_LIST_DATA.GET_WAIT_EDIT_LIST);
                        errorInfo.setUserInfo(userInfo);
                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if (status == KEY_CODE_BUSENESS_FLASE) {
                    ErrorInfo errorInfo = new ErrorInfo();
                    // Same 403 reporting as getAllCount, taking the code from the field, which
                    // holds the same value.
                    errorInfo.setErrorCode(KEY_CODE_BUSENESS_FLASE);
                    errorInfo.setErrorMsg(data.getMsg());
                    Map<String, Object> userInfo = new HashMap<String, Object>();
                    userInfo.put(Constant.KEY_FLAG, GET_LIST_DATA.GET_WAIT_EDIT_LIST);
                    errorInfo.setUserInfo(userInfo);
                    if (delegate != null) {
                        delegate.launchDataError(errorInfo);
                    }
                } else {
                    // Unexpected statuses are turned into a -1 failure through onFailure, so only
                    // one error shape reaches the delegate for them.
                    onFailure(new HttpClientException(data.getMsg()));
                }
            }

        }).get(UrlConstant.REQ_WAIT_EDIT_LIST, CCPApplication.getInstance().getBdzhHeader(), url_parms);

    }

    /**
     * <p/>Description: 获取待核批列表</p>
     */
    public void getWaitApproveList(HashMap<String, Object> params) {

        // Mirrors getWaitEditList, using a different endpoint and the GET_WAIT_APPROVE_LIST flag
        // on every success and error path.
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BusinessListDto>() {
            @Override
            public void onFailure(HttpClientException e) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(e.getLocalizedMessage());
                errorInfo.setThrowable(e);
                Map<String, Object> userInfo = new HashMap<String, Object>();
                // Flag matches the one used on success, so the delegate can pair this error with
                // the approve list it asked for.
                userInfo.put(Constant.KEY_FLAG, GET_LIST_DATA.GET_WAIT_APPROVE_LIST);
                errorInfo.setUserInfo(userInfo);
                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }

            }

            @Override
            public BusinessListDto onProcess(String transname) {
                return GsonBuilderUtil.create().fromJson(transname, BusinessListDto.class);
            }

            @Override
            public void onSuccess(int status, BusinessListDto data) {
                if (status == Constant.KEY_CODE_SUCCESS) {
                    if (data.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            int number = 0;
                            // As in the edit list, a missing payload gives a count of 0 rather
                            // than a failure.
                            if (data != null && data.getData() != null) {
                                number = data.getData().getNumber();
                            }
                            // Delivers the approve list payload and its server-reported number.
                            delegate.launchData(data.getData(), GET_LIST_DATA.GET_WAIT_APPROVE_LIST, number);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(data.getCode());
                        errorInfo.setErrorMsg(data.getMsg());
                        Map<String, Object> userInfo = new HashMap<String, Object>();
                        userInfo.put(Constant.KEY_FLAG, GET_LIST_DATA.GET_WAIT_APPROVE_LIST);
                        errorInfo.setUserInfo(userInfo);
                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if (status == KEY_CODE_BUSENESS_FLASE) {
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(KEY_CODE_BUSENESS_FLASE);
                    errorInfo.setErrorMsg(data.getMsg());
                    Map<String, Object> userInfo = new HashMap<String, Object>();
                    userInfo.put(Constant.KEY_FLAG, GET_LIST_DATA.GET_WAIT_APPROVE_LIST);
                    errorInfo.setUserInfo(userInfo);
                    if (delegate != null) {
                        delegate.launchDataError(errorInfo);
                    }
                } else {
                    // Statuses other than success and 403 are reported as code -1 through
                    // onFailure.
                    onFailure(new HttpClientException(data.getMsg()));
                }
            }

        }).get(UrlConstant.REQ_WAIT_APPROVE_LIST, CCPApplication.getInstance().getBdzhHeader(), params);
    }

    /**
     * <p/>Description: 获取待核签列表 </p>
     */
    public void getWaitRatifyList(HashMap<String, Object> params) {

        // Mirrors getWaitEditList, using its own endpoint and the GET_WAIT_RATIFY_LIST flag
        // throughout.
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BusinessListDto>() {
            @Override
            public void onFailure(HttpClientException e) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(e.getLocalizedMessage());
                errorInfo.setThrowable(e);
                Map<String, Object> userInfo = new HashMap<String, Object>();
                // Transport or parse failures for the ratify list carry this flag so the delegate
                // can route them.
                userInfo.put(Constant.KEY_FLAG, GET_LIST_DATA.GET_WAIT_RATIFY_LIST);
                errorInfo.setUserInfo(userInfo);
                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }

            }

            @Override
            public BusinessListDto onProcess(String transname) {
                return GsonBuilderUtil.create().fromJson(transname, BusinessListDto.class);
            }

            @Override
            public void onSuccess(int status, BusinessListDto data) {
                if (status == Constant.KEY_CODE_SUCCESS) {
                    if (data.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            int number = 0;
                            if (data != null && data.getData() != null) {
                                number = data.getData().getNumber();
                            }
                            // Delivers the ratify list payload with the count taken from
                            // getNumber(), or 0 when there is no payload.
                            delegate.launchData(data.getData(), GET_LIST_DATA.GET_WAIT_RATIFY_LIST, number);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(data.getCode());
                        errorInfo.setErrorMsg(data.getMsg());
                        Map<String, Object> userInfo = new HashMap<String, Object>();
                        userInfo.put(Constant.KEY_FLAG, GET_LIST_DATA.GET_WAIT_RATIFY_LIST);
                        errorInfo.setUserInfo(userInfo);
                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if (status == KEY_CODE_BUSENESS_FLASE) {
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(KEY_CODE_BUSENESS_FLASE);
                    errorInfo.setErrorMsg(data.getMsg());
                    Map<String, Object> userInfo = new HashMap<String, Object>();
                    userInfo.put(Constant.KEY_FLAG, GET_LIST_DATA.GET_WAIT_RATIFY_LIST);
                    errorInfo.setUserInfo(userInfo);
                    if (delegate != null) {
                        delegate.launchDataError(errorInfo);
                    }
                } else {
                    // Unexpected statuses are reported as code -1 with the body message.
                    onFailure(new HttpClientException(data.getMsg()));
                }
            }

        }).get(UrlConstant.REQ_WAIT_RATIFY_LIST, CCPApplication.getInstance().getBdzhHeader(), params);
    }

    /**
     * <p/>Description: 获取草稿列表 </p>
     */
    public void getDraftList(HashMap<String, Object> params) {
        // Mirrors getWaitEditList, using the draft endpoint and the GET_DRAFT_LIST flag
        // throughout.
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BusinessListDto>() {
            @Override
            public void onFailure(HttpClientException e) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(e.getLocalizedMessage());
                errorInfo.setThrowable(e);
                Map<String, Object> userInfo = new HashMap<String, Object>();
                userInfo.put(Constant.KEY_FLAG, GET_LIST_DATA.GET_DRAFT_LIST);
                errorInfo.setUserInfo(userInfo);
                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }

            }

            @Override
            public BusinessListDto onProcess(String transname) {
                return GsonBuilderUtil.create().fromJson(transname, BusinessListDto.class);
            }

            @Override
            public void onSuccess(int status, BusinessListDto data) {
                if (status == Constant.KEY_CODE_SUCCESS) {
                    if (data.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            int number = 0;
                            if (data != null && data.getData() != null) {
                                number = data.getData().getNumber();
                            }
                            // Delivers the draft payload with its count, as in the other list
                            // methods.
                            delegate.launchData(data.getData(), GET_LIST_DATA.GET_DRAFT_LIST, number);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(data.getCode());
                        errorInfo.setErrorMsg(data.getMsg());
                        Map<String, Object> userInfo = new HashMap<String, Object>();
                        userInfo.put(Constant.KEY_FLAG, GET_LIST_DATA.GET_DRAFT_LIST);
                        errorInfo.setUserInfo(userInfo);
                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if (status == KEY_CODE_BUSENESS_FLASE) {
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(KEY_CODE_BUSENESS_FLASE);
                    errorInfo.setErrorMsg(data.getMsg());
                    Map<String, Object> userInfo = new HashMap<String, Object>();
                    userInfo.put(Constant.KEY_FLAG, GET_LIST_DATA.GET_DRAFT_LIST);
                    errorInfo.setUserInfo(userInfo);
                    if (delegate != null) {
                        delegate.launchDataError(errorInfo);
                    }
                } else {
                    onFailure(new HttpClientException(data.getMsg()));
                }
            }

        }).get(UrlConstant.REQ_DRAFT_LIST, CCPApplication.getInstance().getBdzhHeader(), params);
    }

    /**
     * <p/>Description: 根据type获取列表 </p>
     */
    public void getListByBrowseType(HashMap<String, Object> params, UrlConstant.BrowseType browseType) {
        // Empty map when none is given, as in the other methods; the endpoint is chosen from
        // browseType.
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        // The request URL is REQ_FRO_TYPE_LIST with its "{type}" placeholder replaced by
        // browseType.getType(). A null browseType throws NullPointerException in the caller before
        // any request is sent, and so does a null value from getType(), because String.replace
        // rejects a null replacement.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BusinessListDto>() {
            @Override
            public void onFailure(HttpClientException e) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(e.getLocalizedMessage());
                errorInfo.setThrowable(e);
                Map<String, Object> userInfo = new HashMap<String, Object>();
                // Errors from this method carry GET_DRAFT_LIST, the same flag getDraftList uses,
                // so the flag alone does not show which of the two requests failed.
                userInfo.put(Constant.KEY_FLAG, GET_LIST_DATA.GET_DRAFT_LIST);
                errorInfo.setUserInfo(userInfo);
                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }

            }

            @Override
            public BusinessListDto onProcess(String transname) {
                return GsonBuilderUtil.create().fromJson(transname, BusinessListDto.class);
            }

            @Override
            public void onSuccess(int status, BusinessListDto data) {
                if (status == Constant.KEY_CODE_SUCCESS) {
                    if (data.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            int number = 0;
                            if (data != null && data.getData() != null) {
                                number = data.getData().getNumber();
                            }
                            // Success is delivered under GET_DRAFT_LIST as well, whatever
                            // browseType was requested.
                            delegate.launchData(data.getData(), GET_LIST_DATA.GET_DRAFT_LIST, number);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(data.getCode());
                        errorInfo.setErrorMsg(data.getMsg());
                        Map<String, Object> userInfo = new HashMap<String, Object>();
                        userInfo.put(Constant.KEY_FLAG, GET_LIST_DATA.GET_DRAFT_LIST);
                        errorInfo.setUserInfo(userInfo);
                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if (status == KEY_CODE_BUSENESS_FLASE) {
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(KEY_CODE_BUSENESS_FLASE);
                    errorInfo.setErrorMsg(data.getMsg());
                    Map<String, Object> userInfo = new HashMap<String, Object>();
                    userInfo.put(Constant.KEY_FLAG, GET_LIST_DATA.GET_DRAFT_LIST);
                    errorInfo.setUserInfo(userInfo);
                    if (delegate != null) {
                        delegate.launchDataError(errorInfo);
                    }
                } else {
                    // Unexpected statuses are reported as code -1 through onFailure.
                    onFailure(new HttpClientException(data.getMsg()));
                }
            }

        }).get(UrlConstant.REQ_FRO_TYPE_LIST.replace("{type}", browseType.getType()), CCPApplication.getInstance().getBdzhHeader(), params);
    }

    /**
     * <p/>Description: 待办，待拟，待核，草稿的获取列表类型 </p>
     */
    public enum GET_LIST_DATA {
        /**
         * Flags for the list requests; each value is passed both as the second argument of
         * launchData and under KEY_FLAG in error userInfo. GET_LIST_BY_LIBRARY_AND_FOLDER belongs
         * to getBusinessListByLibraryAndFolder.
         */
        GET_WAIT_APPROVE_LIST, GET_WAIT_EDIT_LIST, GET_WAIT_RATIFY_LIST, GET_DRAFT_LIST, GET_LIST_BY_LIBRARY_AND_FOLDER
    }


    //==========================================main+===============================================================================================

    /**
     * <p/>Description: 获取mainlist </p>
     */
    public void getBusinessMainList(HashMap<String, Object> params) {
        // Same null handling as the other request methods.
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BusinessMainListDto>() {
            @Override
            public void onFailure(HttpClientException e) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(e.getLocalizedMessage());
                errorInfo.setThrowable(e);
                Map<String, Object> userInfo = new HashMap<String, Object>();
                userInfo.put(Constant.KEY_FLAG, GET_MAIN.GET_MAIN_LIST);
                errorInfo.setUserInfo(userInfo);
                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }

            }

            @Override
            public BusinessMainListDto onProcess(String transname) {
                return GsonBuilderUtil.create().fromJson(transname, BusinessMainListDto.class);
            }

            @Override
            public void onSuccess(int status, BusinessMainListDto data) {
                if (status == Constant.KEY_CODE_SUCCESS) {
                    if (data.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // Delivers the main list payload with a fixed count of 0; no number is
                            // read from it.
                            delegate.launchData(data.getData(), GET_MAIN.GET_MAIN_LIST, 0);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(data.getCode());
                        errorInfo.setErrorMsg(data.getMsg());
                        Map<String, Object> userInfo = new HashMap<String, Object>();
                        userInfo.put(Constant.KEY_FLAG, GET_MAIN.GET_MAIN_LIST);
                        errorInfo.setUserInfo(userInfo);
                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if (status == KEY_CODE_BUSENESS_FLASE) {
                    ErrorInfo errorInfo = new ErrorInfo();
                    // 403 responses are reported with the body message and the GET_MAIN_LIST flag.
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(data.getMsg());
                    Map<String, Object> userInfo = new HashMap<String, Object>();
                    userInfo.put(Constant.KEY_FLAG, GET_MAIN.GET_MAIN_LIST);
                    errorInfo.setUserInfo(userInfo);
                    if (delegate != null) {
                        delegate.launchDataError(errorInfo);
                    }
                } else {
                    onFailure(new HttpClientException(data.getMsg()));
                }
            }

        }).get(UrlConstant.REQ_BUSINESS_LIST_MAIN, CCPApplication.getInstance().getBdzhHeader(), params);
    }

    /**
     * Single flag used on every path of getBusinessMainList.
     */
    public enum GET_MAIN {
        GET_MAIN_LIST
    }

    //=========================================group==============================================================================

    /**
     * <p/>Description: 获取group的list </p>
     */
    public void getGroupList(HashMap<String, Object> params) {

        // The params argument is not passed on: get() is called with only the URL and the
        // getBdzhHeader headers, so whatever the caller puts in the map has no effect on this
        // request.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<WorkspaceMenusDto>() {
            @Override
            public void onFailure(HttpClientException e) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(e.getLocalizedMessage());
                errorInfo.setThrowable(e);
                Map<String, Object> userInfo = new HashMap<String, Object>();
                userInfo.put(Constant.KEY_FLAG, GET_GROUP_DATA.GET_GROUP_LIST);
                errorInfo.setUserInfo(userInfo);
                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }

            }

            // The callback parses WorkspaceMenusDto. Its onSuccess checks only the HTTP status,
            // not a body code.
            @Override
            public WorkspaceMenusDto onProcess(String json) {
                // The full raw body is logged at info level before parsing. substring(1, length -
                // 1) keeps everything except the first and last characters, so a 10-character body
                // leaves 8. A body shorter than two characters makes substring throw
                // StringIndexOutOfBoundsException.
                Log.i(TAG, "onProcess: json = " + json);
                // the response is wrapped in one outer character on each side
                return GsonBuilderUtil.create().fromJson(json.substring(1, json.length() - 1), WorkspaceMenusDto.class);
            }

            @Override
            public void onSuccess(int status, WorkspaceMenusDto groupDto) {
                // With no body-code check, any parsed menu DTO counts as success whenever the
                // status matches. There is no 403 branch, so a 403 goes to onFailure like any
                // other status.
                if (status == Constant.KEY_CODE_SUCCESS) {
                    if (delegate != null) {
                        // Delivers groupDto.getData() with count 0 under GET_GROUP_LIST.
                        delegate.launchData(groupDto.getData(), GET_GROUP_DATA.GET_GROUP_LIST, 0);
                    }
                } else {
                    // The exception carries an empty message, so the delegate gets code -1 and no
                    // server text for a failed group request.
                    onFailure(new HttpClientException(""));
                }


            }

        }).get(UrlConstant.REQ_GROUP_LIST, CCPApplication.getInstance().getBdzhHeader());
    }

    /**
     * <p/>Description: 获取目录树 </p>
     */
    public void getFolderList(HashMap<String, Object> params, String libraryId) {

        // libraryId is added as a query parameter only when the caller passes no map; a
        // caller-supplied map is sent as given, without libraryId added.
        if (params == null) {
            params = new HashMap<String, Object>();
            params.put("libraryId", libraryId);
        }
        // libraryId is also substituted for "{libraryId}" in the REQ_FOLDER_LIST path, so a null
        // libraryId makes String.replace throw NullPointerException in the caller before the
        // request starts.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BusinessFolderListDto>() {
            @Override
            public void onFailure(HttpClientException e) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(e.getLocalizedMessage());
                errorInfo.setThrowable(e);
                Map<String, Object> userInfo = new HashMap<String, Object>();
                userInfo.put(Constant.KEY_FLAG, GET_GROUP_DATA.GET_FOLDER_DATA);
                errorInfo.setUserInfo(userInfo);
                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }

            }

            @Override
            public BusinessFolderListDto onProcess(String transname) {
                // Parses the whole body as a BusinessFolderListDto; invalid JSON makes Gson throw
                // JsonSyntaxException.
                return GsonBuilderUtil.create().fromJson(transname, BusinessFolderListDto.class);
            }

            @Override
            public void onSuccess(int status, BusinessFolderListDto data) {
                if (status == Constant.KEY_CODE_SUCCESS) {
                    if (data.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // Delivers the folder tree payload with a fixed count of 0 under
                            // GET_FOLDER_DATA.
                            delegate.launchData(data.getData(), GET_GROUP_DATA.GET_FOLDER_DATA, 0);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(data.getCode());
                        errorInfo.setErrorMsg(data.getMsg());
                        Map<String, Object> userInfo = new HashMap<String, Object>();
                        userInfo.put(Constant.KEY_FLAG, GET_GROUP_DATA.GET_FOLDER_DATA);
                        errorInfo.setUserInfo(userInfo);
                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if (status == KEY_CODE_BUSENESS_FLASE) {
                    ErrorInfo errorInfo = new ErrorInfo();
                    // 403 responses are reported with the body message and the folder flag.
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(data.getMsg());
                    Map<String, Object> userInfo = new HashMap<String, Object>();
                    userInfo.put(Constant.KEY_FLAG, GET_GROUP_DATA.GET_FOLDER_DATA);
                    errorInfo.setUserInfo(userInfo);
                    if (delegate != null) {
                        delegate.launchDataError(errorInfo);
                    }
                } else {
                    // Other statuses are reported as code -1 through onFailure.
                    onFailure(new HttpClientException(data.getMsg()));
                }
            }

        }).get(UrlConstant.REQ_FOLDER_LIST.replace("{libraryId}", libraryId), CCPApplication.getInstance().getBdzhHeader(), params);
    }

    /**
     * Flags for the group-menu and folder-tree requests, reported with both successes and errors.
     */
    public enum GET_GROUP_DATA {
        GET_GROUP_LIST, GET_FOLDER_DATA
    }
    //===========================================根据文件夹和文库获取列表============================================================
    /**
     * <p/>Description: 根据文库和文件夹id 获取列表 </p>
     */
    public void getBusinessListByLibraryAndFolder(HashMap<String, Object> params, String libraryId, String folderID) {
        // The request URL fills "{libraryId}" and "{folderId}" in
        // REQ_BUSINESS_LIST_BY_LIBRARY_FOLDER from the two id arguments. Either id being null
        // makes String.replace throw NullPointerException in the caller before any request is
        // sent.
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        // Same callback shape as the other list methods, except that its success branch is guarded
        // against exceptions.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BusinessListDto>() {
            @Override
            public void onFailure(HttpClientException e) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(e.getLocalizedMessage());
                errorInfo.setThrowable(e);
                Map<String, Object> userInfo = new HashMap<String, Object>();
                userInfo.put(Constant.KEY_FLAG, GET_LIST_DATA.GET_LIST_BY_LIBRARY_AND_FOLDER);
                errorInfo.setUserInfo(userInfo);
                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }

            }

            @Override
            public BusinessListDto onProcess(String transname) {
                return GsonBuilderUtil.create().fromJson(transname, BusinessListDto.class);
            }

            @Override
            public void onSuccess(int status, BusinessListDto data) {
                if (status == Constant.KEY_CODE_SUCCESS) {
                    // Any exception thrown while reading data or inside the delegate's launchData
                    // or launchDataError is caught and reported through onFailure. A delegate
                    // whose launchData throws therefore also receives a launchDataError for the
                    // same request.
                    try {
                        if (data.getCode() == Constant.KEY_STATUS_SUCCESS) {
                            if (delegate != null) {
                                int number = 0;
                                if (data != null && data.getData() != null) {
                                    number = data.getData().getNumber();
                                }
                                // Delivers the library-folder list payload with its count, which
                                // is 0 when there is no payload.
                                delegate.launchData(data.getData(), GET_LIST_DATA.GET_LIST_BY_LIBRARY_AND_FOLDER, number);
                            }
                        } else {
                            ErrorInfo errorInfo = new ErrorInfo();
                            errorInfo.setErrorCode(data.getCode());
                            errorInfo.setErrorMsg(data.getMsg());
                            Map<String, Object> userInfo = new HashMap<String, Object>();
                            userInfo.put(Constant.KEY_FLAG, GET_LIST_DATA.GET_LIST_BY_LIBRARY_AND_FOLDER);
                            errorInfo.setUserInfo(userInfo);
                            if (delegate != null) {
                                delegate.launchDataError(errorInfo);
                            }
                        }
                    } catch (Exception e) {
                        // The caught exception is wrapped so the delegate sees code -1 with this
                        // exception as the cause.
                        onFailure(new HttpClientException(e));
                    }

                } else if (status == KEY_CODE_BUSENESS_FLASE) {
                    // 403 handling sits outside the try block, so exceptions thrown here are not
                    // converted into onFailure.
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(data.getMsg());
                    Map<String, Object> userInfo = new HashMap<String, Object>();
                    userInfo.put(Constant.KEY_FLAG, GET_LIST_DATA.GET_LIST_BY_LIBRARY_AND_FOLDER);
                    errorInfo.setUserInfo(userInfo);
                    if (delegate != null) {
                        delegate.launchDataError(errorInfo);
                    }
                } else {
                    // Statuses other than success and 403 are reported as code -1 with the body
                    // message.
                    onFailure(new HttpClientException(data.getMsg()));
                }
            }

        }).get(UrlConstant.REQ_BUSINESS_LIST_BY_LIBRARY_FOLDER.replace("{libraryId}", libraryId).replace("{folderId}", folderID), CCPApplication.getInstance().getBdzhHeader(), params);
    }

}
