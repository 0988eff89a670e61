/*
 * Shows the articles or groups that belong to one AI result message. Callers start it through
 * gotoActivity, which puts a type string and a message id into the intent extras. onCreate runs
 * initView, initListener and initData in that order, because the later steps use the title bar
 * that initView looks up. initData chooses one of two POST requests by type; each handler shows a
 * loader, parses the JSON and, on code "0", installs a new adapter. Any other type leaves the
 * screen empty and sends no request.
 */
package com.neusoft.snap.aisearch.multi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;

import org.json.JSONObject;

public class MultiResultActivity extends NmafFragmentActivity {

    /**
     * gotoActivity and initData both use these extra keys, so renaming one key without the other
     * loses the value.
     */
    private static final String AI_RESULT_TYPE = "AI_RESULT_TYPE";
    private static final String AI_RESULT_MSG_ID = "AI_RESULT_MSG_ID";

    private SnapTitleBar mTitleBar;
    private RecyclerView mRecyclerView;

    public static void gotoActivity(Context context, String type, String msgId) {
        Intent intent = new Intent(context, MultiResultActivity.class);
        intent.putExtra(AI_RESULT_TYPE, type);
        intent.putExtra(AI_RESULT_MSG_ID, msgId);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_result);
        initView();
        initListener();
        initData();

    }

    private void initData() {
        Intent intent = getIntent();
        String type = intent.getStringExtra(AI_RESULT_TYPE);
        String msgId = intent.getStringExtra(AI_RESULT_MSG_ID);
        // Without a network connection only a toast appears: the title stays unset and no request
        // is sent.
        if (!CheckNetUtil.isNetworkAvailable()) {
            SnapToast.showToast(this, getString(R.string.network_error));
            return;
        }
        // TextUtils.equals accepts null, so a missing type extra matches neither branch.
        if (TextUtils.equals(type, "OhwyaaArticles")) {
            mTitleBar.setTitle(getString(R.string.ai_article_list));
            requestArticleList(msgId);
        } else if (TextUtils.equals(type, "groups")) {
            mTitleBar.setTitle(getString(R.string.ai_group_list));
            requestGroupList(msgId);
        }
    }

    private void initListener() {
        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        mTitleBar = (SnapTitleBar) findViewById(R.id.multi_result_title);
        mRecyclerView = (RecyclerView) findViewById(R.id.multi_recycler);
        // The layout manager is set once here; the request callbacks install their adapters later.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    // 请求群组列表
    private void requestGroupList(String msgId) {
        RequestParams params = new RequestParams();
        params.put("msgId", msgId);
        SnapHttpClient.postDirect(UrlConstant.getAIGroupLIstUrl(), params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(JSONObject response) {
                // The loader is hidden before parsing, so it also closes when the body cannot be
                // parsed or its code is not "0".
                hideLoading();
                AIGroupResp resp = MyJsonUtils.fromJson(response.toString(), AIGroupResp.class);
                // Only code "0" counts as success. Any other code, or a response that does not
                // parse, leaves the list empty and shows no toast.
                if (resp != null && TextUtils.equals(resp.getCode(), "0")) {
                    // Each successful response builds a new adapter, so a later response replaces
                    // the earlier list.
                    AIGroupAdapter adapter = new AIGroupAdapter(MultiResultActivity.this);
                    adapter.setDataList(resp.getData());
                    mRecyclerView.setAdapter(adapter);
                }
            }

            @Override
            public void onFailure(Throwable error, String responseString) {
                // A transport failure hides the loader and shows the same network error text used
                // in initData.
                hideLoading();
                SnapToast.showToast(MultiResultActivity.this, getString(R.string.network_error));
            }
        });
    }

    // 请求文章列表
    private void requestArticleList(String msgId) {
        RequestParams params = new RequestParams();
        params.put("msgId", msgId);
        SnapHttpClient.postDirect(UrlConstant.getAIArticleListUrl(), params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(JSONObject response) {
                hideLoading();
                // The success rule is the same as for groups: the response must parse and its code
                // must equal "0".
                AIArticleResp resp = MyJsonUtils.fromJson(response.toString(), AIArticleResp.class);
                if (resp != null && TextUtils.equals(resp.getCode(), "0")) {
                    AIArticleAdapter adapter = new AIArticleAdapter(MultiResultActivity.this);
                    adapter.setDataList(resp.getData());
                    mRecyclerView.setAdapter(adapter);
                }
            }

            @Override
            public void onFailure(Throwable error, String responseString) {
                hideLoading();
                SnapToast.showToast(MultiResultActivity.this, getString(R.string.network_error));
            }
        });
    }
}
