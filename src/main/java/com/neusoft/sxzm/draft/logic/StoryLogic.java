package com.neusoft.sxzm.draft.logic;

import android.util.Log;

import com.google.gson.Gson;
import com.neusoft.business.UrlConstant;
import com.neusoft.business.dto.BusinessFileBaseDtoNew;
import com.neusoft.business.dto.BusinessOperateDto;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.utils.DataStoreUtil;
import com.neusoft.http.HttpClient;
import com.neusoft.http.HttpClientCallback;
import com.neusoft.http.HttpClientException;
import com.neusoft.http.HttpClientFactory;
import com.neusoft.http.model.BdzhModel;
import com.neusoft.im.CCPApplication;
import com.neusoft.pengyouquan.utils.GsonBuilderUtil;
import com.neusoft.sxzm.draft.dto.BusinessStoryBeanDto;
import com.neusoft.sxzm.draft.dto.CodeListDto;
import com.neusoft.sxzm.draft.dto.FragmentWorkFlowDto;
import com.neusoft.sxzm.draft.dto.StoryDisplayTypeDto;
import com.neusoft.sxzm.draft.obj.StoryBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Wraps the draft and story HTTP endpoints. Each request reports back only through the delegate:
 * launchData carries the parsed data plus a request flag, and launchDataError carries an ErrorInfo
 * whose userInfo holds the same flag under Constant.KEY_FLAG. A reply counts as success only when
 * the HTTP code is KEY_CODE_SUCCESS and the body code is KEY_STATUS_SUCCESS.
 */
public class StoryLogic {
    private String TAG = StoryLogic.class.getName();

    /**
     * Compared against the HTTP status, not the body code, in getWorkFlowList and
     * getOperateButtons.
     */
    private int KEY_CODE_BUSENESS_FLASE = 403;//业务类型错误

    //	方法：元数据的启动方法，启动后执行对应的操作接口
    private IListLaunch delegate;

    // 请求标志
    public enum EDIT_FILE {
        CREATE_EMPTY_FILE,// 新建空白稿
        CANCEL_CREATE_EMPTY_FILE, // 取消新建空白稿
        SAVE_VIDEO_STREAM, // 保存视频流
        SAVE_FILE, // 保存文件
        GET_WORK_FLOW, // 获取工作流程
        DELETE_FILE, // 删除稿件
        EDIT_LOCK, // 编辑锁定
        EDIT_UNLOCK, // 编辑解锁
        CANCEL_CREATE, // 取消新建
        GET_WORK_FLOW_MODE3, // 获取台网联动工作流程
        APPROVE_PASS, // 审批通过
        APPROVE_DENY, // 审批拒绝
        SELF_APPROVE, // 直接发布
        SEND_APPROVE, // 提交审批
        RETRACT_APPROVE, // 撤回审批
        SUBMIT_UNDO_APPROVE, // 提交撤销审批
        PREPUBLISH_UNDO_APPROVE, // 预发布撤销审批
        GET_SINGLE_FILE, // 获取单个文件
        DESTORY_PASS, // 彻底删除文件
        RESTORE_PASS, // 恢复稿件
        PUBLIC_TIME, //定时发布
        CHECKIN_UNDO, //撤消检出稿件
        UPLOADING,//压缩图片上传中
        GET_LIVE_TL_URL,//直播时间轴
        GET_LIVE_LB_URL,//直播列表
        GET_LIVE_ZB_URL;//直播主播
    }


    public IListLaunch getDelegate() {
        return delegate;
    }

    /**
     * Every callback checks for null, so with no delegate set, results and errors are silently
     * discarded.
     */
    public void setDelegate(IListLaunch delegate) {
        this.delegate = delegate;
    }

