/*
 * Sends two GET requests through the shared HTTP client and reports each outcome to one
 * IListLaunch delegate. Each request has an anonymous callback. Its onProcess parses the body with
 * Gson into an envelope DTO. Its onSuccess checks the HTTP status and the envelope codes, then
 * calls launchData with the payload and an action flag, or launchDataError with an ErrorInfo
 * holding that flag under Constant.KEY_FLAG. A bad HTTP status is rerouted into onFailure, so it
 * reaches the delegate with the same error code -1 as a transport failure.
 */
package com.neusoft.report.manuscript.logic;

import android.util.Log;

import com.google.gson.Gson;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.exception.NetworkException;
import com.neusoft.http.HttpClientCallback;
import com.neusoft.http.HttpClientException;
import com.neusoft.http.HttpClientFactory;
import com.neusoft.im.CCPApplication;
import com.neusoft.report.manuscript.dto.ManuscriptInfoDtoBdzh;
import com.neusoft.report.manuscript.dto.UserInfoDtoBdzh;

import java.util.HashMap;
import java.util.Map;

public class ManuscriptInfoLogic {
    private String TAG = ManuscriptInfoLogic.class.getName();

    /**
     * Flags passed as the second argument of launchData and stored under Constant.KEY_FLAG in
     * errors, so a shared delegate can tell which request answered.
     */
    public enum MANUSCRIPT_MAIN_ACTION {
        ADDDATA, UPLOADFILE, LOADDATA,LOAD_USER
    }

    public enum MOBILE_MANUSCRIPT_ACTION {
        GETLIST
    }

    /**
     * Single receiver for every result and error from both requests; each callback checks it for
     * null only at delivery time, so results are dropped while it is unset.
     */
    private IListLaunch delegate;

    public IListLaunch getDelegate() {
        return delegate;
    }

    public void setDelegate(IListLaunch delegate) {
        this.delegate = delegate;
    }

    /**
     * Fetches one user record; a null params map becomes an empty query map, and userId is spliced
     * into the path by literal replacement of the {userId} placeholder.
     */
    public void getUserInfo(HashMap<String, Object> params,String userId){
        if(params == null){
            params = new HashMap<>();
        }
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<UserInfoDtoBdzh>() {

            @Override
            public void onSuccess(int statusCode, UserInfoDtoBdzh result) {
                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    // The user reply counts as success only when both its code and its status
                    // equal the success constants; if either fails, the server's own code and
                    // message go to the delegate.
                    if (result.getCode() == Constant.KEY_CODE_SUCCESS && result.getStatus() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            delegate.launchData(result.getData(), MANUSCRIPT_MAIN_ACTION.LOAD_USER, 0);
                        }
                    } else {// 返回错误代码
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(result.getCode());
                        errorInfo.setErrorMsg(result.getMsg());
                        Map<String, Object> info = new HashMap<String, Object>();
                        info.put(Constant.KEY_FLAG, MANUSCRIPT_MAIN_ACTION.LOAD_USER);
                        errorInfo.setUserInfo(info);
                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                }else{
                    // Turning a bad HTTP status into a synthetic NetworkException makes the
                    // delegate see the same -1 error as a failed connection.
                    onFailure(new HttpClientException(new NetworkException()));
                }
            }

            @Override
            public void onFailure(HttpClientException error) {
                // 请求失败
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(error.getLocalizedMessage());
                errorInfo.setThrowable(error);
                Map<String, Object> info = new HashMap<String, Object>();
                info.put(Constant.KEY_FLAG, MANUSCRIPT_MAIN_ACTION.LOAD_USER);
                errorInfo.setUserInfo(info);
                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }
                Log.i(TAG, "addManuscriptInfo: "+errorInfo.toString());
            }

            @Override
            public UserInfoDtoBdzh onProcess(String responseStr) {
                Gson gson = new Gson();
                return (UserInfoDtoBdzh) gson.fromJson(responseStr, UserInfoDtoBdzh.class);
            }
        }).get("https://cmd.newsapp.example/newsbdzh/api/usermng/users/{userId}".replace("{userId}",userId), CCPApplication.getInstance().getBdzhHeader(), params);
    }

    /**
     * Fetches one manuscript's details; params and manuscriptId are handled the same way as in
     * getUserInfo.
     */
    public void getManuscriptDetail(HashMap<String,Object> params,String manuscriptId){
        if(params == null){
            params = new HashMap<>();
        }

        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<ManuscriptInfoDtoBdzh>() {

            @Override
            public void onSuccess(int statusCode, ManuscriptInfoDtoBdzh result) {
                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    // Success is judged by the inner envelope's code being the literal 200, not by
                    // the outer one; a null outer or inner object also lands in the error branch.
                    // Example: outer code success but inner code 404 reports the outer code and
                    // message as the error.
                    if (result != null&&result.getData() != null&&result.getData().getCode() == 200) {
                        if (delegate != null) {
                            // The payload sits two levels deep: outer envelope, then
                            // ManuscriptInfoDto, then the SCEntiy passed on.
                            delegate.launchData(result.getData().getData(), MANUSCRIPT_MAIN_ACTION.LOADDATA, 1);
                        }
                    } else {// 返回错误代码
                        ErrorInfo errorInfo = new ErrorInfo();
                        // With no parsed result the code falls back to -1, which the delegate
                        // cannot tell apart from a transport failure.
                        errorInfo.setErrorCode(result != null ? result.getCode() : -1);
                        errorInfo.setErrorMsg(result != null ? result.getMsg() : null);
                        Map<String, Object> info = new HashMap<String, Object>();
                        info.put(Constant.KEY_FLAG, MANUSCRIPT_MAIN_ACTION.LOADDATA);
                        errorInfo.setUserInfo(info);
                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                }else{
                    onFailure(new HttpClientException(new NetworkException()));
                }
            }

            @Override
            public void onFailure(HttpClientException error) {
                // 请求失败
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(error.getLocalizedMessage());
                errorInfo.setThrowable(error);
                Map<String, Object> info = new HashMap<String, Object>();
                info.put(Constant.KEY_FLAG, MANUSCRIPT_MAIN_ACTION.LOADDATA);
                errorInfo.setUserInfo(info);
                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }
                Log.i(TAG, "getManuscriptDetail: "+errorInfo.toString());
            }

            @Override
            public ManuscriptInfoDtoBdzh onProcess(String responseStr) {
                Gson gson = new Gson();
                return (ManuscriptInfoDtoBdzh) gson.fromJson(responseStr, ManuscriptInfoDtoBdzh.class);
            }
        }).get("https://edit.newsapp.example/dams/rest/api/manuscript/resources/{manuscriptId}".replace("{manuscriptId}",manuscriptId), CCPApplication.getInstance().getBdzhHeader(), params);
    }

}
