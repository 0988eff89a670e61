/*
 * Shows a combined AI search result for one message ID and keyword. It is launched through
 * gotoActivity, which puts both values in the Intent. onCreate finds the views, wires the back
 * button and then, when the network is available, sets a tip line with the keyword highlighted and
 * posts the message ID to the combined-search URL. A successful response is flattened by
 * makeDataList into a single list of section titles and items, and that list goes to a new
 * AIComplexAdapter set on the RecyclerView.
 */
package com.neusoft.snap.aisearch.multi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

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
import com.neusoft.snap.vo.ContactsInfoVO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AIComplexActivity extends NmafFragmentActivity {
    /**
     * Intent extra keys; gotoActivity writes them and initData reads them back.
     */
    private static final String MSG_ID = "MSG_ID";
    private static final String KEY_WORD = "KEY_WORD";

    private TextView mTipTv;
    private RecyclerView mRecyclerView;
    private SnapTitleBar mTitleBar;

    /**
     * Intended entry point, since initData expects both extras to be present in the Intent.
     */
    public static void gotoActivity(Context ctx, String msgId, String keyWord) {
        Intent intent = new Intent(ctx, AIComplexActivity.class);
        intent.putExtra(MSG_ID, msgId);
        intent.putExtra(KEY_WORD, keyWord);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complex);
        // initView has to run before initListener and initData, because both use the view fields
        // it assigns.
        initView();
        initListener();
        initData();
    }

    private void initData() {
        // With no network it shows a toast and returns before the tip text is set or any request
        // is made, leaving the screen empty.
        if (!CheckNetUtil.isNetworkAvailable()) {
            SnapToast.showToast(this, getString(R.string.network_error));
            return;
        }
        Intent intent = getIntent();
        String keyWord = intent.getStringExtra(KEY_WORD);

        // The keyword is put into the tip template first, and the resulting text is then searched
        // for the keyword so that part can be colored.
        mTipTv.setText(makeAISpan(String.format(getString(R.string.ai_multi_type_tip), keyWord), keyWord));

        String msgId = intent.getStringExtra(MSG_ID);
        requestData(msgId);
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
        mTitleBar = (SnapTitleBar) findViewById(R.id.ai_complex_title);
        mTipTv = (TextView) findViewById(R.id.ai_complex_tip);
        mRecyclerView = (RecyclerView) findViewById(R.id.ai_complex_recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * 改变查询文本颜色
     *
     * @param str
     * @param keyWord
     * @return
     */
    private SpannableString makeAISpan(String str, String keyWord) {
        // Colors only the first match of keyWord in str. For example, with str "Results for AI"
        // and keyWord "AI", indexOf gives 12, so the span covers 12 to 14. If there is no match
        // the text is returned unchanged.
        SpannableString styledText = new SpannableString(str);
        int keywordLength = keyWord.length();
        int keywordStart = str.indexOf(keyWord);
        if (keywordStart != -1) {
            styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_text_color_black)), keywordStart, keywordStart + keywordLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return styledText;
    }

    /**
     * 获取综合搜索结果
     */
    private void requestData(String msgId) {
        String url = UrlConstant.getAIComplexUrl();
        RequestParams params = new RequestParams();
        params.put("msgId", msgId);
        // Posts the msgId form parameter; the handler shows a loading state on start and hides it
        // on success or failure.
        SnapHttpClient.postDirect(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                hideLoading();
                AIComplexResp resp = MyJsonUtils.fromJson(response.toString(), AIComplexResp.class);
                // Only a parsed response whose code equals "0" fills the list. Any other code, or
                // a response that fails to parse, just hides loading and shows nothing.
                if (resp != null && TextUtils.equals(resp.getCode(), "0")) {
                    // Each successful response creates a new adapter instead of updating an old
                    // one.
                    AIComplexAdapter adapter = new AIComplexAdapter(AIComplexActivity.this);
                    adapter.setDataList(makeDataList(resp.getExpert(), resp.getGroups(), resp.getArticles(), resp.getUser()));
                    mRecyclerView.setAdapter(adapter);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                hideLoading();
                // A network failure leaves any existing adapter in place and only shows a toast.
                SnapToast.showToast(AIComplexActivity.this, getString(R.string.network_error));
            }
        });
    }

    /**
     * Builds one flat list in a fixed section order: articles, experts, groups, users. Each
     * non-empty section adds one TITLE_TYPE row and then one ITEM_TYPE row per entry, while null
     * or empty sections add nothing. For example, 2 articles, no experts, 1 group and no users
     * give 5 rows: title, article, article, title, group.
     */
    private List<AIComplexVO> makeDataList(List<ContactsInfoVO> experts, List<AIGroupVO> groups, List<AIArticleVO> articles, List<ContactsInfoVO> users) {
        List<AIComplexVO> list = new ArrayList<>();

        if (articles != null && !articles.isEmpty()) {
            AIComplexVO titleVO = new AIComplexVO();
            titleVO.setShowType(AIComplexAdapter.TITLE_TYPE);
            titleVO.setName(getString(R.string.ai_article));
            list.add(titleVO);
            for (AIArticleVO article : articles) {
                AIComplexVO vo = new AIComplexVO();
                vo.setShowType(AIComplexAdapter.ITEM_TYPE);
                vo.setAiType(AIComplexAdapter.COMPLEX_ARTICLE);
                vo.setId(article.getBlogId());
                vo.setName(article.getBlogTitle());
                vo.setCreatorId(article.getCreateTime());
                // The blog URL is copied because the adapter's click handler opens it.
                vo.setBlogUr(article.getBlogUrl());
                list.add(vo);
            }
        }

        if (experts != null && !experts.isEmpty()) {
            AIComplexVO titleVO = new AIComplexVO();
            titleVO.setShowType(AIComplexAdapter.TITLE_TYPE);
            titleVO.setName(getString(R.string.ai_key_word_expert));
            list.add(titleVO);
            for (ContactsInfoVO expert : experts) {
                AIComplexVO vo = new AIComplexVO();
                vo.setShowType(AIComplexAdapter.ITEM_TYPE);
                vo.setAiType(AIComplexAdapter.COMPLEX_EXPERT);
                // Experts and users keep only ID and name, since the adapter loads their avatar
                // and opens their page from the ID.
                vo.setId(expert.getUserId());
                vo.setName(expert.getName());
                list.add(vo);
            }
        }

        if (groups != null && !groups.isEmpty()) {
            AIComplexVO titleVO = new AIComplexVO();
            titleVO.setShowType(AIComplexAdapter.TITLE_TYPE);
            titleVO.setName(getString(R.string.ai_group));
            list.add(titleVO);
            for (AIGroupVO group : groups) {
                AIComplexVO vo = new AIComplexVO();
                vo.setShowType(AIComplexAdapter.ITEM_TYPE);
                vo.setAiType(AIComplexAdapter.COMPLEX_GROUP);
                vo.setId(group.getGroupId());
                vo.setName(group.getGroupName());
                // The membership flag, group type and creator ID are carried for the adapter's
                // click handler, which passes the flag, ID, name and creator ID on to open the
                // group.
                vo.setBelongFlag(group.isBelongFlag());
                vo.setGroupTyp(group.getGroupType());
                vo.setCreatorId(group.getCreatorId());
                list.add(vo);
            }
        }

        if (users != null && !users.isEmpty()) {
            AIComplexVO titleVO = new AIComplexVO();
            titleVO.setShowType(AIComplexAdapter.TITLE_TYPE);
            titleVO.setName(getString(R.string.contacts));
            list.add(titleVO);
            for (ContactsInfoVO user : users) {
                AIComplexVO vo = new AIComplexVO();
                vo.setShowType(AIComplexAdapter.ITEM_TYPE);
                vo.setAiType(AIComplexAdapter.COMPLEX_USER);
                vo.setId(user.getUserId());
                vo.setName(user.getName());
                list.add(vo);
            }
        }

        return list;
    }
}
