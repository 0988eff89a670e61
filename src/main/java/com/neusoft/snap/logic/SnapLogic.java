/*
 * Sends two signed POST requests, one for image list data and one for text data, and reports
 * results to an IListLaunch delegate. Each method stamps one timestamp, builds the URL from a
 * template with the encoded user, the timestamp and an MD5 signature, and passes a callback to the
 * HTTP client. The callback parses the JSON into SnapDto, checks the HTTP code and then the body
 * code, and calls launchData or launchDataError. A GET_INFO flag tells the delegate which request
 * produced each result. Results are dropped when no delegate is set.
 */
package com.neusoft.snap.logic;

import android.net.Uri;
import android.util.Base64;

import com.google.gson.Gson;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.http.HttpClientCallback;
import com.neusoft.http.HttpClientException;
import com.neusoft.http.HttpClientFactory;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.pengyouquan.utils.GsonBuilderUtil;
import com.neusoft.snap.constant.UrlConstant;
import com.neusoft.snap.dto.SnapDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：系列号热点相关
 */
public class SnapLogic {
    private String TAG=SnapLogic.class.getName();
    /**
     * Passed to the delegate as the data type on success, and stored under Constant.KEY_FLAG in
     * the error's user info on failure.
     */
    public enum GET_INFO{
        /**系列号相关信息*/
        GET_INFO_OA,
        /**系列号文字相关信息*/
        GET_INFO_OA_WORD
    }

    /**
     * Every callback checks it for null, so it can be set or cleared at any time; requests in
     * flight report to the current value.
     */
    private IListLaunch delegate;

    // getter setter

    public IListLaunch getDelegate() {
        return delegate;
    }

    public void setDelegate(IListLaunch delegate) {
        this.delegate = delegate;
    }

    /**
     * 系列号图片列表获取
     */
    public void postOAInfo(String user){

        // Captured once so the {ts} parameter and the signature use the same value.
        final long ts = System.currentTimeMillis();

        HttpClientCallback httpClientCallback = new HttpClientCallback<SnapDto>() {

            /**
             * 获取数据失败时调用！
             */
            @Override
            public void onFailure(HttpClientException exception) {
                ErrorInfo errorInfo = new ErrorInfo();
                // -1 marks transport or HTTP-level failure, apart from the body codes the server
                // returns.
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(exception.getLocalizedMessage());
                errorInfo.setThrowable(exception);
                Map<String,Object> userInfo = new HashMap<String, Object>();
                userInfo.put(Constant.KEY_FLAG, GET_INFO.GET_INFO_OA);
                errorInfo.setUserInfo(userInfo);
                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }
            }

            /**
             * 调用HTTP服务成功后处理具体数据时调用！
             */
            @Override
            public SnapDto onProcess(String strJson) {
                Gson gson = GsonBuilderUtil.create();
                // toString on a String returns the same string, so this matches the parse in
                // postOAWord.
                return gson.fromJson(strJson.toString(), SnapDto.class);
            }

            /**
             * 调用HTTP服务完全成功后调用！
             */
            @Override
            public void onSuccess(int code, SnapDto dto) {
                // Success needs both the HTTP code KEY_CODE_SUCCESS and the body code
                // KEY_STATUS_SUCCESS; a bad body code passes the server's code and message on.
                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (dto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            delegate.launchData(dto.getData(), GET_INFO.GET_INFO_OA, 0);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(dto.getCode());
                        errorInfo.setErrorMsg(dto.getMsg());
                        Map<String, Object> userInfo = new HashMap<String, Object>();
                        userInfo.put(Constant.KEY_FLAG, GET_INFO.GET_INFO_OA);
                        errorInfo.setUserInfo(userInfo);
                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else {
                    // A non-success HTTP code goes through onFailure, so the delegate sees error
                    // code -1 and the body's message.
                    HttpClientException ex = new HttpClientException(dto.getMsg());
                    onFailure(ex);
                }
            }
        };

        // {user} is the user's bytes in the platform default charset, Base64 with no line breaks,
        // then URI-escaped. {sign} is the MD5 of user, timestamp and a fixed suffix joined by
        // commas; for user "u" at ts 1000 it hashes "u,1000," followed by the suffix.
        HttpClientFactory.getInstance().getHttpClient(httpClientCallback)
                .post(UrlConstant.REQ_POST_OA_INFO
                                .replace("{user}",Uri.encode(Base64.encodeToString(user.getBytes(), Base64.NO_WRAP)))
                                .replace("{ts}",ts+"")
                                .replace("{sign}",CommonUtil.md5(user+","+ts+",SIGN_SECRET_PLACEHOLDER"))
                        , null, null);
    }


    /**
     * 系列号文字获取
     */
    public void postOAWord(String user){
        // Same flow as postOAInfo, but it uses REQ_POST_OA_WORD and tags every result with
        // GET_INFO_OA_WORD.
        final long ts = System.currentTimeMillis();

        HttpClientCallback httpClientCallback = new HttpClientCallback<SnapDto>() {

            /**
             * 获取数据失败时调用！
             */
            @Override
            public void onFailure(HttpClientException exception) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(exception.getLocalizedMessage());
                errorInfo.setThrowable(exception);
                Map<String,Object> userInfo = new HashMap<String, Object>();
                userInfo.put(Constant.KEY_FLAG, GET_INFO.GET_INFO_OA_WORD);
                errorInfo.setUserInfo(userInfo);
                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }
            }

            /**
             * 调用HTTP服务成功后处理具体数据时调用！
             */
            @Override
            public SnapDto onProcess(String strJson) {
                Gson gson = GsonBuilderUtil.create();
                return gson.fromJson(strJson, SnapDto.class);
            }

            /**
             * 调用HTTP服务完全成功后调用！
             */
            @Override
            public void onSuccess(int code, SnapDto dto) {
                // Same two-level check as postOAInfo: an HTTP failure becomes error code -1, and a
                // bad body code is passed on as is.
                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (dto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            delegate.launchData(dto.getData(), GET_INFO.GET_INFO_OA_WORD, 0);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(dto.getCode());
                        errorInfo.setErrorMsg(dto.getMsg());
                        Map<String, Object> userInfo = new HashMap<String, Object>();
                        userInfo.put(Constant.KEY_FLAG, GET_INFO.GET_INFO_OA_WORD);
                        errorInfo.setUserInfo(userInfo);
                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else {
                    HttpClientException ex = new HttpClientException(dto.getMsg());
                    onFailure(ex);
                }
            }
        };

        // The URL is built and signed exactly as in postOAInfo, only from the text-data template.
        HttpClientFactory.getInstance().getHttpClient(httpClientCallback)
                .post(UrlConstant.REQ_POST_OA_WORD
                                .replace("{user}",Uri.encode(Base64.encodeToString(user.getBytes(), Base64.NO_WRAP)))
                                .replace("{ts}",ts+"")
                                .replace("{sign}",CommonUtil.md5(user+","+ts+",SIGN_SECRET_PLACEHOLDER"))
                        , null, null);
    }
}
