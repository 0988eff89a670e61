/*
 * Shows an official-account article in a web view and lets the user collect it. onCreate first
 * sets up the title-bar button, then reads the article from the intent, adds language and tenant
 * parameters to its URL, syncs cookies and loads the page only once that finishes. The same
 * article goes to a dialog, which calls back onCollect. That posts the id, the type and a JSON
 * extra holding the time to the collection URL, then toasts the server message or a network error.
 */
package com.neusoft.snap.activities.officialAccounts;

import android.os.Bundle;
import android.view.View;

import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.cordova.CordovaWebViewActivity;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.SharePreUtil;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.utils.dialog.OfficialAccountDialog;
import com.neusoft.snap.vo.OfficialAccountsMsgVO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公众号文章详情
 */
public class ArticleDetailActivity extends CordovaWebViewActivity implements
        OfficialAccountDialog.OnCollect {

    /**
     * Created only when the intent carries an article; otherwise it stays null and the title-bar
     * button does nothing.
     */
    private OfficialAccountDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initListener();
        initData();
    }

    private void initData() {

        // Returning early here means neither the page loads nor the dialog is created.
        if (!CheckNetUtil.isNetworkAvailable()) {
            SnapToast.showToast(this, getString(R.string.network_error));
            return;
        }
        OfficialAccountsMsgVO articleVO = (OfficialAccountsMsgVO) getIntent().getSerializableExtra("OFFCIAL_ACCOUNT_ARTICLE");
        if (articleVO != null) {
            mUrl = articleVO.getUrl();
            titleBar.setTitle(articleVO.getPubAccountName());

            // Joins with "&", so the URL must already hold a query string; for example "a?id=1"
            // becomes "a?id=1&lang=<language>&tenantId=<tenant>".
            mUrl += "&lang=" + SharePreUtil.getInstance().getLanguageValue() + "&tenantId=" + SharePreUtil.getInstance().getTenantId();
            synMainCookies(new onResultCallBack() {
                @Override
                public void doCallBack() {
                    // Runs only after the cookie sync callback, so the page request is made with
                    // the synced cookies.
                    loadUrl(mUrl);
                }
            });

            mDialog = new OfficialAccountDialog();
            mDialog.setArticleVO(articleVO);
            mDialog.setOnCollect(this);
        }
    }

    private void initListener() {
        titleBar.getRightLayout().setVisibility(View.VISIBLE);
        titleBar.getRightImage().setImageResource(R.drawable.ticon_chat_add_group);
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The isAdded check keeps repeated taps from adding the same dialog fragment
                // twice.
                if(mDialog != null && !mDialog.isAdded()) {
                    mDialog.show(getSupportFragmentManager(), "official_account");
                }
            }
        });
    }

    /**
     * 收藏文章
     */
    @Override
    public void onCollect(String id, String type, long time) {
        requestCollectMsg(id, type, time);
    }

    /**
     * 收藏公众号消息
     *
     * @param id
     * @param type
     */
    private void requestCollectMsg(String id, String type, long time) {

        if (!CheckNetUtil.isNetworkAvailable()) {
            SnapToast.showToast(this, getString(R.string.network_error));
            return;
        }

        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("type", type);
        // Produces a JSON string such as {"time":1500} for a time of 1500, or "" if building it
        // fails.
        String extraParam = makeExtraParam(time);
        params.put("extraParams", extraParam);

        SnapHttpClient.postDirect(UrlConstant.getCollectionUrl(),
                params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        try {
                            // A missing "msg" key throws JSONException, which is only printed, so
                            // no toast appears.
                            SnapToast.showToast(ArticleDetailActivity.this, jsonObject.getString("msg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable, String s) {
                        // Every failure shows the generic network error, whatever its cause.
                        SnapToast.showToast(ArticleDetailActivity.this, getString(R.string.network_error));
                    }
                });
    }

    private String makeExtraParam(long time) {
        // Starts empty so that a JSONException returns "" rather than null.
        String extraParam = "";
        try {
            JSONObject extraParamJSON = new JSONObject();
            extraParamJSON.put("time", time);
            extraParam = extraParamJSON.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return extraParam;
    }
}