    /**
     * 稿纸各类型列表
     * @param params
     */
    public void getDiffStoryList(HashMap<String, Object> params, String type) {
        // A null params map is replaced by an empty one, so the request is sent without query
        // parameters.
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        // 网络请求
        HttpClient httpClientLong = HttpClientFactory.getInstance().getHttpClientLong(new HttpClientCallback<BusinessStoryBeanDto>() {
            @Override
            public BusinessStoryBeanDto onProcess(String result) {
                Gson gson = GsonBuilderUtil.create();
                BusinessStoryBeanDto dto = gson.fromJson(result, BusinessStoryBeanDto.class);
                return dto;
            }

            @Override
            public void onSuccess(int code, BusinessStoryBeanDto dto) {
                
                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (dto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // A null data field is replaced by an empty StoryBean, so the delegate
                            // never receives null for the list.
                            delegate.launchData(dto.getData() == null ? new StoryBean() : dto.getData(),
                                    GET_DRAFT.GET_DRAFT_LIST, 0);
                        }
                    } else {
                        // Body-level errors are funnelled into onFailure, so the delegate always
                        // sees them under the GET_DRAFT_LIST flag.
                        onFailure(new HttpClientException(dto.getCode(), dto.getMessage()));
                    }
                } else {
                    onFailure(new HttpClientException(code, dto.getMessage()));
                }
            }

            @Override
            public void onFailure(HttpClientException ex) {
                ErrorInfo info = new ErrorInfo();
                info.setErrorCode(ex.getCode());
                info.setErrorMsg(ex.getLocalizedMessage());
                info.setThrowable(ex);
                Map userMap = new HashMap();
                userMap.put(Constant.KEY_FLAG, GET_DRAFT.GET_DRAFT_LIST);
                info.setUserInfo(userMap);
                if (delegate != null) {
                    delegate.launchDataError(info);
                }
            }
        });

        // Switching on a String throws NullPointerException if type is null. Any value not listed
        // is treated as a library path.
        switch (type) {
            case "draft": // 我的草稿
                httpClientLong.get(UrlConstant.REQ_GET_DRAFT_LIST, CCPApplication.getInstance().getBdzhHeader(), params);
                break;
            case "todo":  // 我的待办
                httpClientLong.get(UrlConstant.REQ_GET_TODO_LIST, CCPApplication.getInstance().getBdzhHeader(), params);

                break;
            case "done":  // 我的已办
                httpClientLong.get(UrlConstant.REQ_GET_DONE_LIST, CCPApplication.getInstance().getBdzhHeader(), params);
                break;
            case "trashbin":  // 回收站
                httpClientLong.get(UrlConstant.REQ_GET_TRASHBIN_LIST, CCPApplication.getInstance().getBdzhHeader(), params);
                break;
            case "history":  // 稿件追踪
                httpClientLong.get(UrlConstant.REQ_GET_WORK_HISTORIES, CCPApplication.getInstance().getBdzhHeader(), params);
                break;
            case "manuscript":  // 稿件审核
                httpClientLong.get(UrlConstant.REQ_GET_MANUSCRIPT_LIST, CCPApplication.getInstance().getBdzhHeader(), params);
                break;
            case "bigStyle":  // 大样审核
                httpClientLong.get(UrlConstant.REQ_GET_BIG_STYLE_LIST, CCPApplication.getInstance().getBdzhHeader(), params);
                break;
			case "workspace":  // 稿件列表
				httpClientLong.get(UrlConstant.REQ_GET_EDIT_CENTER_LIST, CCPApplication.getInstance().getBdzhHeader(), params);
				break;
			default:  // 稿件库列表
				// The type string itself is substituted for {path} in the library list URL, so it
				// must be a valid path segment.
				httpClientLong.get(UrlConstant.REQ_GET_EDIT_CENTER_LIBRARIES_LIST.replace("{path}", type), CCPApplication.getInstance().getBdzhHeader(), params);
		        break;
        }
    }

    /**
     * 获取全部字典数据
     */
    public void getCodeLists() {
        // 网络请求
        HttpClientFactory.getInstance().getHttpClientLong(new HttpClientCallback<CodeListDto>() {
            @Override
            public CodeListDto onProcess(String result) {
                Gson gson = GsonBuilderUtil.create();
                CodeListDto dto = gson.fromJson(result, CodeListDto.class);
                return dto;
            }

            @Override
            public void onSuccess(int code, CodeListDto dto) {
                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (dto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {

                            // The code list is cached as JSON before the delegate is notified.
                            // Both steps happen only when a delegate is set.
                            DataStoreUtil.setNewsroomCodeList(CCPApplication.getInstance().getBaseContext(), new Gson().toJson(dto.getData()));
                            delegate.launchData(dto.getData(), GET_DRAFT.GET_CODE_LIST, 0);
                        }
                    } else {
                        onFailure(new HttpClientException(dto.getCode(), dto.getMessage()));
                    }
                } else {
                    onFailure(new HttpClientException(code, dto.getMessage()));
                }
            }

            @Override
            public void onFailure(HttpClientException ex) {
                ErrorInfo info = new ErrorInfo();
                info.setErrorCode(ex.getCode());
                info.setErrorMsg(ex.getMessage());
                info.setThrowable(ex);
                Map userMap = new HashMap();
                userMap.put(Constant.KEY_FLAG, GET_DRAFT.GET_CODE_LIST);
                info.setUserInfo(userMap);
                if (delegate != null) {
                    delegate.launchDataError(info);
                }
            }
        }).get(UrlConstant.REQ_GET_CODE_LISTS, CCPApplication.getInstance().getBdzhHeader(), new HashMap<String, Object>());
    }

    /**
     * 获取全部字典数据, 过滤的dtv
     */
    public void getCodeLists(String channelId) {
        // 网络请求
        HttpClientFactory.getInstance().getHttpClientLong(new HttpClientCallback<StoryDisplayTypeDto>() {
            @Override
            public StoryDisplayTypeDto onProcess(String result) {
                Gson gson = GsonBuilderUtil.create();
                StoryDisplayTypeDto dto = gson.fromJson(result, StoryDisplayTypeDto.class);
                return dto;
            }

            @Override
            public void onSuccess(int code, StoryDisplayTypeDto dto) {
                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (dto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // Reported under the same GET_CODE_LIST flag as the unfiltered call,
                            // but this reply is not cached.
                            delegate.launchData(dto.getData(), GET_DRAFT.GET_CODE_LIST, 0);
                        }
                    } else {
                        onFailure(new HttpClientException(dto.getCode(), dto.getMessage()));
                    }
                } else {
                    onFailure(new HttpClientException(code, dto.getMessage()));
                }
            }

            @Override
            public void onFailure(HttpClientException ex) {
                ErrorInfo info = new ErrorInfo();
                info.setErrorCode(ex.getCode());
                info.setErrorMsg(ex.getMessage());
                info.setThrowable(ex);
                Map userMap = new HashMap();
                userMap.put(Constant.KEY_FLAG, GET_DRAFT.GET_CODE_LIST);
                info.setUserInfo(userMap);
                if (delegate != null) {
                    delegate.launchDataError(info);
                }
            }
        }).get(UrlConstant.REQ_GET_CODE_LISTS_FILTER.replace("{channelId}", channelId), CCPApplication.getInstance().getBdzhHeader());
    }

    /**
     * 获取工作流程列表
     */
    public void getWorkFlowList(String libraryId, String storyId) {
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<FragmentWorkFlowDto>() {
            @Override
            public FragmentWorkFlowDto onProcess(String result) {
                Log.w(TAG, "onProcess: " + result);
                Gson gson = GsonBuilderUtil.create();
                FragmentWorkFlowDto dto = gson.fromJson(result, FragmentWorkFlowDto.class);
                return dto;
            }

            @Override
            public void onSuccess(int code, FragmentWorkFlowDto dto) {
                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (dto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            delegate.launchData(dto.getData(), GET_DRAFT.GET_WORK_FLOW_LIST, 0);
                        }
                    } else {
                        // A body-level failure keeps the server's code and message. Only transport
                        // and other HTTP failures fall back to -1.
                        ErrorInfo error = new ErrorInfo();
                        error.setErrorCode(dto.getCode());
                        error.setErrorMsg(dto.getMessage());

                        Map userMap = new HashMap();
                        userMap.put(Constant.KEY_FLAG, GET_DRAFT.GET_WORK_FLOW_LIST);
                        error.setUserInfo(userMap);
                        if (delegate != null) {
                            delegate.launchDataError(error);
                        }
                    }

                } else if (code == KEY_CODE_BUSENESS_FLASE) {
                    ErrorInfo error = new ErrorInfo();
                    error.setErrorCode(403);
                    error.setErrorMsg(dto.getMessage());

                    Map userMap = new HashMap();
                    userMap.put(Constant.KEY_FLAG, GET_DRAFT.GET_WORK_FLOW_LIST);
                    error.setUserInfo(userMap);
                    if (delegate != null) {
                        delegate.launchDataError(error);
                    }
                } else {
                    // This constructor carries only the message, but onFailure ignores the code
                    // and reports -1 anyway.
                    onFailure(new HttpClientException(dto.getMessage()));
                }
            }

            @Override
            public void onFailure(HttpClientException ex) {
                ErrorInfo info = new ErrorInfo();
                // Always -1, so the HTTP or body code passed in the exception is not forwarded to
                // the delegate.
                info.setErrorCode(-1);
                info.setErrorMsg(ex.getLocalizedMessage());
                info.setThrowable(ex);
                Map userMap = new HashMap();
                userMap.put(Constant.KEY_FLAG, GET_DRAFT.GET_WORK_FLOW_LIST);
                info.setUserInfo(userMap);
                if (delegate != null) {
                    delegate.launchDataError(info);
                }
            }
        }).get(UrlConstant.REQ_GET_STORY_OPERATE_FLOW.replace("{libraryId}", libraryId).replace("{objectId}", storyId)
                , CCPApplication.getInstance().getBdzhHeader());
    }

    /**
     * 获取单个文件信息
     */
    public void getSingleFile(HashMap<String, Object> params, String libraryId, String storyId) {
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BusinessFileBaseDtoNew>() {
            @Override
            public BusinessFileBaseDtoNew onProcess(String result) {
                Log.i(TAG, "onProcess: getSingleFile = " + result);
                Gson gson = GsonBuilderUtil.createToMap();
                BusinessFileBaseDtoNew dto = gson.fromJson(result, BusinessFileBaseDtoNew.class);
                return dto;
            }

            @Override
            public void onSuccess(int code, BusinessFileBaseDtoNew dto) {
                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (dto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // This class reports the single-file result under EDIT_FILE, not
                            // GET_DRAFT, so the delegate must handle both enum types.
                            delegate.launchData(dto.getData(), EDIT_FILE.GET_SINGLE_FILE, 0);
                        }
                    } else {
                        onFailure(new HttpClientException(dto.getCode(), dto.getMessage()));
                    }
                } else {
                    onFailure(new HttpClientException(code, dto.getMessage()));
                }
            }

            @Override
            public void onFailure(HttpClientException ex) {
                // When no delegate is set, the failure is dropped and no ErrorInfo is built.
                if (delegate != null) {
                    ErrorInfo info = new ErrorInfo();
                    info.setErrorCode(ex.getCode());
                    info.setErrorMsg(ex.getLocalizedMessage());
                    info.setThrowable(ex);
                    Map userMap = new HashMap();
                    userMap.put(Constant.KEY_FLAG, EDIT_FILE.GET_SINGLE_FILE);
                    info.setUserInfo(userMap);
                    delegate.launchDataError(info);
                }
            }
        }).get(UrlConstant.REQ_GET_SINGLE_FILE.replace("{libraryId}", libraryId).replace("{storyId}", storyId)
                , CCPApplication.getInstance().getBdzhHeader(), params);
    }

    /**
     * 获取操作按钮列表
     *
     * @param params
     */
    public void getOperateButtons(HashMap<String, Object> params) {
        if (params == null) {
            params = new HashMap<String, Object>();
        }

        // 网络请求
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BusinessOperateDto>() {
            @Override
            public BusinessOperateDto onProcess(String result) {
                Gson gson = GsonBuilderUtil.create();
                // An empty data field sent as "" is rewritten to an empty array before parsing, so
                // Gson reads an empty list. The match is exact text, so "data" : "" with spaces is
                // not rewritten. Every such occurrence in the reply is replaced, including nested
                // ones.
                if (result.contains("\"data\":\"\"")){
                    String jsonStr = result.replace("\"data\":\"\"", "\"data\":[]");
                    BusinessOperateDto dto = gson.fromJson(jsonStr, BusinessOperateDto.class);
                    return dto;
                }
                BusinessOperateDto dto = gson.fromJson(result, BusinessOperateDto.class);
                return dto;
            }

            @Override
            public void onSuccess(int code, BusinessOperateDto dto) {

                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (dto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            delegate.launchData(dto.getData(), GET_DRAFT.GET_STORY_ACTIONS, 0);
                        }
                    } else {
                        // A non-success body code is reported directly with its own code, not
                        // through onFailure. That keeps the code instead of turning it into -1.
                        ErrorInfo info = new ErrorInfo();
                        info.setErrorCode(dto.getCode());
                        info.setErrorMsg(dto.getMessage());
                        Map userMap = new HashMap();
                        userMap.put(Constant.KEY_FLAG, GET_DRAFT.GET_STORY_ACTIONS);
                        info.setUserInfo(userMap);
                        if (delegate != null) {
                            delegate.launchDataError(info);
                        }
                    }

                } else if (code == KEY_CODE_BUSENESS_FLASE) {
                    ErrorInfo info = new ErrorInfo();
                    info.setErrorCode(403);
                    info.setErrorMsg(dto.getMessage());
                    Map userMap = new HashMap();
                    userMap.put(Constant.KEY_FLAG, GET_DRAFT.GET_STORY_ACTIONS);
                    info.setUserInfo(userMap);
                    if (delegate != null) {
                        delegate.launchDataError(info);
                    }
                } else {
                    onFailure(new HttpClientException(dto.getMessage()));
                }
            }

            @Override
            public void onFailure(HttpClientException ex) {
                ErrorInfo info = new ErrorInfo();
                info.setErrorCode(-1);
                info.setErrorMsg(ex.getLocalizedMessage());
                info.setThrowable(ex);
                Map userMap = new HashMap();
                userMap.put(Constant.KEY_FLAG, GET_DRAFT.GET_STORY_ACTIONS);
                info.setUserInfo(userMap);
                if (delegate != null) {
                    delegate.launchDataError(info);
                }
            }
        }).get(UrlConstant.REQ_GET_STORY_ACTION, CCPApplication.getInstance().getBdzhHeader(), params);
    }

    /**
     * 获取操作按钮列表
     *
     * @param params
     */
    public void getOperateEditButtons(HashMap<String, Object> params) {
        if (params == null) {
            params = new HashMap<String, Object>();
        }

        // 网络请求
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BusinessOperateDto>() {
            @Override
            public BusinessOperateDto onProcess(String result) {
                Gson gson = GsonBuilderUtil.create();
                // Same "" to [] rewrite as in getOperateButtons, with the same exact-text limits.
                if (result.contains("\"data\":\"\"")){
                    String jsonStr = result.replace("\"data\":\"\"", "\"data\":[]");
                    BusinessOperateDto dto = gson.fromJson(jsonStr, BusinessOperateDto.class);
                    return dto;
                }
                BusinessOperateDto dto = gson.fromJson(result, BusinessOperateDto.class);
                return dto;
            }

            @Override
            public void onSuccess(int code, BusinessOperateDto dto) {

                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (dto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // This uses the same endpoint as getOperateButtons. The
                            // GET_STORY_FAB_ACTIONS flag is the only thing that lets the delegate
                            // tell the two replies apart.
                            delegate.launchData(dto.getData(), GET_DRAFT.GET_STORY_FAB_ACTIONS, 0);
                        }
                    } else {
                        // Every failure here, including a non-success body code, reaches the
                        // delegate with errorCode -1. The server code is not kept.
                        onFailure(new HttpClientException(dto.getMessage()));
                    }

                } else {
                    onFailure(new HttpClientException(dto.getMessage()));
                }
            }

            @Override
            public void onFailure(HttpClientException ex) {
                ErrorInfo info = new ErrorInfo();
                info.setErrorCode(-1);
                info.setErrorMsg(ex.getLocalizedMessage());
                info.setThrowable(ex);
                Map userMap = new HashMap();
                userMap.put(Constant.KEY_FLAG, GET_DRAFT.GET_STORY_FAB_ACTIONS);
                info.setUserInfo(userMap);
                if (delegate != null) {
                    delegate.launchDataError(info);
                }
            }
        }).get(UrlConstant.REQ_GET_STORY_ACTION, CCPApplication.getInstance().getBdzhHeader(), params);
    }

    /**
     * 稿件锁定接口
     *
     * @param params
     * @param flag
     */
    public void postStoryLock(HashMap<String, Object> params, MANUSCRIPT_RATIFY flag) {
        // 网络请求
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BdzhModel>() {
            @Override
            public BdzhModel onProcess(String result) {
                Gson gson = GsonBuilderUtil.create();
                BdzhModel dto = gson.fromJson(result, BdzhModel.class);
                return dto;
            }

            @Override
            public void onSuccess(int code, BdzhModel dto) {

                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (dto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // The caller-supplied flag is used for both the success and error
                            // callbacks, so the caller decides which request the delegate sees.
                            delegate.launchData(dto, flag, 0);
                        }
                    } else {
                        onFailure(new HttpClientException(dto.getCode(), dto.getMessage()));
                    }
                } else {
                    onFailure(new HttpClientException(code, dto.getMessage()));
                }

            }

            @Override
            public void onFailure(HttpClientException ex) {
                if (delegate != null) {
                    ErrorInfo info = new ErrorInfo();
                    info.setErrorCode(ex.getCode());
                    info.setErrorMsg(ex.getLocalizedMessage());
                    info.setThrowable(ex);
                    Map userMap = new HashMap();
                    userMap.put(Constant.KEY_FLAG, flag);
                    info.setUserInfo(userMap);
                    delegate.launchDataError(info);
                }
            }
        }).post(UrlConstant.REQ_POST_STORY_LOCK, CCPApplication.getInstance().getBdzhHeader(), params);
    }

    /**
     * 稿件解锁接口
     *
     * @param params
     */
    public void postStoryUnlock(HashMap<String, Object> params) {
        // 网络请求
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BdzhModel>() {
            @Override
            public BdzhModel onProcess(String result) {
                Gson gson = GsonBuilderUtil.create();
                BdzhModel dto = gson.fromJson(result, BdzhModel.class);
                return dto;
            }

            @Override
            public void onSuccess(int code, BdzhModel dto) {

                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (dto.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // Unlock always reports POST_STORY_UNLOCK, unlike postStoryLock, whose
                            // flag comes from the caller.
                            delegate.launchData(dto, MANUSCRIPT_RATIFY.POST_STORY_UNLOCK, 0);
                        }
                    } else {
                        onFailure(new HttpClientException(dto.getCode(), dto.getMessage()));
                    }
                } else {
                    onFailure(new HttpClientException(code, dto.getMessage()));
                }

            }

            @Override
            public void onFailure(HttpClientException ex) {
                if (delegate != null) {
                    ErrorInfo info = new ErrorInfo();
                    info.setErrorCode(ex.getCode());
                    info.setErrorMsg(ex.getLocalizedMessage());
                    info.setThrowable(ex);
                    Map userMap = new HashMap();
                    userMap.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_STORY_UNLOCK);
                    info.setUserInfo(userMap);
                    delegate.launchDataError(info);
                }
            }
        }).post(UrlConstant.REQ_POST_STORY_UNLOCK, CCPApplication.getInstance().getBdzhHeader(), params);
    }

	public static final int IMAGE_FIGCAPTION_SIZE = 3000;

	/**
	 * 获取正文字数，去除空白、换行等字符后计算长度
	 *
	 * @param content
	 * @return
	 */
	public static int getWordCount(String content) {
		// A null content counts as zero words instead of throwing.
		if (content==null) return 0;
		return content.replaceAll("(\\u00A0|\r|\n|\\s|\\u3000|\\u21b5)+", "").length();
	}
}
