/*
 * Wraps the material-bank REST endpoints behind one object that reports results to a single
 * IListLaunch delegate. Each public method builds an anonymous HttpClientCallback, attaches the
 * bdzh header from CCPApplication, and sends one GET, POST, PUT or DELETE request through
 * HttpClientFactory. The callback parses the body into a response DTO in onProcess, checks the
 * HTTP code and then the business code in onSuccess, and routes every problem into onFailure.
 * Successes reach launchData with a GET_STORY tag. Errors reach launchDataError as an ErrorInfo
 * whose user info carries that same tag under Constant.KEY_FLAG, except for the menu tree, which
 * sends only a message. The delegate field is the only shared state, and every callback reads it
 * at the moment the response arrives.
 */
package com.neusoft.sxzm.materialbank.logic;

import com.google.gson.Gson;
import com.neusoft.business.UrlConstant;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.common.utils.DataStoreUtil;
import com.neusoft.http.HttpClientCallback;
import com.neusoft.http.HttpClientException;
import com.neusoft.http.HttpClientFactory;
import com.neusoft.http.model.BdzhModel;
import com.neusoft.im.CCPApplication;
import com.neusoft.pengyouquan.utils.GsonBuilderUtil;
import com.neusoft.sxzm.materialbank.MaterialURL;
import com.neusoft.sxzm.materialbank.dto.AudioBeanDto2;
import com.neusoft.sxzm.materialbank.dto.MateriaPermissionDto;
import com.neusoft.sxzm.materialbank.dto.MaterialCodeListDto;
import com.neusoft.sxzm.materialbank.dto.MaterialMarktDto;
import com.neusoft.sxzm.materialbank.dto.MaterialMenusWrapperDto;
import com.neusoft.sxzm.materialbank.dto.MaterialOperateDto;
import com.neusoft.sxzm.materialbank.dto.MaterialStoryBeanDto;
import com.neusoft.sxzm.materialbank.dto.MaterialStoryContentEntityDto;
import com.neusoft.sxzm.materialbank.dto.MaterialStorySelectDto;
import com.neusoft.sxzm.materialbank.dto.OptionDto;
import com.neusoft.sxzm.materialbank.dto.PhotoBeanDto2;
import com.neusoft.sxzm.materialbank.dto.ThemeDto;
import com.neusoft.sxzm.materialbank.dto.TreeDto;
import com.neusoft.sxzm.materialbank.dto.VideoBeanDto2;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps no per-request state: each call creates its own callback, so several requests can be
 * pending at once. Their answers are told apart only by the GET_STORY tag passed to the delegate.
 */
public class MaterialStoryLogic {

    private String TAG = MaterialStoryLogic.class.getName();
    /**
     * Tags passed to the delegate so one listener can tell which request a result or error belongs
     * to. For errors the tag sits in ErrorInfo user info under Constant.KEY_FLAG; for successes it
     * is the second argument of launchData.
     */
    public enum GET_STORY {
        GET_MENU_TREE,//加载列表树
        GET_STORY_LIST, // 加载列表
        GET_OPTIONS, //下拉框选项
        GET_CATEGORIES_TREE, //类别树
        GET_THEME_LIST, //主题列表
        GET_ITEM_DEFAULT,//故事内容
        GET_MARK_DATA,//故事签章数据
        GET_STORY_ACTIONS, //动作
        POST_STORY_SELECT, //选取
        POST_STORY_FAVORITE, //收藏
        POST_STORY_DELETE,//删除
        GET_FAST_FILTER_DATE,//获取时间快速筛选选项
        /**
         * Shared by the photo, video and audio batch-copy methods, so the delegate must inspect
         * the payload type (PhotoBeanDto2, VideoBeanDto2 or AudioBeanDto2) to know which one
         * answered.
         */
        POST_STORY_BATCH_COPY,//批量复制编辑
        /**
         * Reported both by putStoryEdit and by putStoryBatchEdit; the tag alone does not say
         * whether a single or a batch edit finished.
         */
        PUT_STORY_EDIT,//编辑素材
        PUT_STORY_DISABLE,//使失效
        PUT_STORY_ENABLED,// 恢复
        /**
         * Tag for getMaterialPermission, whose success payload falls back to an empty TreeDto when
         * the server sends no data.
         */
        GET_MATERIAL_PERMISSION
        ;
    }

    /**
     * Single listener for every request made through this object. Anonymous callbacks read this
     * field when their response arrives, not when the request is sent. If it is null at that
     * moment, the result or error is silently dropped.
     */
    private IListLaunch delegate;

    public IListLaunch getDelegate() {
        return delegate;
    }

    /**
     * Replacing the delegate while requests are pending redirects their later results to the new
     * listener, because the callbacks look the field up at completion time.
     */
    public void setDelegate(IListLaunch delegate) {
        this.delegate = delegate;
    }

    /**
     * Loads the material-bank menu tree, stores its JSON form in DataStoreUtil, and then hands the
     * whole wrapper DTO to the delegate.
     */
    public void getMenuTree() {
        // Uses the factory's getHttpClientLong variant, as getMaterialStoryList does; every other
        // request here uses getHttpClient.
        HttpClientFactory.getInstance().getHttpClientLong(new HttpClientCallback<MaterialMenusWrapperDto>() {
            @Override
            public void onFailure(HttpClientException e) {
                // Unlike the other methods, this error carries only the exception message: no
                // error code, no throwable and no GET_STORY tag in user info. A delegate that
                // branches on the tag cannot attribute it.
                if (delegate != null) {
                    ErrorInfo error = new ErrorInfo();
                    error.setErrorMsg(e.getMessage());
                    delegate.launchDataError(error);
                }
            }

            @Override
            public MaterialMenusWrapperDto onProcess(String body) {
                // Parses with a plain Gson instance; every other method uses the configuration
                // returned by GsonBuilderUtil.create().
                return new Gson().fromJson(body, MaterialMenusWrapperDto.class);
            }

            @Override
            public void onSuccess(int code, MaterialMenusWrapperDto model) {

                // Only the HTTP code is checked here; the wrapper's own business code is not
                // examined before the tree is stored and delivered.
                if (code == Constant.KEY_CODE_SUCCESS) {
                    // Persists the menu before notifying, and does so even when no delegate is
                    // set. Later readers of the stored menu therefore see the latest successful
                    // response whether or not any screen was listening.
                    DataStoreUtil.setMaterialBankMenu(CCPApplication.getInstance().getBaseContext(),new Gson().toJson(model));
                    if (delegate != null) {
                        // The third launchData argument is null here, while every other method
                        // passes 0.
                        delegate.launchData(model, GET_STORY.GET_MENU_TREE, null);
                    }
                } else {
                    // A non-success HTTP code is converted into an exception carrying that code
                    // and the model's message. It then follows the same message-only error path as
                    // a network failure.
                    onFailure(new HttpClientException(code, model.getMessage()));
                }
            }

        }).get(UrlConstant.REQ_GET_MATERIAL_MENU_TREE, CCPApplication.getInstance().getBdzhHeader());
    }


