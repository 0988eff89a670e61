/*
 * Wraps the server's story editing, workflow and review endpoints, plus three live-stream address
 * lookups, in one class. Each public method replaces a null parameter map with an empty one, fills
 * libraryId and storyId (or liveroom) into a UrlConstant template, and starts one request through
 * the shared HTTP client factory using the application's request header. The callback's onProcess
 * turns the response text into a DTO, and onSuccess then sorts the outcome into success, a
 * server-reported error, a 403 refusal or a transport failure. Every result goes to the one
 * IListLaunch delegate: launchData receives the payload with an EDIT_FILE or ACTION_HISTORY flag
 * naming the result, and launchDataError receives an ErrorInfo whose user info maps
 * Constant.KEY_FLAG to that same flag. Callbacks read the delegate when the response arrives and
 * skip delivery while it is null, so it has to be set before responses come back.
 */
package com.neusoft.business.logic;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.neusoft.R;
import com.neusoft.business.UrlConstant;
import com.neusoft.business.dto.BusinessActionHistoryDetailListDto;
import com.neusoft.business.dto.BusinessEmptyFileDto;
import com.neusoft.business.dto.BusinessFileBaseDto;
import com.neusoft.business.dto.BusinessLiveLBUrlDto;
import com.neusoft.business.dto.BusinessLiveTLUrlDto;
import com.neusoft.business.dto.BusinessLiveZBUrlDto;
import com.neusoft.business.dto.BusinessOperateDto;
import com.neusoft.business.dto.BusinessVideoFileStreamDto;
import com.neusoft.business.entity.BusinessMultiFileForRepeatEntityData;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.dto.PeopleBaseRes;
import com.neusoft.http.HttpClientCallback;
import com.neusoft.http.HttpClientException;
import com.neusoft.http.HttpClientFactory;
import com.neusoft.http.HttpClientProgressListener;
import com.neusoft.im.CCPApplication;
import com.neusoft.pengyouquan.utils.GsonBuilderUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 业务——文件编辑操作逻辑类
 */
public class BusinessFileOperateForOkHttpLogic {
    /**
     * Log tag for this class. Only createEmptyFile's onProcess writes with it; the other methods
     * log under literal tags or do not log at all.
     */
    private String TAG = BusinessFileOperateForOkHttpLogic.class.getName();
    /**
     * The single receiver for every request started from this instance. The anonymous callbacks
     * read this field when a response arrives, not when the request is made. Replacing it while a
     * request is in flight sends that result to the new delegate, and setting it to null makes
     * results and errors be dropped without notice.
     */
    private IListLaunch delegate; //数据传递委托
    /**
     * HTTP status that every method except the three live-stream lookups treats as a business
     * refusal. onSuccess reports it through launchDataError with error code 403 and the body's
     * msg, so it does not become a transport failure with code -1.
     */
    private int KEY_CODE_BUSENESS_FLASE = 403;//业务错误

    /**
     * 获取数据委托对象
     *
     * @return
     */
    public IListLaunch getDelegate() {
        return delegate;
    }

    /**
     * 设置数据委托对象
     *
     * @param delegate
     */
    public void setDelegate(IListLaunch delegate) {
        // There is no null check. Passing null is allowed and makes every later callback skip
        // delivery until a real delegate is set.
        this.delegate = delegate;
    }

    /**
     * 创建空白稿件
     *
     * @param params
     */
    public void createEmptyFile(HashMap<String, Object> params) {
        // A null map is swapped for an empty one so the request always gets a map. A non-null map
        // is passed on as given, and no key is added to it here.
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        // Posts to a fixed story-create address whose query values are written into the literal
        // URL rather than built from arguments. Unlike the other methods, nothing here comes from
        // a UrlConstant template or from a libraryId or storyId parameter.
        HttpClientFactory
                .getInstance()
                .getHttpClient(new HttpClientCallback<BusinessEmptyFileDto>() {

                    // This path handles transport failures, and the onSuccess branches also call
                    // it for HTTP statuses they do not expect. The error code is always -1 here,
                    // which lets a delegate tell it apart from a code the server sent. The
                    // exception's localized message becomes the text, and the exception itself is
                    // kept as the throwable.
                    @Override
                    public void onFailure(HttpClientException httpClientException) {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(-1);
                        errorInfo.setErrorMsg(httpClientException.getLocalizedMessage());
                        errorInfo.setThrowable(httpClientException);
                        //  传递标志变量
                        Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                        // Every method in this class reports errors through the same
                        // launchDataError. The value stored under Constant.KEY_FLAG is the only
                        // way the delegate can tell which operation failed.
                        objectMap.put(Constant.KEY_FLAG, EDIT_FILE.CREATE_EMPTY_FILE);
                        errorInfo.setUserInfo(objectMap);
                        if (delegate != null) delegate.launchDataError(errorInfo);
                    }

                    @Override
                    public BusinessEmptyFileDto onProcess(String json) {
                        // Writes the whole raw response body to the log at warning level before it
                        // is bound.
                        Log.w(TAG, "onProcess: " + json);
                        // Binds the body directly into BusinessEmptyFileDto with the shared Gson
                        // setup. There is no special handling for a code-400 body here, unlike
                        // saveFile or getSingleFile.
                        return GsonBuilderUtil.create().fromJson(json, BusinessEmptyFileDto.class);
                    }

                    @Override
                    public void onSuccess(int statusCode, BusinessEmptyFileDto businessEmptyFileDto) {
                        // Success needs two checks to pass: the HTTP status must equal
                        // Constant.KEY_CODE_SUCCESS, and the code inside the body must equal
                        // Constant.KEY_STATUS_SUCCESS. For example, a success status whose body
                        // carries any other code goes to the else branch and is reported with that
                        // body code and msg.
                        if (statusCode == Constant.KEY_CODE_SUCCESS) {
                            if (businessEmptyFileDto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                                // Only the DTO's data member is passed on, with CREATE_EMPTY_FILE
                                // as the flag. The third argument is 0; only saveFile's upload
                                // progress puts a non-zero value there.
                                if (delegate != null)
                                    delegate.launchData(businessEmptyFileDto.getData(), EDIT_FILE.CREATE_EMPTY_FILE, 0);
                            } else {
                                // The server rejected the request. Its own code and msg are copied
                                // into the ErrorInfo, so the delegate sees the server's reason
                                // instead of -1. No throwable is attached.
                                ErrorInfo errorInfo = new ErrorInfo();
                                errorInfo.setErrorCode(businessEmptyFileDto.getCode());
                                errorInfo.setErrorMsg(businessEmptyFileDto.getMsg());
                                Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                                objectMap.put(Constant.KEY_FLAG, EDIT_FILE.CREATE_EMPTY_FILE);
                                errorInfo.setUserInfo(objectMap);
                                if (delegate != null) delegate.launchDataError(errorInfo);
                            }
                        } else if (statusCode == KEY_CODE_BUSENESS_FLASE) {
                            // The literal 403 matches KEY_CODE_BUSENESS_FLASE, so the delegate
                            // sees the HTTP status as the error code. The message comes from the
                            // parsed body, and no throwable is set.
                            ErrorInfo errorInfo = new ErrorInfo();
                            errorInfo.setErrorCode(403);
                            errorInfo.setErrorMsg(businessEmptyFileDto.getMsg());
                            Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                            objectMap.put(Constant.KEY_FLAG, EDIT_FILE.CREATE_EMPTY_FILE);
                            errorInfo.setUserInfo(objectMap);
                            if (delegate != null) delegate.launchDataError(errorInfo);
                        } else {
                            // Any other HTTP status goes back through onFailure, so it reaches the
                            // delegate as code -1 with the body's msg as text, and the DTO's own
                            // code is discarded. The msg is read from the DTO, so the body must
                            // have been parsed into one for this line to run.
                            onFailure(new HttpClientException(businessEmptyFileDto.getMsg()));
                        }
                    }

                })
                .post("http://api-test.example/ogcs/api/v1/workflows/story-create?libraryId=workspace&storyType=COMPO",
                        CCPApplication.getInstance().getBdzhHeader(), params);
    }

    /**
     * 保存文件媒体流信息
     *
     * @param params
     */
    public void saveVideoStream(HashMap<String, Object> params) {
        // Same null-to-empty rule as the other methods. For this endpoint the map carries
        // everything the server gets, because the method takes no other arguments.
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        // Posts to UrlConstant.REQ_SAVE_VIDEO_STREAM without substituting anything. Because no
        // libraryId or storyId is taken, whatever identifies the stream and its story has to be
        // inside params.
        HttpClientFactory
                .getInstance()
                .getHttpClient(new HttpClientCallback<BusinessVideoFileStreamDto>() {

                    // Reports SAVE_VIDEO_STREAM with code -1 and the exception's localized
                    // message. It is reached both on transport errors and from the final else
                    // branch of onSuccess.
                    @Override
                    public void onFailure(HttpClientException httpClientException) {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(-1);
                        errorInfo.setErrorMsg(httpClientException.getLocalizedMessage());
                        errorInfo.setThrowable(httpClientException);
                        //  传递标志变量
                        Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                        objectMap.put(Constant.KEY_FLAG, EDIT_FILE.SAVE_VIDEO_STREAM);
                        errorInfo.setUserInfo(objectMap);
                        if (delegate != null) delegate.launchDataError(errorInfo);
                    }

                    @Override
                    public BusinessVideoFileStreamDto onProcess(String json) {
                        // Plain binding into BusinessVideoFileStreamDto. There is no logging and
                        // no check of the code member before binding.
                        return GsonBuilderUtil.create().fromJson(json, BusinessVideoFileStreamDto.class);
                    }

                    @Override
                    public void onSuccess(int statusCode, BusinessVideoFileStreamDto businessVideoStreamDto) {
                        // Success requires both the HTTP success status and a body code equal to
                        // Constant.KEY_STATUS_SUCCESS. Anything else is split below into a server
                        // error, a 403 refusal or a fallback through onFailure.
                        if (statusCode == Constant.KEY_CODE_SUCCESS) {
                            if (businessVideoStreamDto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                                // Passes the DTO's data member under SAVE_VIDEO_STREAM. What that
                                // data holds is defined by BusinessVideoFileStreamDto.
                                if (delegate != null)
                                    delegate.launchData(businessVideoStreamDto.getData(), EDIT_FILE.SAVE_VIDEO_STREAM, 0);
                            } else {
                                // The server's non-success code and msg are passed on as they are,
                                // under the SAVE_VIDEO_STREAM flag.
                                ErrorInfo errorInfo = new ErrorInfo();
                                errorInfo.setErrorCode(businessVideoStreamDto.getCode());
                                errorInfo.setErrorMsg(businessVideoStreamDto.getMsg());
                                Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                                objectMap.put(Constant.KEY_FLAG, EDIT_FILE.SAVE_VIDEO_STREAM);
                                errorInfo.setUserInfo(objectMap);
                                if (delegate != null) delegate.launchDataError(errorInfo);
                            }
                        } else if (statusCode == KEY_CODE_BUSENESS_FLASE) {
                            // 403 branch: the code is fixed at 403, the text comes from the body,
                            // and there is no throwable.
                            ErrorInfo errorInfo = new ErrorInfo();
                            errorInfo.setErrorCode(403);
                            errorInfo.setErrorMsg(businessVideoStreamDto.getMsg());
                            Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                            objectMap.put(Constant.KEY_FLAG, EDIT_FILE.SAVE_VIDEO_STREAM);
                            errorInfo.setUserInfo(objectMap);
                            if (delegate != null) delegate.launchDataError(errorInfo);
                        } else {
                            // Unexpected HTTP statuses are turned into an HttpClientException
                            // carrying the body's msg, so the delegate receives code -1.
                            onFailure(new HttpClientException(businessVideoStreamDto.getMsg()));
                        }
                    }

                })
                .post(UrlConstant.REQ_SAVE_VIDEO_STREAM,
                        CCPApplication.getInstance().getBdzhHeader(), params);
    }

