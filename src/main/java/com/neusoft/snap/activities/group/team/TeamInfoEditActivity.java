package com.neusoft.snap.activities.group.team;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.libuicustom.utils.SnapUIUtils;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 团队信息修改
 */
public class TeamInfoEditActivity extends TeamBaseActivity {

    private EditText mEditText;
    private Button mClearBtn;
    private SnapTitleBar mTitleBar;
    private TextView mTextCountTv;
    /**
     * Set from whether the intent holds the introduction key, not from that key's value.
     */
    private boolean mIsIntroduce;// 是否是修改简介
    private String mTeamName;// 团队名称
    private String mIntroduce;// 简介

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_info_edit);
        mTitleBar = (SnapTitleBar) findViewById(R.id.team_info_edit_title_bar);
        mEditText = (EditText) findViewById(R.id.team_info_edit_et);
        mClearBtn = (Button) findViewById(R.id.team_info_edit_clear);
        mTextCountTv = (TextView) findViewById(R.id.team_info_text_count);
        dynamicAddSkinEnableView(mTitleBar, "background", R.color.top_bar_normal_bg);
        // initListener runs before initData, so the text watcher already fires when initData sets
        // the starting text. In name mode the counter it updates is hidden.
        initListener();
        initData();
    }

    /**
     * 群组被删除监听
     */
    @UIEventHandler(UIEventType.GroupExitMsg)
    public void eventOnGroupExit(final UIEvent event) {
        String reason_msg = (String) event.getData("group_exit_reason_msg");
        // Only the team whose id came in TEAM_TEAM_ID triggers the change dialog.
        if (TextUtils.equals((String)event.getData("groupId"), mTeamId)) {
            showGroupChangeInfoDialog(reason_msg);
        }
    }

    private void initListener() {
        // 左上角的返回监听
        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 右上角的确定按钮的监听
        mTitleBar.setRightLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CheckNetUtil.isNetworkAvailable()) {
                    requestUpdateInfo();
                } else {
                    SnapToast.showToast(TeamInfoEditActivity.this, getString(R.string.network_error));
                }
            }
        });
        // 清空按钮监听
        mClearBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mEditText.setText("");
            }
        });

        // 计算输入剩余量
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String max = 200 - s.length() + "";
                String strLimit = String.format(getString(R.string.team_left_limit), max);
                mTextCountTv.setText(strLimit);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        mTeamId = intent.getStringExtra("TEAM_TEAM_ID");
        mTeamName = intent.getStringExtra("TEAM_TEAM_NAME");

        // The mode depends only on whether the key is present, so an empty introduction still
        // opens the introduction editor.
        mIsIntroduce = intent.hasExtra("TEAM_INFO_TEAEM_INTRODUCE");
        if (mIsIntroduce) {// 修改简介
            mIntroduce = intent.getStringExtra("TEAM_INFO_TEAEM_INTRODUCE");
            mEditText.setText(mIntroduce);
            mTitleBar.setTitle(getString(R.string.team_group_edit_introduce));
            mEditText.setSingleLine(false);
            mEditText.setHeight(SnapUIUtils.dip2px(getActivity(), 200));
            mEditText.setHint(getString(R.string.team_group_introduce_limit));
            mEditText.setGravity(Gravity.TOP);
            // The 200-character filter matches the 200 that the counter counts down from.
            mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
            mClearBtn.setVisibility(View.GONE);
            mTextCountTv.setVisibility(View.VISIBLE);
            // For example, an introduction of 120 characters opens with 80 shown as remaining.
            String max = 200 - mIntroduce.length() + "";
            String strLimit = String.format(getString(R.string.team_left_limit), max);
            mTextCountTv.setText(strLimit);

        } else {// 修改群名
            mEditText.setSingleLine(true);
            mEditText.setText(mTeamName);
            mTitleBar.setTitle(getString(R.string.team_group_edit_name));
            mClearBtn.setVisibility(View.VISIBLE);
            mEditText.setHint(getString(R.string.team_group_name_limit));
            mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
            mTextCountTv.setVisibility(View.GONE);
        }
    }

    private void requestUpdateInfo() {
        String text = mEditText.getText().toString();

        // The empty-text toast names the field being edited: team_group_info for the introduction
        // and team_group_name_info for the name.
        if (TextUtils.isEmpty(text)) {
            String info = getString(mIsIntroduce ? R.string.team_group_info : R.string.team_group_name_info);
            SnapToast.showToast(this, String.format(getString(R.string.team_group_can_not_empty), info));
            return;
        }
        RequestParams params = new RequestParams();
        params.put("teamId", mTeamId);
        String key;
        // Each request sends only one field, under the key that matches the mode, next to teamId.
        if (mIsIntroduce) {
            key = "introduce";
        } else {
            key = "name";
        }

        params.put(key, text);

        // showLoading in onStart is paired with hideLoading in both onSuccess and onFailure, so
        // the loading indicator closes either way.
        SnapHttpClient.postDirect(UrlConstant.getTeamInfoUpdateUrl(), params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(JSONObject response) {
                hideLoading();
                // The toast text comes from the response's msg field. If that field is missing,
                // the JSONException is caught and printed: the result and any name broadcast are
                // already done, but the screen stays open.
                try {
                    Intent intent = new Intent();
                    // The result extra uses the same key this screen read its input from, so the
                    // caller reads the new value under the key it sent.
                    if (mIsIntroduce) {
                        intent.putExtra("TEAM_INFO_TEAEM_INTRODUCE", mEditText.getText().toString());
                    } else {
                        String teamName = mEditText.getText().toString();
                        intent.putExtra("TEAM_TEAM_NAME", teamName);
                        // 将名字修改同步到团队具体页
                        UIEvent event = new UIEvent();
                        event.putData("TEAM_TEAM_NAME", teamName);
                        event.setType(UIEventType.UpdateTeamMainMsg);
                        UIEventManager.getInstance().broadcast(event);
                    }

                    setResult(Activity.RESULT_OK, intent);
                    SnapToast.showToast(TeamInfoEditActivity.this, response.getString("msg"));
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                hideLoading();
                SnapToast.showToast(TeamInfoEditActivity.this, content);
            }
        });

    }

    /**
     * Back finishes without setting a result, so unsaved edits are dropped and the caller receives
     * no RESULT_OK.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