    /**
     *  获取素材库列表
     * @param param
     * @param libraryId
     */
    public void getMaterialStoryList(HashMap<String, Object> param,String libraryId) {
        // A null param becomes an empty map, so the GET call always receives a non-null query map.
        final HashMap<String, Object> pParam = (param == null ? new HashMap<String, Object>() : param);
        // The list URL is made by replacing the {libraryId} placeholder in
        // UrlConstant.REQ_GET_MATERIAL_LIST. For example, a libraryId of lib7 turns
        // ".../{libraryId}/..." into ".../lib7/...". String.replace throws on a null libraryId, so
        // callers must pass a value.
        HttpClientFactory.getInstance().getHttpClientLong(new HttpClientCallback<MaterialStoryBeanDto>() {
            @Override
            public MaterialStoryBeanDto onProcess(String json) {
                return GsonBuilderUtil.create().fromJson(json, MaterialStoryBeanDto.class);
            }

            @Override
            public void onSuccess(int code, MaterialStoryBeanDto model) {

                // Three outcomes follow this pattern, which the next methods repeat. HTTP success
                // is then split on the business code. HTTP 403 becomes an ErrorInfo with code 403.
                // Any other HTTP code is pushed through onFailure, which reports code -1.
                if (code == Constant.KEY_CODE_SUCCESS) {
                    // HTTP success is not enough: the JSON body's own code must also equal
                    // Constant.KEY_STATUS_SUCCESS before data is delivered.
                    if (model.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // When the payload is null the delegate receives a fresh empty
                            // MaterialStoryBeanDto instead, so listeners never see null for this
                            // tag.
                            delegate.launchData(model.getData() == null ? new MaterialStoryBeanDto() : model.getData(), GET_STORY.GET_STORY_LIST, 0);
                        }
                    } else {
                        // Business-level failure: the server's own code and message are passed
                        // through unchanged, so the delegate can tell them apart from the fixed -1
                        // and 403 codes.
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(model.getCode());
                        errorInfo.setErrorMsg(model.getMessage());

                        // The tag is stored in user info so a shared delegate can route this error
                        // back to the list screen.
                        Map<String, Object> userInfo=new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, GET_STORY.GET_STORY_LIST);
                        errorInfo.setUserInfo(userInfo);
                        if(delegate!=null){
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if(code == KEY_CODE_BUSENESS_FLASE) {
                    // KEY_CODE_BUSENESS_FLASE is the field defined below with value 403, so the
                    // code set here always matches the HTTP code that selected this branch.
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(model.getMessage());
                    Map<String, Object> userInfo=new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG, GET_STORY.GET_STORY_LIST);
                    errorInfo.setUserInfo(userInfo);
                    if(delegate!=null){
                        delegate.launchDataError(errorInfo);
                    }
                }
                else {
                    // Built from the model's message only; onFailure then overwrites any code with
                    // -1.
                    onFailure(new HttpClientException(model.getMessage()));
                }
            }

            @Override
            public void onFailure(HttpClientException e) {

                // Every transport or fall-through failure reports error code -1 and keeps the
                // exception as the throwable, whatever code the exception itself holds.
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(e.getLocalizedMessage());
                errorInfo.setThrowable(e);
                Map<String, Object> userInfo=new HashMap<>();
                userInfo.put(Constant.KEY_FLAG, GET_STORY.GET_STORY_LIST);
                errorInfo.setUserInfo(userInfo);
                if(delegate!=null){
                    delegate.launchDataError(errorInfo);
                }

            }

        }).get(UrlConstant.REQ_GET_MATERIAL_LIST.replace("{libraryId}",libraryId), CCPApplication.getInstance().getBdzhHeader(), pParam);
    }