    /**
     * 保存稿件信息
     *
     * @param params
     */
    public void saveFile(HashMap<String, Object> params, String libraryId, String storyId) {
        // A null map becomes empty. The map is logged in the next step, so it must not be null
        // there.
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        // Logs the whole request map at debug level under the tag "jiang" before sending, so every
        // field being saved appears in the device log.
        Log.d("jiang", params.toString());
        // Uses the post overload that also takes a progress listener. This makes saveFile the only
        // method here whose delegate gets UPLOADING updates before the final SAVE_FILE result or
        // error.
        HttpClientFactory
                .getInstance()
                .getHttpClient(new HttpClientCallback<BusinessFileBaseDto>() {
                    // Reports failures under SAVE_FILE. saveShenGaiFile and doProductStoryEdit use
                    // the same flag, so the flag alone cannot tell the delegate which of the three
                    // failed.
                    @Override
                    public void onFailure(HttpClientException httpClientException) {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(-1);
                        errorInfo.setErrorMsg(httpClientException.getLocalizedMessage());
                        errorInfo.setThrowable(httpClientException);
                        //  传递标志变量
                        Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                        objectMap.put(Constant.KEY_FLAG, EDIT_FILE.SAVE_FILE);
                        errorInfo.setUserInfo(objectMap);
                        if (delegate != null) delegate.launchDataError(errorInfo);
                    }

                    @Override
                    public BusinessFileBaseDto onProcess(String json) {
                        // 对400进行处理
                        JsonParser parser = new JsonParser();
                        // The body is first parsed into a tree so its code member can be checked
                        // before full binding. It must be a JSON object that holds a code member,
                        // because getAsJsonObject, get("code") and getAsString are called without
                        // checks.
                        JsonElement el = parser.parse(json);
                        // A code sent as the number 400 or the string "400" both read as "400"
                        // through getAsString, so either form takes this branch and skips normal
                        // binding.
                        if ("400".equalsIgnoreCase(el.getAsJsonObject().get("code").getAsString())) {
                            // Builds a bare DTO holding only code 400 and the server's msg, copied
                            // into both message and msg. No data is set on it, so callers must not
                            // read story fields from a 400 result.
                            BusinessFileBaseDto file2 = new BusinessFileBaseDto();
                            file2.setCode(400);
                            file2.setMessage(el.getAsJsonObject().get("msg").getAsString());
                            file2.setMsg(file2.getMessage());
                            return file2;
                        }
                        // Any other code is bound in full through the shared Gson setup.
                        return GsonBuilderUtil.create().fromJson(json, BusinessFileBaseDto.class);
                    }

                    @Override
                    public void onSuccess(int statusCode, BusinessFileBaseDto response) {
                        // From here on the handling matches the other methods, except that a
                        // successful save may show a toast before delivery.
                        if (statusCode == Constant.KEY_CODE_SUCCESS) {
                            if (response.getCode() == Constant.KEY_STATUS_SUCCESS) {
                                if (delegate != null) {
                                    // The ternary yields 0 only when data, its properties map and
                                    // a "simliarStoriesIds" entry are all non-null, so isSimliar
                                    // is true exactly when the server attached that entry. For
                                    // example, properties containing "simliarStoriesIds" give 0,
                                    // so isSimliar is true; data with no properties map gives 1,
                                    // so isSimliar is false.
                                    boolean isSimliar = 0 ==
                                            (response != null && response.getData() != null && response.getData().getProperties() != null && response.getData().getProperties().get("simliarStoriesIds") != null ? 0 : 1);
                                    // The save-success toast is shown only when no similar-story
                                    // entry came back. The delegate receives the data on the next
                                    // step in both cases.
                                    if (!isSimliar)
                                        CCPApplication.getInstance().showToast(R.string.business_save_success);
                                    // Delivery happens after the toast. The delegate gets the
                                    // saved data object under SAVE_FILE, with 0 in the progress
                                    // slot.
                                    delegate.launchData(response.getData(), EDIT_FILE.SAVE_FILE, 0);
                                }
                            } else {
                                // The server rejected the save. This includes the code-400 DTO
                                // built in onProcess whenever 400 differs from
                                // Constant.KEY_STATUS_SUCCESS, in which case its msg becomes the
                                // error text.
                                ErrorInfo errorInfo = new ErrorInfo();
                                errorInfo.setErrorCode(response.getCode());
                                errorInfo.setErrorMsg(response.getMsg());
                                Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                                objectMap.put(Constant.KEY_FLAG, EDIT_FILE.SAVE_FILE);
                                errorInfo.setUserInfo(objectMap);
                                if (delegate != null) delegate.launchDataError(errorInfo);
                            }
                        } else if (statusCode == KEY_CODE_BUSENESS_FLASE) {
                            // 403 refusal for a save: code 403 and the body's msg, flagged
                            // SAVE_FILE.
                            ErrorInfo errorInfo = new ErrorInfo();
                            errorInfo.setErrorCode(403);
                            errorInfo.setErrorMsg(response.getMsg());
                            Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                            objectMap.put(Constant.KEY_FLAG, EDIT_FILE.SAVE_FILE);
                            errorInfo.setUserInfo(objectMap);
                            if (delegate != null) delegate.launchDataError(errorInfo);
                        } else {
                            // Other statuses become a -1 failure through onFailure, with the
                            // body's msg as text.
                            onFailure(new HttpClientException(response.getMsg()));
                        }
                    }

                })
                .post(UrlConstant.REQ_SAVE_FILE.replace("{libraryId}", libraryId).replace
                                ("{storyId}", storyId),
                        CCPApplication.getInstance().getBdzhHeader(), params, new HttpClientProgressListener() {
                            // Called by the HTTP layer as the request body is sent. It turns bytes
                            // sent into a whole-number percentage and forwards each update to the
                            // delegate until done.
                            @Override
                            public void onProgress(long progress, long max, boolean done) {
                                // Multiplying by 1.0 forces floating-point division; with plain
                                // long division every value below max would become 0. For example,
                                // 512 of 2048 gives 0.25 × 100 = 25, and 2047 of 2048 gives 99.95,
                                // which the int cast truncates to 99.
                                int post = (int) ((progress * 1.0 / max) * 100);
                                // Only updates with done false are forwarded. The call with done
                                // true sends nothing, so completion reaches the delegate only as
                                // the later SAVE_FILE result or an error.
                                if (!done) {
                                    // The data argument is a fixed -1. The percentage travels in
                                    // the third argument alongside the UPLOADING flag, which this
                                    // class uses for nothing else.
                                    if (delegate != null)
                                        delegate.launchData(-1, EDIT_FILE.UPLOADING, post);
                                    // Debug log of the same percentage, so the upload can be
                                    // followed in the device log.
                                    Log.d("文件上传 Progress 已上传:", String.valueOf(post) + "%");
                                }
                            }
                        });

    }

    /**
     * 申改保存文件
     *
     * @param params
     */
    public void saveShenGaiFile(HashMap<String, Object> params, String libraryId, String storyId) {
        // Null becomes an empty map, which the debug log in the next step needs.
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        // Logs the whole request map under the tag "jiang", the same as saveFile.
        Log.d("jiang", params.toString());
        // Handles the body and delivery the same way as saveFile, but posts to
        // REQ_SAVE_SHENGAI_FILE and passes no progress listener, so no UPLOADING updates are sent
        // for this save.
        HttpClientFactory
                .getInstance()
                .getHttpClient(new HttpClientCallback<BusinessFileBaseDto>() {
                    // Failures are flagged SAVE_FILE, the same flag saveFile uses, so the delegate
                    // treats both saves alike.
                    @Override
                    public void onFailure(HttpClientException httpClientException) {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(-1);
                        errorInfo.setErrorMsg(httpClientException.getLocalizedMessage());
                        errorInfo.setThrowable(httpClientException);
                        //  传递标志变量
                        Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                        objectMap.put(Constant.KEY_FLAG, EDIT_FILE.SAVE_FILE);
                        errorInfo.setUserInfo(objectMap);
                        if (delegate != null) delegate.launchDataError(errorInfo);
                    }

                    @Override
                    public BusinessFileBaseDto onProcess(String json) {
                        // 对400进行处理
                        JsonParser parser = new JsonParser();
                        // Same check before binding as saveFile: the body must be a JSON object
                        // with a code member.
                        JsonElement el = parser.parse(json);
                        // A code of 400 skips normal binding and produces a DTO holding only code
                        // and msg.
                        if ("400".equalsIgnoreCase(el.getAsJsonObject().get("code").getAsString())) {
                            BusinessFileBaseDto file2 = new BusinessFileBaseDto();
                            file2.setCode(400);
                            file2.setMessage(el.getAsJsonObject().get("msg").getAsString());
                            file2.setMsg(file2.getMessage());
                            return file2;
                        }
                        // Every other code is bound in full into BusinessFileBaseDto.
                        return GsonBuilderUtil.create().fromJson(json, BusinessFileBaseDto.class);
                    }

                    @Override
                    public void onSuccess(int statusCode, BusinessFileBaseDto response) {
                        // The status is split the same way as in saveFile: success, server error,
                        // 403, or fallback to onFailure.
                        if (statusCode == Constant.KEY_CODE_SUCCESS) {
                            if (response.getCode() == Constant.KEY_STATUS_SUCCESS) {
                                if (delegate != null) {
                                    // isSimliar is true only when data, its properties and the
                                    // "simliarStoriesIds" entry are all present. In that case the
                                    // success toast is skipped.
                                    boolean isSimliar = 0 ==
                                            (response != null && response.getData() != null && response.getData().getProperties() != null && response.getData().getProperties().get("simliarStoriesIds") != null ? 0 : 1);
                                    if (!isSimliar)
                                        CCPApplication.getInstance().showToast(R.string.business_save_success);
                                    // Passes the saved data under SAVE_FILE, the same as saveFile,
                                    // so one delegate handler serves both.
                                    delegate.launchData(response.getData(), EDIT_FILE.SAVE_FILE, 0);
                                }
                            } else {
                                // Server error with its own code and msg, flagged SAVE_FILE.
                                ErrorInfo errorInfo = new ErrorInfo();
                                errorInfo.setErrorCode(response.getCode());
                                errorInfo.setErrorMsg(response.getMsg());
                                Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                                objectMap.put(Constant.KEY_FLAG, EDIT_FILE.SAVE_FILE);
                                errorInfo.setUserInfo(objectMap);
                                if (delegate != null) delegate.launchDataError(errorInfo);
                            }
                        } else if (statusCode == KEY_CODE_BUSENESS_FLASE) {
                            // 403 refusal, flagged SAVE_FILE.
                            ErrorInfo errorInfo = new ErrorInfo();
                            errorInfo.setErrorCode(403);
                            errorInfo.setErrorMsg(response.getMsg());
                            Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                            objectMap.put(Constant.KEY_FLAG, EDIT_FILE.SAVE_FILE);
                            errorInfo.setUserInfo(objectMap);
                            if (delegate != null) delegate.launchDataError(errorInfo);
                        } else {
                            // Unexpected status: the body's msg is reported as a -1 failure.
                            onFailure(new HttpClientException(response.getMsg()));
                        }
                    }

                })
                .post(UrlConstant.REQ_SAVE_SHENGAI_FILE.replace("{libraryId}", libraryId).replace
                                ("{storyId}", storyId),
                        CCPApplication.getInstance().getBdzhHeader(), params);

    }

    /**
     * 获取单个稿件信息
     *
     * @param params
     */
    public void getSingleFile(HashMap<String, Object> params, String libraryId, String storyId) {
        // Null becomes an empty map. For this GET request the map is handed to the client's get
        // call with the header.
        if (params == null) {
            params = new HashMap<String, Object>();
        }

        // Sends a GET to REQ_GET_SINGLE_FILE with {libraryId} and {storyId} replaced.
        // String.replace throws NullPointerException for a null replacement, so both IDs must be
        // non-null. That exception is thrown after getHttpClient returns but before get is called,
        // so no request is sent.
        HttpClientFactory
                .getInstance()
                .getHttpClient(new HttpClientCallback<BusinessFileBaseDto>() {

                    // Failures are flagged GET_SINGLE_FILE with code -1.
                    @Override
                    public void onFailure(HttpClientException httpClientException) {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(-1);
                        errorInfo.setErrorMsg(httpClientException.getLocalizedMessage());
                        errorInfo.setThrowable(httpClientException);
                        //  传递标志变量
                        Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                        objectMap.put(Constant.KEY_FLAG, EDIT_FILE.GET_SINGLE_FILE);
                        errorInfo.setUserInfo(objectMap);
                        if (delegate != null) delegate.launchDataError(errorInfo);
                    }

                    @Override
                    public BusinessFileBaseDto onProcess(String json) {
                        // 对400进行处理
                        JsonParser parser = new JsonParser();
                        // This read uses the same two-step parse as the save methods: first a tree
                        // to look at code, then full binding.
                        JsonElement el = parser.parse(json);
                        // For example, a body with code 400 and msg "x" becomes a DTO with only
                        // those two fields. If it arrives with the success HTTP status, onSuccess
                        // compares 400 with Constant.KEY_STATUS_SUCCESS, and when they differ it
                        // reports code 400 with text "x" under GET_SINGLE_FILE.
                        if ("400".equalsIgnoreCase(el.getAsJsonObject().get("code").getAsString())) {
                            BusinessFileBaseDto file2 = new BusinessFileBaseDto();
                            file2.setCode(400);
                            file2.setMessage(el.getAsJsonObject().get("msg").getAsString());
                            file2.setMsg(file2.getMessage());
                            return file2;
                        }
                        // Normal case: the full story object is bound.
                        return GsonBuilderUtil.create().fromJson(json, BusinessFileBaseDto.class);
                    }

                    @Override
                    public void onSuccess(int statusCode, BusinessFileBaseDto response) {
                        // The same four-way split as elsewhere. A successful fetch shows no toast,
                        // unlike the save paths.
                        if (statusCode == Constant.KEY_CODE_SUCCESS) {
                            if (response.getCode() == Constant.KEY_STATUS_SUCCESS) {
                                // Passes the fetched data under GET_SINGLE_FILE.
                                if (delegate != null)
                                    delegate.launchData(response.getData(), EDIT_FILE.GET_SINGLE_FILE, 0);
                            } else {
                                // The server's code and msg are passed on as they are.
                                ErrorInfo errorInfo = new ErrorInfo();
                                errorInfo.setErrorCode(response.getCode());
                                errorInfo.setErrorMsg(response.getMsg());
                                Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                                objectMap.put(Constant.KEY_FLAG, EDIT_FILE.GET_SINGLE_FILE);
                                errorInfo.setUserInfo(objectMap);
                                if (delegate != null) delegate.launchDataError(errorInfo);
                            }
                        } else if (statusCode == KEY_CODE_BUSENESS_FLASE) {
                            // 403 refusal for the fetch, flagged GET_SINGLE_FILE.
                            ErrorInfo errorInfo = new ErrorInfo();
                            errorInfo.setErrorCode(403);
                            errorInfo.setErrorMsg(response.getMsg());
                            Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                            objectMap.put(Constant.KEY_FLAG, EDIT_FILE.GET_SINGLE_FILE);
                            errorInfo.setUserInfo(objectMap);
                            if (delegate != null) delegate.launchDataError(errorInfo);
                        } else {
                            // Unexpected status: a -1 failure carrying the body's msg.
                            onFailure(new HttpClientException(response.getMsg()));
                        }
                    }

                })
                .get(UrlConstant.REQ_GET_SINGLE_FILE.replace("{libraryId}", libraryId).replace
                                ("{storyId}", storyId),
                        CCPApplication.getInstance().getBdzhHeader(), params);

    }

