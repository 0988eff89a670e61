/*
 * Opens the community page or the knowledge-centre home in a Cordova WebView after fetching a
 * token. onCreate reads the extras, then goToOhwYaa requests the token and, on success, loads a
 * URL that carries it. On failure it shows the error page and sets mTokenError, and onTokenError
 * restarts the same fetch.
 */
package com.neusoft.snap.activities.webView;

import android.os.Bundle;

import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.snap.cordova.CordovaWebViewActivity;
import com.neusoft.snap.utils.CordovaWebViewUtil;
import com.neusoft.snap.utils.TokenUtils;

public class CommunityActivity extends CordovaWebViewActivity {
    //知识中心首页请求地址
    private String URL_KNOWLEDGE = UrlConstant.getOhwYaaUrl() + "rest/userAbility/report?";
    //知识中心首页入口标志
    private boolean mGoToKnowldgeHome;
    //知识中心用户编号
    private String mId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras must be read before the fetch, because its success callback picks the page by
        // mGoToKnowldgeHome and mId.
        initIntentData();
        goToOhwYaa();
    }

    private void initIntentData() {
        mGoToKnowldgeHome = getIntent().getBooleanExtra("isKnowledgeHome", false);
        mId = getIntent().getStringExtra("id");
    }

    private void goToOhwYaa() {
        TokenUtils.fecthOhwyaaToken(new TokenUtils.OnGetTokenListener() {
            @Override
            public void onGetTokenSuccess(String token) {
                showOrHideWebAnim(false);
                mTokenError = false;
                if (mGoToKnowldgeHome) {
                    requestKnowledgeHome(mId, token);
                } else {
                    mUrl = CordovaWebViewUtil.setUrlPara(UrlConstant.getOhwyaaCommunityUrl(), "urlToken", token);
                    loadUrl(mUrl);
                }
            }

            @Override
            public void onGetTokenFailed(String errorMessage) {
                showOrHideWebAnim(false);
                showOrHideErrorPage(true);
                //无token，登陆出错。点击以后需要重新去请求令牌
                mTokenError = true;
            }

            @Override
            public void onStart() {
                mTokenError = false;
                showOrHideWebAnim(true);
            }
        });
    }

    /**
     * The id is sent both as thirdId and as the local part of the email parameter, after urlToken;
     * the values are concatenated as they are.
     */
    private void requestKnowledgeHome(String id, String token) {
        //加载知识中心首页：传token，id
        mUrl = URL_KNOWLEDGE + "urlToken" + "=" + token + "&" + "thirdId" + "=" + id + "&" + "email=" + id + "@corp.example";
        loadUrl(mUrl);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TokenUtils.cancelOhwyaaTokenRequest();
    }

    @Override
    protected void onTokenError() {
        goToOhwYaa();
    }
}