    /**
     * 获取选项字典
     * @param folderId
     */
    public void getOptions(String folderId) {

        // Fetches the option dictionary for a folder by substituting folderId into the {folderId}
        // placeholder. A null folderId makes String.replace throw before the request is sent.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<OptionDto>() {
            @Override
            public OptionDto onProcess(String json) {
                return GsonBuilderUtil.create().fromJson(json, OptionDto.class);
            }

            @Override
            public void onSuccess(int code, OptionDto model) {

                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (model.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // A missing payload is replaced by an empty OptionDto, so option
                            // consumers never receive null for GET_OPTIONS.
                            delegate.launchData(model.getData() == null ? new OptionDto() : model.getData(), GET_STORY.GET_OPTIONS, 0);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(model.getCode());
                        errorInfo.setErrorMsg(model.getMessage());

                        Map<String, Object> userInfo=new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, GET_STORY.GET_OPTIONS);
                        errorInfo.setUserInfo(userInfo);
                        if(delegate!=null){
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if(code == KEY_CODE_BUSENESS_FLASE) {
                    // Same fixed 403 mapping as the list request, tagged GET_OPTIONS.
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(model.getMessage());
                    Map<String, Object> userInfo=new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG, GET_STORY.GET_OPTIONS);
                    errorInfo.setUserInfo(userInfo);
                    if(delegate!=null){
                        delegate.launchDataError(errorInfo);
                    }

                }
                else {
                    onFailure(new HttpClientException(model.getMessage()));
                }
            }

            @Override
            public void onFailure(HttpClientException e) {

                // Any failure here reaches the delegate as code -1 tagged GET_OPTIONS.
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(e.getLocalizedMessage());
                errorInfo.setThrowable(e);
                Map<String, Object> userInfo=new HashMap<>();
                userInfo.put(Constant.KEY_FLAG, GET_STORY.GET_OPTIONS);
                errorInfo.setUserInfo(userInfo);
                if(delegate!=null){
                    delegate.launchDataError(errorInfo);
                }

            }

        }).get(UrlConstant.REQ_GET_MATERIAL_CODE_LIST_OPTION.replace("{folderId}",folderId), CCPApplication.getInstance().getBdzhHeader());
    }


    /**
     * 获取传讯类别树
     */
    public void getCategoriesTree() {

        // Requests the category tree with no parameters. It follows the three-way success, 403 and
        // fallback branching, tagged GET_CATEGORIES_TREE.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<TreeDto>() {
            @Override
            public TreeDto onProcess(String json) {
                return GsonBuilderUtil.create().fromJson(json, TreeDto.class);
            }

            @Override
            public void onSuccess(int code, TreeDto model) {

                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (model.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // A null payload is delivered as an empty TreeDto, so the delegate
                            // never receives null for the category tree.
                            delegate.launchData(model.getData() == null ? new TreeDto() : model.getData(), GET_STORY.GET_CATEGORIES_TREE, 0);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(model.getCode());
                        errorInfo.setErrorMsg(model.getMessage());

                        Map<String, Object> userInfo=new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, GET_STORY.GET_CATEGORIES_TREE);
                        errorInfo.setUserInfo(userInfo);
                        if(delegate!=null){
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if(code == KEY_CODE_BUSENESS_FLASE) {
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(model.getMessage());
                    Map<String, Object> userInfo=new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG, GET_STORY.GET_CATEGORIES_TREE);
                    errorInfo.setUserInfo(userInfo);
                    if(delegate!=null){
                        delegate.launchDataError(errorInfo);
                    }
                }
                else {
                    onFailure(new HttpClientException(model.getMessage()));
                }
            }

            @Override
            public void onFailure(HttpClientException e) {

                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(e.getLocalizedMessage());
                errorInfo.setThrowable(e);
                Map<String, Object> userInfo=new HashMap<>();
                userInfo.put(Constant.KEY_FLAG, GET_STORY.GET_CATEGORIES_TREE);
                errorInfo.setUserInfo(userInfo);
                if(delegate!=null){
                    delegate.launchDataError(errorInfo);
                }

            }

        }).get(UrlConstant.REQ_GET_MATERIAL_CATEGORIES_TREE, CCPApplication.getInstance().getBdzhHeader());
    }

    public void getThemeList() {
        // Requests the theme list with no parameters. It uses the same branching as the list
        // request, and a null payload becomes an empty ThemeDto.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<ThemeDto>() {
            @Override
            public ThemeDto onProcess(String json) {
                return GsonBuilderUtil.create().fromJson(json, ThemeDto.class);
            }

            @Override
            public void onSuccess(int code, ThemeDto model) {

                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (model.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            delegate.launchData(model.getData() == null ? new ThemeDto() : model.getData(), GET_STORY.GET_THEME_LIST, 0);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(model.getCode());
                        errorInfo.setErrorMsg(model.getMessage());

                        Map<String, Object> userInfo=new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, GET_STORY.GET_THEME_LIST);
                        errorInfo.setUserInfo(userInfo);
                        if(delegate!=null){
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if(code == KEY_CODE_BUSENESS_FLASE) {
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(model.getMessage());

                    Map<String, Object> userInfo=new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG, GET_STORY.GET_THEME_LIST);
                    errorInfo.setUserInfo(userInfo);
                    if(delegate!=null){
                        delegate.launchDataError(errorInfo);
                    }
                }
                else {
                    onFailure(new HttpClientException(model.getMessage()));
                }
            }

            @Override
            public void onFailure(HttpClientException e) {

                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(e.getLocalizedMessage());
                errorInfo.setThrowable(e);
                Map<String, Object> userInfo=new HashMap<>();
                userInfo.put(Constant.KEY_FLAG, GET_STORY.GET_THEME_LIST);
                errorInfo.setUserInfo(userInfo);
                if(delegate!=null){
                    delegate.launchDataError(errorInfo);
                }

            }

        }).get(UrlConstant.REQ_GET_MATERIAL_THEME_LIST, CCPApplication.getInstance().getBdzhHeader());
    }


    /**
     * 获取资源详情
     */
    public void getResourceDefault(HashMap<String, Object> param, String libraryId, String storyId) {
        // Loads one story's detail from the URL built by MaterialURL.getResourceDetails. It uses
        // the second error style: every non-success, whether HTTP or business, is wrapped in an
        // exception carrying its code and sent to onFailure. There is no separate 403 branch.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<MaterialStoryContentEntityDto>() {
            @Override
            public MaterialStoryContentEntityDto onProcess(String json) {
                return GsonBuilderUtil.create().fromJson(json, MaterialStoryContentEntityDto.class);
            }

            @Override
            public void onSuccess(int code, MaterialStoryContentEntityDto model) {

                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (model.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // Unlike the list requests, a null payload is passed through as null
                            // rather than replaced by an empty DTO.
                            delegate.launchData(model.getData(), GET_STORY.GET_ITEM_DEFAULT, 0);
                        }
                    } else {
                        // A business failure keeps the server's business code, which onFailure
                        // later copies into the ErrorInfo.
                        onFailure(new HttpClientException(model.getCode(), model.getMessage()));
                    }

                } else {
                    // An HTTP failure keeps the HTTP status. For example, a 403 arrives at the
                    // delegate as code 403 through this path, not through a dedicated branch.
                    onFailure(new HttpClientException(code, model.getMessage()));
                }
            }

            @Override
            public void onFailure(HttpClientException e) {

                // Error code comes from the exception rather than a fixed -1, so the delegate sees
                // the real business or HTTP code. Nothing is built or sent when no delegate is
                // set.
                if (delegate != null) {
                    ErrorInfo info = new ErrorInfo();
                    info.setErrorCode(e.getCode());
                    info.setErrorMsg(e.getLocalizedMessage());
                    info.setThrowable(e);

                    Map<String, Object> userInfo=new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG, GET_STORY.GET_ITEM_DEFAULT);
                    info.setUserInfo(userInfo);
                    delegate.launchDataError(info);

                }
            }

        }).get(MaterialURL.getResourceDetails(libraryId, storyId), CCPApplication.getInstance().getBdzhHeader(), param);
    }

    /**
     * 获取图章参数
     */
    public void getMarkData(HashMap<String, Object> param, String libraryId, String storyId) {
        // Fetches stamp data for one story from MaterialURL.getMarkData. It uses the same error
        // style as getResourceDefault, so error codes reach the delegate unchanged.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<MaterialMarktDto>() {
            @Override
            public MaterialMarktDto onProcess(String json) {
                return GsonBuilderUtil.create().fromJson(json, MaterialMarktDto.class);
            }

            @Override
            public void onSuccess(int code, MaterialMarktDto model) {

                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (model.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // The whole response model is delivered, not just its data part, so
                            // the listener has access to the envelope fields too.
                            delegate.launchData(model, GET_STORY.GET_MARK_DATA, 0);
                        }
                    } else {
                        onFailure(new HttpClientException(model.getCode(), model.getMessage()));
                    }

                } else {
                    onFailure(new HttpClientException(code, model.getMessage()));
                }
            }

            @Override
            public void onFailure(HttpClientException e) {

                if (delegate != null) {
                    ErrorInfo info = new ErrorInfo();
                    info.setErrorCode(e.getCode());
                    info.setErrorMsg(e.getLocalizedMessage());
                    info.setThrowable(e);
                    Map<String, Object> userInfo=new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG, GET_STORY.GET_MARK_DATA);
                    info.setUserInfo(userInfo);
                    delegate.launchDataError(info);

                }
            }

        }).get(MaterialURL.getMarkData(libraryId, storyId), CCPApplication.getInstance().getBdzhHeader(), param);
    }



    /**
     * 获取操作按钮
     * @param param
     */
    public void getOperateButtons(HashMap<String, Object> param) {
        // A null param is replaced by an empty map, so the request always carries a query map.
        final HashMap<String, Object> pParam = (param == null ? new HashMap<String, Object>() : param);
        // Fetches the available action buttons. Results are tagged GET_STORY_ACTIONS, and error
        // codes follow the three-way branching.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<MaterialOperateDto>() {
            @Override
            public MaterialOperateDto onProcess(String json) {
                return GsonBuilderUtil.create().fromJson(json, MaterialOperateDto.class);
            }

            @Override
            public void onSuccess(int code, MaterialOperateDto model) {

                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (model.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // The payload is passed as is, without an empty-object fallback, so
                            // the delegate must cope with null.
                            delegate.launchData(model.getData(), GET_STORY.GET_STORY_ACTIONS, 0);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(model.getCode());
                        errorInfo.setErrorMsg(model.getMessage());

                        Map<String, Object> userInfo=new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, GET_STORY.GET_STORY_ACTIONS);
                        errorInfo.setUserInfo(userInfo);
                        if(delegate!=null){
                            delegate.launchDataError(errorInfo);
                        }
                    }

                } else if(code == KEY_CODE_BUSENESS_FLASE) {
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(model.getMessage());
                    Map<String, Object> userInfo=new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG, GET_STORY.GET_STORY_ACTIONS);
                    errorInfo.setUserInfo(userInfo);
                    if(delegate!=null){
                        delegate.launchDataError(errorInfo);
                    }

                }
                else {
                    onFailure(new HttpClientException(model.getMessage()));
                }
            }

            @Override
            public void onFailure(HttpClientException e) {

                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(e.getLocalizedMessage());
                errorInfo.setThrowable(e);
                Map<String, Object> userInfo=new HashMap<>();
                userInfo.put(Constant.KEY_FLAG, GET_STORY.GET_STORY_ACTIONS);
                errorInfo.setUserInfo(userInfo);
                if(delegate!=null){
                    delegate.launchDataError(errorInfo);
                }

            }

        }).get(UrlConstant.REQ_GET_MATERIAL_STORY_ACTION, CCPApplication.getInstance().getBdzhHeader(), pParam);
    }


    /**
     * 故事选取
     * @param param
     * @param libraryId
     * @param storyId
     */
    public void postStorySelect(HashMap<String, Object> param,String libraryId, String storyId) {
        // A null param is replaced by an empty map before the request is built.
        final HashMap<String, Object> pParam = (param == null ? new HashMap<String, Object>() : param);
        // Despite the post prefix, the request is sent with get and the params as a query map. The
        // URL has both {libraryId} and {storyId} substituted, so both arguments must be non-null
        // for String.replace.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<MaterialStorySelectDto>() {
            @Override
            public MaterialStorySelectDto onProcess(String json) {
                return GsonBuilderUtil.create().fromJson(json, MaterialStorySelectDto.class);
            }

            @Override
            public void onSuccess(int code, MaterialStorySelectDto model) {

                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (model.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // Delivers only the data section of the select response under
                            // POST_STORY_SELECT.
                            delegate.launchData(model.getData(), GET_STORY.POST_STORY_SELECT, 0);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(model.getCode());
                        // This DTO's message is read through getMsg, not getMessage; every
                        // BdzhModel-based method below also uses getMsg.
                        errorInfo.setErrorMsg(model.getMsg());

                        Map<String, Object> userInfo=new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, GET_STORY.POST_STORY_SELECT);
                        errorInfo.setUserInfo(userInfo);
                        if(delegate!=null){
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if(code == KEY_CODE_BUSENESS_FLASE) {
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(model.getMsg());
                    Map<String, Object> userInfo=new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG, GET_STORY.POST_STORY_SELECT);
                    errorInfo.setUserInfo(userInfo);
                    if(delegate!=null){
                        delegate.launchDataError(errorInfo);
                    }

                }
                else {
                    onFailure(new HttpClientException(model.getMsg()));
                }
            }

            @Override
            public void onFailure(HttpClientException e) {

                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(e.getLocalizedMessage());
                errorInfo.setThrowable(e);
                Map<String, Object> userInfo=new HashMap<>();
                userInfo.put(Constant.KEY_FLAG, GET_STORY.POST_STORY_SELECT);
                errorInfo.setUserInfo(userInfo);
                if(delegate!=null){
                    delegate.launchDataError(errorInfo);
                }

            }

        }).get(UrlConstant.REQ_POST_MATERIAL_STORY_SELECT
                .replace("{libraryId}",libraryId)
                .replace("{storyId}",storyId), CCPApplication.getInstance().getBdzhHeader(), pParam);
    }


    /**
     * 故事删除
     * @param libraryId
     * @param storyId
     */
    public void postStoryDelete(String libraryId, String storyId) {

        // Deletes one story with an HTTP DELETE to a URL built from libraryId and storyId. No body
        // or query params are sent.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BdzhModel>() {
            @Override
            public BdzhModel onProcess(String json) {
                return GsonBuilderUtil.create().fromJson(json, BdzhModel.class);
            }

            @Override
            public void onSuccess(int code, BdzhModel model) {

                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (model.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // On success the delegate receives only the integer business code, so
                            // a listener learns that the delete worked but gets no other data.
                            delegate.launchData(model.getCode(), GET_STORY.POST_STORY_DELETE, 0);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(model.getCode());
                        errorInfo.setErrorMsg(model.getMsg());

                        Map<String, Object> userInfo=new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, GET_STORY.POST_STORY_DELETE);
                        errorInfo.setUserInfo(userInfo);
                        if(delegate!=null){
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if(code == KEY_CODE_BUSENESS_FLASE) {
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(model.getMsg());
                    Map<String, Object> userInfo=new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG, GET_STORY.POST_STORY_DELETE);
                    errorInfo.setUserInfo(userInfo);
                    if(delegate!=null){
                        delegate.launchDataError(errorInfo);
                    }

                }
                else {
                    onFailure(new HttpClientException(model.getMsg()));
                }
            }

            @Override
            public void onFailure(HttpClientException e) {

                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(e.getLocalizedMessage());
                errorInfo.setThrowable(e);
                Map<String, Object> userInfo=new HashMap<>();
                userInfo.put(Constant.KEY_FLAG, GET_STORY.POST_STORY_DELETE);
                errorInfo.setUserInfo(userInfo);
                if(delegate!=null){
                    delegate.launchDataError(errorInfo);
                }

            }

        }).delete(UrlConstant.REQ_POST_MATERIAL_STORY_DELETE
                .replace("{libraryId}",libraryId)
                .replace("{storyId}",storyId), CCPApplication.getInstance().getBdzhHeader());
    }

    /**
     * 故事收藏
     * @param param
     */
    public void postStoryFavorite(HashMap<String, Object> param) {
        // A null param becomes an empty map, which is then posted as the JSON body.
        final HashMap<String, Object> pParam = (param == null ? new HashMap<String, Object>() : param);
        // Sends the favourite request as a JSON POST to a fixed URL; all story identifiers must be
        // inside the param map.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BdzhModel>() {
            @Override
            public BdzhModel onProcess(String json) {
                return GsonBuilderUtil.create().fromJson(json, BdzhModel.class);
            }

            @Override
            public void onSuccess(int code, BdzhModel model) {

                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (model.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // The whole BdzhModel is delivered, since this envelope has no
                            // separate typed data part here.
                            delegate.launchData(model, GET_STORY.POST_STORY_FAVORITE, 0);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(model.getCode());
                        errorInfo.setErrorMsg(model.getMsg());

                        Map<String, Object> userInfo=new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, GET_STORY.POST_STORY_FAVORITE);
                        errorInfo.setUserInfo(userInfo);
                        if(delegate!=null){
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if(code == KEY_CODE_BUSENESS_FLASE) {
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(model.getMsg());
                    Map<String, Object> userInfo=new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG, GET_STORY.POST_STORY_FAVORITE);
                    errorInfo.setUserInfo(userInfo);
                    if(delegate!=null){
                        delegate.launchDataError(errorInfo);
                    }

                }
                else {
                    onFailure(new HttpClientException(model.getMsg()));
                }
            }

            @Override
            public void onFailure(HttpClientException e) {

                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(e.getLocalizedMessage());
                errorInfo.setThrowable(e);
                Map<String, Object> userInfo=new HashMap<>();
                userInfo.put(Constant.KEY_FLAG, GET_STORY.POST_STORY_FAVORITE);
                errorInfo.setUserInfo(userInfo);
                if(delegate!=null){
                    delegate.launchDataError(errorInfo);
                }

            }

        }).postJson(UrlConstant.REQ_POST_MATERIAL_STORY_FAVORITE, CCPApplication.getInstance().getBdzhHeader(), pParam);
    }


    /**
     * 修改故事
     * @param param
     */
    public void putStoryEdit(HashMap<String, Object> param,String folderId,String storyId,String libName) {
        // Saves edits to one story with a JSON PUT. Note the substitutions: folderId fills
        // {storyType} and libName fills {libraryId}. Unlike the other map-taking methods, param is
        // not replaced when null, so it goes to putJson as given.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BdzhModel>() {
            @Override
            public BdzhModel onProcess(String json) {
                return GsonBuilderUtil.create().fromJson(json, BdzhModel.class);
            }

            @Override
            public void onSuccess(int code, BdzhModel model) {

                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (model.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // Success is reported under PUT_STORY_EDIT with the full response
                            // model.
                            delegate.launchData(model, GET_STORY.PUT_STORY_EDIT, 0);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(model.getCode());
                        errorInfo.setErrorMsg(model.getMsg());

                        Map<String, Object> userInfo=new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, GET_STORY.PUT_STORY_EDIT);
                        errorInfo.setUserInfo(userInfo);
                        if(delegate!=null){
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if(code == KEY_CODE_BUSENESS_FLASE) {
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(model.getMsg());
                    Map<String, Object> userInfo=new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG, GET_STORY.PUT_STORY_EDIT);
                    errorInfo.setUserInfo(userInfo);
                    if(delegate!=null){
                        delegate.launchDataError(errorInfo);
                    }

                }
                else {
                    onFailure(new HttpClientException(model.getMsg()));
                }
            }

            @Override
            public void onFailure(HttpClientException e) {

                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(e.getLocalizedMessage());
                errorInfo.setThrowable(e);
                Map<String, Object> userInfo=new HashMap<>();
                userInfo.put(Constant.KEY_FLAG, GET_STORY.PUT_STORY_EDIT);
                errorInfo.setUserInfo(userInfo);
                if(delegate!=null){
                    delegate.launchDataError(errorInfo);
                }

            }

        }).putJson(UrlConstant.REQ_PUT_MATERIAL_STORY_EDIT
                .replace("{storyType}",folderId)
                .replace("{storyId}",storyId)
                .replace("{libraryId}",libName), CCPApplication.getInstance().getBdzhHeader(),param);
    }

    /**
     * 批量编辑
     * @param folderId
     */
    public void putStoryBatchEdit(String json, String folderId) {

        // The caller supplies the request body as a ready-made JSON string. It is captured in a
        // final local so the client call can send it unchanged.
        final String storyParam = json;
        // Batch edit PUT whose URL gets the lowercased folderId in place of {storyType}. For
        // example, folderId PHOTO becomes photo. Calling toLowerCase on a null folderId throws
        // before any request is made.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BdzhModel>() {
            @Override
            public BdzhModel onProcess(String json) {
                return GsonBuilderUtil.create().fromJson(json, BdzhModel.class);
            }

            @Override
            public void onSuccess(int code, BdzhModel model) {

                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (model.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // Shares the PUT_STORY_EDIT tag with single edits, so listeners handle
                            // both results the same way.
                            delegate.launchData(model, GET_STORY.PUT_STORY_EDIT, 0);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(model.getCode());
                        errorInfo.setErrorMsg(model.getMsg());

                        Map<String, Object> userInfo=new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, GET_STORY.PUT_STORY_EDIT);
                        errorInfo.setUserInfo(userInfo);
                        if(delegate!=null){
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if(code == KEY_CODE_BUSENESS_FLASE) {
                    ErrorInfo errorInfo = new ErrorInfo();
                    // Uses the received HTTP code, which on this branch always equals 403, so the
                    // result matches the other methods' fixed 403.
                    errorInfo.setErrorCode(code);
                    errorInfo.setErrorMsg(model.getMsg());
                    Map<String, Object> userInfo=new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG, GET_STORY.PUT_STORY_EDIT);
                    errorInfo.setUserInfo(userInfo);
                    if(delegate!=null){
                        delegate.launchDataError(errorInfo);
                    }

                }
                else {
                    onFailure(new HttpClientException(model.getMsg()));
                }
            }

            @Override
            public void onFailure(HttpClientException e) {

                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(e.getLocalizedMessage());
                errorInfo.setThrowable(e);
                Map<String, Object> userInfo=new HashMap<>();
                userInfo.put(Constant.KEY_FLAG, GET_STORY.PUT_STORY_EDIT);
                errorInfo.setUserInfo(userInfo);
                if(delegate!=null){
                    delegate.launchDataError(errorInfo);
                }

            }

        }).putJson(UrlConstant.REQ_PUT_MATERIAL_STORY_BATCH_EDIT.replace("{storyType}",folderId.toLowerCase()), CCPApplication.getInstance().getBdzhHeader(),storyParam);


    }


    /**
     * 获取快速筛选时间段
     */
    public void getFastFilterDate(){

        // The parameter map is built internally, so callers pass nothing. Its single id entry
        // selects the mobile quick-date filter code list on the server.
        HashMap<String, Object> param = new HashMap<String, Object>();
        // The literal id fastFilterDateMobile is the only request parameter; changing it changes
        // which code list the server returns.
        param.put("id","fastFilterDateMobile");

        // Fetches the quick date-filter options and delivers the data part under
        // GET_FAST_FILTER_DATE.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<MaterialCodeListDto>() {
            @Override
            public MaterialCodeListDto onProcess(String json) {
                return GsonBuilderUtil.create().fromJson(json, MaterialCodeListDto.class);
            }

            @Override
            public void onSuccess(int code, MaterialCodeListDto model) {

                // This method has no 403 branch. Any non-success HTTP code, 403 included, goes
                // straight to onFailure and reaches the delegate as code -1.
                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (model.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            delegate.launchData(model.getData(), GET_STORY.GET_FAST_FILTER_DATE, 0);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(model.getCode());
                        errorInfo.setErrorMsg(model.getMessage());

                        Map<String, Object> userInfo=new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, GET_STORY.GET_FAST_FILTER_DATE);
                        errorInfo.setUserInfo(userInfo);
                        if(delegate!=null){
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else {
                    onFailure(new HttpClientException(model.getMessage()));
                }
            }

            @Override
            public void onFailure(HttpClientException e) {

                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(e.getLocalizedMessage());
                errorInfo.setThrowable(e);
                Map<String, Object> userInfo=new HashMap<>();
                userInfo.put(Constant.KEY_FLAG, GET_STORY.GET_FAST_FILTER_DATE);
                errorInfo.setUserInfo(userInfo);
                if(delegate!=null){
                    delegate.launchDataError(errorInfo);
                }

            }

        }).get(UrlConstant.REQ_GET_FAST_FILTER_DATE, CCPApplication.getInstance().getBdzhHeader(),param);
    }


    /**
     * Instance field compared against HTTP codes in the 403 branches above. Java runs field
     * initializers at construction, so it already holds 403 before any method can be called, even
     * though it is declared after them.
     */
    private int KEY_CODE_BUSENESS_FLASE=403;


    /**
     * 图片批量复制
     * @param param
     */
    public void postPhotoStoryBatchCopy(String param){
        // The JSON body string is captured unchanged for the POST below.
        final String storyParam =param;
        // Posts the photo batch copy and parses the reply as PhotoBeanDto2. The URL and tag are
        // the same as for video and audio; only the response type differs.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<PhotoBeanDto2>() {
            @Override
            public PhotoBeanDto2 onProcess(String json) {
                return GsonBuilderUtil.create().fromJson(json, PhotoBeanDto2.class);
            }

            @Override
            public void onSuccess(int code, PhotoBeanDto2 model) {

                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (model.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // The whole PhotoBeanDto2 is delivered, so the listener gets the
                            // copied photo data with its envelope.
                            delegate.launchData(model, GET_STORY.POST_STORY_BATCH_COPY, 0);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(model.getCode());
                        errorInfo.setErrorMsg(model.getMsg());

                        Map<String, Object> userInfo=new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, GET_STORY.POST_STORY_BATCH_COPY);
                        errorInfo.setUserInfo(userInfo);
                        if(delegate!=null){
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if(code == KEY_CODE_BUSENESS_FLASE) {
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(model.getMsg());
                    Map<String, Object> userInfo=new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG, GET_STORY.POST_STORY_BATCH_COPY);
                    errorInfo.setUserInfo(userInfo);
                    if(delegate!=null){
                        delegate.launchDataError(errorInfo);
                    }

                }
                else {
                    onFailure(new HttpClientException(model.getMsg()));
                }
            }

            @Override
            public void onFailure(HttpClientException e) {

                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(e.getLocalizedMessage());
                errorInfo.setThrowable(e);
                Map<String, Object> userInfo=new HashMap<>();
                userInfo.put(Constant.KEY_FLAG, GET_STORY.POST_STORY_BATCH_COPY);
                errorInfo.setUserInfo(userInfo);
                if(delegate!=null){
                    delegate.launchDataError(errorInfo);
                }

            }

        }).postJson(UrlConstant.REQ_POST_STORY_BATCH_COPY, CCPApplication.getInstance().getBdzhHeader(), storyParam);
    }


    /**
     * 视频批量复制
     * @param param
     */
    public void postVideoStoryBatchCopy(String param){
        final String storyParam =param;
        // Video counterpart of the photo batch copy. It hits the same
        // UrlConstant.REQ_POST_STORY_BATCH_COPY endpoint and parses the reply as VideoBeanDto2
        // under the shared POST_STORY_BATCH_COPY tag.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<VideoBeanDto2>() {
            @Override
            public VideoBeanDto2 onProcess(String json) {
                return GsonBuilderUtil.create().fromJson(json, VideoBeanDto2.class);
            }

            @Override
            public void onSuccess(int code, VideoBeanDto2 model) {

                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (model.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            delegate.launchData(model, GET_STORY.POST_STORY_BATCH_COPY, 0);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(model.getCode());
                        errorInfo.setErrorMsg(model.getMsg());

                        Map<String, Object> userInfo=new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, GET_STORY.POST_STORY_BATCH_COPY);
                        errorInfo.setUserInfo(userInfo);
                        if(delegate!=null){
                            delegate.launchDataError(errorInfo);
                        }
                    }

                } else if(code == KEY_CODE_BUSENESS_FLASE) {
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(model.getMsg());
                    Map<String, Object> userInfo=new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG, GET_STORY.POST_STORY_BATCH_COPY);
                    errorInfo.setUserInfo(userInfo);
                    if(delegate!=null){
                        delegate.launchDataError(errorInfo);
                    }

                }
                else {
                    onFailure(new HttpClientException(model.getMsg()));
                }
            }

            @Override
            public void onFailure(HttpClientException e) {

                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(e.getLocalizedMessage());
                errorInfo.setThrowable(e);
                Map<String, Object> userInfo=new HashMap<>();
                userInfo.put(Constant.KEY_FLAG, GET_STORY.POST_STORY_BATCH_COPY);
                errorInfo.setUserInfo(userInfo);
                if(delegate!=null){
                    delegate.launchDataError(errorInfo);
                }

            }

        }).postJson(UrlConstant.REQ_POST_STORY_BATCH_COPY,CCPApplication.getInstance().getBdzhHeader(), storyParam);
    }


    /**
     * 音频批量复制
     * @param param
     */
    public void postAudioStoryBatchCopy(String param){
        final String storyParam =param;
        // Audio counterpart, sharing the batch-copy URL and tag. The reply is parsed as
        // AudioBeanDto2, which the delegate can use to tell it apart from photo or video results.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<AudioBeanDto2>() {
            @Override
            public AudioBeanDto2 onProcess(String json) {
                return GsonBuilderUtil.create().fromJson(json, AudioBeanDto2.class);
            }

            @Override
            public void onSuccess(int code, AudioBeanDto2 model) {

                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (model.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            delegate.launchData(model, GET_STORY.POST_STORY_BATCH_COPY, 0);
                        }
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(model.getCode());
                        errorInfo.setErrorMsg(model.getMsg());

                        Map<String, Object> userInfo=new HashMap<>();
                        userInfo.put(Constant.KEY_FLAG, GET_STORY.POST_STORY_BATCH_COPY);
                        errorInfo.setUserInfo(userInfo);
                        if(delegate!=null){
                            delegate.launchDataError(errorInfo);
                        }
                    }

                } else if(code == KEY_CODE_BUSENESS_FLASE) {
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(model.getMsg());
                    Map<String, Object> userInfo=new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG, GET_STORY.POST_STORY_BATCH_COPY);
                    errorInfo.setUserInfo(userInfo);
                    if(delegate!=null){
                        delegate.launchDataError(errorInfo);
                    }

                }
                else {
                    onFailure(new HttpClientException(model.getMsg()));
                }
            }

            @Override
            public void onFailure(HttpClientException e) {

                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(e.getLocalizedMessage());
                errorInfo.setThrowable(e);
                Map<String, Object> userInfo=new HashMap<>();
                userInfo.put(Constant.KEY_FLAG, GET_STORY.POST_STORY_BATCH_COPY);
                errorInfo.setUserInfo(userInfo);
                if(delegate!=null){
                    delegate.launchDataError(errorInfo);
                }

            }

        }).postJson(UrlConstant.REQ_POST_STORY_BATCH_COPY, CCPApplication.getInstance().getBdzhHeader(), storyParam);
    }


    /**
     * 素材失效
     */
    public void postStoryDisable(String libraryId, String storyId){
        // Marks one story invalid with a bodiless PUT to a URL built from libraryId and storyId.
        // Every error, HTTP or business, is wrapped with its code and sent through onFailure, so
        // the delegate receives the real code.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BdzhModel>() {
            @Override
            public BdzhModel onProcess(String json) {
                return GsonBuilderUtil.create().fromJson(json, BdzhModel.class);
            }

            @Override
            public void onSuccess(int code, BdzhModel model) {

                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (model.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            delegate.launchData(model, GET_STORY.PUT_STORY_DISABLE, 0);
                        }
                    } else {
                        // A business failure carries the business code from the body into the
                        // exception.
                        onFailure(new HttpClientException(model.getCode(), model.getMessage()));
                    }

                } else {
                    onFailure(new HttpClientException(code, model.getMessage()));
                }
            }

            @Override
            public void onFailure(HttpClientException e) {

                // Error code comes from the exception. Nothing is reported when the delegate is
                // null.
                if (delegate != null) {
                    ErrorInfo info = new ErrorInfo();
                    info.setErrorCode(e.getCode());
                    info.setErrorMsg(e.getLocalizedMessage());
                    info.setThrowable(e);
                    Map<String, Object> userInfo=new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG, GET_STORY.PUT_STORY_DISABLE);
                    info.setUserInfo(userInfo);
                    delegate.launchDataError(info);

                }
            }

        }).put(UrlConstant.REQ_PUT_STORY_DISABLE.replace("{libraryId}",libraryId).replace("{storyId}",storyId), CCPApplication.getInstance().getBdzhHeader());
    }

    /**
     * 素材恢复
     */
    public void postStoryEnabled(String libraryId, String storyId){

        // Restores a disabled story with the same bodiless PUT pattern and error style as
        // postStoryDisable, tagged PUT_STORY_ENABLED.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<BdzhModel>() {
            @Override
            public BdzhModel onProcess(String json) {
                return GsonBuilderUtil.create().fromJson(json, BdzhModel.class);
            }

            @Override
            public void onSuccess(int code, BdzhModel model) {

                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (model.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            delegate.launchData(model, GET_STORY.PUT_STORY_ENABLED, 0);
                        }
                    } else {
                        onFailure(new HttpClientException(model.getCode(), model.getMessage()));
                    }

                } else {
                    onFailure(new HttpClientException(code, model.getMessage()));
                }
            }

            @Override
            public void onFailure(HttpClientException e) {

                if (delegate != null) {
                    ErrorInfo info = new ErrorInfo();
                    info.setErrorCode(e.getCode());
                    info.setErrorMsg(e.getLocalizedMessage());
                    info.setThrowable(e);
                    Map<String, Object> userInfo=new HashMap<>();
                    userInfo.put(Constant.KEY_FLAG, GET_STORY.PUT_STORY_ENABLED);
                    info.setUserInfo(userInfo);
                    delegate.launchDataError(info);

                }
            }

        }).put(UrlConstant.REQ_PUT_STORY_ENABLED.replace("{libraryId}",libraryId).replace("{storyId}",storyId), CCPApplication.getInstance().getBdzhHeader());
    }


    /**
     * 获取素材库权限树
     */
    public void getMaterialPermission() {

        // Fetches the material-library permission tree. Both HTTP and business failures funnel
        // into onFailure with their own codes, tagged GET_MATERIAL_PERMISSION.
        HttpClientFactory.getInstance().getHttpClient(new HttpClientCallback<MateriaPermissionDto>() {
            @Override
            public void onFailure(HttpClientException e) {
                // Here the ErrorInfo is built even without a delegate; it is only delivered when
                // one is set. The message comes from getMessage, not getLocalizedMessage.
                ErrorInfo error = new ErrorInfo();
                error.setErrorCode(e.getCode());
                error.setErrorMsg(e.getMessage());
                error.setThrowable(e);
                Map<String, Object> userInfo=new HashMap<>();
                userInfo.put(Constant.KEY_FLAG, GET_STORY.GET_MATERIAL_PERMISSION);
                error.setUserInfo(userInfo);
                if(delegate!=null){
                    delegate.launchDataError(error);
                }

            }

            @Override
            public MateriaPermissionDto onProcess(String json) {
                return GsonBuilderUtil.create().fromJson(json, MateriaPermissionDto.class);
            }

            @Override
            public void onSuccess(int code, MateriaPermissionDto model) {

                if (code == Constant.KEY_CODE_SUCCESS) {
                    if (model.getCode() == Constant.KEY_STATUS_SUCCESS) {
                        if (delegate != null) {
                            // When the server returns no data the delegate receives an empty
                            // TreeDto rather than null.
                            delegate.launchData(model.getData() == null ? new TreeDto() : model.getData(), GET_STORY.GET_MATERIAL_PERMISSION, 0);
                        }
                    } else {
                        onFailure(new HttpClientException(model.getCode(), model.getMessage()));
                    }

                } else {
                    // An HTTP failure keeps its status code, so a 403 reaches the delegate as 403
                    // through onFailure.
                    onFailure(new HttpClientException(code, model.getMessage()));
                }
            }

        }).get(UrlConstant.REQ_GET_MATERIAL_PERMISSION, CCPApplication.getInstance().getBdzhHeader());
    }



}