    /**
     * 获取工作流信息
     *
     * @param params
     */
    public void getWorkFlow(HashMap<String, Object> params, String libraryId, String storyId) {
        // Null becomes empty. The map is sent with the GET.
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        // Sends a GET to REQ_GET_WORK_FLOW with both placeholders filled. getWorkFlowMode3 sends
        // to the same template and parses the same way; only the flag in the results differs.
        HttpClientFactory
                .getInstance()
                .getHttpClient(new HttpClientCallback<BusinessOperateDto>() {

                    // Failures are flagged GET_WORK_FLOW.
                    @Override
                    public void onFailure(HttpClientException httpClientException) {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(-1);
                        errorInfo.setErrorMsg(httpClientException.getLocalizedMessage());
                        errorInfo.setThrowable(httpClientException);
                        //  传递标志变量
                        Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                        objectMap.put(Constant.KEY_FLAG, EDIT_FILE.GET_WORK_FLOW);
                        errorInfo.setUserInfo(objectMap);
                        if (delegate != null) delegate.launchDataError(errorInfo);
                    }

                    @Override
                    public BusinessOperateDto onProcess(String json) {
                        // One Gson instance is created and used for whichever branch runs.
                        Gson gson = GsonBuilderUtil.create();
                        // Rewrites every exact occurrence of the text "data":"", with no spaces
                        // around the colon, to "data":[] before binding, so the data member
                        // receives an empty array rather than a string. For example,
                        // {"msg":"ok","data":""} becomes {"msg":"ok","data":[]}. A body written as
                        // "data": "" with a space is not changed.
                        if (json.contains("\"data\":\"\"")) {
                            json = json.replace("\"data\":\"\"", "\"data\":[]");
                            // The rewritten text is bound the same way as the untouched text on
                            // the next path.
                            return gson.fromJson(json, BusinessOperateDto.class);
                        }
                        // No empty-string data was found, so the body is bound as received.
                        return gson.fromJson(json, BusinessOperateDto.class);

                    }

                    @Override
                    public void onSuccess(int statusCode, BusinessOperateDto response) {
                        // Success needs the HTTP success status and a body code equal to
                        // Constant.KEY_STATUS_SUCCESS.
                        if (statusCode == Constant.KEY_CODE_SUCCESS) {
                            if (response.getCode() == Constant.KEY_STATUS_SUCCESS) {
                                // Passes the data member under GET_WORK_FLOW. After the rewrite in
                                // onProcess, an empty-string data arrives as an empty array.
                                if (delegate != null)
                                    delegate.launchData(response.getData(), EDIT_FILE.GET_WORK_FLOW, 0);
                            } else {
                                // Server error: its code and msg, flagged GET_WORK_FLOW.
                                ErrorInfo errorInfo = new ErrorInfo();
                                errorInfo.setErrorCode(response.getCode());
                                errorInfo.setErrorMsg(response.getMsg());
                                Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                                objectMap.put(Constant.KEY_FLAG, EDIT_FILE.GET_WORK_FLOW);
                                errorInfo.setUserInfo(objectMap);
                                if (delegate != null) delegate.launchDataError(errorInfo);
                            }
                        } else if (statusCode == KEY_CODE_BUSENESS_FLASE) {
                            // 403 refusal, flagged GET_WORK_FLOW.
                            ErrorInfo errorInfo = new ErrorInfo();
                            errorInfo.setErrorCode(403);
                            errorInfo.setErrorMsg(response.getMsg());
                            Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                            objectMap.put(Constant.KEY_FLAG, EDIT_FILE.GET_WORK_FLOW);
                            errorInfo.setUserInfo(objectMap);
                            if (delegate != null) delegate.launchDataError(errorInfo);
                        } else {
                            // Any other status: a -1 failure with the body's msg.
                            onFailure(new HttpClientException(response.getMsg()));
                        }
                    }

                })
                .get(UrlConstant.REQ_GET_WORK_FLOW.replace("{libraryId}", libraryId).replace
                                ("{storyId}", storyId),
                        CCPApplication.getInstance().getBdzhHeader(), params);

    }

    /**
     * 删除稿件
     *
     * @param params
     */
    public void deleteFile(HashMap<String, Object> params, String libraryId, String storyId) {
        // Null becomes an empty map for the delete request.
        if (params == null) {
            params = new HashMap<String, Object>();
        }

        // Posts, not DELETEs, to REQ_DELETE_FILE with the two IDs filled in. The response is read
        // as PeopleBaseRes, and only its code and msg are used.
        HttpClientFactory
                .getInstance()
                .getHttpClient(new HttpClientCallback<PeopleBaseRes>() {

                    // Failures are flagged DELETE_FILE with code -1.
                    @Override
                    public void onFailure(HttpClientException httpClientException) {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(-1);
                        errorInfo.setErrorMsg(httpClientException.getLocalizedMessage());
                        errorInfo.setThrowable(httpClientException);
                        //  传递标志变量
                        Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                        objectMap.put(Constant.KEY_FLAG, EDIT_FILE.DELETE_FILE);
                        errorInfo.setUserInfo(objectMap);
                        if (delegate != null) delegate.launchDataError(errorInfo);
                    }

                    @Override
                    public PeopleBaseRes onProcess(String json) {
                        // Binds straight to PeopleBaseRes, with no check of the code member before
                        // binding.
                        return GsonBuilderUtil.create().fromJson(json, PeopleBaseRes.class);
                    }

                    @Override
                    public void onSuccess(int statusCode, PeopleBaseRes response) {
                        if (statusCode == Constant.KEY_CODE_SUCCESS) {
                            // On this branch the body code equals Constant.KEY_STATUS_SUCCESS.
                            if (response.getCode() == Constant.KEY_STATUS_SUCCESS) {
                                // The data passed on is the body code itself, which here always
                                // equals Constant.KEY_STATUS_SUCCESS. The delegate learns only
                                // that the deletion succeeded, not any details of the deleted
                                // story.
                                if (delegate != null)
                                    delegate.launchData(response.getCode(), EDIT_FILE.DELETE_FILE, 0);
                            } else {
                                // Server refusal of the deletion, with its code and msg.
                                ErrorInfo errorInfo = new ErrorInfo();
                                errorInfo.setErrorCode(response.getCode());
                                errorInfo.setErrorMsg(response.getMsg());
                                Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                                objectMap.put(Constant.KEY_FLAG, EDIT_FILE.DELETE_FILE);
                                errorInfo.setUserInfo(objectMap);
                                if (delegate != null) delegate.launchDataError(errorInfo);
                            }
                        } else if (statusCode == KEY_CODE_BUSENESS_FLASE) {
                            // 403 refusal, flagged DELETE_FILE.
                            ErrorInfo errorInfo = new ErrorInfo();
                            errorInfo.setErrorCode(403);
                            errorInfo.setErrorMsg(response.getMsg());
                            Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                            objectMap.put(Constant.KEY_FLAG, EDIT_FILE.DELETE_FILE);
                            errorInfo.setUserInfo(objectMap);
                            if (delegate != null) delegate.launchDataError(errorInfo);
                        } else {
                            // Unexpected status: a -1 failure with the body's msg.
                            onFailure(new HttpClientException(response.getMsg()));
                        }
                    }

                })
                .post(UrlConstant.REQ_DELETE_FILE.replace("{libraryId}", libraryId).replace
                                ("{storyId}", storyId),
                        CCPApplication.getInstance().getBdzhHeader(), params);

    }

    /**
     * 锁定编辑稿件
     *
     * @param params
     */
    public void lockEditFile(HashMap<String, Object> params, String libraryId, String storyId) {
        // Null becomes an empty map for the lock request.
        if (params == null) {
            params = new HashMap<String, Object>();
        }

        // Sends a GET to REQ_FILE_EDIT_LOCK. editLockEditFile sends to EDIT_FILE_EDIT_LOCK but
        // reports under the same EDIT_LOCK flag, so the delegate cannot tell from the flag which
        // of the two lock calls answered.
        HttpClientFactory
                .getInstance()
                .getHttpClient(new HttpClientCallback<PeopleBaseRes>() {

                    // Lock failures are flagged EDIT_LOCK with code -1.
                    @Override
                    public void onFailure(HttpClientException httpClientException) {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(-1);
                        errorInfo.setErrorMsg(httpClientException.getLocalizedMessage());
                        errorInfo.setThrowable(httpClientException);
                        //  传递标志变量
                        Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                        objectMap.put(Constant.KEY_FLAG, EDIT_FILE.EDIT_LOCK);
                        errorInfo.setUserInfo(objectMap);
                        if (delegate != null) delegate.launchDataError(errorInfo);
                    }

                    @Override
                    public PeopleBaseRes onProcess(String json) {
                        // Plain binding into PeopleBaseRes.
                        return GsonBuilderUtil.create().fromJson(json, PeopleBaseRes.class);
                    }

                    @Override
                    public void onSuccess(int statusCode, PeopleBaseRes response) {
                        // Success needs both the HTTP success status and the success body code.
                        if (statusCode == Constant.KEY_CODE_SUCCESS) {
                            if (response.getCode() == Constant.KEY_STATUS_SUCCESS) {
                                // The data is the success body code itself, so the delegate only
                                // learns that the lock was taken.
                                if (delegate != null)
                                    delegate.launchData(response.getCode(), EDIT_FILE.EDIT_LOCK, 0);
                            } else {
                                // Server refusal of the lock, with its own code and msg.
                                ErrorInfo errorInfo = new ErrorInfo();
                                errorInfo.setErrorCode(response.getCode());
                                errorInfo.setErrorMsg(response.getMsg());
                                Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                                objectMap.put(Constant.KEY_FLAG, EDIT_FILE.EDIT_LOCK);
                                errorInfo.setUserInfo(objectMap);
                                if (delegate != null) delegate.launchDataError(errorInfo);
                            }
                        } else if (statusCode == KEY_CODE_BUSENESS_FLASE) {
                            // 403 refusal of the lock, flagged EDIT_LOCK.
                            ErrorInfo errorInfo = new ErrorInfo();
                            errorInfo.setErrorCode(403);
                            errorInfo.setErrorMsg(response.getMsg());
                            Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                            objectMap.put(Constant.KEY_FLAG, EDIT_FILE.EDIT_LOCK);
                            errorInfo.setUserInfo(objectMap);
                            if (delegate != null) delegate.launchDataError(errorInfo);
                        } else {
                            // Unexpected status: a -1 failure with the body's msg.
                            onFailure(new HttpClientException(response.getMsg()));
                        }
                    }
                })
                .get(UrlConstant.REQ_FILE_EDIT_LOCK.replace("{libraryId}", libraryId).replace
                                ("{storyId}", storyId),
                        CCPApplication.getInstance().getBdzhHeader(), params);

    }

    /**
     * 编辑进行锁定稿件
     *
     * @param params
     */
    public void editLockEditFile(HashMap<String, Object> params, String libraryId, String storyId) {
        // Null becomes an empty map.
        if (params == null) {
            params = new HashMap<String, Object>();
        }

        // Sends a GET to EDIT_FILE_EDIT_LOCK with both IDs filled in. Apart from the URL template,
        // the handling is the same as lockEditFile, including the EDIT_LOCK flag.
        HttpClientFactory
                .getInstance()
                .getHttpClient(new HttpClientCallback<PeopleBaseRes>() {

                    // Failures are flagged EDIT_LOCK, the same as lockEditFile.
                    @Override
                    public void onFailure(HttpClientException httpClientException) {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(-1);
                        errorInfo.setErrorMsg(httpClientException.getLocalizedMessage());
                        errorInfo.setThrowable(httpClientException);
                        //  传递标志变量
                        Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                        objectMap.put(Constant.KEY_FLAG, EDIT_FILE.EDIT_LOCK);
                        errorInfo.setUserInfo(objectMap);
                        if (delegate != null) delegate.launchDataError(errorInfo);
                    }

                    @Override
                    public PeopleBaseRes onProcess(String json) {
                        // Plain binding into PeopleBaseRes.
                        return GsonBuilderUtil.create().fromJson(json, PeopleBaseRes.class);
                    }

                    @Override
                    public void onSuccess(int statusCode, PeopleBaseRes response) {
                        if (statusCode == Constant.KEY_CODE_SUCCESS) {
                            if (response.getCode() == Constant.KEY_STATUS_SUCCESS) {
                                // Passes the success body code under EDIT_LOCK.
                                if (delegate != null)
                                    delegate.launchData(response.getCode(), EDIT_FILE.EDIT_LOCK, 0);
                            } else {
                                // Server refusal, with its code and msg.
                                ErrorInfo errorInfo = new ErrorInfo();
                                errorInfo.setErrorCode(response.getCode());
                                errorInfo.setErrorMsg(response.getMsg());
                                Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                                objectMap.put(Constant.KEY_FLAG, EDIT_FILE.EDIT_LOCK);
                                errorInfo.setUserInfo(objectMap);
                                if (delegate != null) delegate.launchDataError(errorInfo);
                            }
                        } else if (statusCode == KEY_CODE_BUSENESS_FLASE) {
                            // 403 refusal, flagged EDIT_LOCK.
                            ErrorInfo errorInfo = new ErrorInfo();
                            errorInfo.setErrorCode(403);
                            errorInfo.setErrorMsg(response.getMsg());
                            Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                            objectMap.put(Constant.KEY_FLAG, EDIT_FILE.EDIT_LOCK);
                            errorInfo.setUserInfo(objectMap);
                            if (delegate != null) delegate.launchDataError(errorInfo);
                        } else {
                            // Unexpected status: a -1 failure.
                            onFailure(new HttpClientException(response.getMsg()));
                        }
                    }
                })
                .get(UrlConstant.EDIT_FILE_EDIT_LOCK.replace("{libraryId}", libraryId).replace
                                ("{storyId}", storyId),
                        CCPApplication.getInstance().getBdzhHeader(), params);

    }

