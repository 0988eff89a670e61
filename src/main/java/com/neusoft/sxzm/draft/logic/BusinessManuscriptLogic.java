/*
 * Wraps each manuscript (story) server operation in one method that sends an asynchronous HTTP
 * request through HttpClientFactory. The operations are fetch, create, save, lock and unlock,
 * workflow queries, approval steps, discard, restore, publish time, undo check-out, action history
 * and live-stream address lookups. Each request carries the header from
 * CCPApplication.getBdzhHeader() and the caller's parameter map, which becomes an empty map when
 * null. An anonymous HttpClientCallback turns the body into a DTO with Gson in onProcess, and
 * onSuccess then sorts the outcome by HTTP status and by the body's own code. Results go to the
 * one shared delegate through launchData, and errors through launchDataError as an ErrorInfo whose
 * userInfo holds an operation flag under Constant.KEY_FLAG, so a single delegate can serve every
 * request and tell them apart.
 */
package com.neusoft.sxzm.draft.logic;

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
import com.neusoft.business.logic.BusinessFileOperateForOkHttpLogic;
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
import com.neusoft.sxzm.draft.dto.BusinessCompoBeanDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 稿件业务信息同步查询相关处理
 */
public class BusinessManuscriptLogic {

    /**
     * Log tag used only by createEmptyFile's onProcess; the other log calls in this class pass
     * literal tags such as "draftlog".
     */
    private String TAG = BusinessManuscriptLogic.class.getName();

    /**
     * Single receiver for the results, progress ticks and errors of every request. Callbacks read
     * this field when a response arrives, not when the request starts, so replacing it while
     * requests are in flight sends their answers to the new delegate.
     */
    private IListLaunch delegate;

    public IListLaunch getDelegate() {
        return delegate;
    }

    /**
     * Set this before any response comes back. Every callback skips its delegate calls while the
     * field is null, so results and errors are then lost without notice, and the save-success
     * toast in the save methods is skipped too.
     */
    public void setDelegate(IListLaunch delegate) {
        this.delegate = delegate;
    }

    /**
     * Operation flags. Each callback passes one as the second argument of launchData and stores
     * one under Constant.KEY_FLAG in the ErrorInfo userInfo. Some are shared: saveFile,
     * saveShenGaiFile and doProductStoryEdit all report as SAVE_FILE, and lockEditFile and
     * editLockEditFile both report as EDIT_LOCK.
     */
    public enum EDIT_FILE {
        CREATE_EMPTY_FILE,// 创建稿件
        SAVE_VIDEO_STREAM, //上传编辑视频
        SAVE_FILE,   //保存普通稿件
        GET_WORK_FLOW, //查询审核列表
        DELETE_FILE,//删除草稿
        EDIT_LOCK, //锁定编辑草稿
        EDIT_UNLOCK, //解锁编辑草稿
        CANCEL_CREATE, //取消编辑稿件
        GET_WORK_FLOW_MODE3, //查询审核列表模式3
        APPROVE_PASS, //审核通过
        APPROVE_DENY, //审核拒绝
        SELF_APPROVE, //稿件自审
        SEND_APPROVE, //提交审核
        RETRACT_APPROVE, //撤回意见
        SUBMIT_UNDO_APPROVE, //提交撤回意见
        PREPUBLISH_UNDO_APPROVE, //预发布撤回意见
        GET_SINGLE_FILE, //根据storyId获取单条稿件信息
        DESTORY_PASS, //废弃
        RESTORE_PASS, //复原
        PUBLIC_TIME, //发布时间
        CHECKIN_UNDO, //撤销签出
        /**
         * Has no request of its own: saveFile's upload listener reports progress under this flag,
         * with -1 as the data argument and the percentage as the third launchData argument.
         */
        UPLOADING,//文件上传
        /**
         * These three flags belong to getLiveURL, getLiveLBURL and getLiveZBURL, in that order.
         */
        GET_LIVE_TL_URL,//流流地址
        GET_LIVE_LB_URL,//流流地址
        GET_LIVE_ZB_URL,//流流地址
    }

    /**
     * HTTP status that the story request callbacks handle in a branch of its own. It is reported
     * with error code 403 and the body's message, rather than being wrapped in an
     * HttpClientException with code -1 like other unexpected statuses.
     */
    private int KEY_CODE_BUSENESS_FLASE = 403;

    /**
     * 根据storyId获取单条稿件的信息
     */
    public void getSingleFile(HashMap<String, Object> folderMaps,String libraryId, String storyId) {

        // A null map is replaced so the HTTP client always receives a map; a non-null map is
        // passed to the client as given.
        if (null == folderMaps) {
            folderMaps = new HashMap<>();
        }

        // GETs one story by library id and story id. On success dto.getData() goes to the delegate
        // under GET_SINGLE_FILE, with 0 as the third argument. Both ids fill the {libraryId} and
        // {storyId} placeholders through String.replace, which throws NullPointerException for a
        // null replacement, so both ids must be non-null.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BusinessCompoBeanDto>() {


            @Override
            public void onFailure(HttpClientException httpException) {
                // Reached for transport failures and also, through onSuccess, for unexpected HTTP
                // statuses. Code -1 marks an error that did not come from a server body code, and
                // the exception is kept as the throwable for the delegate.
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(httpException.getLocalizedMessage());
                errorInfo.setThrowable(httpException);

                Map<String, Object> userInfo = new HashMap<>();
                // The flag tells the delegate which request failed, since every request in this
                // class reports to the same launchDataError.
                userInfo.put(Constant.KEY_FLAG, EDIT_FILE.GET_SINGLE_FILE);
                errorInfo.setUserInfo(userInfo);

                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }

            }

