/*
 * Sends a file upload as a POST through the shared HTTP client and reports the outcome to a single
 * IListLaunch delegate. Each public method builds a callback with three parts: onProcess turns the
 * raw JSON body into a BdzhModel, onSuccess checks the HTTP status and the model's status and
 * code, and onFailure wraps the exception in an ErrorInfo tagged UPLOADFILE. A progress listener
 * passed to post forwards percentages tagged UPLOADING while the upload runs. Set the delegate
 * before calling an upload method, because every callback skips its report while the delegate is
 * null.
 */
package com.neusoft.report.subjectplan.logic;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.neusoft.R;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.exception.NetworkException;
import com.neusoft.http.HttpClientCallback;
import com.neusoft.http.HttpClientException;
import com.neusoft.http.HttpClientFactory;
import com.neusoft.http.HttpClientProgressListener;
import com.neusoft.http.model.BdzhModel;
import com.neusoft.im.CCPApplication;

import java.util.HashMap;
import java.util.Map;

public class SubjectUploadFileLogic {
    /**
     * Log tag for transport failures; it holds the fully qualified class name.
     */
    private String TAG = SubjectUploadFileLogic.class.getName();

    private final String LOGIN_ERROR = "-401";
    private final String AUTH_ERROR = "-403";


    /**
     * Receives both progress reports and final results from every upload method. While it is null,
     * progress and failures are only logged and successes are dropped.
     */
    private IListLaunch delegate;

    public IListLaunch getDelegate() {
        return delegate;
    }

    public void setDelegate(IListLaunch delegate) {
        this.delegate = delegate;
    }

    /*
            行为
            */
    public enum SUBJECTPLAN_UPLOAD_ACTION {
        //上传文件
        UPLOADFILE,
        /**
         * Tag for progress reports, which are sent with status -1 and the percentage as the third
         * argument.
         */
        UPLOADING,
    }


    