    /**
     * 解锁编辑稿件
     *
     * @param params
     */
    public void unLockEditFile(HashMap<String, Object> params, String libraryId, String storyId) {
        // Null becomes an empty map.
        if (params == null) {
            params = new HashMap<String, Object>();
        }

        // Posts to REQ_STORY_RELEASE_PROCESS and reports under EDIT_UNLOCK, so the release
        // endpoint is what the delegate sees as the unlock result.
        HttpClientFactory
                .getInstance()
                .getHttpClient(new HttpClientCallback<PeopleBaseRes>() {

                    // Unlock failures are flagged EDIT_UNLOCK with code -1.
                    @Override
                    public void onFailure(HttpClientException httpClientException) {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(-1);
                        errorInfo.setErrorMsg(httpClientException.getLocalizedMessage());
                        errorInfo.setThrowable(httpClientException);
                        //  传递标志变量
                        Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                        objectMap.put(Constant.KEY_FLAG, EDIT_FILE.EDIT_UNLOCK);
                        errorInfo.setUserInfo(objectMap);
                        if (delegate != null) delegate.launchDataError(errorInfo);
                    }

                    @Override
                    public PeopleBaseRes onProcess(String json) {
                        // Plain binding into PeopleBaseRes.
                        return GsonBuilderUtil.create().fromJson(json, PeopleBaseRes.class);
                    }

                    @Override
                    public void onSuccess(int statusCode, PeopleBaseRes response) {

                        // The usual two-level success check: HTTP status first, then the body
                        // code.
                        if (statusCode == Constant.KEY_CODE_SUCCESS) {
                            if (response.getCode() == Constant.KEY_STATUS_SUCCESS) {
                                // Passes the success body code under EDIT_UNLOCK.
                                if (delegate != null)
                                    delegate.launchData(response.getCode(), EDIT_FILE.EDIT_UNLOCK, 0);
                            } else {
                                // Server refusal of the release, with its code and msg.
                                ErrorInfo errorInfo = new ErrorInfo();
                                errorInfo.setErrorCode(response.getCode());
                                errorInfo.setErrorMsg(response.getMsg());
                                Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                                objectMap.put(Constant.KEY_FLAG, EDIT_FILE.EDIT_UNLOCK);
                                errorInfo.setUserInfo(objectMap);
                                if (delegate != null) delegate.launchDataError(errorInfo);
                            }
                        } else if (statusCode == KEY_CODE_BUSENESS_FLASE) {
                            // 403 refusal, flagged EDIT_UNLOCK.
                            ErrorInfo errorInfo = new ErrorInfo();
                            errorInfo.setErrorCode(403);
                            errorInfo.setErrorMsg(response.getMsg());
                            Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                            objectMap.put(Constant.KEY_FLAG, EDIT_FILE.EDIT_UNLOCK);
                            errorInfo.setUserInfo(objectMap);
                            if (delegate != null) delegate.launchDataError(errorInfo);
                        } else {
                            // Unexpected status: a -1 failure.
                            onFailure(new HttpClientException(response.getMsg()));
                        }
                    }

                })
                .post(UrlConstant.REQ_STORY_RELEASE_PROCESS.replace("{libraryId}", libraryId).replace
                                ("{storyId}", storyId),
                        CCPApplication.getInstance().getBdzhHeader(), params);

    }

    /**
     * 取消创建
     *
     * @param params
     */
    public void cancelCreate(HashMap<String, Object> params, String libraryId, String storyId) {
        // Null becomes an empty map. It is passed to the delete call along with the header.
        if (params == null) {
            params = new HashMap<String, Object>();
        }

        // The only method here that uses the factory's getHttpClientLong client rather than
        // getHttpClient. It sends a DELETE to REQ_BUSINESS_CREATE_EMPTY_FILE, with the IDs
        // appended as query parameters through concat instead of placeholder replacement. For
        // example, libraryId "lib1" and storyId "s9" add ?libraryId=lib1&storyId=s9 to the
        // template. String.concat throws NullPointerException on a null argument, so both IDs must
        // be set.
        HttpClientFactory
                .getInstance()
                .getHttpClientLong(new HttpClientCallback<PeopleBaseRes>() {

                    // Failures are flagged CANCEL_CREATE with code -1.
                    @Override
                    public void onFailure(HttpClientException httpClientException) {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(-1);
                        errorInfo.setErrorMsg(httpClientException.getLocalizedMessage());
                        errorInfo.setThrowable(httpClientException);
                        //  传递标志变量
                        Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                        objectMap.put(Constant.KEY_FLAG, EDIT_FILE.CANCEL_CREATE);
                        errorInfo.setUserInfo(objectMap);
                        if (delegate != null) delegate.launchDataError(errorInfo);
                    }

                    @Override
                    public PeopleBaseRes onProcess(String json) {
                        // Plain binding into PeopleBaseRes.
                        return GsonBuilderUtil.create().fromJson(json, PeopleBaseRes.class);
                    }

                    @Override
                    public void onSuccess(int statusCode, PeopleBaseRes response) {
                        // Success needs both the HTTP success status and the success body code.
                        if (statusCode == Constant.KEY_CODE_SUCCESS) {
                            if (response.getCode() == Constant.KEY_STATUS_SUCCESS) {
                                // Passes the success body code under CANCEL_CREATE; no other
                                // content is passed on.
                                if (delegate != null)
                                    delegate.launchData(response.getCode(), EDIT_FILE.CANCEL_CREATE, 0);
                            } else {
                                // Server refusal of the cancellation, with its code and msg.
                                ErrorInfo errorInfo = new ErrorInfo();
                                errorInfo.setErrorCode(response.getCode());
                                errorInfo.setErrorMsg(response.getMsg());
                                Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                                objectMap.put(Constant.KEY_FLAG, EDIT_FILE.CANCEL_CREATE);
                                errorInfo.setUserInfo(objectMap);
                                if (delegate != null) delegate.launchDataError(errorInfo);
                            }
                        } else if (statusCode == KEY_CODE_BUSENESS_FLASE) {
                            // 403 refusal, flagged CANCEL_CREATE.
                            ErrorInfo errorInfo = new ErrorInfo();
                            errorInfo.setErrorCode(403);
                            errorInfo.setErrorMsg(response.getMsg());
                            Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                            objectMap.put(Constant.KEY_FLAG, EDIT_FILE.CANCEL_CREATE);
                            errorInfo.setUserInfo(objectMap);
                            if (delegate != null) delegate.launchDataError(errorInfo);
                        } else {
                            // Unexpected status: a -1 failure with the body's msg.
                            onFailure(new HttpClientException(response.getMsg()));
                        }
                    }

                })
                .delete(UrlConstant.REQ_BUSINESS_CREATE_EMPTY_FILE.concat("?libraryId=").concat(libraryId).concat("&storyId="
                        ).concat(storyId), CCPApplication.getInstance().getBdzhHeader(), params);

    }

    /**
     * 获取工作流信息
     *
     * @param params
     */
    public void getWorkFlowMode3(HashMap<String, Object> params, String libraryId, String storyId) {
        // Null becomes an empty map.
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        // Sends the same GET to REQ_GET_WORK_FLOW as getWorkFlow, with the same empty-data
        // rewrite. Because results come back under GET_WORK_FLOW_MODE3, a delegate that issues
        // both requests can route the two results apart.
        HttpClientFactory
                .getInstance()
                .getHttpClient(new HttpClientCallback<BusinessOperateDto>() {

                    // Failures are flagged GET_WORK_FLOW_MODE3, never GET_WORK_FLOW.
                    @Override
                    public void onFailure(HttpClientException httpClientException) {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(-1);
                        errorInfo.setErrorMsg(httpClientException.getLocalizedMessage());
                        errorInfo.setThrowable(httpClientException);
                        //  传递标志变量
                        Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                        objectMap.put(Constant.KEY_FLAG, EDIT_FILE.GET_WORK_FLOW_MODE3);
                        errorInfo.setUserInfo(objectMap);
                        if (delegate != null) delegate.launchDataError(errorInfo);
                    }

                    @Override
                    public BusinessOperateDto onProcess(String json) {
                        Gson gson = GsonBuilderUtil.create();
                        // The same rewrite as getWorkFlow: the exact text "data":"" becomes
                        // "data":[] so the data member binds as an empty array.
                        if (json.contains("\"data\":\"\"")) {
                            json = json.replace("\"data\":\"\"", "\"data\":[]");
                            return gson.fromJson(json, BusinessOperateDto.class);
                        }
                        // Body without empty-string data, bound unchanged.
                        return gson.fromJson(json, BusinessOperateDto.class);

                    }

                    @Override
                    public void onSuccess(int statusCode, BusinessOperateDto response) {
                        // The same four-way split of statuses as getWorkFlow.
                        if (statusCode == Constant.KEY_CODE_SUCCESS) {
                            if (response.getCode() == Constant.KEY_STATUS_SUCCESS) {
                                // Passes the data member under GET_WORK_FLOW_MODE3.
                                if (delegate != null)
                                    delegate.launchData(response.getData(), EDIT_FILE.GET_WORK_FLOW_MODE3, 0);
                            } else {
                                // Server error, with its code and msg.
                                ErrorInfo errorInfo = new ErrorInfo();
                                errorInfo.setErrorCode(response.getCode());
                                errorInfo.setErrorMsg(response.getMsg());
                                Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                                objectMap.put(Constant.KEY_FLAG, EDIT_FILE.GET_WORK_FLOW_MODE3);
                                errorInfo.setUserInfo(objectMap);
                                if (delegate != null) delegate.launchDataError(errorInfo);
                            }
                        } else if (statusCode == KEY_CODE_BUSENESS_FLASE) {
                            // 403 refusal, flagged GET_WORK_FLOW_MODE3.
                            ErrorInfo errorInfo = new ErrorInfo();
                            errorInfo.setErrorCode(403);
                            errorInfo.setErrorMsg(response.getMsg());
                            Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                            objectMap.put(Constant.KEY_FLAG, EDIT_FILE.GET_WORK_FLOW_MODE3);
                            errorInfo.setUserInfo(objectMap);
                            if (delegate != null) delegate.launchDataError(errorInfo);
                        } else {
                            // Unexpected status: a -1 failure.
                            onFailure(new HttpClientException(response.getMsg()));
                        }
                    }

                })
                .get(UrlConstant.REQ_GET_WORK_FLOW.replace("{libraryId}", libraryId).replace
                                ("{storyId}", storyId),
                        CCPApplication.getInstance().getBdzhHeader(), params);

    }

    /**
     * 审核通过
     *
     * @param params
     */
    public void doApprovePass(HashMap<String, Object> params, String libraryId, String storyId) {
        // Null becomes an empty map. Any review input has to be placed in params.
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        // Posts to REQ_POST_APPROVE_PASS. The response is bound to
        // BusinessMultiFileForRepeatEntityData, the same type doApproveDeny uses.
        HttpClientFactory
                .getInstance()
                .getHttpClient(new HttpClientCallback<BusinessMultiFileForRepeatEntityData>() {
                    // Failures are flagged APPROVE_PASS with code -1.
                    @Override
                    public void onFailure(HttpClientException httpClientException) {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(-1);
                        errorInfo.setErrorMsg(httpClientException.getLocalizedMessage());
                        errorInfo.setThrowable(httpClientException);
                        // 传递标志变量
                        Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                        objectMap.put(Constant.KEY_FLAG, EDIT_FILE.APPROVE_PASS);
                        errorInfo.setUserInfo(objectMap);
                        if (delegate != null) delegate.launchDataError(errorInfo);
                    }

                    @Override
                    public BusinessMultiFileForRepeatEntityData onProcess(String json) {
                        // Calling toString on a String returns the same text, so this is a plain
                        // Gson bind with no check before it.
                        return GsonBuilderUtil.create().fromJson(json.toString(), BusinessMultiFileForRepeatEntityData.class);
                    }

                    @Override
                    public void onSuccess(int statusCode, BusinessMultiFileForRepeatEntityData response) {
                        // The usual two-level check: HTTP status, then the body code.
                        if (statusCode == Constant.KEY_CODE_SUCCESS) {
                            if (response.getCode() == Constant.KEY_STATUS_SUCCESS) {
                                // The whole response object is delivered, not a data member.
                                if (delegate != null)
                                    delegate.launchData(response, EDIT_FILE.APPROVE_PASS, 0);
                            } else {
                                // Server refusal of the approval, with its code and msg.
                                ErrorInfo errorInfo = new ErrorInfo();
                                errorInfo.setErrorCode(response.getCode());
                                errorInfo.setErrorMsg(response.getMsg());
                                Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                                objectMap.put(Constant.KEY_FLAG, EDIT_FILE.APPROVE_PASS);
                                errorInfo.setUserInfo(objectMap);
                                if (delegate != null) delegate.launchDataError(errorInfo);
                            }
                        } else if (statusCode == KEY_CODE_BUSENESS_FLASE) {
                            // 403 refusal, flagged APPROVE_PASS.
                            ErrorInfo errorInfo = new ErrorInfo();
                            errorInfo.setErrorCode(403);
                            errorInfo.setErrorMsg(response.getMsg());
                            Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                            objectMap.put(Constant.KEY_FLAG, EDIT_FILE.APPROVE_PASS);
                            errorInfo.setUserInfo(objectMap);
                            if (delegate != null) delegate.launchDataError(errorInfo);
                        } else {
                            // Unexpected status: a -1 failure with the body's msg.
                            onFailure(new HttpClientException(response.getMsg()));
                        }
                    }

                })
                .post(UrlConstant.REQ_POST_APPROVE_PASS.replace("{libraryId}", libraryId).replace
                                ("{storyId}", storyId),
                        CCPApplication.getInstance().getBdzhHeader(), params);

    }

