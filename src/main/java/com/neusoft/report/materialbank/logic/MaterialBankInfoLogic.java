/*
 * Fetches material-bank data from two remote endpoints and passes results or errors to one
 * IListLaunch delegate. Each request creates its own HttpClientCallback: onProcess parses the body
 * with Gson, and onSuccess checks the HTTP status and then the body's code. It then either calls
 * launchData with an action tag or builds an ErrorInfo for launchDataError. The delegate is read
 * only when a callback runs, so it must be set by then. While it is null, results and errors are
 * dropped, though failures are still logged.
 */
package com.neusoft.report.materialbank.logic;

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
import com.neusoft.report.materialbank.entity.MaterialBankEntity;
import com.neusoft.report.materialbank.entity.MaterialBankTableEntity;

import java.util.HashMap;
import java.util.Map;

/**
 *素材库业务逻辑
 */
public class MaterialBankInfoLogic {

    /**
     * The full class name, used as the tag for failure log lines.
     */
    private String TAG = MaterialBankInfoLogic.class.getName();

    /**
     * Marks which request a callback came from. launchData gets it as an argument, and each
     * ErrorInfo carries it in userInfo under Constant.KEY_FLAG, so one delegate can tell list
     * results from filter options.
     */
    public enum REPTHE_MAIN_BAO_ACTION {
        /**
         * 采编系统返回数据
         */
        LOADDATA,
        /**
         * 素材库筛选条件
         */
        TABLE_STRUCTURE;
    }

    public IListLaunch getDelegate() {
        return delegate;
    }

    public void setDelegate(IListLaunch delegate) {
        this.delegate = delegate;
    }

    /**
     * Shared by both requests' callbacks, so replacing it while a request is in flight sends that
     * request's outcome to the new delegate.
     */
    private IListLaunch delegate;

    /**
     * 素材库查询列表
     * @param params
     */
    public void getMaterialBankInfoList(HashMap<String, Object> params) {
        // A null params map becomes an empty one, so the search still runs without caller
        // parameters.
        if (null == params) {
            params = new HashMap<String, Object>();
        }
        // Issues a GET, passing the header map from CCPApplication.getBdzhHeader() and the params,
        // with the callback below handling the reply.
        HttpClientFactory.getInstance().getHttpClient(
                new HttpClientCallback<MaterialBankEntity>() {
                    // This state is fresh per request, so nothing carries over between calls.
                    // mCode, mStatus and mMsg are filled from the body, while serverRecord is
                    // never assigned and reaches launchData as 0.
                    int mCode = -1;
                    int serverRecord;
                    int mStatus = -1;
                    String mMsg;

                    @Override
                    public MaterialBankEntity onProcess(String response) {
                        Gson gson = new Gson();
                        // Gson maps the body onto MaterialBankEntity, and fields missing from the
                        // JSON stay at their defaults.
                        return gson.fromJson(response, MaterialBankEntity.class);
                    }

                    @Override
                    public void onSuccess(int statusCode, MaterialBankEntity data) {
                        // There are two checks in order. The HTTP status must equal
                        // KEY_CODE_SUCCESS, then the body's code must equal KEY_STATUS_SUCCESS. A
                        // failed HTTP check goes to onFailure, and a failed body check reports the
                        // body's own code and message.
                        if (statusCode == Constant.KEY_CODE_SUCCESS) {
                            mCode = data.getCode();
                            mStatus = data.getStatus();
                            mMsg = data.getMsg();
                            if (mCode == Constant.KEY_STATUS_SUCCESS) {
                                // The list is reached through getData().getData().getList(), so a
                                // null at any level throws inside this callback.
                                if (delegate != null) {
                                    // 服务调用完毕后，通知UI刷新数据
                                    delegate.launchData(data.getData().getData().getList(),
                                            REPTHE_MAIN_BAO_ACTION.LOADDATA, serverRecord);
                                }
                            } else {
                                ErrorInfo errorInfo = new ErrorInfo();
                                errorInfo.setErrorCode(mCode);
                                errorInfo.setErrorMsg(mMsg);
                                Map<String, Object> userInfo = new HashMap<String, Object>();
                                userInfo.put(Constant.KEY_FLAG,
                                        REPTHE_MAIN_BAO_ACTION.LOADDATA);
                                errorInfo.setUserInfo(userInfo);
                                if (delegate != null) {
                                    // 服务调用失败后，通知UI错误提示TOAST
                                    delegate.launchDataError(errorInfo);
                                }
                            }
                        } else {
                            // 统一处理出错情况
                            onFailure(new HttpClientException(new NetworkException()));
                        }
                    }

                    @Override
                    public void onFailure(HttpClientException throwable) {
                        // 业务API异常处理
                        ErrorInfo errorInfo = new ErrorInfo();
                        // Every failure routed here gets code -1 and the exception's localized
                        // message, unlike body-code failures, which keep the server's code. For
                        // example, a non-success HTTP status arrives as a wrapped NetworkException
                        // and ends up with code -1.
                        errorInfo.setErrorCode(-1);
                        errorInfo.setErrorMsg(throwable.getLocalizedMessage());
                        errorInfo.setThrowable(throwable);
                        Map<String, Object> userInfo = new HashMap<String, Object>();
                        userInfo.put(Constant.KEY_FLAG,
                                REPTHE_MAIN_BAO_ACTION.LOADDATA);
                        errorInfo.setUserInfo(userInfo);
                        // 调用失败后，通知UI错误提示TOAST
                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                        // Logged at info level whether or not a delegate is set.
                        Log.i(TAG, "getReptheBaoList: " + errorInfo.toString());
                    }
                }).get("https://edit.customer.example/dams/rest/api/manuscript/story/list/search",
                CCPApplication.getInstance().getBdzhHeader(), params);
    }

