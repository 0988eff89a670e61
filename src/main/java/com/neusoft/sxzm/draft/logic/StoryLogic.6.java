package com.neusoft.sxzm.draft.logic;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.neusoft.business.UrlConstant;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.dto.FrequentContactDto;
import com.neusoft.common.dto.PeopleBaseRes;
import com.neusoft.http.HttpClientCallback;
import com.neusoft.http.HttpClientException;
import com.neusoft.http.HttpClientFactory;
import com.neusoft.im.CCPApplication;
import com.neusoft.pengyouquan.utils.GsonBuilderUtil;
import com.neusoft.sxzm.draft.dto.BusinessSubmitEditCenterGroupUsersDto;
import com.neusoft.sxzm.draft.dto.BusinessSubmitGroupDto;
import com.neusoft.sxzm.draft.dto.EditCenterCreateStoryDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 稿件运作
 */
public class StoryLogic {
    /**
     * Receives every result and error of this class. Each callback checks it for null, so with no
     * delegate set, responses are silently dropped.
     */
    private IListLaunch delegate;
    /**
     * An HTTP status of 403 is handled as a business failure, apart from network errors and other
     * statuses.
     */
    private int KEY_CODE_BUSENESS_FLASE = 403;

    //稿件提交选择
    public enum MANUSCRIPT_GROUP {
        /**
         * These values go under Constant.KEY_FLAG in each error's userInfo, and as the second
         * argument of launchData. That is how the delegate tells which request a result or error
         * came from.
         */
        GET_DELIVER_GROUP_LIST,   //已选择负责部门
        GET_MANUSCRIPT_DATABASE_LIST, //选择负责库
        GET_MANUSCRIIPT_DATABASE_USER_DATA, //选择负责人
        GET_DELIVER_USER_LIST,  //传阅人员
        GET_DELIVER_USER_LIST_GQ,  //协作人员
        GET_SELECT_HISTORY,   //历史选择 (负责库)
        GET_SELECT_HISTORY_ZHIYUAN,   //历史选择 (负责人员)
        GET_SUBMIT_CHECK,   //稿件提交后的，部门人员检查
        GET_MANUSCRIPT_GROUP_LIST, //选择员工
        GET_DELIVER_GROUP_USER_LIST, //选择部门下人员
    }

    /***************************************  稿件传递流程 ***************************************************************/