    /**
     * 还原
     *
     * @param params
     */
    public void doRestorePass(HashMap<String, Object> params, String libraryId, String storyId) {
        // Null becomes an empty map.
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        // Posts to REQ_POST_RESTORE_URL with both IDs filled in, and reports under RESTORE_PASS.
        HttpClientFactory
                .getInstance()
                .getHttpClient(new HttpClientCallback<PeopleBaseRes>() {
                    // Failures are flagged RESTORE_PASS with code -1.
                    @Override
                    public void onFailure(HttpClientException httpClientException) {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(-1);
                        errorInfo.setErrorMsg(httpClientException.getLocalizedMessage());
                        errorInfo.setThrowable(httpClientException);
                        // 传递标志变量
                        Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                        objectMap.put(Constant.KEY_FLAG, EDIT_FILE.RESTORE_PASS);
                        errorInfo.setUserInfo(objectMap);
                        if (delegate != null) delegate.launchDataError(errorInfo);
                    }

                    @Override
                    public PeopleBaseRes onProcess(String json) {
                        // Plain binding into PeopleBaseRes; toString on a String changes nothing.
                        return GsonBuilderUtil.create().fromJson(json.toString(), PeopleBaseRes.class);
                    }

                    @Override
                    public void onSuccess(int statusCode, PeopleBaseRes response) {
                        if (statusCode == Constant.KEY_CODE_SUCCESS) {
                            // Success needs the success body code as well as the HTTP success
                            // status.
                            if (response.getCode() == Constant.KEY_STATUS_SUCCESS) {
                                // The data passed on is the success body code itself.
                                if (delegate != null)
                                    delegate.launchData(response.getCode(), EDIT_FILE.RESTORE_PASS, 0);
                            } else {
                                // Server refusal of the restore, with its code and msg.
                                ErrorInfo errorInfo = new ErrorInfo();
                                errorInfo.setErrorCode(response.getCode());
                                errorInfo.setErrorMsg(response.getMsg());
                                Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                                objectMap.put(Constant.KEY_FLAG, EDIT_FILE.RESTORE_PASS);
                                errorInfo.setUserInfo(objectMap);
                                if (delegate != null) delegate.launchDataError(errorInfo);
                            }
                        } else if (statusCode == KEY_CODE_BUSENESS_FLASE) {
                            // 403 refusal, flagged RESTORE_PASS.
                            ErrorInfo errorInfo = new ErrorInfo();
                            errorInfo.setErrorCode(403);
                            errorInfo.setErrorMsg(response.getMsg());
                            Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                            objectMap.put(Constant.KEY_FLAG, EDIT_FILE.RESTORE_PASS);
                            errorInfo.setUserInfo(objectMap);
                            if (delegate != null) delegate.launchDataError(errorInfo);
                        } else {
                            // Unexpected status: a -1 failure.
                            onFailure(new HttpClientException(response.getMsg()));
                        }
                    }
                })
                .post(UrlConstant.REQ_POST_RESTORE_URL.replace("{libraryId}", libraryId).replace
                                ("{storyId}", storyId),
                        CCPApplication.getInstance().getBdzhHeader(), params);

    }

    /**
     * 销毁
     *
     * @param params
     */
    public void doDestoryPass(HashMap<String, Object> params, String libraryId, String storyId) {
        // Null becomes an empty map.
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        // Posts to REQ_POST_DESTROY_URL with both IDs filled in, and reports under DESTORY_PASS.
        HttpClientFactory
                .getInstance()
                .getHttpClient(new HttpClientCallback<PeopleBaseRes>() {
                    // Failures are flagged DESTORY_PASS with code -1.
                    @Override
                    public void onFailure(HttpClientException httpClientException) {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(-1);
                        errorInfo.setErrorMsg(httpClientException.getLocalizedMessage());
                        errorInfo.setThrowable(httpClientException);
                        // 传递标志变量
                        Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                        objectMap.put(Constant.KEY_FLAG, EDIT_FILE.DESTORY_PASS);
                        errorInfo.setUserInfo(objectMap);
                        if (delegate != null) delegate.launchDataError(errorInfo);
                    }

                    @Override
                    public PeopleBaseRes onProcess(String json) {
                        // Plain binding into PeopleBaseRes.
                        return GsonBuilderUtil.create().fromJson(json.toString(), PeopleBaseRes.class);
                    }

                    @Override
                    public void onSuccess(int statusCode, PeopleBaseRes response) {
                        if (statusCode == Constant.KEY_CODE_SUCCESS) {
                            // A non-success body code goes to the server-error branch even when
                            // the HTTP status is success.
                            if (response.getCode() == Constant.KEY_STATUS_SUCCESS) {
                                // The data passed on is the success body code itself.
                                if (delegate != null)
                                    delegate.launchData(response.getCode(), EDIT_FILE.DESTORY_PASS, 0);
                            } else {
                                // Server refusal, with its code and msg.
                                ErrorInfo errorInfo = new ErrorInfo();
                                errorInfo.setErrorCode(response.getCode());
                                errorInfo.setErrorMsg(response.getMsg());
                                Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                                objectMap.put(Constant.KEY_FLAG, EDIT_FILE.DESTORY_PASS);
                                errorInfo.setUserInfo(objectMap);
                                if (delegate != null) delegate.launchDataError(errorInfo);
                            }
                        } else if (statusCode == KEY_CODE_BUSENESS_FLASE) {
                            // 403 refusal, flagged DESTORY_PASS.
                            ErrorInfo errorInfo = new ErrorInfo();
                            errorInfo.setErrorCode(403);
                            errorInfo.setErrorMsg(response.getMsg());
                            Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                            objectMap.put(Constant.KEY_FLAG, EDIT_FILE.DESTORY_PASS);
                            errorInfo.setUserInfo(objectMap);
                            if (delegate != null) delegate.launchDataError(errorInfo);
                        } else {
                            // Unexpected status: a -1 failure.
                            onFailure(new HttpClientException(response.getMsg()));
                        }
                    }
                })
                .post(UrlConstant.REQ_POST_DESTROY_URL.replace("{libraryId}", libraryId).replace
                                ("{storyId}", storyId),
                        CCPApplication.getInstance().getBdzhHeader(), params);

    }

    /**
     * 更改发布时间
     *
     * @param params
     */
    public void doPublishTime(HashMap<String, Object> params, String libraryId, String storyId) {
        // Null becomes an empty map. Neither ID argument carries a time, so any new publish time
        // can only come through params.
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        // Posts to REQ_POST_PUBLIC_TIME_URL with both IDs filled in, and reports under
        // PUBLIC_TIME.
        HttpClientFactory
                .getInstance()
                .getHttpClient(new HttpClientCallback<PeopleBaseRes>() {
                    // Failures are flagged PUBLIC_TIME with code -1.
                    @Override
                    public void onFailure(HttpClientException httpClientException) {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(-1);
                        errorInfo.setErrorMsg(httpClientException.getLocalizedMessage());
                        errorInfo.setThrowable(httpClientException);
                        // 传递标志变量
                        Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                        objectMap.put(Constant.KEY_FLAG, EDIT_FILE.PUBLIC_TIME);
                        errorInfo.setUserInfo(objectMap);
                        if (delegate != null) delegate.launchDataError(errorInfo);
                    }

                    @Override
                    public PeopleBaseRes onProcess(String json) {
                        // Plain binding into PeopleBaseRes.
                        return GsonBuilderUtil.create().fromJson(json.toString(), PeopleBaseRes.class);
                    }

                    @Override
                    public void onSuccess(int statusCode, PeopleBaseRes response) {
                        if (statusCode == Constant.KEY_CODE_SUCCESS) {
                            // Success needs both the HTTP success status and the success body
                            // code.
                            if (response.getCode() == Constant.KEY_STATUS_SUCCESS) {
                                // The data passed on is the success body code; the stored time is
                                // not sent back to the delegate.
                                if (delegate != null)
                                    delegate.launchData(response.getCode(), EDIT_FILE.PUBLIC_TIME, 0);
                            } else {
                                // Server refusal of the time change, with its code and msg.
                                ErrorInfo errorInfo = new ErrorInfo();
                                errorInfo.setErrorCode(response.getCode());
                                errorInfo.setErrorMsg(response.getMsg());
                                Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                                objectMap.put(Constant.KEY_FLAG, EDIT_FILE.PUBLIC_TIME);
                                errorInfo.setUserInfo(objectMap);
                                if (delegate != null) delegate.launchDataError(errorInfo);
                            }
                        } else if (statusCode == KEY_CODE_BUSENESS_FLASE) {
                            // 403 refusal, flagged PUBLIC_TIME.
                            ErrorInfo errorInfo = new ErrorInfo();
                            errorInfo.setErrorCode(403);
                            errorInfo.setErrorMsg(response.getMsg());
                            Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                            objectMap.put(Constant.KEY_FLAG, EDIT_FILE.PUBLIC_TIME);
                            errorInfo.setUserInfo(objectMap);
                            if (delegate != null) delegate.launchDataError(errorInfo);
                        } else {
                            // Unexpected status: a -1 failure.
                            onFailure(new HttpClientException(response.getMsg()));
                        }
                    }
                })
                .post(UrlConstant.REQ_POST_PUBLIC_TIME_URL.replace("{libraryId}", libraryId).replace
                                ("{storyId}", storyId),
                        CCPApplication.getInstance().getBdzhHeader(), params);

    }

    /**
     * 撤销检入
     *
     * @param params
     */
    public void doCheckUndo(HashMap<String, Object> params, String libraryId, String storyId) {
        // Null becomes an empty map.
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        // Posts to REQ_POST_CHECKIN_UNDO_URL. Among the PeopleBaseRes methods, this is the only
        // one that checks for a code-400 body before binding.
        HttpClientFactory
                .getInstance()
                .getHttpClient(new HttpClientCallback<PeopleBaseRes>() {
                    // Failures are flagged CHECKIN_UNDO with code -1.
                    @Override
                    public void onFailure(HttpClientException httpClientException) {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(-1);
                        errorInfo.setErrorMsg(httpClientException.getLocalizedMessage());
                        errorInfo.setThrowable(httpClientException);
                        // 传递标志变量
                        Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                        objectMap.put(Constant.KEY_FLAG, EDIT_FILE.CHECKIN_UNDO);
                        errorInfo.setUserInfo(objectMap);
                        if (delegate != null) delegate.launchDataError(errorInfo);
                    }

                    @Override
                    public PeopleBaseRes onProcess(String json) {
                        // 对400进行处理
                        JsonParser parser = new JsonParser();
                        // Parses the body as a tree first. It must be a JSON object with a code
                        // member, because the next checks call into it without testing.
                        JsonElement el = parser.parse(json);
                        // A code reading "400", sent as a number or a string, skips normal
                        // binding.
                        if ("400".equalsIgnoreCase(el.getAsJsonObject().get("code").getAsString())) {
                            // Builds a PeopleBaseRes holding only code 400 and the server's msg in
                            // both message and msg. onSuccess then handles it like any other
                            // non-success code.
                            PeopleBaseRes file2 = new PeopleBaseRes();
                            file2.setCode(400);
                            file2.setMessage(el.getAsJsonObject().get("msg").getAsString());
                            file2.setMsg(file2.getMessage());
                            return file2;
                        }
                        // Other codes are bound normally into PeopleBaseRes.
                        return GsonBuilderUtil.create().fromJson(json, PeopleBaseRes.class);
                    }

                    @Override
                    public void onSuccess(int statusCode, PeopleBaseRes response) {
                        if (statusCode == Constant.KEY_CODE_SUCCESS) {
                            // A 400 produced above fails this test whenever
                            // Constant.KEY_STATUS_SUCCESS is not 400, and is then reported with
                            // its msg.
                            if (response.getCode() == Constant.KEY_STATUS_SUCCESS) {
                                // The data passed on is the success body code itself.
                                if (delegate != null)
                                    delegate.launchData(response.getCode(), EDIT_FILE.CHECKIN_UNDO, 0);
                            } else {
                                // Server refusal, including the 400 case, with code and msg passed
                                // through.
                                ErrorInfo errorInfo = new ErrorInfo();
                                errorInfo.setErrorCode(response.getCode());
                                errorInfo.setErrorMsg(response.getMsg());
                                Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                                objectMap.put(Constant.KEY_FLAG, EDIT_FILE.CHECKIN_UNDO);
                                errorInfo.setUserInfo(objectMap);
                                if (delegate != null) delegate.launchDataError(errorInfo);
                            }
                        } else if (statusCode == KEY_CODE_BUSENESS_FLASE) {
                            // 403 refusal, flagged CHECKIN_UNDO.
                            ErrorInfo errorInfo = new ErrorInfo();
                            errorInfo.setErrorCode(403);
                            errorInfo.setErrorMsg(response.getMsg());
                            Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                            objectMap.put(Constant.KEY_FLAG, EDIT_FILE.CHECKIN_UNDO);
                            errorInfo.setUserInfo(objectMap);
                            if (delegate != null) delegate.launchDataError(errorInfo);
                        } else {
                            // Unexpected status: a -1 failure.
                            onFailure(new HttpClientException(response.getMsg()));
                        }
                    }
                })
                .post(UrlConstant.REQ_POST_CHECKIN_UNDO_URL.replace("{libraryId}", libraryId).replace
                                ("{storyId}", storyId),
                        CCPApplication.getInstance().getBdzhHeader(), params);

    }

