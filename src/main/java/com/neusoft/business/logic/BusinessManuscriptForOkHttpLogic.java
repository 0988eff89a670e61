/*
 * Sends the requests of a manuscript workflow for a story identified by a library id and a story
 * id: list fetches go out as GET and state-changing actions as POST, each through
 * HttpClientFactory with the header map from CCPApplication. Each public request method builds its
 * URL by substituting path placeholders, except the two that use a fixed URL. It hands the client
 * an HttpClientCallback whose onProcess turns the response text into a DTO, mostly via Gson.
 * onSuccess then routes the outcome to the one IListLaunch delegate: launchData with an enum flag
 * on success, or launchDataError with an ErrorInfo carrying the same flag. The delegate field is
 * the only shared mutable state, and each callback reads it only when the response arrives.
 */
package com.neusoft.business.logic;

import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.neusoft.business.UrlConstant;
import com.neusoft.business.dto.BusinessApproveGroupUserListDto;
import com.neusoft.business.dto.BusinessFileBaseDto;
import com.neusoft.business.dto.BusinessManuscripCheckInGroupsDto;
import com.neusoft.business.dto.BusinessManuscripDeliverGroupsDto;
import com.neusoft.business.dto.BusinessManuscripRatifyDataDto;
import com.neusoft.business.dto.BusinessManuscripSelectGroupsDto;
import com.neusoft.business.dto.BusinessManuscripSubmitGroupUsersDto;
import com.neusoft.business.dto.BusinessManuscripSubmitGroupsDto;
import com.neusoft.business.dto.BusinessManuscriptMarktDto;
import com.neusoft.business.dto.BusinessNewsPaperPageDto;
import com.neusoft.business.dto.BusinessRatifyChannelDataDemoDto;
import com.neusoft.business.dto.BusinessRatifyChannelDataDto;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.dto.PeopleBaseRes;
import com.neusoft.http.HttpClientCallback;
import com.neusoft.http.HttpClientException;
import com.neusoft.http.HttpClientFactory;
import com.neusoft.im.CCPApplication;
import com.neusoft.pengyouquan.utils.GsonBuilderUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds a single delegate and starts each request against it. Request methods return at once and
 * keep no per-request state in the object, so nothing here stops several requests being in flight
 * together. Each request reports back under its own enum flag, which is how one shared delegate
 * tells the answers apart.
 */
public class BusinessManuscriptForOkHttpLogic {
    public IListLaunch getDelegate() {
        return delegate;
    }

    /**
     * Replaces the receiver for every later callback, including callbacks of requests already
     * sent, because each callback reads the field only when its response arrives. Setting null
     * makes the outcomes of outstanding and future requests be discarded without notice.
     */
    public void setDelegate(IListLaunch delegate) {
        this.delegate = delegate;
    }

    private String TAG = BusinessManuscriptForOkHttpLogic.class.getName();

    /**
     * Receiver of every result and error from this class. Each callback checks it for null right
     * before use, so with no delegate the request still goes out and its outcome is dropped.
     */
    private IListLaunch delegate;

    /**
     * Flags for the three group-list fetches, which share one enum so a delegate can switch on a
     * single type. GET_DATA comes from getSubmitGroupsList, GET_CHECH_IN from getCheckInGroupsList
     * and GET_SELECT_DATA from getSelectGroupsList. The same value is put under Constant.KEY_FLAG
     * in the ErrorInfo user info when a fetch fails.
     */
    public enum SUBMIT_GROUPS_LIST {
        GET_DATA,
        GET_CHECH_IN,
        GET_SELECT_DATA
    }

    /**
     * Its one constant is the flag getSubmitGroupUsersList reports on success and on every kind of
     * error.
     */
    public enum SUBMIT_GROUP_USERS_LIST {
        GET_DATA
    }

    /**
     * GET_GROUP_LIST is reported by getDeliverGroupsList, GET_REVIEWER_LIST by
     * getApproveReviewersList, and DO_MANUSCRIPT_DELIVER by manuscriptDeliverProcess.
     */
    public enum MANUSCRIPT_DELIVER {
        GET_GROUP_LIST,  // 获取审核群组列表
        GET_USER_LIST,   // 获取沟通群组人员列表
        DO_MANUSCRIPT_DELIVER,
        GET_REVIEWER_LIST // 获取审核人列表
    }

    /**
     * Flag reported by getManuscriptMarkList, on success and on error alike.
     */
    public enum MANUSCRIPT_MARK_LIST {
        GET_DATA
    }

    /**
     * One flag per post action: DO_SUBMIT from ManuscriptSubmitProcess, DO_CHECK_IN from
     * manuscriptChechInProcess and DO_SELECT from manuscriptSelectProcess. All three share the 400
     * pre-check in onProcess.
     */
    public enum MANUSCRIPT_SUBMIT_PROCESS {
        DO_SUBMIT,
        DO_CHECK_IN,
        DO_SELECT
    }

    /**
     * Flag reported by ManuscriptReleaseProcess.
     */
    public enum MANUSCRIPT_RELEASE {
        DO_RELEASE
    }

    /**
     * GET_DATA comes from getRatifyData, GET_CHANNEL from getRatifyColumnData and GET_PAPER_PAGES
     * from getRatifyPageData. GET_SINGLE_FILE comes from getSingleFile, and
     * DO_MANUSCRIPT_RATIFY_PREPUBLISH_PASS from manuscripRatifyPrepublishPassProcess.
     * DO_MANUSCRIPT_RATIFY is reported both by manuscripRatifyProcess and by
     * manuscripRatifyDemoProcess.
     */
    public enum MANUSCRIPT_RATIFY {
        GET_DATA,
        DO_MANUSCRIPT_RATIFY,
        GET_CHANNEL,
        DO_MANUSCRIPT_RATIFY_PREPUBLISH_PASS,
        GET_PAPER_PAGES,
        GET_SINGLE_FILE
    }

    /**
     * GET_DATA is the flag reported by getRatifyColumnDemoData. The demo post action,
     * manuscripRatifyDemoProcess, reports under MANUSCRIPT_RATIFY instead.
     */
    public enum MANUSCRIPT_DEMO_RATIFY {
        GET_DATA,
        DO_MANUSCRIPT_RATIFY
    }

    /**
     * Status compared with the code that onSuccess receives. On a match the error goes straight to
     * the delegate instead of through onFailure, so it arrives with 403 rather than -1. The
     * ErrorInfo gets the literal 403, not this field, so changing the value here changes only
     * which status is matched.
     */
    private int KEY_CODE_BUSENESS_FLASE = 403;


