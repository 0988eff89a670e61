/*
 * Implements the label model calls on top of SnapHttpClient: getting recommended topics, skill
 * labels and liked labels, searching, updating topics and skill labels, liking a friend's skills,
 * and marking label setup as finished. Most methods follow the same path. They stop early with a
 * network-error message if no network is available, put the URL token and any other fields into
 * RequestParams, send a GET or POST, and treat a "code" of "0" as success. On success, list calls
 * convert the "data" array into value objects. Any other code passes the server's "msg" to the
 * callback, while transport failures and parse exceptions pass a fixed localized error message.
 */
package com.neusoft.snap.label;

import android.text.TextUtils;

import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.onlinedisk.util.CommonUtil;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.ResourcesUtil;
import com.neusoft.snap.utils.SnapHttpClient;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LabeModelImpl implements LabelModel {
    @Override
    public void getRecommendTopic(String urlToken, final GetRecommendTopicCallBack callBack) {
        // The message is resolved up front so the async handlers can use it for both transport and
        // parse failures.
        final String errMsg = ResourcesUtil.getString(R.string.label_get_failed);
        // Reports the failure synchronously and sends nothing when offline; the caller's failure
        // callback runs before this method returns.
        if(!CommonUtil.isNetworkAvailable()){
            callBack.onGetTopicFailed(ResourcesUtil.getString(R.string.network_error));
            return;
        }
        String urlPrefix = UrlConstant.getTopicRecommendUrl();
        RequestParams requestParams = new RequestParams();
        // Every request carries the token under "urlToken"; the callers get it from TokenUtils
        // first.
        requestParams.put("urlToken", urlToken);
        SnapHttpClient.getDirect(urlPrefix, requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                String code = MyJsonUtils.getString(response, "code");
                String msg = MyJsonUtils.getString(response, "msg");
                // Success is a string comparison on "code", so a missing code or any value other
                // than "0" takes the else branch and passes "msg" on.
                if(TextUtils.equals("0", code)){
                    try {
                        JSONArray messageArray = MyJsonUtils.getJSONArray(response, "data");
                        // The array is turned back into JSON text and mapped onto TopicVO items by
                        // MyJsonUtils.
                        List<TopicVO> list = MyJsonUtils.fromJsonArray(messageArray.toString(), TopicVO.class);
                        callBack.onGetTopicSuccess(list);
                    } catch (Exception e) {
                        callBack.onGetTopicFailed(errMsg);
                        e.printStackTrace();
                    }
                }else {
                    callBack.onGetTopicFailed(msg);
                }

            }

            @Override
            public void onFailure(Throwable e, String errorResponse) {
                // The HTTP error body is ignored and the callback gets the fixed message.
                callBack.onGetTopicFailed(errMsg);
            }
        });
    }

    /**
     * 更新Topic, 不需要返回值
     */
    @Override
    public void updateTopic(String urlToken, String topicNames, final UpdateTopicCallBack callBack) {
        // Update calls report failure with the operate-failed text, not the get-failed text.
        final String errMsg = ResourcesUtil.getString(R.string.label_operate_failed);
        if(!CommonUtil.isNetworkAvailable()){
            callBack.onUpdateFailed(ResourcesUtil.getString(R.string.network_error));
            return;
        }
        String urlPrefix = UrlConstant.getTopicUpdateUrl();
        RequestParams requestParams = new RequestParams();
        requestParams.put("urlToken", urlToken);
        // The topic names go as a single string under "topics"; this method does not split or join
        // them.
        requestParams.put("topics", topicNames);
        SnapHttpClient.postDirect(urlPrefix, requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                String code = MyJsonUtils.getString(response, "code");
                String msg = MyJsonUtils.getString(response, "msg");
                if(TextUtils.equals("0", code)){
                    // 接口成功,不需要返回值
                    callBack.onUpdateSuccess();
                }else {
                    callBack.onUpdateFailed(msg);
                }
            }

            // Both network errors and server errors end in onUpdateFailed; only a code of "0"
            // calls onUpdateSuccess.
            @Override
            public void onFailure(Throwable e, String msg) {
                callBack.onUpdateFailed(errMsg);
            }
        });
    }


    @Override
    public void updateSkillLabel(String urlToken, String topicNames, final UpdateSkillLabelCallBack callBack) {
        final String errMsg = ResourcesUtil.getString(R.string.label_operate_failed);
        if(!CommonUtil.isNetworkAvailable()){
            callBack.onUpdateFailed(ResourcesUtil.getString(R.string.network_error));
            return;
        }
        // Same request shape as updateTopic, but sent to the skill-label URL with the names under
        // "topicNames".
        String urlPrefix = UrlConstant.getSkillLabelUpdateUrl();
        RequestParams requestParams = new RequestParams();
        requestParams.put("urlToken", urlToken);
        requestParams.put("topicNames", topicNames);
        SnapHttpClient.postDirect(urlPrefix, requestParams, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(JSONObject response) {
                String code = MyJsonUtils.getString(response, "code");
                String msg = MyJsonUtils.getString(response, "msg");
                if(TextUtils.equals("0", code)){
                    callBack.onUpdateSuccess();
                }else {
                    callBack.onUpdateFailed(msg);
                }
            }

            @Override
            public void onFailure(Throwable e, String msg) {
                callBack.onUpdateFailed(errMsg);
            }
        });
    }

    @Override
    public void getSkillLabel(String urlToken, final GetSkillLabelCallBack callBack) {
        final String errMsg = ResourcesUtil.getString(R.string.label_get_failed);
        if(!CommonUtil.isNetworkAvailable()){
            callBack.onGetFailed(ResourcesUtil.getString(R.string.network_error));
            return;
        }
        // Reads the user's skill labels; the response items are parsed as TopicVO, just like
        // recommended topics.
        String urlPrefix = UrlConstant.getSKillLabelUrl();
        RequestParams requestParams = new RequestParams();
        requestParams.put("urlToken", urlToken);
        SnapHttpClient.getDirect(urlPrefix, requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                String code = MyJsonUtils.getString(response, "code");
                String msg = MyJsonUtils.getString(response, "msg");
                if(TextUtils.equals("0", code)){
                    try {
                        JSONArray messageArray = MyJsonUtils.getJSONArray(response, "data");
                        List<TopicVO> list = MyJsonUtils.fromJsonArray(messageArray.toString(), TopicVO.class);
                        callBack.onGetSuccess(list);
                    } catch (Exception e) {
                        callBack.onGetFailed(errMsg);
                        e.printStackTrace();
                    }
                }else {
                    callBack.onGetFailed(msg);
                }

            }

            @Override
            public void onFailure(Throwable e, String errorResponse) {
                callBack.onGetFailed(errMsg);
            }
        });
    }

    @Override
    public void searchTopic(String urlToken, final String queryStr, final SearchLabelCallBack callBack) {
        // Search failures use the operate-failed text.
        final String errMsg = ResourcesUtil.getString(R.string.label_operate_failed);
        if(!CommonUtil.isNetworkAvailable()){
            callBack.onSearchFailed(ResourcesUtil.getString(R.string.network_error));
            return;
        }
        String urlPrefix = UrlConstant.getSearchSkillUrl();
        RequestParams requestParams = new RequestParams();
        requestParams.put("urlToken", urlToken);
        // The raw query goes under "q"; the caller trims it first.
        requestParams.put("q", queryStr);
        SnapHttpClient.getDirect(urlPrefix, requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                String code = MyJsonUtils.getString(response, "code");
                String msg = MyJsonUtils.getString(response, "msg");
                if(TextUtils.equals("0", code)){
                    try {
                        JSONArray messageArray = MyJsonUtils.getJSONArray(response, "data");
                        List<SkillLabelVO> list = MyJsonUtils.fromJsonArray(messageArray.toString(), SkillLabelVO.class);
                        // The query is passed back with the results, so the caller can drop
                        // replies to queries the user has already typed past.
                        callBack.onSearchSuccess(list, queryStr);
                    } catch (Exception e) {
                        callBack.onSearchFailed(errMsg);
                        e.printStackTrace();
                    }
                }else {
                    // A nonzero code passes the server's msg to onSearchFailed.
                    callBack.onSearchFailed(msg);
                }

            }

            @Override
            public void onFailure(Throwable e, String errorResponse) {
                callBack.onSearchFailed(errMsg);
            }
        });
    }

    @Override
    public void getLabelLiked(String urlToken, final GetLabelLikedCallBack callBack) {
        // Fetches, for each skill, the users who liked it, parsed as LabelLikedVO items.
        final String errMsg = ResourcesUtil.getString(R.string.label_get_failed);
        if(!CommonUtil.isNetworkAvailable()){
            callBack.onGetFailed(ResourcesUtil.getString(R.string.network_error));
            return;
        }
        String urlPrefix = UrlConstant.getSkillLabelLikedUrl();
        RequestParams requestParams = new RequestParams();
        requestParams.put("urlToken", urlToken);
        SnapHttpClient.getDirect(urlPrefix, requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                String code = MyJsonUtils.getString(response, "code");
                String msg = MyJsonUtils.getString(response, "msg");
                if(TextUtils.equals("0", code)){
                    try {
                        JSONArray messageArray = MyJsonUtils.getJSONArray(response, "data");
                        List<LabelLikedVO> list = MyJsonUtils.fromJsonArray(messageArray.toString(), LabelLikedVO.class);
                        callBack.onGetSuccess(list);
                    } catch (Exception e) {
                        callBack.onGetFailed(errMsg);
                        e.printStackTrace();
                    }
                }else {
                    callBack.onGetFailed(msg);
                }

            }

            @Override
            public void onFailure(Throwable e, String errorResponse) {
                callBack.onGetFailed(errMsg);
            }
        });
    }

    @Override
    public void likeSkillLabel(String urlToken, String friendIM, String supportSkills, final LikeSKillLabelCallBack callBack) {
        // Liking is a write, so it uses the operate-failed text and POST.
        final String errMsg = ResourcesUtil.getString(R.string.label_operate_failed);
        if(!CommonUtil.isNetworkAvailable()){
            callBack.onLikeFailed(ResourcesUtil.getString(R.string.network_error));
            return;
        }
        String urlPrefix = UrlConstant.getLikeSkillLabelUrl();
        RequestParams requestParams = new RequestParams();
        requestParams.put("urlToken", urlToken);
        // The friend's IM identifier is sent under the "userId" field.
        requestParams.put("userId", friendIM);
        // The supported skills go as one string under "supportSkills".
        requestParams.put("supportSkills", supportSkills);
        SnapHttpClient.postDirect(urlPrefix, requestParams, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(JSONObject response) {
                String code = MyJsonUtils.getString(response, "code");
                String msg = MyJsonUtils.getString(response, "msg");
                if(TextUtils.equals("0", code)){
                    // The callback gets no data; a success only confirms that the server accepted
                    // the like.
                    callBack.onLikeSuccess();
                }else {
                    callBack.onLikeFailed(msg);
                }
            }

            @Override
            public void onFailure(Throwable e, String msg) {
                callBack.onLikeFailed(errMsg);
            }
        });
    }

    @Override
    public void updateLabelState(String urlToken) {
         // Unlike the other calls, there is no network check and no callback, so the caller never
         // learns the outcome.
         String urlPrefix = UrlConstant.getUpdateLabelStateUrl();
        RequestParams requestParams = new RequestParams();
        requestParams.put("urlToken", urlToken);
        SnapHttpClient.postDirect(urlPrefix, requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                String code = MyJsonUtils.getString(response, "code");
                if(TextUtils.equals("0", code)){
                    // Only a success code sets the local flag that label setup is finished; any
                    // other code leaves it unset, so the next call can try again.
                    UserProfileManager.getInstance().setLabelSetFinishFlag();
                }
            }

            // Failures are ignored.
            @Override
            public void onFailure(Throwable e, String msg) {

            }
        });
    }

}