    /**
     * 制作开始编辑
     *
     * @param params
     */
    public void doProductStoryEdit(HashMap<String, Object> params, String libraryId, String storyId) {
        // Null becomes an empty map.
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        // Posts to REQ_POST_PRODUCT_STORY_EDIT_URL. The response is handled the same way as
        // saveFile: the 400 check, the similar-story toast rule and the SAVE_FILE flag. It sends
        // no upload progress.
        HttpClientFactory
                .getInstance()
                .getHttpClient(new HttpClientCallback<BusinessFileBaseDto>() {

                    // Failures are flagged SAVE_FILE, not a flag of this method's own.
                    @Override
                    public void onFailure(HttpClientException httpClientException) {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(-1);
                        errorInfo.setErrorMsg(httpClientException.getLocalizedMessage());
                        errorInfo.setThrowable(httpClientException);
                        //  传递标志变量
                        Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                        objectMap.put(Constant.KEY_FLAG, EDIT_FILE.SAVE_FILE);
                        errorInfo.setUserInfo(objectMap);
                        if (delegate != null) delegate.launchDataError(errorInfo);
                    }

                    @Override
                    public BusinessFileBaseDto onProcess(String json) {
                        // 对400进行处理
                        JsonParser parser = new JsonParser();
                        // Parses the body as a tree first; it must be a JSON object with a code
                        // member.
                        JsonElement el = parser.parse(json);
                        // A code reading "400" gives a code-and-msg-only DTO, skipping full
                        // binding.
                        if ("400".equalsIgnoreCase(el.getAsJsonObject().get("code").getAsString())) {
                            BusinessFileBaseDto file2 = new BusinessFileBaseDto();
                            file2.setCode(400);
                            file2.setMessage(el.getAsJsonObject().get("msg").getAsString());
                            file2.setMsg(file2.getMessage());
                            return file2;
                        }
                        // Other codes are bound in full into BusinessFileBaseDto.
                        return GsonBuilderUtil.create().fromJson(json, BusinessFileBaseDto.class);
                    }

                    @Override
                    public void onSuccess(int statusCode, BusinessFileBaseDto response) {
                        // The same four-way status split as saveFile.
                        if (statusCode == Constant.KEY_CODE_SUCCESS) {
                            if (response.getCode() == Constant.KEY_STATUS_SUCCESS) {
                                if (delegate != null) {
                                    // isSimliar is true only when data, its properties and the
                                    // "simliarStoriesIds" entry are all present. For example, data
                                    // with properties but no such entry makes it false, so the
                                    // toast below is shown.
                                    boolean isSimliar = 0 ==
                                            (response != null && response.getData() != null && response.getData().getProperties() != null && response.getData().getProperties().get("simliarStoriesIds") != null ? 0 : 1);
                                    // The success toast is skipped when a similar-story entry came
                                    // back.
                                    if (!isSimliar)
                                        CCPApplication.getInstance().showToast(R.string.business_save_success);
                                    // The saved entity, as saveFile and saveShenGaiFile pass
                                    // under the same flag: each SAVE_FILE handler casts it.
                                    delegate.launchData(response.getData(), EDIT_FILE.SAVE_FILE, 0);
                                }
                            } else {
                                // Server refusal, reported under SAVE_FILE with the server's code
                                // and msg.
                                ErrorInfo errorInfo = new ErrorInfo();
                                errorInfo.setErrorCode(response.getCode());
                                errorInfo.setErrorMsg(response.getMsg());
                                Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                                objectMap.put(Constant.KEY_FLAG, EDIT_FILE.SAVE_FILE);
                                errorInfo.setUserInfo(objectMap);
                                if (delegate != null) delegate.launchDataError(errorInfo);
                            }
                        } else if (statusCode == KEY_CODE_BUSENESS_FLASE) {
                            // 403 refusal, reported under SAVE_FILE.
                            ErrorInfo errorInfo = new ErrorInfo();
                            errorInfo.setErrorCode(403);
                            errorInfo.setErrorMsg(response.getMsg());
                            Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                            objectMap.put(Constant.KEY_FLAG, EDIT_FILE.SAVE_FILE);

                            errorInfo.setUserInfo(objectMap);
                            if (delegate != null) delegate.launchDataError(errorInfo);
                        } else {
                            // Unexpected status: a -1 failure with the body's msg.
                            onFailure(new HttpClientException(response.getMsg()));
                        }
                    }

                })
                .post(UrlConstant.REQ_POST_PRODUCT_STORY_EDIT_URL.replace("{libraryId}", libraryId).replace
                                ("{storyId}", storyId),
                        CCPApplication.getInstance().getBdzhHeader(), params);
    }

    /**
     * 审核拒绝
     *
     * @param params
     */
    public void doApproveDeny(HashMap<String, Object> params, String libraryId, String storyId) {
        // Null becomes an empty map. Any reason for the refusal has to be placed in params.
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        // Posts to REQ_POST_APPROVE_DENY. The response type matches doApprovePass, and delivery
        // works the same way apart from the flag.
        HttpClientFactory
                .getInstance()
                .getHttpClient(new HttpClientCallback<BusinessMultiFileForRepeatEntityData>() {
                    // Failures are flagged APPROVE_DENY with code -1.
                    @Override
                    public void onFailure(HttpClientException httpClientException) {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(-1);
                        errorInfo.setErrorMsg(httpClientException.getLocalizedMessage());
                        errorInfo.setThrowable(httpClientException);
                        // 传递标志变量
                        Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                        objectMap.put(Constant.KEY_FLAG, EDIT_FILE.APPROVE_DENY);
                        errorInfo.setUserInfo(objectMap);
                        if (delegate != null) delegate.launchDataError(errorInfo);
                    }

                    @Override
                    public BusinessMultiFileForRepeatEntityData onProcess(String json) {
                        // Plain binding into BusinessMultiFileForRepeatEntityData.
                        return GsonBuilderUtil.create().fromJson(json.toString(), BusinessMultiFileForRepeatEntityData.class);
                    }

                    @Override
                    public void onSuccess(int statusCode, BusinessMultiFileForRepeatEntityData response) {
                        if (statusCode == Constant.KEY_CODE_SUCCESS) {
                            // Success needs both the HTTP success status and the success body
                            // code.
                            if (response.getCode() == Constant.KEY_STATUS_SUCCESS) {
                                // As in doApprovePass, the whole response object is passed on,
                                // here under APPROVE_DENY.
                                if (delegate != null)
                                    delegate.launchData(response, EDIT_FILE.APPROVE_DENY, 0);
                            } else {
                                // Server refusal, with its code and msg.
                                ErrorInfo errorInfo = new ErrorInfo();
                                errorInfo.setErrorCode(response.getCode());
                                errorInfo.setErrorMsg(response.getMsg());
                                Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                                objectMap.put(Constant.KEY_FLAG, EDIT_FILE.APPROVE_DENY);
                                errorInfo.setUserInfo(objectMap);
                                if (delegate != null) delegate.launchDataError(errorInfo);
                            }
                        } else if (statusCode == KEY_CODE_BUSENESS_FLASE) {
                            // 403 refusal, flagged APPROVE_DENY.
                            ErrorInfo errorInfo = new ErrorInfo();
                            errorInfo.setErrorCode(403);
                            errorInfo.setErrorMsg(response.getMsg());
                            Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                            objectMap.put(Constant.KEY_FLAG, EDIT_FILE.APPROVE_DENY);
                            errorInfo.setUserInfo(objectMap);
                            if (delegate != null) delegate.launchDataError(errorInfo);
                        } else {
                            // Unexpected status: a -1 failure.
                            onFailure(new HttpClientException(response.getMsg()));
                        }
                    }
                })
                .post(UrlConstant.REQ_POST_APPROVE_DENY.replace("{libraryId}", libraryId).replace
                                ("{storyId}", storyId),
                        CCPApplication.getInstance().getBdzhHeader(), params);
    }

    /**
     * 审核自审
     *
     * @param params
     */
    public void doSelfApprove(HashMap<String, Object> params, String libraryId, String storyId) {
        // Null becomes an empty map.
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        // Posts to REQ_STORY_COLLATE_PROCESS and reports under SELF_APPROVE.
        HttpClientFactory
                .getInstance()
                .getHttpClient(new HttpClientCallback<PeopleBaseRes>() {
                    // Failures are flagged SELF_APPROVE with code -1.
                    @Override
                    public void onFailure(HttpClientException httpClientException) {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(-1);
                        errorInfo.setErrorMsg(httpClientException.getLocalizedMessage());
                        errorInfo.setThrowable(httpClientException);
                        // 传递标志变量
                        Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                        objectMap.put(Constant.KEY_FLAG, EDIT_FILE.SELF_APPROVE);
                        errorInfo.setUserInfo(objectMap);
                        if (delegate != null) delegate.launchDataError(errorInfo);
                    }

                    @Override
                    public PeopleBaseRes onProcess(String json) {
                        // Plain binding into PeopleBaseRes.
                        return GsonBuilderUtil.create().fromJson(json.toString(), PeopleBaseRes.class);
                    }

                    @Override
                    public void onSuccess(int statusCode, PeopleBaseRes response) {
                        if (statusCode == Constant.KEY_CODE_SUCCESS) {
                            // A non-success body code goes to the server-error branch.
                            if (response.getCode() == Constant.KEY_STATUS_SUCCESS) {
                                // The data passed on is the success body code itself.
                                if (delegate != null)
                                    delegate.launchData(response.getCode(), EDIT_FILE.SELF_APPROVE, 0);
                            } else {
                                // Server refusal, with its code and msg.
                                ErrorInfo errorInfo = new ErrorInfo();
                                errorInfo.setErrorCode(response.getCode());
                                errorInfo.setErrorMsg(response.getMsg());
                                Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                                objectMap.put(Constant.KEY_FLAG, EDIT_FILE.SELF_APPROVE);
                                errorInfo.setUserInfo(objectMap);
                                if (delegate != null) delegate.launchDataError(errorInfo);
                            }
                        } else if (statusCode == KEY_CODE_BUSENESS_FLASE) {
                            // 403 refusal, flagged SELF_APPROVE.
                            ErrorInfo errorInfo = new ErrorInfo();
                            errorInfo.setErrorCode(403);
                            errorInfo.setErrorMsg(response.getMsg());
                            Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                            objectMap.put(Constant.KEY_FLAG, EDIT_FILE.SELF_APPROVE);
                            errorInfo.setUserInfo(objectMap);
                            if (delegate != null) delegate.launchDataError(errorInfo);
                        } else {
                            // Unexpected status: a -1 failure.
                            onFailure(new HttpClientException(response.getMsg()));
                        }
                    }
                })
                .post(UrlConstant.REQ_STORY_COLLATE_PROCESS.replace("{libraryId}", libraryId).replace
                                ("{storyId}", storyId),
                        CCPApplication.getInstance().getBdzhHeader(), params);
    }

    /**
     * 提交审核
     *
     * @param params
     */
    public void doSendApprove(HashMap<String, Object> params, String libraryId, String storyId) {
        // Null becomes an empty map, which the debug log in the next step needs.
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        // Logs the whole submission map at debug level under the tag "jiang" before sending.
        Log.d("jiang", params.toString());
        // Posts to REQ_STORY_SUBMIT_APPROVE_PROCESS and reports under SEND_APPROVE.
        HttpClientFactory
                .getInstance()
                .getHttpClient(new HttpClientCallback<PeopleBaseRes>() {
                    // Failures are flagged SEND_APPROVE with code -1.
                    @Override
                    public void onFailure(HttpClientException httpClientException) {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(-1);
                        errorInfo.setErrorMsg(httpClientException.getLocalizedMessage());
                        errorInfo.setThrowable(httpClientException);
                        // 传递标志变量
                        Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                        objectMap.put(Constant.KEY_FLAG, EDIT_FILE.SEND_APPROVE);
                        errorInfo.setUserInfo(objectMap);
                        if (delegate != null) delegate.launchDataError(errorInfo);
                    }

                    @Override
                    public PeopleBaseRes onProcess(String json) {
                        // Plain binding into PeopleBaseRes, with no check for 400 first.
                        return GsonBuilderUtil.create().fromJson(json.toString(), PeopleBaseRes.class);
                    }

                    @Override
                    public void onSuccess(int statusCode, PeopleBaseRes response) {
                        if (statusCode == Constant.KEY_CODE_SUCCESS) {
                            // Success needs the HTTP success status and the success body code.
                            if (response.getCode() == Constant.KEY_STATUS_SUCCESS) {
                                // The data passed on is the success body code itself.
                                if (delegate != null)
                                    delegate.launchData(response.getCode(), EDIT_FILE.SEND_APPROVE, 0);
                            } else {
                                // Server refusal of the submission, with its code and msg.
                                ErrorInfo errorInfo = new ErrorInfo();
                                errorInfo.setErrorCode(response.getCode());
                                errorInfo.setErrorMsg(response.getMsg());
                                Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                                objectMap.put(Constant.KEY_FLAG, EDIT_FILE.SEND_APPROVE);
                                errorInfo.setUserInfo(objectMap);
                                if (delegate != null) delegate.launchDataError(errorInfo);
                            }
                        } else if (statusCode == KEY_CODE_BUSENESS_FLASE) {
                            // 403 refusal, flagged SEND_APPROVE.
                            ErrorInfo errorInfo = new ErrorInfo();
                            errorInfo.setErrorCode(403);
                            errorInfo.setErrorMsg(response.getMsg());
                            Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                            objectMap.put(Constant.KEY_FLAG, EDIT_FILE.SEND_APPROVE);
                            errorInfo.setUserInfo(objectMap);
                            if (delegate != null) delegate.launchDataError(errorInfo);
                        } else {
                            // Unexpected status: a -1 failure.
                            onFailure(new HttpClientException(response.getMsg()));
                        }
                    }
                })
                .post(UrlConstant.REQ_STORY_SUBMIT_APPROVE_PROCESS.replace("{libraryId}", libraryId).replace
                                ("{storyId}", storyId),
                        CCPApplication.getInstance().getBdzhHeader(), params);
    }

