package com.neusoft.sxzm.draft.logic;

import android.util.Log;
import com.neusoft.business.UrlConstant;
import com.neusoft.common.Constant;
import com.neusoft.common.ErrorInfo;
import com.neusoft.common.callback.IListLaunch;
import com.neusoft.http.HttpClient;
import com.neusoft.http.HttpClientCallback;
import com.neusoft.http.HttpClientException;
import com.neusoft.http.HttpClientFactory;
import com.neusoft.im.CCPApplication;
import com.neusoft.pengyouquan.utils.GsonBuilderUtil;
import com.neusoft.sxzm.draft.dto.BusinessGroupDto;
import com.neusoft.sxzm.draft.dto.BusinessStoryRatifyDto;
import com.neusoft.sxzm.draft.dto.BusinessStoryRatifyMsgDto;
import com.neusoft.sxzm.draft.dto.NewsPaperPageDto;
import com.neusoft.sxzm.draft.dto.ProcessorsDto;
import com.neusoft.sxzm.draft.dto.StoryRatifyCheckNewDto;

import java.util.HashMap;
import java.util.Map;

/**
 * Issues the story ratify (签发) requests and reports each outcome to the delegate, either as data
 * through launchData or as an ErrorInfo through launchDataError. Results arrive through the
 * HttpClientCallback, not as return values.
 */
public class StoryLogic {

    private String TAG = StoryLogic.class.getName();

    /**
     * These values identify the request that a result belongs to. They are passed as the second
     * argument of launchData and stored under Constant.KEY_FLAG in the ErrorInfo user info.
     */
    public enum MANUSCRIPT_GROUP{
        /**
         * 获取供稿群组列表
         */
        GET_DELIVER_GROUP_LIST,
        /**
         * 获取稿源列表
         */
        GET_MANUSCRIPT_DATABASE_LIST,
        /**
         * 获取当前用户的供稿人员数据
         */
        GET_MANUSCRIIPT_DATABASE_USER_DATA,
        /**
         * 获取供稿人员列表
         */
        GET_DELIVER_USER_LIST,
        /**
         * 供稿专题
         */
        GET_DELIVER_USER_LIST_GQ,
        /**
         * 查询用户输入的记录
         */
        GET_SELECT_HISTORY,
        GET_SELECT_HISTORY_ZHIYUAN,
        /**
         * 验证提交信息
         */
        GET_SUBMIT_CHECK,
        /**
         * 获取分组列表
         */
        GET_MANUSCRIPT_GROUP_LIST,
        /**
         * 获取当前供稿人员群组成员信息
         */
        GET_DELIVER_GROUP_USER_LIST


    }

    /**
     * Every callback checks for null before calling it. While no delegate is set, results and
     * errors are dropped without any notice.
     */
    private IListLaunch delegate = null;


    /**
     * In the GET methods, HTTP 403 has its own branch. It is reported with errorCode 403 and the
     * body's message, instead of falling through to onFailure and its -1.
     */
    private int KEY_CODE_BUSENESS_FLASE = 403;