    /**
     * 素材库筛选条件
     */
    public void getMaterialBankTableStructure() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The filter-options request always sends permissionFlag=1 and takes no caller parameters.
        params.put("permissionFlag","1");
        HttpClientFactory.getInstance().getHttpClient(
                new HttpClientCallback<MaterialBankTableEntity>() {
                    // Same per-request state as the list callback, with serverRecord likewise
                    // reaching launchData as 0.
                    int mCode = -1;
                    int serverRecord;
                    int mStatus = -1;
                    String mMsg;

                    @Override
                    public MaterialBankTableEntity onProcess(String response) {
                        Gson gson = new Gson();
                        return gson.fromJson(response, MaterialBankTableEntity.class);
                    }

                    @Override
                    public void onSuccess(int statusCode, MaterialBankTableEntity data) {
                        if (statusCode == Constant.KEY_CODE_SUCCESS) {
                            mCode = data.getCode();
                            mStatus = data.getStatus();
                            mMsg = data.getMsg();
                            // On success the whole data object goes to the delegate unchanged,
                            // tagged TABLE_STRUCTURE. Otherwise the same error paths as the list
                            // request apply, also tagged TABLE_STRUCTURE.
                            if (mCode == Constant.KEY_STATUS_SUCCESS) {
                                if (delegate != null) {
                                    // 服务调用完毕后，通知UI刷新数据
                                    delegate.launchData(data.getData(),
                                            REPTHE_MAIN_BAO_ACTION.TABLE_STRUCTURE, serverRecord);
                                }
                            } else {
                                ErrorInfo errorInfo = new ErrorInfo();
                                errorInfo.setErrorCode(mCode);
                                errorInfo.setErrorMsg(mMsg);
                                Map<String, Object> userInfo = new HashMap<String, Object>();
                                userInfo.put(Constant.KEY_FLAG,
                                        REPTHE_MAIN_BAO_ACTION.TABLE_STRUCTURE);
                                errorInfo.setUserInfo(userInfo);
                                if (delegate != null) {
                                    // 服务调用失败后，通知UI错误提示TOAST
                                    delegate.launchDataError(errorInfo);
                                }
                            }
                        } else {
                            // 统一处理出错情况
                            onFailure(new HttpClientException(new NetworkException()));
                        }
                    }

                    @Override
                    public void onFailure(HttpClientException throwable) {
                        // 业务API异常处理
                        ErrorInfo errorInfo = new ErrorInfo();
                        // As in the list request, -1 marks a transport or HTTP-status failure,
                        // distinct from codes taken from the body.
                        errorInfo.setErrorCode(-1);
                        errorInfo.setErrorMsg(throwable.getLocalizedMessage());
                        errorInfo.setThrowable(throwable);
                        Map<String, Object> userInfo = new HashMap<String, Object>();
                        userInfo.put(Constant.KEY_FLAG,
                                REPTHE_MAIN_BAO_ACTION.TABLE_STRUCTURE);
                        errorInfo.setUserInfo(userInfo);
                        // 调用失败后，通知UI错误提示TOAST
                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                        Log.i(TAG, "getReptheBaoList: " + errorInfo.toString());
                    }
                }).get("https://edit.customer.example/dams/api/v1/libraries/listoption",
                CCPApplication.getInstance().getBdzhHeader(), params);
    }
}