            @Override
            public BusinessCompoBeanDto onProcess(String value) {
                // Runs before onSuccess. Its return value becomes the dto passed there, parsed
                // with the project's shared Gson builder and with no pre-check of the body.
                return GsonBuilderUtil.create().fromJson(value, BusinessCompoBeanDto.class);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(int statusCode, BusinessCompoBeanDto dto) {

                // Success needs both checks to pass: the HTTP status must equal
                // Constant.KEY_CODE_SUCCESS, and the body's own code must equal
                // Constant.KEY_STATUS_SUCCESS. A successful HTTP status with any other body code
                // is still reported as an error.
                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    if (dto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            delegate.launchData(dto.getData(), EDIT_FILE.GET_SINGLE_FILE,0);
                        }
                    } else {
                        // Business error. The server's own code and message are forwarded
                        // unchanged, so the delegate sees the body code rather than -1 or the HTTP
                        // status.
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(dto.getCode());
                        errorInfo.setErrorMsg(dto.getMsg());

                        Map<String, Object> userInfo = new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, EDIT_FILE.GET_SINGLE_FILE);
                        errorInfo.setUserInfo(userInfo);

                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if (statusCode == KEY_CODE_BUSENESS_FLASE) {//403
                    // The 403 branch uses the constant 403 as the error code, whatever the body
                    // code says, and takes only the message from the body.
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(dto.getMsg());

                    Map<String, Object> userInfo = new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG, EDIT_FILE.GET_SINGLE_FILE);
                    errorInfo.setUserInfo(userInfo);

                    if (delegate != null) {
                        delegate.launchDataError(errorInfo);
                    }


                } else {
                    // Any status that is neither success nor 403 is wrapped in an
                    // HttpClientException carrying the body's message and sent through onFailure.
                    // The delegate therefore gets code -1, and the HTTP status itself is not
                    // passed on.
                    onFailure(new HttpClientException(dto.getMsg()));
                }
            }
        })
                .get(UrlConstant.REQ_GET_SINGLE_FILE.replace("{libraryId}", libraryId).replace("{storyId}", storyId),
                        CCPApplication.getInstance().getBdzhHeader(),
                        folderMaps);
    }

    /**
     * 创建空稿件
     */
    public void createEmptyFile(HashMap<String, Object> folderMaps) {

        // Same null-map guard as the other request methods; the map goes to post as its parameter
        // argument.
        if (null == folderMaps) {
            folderMaps = new HashMap<>();
        }

        // POSTs to a literal address instead of a UrlConstant template, so no library or story id
        // is substituted and the method takes only the map. On success dto.getData() reaches the
        // delegate under CREATE_EMPTY_FILE.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BusinessEmptyFileDto>() {


            @Override
            public void onFailure(HttpClientException httpException) {
                ErrorInfo errorInfo = new ErrorInfo();
                // Transport failure, or an unexpected status handed on by onSuccess, reported as
                // -1 with the exception attached.
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(httpException.getLocalizedMessage());
                errorInfo.setThrowable(httpException);

                Map<String, Object> userInfo = new HashMap<>();
                userInfo.put(Constant.KEY_FLAG, EDIT_FILE.CREATE_EMPTY_FILE);
                errorInfo.setUserInfo(userInfo);

                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }

            }

            @Override
            public BusinessEmptyFileDto onProcess(String value) {
                // The raw body is logged at warning level under TAG before parsing, so every
                // create response appears in the log, successful or not.
                Log.w(TAG, "onProcess: " + value);
                return GsonBuilderUtil.create().fromJson(value, BusinessEmptyFileDto.class);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(int statusCode, BusinessEmptyFileDto dto) {

                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    // Same two-step check as getSingleFile: HTTP status first, then the body code.
                    if (dto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            delegate.launchData(dto.getData(), EDIT_FILE.CREATE_EMPTY_FILE,0);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(dto.getCode());
                        errorInfo.setErrorMsg(dto.getMsg());

                        Map<String, Object> userInfo = new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, EDIT_FILE.CREATE_EMPTY_FILE);
                        errorInfo.setUserInfo(userInfo);

                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if (statusCode == KEY_CODE_BUSENESS_FLASE) {//403
                    // A 403 status is reported as 403 with the body message and the
                    // CREATE_EMPTY_FILE flag.
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(dto.getMsg());

                    Map<String, Object> userInfo = new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG, EDIT_FILE.CREATE_EMPTY_FILE);
                    errorInfo.setUserInfo(userInfo);

                    if (delegate != null) {
                        delegate.launchDataError(errorInfo);
                    }

                } else {
                    // Unexpected statuses reuse onFailure, so they reach the delegate with code -1
                    // and the CREATE_EMPTY_FILE flag.
                    onFailure(new HttpClientException(dto.getMsg()));
                }
            }
        })
                .post("http://api-test.example/ogcs/api/v1/workflows/story-create?libraryId=workspace&storyType=COMPO",
                        CCPApplication.getInstance().getBdzhHeader(), folderMaps);
    }

    /**
     * 上传编辑视频
     */
    public void saveVideoStream(HashMap<String, Object> folderMaps) {

        if (null == folderMaps) {
            folderMaps = new HashMap<>();
        }

        // POSTs the caller's map to REQ_SAVE_VIDEO_STREAM, a URL with no placeholders. On success
        // dto.getData() is handed to the delegate under SAVE_VIDEO_STREAM.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BusinessVideoFileStreamDto>() {


            @Override
            public void onFailure(HttpClientException httpException) {
                ErrorInfo errorInfo = new ErrorInfo();
                // Failure path for the video upload: code -1, the exception's localized message,
                // and the exception itself.
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(httpException.getLocalizedMessage());
                errorInfo.setThrowable(httpException);

                Map<String, Object> userInfo = new HashMap<>();
                userInfo.put(Constant.KEY_FLAG, EDIT_FILE.SAVE_VIDEO_STREAM);
                errorInfo.setUserInfo(userInfo);

                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }

            }

            @Override
            public BusinessVideoFileStreamDto onProcess(String value) {
                // Plain Gson parse into BusinessVideoFileStreamDto, with no inspection of the body
                // first.
                return GsonBuilderUtil.create().fromJson(value, BusinessVideoFileStreamDto.class);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(int statusCode, BusinessVideoFileStreamDto dto) {

                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    if (dto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // Only the data object is handed over, so on success the delegate
                            // never sees the body's code.
                            delegate.launchData(dto.getData(), EDIT_FILE.SAVE_VIDEO_STREAM,0);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(dto.getCode());
                        errorInfo.setErrorMsg(dto.getMsg());

                        Map<String, Object> userInfo = new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, EDIT_FILE.SAVE_VIDEO_STREAM);
                        errorInfo.setUserInfo(userInfo);

                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if (statusCode == KEY_CODE_BUSENESS_FLASE) {//403
                    // A 403 response carries the body message and the SAVE_VIDEO_STREAM flag.
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(dto.getMsg());

                    Map<String, Object> userInfo = new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG, EDIT_FILE.SAVE_VIDEO_STREAM);
                    errorInfo.setUserInfo(userInfo);

                    if (delegate != null) {
                        delegate.launchDataError(errorInfo);
                    }

                } else {
                    // Other statuses end in onFailure and so are reported as -1.
                    onFailure(new HttpClientException(dto.getMsg()));
                }
            }
        })
                .post(UrlConstant.REQ_SAVE_VIDEO_STREAM,
                        CCPApplication.getInstance().getBdzhHeader(), folderMaps);
    }

    /**
     * 保存普通稿件
     */
    public void saveFile(HashMap<String, Object> folderMaps,String libraryId, String storyId) {

        if (null == folderMaps) {
            folderMaps = new HashMap<>();
        }
        // The whole parameter map is written to the debug log under "draftlog" before the request,
        // so every value the caller puts in it appears there.
        Log.d("draftlog", folderMaps.toString());
        // POSTs the story content to REQ_SAVE_FILE with a progress listener attached. The delegate
        // gets UPLOADING ticks while the body is written and then one SAVE_FILE result or error at
        // the end.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BusinessFileBaseDto>() {


            @Override
            public void onFailure(HttpClientException httpException) {
                ErrorInfo errorInfo = new ErrorInfo();
                // Failure of the save request, reported as -1 under SAVE_FILE; upload ticks
                // already sent are not withdrawn.
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(httpException.getLocalizedMessage());
                errorInfo.setThrowable(httpException);

                Map<String, Object> userInfo = new HashMap<>();
                userInfo.put(Constant.KEY_FLAG, EDIT_FILE.SAVE_FILE);
                errorInfo.setUserInfo(userInfo);

                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }

            }

            @Override
            public BusinessFileBaseDto onProcess(String value) {
                // The body is first read as a generic JSON tree so that "code" can be checked
                // before choosing how to build the dto. This needs the body to be a JSON object
                // with a "code" member.
                JsonElement parse = new JsonParser().parse(value);
                // "code" is read with getAsString, so a numeric 400 and a quoted "400" both match.
                // In that case Gson never maps the body: a bare dto is built from code and msg
                // only, and its data stays unset.
                if ("400".equalsIgnoreCase(parse.getAsJsonObject().get("code").getAsString())) {
                    BusinessFileBaseDto  dto = new BusinessFileBaseDto();
                    dto.setCode(400);
                    // The server text is stored as both message and msg so either getter returns
                    // it; onSuccess reads getMsg.
                    dto.setMessage(parse.getAsJsonObject().get("msg").getAsString());
                    dto.setMsg(dto.getMessage());
                    return dto;
                }
                // Any other code, the success code included, is parsed normally into
                // BusinessFileBaseDto.
                return GsonBuilderUtil.create().fromJson(value, BusinessFileBaseDto.class);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(int statusCode, BusinessFileBaseDto dto) {

                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    if (dto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // flag is true when any link in the chain is missing: dto, its data,
                            // the data's properties, or a non-null "simliarStoriesIds" entry.
                            // Example: properties without that key give true, so the save-success
                            // toast is shown; properties holding any value under that key give
                            // false, so no toast.
                            boolean flag = !(null != dto && dto.getData() != null && dto.getData().getProperties() != null && dto.getData().getProperties().get("simliarStoriesIds") != null);
                            if (flag) {// 有相似稿件,不需要toas
                                CCPApplication.getInstance().showToast(R.string.business_save_success);
                            }
                            // The toast comes first, then the saved data goes to the delegate.
                            // Both happen only when a delegate is set.
                            delegate.launchData(dto.getData(), BusinessManuscriptLogic.EDIT_FILE.SAVE_FILE,0);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(dto.getCode());
                        // A dto that onProcess built from a 400 body is checked here like any
                        // other, by comparing 400 with Constant.KEY_STATUS_SUCCESS, and its server
                        // message is passed on.
                        errorInfo.setErrorMsg(dto.getMsg());

                        Map<String, Object> userInfo = new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, EDIT_FILE.SAVE_FILE);
                        errorInfo.setUserInfo(userInfo);

                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if (statusCode == KEY_CODE_BUSENESS_FLASE) {//403、
                    // A 403 save is reported as 403 with the body message under SAVE_FILE.
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(dto.getMsg());

                    Map<String, Object> userInfo = new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG, EDIT_FILE.SAVE_FILE);
                    errorInfo.setUserInfo(userInfo);

                    if (delegate != null) {
                        delegate.launchDataError(errorInfo);
                    }

                } else {
                    // Other statuses fall to onFailure, which reports -1 under SAVE_FILE.
                    onFailure(new HttpClientException(dto.getMsg()));
                }
            }
        })
                .post(UrlConstant.REQ_SAVE_FILE.replace("{libraryId}", libraryId).replace("{storyId}", storyId),
                        CCPApplication.getInstance().getBdzhHeader(), folderMaps, new HttpClientProgressListener() {
                            // Called while the request body is written, alongside the normal
                            // callback; this is the only place the UPLOADING flag is sent.
                            @Override
                            public void onProgress(long bytesWrite, long contentLength, boolean done) {
                                // Percentage written so far. bytesWrite=512 and contentLength=2048
                                // give 512*1.0/2048 = 0.25, and times 100 that is 25. The 1.0
                                // makes the division floating point, because integer division
                                // would give 0 for any partial upload; the int cast truncates, so
                                // 99.9 becomes 99.
                                int progress = (int) (bytesWrite * 1.0 / contentLength * 100);
                                // Only ticks before completion are forwarded. The final call with
                                // done set sends nothing, and onSuccess reports the outcome
                                // instead.
                                if (!done) {
//                                    launchData 的第三个参数是当前进度值
                                    if (delegate != null) {
                                        // The data argument is -1 and carries no story, so the
                                        // delegate has to read the percentage from the third
                                        // argument whenever the flag is UPLOADING.
                                        delegate.launchData(-1,EDIT_FILE.UPLOADING, progress);
                                    }
                                    // Each tick is also written to the debug log with its
                                    // percentage.
                                    Log.d("文件上传 " +
                                            "Progress 已上传:", progress + "%");
                                }
                            }
                        });
    }

    /**
     * 保存审改稿件
     */
    public void saveShenGaiFile(HashMap<String, Object> folderMaps,String libraryId, String storyId) {

        if (null == folderMaps) {
            folderMaps = new HashMap<>();
        }
        // The parameters are logged under "draftlog", as saveFile does.
        Log.d("draftlog", folderMaps.toString());
        // POSTs to REQ_SAVE_SHENGAI_FILE with no progress listener, so no UPLOADING ticks are
        // sent. Every outcome carries the SAVE_FILE flag, the same as saveFile, so the delegate
        // cannot tell the two apart by flag.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BusinessFileBaseDto>() {


            @Override
            public void onFailure(HttpClientException httpException) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(httpException.getLocalizedMessage());
                errorInfo.setThrowable(httpException);

                Map<String, Object> userInfo = new HashMap<>();
                // The error is flagged SAVE_FILE even though this is a different endpoint from
                // saveFile.
                userInfo.put(Constant.KEY_FLAG, EDIT_FILE.SAVE_FILE);
                errorInfo.setUserInfo(userInfo);

                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }

            }

            @Override
            public BusinessFileBaseDto onProcess(String value) {
                JsonElement parse = new JsonParser().parse(value);
                // Same 400 check as saveFile: the body is not mapped with Gson, and code and msg
                // are read directly from the tree.
                if ("400".equalsIgnoreCase(parse.getAsJsonObject().get("code").getAsString())) {
                    BusinessFileBaseDto  dto = new BusinessFileBaseDto();
                    dto.setCode(400);
                    dto.setMessage(parse.getAsJsonObject().get("msg").getAsString());
                    dto.setMsg(dto.getMessage());
                    return dto;
                }
                // Bodies without code 400 are mapped into BusinessFileBaseDto.
                return GsonBuilderUtil.create().fromJson(value, BusinessFileBaseDto.class);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(int statusCode, BusinessFileBaseDto dto) {

                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    if (dto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // The similar-stories test from saveFile decides whether the
                            // save-success toast appears.
                            boolean flag = !(null != dto && dto.getData() != null && dto.getData().getProperties() != null && dto.getData().getProperties().get("simliarStoriesIds") != null);
                            if (flag) {// 有相似稿件,不需要toas
                                CCPApplication.getInstance().showToast(R.string.business_save_success);
                            }
                            // On success the saved data is passed on, as in saveFile.
                            delegate.launchData(dto.getData(), BusinessManuscriptLogic.EDIT_FILE.SAVE_FILE,0);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(dto.getCode());
                        errorInfo.setErrorMsg(dto.getMsg());

                        Map<String, Object> userInfo = new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, EDIT_FILE.SAVE_FILE);
                        errorInfo.setUserInfo(userInfo);

                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if (statusCode == KEY_CODE_BUSENESS_FLASE) {//403、
                    // A 403 status is reported as 403 under SAVE_FILE.
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(dto.getMsg());

                    Map<String, Object> userInfo = new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG, EDIT_FILE.SAVE_FILE);
                    errorInfo.setUserInfo(userInfo);

                    if (delegate != null) {
                        delegate.launchDataError(errorInfo);
                    }

                } else {
                    onFailure(new HttpClientException(dto.getMsg()));
                }
            }
        })
                .post(UrlConstant.REQ_SAVE_SHENGAI_FILE.replace("{libraryId}", libraryId).replace("{storyId}", storyId),
                        CCPApplication.getInstance().getBdzhHeader(), folderMaps);
    }


    /**
     * 查询审核流工作流
     */
    public void getWorkFlow(HashMap<String, Object> folderMaps,String libraryId, String storyId) {

        if (null == folderMaps) {
            folderMaps = new HashMap<>();
        }

        // GETs the approval workflow of one story from REQ_GET_WORK_FLOW. On success dto.getData()
        // goes to the delegate under GET_WORK_FLOW.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BusinessOperateDto>() {


            @Override
            public void onFailure(HttpClientException httpException) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(httpException.getLocalizedMessage());
                errorInfo.setThrowable(httpException);

                Map<String, Object> userInfo = new HashMap<>();
                // Failure is flagged GET_WORK_FLOW; the same flag also marks the -1 errors that
                // onSuccess hands on.
                userInfo.put(Constant.KEY_FLAG, EDIT_FILE.GET_WORK_FLOW);
                errorInfo.setUserInfo(userInfo);

                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }

            }

            // 解析data 为 数组对象的时候
            @Override
            public BusinessOperateDto onProcess(String value) {
                // One Gson instance serves both branches below.
                Gson gson = GsonBuilderUtil.create();
                // The body's data is read as an array, but the server may send it as an empty
                // string. That exact text is rewritten before parsing so Gson reads an array
                // instead of a string.
                if (value.contains("\"data\":\"\"")) {

                    // Example: {"data":""} becomes {"data":[]}, which parses to an empty array.
                    // Only the exact sequence "data":"" with no spaces matches, and String.replace
                    // rewrites every occurrence in the body, nested ones included.
                    String jsonStr = value.replace("\"data\":\"\"", "\"data\":[]");
                    return gson.fromJson(jsonStr, BusinessOperateDto.class);

                } else {
                    return gson.fromJson(value, BusinessOperateDto.class);
                }
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(int statusCode, BusinessOperateDto dto) {

                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    if (dto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // The workflow data is passed as is; an empty array from the rewrite
                            // above arrives as an empty result, not as an error.
                            delegate.launchData(dto.getData(), EDIT_FILE.GET_WORK_FLOW,0);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(dto.getCode());
                        errorInfo.setErrorMsg(dto.getMsg());

                        Map<String, Object> userInfo = new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, EDIT_FILE.GET_WORK_FLOW);
                        errorInfo.setUserInfo(userInfo);

                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if (statusCode == KEY_CODE_BUSENESS_FLASE) {//403
                    // A 403 status is reported as 403 with the server message.
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(dto.getMsg());

                    Map<String, Object> userInfo = new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG, EDIT_FILE.GET_WORK_FLOW);
                    errorInfo.setUserInfo(userInfo);

                    if (delegate != null) {
                        delegate.launchDataError(errorInfo);
                    }

                } else {
                    onFailure(new HttpClientException(dto.getMsg()));
                }
            }
        })
                .get(UrlConstant.REQ_GET_WORK_FLOW.replace("{libraryId}", libraryId).replace("{storyId}", storyId),
                        CCPApplication.getInstance().getBdzhHeader(),
                        folderMaps);
    }

    /**
     * 删除草稿
     */
    public void deleteFile(HashMap<String, Object> folderMaps,String libraryId, String storyId) {

        if (null == folderMaps) {
            folderMaps = new HashMap<>();
        }

        // POSTs a delete for one draft to REQ_DELETE_FILE. On success the delegate gets
        // dto.getCode() rather than any data object, under DELETE_FILE.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<PeopleBaseRes>() {


            @Override
            public void onFailure(HttpClientException httpException) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(httpException.getLocalizedMessage());
                errorInfo.setThrowable(httpException);

                Map<String, Object> userInfo = new HashMap<>();
                userInfo.put(Constant.KEY_FLAG, EDIT_FILE.DELETE_FILE);
                errorInfo.setUserInfo(userInfo);

                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }

            }

            @Override
            public PeopleBaseRes onProcess(String value) {
                // Parsed as PeopleBaseRes; only its code and msg are used below.
                return GsonBuilderUtil.create().fromJson(value, PeopleBaseRes.class);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(int statusCode, PeopleBaseRes dto) {

                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    if (dto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // The value passed always equals Constant.KEY_STATUS_SUCCESS, because
                            // this branch is reached only when the body code matched it.
                            delegate.launchData(dto.getCode(), EDIT_FILE.DELETE_FILE,0);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(dto.getCode());
                        errorInfo.setErrorMsg(dto.getMsg());

                        Map<String, Object> userInfo = new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, EDIT_FILE.DELETE_FILE);
                        errorInfo.setUserInfo(userInfo);

                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if (statusCode == KEY_CODE_BUSENESS_FLASE) {//403
                    // A 403 delete is reported as 403 with the body message under DELETE_FILE.
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(dto.getMsg());

                    Map<String, Object> userInfo = new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG, EDIT_FILE.DELETE_FILE);
                    errorInfo.setUserInfo(userInfo);

                    if (delegate != null) {
                        delegate.launchDataError(errorInfo);
                    }

                } else {
                    // Other statuses become -1 errors through onFailure.
                    onFailure(new HttpClientException(dto.getMsg()));
                }
            }
        })
                .post(UrlConstant.REQ_DELETE_FILE.replace("{libraryId}", libraryId).replace("{storyId}", storyId),
                        CCPApplication.getInstance().getBdzhHeader(), folderMaps);
    }

    /**
     * 锁定编辑文件
     */
    public void lockEditFile(HashMap<String, Object> folderMaps,String libraryId, String storyId) {

        if (null == folderMaps) {
            folderMaps = new HashMap<>();
        }

        // Locks a story for editing with a GET to REQ_FILE_EDIT_LOCK. On success the body code
        // goes to the delegate under EDIT_LOCK.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<PeopleBaseRes>() {


            @Override
            public void onFailure(HttpClientException httpException) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(httpException.getLocalizedMessage());
                errorInfo.setThrowable(httpException);

                Map<String, Object> userInfo = new HashMap<>();
                // Failure flag EDIT_LOCK, which editLockEditFile also uses.
                userInfo.put(Constant.KEY_FLAG, EDIT_FILE.EDIT_LOCK);
                errorInfo.setUserInfo(userInfo);

                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }

            }

            @Override
            public PeopleBaseRes onProcess(String value) {
                return GsonBuilderUtil.create().fromJson(value, PeopleBaseRes.class);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(int statusCode, PeopleBaseRes dto) {

                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    if (dto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // As in deleteFile, the argument is the success code itself.
                            delegate.launchData(dto.getCode(), EDIT_FILE.EDIT_LOCK,0);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(dto.getCode());
                        errorInfo.setErrorMsg(dto.getMsg());

                        Map<String, Object> userInfo = new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, EDIT_FILE.EDIT_LOCK);
                        errorInfo.setUserInfo(userInfo);

                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if (statusCode == KEY_CODE_BUSENESS_FLASE) {//403
                    // A 403 lock reply is reported as 403 with the server message, which lets the
                    // delegate show why the lock was refused.
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(dto.getMsg());

                    Map<String, Object> userInfo = new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG, EDIT_FILE.EDIT_LOCK);
                    errorInfo.setUserInfo(userInfo);

                    if (delegate != null) {
                        delegate.launchDataError(errorInfo);
                    }

                } else {
                    onFailure(new HttpClientException(dto.getMsg()));
                }
            }
        })
                .get(UrlConstant.REQ_FILE_EDIT_LOCK.replace("{libraryId}", libraryId).replace("{storyId}", storyId),
                        CCPApplication.getInstance().getBdzhHeader(),
                        folderMaps);
    }

    /**
     * 编辑锁定文件
     */
    public void editLockEditFile(HashMap<String, Object> folderMaps,String libraryId, String storyId) {

        if (null == folderMaps) {
            folderMaps = new HashMap<>();
        }

        // GETs EDIT_FILE_EDIT_LOCK. Every outcome carries EDIT_LOCK, the same flag as
        // lockEditFile, so a delegate that issues both must keep track of which call is pending.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<PeopleBaseRes>() {


            @Override
            public void onFailure(HttpClientException httpException) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(httpException.getLocalizedMessage());
                errorInfo.setThrowable(httpException);

                Map<String, Object> userInfo = new HashMap<>();
                userInfo.put(Constant.KEY_FLAG, EDIT_FILE.EDIT_LOCK);
                errorInfo.setUserInfo(userInfo);

                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }

            }

            @Override
            public PeopleBaseRes onProcess(String value) {
                // Parsed as PeopleBaseRes, the same as lockEditFile.
                return GsonBuilderUtil.create().fromJson(value, PeopleBaseRes.class);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(int statusCode, PeopleBaseRes dto) {

                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    if (dto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // On success the body code is passed under EDIT_LOCK.
                            delegate.launchData(dto.getCode(), EDIT_FILE.EDIT_LOCK,0);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(dto.getCode());
                        errorInfo.setErrorMsg(dto.getMsg());

                        Map<String, Object> userInfo = new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, EDIT_FILE.EDIT_LOCK);
                        errorInfo.setUserInfo(userInfo);

                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if (statusCode == KEY_CODE_BUSENESS_FLASE) {//403
                    // A 403 status gives code 403 and the body message.
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(dto.getMsg());

                    Map<String, Object> userInfo = new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG, EDIT_FILE.EDIT_LOCK);
                    errorInfo.setUserInfo(userInfo);

                    if (delegate != null) {
                        delegate.launchDataError(errorInfo);
                    }

                } else {
                    // Other statuses become -1 through onFailure.
                    onFailure(new HttpClientException(dto.getMsg()));
                }
            }
        })
                .get(UrlConstant.EDIT_FILE_EDIT_LOCK.replace("{libraryId}", libraryId).replace("{storyId}", storyId),
                        CCPApplication.getInstance().getBdzhHeader(),
                        folderMaps);
    }

    /**
     * 解锁编辑文件
     */
    public void unLockEditFile(HashMap<String, Object> folderMaps,String libraryId, String storyId) {

        if (null == folderMaps) {
            folderMaps = new HashMap<>();
        }

        // Releases the edit lock with a POST to REQ_STORY_RELEASE_PROCESS; every outcome is
        // flagged EDIT_UNLOCK.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<PeopleBaseRes>() {


            @Override
            public void onFailure(HttpClientException httpException) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(httpException.getLocalizedMessage());
                errorInfo.setThrowable(httpException);

                Map<String, Object> userInfo = new HashMap<>();
                // Unlock failures are flagged EDIT_UNLOCK, so they are kept apart from the lock
                // errors above.
                userInfo.put(Constant.KEY_FLAG, EDIT_FILE.EDIT_UNLOCK);
                errorInfo.setUserInfo(userInfo);

                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }

            }

            @Override
            public PeopleBaseRes onProcess(String value) {
                return GsonBuilderUtil.create().fromJson(value, PeopleBaseRes.class);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(int statusCode, PeopleBaseRes dto) {

                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    if (dto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // On success the delegate gets the body code under EDIT_UNLOCK.
                            delegate.launchData(dto.getCode(), EDIT_FILE.EDIT_UNLOCK,0);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(dto.getCode());
                        errorInfo.setErrorMsg(dto.getMsg());

                        Map<String, Object> userInfo = new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, EDIT_FILE.EDIT_UNLOCK);
                        errorInfo.setUserInfo(userInfo);

                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if (statusCode == KEY_CODE_BUSENESS_FLASE) {//403
                    // A 403 unlock reply is reported as 403 with the server message.
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(dto.getMsg());

                    Map<String, Object> userInfo = new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG, EDIT_FILE.EDIT_UNLOCK);
                    errorInfo.setUserInfo(userInfo);

                    if (delegate != null) {
                        delegate.launchDataError(errorInfo);
                    }

                } else {
                    onFailure(new HttpClientException(dto.getMsg()));
                }
            }
        })
                .post(UrlConstant.REQ_STORY_RELEASE_PROCESS.replace("{libraryId}", libraryId).replace("{storyId}", storyId),
                        CCPApplication.getInstance().getBdzhHeader(),
                        folderMaps);
    }

    /**
     * 取消编辑稿件
     */
    public void cancelCreate(HashMap<String, Object> folderMaps,String libraryId, String storyId) {

        if (null == folderMaps) {
            folderMaps = new HashMap<>();
        }

        // Uses getHttpClientLong rather than getHttpClient and sends a DELETE to
        // REQ_BUSINESS_CREATE_EMPTY_FILE. The ids are appended as a query string with
        // String.concat: libraryId "lib" and storyId "s1" give the base URL followed by
        // "?libraryId=lib&storyId=s1". concat throws NullPointerException for a null id, so both
        // ids must be non-null.
        HttpClientFactory.getInstance().getHttpClientLong(new HttpClientCallback<PeopleBaseRes>() {


            @Override
            public void onFailure(HttpClientException httpException) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(httpException.getLocalizedMessage());
                errorInfo.setThrowable(httpException);

                Map<String, Object> userInfo = new HashMap<>();
                // Failure is flagged CANCEL_CREATE.
                userInfo.put(Constant.KEY_FLAG, EDIT_FILE.CANCEL_CREATE);
                errorInfo.setUserInfo(userInfo);

                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }

            }

            @Override
            public PeopleBaseRes onProcess(String value) {
                return GsonBuilderUtil.create().fromJson(value, PeopleBaseRes.class);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(int statusCode, PeopleBaseRes dto) {

                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    if (dto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // On success the body code is passed under CANCEL_CREATE.
                            delegate.launchData(dto.getCode(), EDIT_FILE.CANCEL_CREATE,0);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(dto.getCode());
                        errorInfo.setErrorMsg(dto.getMsg());

                        Map<String, Object> userInfo = new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, EDIT_FILE.CANCEL_CREATE);
                        errorInfo.setUserInfo(userInfo);

                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if (statusCode == KEY_CODE_BUSENESS_FLASE) {//403
                    // A 403 reply is reported as 403 with the body message.
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(dto.getMsg());

                    Map<String, Object> userInfo = new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG, EDIT_FILE.CANCEL_CREATE);
                    errorInfo.setUserInfo(userInfo);

                    if (delegate != null) {
                        delegate.launchDataError(errorInfo);
                    }

                } else {
                    // Any other status turns into a -1 error through onFailure.
                    onFailure(new HttpClientException(dto.getMsg()));
                }
            }
        })
                .delete(UrlConstant.REQ_BUSINESS_CREATE_EMPTY_FILE.concat("?")
                                .concat("libraryId=").concat(libraryId).concat("&")
                                .concat("storyId=").concat(storyId),
                        CCPApplication.getInstance().getBdzhHeader(),
                        folderMaps);
    }

    /**
     * 查询审核流工作流模式3
     */
    public void getWorkFlowMode3(HashMap<String, Object> folderMaps,String libraryId, String storyId) {

        if (null == folderMaps) {
            folderMaps = new HashMap<>();
        }

        // Uses the same REQ_GET_WORK_FLOW template, parsing and branches as getWorkFlow; only the
        // GET_WORK_FLOW_MODE3 flag differs, so the delegate can handle this answer separately.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BusinessOperateDto>() {


            @Override
            public void onFailure(HttpClientException httpException) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(httpException.getLocalizedMessage());
                errorInfo.setThrowable(httpException);

                Map<String, Object> userInfo = new HashMap<>();
                // The mode-3 flag keeps these failures apart from getWorkFlow's.
                userInfo.put(Constant.KEY_FLAG, EDIT_FILE.GET_WORK_FLOW_MODE3);
                errorInfo.setUserInfo(userInfo);

                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }

            }

            // 解析data 为 数组对象的时候
            @Override
            public BusinessOperateDto onProcess(String value) {
                Gson gson = GsonBuilderUtil.create();
                // Same rewrite of an empty-string data into an empty array as getWorkFlow, for the
                // same exact text "data":"".
                if (value.contains("\"data\":\"\"")) {

                    String jsonStr = value.replace("\"data\":\"\"", "\"data\":[]");
                    return gson.fromJson(jsonStr, BusinessOperateDto.class);

                } else {
                    return gson.fromJson(value, BusinessOperateDto.class);
                }
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(int statusCode, BusinessOperateDto dto) {

                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    if (dto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // The workflow data is passed under GET_WORK_FLOW_MODE3.
                            delegate.launchData(dto.getData(), EDIT_FILE.GET_WORK_FLOW_MODE3,0);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(dto.getCode());
                        errorInfo.setErrorMsg(dto.getMsg());

                        Map<String, Object> userInfo = new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, EDIT_FILE.GET_WORK_FLOW_MODE3);
                        errorInfo.setUserInfo(userInfo);

                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if (statusCode == KEY_CODE_BUSENESS_FLASE) {//403
                    // A 403 reply is reported as 403 with the server message.
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(dto.getMsg());

                    Map<String, Object> userInfo = new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG, EDIT_FILE.GET_WORK_FLOW_MODE3);
                    errorInfo.setUserInfo(userInfo);

                    if (delegate != null) {
                        delegate.launchDataError(errorInfo);
                    }

                } else {
                    onFailure(new HttpClientException(dto.getMsg()));
                }
            }
        })
                .get(UrlConstant.REQ_GET_WORK_FLOW.replace("{libraryId}", libraryId).replace("{storyId}", storyId),
                        CCPApplication.getInstance().getBdzhHeader(),
                        folderMaps);
    }

    /**
     * 审核通过
     */
    public void doApprovePass(HashMap<String, Object> folderMaps,String libraryId, String storyId) {

        if (null == folderMaps) {
            folderMaps = new HashMap<>();
        }

        // POSTs an approval to REQ_POST_APPROVE_PASS. The response type is
        // BusinessMultiFileForRepeatEntityData, and on success the whole dto goes to the delegate
        // rather than its data or code.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BusinessMultiFileForRepeatEntityData>() {


            @Override
            public void onFailure(HttpClientException httpException) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(httpException.getLocalizedMessage());
                errorInfo.setThrowable(httpException);

                Map<String, Object> userInfo = new HashMap<>();
                // Failure is flagged APPROVE_PASS.
                userInfo.put(Constant.KEY_FLAG, EDIT_FILE.APPROVE_PASS);
                errorInfo.setUserInfo(userInfo);

                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }

            }

            @Override
            public BusinessMultiFileForRepeatEntityData onProcess(String value) {
                // The whole body is mapped into BusinessMultiFileForRepeatEntityData, with no
                // special case for any code.
                return GsonBuilderUtil.create().fromJson(value, BusinessMultiFileForRepeatEntityData.class);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(int statusCode, BusinessMultiFileForRepeatEntityData dto) {

                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    if (dto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // The delegate receives the full response object under APPROVE_PASS
                            // and reads any data from it itself.
                            delegate.launchData(dto, EDIT_FILE.APPROVE_PASS,0);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(dto.getCode());
                        errorInfo.setErrorMsg(dto.getMsg());

                        Map<String, Object> userInfo = new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, EDIT_FILE.APPROVE_PASS);
                        errorInfo.setUserInfo(userInfo);

                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if (statusCode == KEY_CODE_BUSENESS_FLASE) {//403
                    // A 403 approval reply gives code 403 and the body message.
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(dto.getMsg());

                    Map<String, Object> userInfo = new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG, EDIT_FILE.APPROVE_PASS);
                    errorInfo.setUserInfo(userInfo);

                    if (delegate != null) {
                        delegate.launchDataError(errorInfo);
                    }

                } else {
                    // Other statuses become -1 through onFailure.
                    onFailure(new HttpClientException(dto.getMsg()));
                }
            }
        })
                .post(UrlConstant.REQ_POST_APPROVE_PASS.replace("{libraryId}", libraryId).replace("{storyId}", storyId),
                        CCPApplication.getInstance().getBdzhHeader(),
                        folderMaps);
    }

    /**
     * 复原
     */
    public void doRestorePass(HashMap<String, Object> folderMaps,String libraryId, String storyId) {

        if (null == folderMaps) {
            folderMaps = new HashMap<>();
        }

        // POSTs to REQ_POST_RESTORE_URL to restore a story. On success the body code is sent under
        // RESTORE_PASS.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<PeopleBaseRes>() {


            @Override
            public void onFailure(HttpClientException httpException) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(httpException.getLocalizedMessage());
                errorInfo.setThrowable(httpException);

                Map<String, Object> userInfo = new HashMap<>();
                userInfo.put(Constant.KEY_FLAG, EDIT_FILE.RESTORE_PASS);
                errorInfo.setUserInfo(userInfo);

                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }

            }

            @Override
            public PeopleBaseRes onProcess(String value) {
                // Mapped into PeopleBaseRes; only code and msg are read afterwards.
                return GsonBuilderUtil.create().fromJson(value, PeopleBaseRes.class);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(int statusCode, PeopleBaseRes dto) {

                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    if (dto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // The value passed equals Constant.KEY_STATUS_SUCCESS, because this
                            // branch only runs when the body code matched it.
                            delegate.launchData(dto.getCode(), EDIT_FILE.RESTORE_PASS,0);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(dto.getCode());
                        errorInfo.setErrorMsg(dto.getMsg());

                        Map<String, Object> userInfo = new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, EDIT_FILE.RESTORE_PASS);
                        errorInfo.setUserInfo(userInfo);

                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if (statusCode == KEY_CODE_BUSENESS_FLASE) {//403
                    // A 403 restore reply is reported as 403 with the server message.
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(dto.getMsg());

                    Map<String, Object> userInfo = new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG, EDIT_FILE.RESTORE_PASS);
                    errorInfo.setUserInfo(userInfo);

                    if (delegate != null) {
                        delegate.launchDataError(errorInfo);
                    }

                } else {
                    onFailure(new HttpClientException(dto.getMsg()));
                }
            }
        })
                .post(UrlConstant.REQ_POST_RESTORE_URL.replace("{libraryId}", libraryId).replace("{storyId}", storyId),
                        CCPApplication.getInstance().getBdzhHeader(),
                        folderMaps);
    }

    /**
     * 废弃
     */
    public void doDestoryPass(HashMap<String, Object> folderMaps,String libraryId, String storyId) {

        if (null == folderMaps) {
            folderMaps = new HashMap<>();
        }

        // POSTs to REQ_POST_DESTROY_URL to discard a story; every outcome carries DESTORY_PASS.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<PeopleBaseRes>() {


            @Override
            public void onFailure(HttpClientException httpException) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(httpException.getLocalizedMessage());
                errorInfo.setThrowable(httpException);

                Map<String, Object> userInfo = new HashMap<>();
                // Discard failures are flagged DESTORY_PASS.
                userInfo.put(Constant.KEY_FLAG, EDIT_FILE.DESTORY_PASS);
                errorInfo.setUserInfo(userInfo);

                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }

            }

            @Override
            public PeopleBaseRes onProcess(String value) {
                return GsonBuilderUtil.create().fromJson(value, PeopleBaseRes.class);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(int statusCode, PeopleBaseRes dto) {

                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    if (dto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // On success the body code is passed under DESTORY_PASS.
                            delegate.launchData(dto.getCode(), EDIT_FILE.DESTORY_PASS,0);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(dto.getCode());
                        errorInfo.setErrorMsg(dto.getMsg());

                        Map<String, Object> userInfo = new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, EDIT_FILE.DESTORY_PASS);
                        errorInfo.setUserInfo(userInfo);

                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if (statusCode == KEY_CODE_BUSENESS_FLASE) {//403
                    // A 403 discard reply is reported as 403 with the body message.
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(dto.getMsg());

                    Map<String, Object> userInfo = new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG, EDIT_FILE.DESTORY_PASS);
                    errorInfo.setUserInfo(userInfo);

                    if (delegate != null) {
                        delegate.launchDataError(errorInfo);
                    }

                } else {
                    onFailure(new HttpClientException(dto.getMsg()));
                }
            }
        })
                .post(UrlConstant.REQ_POST_DESTROY_URL.replace("{libraryId}", libraryId).replace("{storyId}", storyId),
                        CCPApplication.getInstance().getBdzhHeader(),
                        folderMaps);
    }

    /**
     * 发布时间
     */
    public void doPublishTime(HashMap<String, Object> folderMaps,String libraryId, String storyId) {

        if (null == folderMaps) {
            folderMaps = new HashMap<>();
        }

        // POSTs the caller's publish-time parameters to REQ_POST_PUBLIC_TIME_URL; every outcome is
        // flagged PUBLIC_TIME.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<PeopleBaseRes>() {


            @Override
            public void onFailure(HttpClientException httpException) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(httpException.getLocalizedMessage());
                errorInfo.setThrowable(httpException);

                Map<String, Object> userInfo = new HashMap<>();
                // A failed publish-time request is flagged PUBLIC_TIME.
                userInfo.put(Constant.KEY_FLAG, EDIT_FILE.PUBLIC_TIME);
                errorInfo.setUserInfo(userInfo);

                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }

            }

            @Override
            public PeopleBaseRes onProcess(String value) {
                return GsonBuilderUtil.create().fromJson(value, PeopleBaseRes.class);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(int statusCode, PeopleBaseRes dto) {

                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    if (dto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // On success only the body code is sent, so a delegate that needs the
                            // saved time must keep its own copy.
                            delegate.launchData(dto.getCode(), EDIT_FILE.PUBLIC_TIME,0);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(dto.getCode());
                        errorInfo.setErrorMsg(dto.getMsg());

                        Map<String, Object> userInfo = new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, EDIT_FILE.PUBLIC_TIME);
                        errorInfo.setUserInfo(userInfo);

                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if (statusCode == KEY_CODE_BUSENESS_FLASE) {//403
                    // A 403 publish-time reply gives code 403 and the body message.
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(dto.getMsg());

                    Map<String, Object> userInfo = new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG, EDIT_FILE.PUBLIC_TIME);
                    errorInfo.setUserInfo(userInfo);

                    if (delegate != null) {
                        delegate.launchDataError(errorInfo);
                    }

                } else {
                    onFailure(new HttpClientException(dto.getMsg()));
                }
            }
        })
                .post(UrlConstant.REQ_POST_PUBLIC_TIME_URL.replace("{libraryId}", libraryId).replace("{storyId}", storyId),
                        CCPApplication.getInstance().getBdzhHeader(),
                        folderMaps);
    }

    /**
     * 撤销签出
     */
    public void doCheckUndo(HashMap<String, Object> folderMaps,String libraryId, String storyId) {

        if (null == folderMaps) {
            folderMaps = new HashMap<>();
        }

        // POSTs to REQ_POST_CHECKIN_UNDO_URL to undo a check-out; every outcome carries
        // CHECKIN_UNDO.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<PeopleBaseRes>() {


            @Override
            public void onFailure(HttpClientException httpException) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(httpException.getLocalizedMessage());
                errorInfo.setThrowable(httpException);

                Map<String, Object> userInfo = new HashMap<>();
                // Undo failures are flagged CHECKIN_UNDO.
                userInfo.put(Constant.KEY_FLAG, EDIT_FILE.CHECKIN_UNDO);
                errorInfo.setUserInfo(userInfo);

                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }

            }

            // code 为 400 时直接构造返回结果
            @Override
            public PeopleBaseRes onProcess(String value) {

                // The body is read as a JSON tree first to inspect "code", which needs a JSON
                // object with that member.
                JsonElement parse = new JsonParser().parse(value);

                // The code is taken with getAsString, so numeric 400 and string "400" are treated
                // the same.
                if ("400".equalsIgnoreCase(parse.getAsJsonObject().get("code").getAsString())) {
                    PeopleBaseRes dto = new PeopleBaseRes();
                    dto.setCode(400);
                    dto.setMessage(parse.getAsJsonObject().get("msg").getAsString());
                    // message and msg both hold the server text; onSuccess reads msg when it
                    // builds the error.
                    dto.setMsg(dto.getMessage());
                    return dto;
                } else {
                    // Bodies whose code is not 400 go through Gson into PeopleBaseRes.
                    return GsonBuilderUtil.create().fromJson(value, PeopleBaseRes.class);
                }
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(int statusCode, PeopleBaseRes dto) {

                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    if (dto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // On success the body code is passed under CHECKIN_UNDO.
                            delegate.launchData(dto.getCode(), EDIT_FILE.CHECKIN_UNDO,0);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(dto.getCode());
                        errorInfo.setErrorMsg(dto.getMsg());

                        Map<String, Object> userInfo = new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, EDIT_FILE.CHECKIN_UNDO);
                        errorInfo.setUserInfo(userInfo);

                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if (statusCode == KEY_CODE_BUSENESS_FLASE) {//403
                    // A 403 undo reply is reported as 403 with the server message.
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(dto.getMsg());

                    Map<String, Object> userInfo = new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG, EDIT_FILE.CHECKIN_UNDO);
                    errorInfo.setUserInfo(userInfo);

                    if (delegate != null) {
                        delegate.launchDataError(errorInfo);
                    }

                } else {
                    onFailure(new HttpClientException(dto.getMsg()));
                }
            }
        })
                .post(UrlConstant.REQ_POST_CHECKIN_UNDO_URL.replace("{libraryId}", libraryId).replace("{storyId}", storyId),
                        CCPApplication.getInstance().getBdzhHeader(),
                        folderMaps);
    }

    /**
     * 继续编辑稿件
     */
    public void doProductStoryEdit(HashMap<String, Object> folderMaps,String libraryId, String storyId) {

        if (null == folderMaps) {
            folderMaps = new HashMap<>();
        }

        // POSTs to REQ_POST_PRODUCT_STORY_EDIT_URL to continue editing a story. The 400 check and
        // the toast rule follow saveFile, but on success dto.getCode() is sent instead of the
        // data, still under SAVE_FILE.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BusinessFileBaseDto>() {


            @Override
            public void onFailure(HttpClientException httpException) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(httpException.getLocalizedMessage());
                errorInfo.setThrowable(httpException);

                Map<String, Object> userInfo = new HashMap<>();
                // Failures share the SAVE_FILE flag with saveFile and saveShenGaiFile.
                userInfo.put(Constant.KEY_FLAG, EDIT_FILE.SAVE_FILE);
                errorInfo.setUserInfo(userInfo);

                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }

            }

            @Override
            public BusinessFileBaseDto onProcess(String value) {
                JsonElement parse = new JsonParser().parse(value);

                // A code of 400, as number or string, builds a bare dto from code and msg without
                // using Gson.
                if ("400".equalsIgnoreCase(parse.getAsJsonObject().get("code").getAsString())) {
                    BusinessFileBaseDto dto = new BusinessFileBaseDto();
                    dto.setCode(400);
                    dto.setMessage(parse.getAsJsonObject().get("msg").getAsString());
                    dto.setMsg(dto.getMessage());
                    return dto;
                } else {
                    // Any other body is mapped with Gson into BusinessFileBaseDto.
                    return GsonBuilderUtil.create().fromJson(value, BusinessFileBaseDto.class);
                }
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(int statusCode, BusinessFileBaseDto dto) {

                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    if (dto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // The toast is shown only when the response has no non-null
                            // "simliarStoriesIds" entry in the data's properties.
                            boolean flag = !(null != dto && dto.getData() != null && dto.getData().getProperties() != null && dto.getData().getProperties().get("simliarStoriesIds") != null);

                            if (flag) {// 有相似稿件,不需要toas
                                CCPApplication.getInstance().showToast(R.string.business_save_success);
                            }
                            // Here the delegate gets the body code, while saveFile sends the data
                            // object under the same SAVE_FILE flag; a delegate that handles both
                            // must check the argument's type.
                            delegate.launchData(dto.getCode(), BusinessManuscriptLogic.EDIT_FILE.SAVE_FILE,0);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(dto.getCode());
                        errorInfo.setErrorMsg(dto.getMsg());

                        Map<String, Object> userInfo = new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, EDIT_FILE.SAVE_FILE);
                        errorInfo.setUserInfo(userInfo);

                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if (statusCode == KEY_CODE_BUSENESS_FLASE) {//403
                    // A 403 reply is reported as 403 under SAVE_FILE.
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(dto.getMsg());

                    Map<String, Object> userInfo = new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG, EDIT_FILE.SAVE_FILE);
                    errorInfo.setUserInfo(userInfo);

                    if (delegate != null) {
                        delegate.launchDataError(errorInfo);
                    }

                } else {
                    onFailure(new HttpClientException(dto.getMsg()));
                }
            }
        })
                .post(UrlConstant.REQ_POST_PRODUCT_STORY_EDIT_URL.replace("{libraryId}", libraryId).replace("{storyId}", storyId),
                        CCPApplication.getInstance().getBdzhHeader(),
                        folderMaps);
    }

    /**
     * 审核拒绝
     */
    public void doApproveDeny(HashMap<String, Object> folderMaps,String libraryId, String storyId) {

        if (null == folderMaps) {
            folderMaps = new HashMap<>();
        }

        // POSTs a rejection to REQ_POST_APPROVE_DENY. As in doApprovePass, on success the whole
        // response object is passed on, here under APPROVE_DENY.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BusinessMultiFileForRepeatEntityData>() {


            @Override
            public void onFailure(HttpClientException httpException) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(httpException.getLocalizedMessage());
                errorInfo.setThrowable(httpException);

                Map<String, Object> userInfo = new HashMap<>();
                // Rejection failures are flagged APPROVE_DENY.
                userInfo.put(Constant.KEY_FLAG, EDIT_FILE.APPROVE_DENY);
                errorInfo.setUserInfo(userInfo);

                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }

            }

            @Override
            public BusinessMultiFileForRepeatEntityData onProcess(String value) {
                // The whole body is mapped into BusinessMultiFileForRepeatEntityData.
                return GsonBuilderUtil.create().fromJson(value, BusinessMultiFileForRepeatEntityData.class);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(int statusCode, BusinessMultiFileForRepeatEntityData dto) {

                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    if (dto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // The delegate gets the full dto, not just its data.
                            delegate.launchData(dto, EDIT_FILE.APPROVE_DENY,0);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(dto.getCode());
                        errorInfo.setErrorMsg(dto.getMsg());

                        Map<String, Object> userInfo = new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, EDIT_FILE.APPROVE_DENY);
                        errorInfo.setUserInfo(userInfo);

                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if (statusCode == KEY_CODE_BUSENESS_FLASE) {//403
                    // A 403 rejection reply gives code 403 and the server message.
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(dto.getMsg());

                    Map<String, Object> userInfo = new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG, EDIT_FILE.APPROVE_DENY);
                    errorInfo.setUserInfo(userInfo);

                    if (delegate != null) {
                        delegate.launchDataError(errorInfo);
                    }

                } else {
                    onFailure(new HttpClientException(dto.getMsg()));
                }
            }
        })
                .post(UrlConstant.REQ_POST_APPROVE_DENY.replace("{libraryId}", libraryId).replace("{storyId}", storyId),
                        CCPApplication.getInstance().getBdzhHeader(),
                        folderMaps);
    }

    /**
     * 自审
     */
    public void doSelfApprove(HashMap<String, Object> folderMaps,String libraryId, String storyId) {

        if (null == folderMaps) {
            folderMaps = new HashMap<>();
        }

        // POSTs to REQ_STORY_COLLATE_PROCESS for the author's own review; every outcome is flagged
        // SELF_APPROVE.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<PeopleBaseRes>() {


            @Override
            public void onFailure(HttpClientException httpException) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(httpException.getLocalizedMessage());
                errorInfo.setThrowable(httpException);

                Map<String, Object> userInfo = new HashMap<>();
                // Self-review failures are flagged SELF_APPROVE.
                userInfo.put(Constant.KEY_FLAG, EDIT_FILE.SELF_APPROVE);
                errorInfo.setUserInfo(userInfo);

                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }

            }

            @Override
            public PeopleBaseRes onProcess(String value) {
                return GsonBuilderUtil.create().fromJson(value, PeopleBaseRes.class);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(int statusCode, PeopleBaseRes dto) {

                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    if (dto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // On success the body code is passed under SELF_APPROVE.
                            delegate.launchData(dto.getCode(), EDIT_FILE.SELF_APPROVE,0);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(dto.getCode());
                        errorInfo.setErrorMsg(dto.getMsg());

                        Map<String, Object> userInfo = new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, EDIT_FILE.SELF_APPROVE);
                        errorInfo.setUserInfo(userInfo);

                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if (statusCode == KEY_CODE_BUSENESS_FLASE) {//403
                    // A 403 reply is reported as 403 with the body message.
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(dto.getMsg());

                    Map<String, Object> userInfo = new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG, EDIT_FILE.SELF_APPROVE);
                    errorInfo.setUserInfo(userInfo);

                    if (delegate != null) {
                        delegate.launchDataError(errorInfo);
                    }

                } else {
                    onFailure(new HttpClientException(dto.getMsg()));
                }
            }
        })
                .post(UrlConstant.REQ_STORY_COLLATE_PROCESS.replace("{libraryId}", libraryId).replace("{storyId}", storyId),
                        CCPApplication.getInstance().getBdzhHeader(),
                        folderMaps);
    }

    /**
     * 提交审核
     */
    public void doSendApprove(HashMap<String, Object> folderMaps,String libraryId, String storyId) {

        if (null == folderMaps) {
            folderMaps = new HashMap<>();
        }
        // The submitted parameters are logged under "draftlog" before sending, as in the save
        // methods.
        Log.d("draftlog", folderMaps.toString());
        // POSTs to REQ_STORY_SUBMIT_APPROVE_PROCESS to submit a story for approval. On success the
        // body code is sent under SEND_APPROVE.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<PeopleBaseRes>() {


            @Override
            public void onFailure(HttpClientException httpException) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(httpException.getLocalizedMessage());
                errorInfo.setThrowable(httpException);

                Map<String, Object> userInfo = new HashMap<>();
                // Submit failures are flagged SEND_APPROVE.
                userInfo.put(Constant.KEY_FLAG, EDIT_FILE.SEND_APPROVE);
                errorInfo.setUserInfo(userInfo);

                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }

            }

            @Override
            public PeopleBaseRes onProcess(String value) {
                return GsonBuilderUtil.create().fromJson(value, PeopleBaseRes.class);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(int statusCode, PeopleBaseRes dto) {

                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    if (dto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // The value passed is the success code that this branch matched.
                            delegate.launchData(dto.getCode(), EDIT_FILE.SEND_APPROVE,0);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(dto.getCode());
                        errorInfo.setErrorMsg(dto.getMsg());

                        Map<String, Object> userInfo = new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, EDIT_FILE.SEND_APPROVE);
                        errorInfo.setUserInfo(userInfo);

                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if (statusCode == KEY_CODE_BUSENESS_FLASE) {//403
                    // A 403 submit reply is reported as 403 with the server message.
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(dto.getMsg());

                    Map<String, Object> userInfo = new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG, EDIT_FILE.SEND_APPROVE);
                    errorInfo.setUserInfo(userInfo);

                    if (delegate != null) {
                        delegate.launchDataError(errorInfo);
                    }

                } else {
                    onFailure(new HttpClientException(dto.getMsg()));
                }
            }
        })
                .post(UrlConstant.REQ_STORY_SUBMIT_APPROVE_PROCESS.replace("{libraryId}", libraryId).replace("{storyId}", storyId),
                        CCPApplication.getInstance().getBdzhHeader(),
                        folderMaps);
    }

    /**
     * 撤回意见
     */
    public void doRetractApprove(HashMap<String, Object> folderMaps,String libraryId, String storyId) {

        if (null == folderMaps) {
            folderMaps = new HashMap<>();
        }

        // Uses GET, not POST, to REQ_STORY_RETRACT_PROCESS; every outcome is flagged
        // RETRACT_APPROVE.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<PeopleBaseRes>() {


            @Override
            public void onFailure(HttpClientException httpException) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(httpException.getLocalizedMessage());
                errorInfo.setThrowable(httpException);

                Map<String, Object> userInfo = new HashMap<>();
                // Retract failures are flagged RETRACT_APPROVE.
                userInfo.put(Constant.KEY_FLAG, EDIT_FILE.RETRACT_APPROVE);
                errorInfo.setUserInfo(userInfo);

                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }

            }

            @Override
            public PeopleBaseRes onProcess(String value) {
                return GsonBuilderUtil.create().fromJson(value, PeopleBaseRes.class);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(int statusCode, PeopleBaseRes dto) {

                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    if (dto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // On success the body code is passed under RETRACT_APPROVE.
                            delegate.launchData(dto.getCode(), EDIT_FILE.RETRACT_APPROVE,0);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(dto.getCode());
                        errorInfo.setErrorMsg(dto.getMsg());

                        Map<String, Object> userInfo = new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, EDIT_FILE.RETRACT_APPROVE);
                        errorInfo.setUserInfo(userInfo);

                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if (statusCode == KEY_CODE_BUSENESS_FLASE) {//403
                    // A 403 reply is reported as 403 with the body message.
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(dto.getMsg());

                    Map<String, Object> userInfo = new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG, EDIT_FILE.RETRACT_APPROVE);
                    errorInfo.setUserInfo(userInfo);

                    if (delegate != null) {
                        delegate.launchDataError(errorInfo);
                    }

                } else {
                    onFailure(new HttpClientException(dto.getMsg()));
                }
            }
        })
                .get(UrlConstant.REQ_STORY_RETRACT_PROCESS.replace("{libraryId}", libraryId).replace("{storyId}", storyId),
                        CCPApplication.getInstance().getBdzhHeader(),
                        folderMaps);
    }

    /**
     * 提交撤回意见
     */
    public void doSubmitUndoApprove(HashMap<String, Object> folderMaps,String libraryId, String storyId) {

        if (null == folderMaps) {
            folderMaps = new HashMap<>();
        }

        // POSTs to REQ_STORY_SUBMIT_UNDO_PROCESS; every outcome is flagged SUBMIT_UNDO_APPROVE.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<PeopleBaseRes>() {


            @Override
            public void onFailure(HttpClientException httpException) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(httpException.getLocalizedMessage());
                errorInfo.setThrowable(httpException);

                Map<String, Object> userInfo = new HashMap<>();
                // Failures are flagged SUBMIT_UNDO_APPROVE.
                userInfo.put(Constant.KEY_FLAG, EDIT_FILE.SUBMIT_UNDO_APPROVE);
                errorInfo.setUserInfo(userInfo);

                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }

            }

            @Override
            public PeopleBaseRes onProcess(String value) {
                return GsonBuilderUtil.create().fromJson(value, PeopleBaseRes.class);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(int statusCode, PeopleBaseRes dto) {

                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    if (dto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // On success the body code is passed under SUBMIT_UNDO_APPROVE.
                            delegate.launchData(dto.getCode(), EDIT_FILE.SUBMIT_UNDO_APPROVE,0);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(dto.getCode());
                        errorInfo.setErrorMsg(dto.getMsg());

                        Map<String, Object> userInfo = new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, EDIT_FILE.SUBMIT_UNDO_APPROVE);
                        errorInfo.setUserInfo(userInfo);

                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if (statusCode == KEY_CODE_BUSENESS_FLASE) {//403
                    // A 403 reply is reported as 403 with the server message.
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(dto.getMsg());

                    Map<String, Object> userInfo = new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG, EDIT_FILE.SUBMIT_UNDO_APPROVE);
                    errorInfo.setUserInfo(userInfo);

                    if (delegate != null) {
                        delegate.launchDataError(errorInfo);
                    }

                } else {
                    onFailure(new HttpClientException(dto.getMsg()));
                }
            }
        })
                .post(UrlConstant.REQ_STORY_SUBMIT_UNDO_PROCESS.replace("{libraryId}", libraryId).replace("{storyId}", storyId),
                        CCPApplication.getInstance().getBdzhHeader(),
                        folderMaps);
    }

    /**
     * 预发布撤回意见
     */
    public void doPrepublishUndoApprove(HashMap<String, Object> folderMaps,String libraryId, String storyId) {

        if (null == folderMaps) {
            folderMaps = new HashMap<>();
        }

        // POSTs to REQ_STORY_PREPUBLISH_UNDO_PROCESS; every outcome is flagged
        // PREPUBLISH_UNDO_APPROVE.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<PeopleBaseRes>() {


            @Override
            public void onFailure(HttpClientException httpException) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(httpException.getLocalizedMessage());
                errorInfo.setThrowable(httpException);

                Map<String, Object> userInfo = new HashMap<>();
                // Failures are flagged PREPUBLISH_UNDO_APPROVE.
                userInfo.put(Constant.KEY_FLAG, EDIT_FILE.PREPUBLISH_UNDO_APPROVE);
                errorInfo.setUserInfo(userInfo);

                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }

            }

            @Override
            public PeopleBaseRes onProcess(String value) {
                return GsonBuilderUtil.create().fromJson(value, PeopleBaseRes.class);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(int statusCode, PeopleBaseRes dto) {

                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    if (dto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // On success the body code is passed under PREPUBLISH_UNDO_APPROVE.
                            delegate.launchData(dto.getCode(), EDIT_FILE.PREPUBLISH_UNDO_APPROVE,0);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(dto.getCode());
                        errorInfo.setErrorMsg(dto.getMsg());

                        Map<String, Object> userInfo = new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, EDIT_FILE.PREPUBLISH_UNDO_APPROVE);
                        errorInfo.setUserInfo(userInfo);

                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if (statusCode == KEY_CODE_BUSENESS_FLASE) {//403
                    // A 403 reply is reported as 403 with the body message.
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(dto.getMsg());

                    Map<String, Object> userInfo = new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG, EDIT_FILE.PREPUBLISH_UNDO_APPROVE);
                    errorInfo.setUserInfo(userInfo);

                    if (delegate != null) {
                        delegate.launchDataError(errorInfo);
                    }

                } else {
                    onFailure(new HttpClientException(dto.getMsg()));
                }
            }
        })
                .post(UrlConstant.REQ_STORY_PREPUBLISH_UNDO_PROCESS.replace("{libraryId}", libraryId).replace("{storyId}", storyId),
                        CCPApplication.getInstance().getBdzhHeader(),
                        folderMaps);
    }

    /**
     * 获取流程明细
     */
    public void getActionHistoryDetailList(HashMap<String, Object> folderMaps,String libraryId, String storyId) {

        if (null == folderMaps) {
            folderMaps = new HashMap<>();
        }

        // GETs a story's action history from REQ_ACTION_HISTORY_DETAIL_LIST. Its flag comes from
        // BusinessFileOperateForOkHttpLogic.ACTION_HISTORY, not EDIT_FILE, so the delegate must
        // compare against that enum.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BusinessActionHistoryDetailListDto>() {


            @Override
            public void onFailure(HttpClientException httpException) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(httpException.getLocalizedMessage());
                errorInfo.setThrowable(httpException);

                Map<String, Object> userInfo = new HashMap<>();
                // Even failures here carry the ACTION_HISTORY flag rather than an EDIT_FILE flag.
                userInfo.put(Constant.KEY_FLAG, BusinessFileOperateForOkHttpLogic.ACTION_HISTORY.GET_ACTION_HISTORY_DETAIL);
                errorInfo.setUserInfo(userInfo);

                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }

            }

            @Override
            public BusinessActionHistoryDetailListDto onProcess(String value) {
                // The body is mapped into BusinessActionHistoryDetailListDto with no special case
                // for any code.
                return GsonBuilderUtil.create().fromJson(value, BusinessActionHistoryDetailListDto.class);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(int statusCode, BusinessActionHistoryDetailListDto dto) {

                if (statusCode == Constant.KEY_CODE_SUCCESS) {
                    if (dto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // The whole dto is passed on, so the delegate reads the list from it.
                            delegate.launchData(dto, BusinessFileOperateForOkHttpLogic.ACTION_HISTORY.GET_ACTION_HISTORY_DETAIL,0);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(dto.getCode());
                        errorInfo.setErrorMsg(dto.getMsg());

                        Map<String, Object> userInfo = new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, BusinessFileOperateForOkHttpLogic.ACTION_HISTORY.GET_ACTION_HISTORY_DETAIL);
                        errorInfo.setUserInfo(userInfo);

                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if (statusCode == KEY_CODE_BUSENESS_FLASE) {//403
                    // A 403 reply is reported as 403 with the server message.
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(dto.getMsg());

                    Map<String, Object> userInfo = new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG, BusinessFileOperateForOkHttpLogic.ACTION_HISTORY.GET_ACTION_HISTORY_DETAIL);
                    errorInfo.setUserInfo(userInfo);

                    if (delegate != null) {
                        delegate.launchDataError(errorInfo);
                    }

                } else {
                    onFailure(new HttpClientException(dto.getMsg()));
                }
            }
        })
                .get(UrlConstant.REQ_ACTION_HISTORY_DETAIL_LIST.replace("{libraryId}", libraryId).replace("{storyId}", storyId),
                        CCPApplication.getInstance().getBdzhHeader(),
                        folderMaps);
    }

    /**
     *
     * 获取直播的流地址数据
     */
    public void getLiveURL(HashMap<String, Object> folderMaps, String liveRoom) {

        if (null == folderMaps) {
            folderMaps = new HashMap<>();
        }

        // POSTs to REQ_ACTION_LIVE_TL_URL with the room name in the {liveroom} placeholder;
        // liveRoom must be non-null for String.replace. Results are handled differently from the
        // story methods: there is no 403 branch and no hand-off to onFailure.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BusinessLiveTLUrlDto>() {


            @Override
            public void onFailure(HttpClientException httpException) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(httpException.getLocalizedMessage());
                errorInfo.setThrowable(httpException);

                Map<String, Object> userInfo = new HashMap<>();
                // Transport failures are the only -1 errors for this request.
                userInfo.put(Constant.KEY_FLAG, EDIT_FILE.GET_LIVE_TL_URL);
                errorInfo.setUserInfo(userInfo);

                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }

            }

            @Override
            public BusinessLiveTLUrlDto onProcess(String value) {
                // Mapped into BusinessLiveTLUrlDto.
                return GsonBuilderUtil.create().fromJson(value, BusinessLiveTLUrlDto.class);
            }

            @Override
            public void onSuccess(int statusCode, BusinessLiveTLUrlDto dto) {

                // dto is checked for null before use. Gson returns null for an empty body, and
                // that case then goes to the error branch below.
                if (statusCode == Constant.KEY_CODE_SUCCESS && dto != null) {
                    if (dto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // On success dto.getData() is passed under GET_LIVE_TL_URL.
                            delegate.launchData(dto.getData(), EDIT_FILE.GET_LIVE_TL_URL,0);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(dto.getCode());
                        errorInfo.setErrorMsg(dto.getMsg());

                        Map<String, Object> userInfo = new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, EDIT_FILE.GET_LIVE_TL_URL);
                        errorInfo.setUserInfo(userInfo);

                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else {
                    // Covers every status other than success, 403 included, and any null dto. No
                    // exception is made here, so no throwable is attached and the code is never
                    // -1.
                    ErrorInfo errorInfo = new ErrorInfo();
                    // Example: a status other than Constant.KEY_CODE_SUCCESS, say 500, with a body
                    // whose code is 7 reports 7 and the body message; the same status with an
                    // empty body reports 500 and no message.
                    if (dto != null) {
                        errorInfo.setErrorCode(dto.getCode());
                        errorInfo.setErrorMsg(dto.getMsg());
                    } else {
                        errorInfo.setErrorCode(statusCode);
                    }

                    Map<String, Object> userInfo = new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG, EDIT_FILE.GET_LIVE_TL_URL);
                    errorInfo.setUserInfo(userInfo);

                    if (delegate != null) {
                        delegate.launchDataError(errorInfo);
                    }

                }
            }
        })
                .post(UrlConstant.REQ_ACTION_LIVE_TL_URL.replace("{liveroom}", liveRoom),
                        CCPApplication.getInstance().getBdzhHeader(),
                        folderMaps);
    }


    /**
     *
     * 获取直播的流地址数据
     */
    public void getLiveLBURL(HashMap<String, Object> folderMaps,String liveRoom) {

        if (null == folderMaps) {
            folderMaps = new HashMap<>();
        }

        // Same as getLiveURL, but it posts to REQ_ACTION_LIVE_LB_URL, maps BusinessLiveLBUrlDto
        // and uses GET_LIVE_LB_URL.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BusinessLiveLBUrlDto>() {


            @Override
            public void onFailure(HttpClientException httpException) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(httpException.getLocalizedMessage());
                errorInfo.setThrowable(httpException);

                Map<String, Object> userInfo = new HashMap<>();
                // Transport failures here are reported as -1 under GET_LIVE_LB_URL.
                userInfo.put(Constant.KEY_FLAG, EDIT_FILE.GET_LIVE_LB_URL);
                errorInfo.setUserInfo(userInfo);

                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }

            }

            @Override
            public BusinessLiveLBUrlDto onProcess(String value) {
                return GsonBuilderUtil.create().fromJson(value, BusinessLiveLBUrlDto.class);
            }

            @Override
            public void onSuccess(int statusCode, BusinessLiveLBUrlDto dto) {

                // A null dto from an empty body skips straight to the error branch.
                if (statusCode == Constant.KEY_CODE_SUCCESS && dto != null) {
                    if (dto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // On success dto.getData() is passed under GET_LIVE_LB_URL.
                            delegate.launchData(dto.getData(), EDIT_FILE.GET_LIVE_LB_URL,0);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(dto.getCode());
                        errorInfo.setErrorMsg(dto.getMsg());

                        Map<String, Object> userInfo = new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, EDIT_FILE.GET_LIVE_LB_URL);
                        errorInfo.setUserInfo(userInfo);

                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else {
                    // Non-success statuses and null bodies are reported with the body code or,
                    // when there is no body, the raw HTTP status.
                    ErrorInfo errorInfo = new ErrorInfo();
                    if (dto != null) {
                        errorInfo.setErrorCode(dto.getCode());
                        errorInfo.setErrorMsg(dto.getMsg());
                    } else {
                        errorInfo.setErrorCode(statusCode);
                    }

                    Map<String, Object> userInfo = new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG, EDIT_FILE.GET_LIVE_LB_URL);
                    errorInfo.setUserInfo(userInfo);

                    if (delegate != null) {
                        delegate.launchDataError(errorInfo);
                    }

                }
            }
        })
                .post(UrlConstant.REQ_ACTION_LIVE_LB_URL.replace("{liveroom}", liveRoom),
                        CCPApplication.getInstance().getBdzhHeader(),
                        folderMaps);
    }

    /**
     *
     * 获取直播的流地址数据
     */
    public void getLiveZBURL(HashMap<String, Object> folderMaps,String liveRoom) {

        if (null == folderMaps) {
            folderMaps = new HashMap<>();
        }

        // Same as getLiveURL, but it posts to REQ_ACTION_LIVE_ZB_URL, maps BusinessLiveZBUrlDto
        // and uses GET_LIVE_ZB_URL.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BusinessLiveZBUrlDto>() {


            @Override
            public void onFailure(HttpClientException httpException) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(httpException.getLocalizedMessage());
                errorInfo.setThrowable(httpException);

                Map<String, Object> userInfo = new HashMap<>();
                // Transport failures are reported as -1 under GET_LIVE_ZB_URL.
                userInfo.put(Constant.KEY_FLAG, EDIT_FILE.GET_LIVE_ZB_URL);
                errorInfo.setUserInfo(userInfo);

                if (delegate != null) {
                    delegate.launchDataError(errorInfo);
                }

            }

            @Override
            public BusinessLiveZBUrlDto onProcess(String value) {
                return GsonBuilderUtil.create().fromJson(value, BusinessLiveZBUrlDto.class);
            }

            @Override
            public void onSuccess(int statusCode, BusinessLiveZBUrlDto dto) {

                // Success needs a matching status and a non-null dto; both are checked before the
                // body code is read.
                if (statusCode == Constant.KEY_CODE_SUCCESS && dto != null) {
                    if (dto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // On success dto.getData() is passed under GET_LIVE_ZB_URL.
                            delegate.launchData(dto.getData(), EDIT_FILE.GET_LIVE_ZB_URL,0);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(dto.getCode());
                        errorInfo.setErrorMsg(dto.getMsg());

                        Map<String, Object> userInfo = new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, EDIT_FILE.GET_LIVE_ZB_URL);
                        errorInfo.setUserInfo(userInfo);

                        if (delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else {
                    // As in getLiveURL: the body code and message when a body exists, otherwise
                    // the HTTP status as the error code, with no throwable attached.
                    ErrorInfo errorInfo = new ErrorInfo();
                    if (dto != null) {
                        errorInfo.setErrorCode(dto.getCode());
                        errorInfo.setErrorMsg(dto.getMsg());
                    } else {
                        errorInfo.setErrorCode(statusCode);
                    }

                    Map<String, Object> userInfo = new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG, EDIT_FILE.GET_LIVE_ZB_URL);
                    errorInfo.setUserInfo(userInfo);

                    if (delegate != null) {
                        delegate.launchDataError(errorInfo);
                    }

                }
            }
        })
                .post(UrlConstant.REQ_ACTION_LIVE_ZB_URL.replace("{liveroom}", liveRoom),
                        CCPApplication.getInstance().getBdzhHeader(),
                        folderMaps);
    }
}