    /**
     * 撤回审核
     *
     * @param params
     */
    public void doRetractApprove(HashMap<String, Object> params, String libraryId, String storyId) {
        // Null becomes an empty map; it is sent with the GET.
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        // Withdrawing a submission is sent as a GET to REQ_STORY_RETRACT_PROCESS, and the result
        // is reported under RETRACT_APPROVE.
        HttpClientFactory
                .getInstance()
                .getHttpClient(new HttpClientCallback<PeopleBaseRes>() {
                    // Failures are flagged RETRACT_APPROVE with code -1.
                    @Override
                    public void onFailure(HttpClientException httpClientException) {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(-1);
                        errorInfo.setErrorMsg(httpClientException.getLocalizedMessage());
                        errorInfo.setThrowable(httpClientException);
                        // 传递标志变量
                        Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                        objectMap.put(Constant.KEY_FLAG, EDIT_FILE.RETRACT_APPROVE);
                        errorInfo.setUserInfo(objectMap);
                        if (delegate != null) delegate.launchDataError(errorInfo);
                    }

                    @Override
                    public PeopleBaseRes onProcess(String json) {
                        // Plain binding into PeopleBaseRes.
                        return GsonBuilderUtil.create().fromJson(json.toString(), PeopleBaseRes.class);
                    }

                    @Override
                    public void onSuccess(int statusCode, PeopleBaseRes response) {
                        if (statusCode == Constant.KEY_CODE_SUCCESS) {
                            // A non-success body code goes to the server-error branch.
                            if (response.getCode() == Constant.KEY_STATUS_SUCCESS) {
                                // The data passed on is the success body code itself.
                                if (delegate != null)
                                    delegate.launchData(response.getCode(), EDIT_FILE.RETRACT_APPROVE, 0);
                            } else {
                                // Server refusal of the withdrawal, with its code and msg.
                                ErrorInfo errorInfo = new ErrorInfo();
                                errorInfo.setErrorCode(response.getCode());
                                errorInfo.setErrorMsg(response.getMsg());
                                Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                                objectMap.put(Constant.KEY_FLAG, EDIT_FILE.RETRACT_APPROVE);
                                errorInfo.setUserInfo(objectMap);
                                if (delegate != null) delegate.launchDataError(errorInfo);
                            }
                        } else if (statusCode == KEY_CODE_BUSENESS_FLASE) {
                            // 403 refusal, flagged RETRACT_APPROVE.
                            ErrorInfo errorInfo = new ErrorInfo();
                            errorInfo.setErrorCode(403);
                            errorInfo.setErrorMsg(response.getMsg());
                            Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                            objectMap.put(Constant.KEY_FLAG, EDIT_FILE.RETRACT_APPROVE);
                            errorInfo.setUserInfo(objectMap);
                            if (delegate != null) delegate.launchDataError(errorInfo);
                        } else {
                            // Unexpected status: a -1 failure.
                            onFailure(new HttpClientException(response.getMsg()));
                        }
                    }
                })
                .get(UrlConstant.REQ_STORY_RETRACT_PROCESS.replace("{libraryId}", libraryId).replace
                                ("{storyId}", storyId),
                        CCPApplication.getInstance().getBdzhHeader(), params);
    }

    /**
     * 提交撤销
     *
     * @param params
     */
    public void doSubmitUndoApprove(HashMap<String, Object> params, String libraryId, String storyId) {
        // Null becomes an empty map.
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        // Posts to REQ_STORY_SUBMIT_UNDO_PROCESS and reports under SUBMIT_UNDO_APPROVE.
        HttpClientFactory
                .getInstance()
                .getHttpClient(new HttpClientCallback<PeopleBaseRes>() {
                    // Failures are flagged SUBMIT_UNDO_APPROVE with code -1.
                    @Override
                    public void onFailure(HttpClientException httpClientException) {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(-1);
                        errorInfo.setErrorMsg(httpClientException.getLocalizedMessage());
                        errorInfo.setThrowable(httpClientException);
                        // 传递标志变量
                        Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                        objectMap.put(Constant.KEY_FLAG, EDIT_FILE.SUBMIT_UNDO_APPROVE);
                        errorInfo.setUserInfo(objectMap);
                        if (delegate != null) delegate.launchDataError(errorInfo);
                    }

                    @Override
                    public PeopleBaseRes onProcess(String json) {
                        // Plain binding into PeopleBaseRes.
                        return GsonBuilderUtil.create().fromJson(json.toString(), PeopleBaseRes.class);
                    }

                    @Override
                    public void onSuccess(int statusCode, PeopleBaseRes response) {
                        if (statusCode == Constant.KEY_CODE_SUCCESS) {
                            // Success needs both the HTTP success status and the success body
                            // code.
                            if (response.getCode() == Constant.KEY_STATUS_SUCCESS) {
                                // The data passed on is the success body code itself.
                                if (delegate != null)
                                    delegate.launchData(response.getCode(), EDIT_FILE.SUBMIT_UNDO_APPROVE, 0);
                            } else {
                                // Server refusal, with its code and msg.
                                ErrorInfo errorInfo = new ErrorInfo();
                                errorInfo.setErrorCode(response.getCode());
                                errorInfo.setErrorMsg(response.getMsg());
                                Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                                objectMap.put(Constant.KEY_FLAG, EDIT_FILE.SUBMIT_UNDO_APPROVE);
                                errorInfo.setUserInfo(objectMap);
                                if (delegate != null) delegate.launchDataError(errorInfo);
                            }
                        } else if (statusCode == KEY_CODE_BUSENESS_FLASE) {
                            // 403 refusal, flagged SUBMIT_UNDO_APPROVE.
                            ErrorInfo errorInfo = new ErrorInfo();
                            errorInfo.setErrorCode(403);
                            errorInfo.setErrorMsg(response.getMsg());
                            Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                            objectMap.put(Constant.KEY_FLAG, EDIT_FILE.SUBMIT_UNDO_APPROVE);
                            errorInfo.setUserInfo(objectMap);
                            if (delegate != null) delegate.launchDataError(errorInfo);
                        } else {
                            // Unexpected status: a -1 failure.
                            onFailure(new HttpClientException(response.getMsg()));
                        }
                    }
                })
                .post(UrlConstant.REQ_STORY_SUBMIT_UNDO_PROCESS.replace("{libraryId}", libraryId).replace
                                ("{storyId}", storyId),
                        CCPApplication.getInstance().getBdzhHeader(), params);
    }

    /**
     * 审核上发布
     *
     * @param params
     */
    public void doPrepublishUndoApprove(HashMap<String, Object> params, String libraryId, String storyId) {
        // Null becomes an empty map.
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        // Posts to REQ_STORY_PREPUBLISH_UNDO_PROCESS and reports under PREPUBLISH_UNDO_APPROVE.
        HttpClientFactory
                .getInstance()
                .getHttpClient(new HttpClientCallback<PeopleBaseRes>() {
                    // Failures are flagged PREPUBLISH_UNDO_APPROVE with code -1.
                    @Override
                    public void onFailure(HttpClientException httpClientException) {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(-1);
                        errorInfo.setErrorMsg(httpClientException.getLocalizedMessage());
                        errorInfo.setThrowable(httpClientException);
                        // 传递标志变量
                        Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                        objectMap.put(Constant.KEY_FLAG, EDIT_FILE.PREPUBLISH_UNDO_APPROVE);
                        errorInfo.setUserInfo(objectMap);
                        if (delegate != null) delegate.launchDataError(errorInfo);
                    }

                    @Override
                    public PeopleBaseRes onProcess(String json) {
                        // Plain binding into PeopleBaseRes.
                        return GsonBuilderUtil.create().fromJson(json.toString(), PeopleBaseRes.class);
                    }

                    @Override
                    public void onSuccess(int statusCode, PeopleBaseRes response) {
                        if (statusCode == Constant.KEY_CODE_SUCCESS) {
                            // A non-success body code goes to the server-error branch.
                            if (response.getCode() == Constant.KEY_STATUS_SUCCESS) {
                                // The data passed on is the success body code itself.
                                if (delegate != null)
                                    delegate.launchData(response.getCode(), EDIT_FILE.PREPUBLISH_UNDO_APPROVE, 0);
                            } else {
                                // Server refusal, with its code and msg.
                                ErrorInfo errorInfo = new ErrorInfo();
                                errorInfo.setErrorCode(response.getCode());
                                errorInfo.setErrorMsg(response.getMsg());
                                Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                                objectMap.put(Constant.KEY_FLAG, EDIT_FILE.PREPUBLISH_UNDO_APPROVE);
                                errorInfo.setUserInfo(objectMap);
                                if (delegate != null) delegate.launchDataError(errorInfo);
                            }
                        } else if (statusCode == KEY_CODE_BUSENESS_FLASE) {
                            // 403 refusal, flagged PREPUBLISH_UNDO_APPROVE.
                            ErrorInfo errorInfo = new ErrorInfo();
                            errorInfo.setErrorCode(403);
                            errorInfo.setErrorMsg(response.getMsg());
                            Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                            objectMap.put(Constant.KEY_FLAG, EDIT_FILE.PREPUBLISH_UNDO_APPROVE);
                            errorInfo.setUserInfo(objectMap);
                            if (delegate != null) delegate.launchDataError(errorInfo);
                        } else {
                            // Unexpected status: a -1 failure.
                            onFailure(new HttpClientException(response.getMsg()));
                        }
                    }
                })
                .post(UrlConstant.REQ_STORY_PREPUBLISH_UNDO_PROCESS.replace("{libraryId}", libraryId).replace
                                ("{storyId}", storyId),
                        CCPApplication.getInstance().getBdzhHeader(), params);
    }

    /**
     * 获取详单列表
     *
     * @param params
     */
    public void getActionHistoryDetailList(HashMap<String, Object> params, String libraryId, String storyId) {
        // Null becomes an empty map. Any paging or filter values for the list go in here and are
        // sent with the GET.
        if (params == null) {
            params = new HashMap<String, Object>();
        }

        // Sends a GET to REQ_ACTION_HISTORY_DETAIL_LIST with both IDs filled in. Both results and
        // errors are flagged with ACTION_HISTORY values rather than EDIT_FILE values.
        HttpClientFactory
                .getInstance()
                .getHttpClient(new HttpClientCallback<BusinessActionHistoryDetailListDto>() {
                    // Failures use the ACTION_HISTORY flag type, still with code -1 and the
                    // exception kept as the throwable.
                    @Override
                    public void onFailure(HttpClientException httpClientException) {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(-1);
                        errorInfo.setErrorMsg(httpClientException.getLocalizedMessage());
                        errorInfo.setThrowable(httpClientException);
                        //  传递标志变量
                        Map<String, ACTION_HISTORY> objectMap = new HashMap<String, ACTION_HISTORY>();
                        // The value stored under Constant.KEY_FLAG is an ACTION_HISTORY, not an
                        // EDIT_FILE. A delegate that only looks for EDIT_FILE values will not
                        // recognise this error, so it has to test for both enum types.
                        objectMap.put(Constant.KEY_FLAG, ACTION_HISTORY.GET_ACTION_HISTORY_DETAIL);
                        errorInfo.setUserInfo(objectMap);
                        if (delegate != null) delegate.launchDataError(errorInfo);
                    }

                    @Override
                    public BusinessActionHistoryDetailListDto onProcess(String json) {
                        // Plain binding into BusinessActionHistoryDetailListDto.
                        return GsonBuilderUtil.create().fromJson(json.toString(), BusinessActionHistoryDetailListDto.class);
                    }

                    @Override
                    public void onSuccess(int statusCode, BusinessActionHistoryDetailListDto businessActionHistoryDetailListDto) {
                        if (statusCode == Constant.KEY_CODE_SUCCESS) {
                            // Success needs both the HTTP success status and the success body
                            // code.
                            if (businessActionHistoryDetailListDto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                                // The whole DTO is passed on rather than a data member, under
                                // GET_ACTION_HISTORY_DETAIL.
                                if (delegate != null)
                                    delegate.launchData(businessActionHistoryDetailListDto, ACTION_HISTORY.GET_ACTION_HISTORY_DETAIL, 0);
                            } else {
                                // Server refusal, with its code and msg, flagged with the
                                // ACTION_HISTORY value.
                                ErrorInfo errorInfo = new ErrorInfo();
                                errorInfo.setErrorCode(businessActionHistoryDetailListDto.getCode());
                                errorInfo.setErrorMsg(businessActionHistoryDetailListDto.getMsg());
                                Map<String, ACTION_HISTORY> objectMap = new HashMap<String, ACTION_HISTORY>();
                                objectMap.put(Constant.KEY_FLAG, ACTION_HISTORY.GET_ACTION_HISTORY_DETAIL);
                                errorInfo.setUserInfo(objectMap);
                                if (delegate != null) delegate.launchDataError(errorInfo);
                            }
                        } else if (statusCode == KEY_CODE_BUSENESS_FLASE) {
                            // 403 refusal, flagged with the ACTION_HISTORY value.
                            ErrorInfo errorInfo = new ErrorInfo();
                            errorInfo.setErrorCode(403);
                            errorInfo.setErrorMsg(businessActionHistoryDetailListDto.getMsg());
                            Map<String, ACTION_HISTORY> objectMap = new HashMap<String, ACTION_HISTORY>();
                            objectMap.put(Constant.KEY_FLAG, ACTION_HISTORY.GET_ACTION_HISTORY_DETAIL);
                            errorInfo.setUserInfo(objectMap);
                            if (delegate != null) delegate.launchDataError(errorInfo);
                        } else {
                            // Unexpected status: a -1 failure through onFailure, which keeps the
                            // ACTION_HISTORY flag.
                            onFailure(new HttpClientException(businessActionHistoryDetailListDto.getMsg()));
                        }
                    }
                })
                .get(UrlConstant.REQ_ACTION_HISTORY_DETAIL_LIST.replace("{libraryId}", libraryId).replace
                                ("{storyId}", storyId),
                        CCPApplication.getInstance().getBdzhHeader(), params);
    }