    /**
     * 获取签发页面的相关数据---入口数据
     */
    public void getRatifyPageData(HashMap<String,Object> params){
        // A null map is replaced by an empty one, so the request still goes out, with no
        // parameters.
        if (params == null){
            params = new HashMap<>();
        }
        // This request uses getHttpClientLong, while every other method here uses getHttpClient.
        HttpClientFactory.getInstance().<NewsPaperPageDto>getHttpClientLong(new HttpClientCallback<NewsPaperPageDto>() {
            @Override
            public void onSuccess(int statusCode, NewsPaperPageDto data) {


                // Outcomes for the delegate: a success code in the body gives launchData, a
                // failure code in the body gives an ErrorInfo with the server's code, and 403
                // gives an ErrorInfo with 403. Any other status goes to onFailure with -1. The
                // other GET methods below follow this shape.
                if (statusCode == Constant.KEY_CODE_SUCCESS){
                    if (data.getCode() == Constant.KEY_STATUS_SUCCESS){

                        if(delegate != null) {
                            // Pages data is flagged GET_NEWS_PAPER_PAGES, and the error paths
                            // below use the same flag.
                            delegate.launchData(data.getData(), MANUSCRIPT_RATIFY.GET_NEWS_PAPER_PAGES, 0);
                        }

                    }else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(data.getCode());
                        errorInfo.setErrorMsg(data.getMessage());
                        Map<String, Object> userInfo = new HashMap();
                        userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.GET_NEWS_PAPER_PAGES);
                        errorInfo.setUserInfo(userInfo);
                        if(delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if (statusCode == KEY_CODE_BUSENESS_FLASE){
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(data.getMessage());
                    Map<String, Object> userInfo = new HashMap();
                    userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.GET_NEWS_PAPER_PAGES);
                    errorInfo.setUserInfo(userInfo);
                    if(delegate != null) {
                        delegate.launchDataError(errorInfo);
                    }
                } else {
                    // "this" is the anonymous callback, so an unexpected status reuses its
                    // onFailure. It reaches the delegate as errorCode -1 under the same flag.
                    this.onFailure(new HttpClientException(data.getMessage()));
                }





            }

            @Override
            public void onFailure(HttpClientException e) {
                // Failure handling
                ErrorInfo errorInfo = new ErrorInfo();
                // -1 marks transport failures and unexpected statuses. This keeps them apart from
                // the server's business codes and from 403.
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(e.getLocalizedMessage());
                errorInfo.setThrowable(e);
                Map<String, Object> userInfo = new HashMap();
                userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.GET_NEWS_PAPER_PAGES);
                errorInfo.setUserInfo(userInfo);
                if(delegate != null){
                    delegate.launchDataError(errorInfo);
                }
            }

            @Override
            public NewsPaperPageDto onProcess(String rawData) {
                // The body is parsed into the DTO here. onSuccess then reads getCode and
                // getMessage from that object, including when the status is not 200.
                return GsonBuilderUtil.create().fromJson(rawData, NewsPaperPageDto.class);
            }
        }).get(UrlConstant.REQ_GET_NEWS_PAPER_PAGES, CCPApplication.getInstance().getBdzhHeader(), params);
    }

    /**
     * 获取签发页面的相关数据---稿件流程 --  审批人
     */
    public void getProcessors(HashMap<String,Object> params){

        // Same null rule as getRatifyPageData: a missing map becomes an empty one.
        if (params == null){
            params = new HashMap<>();
        }

        HttpClientFactory.getInstance().<ProcessorsDto>getHttpClient(new HttpClientCallback<ProcessorsDto>() {

            @Override
            public void onSuccess(int statusCode, ProcessorsDto data) {
                if (statusCode == Constant.KEY_CODE_SUCCESS){
                    if (data.getCode() == Constant.KEY_STATUS_SUCCESS){

                        if(delegate != null) {
                            // Processor data is flagged GET_STORY_RATIFY_PROCESSORS, and the error
                            // paths below use the same flag.
                            delegate.launchData(data.getData(), MANUSCRIPT_RATIFY.GET_STORY_RATIFY_PROCESSORS, 0);
                        }

                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(data.getCode());
                        errorInfo.setErrorMsg(data.getMessage());
                        Map<String, Object> userInfo = new HashMap();
                        userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.GET_STORY_RATIFY_PROCESSORS);
                        errorInfo.setUserInfo(userInfo);
                        if(delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if (statusCode == KEY_CODE_BUSENESS_FLASE){
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(data.getMessage());
                    Map<String, Object> userInfo = new HashMap();
                    userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.GET_STORY_RATIFY_PROCESSORS);
                    errorInfo.setUserInfo(userInfo);
                    if(delegate != null) {
                        delegate.launchDataError(errorInfo);
                    }
                } else {
                    this.onFailure(new HttpClientException(data.getMessage()));
                }
            }

            @Override
            public void onFailure(HttpClientException e) {
                // Failure handling
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(e.getLocalizedMessage());
                errorInfo.setThrowable(e);
                Map<String, Object> userInfo = new HashMap();
                userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.GET_STORY_RATIFY_PROCESSORS);
                errorInfo.setUserInfo(userInfo);
                if(delegate != null){
                    delegate.launchDataError(errorInfo);
                }
            }

            @Override
            public ProcessorsDto onProcess(String rawData) {
                return GsonBuilderUtil.create().fromJson(rawData, ProcessorsDto.class);
            }
        }).get(UrlConstant.REQ_GET_NEWS_PAPER_PROCESSORS, CCPApplication.getInstance().getBdzhHeader(),params);
    }


    /**
     * 稿件签发审批操作
     */
    public void postRatifyProcess(HashMap<String,Object> params,
                                  String libraryId,String storyId,int actionType){
        // A null map becomes an empty one, so the POST always carries a JSON body built from
        // params.
        if (params == null){
            params = new HashMap<>();
        }
        // The callback is built once and held in httpClient, so the actionType branch below only
        // chooses the endpoint. Every action shares the same result handling and the
        // POST_MANUSCRIPT_RATIFY flag.
        HttpClient httpClient = HttpClientFactory.getInstance().<BusinessStoryRatifyDto>getHttpClient(new HttpClientCallback<BusinessStoryRatifyDto>() {
            @Override
            public void onSuccess(int statusCode, BusinessStoryRatifyDto data) {
                if (statusCode == Constant.KEY_CODE_SUCCESS){
                    if (data.getCode() == Constant.KEY_STATUS_SUCCESS){
                        if(delegate != null) {
                            delegate.launchData(data.getData(), MANUSCRIPT_RATIFY.POST_MANUSCRIPT_RATIFY, 0);
                        }
                    }else {
                        // Unlike the GET methods, every failure here goes through onFailure with
                        // its own code. A business failure keeps the body's code, and a non-200
                        // status keeps the status itself, 403 included. There is no separate 403
                        // branch.
                        this.onFailure(new HttpClientException(data.getCode(),data.getMessage()));
                    }
                }else {
                    this.onFailure(new HttpClientException(statusCode,data.getMessage()));
                }


            }

            @Override
            public void onFailure(HttpClientException e) {
                ErrorInfo errorInfo = new ErrorInfo();
                // The code is taken from the exception rather than fixed at -1, so the business or
                // HTTP code set above reaches the delegate.
                errorInfo.setErrorCode(e.getCode());
                errorInfo.setErrorMsg(e.getLocalizedMessage());
                errorInfo.setThrowable(e);
                Map<String, Object> userInfo = new HashMap();
                userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.POST_MANUSCRIPT_RATIFY);
                errorInfo.setUserInfo(userInfo);
                if(delegate != null){
                    delegate.launchDataError(errorInfo);
                }
            }

            @Override
            public BusinessStoryRatifyDto onProcess(String rawData) {
                Log.w(TAG, "onProcess: " + rawData);
                return GsonBuilderUtil.create().fromJson(rawData, BusinessStoryRatifyDto.class);
            }
        });


        // actionType selects the endpoint: 100 签发, 1001 转签, 1002 调版, 60005 改签, 60006 重发, 60009 发布.
        // Any other value posts nothing, so the delegate receives neither data nor an error.
        if (actionType== 100){
            Log.i(TAG, "签发............");
            // The URL template is filled by plain text replacement of {libraryId} and {storyId}.
            // Both arguments must be non-null, because String.replace throws NullPointerException
            // on a null replacement.
            httpClient.postJson(UrlConstant.REQ_POST_RATIFY_PROCESS
                            .replace("{libraryId}",libraryId)
                            .replace("{storyId}",storyId),
                    CCPApplication.getInstance().getBdzhHeader(), params);

        } else if (actionType== 1001){
            Log.i(TAG, "转签............");
            httpClient.postJson(UrlConstant.REQ_POST_SAMPLE_COPY
                            .replace("{libraryId}",libraryId)
                            .replace("{storyId}",storyId),
                    CCPApplication.getInstance().getBdzhHeader(), params);

        } else if (actionType== 1002){
            Log.i(TAG, "调版............");
            httpClient.postJson(UrlConstant.REQ_POST_SAMPLE_CHANGE_PAGE
                            .replace("{libraryId}",libraryId)
                            .replace("{storyId}",storyId),
                    CCPApplication.getInstance().getBdzhHeader(), params);

        } else if (actionType== 60005){
            Log.i(TAG, "改签............");
            httpClient.postJson(UrlConstant.REQ_POST_RATIFY_MODIFY_PROCESS
                            .replace("{libraryId}",libraryId)
                            .replace("{storyId}",storyId),
                    CCPApplication.getInstance().getBdzhHeader(), params);

        } else if (actionType== 60006){
            Log.i(TAG, "重发............");
            httpClient.postJson(UrlConstant.REQ_POST_RATIFY_REPUBLISH_PROCESS
                            .replace("{libraryId}",libraryId)
                            .replace("{storyId}",storyId),
                    CCPApplication.getInstance().getBdzhHeader(), params);

        } else if (actionType== 60009){
            Log.i(TAG, "发布............");
            httpClient.postJson(UrlConstant.REQ_POST_RATIFY_EDIT_PUBLISH_AGAIN_PROCESS
                            .replace("{libraryId}",libraryId)
                            .replace("{storyId}",storyId),
                    CCPApplication.getInstance().getBdzhHeader(), params);

        }
    }

    /**
     * 获取稿件审批校验的信息
     */
    public void getRatifyCheckMsg(HashMap<String,Object> params){

        // Unlike getRatifyPageData and getProcessors, a null params is passed on unchanged here.
        HttpClientFactory.getInstance().<BusinessStoryRatifyMsgDto>getHttpClient(new HttpClientCallback<BusinessStoryRatifyMsgDto>() {

            @Override
            public void onSuccess(int statusCode, BusinessStoryRatifyMsgDto data) {
                if (statusCode == Constant.KEY_CODE_SUCCESS){
                    if (data.getCode() == Constant.KEY_STATUS_SUCCESS){

                        if(delegate != null) {
                            // Check messages are flagged GET_MANUSCRIPT_RATIFY_MSG, and the error
                            // paths below use the same flag.
                            delegate.launchData(data.getData(), MANUSCRIPT_RATIFY.GET_MANUSCRIPT_RATIFY_MSG, 0);
                        }

                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(data.getCode());
                        errorInfo.setErrorMsg(data.getMessage());
                        Map<String, Object> userInfo = new HashMap();
                        userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.GET_MANUSCRIPT_RATIFY_MSG);
                        errorInfo.setUserInfo(userInfo);
                        if(delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if (statusCode == KEY_CODE_BUSENESS_FLASE){
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(data.getMessage());
                    Map<String, Object> userInfo = new HashMap();
                    userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.GET_MANUSCRIPT_RATIFY_MSG);
                    errorInfo.setUserInfo(userInfo);
                    if(delegate != null) {
                        delegate.launchDataError(errorInfo);
                    }
                } else {
                    this.onFailure(new HttpClientException(data.getMessage()));
                }
            }

            @Override
            public void onFailure(HttpClientException e) {
                // Failure handling
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(e.getLocalizedMessage());
                errorInfo.setThrowable(e);
                Map<String, Object> userInfo = new HashMap();
                userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.GET_MANUSCRIPT_RATIFY_MSG);
                errorInfo.setUserInfo(userInfo);
                if(delegate != null){
                    delegate.launchDataError(errorInfo);
                }
            }

            @Override
            public BusinessStoryRatifyMsgDto onProcess(String rawData) {
                return GsonBuilderUtil.create().fromJson(rawData, BusinessStoryRatifyMsgDto.class);
            }
        }).get(UrlConstant.REQ_GET_RATIFY_MSG, CCPApplication.getInstance().getBdzhHeader(),params);
    }

    /**
     * 获取审批校验的入口
     */
    public void getRatifyStoryCheck(HashMap<String,Object> params){

        // A null params is passed on unchanged here as well. Results are flagged
        // GET_STORY_RATIFY_STORY_CHECK.
        HttpClientFactory.getInstance().<StoryRatifyCheckNewDto>getHttpClient(new HttpClientCallback<StoryRatifyCheckNewDto>() {

            @Override
            public void onSuccess(int statusCode, StoryRatifyCheckNewDto data) {
                if (statusCode == Constant.KEY_CODE_SUCCESS){
                    if (data.getCode() == Constant.KEY_STATUS_SUCCESS){
                        if(delegate != null) {
                            delegate.launchData(data.getData(), MANUSCRIPT_RATIFY.GET_STORY_RATIFY_STORY_CHECK, 0);
                        }
                    }else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(data.getCode());
                        errorInfo.setErrorMsg(data.getMessage());
                        Map<String, Object> userInfo = new HashMap();
                        userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.GET_STORY_RATIFY_STORY_CHECK);
                        errorInfo.setUserInfo(userInfo);
                        if(delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                }else if (statusCode == KEY_CODE_BUSENESS_FLASE){
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(data.getMessage());
                    Map<String, Object> userInfo = new HashMap();
                    userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.GET_STORY_RATIFY_STORY_CHECK);
                    errorInfo.setUserInfo(userInfo);
                    if(delegate != null) {
                        delegate.launchDataError(errorInfo);
                    }
                }else {
                    this.onFailure(new HttpClientException(data.getMessage()));
                }


            }

            @Override
            public void onFailure(HttpClientException e) {
                // Failure handling
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(e.getLocalizedMessage());
                errorInfo.setThrowable(e);
                Map<String, Object> userInfo = new HashMap();
                userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.GET_STORY_RATIFY_STORY_CHECK);
                errorInfo.setUserInfo(userInfo);
                if(delegate != null){
                    delegate.launchDataError(errorInfo);
                }
            }

            @Override
            public StoryRatifyCheckNewDto onProcess(String rawData) {
                Log.w(TAG, "onProcess: " + rawData);
                return GsonBuilderUtil.create().fromJson(rawData, StoryRatifyCheckNewDto.class);
            }
        }).get(UrlConstant.REQ_GET_STORY_RATIFY_CHECK, CCPApplication.getInstance().getBdzhHeader(),params);
    }

    /**
     * 获取转签和调版的校验信息
     */
    public void getSampleCopyCheckMsg(HashMap<String,Object> params){

        // Results use GET_MANUSCRIPT_RATIFY_MSG, the same flag as getRatifyCheckMsg. A delegate
        // that issues both requests cannot tell the replies apart by flag.
        HttpClientFactory.getInstance().<BusinessStoryRatifyMsgDto>getHttpClient(new HttpClientCallback<BusinessStoryRatifyMsgDto>() {

            @Override
            public void onSuccess(int statusCode, BusinessStoryRatifyMsgDto data) {
                if (statusCode == Constant.KEY_CODE_SUCCESS){
                    if (data.getCode() == Constant.KEY_STATUS_SUCCESS){

                        if(delegate != null) {
                            delegate.launchData(data.getData(), MANUSCRIPT_RATIFY.GET_MANUSCRIPT_RATIFY_MSG, 0);
                        }

                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(data.getCode());
                        errorInfo.setErrorMsg(data.getMessage());
                        Map<String, Object> userInfo = new HashMap();
                        userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.GET_MANUSCRIPT_RATIFY_MSG);
                        errorInfo.setUserInfo(userInfo);
                        if(delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if (statusCode == KEY_CODE_BUSENESS_FLASE){
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(data.getMessage());
                    Map<String, Object> userInfo = new HashMap();
                    userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.GET_MANUSCRIPT_RATIFY_MSG);
                    errorInfo.setUserInfo(userInfo);
                    if(delegate != null) {
                        delegate.launchDataError(errorInfo);
                    }
                } else {
                    this.onFailure(new HttpClientException(data.getMessage()));
                }

            }

            @Override
            public void onFailure(HttpClientException e) {
                // Failure handling
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(e.getLocalizedMessage());
                errorInfo.setThrowable(e);
                Map<String, Object> userInfo = new HashMap();
                userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_RATIFY.GET_MANUSCRIPT_RATIFY_MSG);
                errorInfo.setUserInfo(userInfo);
                if(delegate != null){
                    delegate.launchDataError(errorInfo);
                }
            }

            @Override
            public BusinessStoryRatifyMsgDto onProcess(String rawData) {
                return GsonBuilderUtil.create().fromJson(rawData, BusinessStoryRatifyMsgDto.class);
            }
        }).get(UrlConstant.REQ_GET_SAMPLE_COPY_MSG, CCPApplication.getInstance().getBdzhHeader(),params);
    }


    /**
     * 获取分组列表 -=供稿群组
     */
    public void getDeliverGroupsList(String amongName, String groupName){
        // The request sends only the header, with no parameter map. Results are flagged
        // MANUSCRIPT_GROUP.GET_DELIVER_GROUP_LIST rather than a MANUSCRIPT_RATIFY value, so the
        // delegate must accept both enum types as flags.
        HttpClientFactory.getInstance().<BusinessGroupDto>getHttpClient(new HttpClientCallback<BusinessGroupDto>() {

            @Override
            public void onSuccess(int statusCode, BusinessGroupDto data) {
                if (statusCode == Constant.KEY_CODE_SUCCESS){
                    if (data.getCode() == Constant.KEY_STATUS_SUCCESS){

                        if(delegate != null) {
                            // launchData receives the group list with a MANUSCRIPT_GROUP flag.
                            // Every error path in this method reports the same flag under
                            // Constant.KEY_FLAG.
                            delegate.launchData(data.getData(), MANUSCRIPT_GROUP.GET_DELIVER_GROUP_LIST, 0);
                        }

                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        errorInfo.setErrorCode(data.getCode());
                        errorInfo.setErrorMsg(data.getMessage());
                        Map<String, Object> userInfo = new HashMap();
                        userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_GROUP.GET_DELIVER_GROUP_LIST);
                        errorInfo.setUserInfo(userInfo);
                        if(delegate != null) {
                            delegate.launchDataError(errorInfo);
                        }
                    }
                } else if (statusCode == KEY_CODE_BUSENESS_FLASE){
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorCode(403);
                    errorInfo.setErrorMsg(data.getMessage());
                    Map<String, Object> userInfo = new HashMap();
                    userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_GROUP.GET_DELIVER_GROUP_LIST);
                    errorInfo.setUserInfo(userInfo);
                    if(delegate != null) {
                        delegate.launchDataError(errorInfo);
                    }
                } else {
                    this.onFailure(new HttpClientException(data.getMessage()));
                }



            }

            @Override
            public void onFailure(HttpClientException e) {
                // Failure handling
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorCode(-1);
                errorInfo.setErrorMsg(e.getLocalizedMessage());
                errorInfo.setThrowable(e);
                Map<String, Object> userInfo = new HashMap();
                userInfo.put(Constant.KEY_FLAG, MANUSCRIPT_GROUP.GET_DELIVER_GROUP_LIST);
                errorInfo.setUserInfo(userInfo);
                if(delegate != null){
                    delegate.launchDataError(errorInfo);
                }
            }

            @Override
            public BusinessGroupDto onProcess(String rawData) {
                return GsonBuilderUtil.create().fromJson(rawData, BusinessGroupDto.class);
            }
        }).get(UrlConstant.GET_DELIVER_GROUP_LIST, CCPApplication.getInstance().getBdzhHeader());
    }


}