    /**
     * 上传发稿单文件
     *
     * @param filePath file路径
     */
    public void addSubjectPlanUploadFile(final Context context, HashMap<String, Object> filePath, String onlyId) {
        // A null map is replaced by an empty one so post always gets a map. onlyId goes to post as
        // its first argument, together with the application's header.
        if (filePath == null) {
            filePath = new HashMap<String, Object>();
        }
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BdzhModel>() {
            @Override
            public void onFailure(HttpClientException e) {
                // Transport failures get error code -1 and carry the exception and its localized
                // message. They are tagged UPLOADFILE so the delegate can tell which action
                // failed.
                ErrorInfo error = new ErrorInfo();
                error.setErrorCode(-1);
                error.setErrorMsg(e.getLocalizedMessage());
                error.setThrowable(e);
                Map info = new HashMap();
                info.put(Constant.KEY_FLAG, SUBJECTPLAN_UPLOAD_ACTION.UPLOADFILE);
                error.setUserInfo(info);
                if (delegate != null)
                    delegate.launchDataError(error);
                Log.i(TAG, "addSubjectPlanUploadFile: " + e.toString());
            }

            @Override
            public BdzhModel onProcess(String response) {
                JsonElement jsonElement = new JsonParser().parse(response);
                // Fast path: a top-level code of "200" and a status of "0" map the body straight
                // onto BdzhModel. The values are compared as strings, so the numbers 200 and 0
                // match as well.
                if (jsonElement.getAsJsonObject().get("code") != null && "200".equalsIgnoreCase(jsonElement.getAsJsonObject().get("code").getAsString())
                        && jsonElement.getAsJsonObject().get("status") != null && "0".equalsIgnoreCase(jsonElement.getAsJsonObject().get("status").getAsString())) {
                    BdzhModel value = new Gson().fromJson(response, BdzhModel.class);
                    return value;
                } else {
                    // Otherwise, if data is an object whose own code is present and not "200", a
                    // synthetic model with code 400 is built and the body is not mapped. For
                    // example, {"code":"500","data":{"code":"403","messages":"denied"}} gives code
                    // 400 and the message "denied".
                    if (jsonElement.getAsJsonObject().get("data") != null && jsonElement.getAsJsonObject().get("data").isJsonObject() && jsonElement.getAsJsonObject().get("data").getAsJsonObject().get("code") != null && !"200".equalsIgnoreCase(jsonElement.getAsJsonObject().get("data").getAsJsonObject().get("code").getAsString())) {
                        BdzhModel model = new BdzhModel();
                        model.setCode(400);
                        // The server's messages text is used when present; otherwise a localized
                        // fallback string from resources is used.
                        if (jsonElement.getAsJsonObject().get("data") != null && jsonElement.getAsJsonObject().get("data").getAsJsonObject().get("messages") != null) {
                            model.setMessage(jsonElement.getAsJsonObject().get("data").getAsJsonObject().get("messages").getAsString());
                        } else {
                            model.setMessage(context.getString(R.string.subject_upload_file_request_return_value_exception));
                        }
                        // msg is copied from message because onSuccess reports getMsg to the
                        // delegate.
                        model.setMsg(model.getMessage());
                        return model;
                    }
                }
                // Any other body, including one whose data is not an object, is mapped directly.
                // onSuccess then decides the outcome from its status and code.
                BdzhModel value = new Gson().fromJson(response, BdzhModel.class);
                return value;
            }

            @Override
            public void onSuccess(int statusCode, BdzhModel model) {
                // Success needs HTTP 200 plus status 0 and code 200 in the model. The delegate
                // then gets the status, the UPLOADFILE tag and a progress of 0.
                if (statusCode == 200) {
                    if (model.getStatus() == 0 && model.getCode() == 200) {
                        if (delegate != null)
                            delegate.launchData(model.getStatus(), SUBJECTPLAN_UPLOAD_ACTION.UPLOADFILE, 0);
                    } else {
                        // A 200 response with any other status or code is reported as a data
                        // error, using the model's status as the error code and msg as the text. A
                        // synthetic code-400 model from onProcess ends up here.
                        ErrorInfo error = new ErrorInfo();
                        error.setErrorCode(model.getStatus());
                        error.setErrorMsg(model.getMsg());
                        Map info = new HashMap();
                        info.put(Constant.KEY_FLAG, SUBJECTPLAN_UPLOAD_ACTION.UPLOADFILE);
                        error.setUserInfo(info);
                        if (delegate != null)
                            delegate.launchDataError(error);
                    }
                } else {
                    // A non-200 HTTP status is routed through onFailure, so the delegate sees it
                    // as a transport error with code -1.
                    onFailure(new HttpClientException(new NetworkException()));
                }
            }
        }).post(onlyId, CCPApplication.getInstance().getBdzhHeader(), filePath, new HttpClientProgressListener() {
            @Override
            public void onProgress(long bytesWritten, long contentLength, boolean isDone) {
                // Percent is the written share of contentLength scaled to 0-100 and truncated; for
                // example, 512 of 2048 bytes gives 25.
                int percent = (int) ((bytesWritten * 1.00) / contentLength * 100);
                // The call with isDone set is not forwarded; the delegate learns of completion
                // from onSuccess or onFailure.
                if (!isDone) {
                    if (delegate != null)
                        delegate.launchData(-1, SUBJECTPLAN_UPLOAD_ACTION.UPLOADING, percent);
                    Log.d("文件上传 Progress 已上传:", String.valueOf(percent) + "%");
                }
            }
        });
    }


    /**
     * 上传图片、视频文件
     *
     * @param filePath file路径
     */
    public void addManuscriptUploadFile(final Context context, HashMap<String, Object> filePath, String onlyId) {
        // Same flow as addSubjectPlanUploadFile, with two differences: onProcess has no fast path,
        // and success requires model code 0 rather than 200.
        if (filePath == null) {
            filePath = new HashMap<String, Object>();
        }
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BdzhModel>() {
            @Override
            public void onFailure(HttpClientException e) {
                ErrorInfo error = new ErrorInfo();
                error.setErrorCode(-1);
                error.setErrorMsg(e.getLocalizedMessage());
                error.setThrowable(e);
                Map info = new HashMap();
                info.put(Constant.KEY_FLAG, SUBJECTPLAN_UPLOAD_ACTION.UPLOADFILE);
                error.setUserInfo(info);
                if (delegate != null)
                    delegate.launchDataError(error);
                Log.i(TAG, "addSubjectPlanUploadFile: " + e.toString());
            }

            @Override
            public BdzhModel onProcess(String response) {
                JsonElement jsonElement = new JsonParser().parse(response);
                // Only the nested data code is checked here. A data object whose code is not "200"
                // becomes a synthetic model with code 400, which onSuccess then reports as an
                // error.
                if (jsonElement.getAsJsonObject().get("data") != null && jsonElement.getAsJsonObject().get("data").isJsonObject() && jsonElement.getAsJsonObject().get("data").getAsJsonObject().get("code") != null && !"200".equalsIgnoreCase(jsonElement.getAsJsonObject().get("data").getAsJsonObject().get("code").getAsString())) {
                    BdzhModel model = new BdzhModel();
                    model.setCode(400);
                    if (jsonElement.getAsJsonObject().get("data") != null && jsonElement.getAsJsonObject().get("data").getAsJsonObject().get("messages") != null) {
                        model.setMessage(jsonElement.getAsJsonObject().get("data").getAsJsonObject().get("messages").getAsString());
                    } else {
                        model.setMessage(context.getString(R.string.subject_upload_file_request_return_value_exception));
                    }
                    model.setMsg(model.getMessage());
                    return model;
                }
                // Every other body, whatever its top-level code, is mapped directly onto
                // BdzhModel.
                BdzhModel value = new Gson().fromJson(response, BdzhModel.class);
                return value;
            }

            @Override
            public void onSuccess(int statusCode, BdzhModel model) {
                if (statusCode == 200) {
                    // Here success means status 0 and code 0, so a body that carries code 200 is
                    // reported through launchDataError.
                    if (model.getStatus() == 0 && model.getCode() == 0) {
                        if (delegate != null)
                            delegate.launchData(model.getStatus(), SUBJECTPLAN_UPLOAD_ACTION.UPLOADFILE, 0);
                    } else {
                        ErrorInfo error = new ErrorInfo();
                        error.setErrorCode(model.getStatus());
                        error.setErrorMsg(model.getMsg());
                        Map info = new HashMap();
                        info.put(Constant.KEY_FLAG, SUBJECTPLAN_UPLOAD_ACTION.UPLOADFILE);
                        error.setUserInfo(info);
                        if (delegate != null)
                            delegate.launchDataError(error);
                    }
                } else {
                    // Non-200 HTTP statuses become a code -1 failure, as in the other upload
                    // method.
                    onFailure(new HttpClientException(new NetworkException()));
                }
            }
        }).post(onlyId, CCPApplication.getInstance().getBdzhHeader(), filePath, new HttpClientProgressListener() {
            @Override
            public void onProgress(long bytesWritten, long contentLength, boolean isDone) {
                // Same truncated 0-100 percentage; only reports made before isDone reach the
                // delegate.
                int percent = (int) ((bytesWritten * 1.00) / contentLength * 100);
                if (!isDone) {
                    if (delegate != null)
                        delegate.launchData(-1, SUBJECTPLAN_UPLOAD_ACTION.UPLOADING, percent);
                    Log.d("文件上传 Progress 已上传:", String.valueOf(percent) + "%");
                }
            }
        });
    }

}