    /**
     * 获取讨论播放流
     *
     * @param params
     */
    public void getLiveURL(HashMap<String, Object> params, String liveroom) {
        // Null becomes an empty map.
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        // Posts to REQ_ACTION_LIVE_TL_URL with {liveroom} replaced; a null liveroom makes
        // String.replace throw. Unlike the story methods, non-success HTTP statuses are reported
        // directly here instead of going through onFailure.
        HttpClientFactory
                .getInstance()
                .getHttpClient(new HttpClientCallback<BusinessLiveTLUrlDto>() {
                    // Transport failures are flagged GET_LIVE_TL_URL with code -1.
                    @Override
                    public void onFailure(HttpClientException httpClientException) {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(-1);
                        errorInfo.setErrorMsg(httpClientException.getLocalizedMessage());
                        errorInfo.setThrowable(httpClientException);
                        //  传递标志变量
                        Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                        objectMap.put(Constant.KEY_FLAG, EDIT_FILE.GET_LIVE_TL_URL);
                        errorInfo.setUserInfo(objectMap);
                        if (delegate != null) delegate.launchDataError(errorInfo);
                    }

                    @Override
                    public BusinessLiveTLUrlDto onProcess(String json) {
                        // Plain binding into BusinessLiveTLUrlDto.
                        return GsonBuilderUtil.create().fromJson(json.toString(), BusinessLiveTLUrlDto.class);
                    }

                    @Override
                    public void onSuccess(int statusCode, BusinessLiveTLUrlDto businessLiveUrlsDto) {
                        // With the success HTTP status, the body code decides between delivery and
                        // a server error.
                        if (statusCode == Constant.KEY_CODE_SUCCESS) {
                            if (businessLiveUrlsDto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                                // Passes the DTO's data member under GET_LIVE_TL_URL.
                                if (delegate != null)
                                    delegate.launchData(businessLiveUrlsDto.getData(), EDIT_FILE.GET_LIVE_TL_URL, 0);
                            } else {
                                // Server refusal, with its code and msg.
                                ErrorInfo errorInfo = new ErrorInfo();
                                errorInfo.setErrorCode(businessLiveUrlsDto.getCode());
                                errorInfo.setErrorMsg(businessLiveUrlsDto.getMsg());
                                Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                                objectMap.put(Constant.KEY_FLAG, EDIT_FILE.GET_LIVE_TL_URL);
                                errorInfo.setUserInfo(objectMap);
                                if (delegate != null) delegate.launchDataError(errorInfo);
                            }
                        } else {
                            // Every non-success HTTP status lands here, 403 included, because this
                            // method has no separate 403 branch and never calls onFailure from
                            // onSuccess. No throwable is set.
                            ErrorInfo errorInfo = new ErrorInfo();
                            // When a DTO is present, its code and msg are reported. When it is
                            // null, the HTTP status becomes the error code and no message is set;
                            // for example, status 500 with no DTO gives error code 500.
                            if (businessLiveUrlsDto != null) {
                                errorInfo.setErrorCode(businessLiveUrlsDto.getCode());
                                errorInfo.setErrorMsg(businessLiveUrlsDto.getMsg());
                            } else {
                                errorInfo.setErrorCode(statusCode);
                            }
                            // Errors from this branch are still flagged GET_LIVE_TL_URL, the same
                            // as transport failures, but their codes are never -1 unless the body
                            // carried -1.
                            Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                            objectMap.put(Constant.KEY_FLAG, EDIT_FILE.GET_LIVE_TL_URL);
                            errorInfo.setUserInfo(objectMap);
                            if (delegate != null) delegate.launchDataError(errorInfo);
                        }
                    }
                })
                .post(UrlConstant.REQ_ACTION_LIVE_TL_URL.replace("{liveroom}", liveroom),
                        CCPApplication.getInstance().getBdzhHeader(), params);

    }

    /**
     * 获取播放流
     *
     * @param params
     */
    public void getLiveLBURL(HashMap<String, Object> params, String liveroom) {
        // Null becomes an empty map.
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        // Posts to REQ_ACTION_LIVE_LB_URL with {liveroom} replaced. Status handling follows
        // getLiveURL, and results come back under GET_LIVE_LB_URL.
        HttpClientFactory
                .getInstance()
                .getHttpClient(new HttpClientCallback<BusinessLiveLBUrlDto>() {
                    // Transport failures are flagged GET_LIVE_LB_URL with code -1.
                    @Override
                    public void onFailure(HttpClientException httpClientException) {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(-1);
                        errorInfo.setErrorMsg(httpClientException.getLocalizedMessage());
                        errorInfo.setThrowable(httpClientException);
                        //  传递标志变量
                        Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                        objectMap.put(Constant.KEY_FLAG, EDIT_FILE.GET_LIVE_LB_URL);
                        errorInfo.setUserInfo(objectMap);
                        if (delegate != null) delegate.launchDataError(errorInfo);
                    }

                    @Override
                    public BusinessLiveLBUrlDto onProcess(String json) {
                        // Plain binding into BusinessLiveLBUrlDto.
                        return GsonBuilderUtil.create().fromJson(json.toString(), BusinessLiveLBUrlDto.class);
                    }

                    @Override
                    public void onSuccess(int statusCode, BusinessLiveLBUrlDto businessLiveUrlsDto) {
                        // With the success HTTP status, the body code decides the outcome.
                        if (statusCode == Constant.KEY_CODE_SUCCESS) {
                            if (businessLiveUrlsDto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                                // Passes the data member under GET_LIVE_LB_URL.
                                if (delegate != null)
                                    delegate.launchData(businessLiveUrlsDto.getData(), EDIT_FILE.GET_LIVE_LB_URL, 0);
                            } else {
                                // Server refusal, with its code and msg.
                                ErrorInfo errorInfo = new ErrorInfo();
                                errorInfo.setErrorCode(businessLiveUrlsDto.getCode());
                                errorInfo.setErrorMsg(businessLiveUrlsDto.getMsg());
                                Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                                objectMap.put(Constant.KEY_FLAG, EDIT_FILE.GET_LIVE_LB_URL);
                                errorInfo.setUserInfo(objectMap);
                                if (delegate != null) delegate.launchDataError(errorInfo);
                            }
                        } else {
                            // Any non-success status, 403 included, is reported here directly
                            // without a throwable.
                            ErrorInfo errorInfo = new ErrorInfo();
                            // The body's code and msg are used when a DTO exists; otherwise the
                            // HTTP status becomes the code, for example 404 gives error code 404.
                            if (businessLiveUrlsDto != null) {
                                errorInfo.setErrorCode(businessLiveUrlsDto.getCode());
                                errorInfo.setErrorMsg(businessLiveUrlsDto.getMsg());
                            } else {
                                errorInfo.setErrorCode(statusCode);
                            }
                            // Errors from this branch are flagged GET_LIVE_LB_URL.
                            Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                            objectMap.put(Constant.KEY_FLAG, EDIT_FILE.GET_LIVE_LB_URL);
                            errorInfo.setUserInfo(objectMap);
                            if (delegate != null) delegate.launchDataError(errorInfo);
                        }
                    }
                })
                .post(UrlConstant.REQ_ACTION_LIVE_LB_URL.replace("{liveroom}", liveroom),
                        CCPApplication.getInstance().getBdzhHeader(), params);

    }

    /**
     * 获取播放流
     *
     * @param params
     */
    public void getLiveZBURL(HashMap<String, Object> params, String liveroom) {
        // Null becomes an empty map.
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        // Posts to REQ_ACTION_LIVE_ZB_URL with {liveroom} replaced. Status handling follows
        // getLiveURL, and results come back under GET_LIVE_ZB_URL.
        HttpClientFactory
                .getInstance()
                .getHttpClient(new HttpClientCallback<BusinessLiveZBUrlDto>() {
                    // Transport failures are flagged GET_LIVE_ZB_URL with code -1.
                    @Override
                    public void onFailure(HttpClientException httpClientException) {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(-1);
                        errorInfo.setErrorMsg(httpClientException.getLocalizedMessage());
                        errorInfo.setThrowable(httpClientException);
                        //  传递标志变量
                        Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                        objectMap.put(Constant.KEY_FLAG, EDIT_FILE.GET_LIVE_ZB_URL);
                        errorInfo.setUserInfo(objectMap);
                        if (delegate != null) delegate.launchDataError(errorInfo);
                    }

                    @Override
                    public BusinessLiveZBUrlDto onProcess(String json) {
                        // Plain binding into BusinessLiveZBUrlDto.
                        return GsonBuilderUtil.create().fromJson(json.toString(), BusinessLiveZBUrlDto.class);
                    }

                    @Override
                    public void onSuccess(int statusCode, BusinessLiveZBUrlDto businessLiveUrlsDto) {
                        // With the success HTTP status, the body code decides the outcome.
                        if (statusCode == Constant.KEY_CODE_SUCCESS) {
                            if (businessLiveUrlsDto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                                // Passes the data member under GET_LIVE_ZB_URL.
                                if (delegate != null)
                                    delegate.launchData(businessLiveUrlsDto.getData(), EDIT_FILE.GET_LIVE_ZB_URL, 0);
                            } else {
                                // Server refusal, with its code and msg.
                                ErrorInfo errorInfo = new ErrorInfo();
                                errorInfo.setErrorCode(businessLiveUrlsDto.getCode());
                                errorInfo.setErrorMsg(businessLiveUrlsDto.getMsg());
                                Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                                objectMap.put(Constant.KEY_FLAG, EDIT_FILE.GET_LIVE_ZB_URL);
                                errorInfo.setUserInfo(objectMap);
                                if (delegate != null) delegate.launchDataError(errorInfo);
                            }
                        } else {
                            // Any non-success status is reported here directly, with no 403 branch
                            // and no throwable.
                            ErrorInfo errorInfo = new ErrorInfo();
                            // The body's code and msg are used when a DTO exists; otherwise only
                            // the HTTP status is set as the code, and the message stays empty.
                            if (businessLiveUrlsDto != null) {
                                errorInfo.setErrorCode(businessLiveUrlsDto.getCode());
                                errorInfo.setErrorMsg(businessLiveUrlsDto.getMsg());
                            } else {
                                errorInfo.setErrorCode(statusCode);
                            }
                            // Errors from this branch are flagged GET_LIVE_ZB_URL.
                            Map<String, EDIT_FILE> objectMap = new HashMap<String, EDIT_FILE>();
                            objectMap.put(Constant.KEY_FLAG, EDIT_FILE.GET_LIVE_ZB_URL);
                            errorInfo.setUserInfo(objectMap);
                            if (delegate != null) delegate.launchDataError(errorInfo);
                        }
                    }
                })
                .post(UrlConstant.REQ_ACTION_LIVE_ZB_URL.replace("{liveroom}", liveroom),
                        CCPApplication.getInstance().getBdzhHeader(), params);

    }

    //编辑标志变量
    public enum EDIT_FILE {
        /**
         * A flag travels in two places: as the second argument of launchData, and under
         * Constant.KEY_FLAG in an ErrorInfo's user info. Several methods share a flag, so a flag
         * names a kind of result rather than a single method.
         */
        CREATE_EMPTY_FILE,//创建空白稿件
        SAVE_VIDEO_STREAM,//保存媒体流信息
        /**
         * Reported by saveFile, saveShenGaiFile and doProductStoryEdit, for both their results and
         * their errors.
         */
        SAVE_FILE,//保存稿件
        /**
         * Reported by getWorkFlow. getWorkFlowMode3 calls the same template but reports under its
         * own flag.
         */
        GET_WORK_FLOW,//获取工作流
        DELETE_FILE,//删除文件
        /**
         * Reported by both lockEditFile and editLockEditFile.
         */
        EDIT_LOCK,
        /**
         * Reported by unLockEditFile, which posts to the release process endpoint.
         */
        EDIT_UNLOCK,
        CANCEL_CREATE,//创建取消
        /**
         * Reported by getWorkFlowMode3, with the same request and parsing as GET_WORK_FLOW.
         */
        GET_WORK_FLOW_MODE3,//获取工作流基础信息3
        /**
         * Its success payload is the whole response object; DELETE_FILE and most other flags carry
         * only a success code.
         */
        APPROVE_PASS, //审核通过
        /**
         * Its success payload is the whole response object, as with APPROVE_PASS.
         */
        APPROVE_DENY, //审核拒绝
        SELF_APPROVE, //自己审核
        SEND_APPROVE, //提交审核
        RETRACT_APPROVE, //撤回审核
        SUBMIT_UNDO_APPROVE, //提交撤销
        PREPUBLISH_UNDO_APPROVE, //审核上发布

        GET_SINGLE_FILE, //  获取单个稿件信息
        DESTORY_PASS, //销毁
        RESTORE_PASS, //还原
        PUBLIC_TIME, //更改发布时间
        CHECKIN_UNDO, //撤销检入
        /**
         * Used only by saveFile's progress listener: the data is -1 and the percentage is in the
         * third argument. It is never attached to an error.
         */
        UPLOADING,

        /**
         * The three live-stream flags. Their methods report non-success HTTP statuses directly, so
         * an error under these flags can carry the raw HTTP status as its code.
         */
        GET_LIVE_TL_URL,
        GET_LIVE_LB_URL,
        GET_LIVE_ZB_URL
    }

    /**
     * A separate flag set that getActionHistoryDetailList uses in place of EDIT_FILE, so delegate
     * code has to handle both enum types.
     */
    public enum ACTION_HISTORY {
        GET_ACTION_HISTORY,
        /**
         * Flag for getActionHistoryDetailList's results and errors; its success payload is the
         * whole DTO.
         */
        GET_ACTION_HISTORY_DETAIL
    }
}