    /**
     * Fetches the submit group list for a story with GET. libraryId fills {libraryId} and
     * manuscriptId fills {storyId} in the URL template, and param is passed to get as the request
     * parameters. Both ids must be non-null, because String.replace throws NullPointerException on
     * a null replacement. The method returns at once; the answer reaches the delegate later under
     * SUBMIT_GROUPS_LIST.GET_DATA.
     */
    public void getSubmitGroupsList(HashMap<String, Object> param, String libraryId, String manuscriptId) {
        // A null map is swapped for an empty one, so the client always receives a map; a non-null
        // map from the caller is passed to get.
        if (param == null) {
            param = new HashMap<>();
        }
        // The anonymous callback is typed by the DTO that onProcess returns and that onSuccess
        // receives. Flags and error codes are fixed inside it, so each request method owns one
        // complete reporting path.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BusinessManuscripSubmitGroupsDto>() {
            @Override
            public void onSuccess(int code, BusinessManuscripSubmitGroupsDto data) {
                // Success needs two checks to pass: the transport code must equal
                // Constant.KEY_CODE_SUCCESS, and the code inside the parsed body must equal
                // Constant.KEY_STATUS_SUCCESS. Only then does the delegate get the data.
                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (data.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // The whole DTO goes to the delegate, with 0 as the third argument, as
                            // in every launchData call in this class.
                            delegate.launchData(data, SUBMIT_GROUPS_LIST.GET_DATA, 0);
                        }
                    } else {
                        // The transport succeeded but the body reports a business failure. The
                        // body's own code and msg are copied into the ErrorInfo, so the delegate
                        // sees the server's reason rather than a generic code.
                        ErrorInfo info = new ErrorInfo();
                        info.setErrorCode(data.getCode());
                        info.setErrorMsg(data.getMsg());
                        // The flag stored under Constant.KEY_FLAG is the only thing that tells a
                        // delegate serving many request types which request this error belongs to.
                        Map userInfo = new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, SUBMIT_GROUPS_LIST.GET_DATA);
                        info.setUserInfo(userInfo);
                        if (delegate != null) {
                            delegate.launchDataError(info);
                        }
                    }
                } else if (code == KEY_CODE_BUSENESS_FLASE) {
                    // The 403 status gets its own branch. It reports code 403 with the body's msg
                    // and skips onFailure, so no throwable is attached.
                    ErrorInfo info = new ErrorInfo();
                    info.setErrorCode(403);
                    info.setErrorMsg(data.getMsg());
                    Map userInfo = new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG, SUBMIT_GROUPS_LIST.GET_DATA);
                    info.setUserInfo(userInfo);
                    if (delegate != null) {
                        delegate.launchDataError(info);
                    }
                } else {
                    // Any status that is neither the success code nor 403 is wrapped in an
                    // HttpClientException carrying the body's msg. It is then routed through
                    // onFailure, so it reaches the delegate with code -1, like a transport error.
                    onFailure(new HttpClientException(data.getMsg()));
                }
            }

            @Override
            public void onFailure(HttpClientException e) {
                // Reached from the HTTP client, or from the last branch of onSuccess. Code -1
                // marks an error that did not come from the body's business code.
                ErrorInfo info = new ErrorInfo();
                info.setErrorCode(-1);
                info.setErrorMsg(e.getLocalizedMessage());
                // The exception is kept as the throwable, so the delegate can tell this path from
                // the business and 403 paths, which set none.
                info.setThrowable(e);
                Map userInfo = new HashMap<>();
                userInfo.put(Constant.KEY_FLAG, SUBMIT_GROUPS_LIST.GET_DATA);
                info.setUserInfo(userInfo);
                if (delegate != null) {
                    delegate.launchDataError(info);
                }
            }

            @Override
            public BusinessManuscripSubmitGroupsDto onProcess(String data) {
                // The whole body is mapped onto the DTO by Gson, which matches fields by name;
                // members absent from the body keep the values the DTO's own construction gives
                // them.
                return GsonBuilderUtil.create().fromJson(data, BusinessManuscripSubmitGroupsDto.class);
            }
        }).get(UrlConstant.REQ_GET_SUBMIT_GROUP_LIST.replace("{libraryId}", libraryId).replace("{storyId}", manuscriptId), CCPApplication.getInstance().getBdzhHeader(), param);
    }


    /**
     * Fetches the check-in group list with the two-argument get, so it sends no parameter map and
     * substitutes nothing into its fixed URL. It needs no input and reports under
     * SUBMIT_GROUPS_LIST.GET_CHECH_IN.
     */
    public void getCheckInGroupsList() {
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BusinessManuscripCheckInGroupsDto>() {
            @Override
            public void onSuccess(int code, BusinessManuscripCheckInGroupsDto data) {
                // The transport code is checked before the body's own code, the same two-level
                // check as the other fetches.
                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (data.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // The flag differs from getSubmitGroupsList's although the enum is
                            // shared, so a delegate must switch on the constant, not only on the
                            // enum type.
                            delegate.launchData(data, SUBMIT_GROUPS_LIST.GET_CHECH_IN, 0);
                        }
                    } else {
                        // A business rejection keeps the server's code and msg and is tagged
                        // GET_CHECH_IN.
                        ErrorInfo info = new ErrorInfo();
                        info.setErrorCode(data.getCode());
                        info.setErrorMsg(data.getMsg());
                        Map userInfo = new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, SUBMIT_GROUPS_LIST.GET_CHECH_IN);
                        info.setUserInfo(userInfo);
                        if (delegate != null) {
                            delegate.launchDataError(info);
                        }
                    }

                } else if (code == KEY_CODE_BUSENESS_FLASE) {
                    // A 403 refusal on this list is tagged with GET_CHECH_IN, so the delegate can
                    // tie it to the check-in list rather than to another group fetch.
                    ErrorInfo info = new ErrorInfo();
                    info.setErrorCode(403);
                    info.setErrorMsg(data.getMsg());
                    Map userInfo = new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG, SUBMIT_GROUPS_LIST.GET_CHECH_IN);
                    info.setUserInfo(userInfo);
                    if (delegate != null) {
                        delegate.launchDataError(info);
                    }
                } else {
                    // All remaining statuses become code -1 through onFailure.
                    onFailure(new HttpClientException(data.getMsg()));
                }
            }

            @Override
            public void onFailure(HttpClientException e) {
                // The error path for this fetch mirrors the others except for the flag, which is
                // the only field a delegate can use to separate them.
                ErrorInfo info = new ErrorInfo();
                info.setErrorCode(-1);
                info.setErrorMsg(e.getLocalizedMessage());
                info.setThrowable(e);
                Map userInfo = new HashMap<>();
                userInfo.put(Constant.KEY_FLAG, SUBMIT_GROUPS_LIST.GET_CHECH_IN);
                info.setUserInfo(userInfo);
                if (delegate != null) {
                    delegate.launchDataError(info);
                }
            }

            @Override
            public BusinessManuscripCheckInGroupsDto onProcess(String data) {
                // Parsed straight into BusinessManuscripCheckInGroupsDto, with no pre-check of the
                // code field.
                return GsonBuilderUtil.create().fromJson(data, BusinessManuscripCheckInGroupsDto.class);
            }
        }).get(UrlConstant.REQ_GET_CHECK_IN_GROUP_LIST, CCPApplication.getInstance().getBdzhHeader());
    }


    /**
     * Fetches the select group list. It has the same shape as getCheckInGroupsList: a fixed URL,
     * no parameters, and SUBMIT_GROUPS_LIST.GET_SELECT_DATA as the flag on every outcome.
     */
    public void getSelectGroupsList() {
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BusinessManuscripSelectGroupsDto>() {
            @Override
            public void onSuccess(int code, BusinessManuscripSelectGroupsDto data) {
                // A response counts as a success only when the transport status and the body's
                // code both show success.
                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (data.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // The delegate receives the BusinessManuscripSelectGroupsDto wrapper,
                            // not an inner list.
                            delegate.launchData(data, SUBMIT_GROUPS_LIST.GET_SELECT_DATA, 0);
                        }
                    } else {
                        // The business error carries the server's code rather than a fixed number,
                        // so the delegate can branch on server-side reasons.
                        ErrorInfo info = new ErrorInfo();
                        info.setErrorCode(data.getCode());
                        info.setErrorMsg(data.getMsg());
                        Map userInfo = new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, SUBMIT_GROUPS_LIST.GET_SELECT_DATA);
                        info.setUserInfo(userInfo);
                        if (delegate != null) {
                            delegate.launchDataError(info);
                        }
                    }

                } else if (code == KEY_CODE_BUSENESS_FLASE) {
                    // A 403 status is reported as 403 with the server's msg.
                    ErrorInfo info = new ErrorInfo();
                    info.setErrorCode(403);
                    info.setErrorMsg(data.getMsg());
                    Map userInfo = new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG, SUBMIT_GROUPS_LIST.GET_SELECT_DATA);
                    info.setUserInfo(userInfo);
                    if (delegate != null) {
                        delegate.launchDataError(info);
                    }
                } else {
                    // Other statuses are rerouted to onFailure and reported as -1.
                    onFailure(new HttpClientException(data.getMsg()));
                }
            }

            @Override
            public void onFailure(HttpClientException e) {
                // The exception's localized message becomes the error text. When this call comes
                // from onSuccess, that is the body's msg.
                ErrorInfo info = new ErrorInfo();
                info.setErrorCode(-1);
                info.setErrorMsg(e.getLocalizedMessage());
                info.setThrowable(e);
                Map userInfo = new HashMap<>();
                userInfo.put(Constant.KEY_FLAG, SUBMIT_GROUPS_LIST.GET_SELECT_DATA);
                info.setUserInfo(userInfo);
                if (delegate != null) {
                    delegate.launchDataError(info);
                }
            }

            @Override
            public BusinessManuscripSelectGroupsDto onProcess(String data) {
                // Plain Gson mapping into BusinessManuscripSelectGroupsDto.
                return GsonBuilderUtil.create().fromJson(data, BusinessManuscripSelectGroupsDto.class);
            }
        }).get(UrlConstant.REQ_GET_SELECT_GROUP_LIST, CCPApplication.getInstance().getBdzhHeader());
    }


    /**
     * Fetches the users of one group with GET. Only {groupId} is substituted, with groupId, which
     * must be non-null for String.replace. param goes to get as request parameters, with null
     * turned into an empty map. Results and errors come under SUBMIT_GROUP_USERS_LIST.GET_DATA.
     */
    public void getSubmitGroupUsersList(HashMap<String, Object> param, String groupId) {
        if (param == null) {
            param = new HashMap<>();
        }
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BusinessManuscripSubmitGroupUsersDto>() {
            @Override
            public void onSuccess(int code, BusinessManuscripSubmitGroupUsersDto data) {
                // The outer check is the transport status; the inner check is the body's own
                // status code.
                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (data.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // The full BusinessManuscripSubmitGroupUsersDto is passed on; the
                            // delegate extracts the user list itself.
                            delegate.launchData(data, SUBMIT_GROUP_USERS_LIST.GET_DATA, 0);
                        }
                    } else {
                        // A rejected request reports the body's code and msg under the single flag
                        // of SUBMIT_GROUP_USERS_LIST.
                        ErrorInfo info = new ErrorInfo();
                        info.setErrorCode(data.getCode());
                        info.setErrorMsg(data.getMsg());
                        Map userInfo = new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, SUBMIT_GROUP_USERS_LIST.GET_DATA);
                        info.setUserInfo(userInfo);
                        if (delegate != null) {
                            delegate.launchDataError(info);
                        }
                    }
                } else if (code == KEY_CODE_BUSENESS_FLASE) {
                    // Unlike the business-error branch, the code here is fixed at 403 and does not
                    // come from the body.
                    ErrorInfo info = new ErrorInfo();
                    info.setErrorCode(403);
                    info.setErrorMsg(data.getMsg());
                    Map userInfo = new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG, SUBMIT_GROUP_USERS_LIST.GET_DATA);
                    info.setUserInfo(userInfo);
                    if (delegate != null) {
                        delegate.launchDataError(info);
                    }
                } else {
                    // Other transport codes are funnelled into onFailure so that they share its -1
                    // reporting.
                    onFailure(new HttpClientException(data.getMsg()));
                }
            }

            @Override
            public void onFailure(HttpClientException e) {
                // Transport failures get code -1 and keep the exception, so the delegate can
                // inspect its cause.
                ErrorInfo info = new ErrorInfo();
                info.setErrorCode(-1);
                info.setErrorMsg(e.getLocalizedMessage());
                info.setThrowable(e);
                Map userInfo = new HashMap<>();
                userInfo.put(Constant.KEY_FLAG, SUBMIT_GROUP_USERS_LIST.GET_DATA);
                info.setUserInfo(userInfo);
                if (delegate != null) {
                    delegate.launchDataError(info);
                }
            }

            @Override
            public BusinessManuscripSubmitGroupUsersDto onProcess(String data) {
                // Parsed with Gson into BusinessManuscripSubmitGroupUsersDto, with no pre-check.
                return GsonBuilderUtil.create().fromJson(data, BusinessManuscripSubmitGroupUsersDto.class);
            }
        }).get(UrlConstant.REQ_GET_SUBMIT_GROUP_USERS_LIST.replace("{groupId}", groupId), CCPApplication.getInstance().getBdzhHeader(), param);
    }

    /**
     * Posts a select action for a story. libraryId fills {libraryId} and storyId fills {storyId},
     * and param is sent with the post. The reply is read as a PeopleBaseRes, and onProcess
     * short-circuits a body whose code is 400 before Gson maps it. Every outcome is reported under
     * MANUSCRIPT_SUBMIT_PROCESS.DO_SELECT.
     */
    public void manuscriptSelectProcess(HashMap<String, Object> param, String libraryId, String storyId) {

        if (param == null) {
            param = new HashMap<>();
        }
        // Refers to the same map as param after the null replacement; the post call sends this
        // map.
        HashMap<String, Object> finalParam = param;
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<PeopleBaseRes>() {
            @Override
            public void onSuccess(int code, PeopleBaseRes data) {
                // The transport status is checked first; the body's code decides between
                // delivering data and reporting a business error.
                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (data.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // The whole PeopleBaseRes is handed to the delegate as the result of
                            // the action.
                            delegate.launchData(data, MANUSCRIPT_SUBMIT_PROCESS.DO_SELECT, 0);
                        }
                    } else {
                        // This branch also catches a 400 body built by onProcess, unless 400
                        // equals Constant.KEY_STATUS_SUCCESS, and reports its msg under DO_SELECT.
                        ErrorInfo info = new ErrorInfo();
                        info.setErrorCode(data.getCode());
                        info.setErrorMsg(data.getMsg());
                        Map userInfo = new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_SUBMIT_PROCESS.DO_SELECT);
                        info.setUserInfo(userInfo);
                        if (delegate != null) {
                            delegate.launchDataError(info);
                        }
                    }
                } else if (code == KEY_CODE_BUSENESS_FLASE) {
                    // A 403 status on this post is reported as 403, without a throwable.
                    ErrorInfo info = new ErrorInfo();
                    info.setErrorCode(403);
                    info.setErrorMsg(data.getMsg());
                    Map userInfo = new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_SUBMIT_PROCESS.DO_SELECT);
                    info.setUserInfo(userInfo);
                    if (delegate != null) {
                        delegate.launchDataError(info);
                    }
                } else {
                    // Statuses other than success and 403 go through onFailure with the body's
                    // msg.
                    onFailure(new HttpClientException(data.getMsg()));
                }
            }

            @Override
            public void onFailure(HttpClientException e) {
                // The -1 code here separates transport problems from server rejections, which
                // carry the body's code.
                ErrorInfo info = new ErrorInfo();
                info.setErrorCode(-1);
                info.setErrorMsg(e.getLocalizedMessage());
                info.setThrowable(e);
                Map userInfo = new HashMap<>();
                userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_SUBMIT_PROCESS.DO_SELECT);
                info.setUserInfo(userInfo);
                if (delegate != null) {
                    delegate.launchDataError(info);
                }
            }

            @Override
            public PeopleBaseRes onProcess(String data) {
                JsonParser parser = new JsonParser();  //创建JSON解析器
                JsonElement element = parser.parse(data);  //创建JsonElement
                PeopleBaseRes peopleBaseRe = null;

                // Pre-check on the raw JSON tree. getAsString renders both a numeric 400 and the
                // string "400" as "400", so either form matches, and equalsIgnoreCase adds nothing
                // for digits. The body must be a JSON object with a code member for this test to
                // run, and a matching body must also carry a msg member.
                if ("400".equalsIgnoreCase(element.getAsJsonObject().get("code").getAsString())) {
                    // Example: {"code":400,"msg":"bad"} returns a PeopleBaseRes with code 400 and
                    // both message and msg set to "bad". The rest of the body is never passed to
                    // Gson.
                    peopleBaseRe = new PeopleBaseRes();
                    peopleBaseRe.setCode(400);
                    peopleBaseRe.setMessage(element.getAsJsonObject().get("msg").getAsString());
                    // msg is copied from message, so getMsg, which onSuccess reports, and
                    // getMessage return the same text.
                    peopleBaseRe.setMsg(peopleBaseRe.getMessage());
                    return peopleBaseRe;
                }

                // Any code other than 400, including success, is mapped normally by Gson from the
                // same text.
                return GsonBuilderUtil.create().fromJson(data, PeopleBaseRes.class);
            }
        }).post(UrlConstant.REQ_STORY_SELECT_PROCESS.replace("{libraryId}", libraryId).replace("{storyId}", storyId), CCPApplication.getInstance().getBdzhHeader(), finalParam);
    }

    /**
     * Posts a check-in action for a story. It is built like manuscriptSelectProcess but uses the
     * check-in URL template and reports under MANUSCRIPT_SUBMIT_PROCESS.DO_CHECK_IN. libraryId and
     * storyId must be non-null for the placeholder replacement, and a null param becomes an empty
     * map before sending.
     */
    public void manuscriptChechInProcess(HashMap<String, Object> param, String libraryId, String storyId) {
        if (param == null) {
            param = new HashMap<>();
        }

        HashMap<String, Object> finalParam = param;
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<PeopleBaseRes>() {
            @Override
            public void onSuccess(int code, PeopleBaseRes data) {
                // The transport status is checked before the body's code, as in every callback
                // here.
                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (data.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // The PeopleBaseRes is passed whole to the delegate under DO_CHECK_IN.
                            delegate.launchData(data, MANUSCRIPT_SUBMIT_PROCESS.DO_CHECK_IN, 0);
                        }
                    } else {
                        // A business rejection, including a 400 body built by the pre-check, is
                        // reported with the server's code and msg.
                        ErrorInfo info = new ErrorInfo();
                        info.setErrorCode(data.getCode());
                        info.setErrorMsg(data.getMsg());
                        Map userInfo = new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_SUBMIT_PROCESS.DO_CHECK_IN);
                        info.setUserInfo(userInfo);
                        if (delegate != null) {
                            delegate.launchDataError(info);
                        }
                    }
                } else if (code == KEY_CODE_BUSENESS_FLASE) {
                    // A 403 status skips onFailure and is reported as 403 tagged DO_CHECK_IN.
                    ErrorInfo info = new ErrorInfo();
                    info.setErrorCode(403);
                    info.setErrorMsg(data.getMsg());
                    Map userInfo = new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_SUBMIT_PROCESS.DO_CHECK_IN);
                    info.setUserInfo(userInfo);
                    if (delegate != null) {
                        delegate.launchDataError(info);
                    }
                } else {
                    // Other statuses are turned into an exception and handled as transport
                    // failures.
                    onFailure(new HttpClientException(data.getMsg()));
                }
            }

            @Override
            public void onFailure(HttpClientException e) {
                // The -1 error keeps the throwable; the other error paths in this callback leave
                // it unset.
                ErrorInfo info = new ErrorInfo();
                info.setErrorCode(-1);
                info.setErrorMsg(e.getLocalizedMessage());
                info.setThrowable(e);
                Map userInfo = new HashMap<>();
                userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_SUBMIT_PROCESS.DO_CHECK_IN);
                info.setUserInfo(userInfo);
                if (delegate != null) {
                    delegate.launchDataError(info);
                }
            }

            @Override
            public PeopleBaseRes onProcess(String data) {
                JsonParser parser = new JsonParser();  //创建JSON解析器
                JsonElement element = parser.parse(data);  //创建JsonElement
                PeopleBaseRes peopleBaseRe = null;

                // Example: a body with code "400" and msg "x" becomes a PeopleBaseRes with code
                // 400 and msg "x", which onSuccess then judges against Constant.KEY_STATUS_SUCCESS
                // like any parsed body.
                if ("400".equalsIgnoreCase(element.getAsJsonObject().get("code").getAsString())) {
                    peopleBaseRe = new PeopleBaseRes();
                    peopleBaseRe.setCode(400);
                    peopleBaseRe.setMessage(element.getAsJsonObject().get("msg").getAsString());
                    peopleBaseRe.setMsg(peopleBaseRe.getMessage());
                    return peopleBaseRe;
                }

                // Non-400 bodies are mapped by Gson from the original response text.
                return GsonBuilderUtil.create().fromJson(data, PeopleBaseRes.class);
            }
        }).post(UrlConstant.REQ_STORY_CHECK_IN_PROCESS.replace("{libraryId}", libraryId).replace("{storyId}", storyId), CCPApplication.getInstance().getBdzhHeader(), finalParam);

    }


    /**
     * Posts a submit action for a story to the submit URL template, with libraryId and storyId
     * substituted and param sent with the post. onProcess applies the same 400 pre-check as the
     * select and check-in posts. Outcomes are reported under MANUSCRIPT_SUBMIT_PROCESS.DO_SUBMIT.
     */
    public void ManuscriptSubmitProcess(HashMap<String, Object> param, String libraryId, String storyId) {
        if (param == null) {
            param = new HashMap<>();
        }

        // Refers to param after the null replacement and is the map passed to post.
        HashMap<String, Object> finalParam = param;
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<PeopleBaseRes>() {
            @Override
            public void onSuccess(int code, PeopleBaseRes data) {
                // Both the transport status and the body's code must indicate success before
                // launchData runs.
                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (data.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // The response object is the result of the submit, handed to the
                            // delegate as is.
                            delegate.launchData(data, MANUSCRIPT_SUBMIT_PROCESS.DO_SUBMIT, 0);
                        }
                    } else {
                        // The server's code and msg explain the rejection to the delegate under
                        // DO_SUBMIT.
                        ErrorInfo info = new ErrorInfo();
                        info.setErrorCode(data.getCode());
                        info.setErrorMsg(data.getMsg());
                        Map userInfo = new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_SUBMIT_PROCESS.DO_SUBMIT);
                        info.setUserInfo(userInfo);
                        if (delegate != null) {
                            delegate.launchDataError(info);
                        }
                    }
                } else if (code == KEY_CODE_BUSENESS_FLASE) {
                    // A 403 status is reported with the fixed code 403.
                    ErrorInfo info = new ErrorInfo();
                    info.setErrorCode(403);
                    info.setErrorMsg(data.getMsg());
                    Map userInfo = new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_SUBMIT_PROCESS.DO_SUBMIT);
                    info.setUserInfo(userInfo);
                    if (delegate != null) {
                        delegate.launchDataError(info);
                    }
                } else {
                    // Any other status becomes a -1 failure through onFailure.
                    onFailure(new HttpClientException(data.getMsg()));
                }
            }

            @Override
            public void onFailure(HttpClientException e) {
                // The transport-failure report for the submit action keeps the exception for the
                // delegate.
                ErrorInfo info = new ErrorInfo();
                info.setErrorCode(-1);
                info.setErrorMsg(e.getLocalizedMessage());
                info.setThrowable(e);
                Map userInfo = new HashMap<>();
                userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_SUBMIT_PROCESS.DO_SUBMIT);
                info.setUserInfo(userInfo);
                if (delegate != null) {
                    delegate.launchDataError(info);
                }
            }

            @Override
            public PeopleBaseRes onProcess(String data) {
                JsonParser parser = new JsonParser();  //创建JSON解析器
                JsonElement element = parser.parse(data);  //创建JsonElement
                PeopleBaseRes peopleBaseRe = null;

                // A code of 400 skips Gson and yields a minimal PeopleBaseRes holding only code,
                // message and msg.
                if ("400".equalsIgnoreCase(element.getAsJsonObject().get("code").getAsString())) {
                    peopleBaseRe = new PeopleBaseRes();
                    peopleBaseRe.setCode(400);
                    peopleBaseRe.setMessage(element.getAsJsonObject().get("msg").getAsString());
                    peopleBaseRe.setMsg(peopleBaseRe.getMessage());
                    return peopleBaseRe;
                }

                // Any other code is mapped normally by Gson.
                return GsonBuilderUtil.create().fromJson(data, PeopleBaseRes.class);
            }
        }).post(UrlConstant.REQ_STORY_SUBMIT_PROCESS.replace("{libraryId}", libraryId).replace("{storyId}", storyId), CCPApplication.getInstance().getBdzhHeader(), finalParam);
    }

    /**
     * Posts a release action for a story, with libraryId and storyId substituted into the release
     * URL template. Unlike the select, check-in and submit posts, its onProcess has no 400
     * pre-check. Outcomes are reported under MANUSCRIPT_RELEASE.DO_RELEASE.
     */
    public void ManuscriptReleaseProcess(HashMap<String, Object> param, String libraryId, String storyId) {
        if (param == null) {
            param = new HashMap<>();
        }

        // Refers to param after the null replacement; the post call sends this map.
        HashMap<String, Object> finalParam = param;
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<PeopleBaseRes>() {
            @Override
            public void onSuccess(int code, PeopleBaseRes data) {
                // The status and the body's code are checked in the same two steps as the other
                // actions.
                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (data.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // On success the whole PeopleBaseRes is passed on under DO_RELEASE.
                            delegate.launchData(data, MANUSCRIPT_RELEASE.DO_RELEASE, 0);
                        }
                    } else {
                        // The body's code and msg are forwarded when the release is rejected.
                        ErrorInfo info = new ErrorInfo();
                        info.setErrorCode(data.getCode());
                        info.setErrorMsg(data.getMsg());
                        Map userInfo = new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RELEASE.DO_RELEASE);
                        info.setUserInfo(userInfo);
                        if (delegate != null) {
                            delegate.launchDataError(info);
                        }
                    }
                } else if (code == KEY_CODE_BUSENESS_FLASE) {
                    // A 403 status is reported as 403 without going through onFailure.
                    ErrorInfo info = new ErrorInfo();
                    info.setErrorCode(403);
                    info.setErrorMsg(data.getMsg());
                    Map userInfo = new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RELEASE.DO_RELEASE);
                    info.setUserInfo(userInfo);
                    if (delegate != null) {
                        delegate.launchDataError(info);
                    }
                } else {
                    // Remaining statuses are converted into a -1 failure.
                    onFailure(new HttpClientException(data.getMsg()));
                }
            }

            @Override
            public void onFailure(HttpClientException e) {
                // A transport error during release reaches the delegate with -1 and the throwable
                // set.
                ErrorInfo info = new ErrorInfo();
                info.setErrorCode(-1);
                info.setErrorMsg(e.getLocalizedMessage());
                info.setThrowable(e);
                Map userInfo = new HashMap<>();
                userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RELEASE.DO_RELEASE);
                info.setUserInfo(userInfo);
                if (delegate != null) {
                    delegate.launchDataError(info);
                }
            }

            @Override
            public PeopleBaseRes onProcess(String data) {
                // Direct Gson mapping: a body with code 400 keeps that code in getCode and reaches
                // the business-error branch of onSuccess through Gson, not through a hand-built
                // object.
                return GsonBuilderUtil.create().fromJson(data, PeopleBaseRes.class);
            }
        }).post(UrlConstant.REQ_STORY_RELEASE_PROCESS.replace("{libraryId}", libraryId).replace("{storyId}", storyId), CCPApplication.getInstance().getBdzhHeader(), finalParam);
    }

    /**
     * Fetches the marks of a story with GET. libraryId fills {libraryId} and manuscriptId fills
     * {storyId}, so the manuscript id is used as the story id in the path. Results and errors come
     * under MANUSCRIPT_MARK_LIST.GET_DATA.
     */
    public void getManuscriptMarkList(HashMap<String, Object> param, String libraryId, String manuscriptId) {
        if (param == null) {
            param = new HashMap<>();
        }
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BusinessManuscriptMarktDto>() {
            @Override
            public void onSuccess(int code, BusinessManuscriptMarktDto data) {
                // A list counts as loaded only when both the transport status and the body's code
                // show success.
                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (data.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // The BusinessManuscriptMarktDto wrapper is passed on whole.
                            delegate.launchData(data, MANUSCRIPT_MARK_LIST.GET_DATA, 0);
                        }
                    } else {
                        // A rejected fetch reports the server's code and message under the
                        // mark-list flag.
                        ErrorInfo info = new ErrorInfo();
                        info.setErrorCode(data.getCode());
                        info.setErrorMsg(data.getMsg());
                        Map userInfo = new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_MARK_LIST.GET_DATA);
                        info.setUserInfo(userInfo);
                        if (delegate != null) {
                            delegate.launchDataError(info);
                        }
                    }
                } else if (code == KEY_CODE_BUSENESS_FLASE) {
                    // A 403 status is reported as 403 with the body's msg.
                    ErrorInfo info = new ErrorInfo();
                    info.setErrorCode(403);
                    info.setErrorMsg(data.getMsg());
                    Map userInfo = new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_MARK_LIST.GET_DATA);
                    info.setUserInfo(userInfo);
                    if (delegate != null) {
                        delegate.launchDataError(info);
                    }
                } else {
                    // Other statuses are handed to onFailure and reported as -1.
                    onFailure(new HttpClientException(data.getMsg()));
                }
            }

            @Override
            public void onFailure(HttpClientException e) {
                // A transport failure while loading marks keeps its exception in the ErrorInfo.
                ErrorInfo info = new ErrorInfo();
                info.setErrorCode(-1);
                info.setErrorMsg(e.getLocalizedMessage());
                info.setThrowable(e);
                Map userInfo = new HashMap<>();
                userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_MARK_LIST.GET_DATA);
                info.setUserInfo(userInfo);
                if (delegate != null) {
                    delegate.launchDataError(info);
                }
            }

            @Override
            public BusinessManuscriptMarktDto onProcess(String data) {
                // Plain Gson mapping into BusinessManuscriptMarktDto.
                return GsonBuilderUtil.create().fromJson(data, BusinessManuscriptMarktDto.class);
            }
        }).get(UrlConstant.REQ_GET_MANUSCRIPT_MARK_LIST.replace("{libraryId}", libraryId).replace("{storyId}", manuscriptId), CCPApplication.getInstance().getBdzhHeader(), param);

    }

    /**
     * Fetches the deliver group list for a story with GET. manuscriptId fills {storyId}, and param
     * is sent as request parameters after a null map is replaced by an empty one. Results come
     * under MANUSCRIPT_DELIVER.GET_GROUP_LIST.
     */
    public void getDeliverGroupsList(HashMap<String, Object> param, String libraryId, String manuscriptId) {
        if (param == null) {
            param = new HashMap<>();
        }
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BusinessManuscripDeliverGroupsDto>() {
            @Override
            public void onSuccess(int code, BusinessManuscripDeliverGroupsDto data) {
                // Status first, then the body's code, before anything reaches the delegate.
                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (data.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // Unlike getApproveReviewersList, this fetch passes the wrapper DTO
                            // itself.
                            delegate.launchData(data, MANUSCRIPT_DELIVER.GET_GROUP_LIST, 0);
                        }
                    } else {
                        // A business error carries the body's code and msg under GET_GROUP_LIST.
                        ErrorInfo info = new ErrorInfo();
                        info.setErrorCode(data.getCode());
                        info.setErrorMsg(data.getMsg());
                        Map userInfo = new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_DELIVER.GET_GROUP_LIST);
                        info.setUserInfo(userInfo);
                        if (delegate != null) {
                            delegate.launchDataError(info);
                        }
                    }
                } else if (code == KEY_CODE_BUSENESS_FLASE) {
                    // 403 is reported directly, tagged GET_GROUP_LIST.
                    ErrorInfo info = new ErrorInfo();
                    info.setErrorCode(403);
                    info.setErrorMsg(data.getMsg());
                    Map userInfo = new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_DELIVER.GET_GROUP_LIST);
                    info.setUserInfo(userInfo);
                    if (delegate != null) {
                        delegate.launchDataError(info);
                    }
                } else {
                    // Other statuses fall through to onFailure with code -1.
                    onFailure(new HttpClientException(data.getMsg()));
                }
            }

            @Override
            public void onFailure(HttpClientException e) {
                // The deliver-group fetch reports transport failures with -1 and the original
                // exception.
                ErrorInfo info = new ErrorInfo();
                info.setErrorCode(-1);
                info.setErrorMsg(e.getLocalizedMessage());
                info.setThrowable(e);
                Map userInfo = new HashMap<>();
                userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_DELIVER.GET_GROUP_LIST);
                info.setUserInfo(userInfo);
                if (delegate != null) {
                    delegate.launchDataError(info);
                }
            }

            @Override
            public BusinessManuscripDeliverGroupsDto onProcess(String data) {
                // Gson maps the body into BusinessManuscripDeliverGroupsDto.
                return GsonBuilderUtil.create().fromJson(data, BusinessManuscripDeliverGroupsDto.class);
            }
        }).get(UrlConstant.REQ_GET_DELIVER_GROUP_LIST.replace("{libraryId}", libraryId).replace("{storyId}", manuscriptId), CCPApplication.getInstance().getBdzhHeader(), param);

    }


    /**
     * Fetches the reviewers for a story with GET, using the same placeholder substitution as the
     * other story-scoped fetches. On success it passes data.getData(), the inner payload, rather
     * than the wrapper, so the delegate's GET_REVIEWER_LIST handling receives the payload type.
     * Errors are still built from the wrapper's code and msg.
     */
    public void getApproveReviewersList(HashMap<String, Object> param, String libraryId, String manuscriptId) {
        if (param == null) {
            param = new HashMap<>();
        }

        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BusinessApproveGroupUserListDto>() {
            @Override
            public void onSuccess(int code, BusinessApproveGroupUserListDto data) {
                // The wrapper is still checked at both levels before its payload is extracted.
                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (data.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // Only the payload reaches the delegate on this path; the wrapper's
                            // code and msg are not passed along.
                            delegate.launchData(data.getData(), MANUSCRIPT_DELIVER.GET_REVIEWER_LIST, 0);
                        }
                    } else {
                        // On a business error the wrapper's code and msg are reported and no
                        // payload is sent.
                        ErrorInfo info = new ErrorInfo();
                        info.setErrorCode(data.getCode());
                        info.setErrorMsg(data.getMsg());
                        Map userInfo = new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_DELIVER.GET_REVIEWER_LIST);
                        info.setUserInfo(userInfo);
                        if (delegate != null) {
                            delegate.launchDataError(info);
                        }
                    }
                } else if (code == KEY_CODE_BUSENESS_FLASE) {
                    // A 403 status is reported as 403 under GET_REVIEWER_LIST.
                    ErrorInfo info = new ErrorInfo();
                    info.setErrorCode(403);
                    info.setErrorMsg(data.getMsg());
                    Map userInfo = new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_DELIVER.GET_REVIEWER_LIST);
                    info.setUserInfo(userInfo);
                    if (delegate != null) {
                        delegate.launchDataError(info);
                    }
                } else {
                    // Other statuses become -1 failures.
                    onFailure(new HttpClientException(data.getMsg()));
                }
            }

            @Override
            public void onFailure(HttpClientException e) {
                // Transport failures for the reviewer list keep the exception as the throwable.
                ErrorInfo info = new ErrorInfo();
                info.setErrorCode(-1);
                info.setErrorMsg(e.getLocalizedMessage());
                info.setThrowable(e);
                Map userInfo = new HashMap<>();
                userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_DELIVER.GET_REVIEWER_LIST);
                info.setUserInfo(userInfo);
                if (delegate != null) {
                    delegate.launchDataError(info);
                }
            }

            @Override
            public BusinessApproveGroupUserListDto onProcess(String data) {

                // Gson maps the whole wrapper; getData is read from it only in onSuccess.
                return GsonBuilderUtil.create().fromJson(data, BusinessApproveGroupUserListDto.class);
            }
        }).get(UrlConstant.REQ_GET_APPROVE_REVIEWER_LIST.replace("{libraryId}", libraryId).replace("{storyId}", manuscriptId), CCPApplication.getInstance().getBdzhHeader(), param);
    }


    /**
     * Posts a deliver action for a story, with libraryId and storyId substituted into the deliver
     * URL template. param is sent directly, after a null map is replaced by an empty one. Parsing
     * is plain Gson with no 400 pre-check, and outcomes come under
     * MANUSCRIPT_DELIVER.DO_MANUSCRIPT_DELIVER.
     */
    public void manuscriptDeliverProcess(HashMap<String, Object> param, String libraryId, String storyId) {
        if (param == null) {
            param = new HashMap<>();
        }

        // Logs after the null check, so a missing map shows as {}, the toString of an empty
        // HashMap.
        Log.d("devlog",param.toString());
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<PeopleBaseRes>() {
            @Override
            public void onSuccess(int code, PeopleBaseRes data) {
                // A delivery succeeds only when the transport status and the body's code both
                // indicate success.
                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (data.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // The PeopleBaseRes is passed whole under DO_MANUSCRIPT_DELIVER.
                            delegate.launchData(data, MANUSCRIPT_DELIVER.DO_MANUSCRIPT_DELIVER, 0);
                        }
                    } else {
                        // A rejected delivery carries the server's code and msg to the delegate.
                        ErrorInfo info = new ErrorInfo();
                        info.setErrorCode(data.getCode());
                        info.setErrorMsg(data.getMsg());
                        Map userInfo = new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_DELIVER.DO_MANUSCRIPT_DELIVER);
                        info.setUserInfo(userInfo);
                        if (delegate != null) {
                            delegate.launchDataError(info);
                        }
                    }
                } else if (code == KEY_CODE_BUSENESS_FLASE) {
                    // A 403 status is reported as 403 with no throwable.
                    ErrorInfo info = new ErrorInfo();
                    info.setErrorCode(403);
                    info.setErrorMsg(data.getMsg());
                    Map userInfo = new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_DELIVER.DO_MANUSCRIPT_DELIVER);
                    info.setUserInfo(userInfo);
                    if (delegate != null) {
                        delegate.launchDataError(info);
                    }
                } else {
                    // Other statuses are routed into onFailure.
                    onFailure(new HttpClientException(data.getMsg()));
                }
            }

            @Override
            public void onFailure(HttpClientException e) {
                // The -1 code marks a delivery that failed before the server's verdict could be
                // read.
                ErrorInfo info = new ErrorInfo();
                info.setErrorCode(-1);
                info.setErrorMsg(e.getLocalizedMessage());
                info.setThrowable(e);
                Map userInfo = new HashMap<>();
                userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_DELIVER.DO_MANUSCRIPT_DELIVER);
                info.setUserInfo(userInfo);
                if (delegate != null) {
                    delegate.launchDataError(info);
                }
            }

            @Override
            public PeopleBaseRes onProcess(String data) {
                // The body is mapped straight into PeopleBaseRes by Gson.
                return GsonBuilderUtil.create().fromJson(data, PeopleBaseRes.class);
            }
        }).post(UrlConstant.REQ_STORY_DELIVER_PROCESS.replace("{libraryId}", libraryId).replace("{storyId}", storyId), CCPApplication.getInstance().getBdzhHeader(), param);
    }


    /**
     * Fetches ratify data for a story with GET. libraryId and storyId are substituted into the URL
     * template, and param is sent as request parameters. onProcess short-circuits a 400 body into
     * a bare BusinessManuscripRatifyDataDto. Outcomes come under MANUSCRIPT_RATIFY.GET_DATA.
     */
    public void getRatifyData(HashMap<String, Object> param, String libraryId, String storyId) {
        if (param == null) {
            param = new HashMap<>();
        }
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BusinessManuscripRatifyDataDto>() {
            @Override
            public void onSuccess(int code, BusinessManuscripRatifyDataDto data) {
                // The transport check comes first; the body's code then decides between data and
                // error.
                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (data.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // The ratify DTO is passed whole to the delegate.
                            delegate.launchData(data, MANUSCRIPT_RATIFY.GET_DATA, 0);
                        }
                    } else {
                        // A business error, including one built by the 400 pre-check, reports the
                        // body's code and msg.
                        ErrorInfo info = new ErrorInfo();
                        info.setErrorCode(data.getCode());
                        info.setErrorMsg(data.getMsg());
                        Map userInfo = new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.GET_DATA);
                        info.setUserInfo(userInfo);
                        if (delegate != null) {
                            delegate.launchDataError(info);
                        }
                    }
                } else if (code == KEY_CODE_BUSENESS_FLASE) {
                    // A 403 status is reported as 403 under GET_DATA.
                    ErrorInfo info = new ErrorInfo();
                    info.setErrorCode(403);
                    info.setErrorMsg(data.getMsg());
                    Map userInfo = new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.GET_DATA);
                    info.setUserInfo(userInfo);
                    if (delegate != null) {
                        delegate.launchDataError(info);
                    }
                } else {
                    // All other statuses become -1 errors through onFailure.
                    onFailure(new HttpClientException(data.getMsg()));
                }
            }

            @Override
            public void onFailure(HttpClientException e) {
                // Transport failures for ratify data keep the exception for the delegate.
                ErrorInfo info = new ErrorInfo();
                info.setErrorCode(-1);
                info.setErrorMsg(e.getLocalizedMessage());
                info.setThrowable(e);
                Map userInfo = new HashMap<>();
                userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.GET_DATA);
                info.setUserInfo(userInfo);
                if (delegate != null) {
                    delegate.launchDataError(info);
                }
            }

            @Override
            public BusinessManuscripRatifyDataDto onProcess(String data) {
                JsonParser parser = new JsonParser();  //创建JSON解析器
                JsonElement element = parser.parse(data);  //创建JsonElement
                BusinessManuscripRatifyDataDto peopleBaseRe = null;

                // The same 400 pre-check as the post actions, applied here to a GET. A 400 body
                // yields a DTO with only code, message and msg set, so its data fields stay as the
                // no-argument constructor leaves them.
                if ("400".equalsIgnoreCase(element.getAsJsonObject().get("code").getAsString())) {
                    peopleBaseRe = new BusinessManuscripRatifyDataDto();
                    peopleBaseRe.setCode(400);
                    peopleBaseRe.setMessage(element.getAsJsonObject().get("msg").getAsString());
                    peopleBaseRe.setMsg(peopleBaseRe.getMessage());
                    return peopleBaseRe;
                }

                // Bodies with any other code are mapped by Gson into the ratify DTO.
                return GsonBuilderUtil.create().fromJson(data, BusinessManuscripRatifyDataDto.class);
            }
        }).get(UrlConstant.REQ_GET_RATIFY_DATA.replace("{libraryId}", libraryId).replace("{storyId}", storyId), CCPApplication.getInstance().getBdzhHeader(), param);

    }


    /**
     * Posts a ratify action for a story, with libraryId and storyId substituted into the ratify
     * URL template. Parsing is plain Gson with no 400 pre-check, and outcomes come under
     * MANUSCRIPT_RATIFY.DO_MANUSCRIPT_RATIFY.
     */
    public void manuscripRatifyProcess(HashMap<String, Object> param, String libraryId, String storyId) {
        if (param == null) {
            param = new HashMap<>();
        }

        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<PeopleBaseRes>() {
            @Override
            public void onSuccess(int code, PeopleBaseRes data) {
                // The transport status and then the body's code must both show success.
                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (data.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // The PeopleBaseRes is handed on whole under DO_MANUSCRIPT_RATIFY.
                            delegate.launchData(data, MANUSCRIPT_RATIFY.DO_MANUSCRIPT_RATIFY, 0);
                        }
                    } else {
                        // A ratify rejection reports the server's code and msg.
                        ErrorInfo info = new ErrorInfo();
                        info.setErrorCode(data.getCode());
                        info.setErrorMsg(data.getMsg());
                        Map userInfo = new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.DO_MANUSCRIPT_RATIFY);
                        info.setUserInfo(userInfo);
                        if (delegate != null) {
                            delegate.launchDataError(info);
                        }
                    }
                } else if (code == KEY_CODE_BUSENESS_FLASE) {
                    // A 403 status is reported as 403 without a throwable.
                    ErrorInfo info = new ErrorInfo();
                    info.setErrorCode(403);
                    info.setErrorMsg(data.getMsg());
                    Map userInfo = new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.DO_MANUSCRIPT_RATIFY);
                    info.setUserInfo(userInfo);
                    if (delegate != null) {
                        delegate.launchDataError(info);
                    }
                } else {
                    // Other statuses are converted to -1 failures.
                    onFailure(new HttpClientException(data.getMsg()));
                }
            }

            @Override
            public void onFailure(HttpClientException e) {
                // Transport errors for the ratify post keep the exception.
                ErrorInfo info = new ErrorInfo();
                info.setErrorCode(-1);
                info.setErrorMsg(e.getLocalizedMessage());
                info.setThrowable(e);
                Map userInfo = new HashMap<>();
                userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.DO_MANUSCRIPT_RATIFY);
                info.setUserInfo(userInfo);
                if (delegate != null) {
                    delegate.launchDataError(info);
                }
            }

            @Override
            public PeopleBaseRes onProcess(String data) {
                // Gson maps the reply into PeopleBaseRes.
                return GsonBuilderUtil.create().fromJson(data, PeopleBaseRes.class);
            }
        }).post(UrlConstant.REQ_RATIFY_PROCESS.replace("{libraryId}", libraryId).replace("{storyId}", storyId), CCPApplication.getInstance().getBdzhHeader(), param);
    }


    /**
     * Posts a prepublish-pass ratify action for a story to its own URL template, with libraryId
     * and storyId substituted. Its flag, DO_MANUSCRIPT_RATIFY_PREPUBLISH_PASS, separates its reply
     * from the plain ratify post. Parsing is plain Gson.
     */
    public void manuscripRatifyPrepublishPassProcess(HashMap<String, Object> param, String libraryId, String storyId) {
        if (param == null) {
            param = new HashMap<>();
        }

        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<PeopleBaseRes>() {
            @Override
            public void onSuccess(int code, PeopleBaseRes data) {
                // Both the transport status and the body's code must indicate success.
                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (data.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // The PeopleBaseRes is passed on under the prepublish-pass flag.
                            delegate.launchData(data, MANUSCRIPT_RATIFY.DO_MANUSCRIPT_RATIFY_PREPUBLISH_PASS, 0);
                        }
                    } else {
                        // A business rejection carries the body's code and msg under the same
                        // flag.
                        ErrorInfo info = new ErrorInfo();
                        info.setErrorCode(data.getCode());
                        info.setErrorMsg(data.getMsg());
                        Map userInfo = new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.DO_MANUSCRIPT_RATIFY_PREPUBLISH_PASS);
                        info.setUserInfo(userInfo);
                        if (delegate != null) {
                            delegate.launchDataError(info);
                        }
                    }
                } else if (code == KEY_CODE_BUSENESS_FLASE) {
                    // A 403 status is reported as 403 for this action.
                    ErrorInfo info = new ErrorInfo();
                    info.setErrorCode(403);
                    info.setErrorMsg(data.getMsg());
                    Map userInfo = new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.DO_MANUSCRIPT_RATIFY_PREPUBLISH_PASS);
                    info.setUserInfo(userInfo);
                    if (delegate != null) {
                        delegate.launchDataError(info);
                    }
                } else {
                    // Other statuses go to onFailure and are reported as -1.
                    onFailure(new HttpClientException(data.getMsg()));
                }
            }

            @Override
            public void onFailure(HttpClientException e) {
                // Transport failures keep the exception and the prepublish-pass flag.
                ErrorInfo info = new ErrorInfo();
                info.setErrorCode(-1);
                info.setErrorMsg(e.getLocalizedMessage());
                info.setThrowable(e);
                Map userInfo = new HashMap<>();
                userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.DO_MANUSCRIPT_RATIFY_PREPUBLISH_PASS);
                info.setUserInfo(userInfo);
                if (delegate != null) {
                    delegate.launchDataError(info);
                }
            }

            @Override
            public PeopleBaseRes onProcess(String data) {
                // Plain Gson mapping into PeopleBaseRes.
                return GsonBuilderUtil.create().fromJson(data, PeopleBaseRes.class);
            }
        }).post(UrlConstant.REQ_RATIFY_PREPUBLISH_PASS_PROCESS.replace("{libraryId}", libraryId).replace("{storyId}", storyId), CCPApplication.getInstance().getBdzhHeader(), param);
    }


    /**
     * Fetches newspaper pages with GET, keyed by channel instead of story. channelId fills
     * {channelId} and pageId fills {columuId}; both must be non-null for String.replace. Outcomes
     * come under MANUSCRIPT_RATIFY.GET_PAPER_PAGES.
     */
    public void getRatifyPageData(HashMap<String, Object> param, String channelId, String pageId) {
        if (param == null) {
            param = new HashMap<>();
        }
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BusinessNewsPaperPageDto>() {
            @Override
            public void onSuccess(int code, BusinessNewsPaperPageDto data) {
                // The page list is delivered only if the transport status and the body's code both
                // show success.
                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (data.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // The BusinessNewsPaperPageDto wrapper is passed whole.
                            delegate.launchData(data, MANUSCRIPT_RATIFY.GET_PAPER_PAGES, 0);
                        }
                    } else {
                        // The server's code and msg describe why the pages were not returned.
                        ErrorInfo info = new ErrorInfo();
                        info.setErrorCode(data.getCode());
                        info.setErrorMsg(data.getMsg());
                        Map userInfo = new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.GET_PAPER_PAGES);
                        info.setUserInfo(userInfo);
                        if (delegate != null) {
                            delegate.launchDataError(info);
                        }
                    }
                } else if (code == KEY_CODE_BUSENESS_FLASE) {
                    // A 403 status is reported as 403 under GET_PAPER_PAGES.
                    ErrorInfo info = new ErrorInfo();
                    info.setErrorCode(403);
                    info.setErrorMsg(data.getMsg());
                    Map userInfo = new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.GET_PAPER_PAGES);
                    info.setUserInfo(userInfo);
                    if (delegate != null) {
                        delegate.launchDataError(info);
                    }
                } else {
                    // Remaining statuses become -1 failures.
                    onFailure(new HttpClientException(data.getMsg()));
                }
            }

            @Override
            public void onFailure(HttpClientException e) {
                // Transport failures for the page fetch keep the exception.
                ErrorInfo info = new ErrorInfo();
                info.setErrorCode(-1);
                info.setErrorMsg(e.getLocalizedMessage());
                info.setThrowable(e);
                Map userInfo = new HashMap<>();
                userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.GET_PAPER_PAGES);
                info.setUserInfo(userInfo);
                if (delegate != null) {
                    delegate.launchDataError(info);
                }
            }

            @Override
            public BusinessNewsPaperPageDto onProcess(String data) {
                // Gson maps the body into BusinessNewsPaperPageDto with no pre-check.
                return GsonBuilderUtil.create().fromJson(data, BusinessNewsPaperPageDto.class);
            }
        }).get(UrlConstant.REQ_RATIFY_GET_PAPER_PAGES.replace("{channelId}", channelId).replace("{columuId}", pageId), CCPApplication.getInstance().getBdzhHeader(), param);
    }


    /**
     * Fetches channel data for ratifying with GET. Three placeholders are filled, {libraryId},
     * {storyId} and {channelId}, so all three ids must be non-null. Each replace substitutes every
     * occurrence of its placeholder and leaves the URL unchanged if the placeholder is absent.
     * Outcomes come under MANUSCRIPT_RATIFY.GET_CHANNEL.
     */
    public void getRatifyColumnData(HashMap<String, Object> param, String libraryId, String storyId, String channelId) {
        if (param == null) {
            param = new HashMap<>();
        }
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BusinessRatifyChannelDataDto>() {
            @Override
            public void onSuccess(int code, BusinessRatifyChannelDataDto data) {
                // The transport status is checked first, then the body's own code.
                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (data.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // The BusinessRatifyChannelDataDto wrapper is passed to the delegate.
                            delegate.launchData(data, MANUSCRIPT_RATIFY.GET_CHANNEL, 0);
                        }
                    } else {
                        // A rejected channel fetch reports the body's code and msg.
                        ErrorInfo info = new ErrorInfo();
                        info.setErrorCode(data.getCode());
                        info.setErrorMsg(data.getMsg());
                        Map userInfo = new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.GET_CHANNEL);
                        info.setUserInfo(userInfo);
                        if (delegate != null) {
                            delegate.launchDataError(info);
                        }
                    }
                } else if (code == KEY_CODE_BUSENESS_FLASE) {
                    // A 403 status is reported as 403 under GET_CHANNEL.
                    ErrorInfo info = new ErrorInfo();
                    info.setErrorCode(403);
                    info.setErrorMsg(data.getMsg());
                    Map userInfo = new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.GET_CHANNEL);
                    info.setUserInfo(userInfo);
                    if (delegate != null) {
                        delegate.launchDataError(info);
                    }
                } else {
                    // Other statuses are reported as -1 through onFailure.
                    onFailure(new HttpClientException(data.getMsg()));
                }
            }

            @Override
            public void onFailure(HttpClientException e) {
                // Transport failures for the channel fetch keep the exception.
                ErrorInfo info = new ErrorInfo();
                info.setErrorCode(-1);
                info.setErrorMsg(e.getLocalizedMessage());
                info.setThrowable(e);
                Map userInfo = new HashMap<>();
                userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.GET_CHANNEL);
                info.setUserInfo(userInfo);
                if (delegate != null) {
                    delegate.launchDataError(info);
                }
            }

            @Override
            public BusinessRatifyChannelDataDto onProcess(String data) {
                // Gson maps the body into BusinessRatifyChannelDataDto.
                return GsonBuilderUtil.create().fromJson(data, BusinessRatifyChannelDataDto.class);
            }
        }).get(UrlConstant.REQ_RATIFY_GET_CHANNEL.replace("{libraryId}", libraryId).replace("{storyId}", storyId).replace("{channelId}", channelId), CCPApplication.getInstance().getBdzhHeader(), param);
    }


    /**
     * Fetches demo column data for ratifying with GET, substituting libraryId and storyId into the
     * template. It parses into BusinessRatifyChannelDataDemoDto and reports under
     * MANUSCRIPT_DEMO_RATIFY.GET_DATA, so its replies are kept apart from the non-demo GET_CHANNEL
     * results.
     */
    public void getRatifyColumnDemoData(HashMap<String, Object> param, String libraryId, String storyId) {
        if (param == null) {
            param = new HashMap<>();
        }
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BusinessRatifyChannelDataDemoDto>() {
            @Override
            public void onSuccess(int code, BusinessRatifyChannelDataDemoDto data) {
                // Success needs both the transport status and the body's code to match their
                // success constants.
                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (data.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // The demo DTO is passed whole.
                            delegate.launchData(data, MANUSCRIPT_DEMO_RATIFY.GET_DATA, 0);
                        }
                    } else {
                        // A business rejection reports the server's code and msg under the demo
                        // flag.
                        ErrorInfo info = new ErrorInfo();
                        info.setErrorCode(data.getCode());
                        info.setErrorMsg(data.getMsg());
                        Map userInfo = new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_DEMO_RATIFY.GET_DATA);
                        info.setUserInfo(userInfo);
                        if (delegate != null) {
                            delegate.launchDataError(info);
                        }
                    }
                } else if (code == KEY_CODE_BUSENESS_FLASE) {
                    // A 403 status is reported as 403 under MANUSCRIPT_DEMO_RATIFY.GET_DATA.
                    ErrorInfo info = new ErrorInfo();
                    info.setErrorCode(403);
                    info.setErrorMsg(data.getMsg());
                    Map userInfo = new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_DEMO_RATIFY.GET_DATA);
                    info.setUserInfo(userInfo);
                    if (delegate != null) {
                        delegate.launchDataError(info);
                    }
                } else {
                    // Other statuses become -1 failures.
                    onFailure(new HttpClientException(data.getMsg()));
                }
            }

            @Override
            public void onFailure(HttpClientException e) {
                // Transport failures for the demo fetch keep the exception.
                ErrorInfo info = new ErrorInfo();
                info.setErrorCode(-1);
                info.setErrorMsg(e.getLocalizedMessage());
                info.setThrowable(e);
                Map userInfo = new HashMap<>();
                userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_DEMO_RATIFY.GET_DATA);
                info.setUserInfo(userInfo);
                if (delegate != null) {
                    delegate.launchDataError(info);
                }
            }

            @Override
            public BusinessRatifyChannelDataDemoDto onProcess(String data) {
                // Plain Gson mapping into the demo DTO.
                return GsonBuilderUtil.create().fromJson(data, BusinessRatifyChannelDataDemoDto.class);
            }
        }).get(UrlConstant.REQ_GET_RATIFY_DEMO_COLUMN.replace("{libraryId}", libraryId).replace("{storyId}", storyId), CCPApplication.getInstance().getBdzhHeader(), param);
    }


    /**
     * Posts a demo ratify action for a story to the demo URL template, with libraryId and storyId
     * substituted. Its outcomes are reported under MANUSCRIPT_RATIFY.DO_MANUSCRIPT_RATIFY, the
     * same flag as manuscripRatifyProcess, so a delegate handling both cannot tell their replies
     * apart by flag alone.
     */
    public void manuscripRatifyDemoProcess(HashMap<String, Object> param, String libraryId, String storyId) {
        if (param == null) {
            param = new HashMap<>();
        }

        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<PeopleBaseRes>() {
            @Override
            public void onSuccess(int code, PeopleBaseRes data) {
                // The transport status and then the body's code must indicate success.
                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (data.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // The PeopleBaseRes is passed on under the shared ratify flag.
                            delegate.launchData(data, MANUSCRIPT_RATIFY.DO_MANUSCRIPT_RATIFY, 0);
                        }
                    } else {
                        // The server's code and msg are forwarded on rejection.
                        ErrorInfo info = new ErrorInfo();
                        info.setErrorCode(data.getCode());
                        info.setErrorMsg(data.getMsg());
                        Map userInfo = new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.DO_MANUSCRIPT_RATIFY);
                        info.setUserInfo(userInfo);
                        if (delegate != null) {
                            delegate.launchDataError(info);
                        }
                    }
                } else if (code == KEY_CODE_BUSENESS_FLASE) {
                    // A 403 status is reported as 403.
                    ErrorInfo info = new ErrorInfo();
                    info.setErrorCode(403);
                    info.setErrorMsg(data.getMsg());
                    Map userInfo = new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.DO_MANUSCRIPT_RATIFY);
                    info.setUserInfo(userInfo);
                    if (delegate != null) {
                        delegate.launchDataError(info);
                    }
                } else {
                    // Other statuses become -1 failures through onFailure.
                    onFailure(new HttpClientException(data.getMsg()));
                }
            }

            @Override
            public void onFailure(HttpClientException e) {
                // Transport failures keep the exception and the shared ratify flag.
                ErrorInfo info = new ErrorInfo();
                info.setErrorCode(-1);
                info.setErrorMsg(e.getLocalizedMessage());
                info.setThrowable(e);
                Map userInfo = new HashMap<>();
                userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.DO_MANUSCRIPT_RATIFY);
                info.setUserInfo(userInfo);
                if (delegate != null) {
                    delegate.launchDataError(info);
                }
            }

            @Override
            public PeopleBaseRes onProcess(String data) {
                // Gson maps the reply into PeopleBaseRes with no pre-check.
                return GsonBuilderUtil.create().fromJson(data, PeopleBaseRes.class);
            }
        }).post(UrlConstant.REQ_POST_RATIFY_DEMO_PROCESS.replace("{libraryId}", libraryId).replace("{storyId}", storyId), CCPApplication.getInstance().getBdzhHeader(), param);
    }


    /**
     * Fetches a single file record for a story with GET. It applies the 400 pre-check in onProcess
     * and, like getApproveReviewersList, passes data.getData() rather than the wrapper to the
     * delegate. Outcomes come under MANUSCRIPT_RATIFY.GET_SINGLE_FILE.
     */
    public void getSingleFile(HashMap<String, Object> param, String libraryId, String storyId) {
        if (param == null) {
            param = new HashMap<>();
        }
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BusinessFileBaseDto>() {
            @Override
            public void onSuccess(int code, BusinessFileBaseDto data) {
                // The wrapper's transport and business codes are both checked before its payload
                // is used.
                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (data.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // Only the inner payload is delivered, so the delegate never sees the
                            // wrapper's code or msg on success.
                            delegate.launchData(data.getData(), MANUSCRIPT_RATIFY.GET_SINGLE_FILE, 0);
                        }
                    } else {
                        // Rejections, including a 400 body built by the pre-check, report the
                        // wrapper's code and msg.
                        ErrorInfo info = new ErrorInfo();
                        info.setErrorCode(data.getCode());
                        info.setErrorMsg(data.getMsg());
                        Map userInfo = new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.GET_SINGLE_FILE);
                        info.setUserInfo(userInfo);
                        if (delegate != null) {
                            delegate.launchDataError(info);
                        }
                    }
                } else if (code == KEY_CODE_BUSENESS_FLASE) {
                    // A 403 status is reported as 403 under GET_SINGLE_FILE.
                    ErrorInfo info = new ErrorInfo();
                    info.setErrorCode(403);
                    info.setErrorMsg(data.getMsg());
                    Map userInfo = new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.GET_SINGLE_FILE);
                    info.setUserInfo(userInfo);
                    if (delegate != null) {
                        delegate.launchDataError(info);
                    }
                } else {
                    // Other statuses are reported as -1 through onFailure.
                    onFailure(new HttpClientException(data.getMsg()));
                }
            }

            @Override
            public void onFailure(HttpClientException e) {
                // Transport failures for the file fetch keep the exception.
                ErrorInfo info = new ErrorInfo();
                info.setErrorCode(-1);
                info.setErrorMsg(e.getLocalizedMessage());
                info.setThrowable(e);
                Map userInfo = new HashMap<>();
                userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.GET_SINGLE_FILE);
                info.setUserInfo(userInfo);
                if (delegate != null) {
                    delegate.launchDataError(info);
                }
            }

            @Override
            public BusinessFileBaseDto onProcess(String data) {

                JsonParser parser = new JsonParser();  //创建JSON解析器
                JsonElement element = parser.parse(data);  //创建JsonElement
                BusinessFileBaseDto peopleBaseRe = null;

                // A body whose code reads as "400" becomes a BusinessFileBaseDto with only code,
                // message and msg set. Its data payload stays as the no-argument constructor
                // leaves it.
                if ("400".equalsIgnoreCase(element.getAsJsonObject().get("code").getAsString())) {
                    peopleBaseRe = new BusinessFileBaseDto();
                    peopleBaseRe.setCode(400);
                    peopleBaseRe.setMessage(element.getAsJsonObject().get("msg").getAsString());
                    peopleBaseRe.setMsg(peopleBaseRe.getMessage());
                    return peopleBaseRe;
                }

                // Any other code is mapped by Gson into BusinessFileBaseDto, whose getData
                // supplies the payload in onSuccess.
                return GsonBuilderUtil.create().fromJson(data, BusinessFileBaseDto.class);
            }
        }).get(UrlConstant.REQ_GET_SINGLE_FILE.replace("{libraryId}", libraryId).replace("{storyId}", storyId), CCPApplication.getInstance().getBdzhHeader(), param);
    }

}