    /**
     * 提交对象，选择负责库（参数未被使用）
     *
     * @param folderId   父文件夹ID
     * @param sortFiledm 排序字段
     */
    public void getManuscriptDatabaseList(String folderId, String sortFiledm) {
        // Fetches the list to submit to. The URL is fixed and no query map is sent.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BusinessSubmitGroupDto>() {
            @Override
            public void onFailure(HttpClientException throwable) {
                // The code -1 marks a transport failure, or a non-success HTTP status rerouted
                // here. Codes set from the response body never use it.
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
                BusinessSubmitGroupDto res = gson.fromJson(result, BusinessSubmitGroupDto.class);
                return res;
            }

            @Override
            public void onSuccess(int flag, BusinessSubmitGroupDto res) {
                // This is a two-level check. The HTTP flag must be success, and then the code in
                // the body must equal KEY_STATUS_SUCCESS. Only then does data reach launchData.
                if (flag == Constant.KEY_CODE_SUCCESS) {
                    if (res.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // Only the data part of the response goes to the delegate, not the
                            // wrapper. The trailing 0 is passed unchanged.
                            delegate.launchData(res.getData(), MANUSCRIPT_GROUP.GET_MANUSCRIPT_DATABASE_LIST, 0);
                        }
                    } else {
                        // The HTTP call succeeded but the body reports a failure. The body's own
                        // code and message are forwarded.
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
                    // The error code is fixed at 403 whatever the body holds. Only the message
                    // comes from the parsed response.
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
        // Fetches frequent contacts. It follows the same flag-and-code handling as the list above,
        // tagged GET_MANUSCRIPT_GROUP_LIST.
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
                FrequentContactDto res = gson.fromJson(result, FrequentContactDto.class);
                return res;
            }

            @Override
            public void onSuccess(int flag, FrequentContactDto res) {
                // Data is handed over only when both the HTTP flag and the body code mean success.
                if (flag == Constant.KEY_CODE_SUCCESS) {
                    if (res.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            delegate.launchData(res.getData(), MANUSCRIPT_GROUP.GET_MANUSCRIPT_GROUP_LIST, 0);
                        }
                    } else {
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
        // folderId is put into the {folderId} placeholder of the URL. A null folderId makes
        // String.replace throw NullPointerException in this method, so the delegate gets no error
        // callback.
        HttpClientFactory.getInstance().getHttpClientLong(new HttpClientCallback<EditCenterCreateStoryDto>() {
            @Override
            public void onFailure(HttpClientException e) {
                ErrorInfo error = new ErrorInfo();
                error.setErrorCode(-1);
                error.setErrorMsg(e.getLocalizedMessage());
                error.setThrowable(e);
                Map userInfo = new HashMap();
                // This method and the ratify one tag results with GET_DRAFT values, not
                // MANUSCRIPT_GROUP. A delegate serving this class must handle keys from both
                // enums.
                userInfo.put(Constant.KEY_FLAG, GET_DRAFT.GET_WORKSPACE_CREATE_STORY_AUTH);
                error.setUserInfo(userInfo);
                if (delegate != null) {
                    delegate.launchDataError(error);
                }
            }

            @Override
            public EditCenterCreateStoryDto onProcess(String result) {
                Gson gson = GsonBuilderUtil.create();
                EditCenterCreateStoryDto res = gson.fromJson(result, EditCenterCreateStoryDto.class);
                return res;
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
        // This is the same request shape as the create-permission check, with a different URL and
        // the GET_DRAFT.GET_WORKSPACE_RATIFY_STORY_AUTH tag. The null-folderId rule is the same
        // too.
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
                EditCenterCreateStoryDto res = gson.fromJson(result, EditCenterCreateStoryDto.class);
                return res;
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
        // A null map becomes an empty one, so the request is sent with no parameters instead of a
        // null map.
        if (maps == null) {
            maps = new HashMap<>();
        }
        // The map is passed as the third argument of get, with the header.
        HttpClientFactory.getInstance().getHttpClientLong(new HttpClientCallback<BusinessSubmitEditCenterGroupUsersDto>() {
            @Override
            public void onFailure(HttpClientException throwable) {
                ErrorInfo error = new ErrorInfo();
                error.setErrorCode(-1);
                error.setErrorMsg(throwable.getLocalizedMessage());
                error.setThrowable(throwable);
                Map userInfo = new HashMap();
                // Failures are tagged with the enum value as spelled,
                // GET_MANUSCRIIPT_DATABASE_USER_DATA. A delegate must match this exact constant.
                userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_GROUP.GET_MANUSCRIIPT_DATABASE_USER_DATA);
                error.setUserInfo(userInfo);
                if (delegate != null) {
                    delegate.launchDataError(error);
                }
            }

            @Override
            public BusinessSubmitEditCenterGroupUsersDto onProcess(String result) {
                Gson gson = GsonBuilderUtil.create();
                BusinessSubmitEditCenterGroupUsersDto res = gson.fromJson(result, BusinessSubmitEditCenterGroupUsersDto.class);
                return res;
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
        // A null params map becomes an empty map, so the POST carries an empty body map.
        if (params == null) {
            params = new HashMap<>();
        }
        // Results of submit and undo are tagged with MANUSCRIPT_RATIFY values, not
        // MANUSCRIPT_GROUP.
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

                // The body is checked as a raw JSON tree before any Gson mapping. That way a code
                // of 400 is turned into a response by hand.
                JsonParser parser = new JsonParser();
                JsonElement jsonElement = parser.parse(result);
                // The code is read as a string, so both 400 and "400" in the JSON match. If the
                // "code" field is missing, get returns null and this line throws.
                String code = jsonElement.getAsJsonObject().get("code").getAsString();
                if ("400".equalsIgnoreCase(code)) {
                    // For a 400, the text comes from the "msg" field. If that field is missing,
                    // this line throws.
                    String msg = jsonElement.getAsJsonObject().get("msg").getAsString();
                    PeopleBaseRes tempRes = new PeopleBaseRes();
                    // This hand-built response then goes through onSuccess like a parsed one. Its
                    // code is 400.
                    tempRes.setCode(400);
                    tempRes.setMessage(msg);
                    // The same text is stored as both message and msg. This way either getter
                    // gives it downstream.
                    tempRes.setMsg(tempRes.getMessage());
                    return tempRes;
                } else {
                    // Any code other than "400" is mapped straight onto PeopleBaseRes by Gson.
                    Gson gson = GsonBuilderUtil.create();
                    PeopleBaseRes res = gson.fromJson(result, PeopleBaseRes.class);
                    return res;
                }
            }

            @Override
            public void onSuccess(int flag, PeopleBaseRes res) {
                if (flag == Constant.KEY_CODE_SUCCESS) {
                    if (res.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // Unlike the list requests, the delegate gets the whole response
                            // object, not getData.
                            delegate.launchData(res, MANUSCRIPT_RATIFY.POST_STORY_SUBMIT, 0);
                        }
                    } else {
                        ErrorInfo error = new ErrorInfo();
                        error.setErrorCode(res.getCode());
                        // The error text here comes from getMessage. For a 400 it holds the "msg"
                        // text copied above.
                        error.setErrorMsg(res.getMessage());
                        Map userInfo = new HashMap();
                        userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_STORY_SUBMIT);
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
        if (params == null) {
            params = new HashMap<>();
        }

        // The undo request builds a plain client with getHttpClient, as submit does, not
        // getHttpClientLong.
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
                // The string is handed to Gson as is, with no pre-check for code 400 as in submit.
                PeopleBaseRes res = gson.fromJson(result.toString(), PeopleBaseRes.class);
                return res;
            }

            @Override
            public void onSuccess(int flag, PeopleBaseRes res) {
                if (flag == Constant.KEY_CODE_SUCCESS) {
                    if (res.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // Only the response code is passed on success, not the response or its
                            // data.
                            delegate.launchData(res.getCode(), MANUSCRIPT_RATIFY.POST_STORY_UNDO_SUBMIT, 0);
                        }
                    } else {
                        ErrorInfo error = new ErrorInfo();
                        error.setErrorCode(res.getCode());
                        // Undo errors read getMsg, where the other requests read getMessage. The
                        // delegate gets whatever the body's msg field mapped to.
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
                    // The 403 branch also takes its text from msg, and the code stays fixed at
                    // 403.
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
}
