/*
 * Loads the feedback page once the current user's identity has been exchanged for a token.
 * loadFeedBack signs the identity, posts it with the user's name, and on success requestFeedBack
 * loads the page for groupId with the returned token. The network is checked before the post. A
 * code other than "0", a missing token or an HTTP failure each end in hideLoading and a toast.
 */
package com.neusoft.snap.activities.webView;

import android.os.Bundle;
import android.text.TextUtils;

import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.cordova.CordovaWebViewActivity;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.CommonUtils;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends CordovaWebViewActivity {
    private String groupId = "YOUR_FEEDBACK_GROUP_ID";
    String privateKey = "YOUR_FEEDBACK_PRIVATE_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadFeedBack();
    }

    private void loadFeedBack() {
        String userId = UserProfileManager.getInstance().getCurrentUserId();
        String userName = UserProfileManager.getInstance().getCurrentUserInfo().getUserName();
        // The sign is the MD5 of userId, groupId and privateKey joined in that order with no
        // separator, so changing the order or any part gives a different sign.
        final String sign = CommonUtils.string2MD5(userId + groupId + privateKey);

        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("userName", userName);
        params.put("groupId" , groupId);
        params.put("sign", sign);
        params.put("email", userId + "@corp.example");
        //获取token
        if (!CheckNetUtil.isNetworkAvailable()) {
            SnapToast.showToast(getActivity(), getString(R.string.network_error));
            return;
        }
        SnapHttpClient.postDirect(UrlConstant.getOhwYaaUrl() + "rest/user/app/token", params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // Success needs code to read as "0", and a numeric 0 read through optString
                    // also gives "0". A missing token throws JSONException and falls through to
                    // the failure toast.
                    if(TextUtils.equals("0", response.optString("code"))){
                        String token = response.getString("token");
                        requestFeedBack(token);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                hideLoading();
                SnapToast.showToast(getActivity(), getString(R.string.get_token_failed));
            }

            @Override
            public void onFailure(Throwable error, String content) {
                hideLoading();
                SnapToast.showToast(getActivity(), getString(R.string.get_token_failed));
            }
        });
    }

    /**
     * For token t the URL is the service base URL, then groupId, then "/home/index?urlToken=t".
     */
    private void requestFeedBack(String token) {
        //加载反馈页面
        mUrl = UrlConstant.getOhwYaaUrl() + groupId + "/home/index?" + "urlToken" + "=" + token;
        loadUrl(mUrl);
    }
}
