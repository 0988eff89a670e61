/*
 * Presents one text box for editing a single value and saves it in one of three modes, chosen by
 * the extras on the launching intent: a collection item's remark, a reason for refusing a group
 * join request, or a field of the user's profile. onCreate binds the views, then attaches
 * listeners, then fills the box, so the shared counter watcher is already in place when the
 * starting text is set. The title bar's right button and the back path's confirm dialog use the
 * same precedence to pick a save request: remark id first, then apply id, then profile field. Each
 * request shows loading while it runs and finishes the activity only on a success code of "0".
 */
package com.neusoft.snap.activities.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.androidlib.util.PatternUtil;
import com.neusoft.libuicustom.SnapConfirmDialog;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.libuicustom.utils.SnapUIUtils;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.reponse.ApplyGroupResponse;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the starting value and the per-mode ids as fields, so the save and back paths can tell
 * which mode is active and whether anything changed.
 */
public class EditInfoActivity extends NmafFragmentActivity {
    private SnapTitleBar mTitleBar;
    private EditText mEditText;
    private TextView mTextCount;
    private TextView mTipTv;
    private TextView mLableTv;
    /**
     * Starting text of the box; showBackDialog compares the current text against it to decide
     * whether to ask before leaving.
     */
    private String mFieldValue = "";
    private String mFieldName;
    private Button mClearBtn;
    /**
     * Maps each profile field key to its title text; filled only in profile mode, by
     * initFieldValueMap.
     */
    private HashMap<String, String> mFieldValueMap = new HashMap<>();
    /**
     * When non-empty, saving goes to the remark request whatever else is set.
     */
    private String mCollectDetailId;
    /**
     * When non-empty and no remark id is set, saving goes to the refusal request; it is cleared
     * for requests that have already been handled.
     */
    private String mApplyId;
    private ApplyGroupResponse mApplyResponse;

    /**
     * The order matters: initView must run first because both later steps use the views, and
     * initListener runs before initData so that the setText calls in initData already fire the
     * counter watcher.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_info);
        initView();
        initListener();
        initData();
    }

    /**
     * 描述：需要处理从个人资料跳转过来，扫一扫中的申请添加群组跳转过来，收藏信息跳转过来
     */
    private void initData() {
        // Exactly one branch runs, checked in order: the remark extra wins over the refusal extra,
        // and the profile branch is the fallback when neither is present.
        Intent intent = getIntent();
        if (intent.hasExtra("COLLECTION_DETAIL_ID")) {
            mTitleBar.getTitleView().setText(R.string.collection_edit);
            mCollectDetailId = intent.getStringExtra("COLLECTION_DETAIL_ID");
            mFieldValue = intent.getStringExtra("COLLECTION_DETAIL_REMARK");
            mEditText.setText(mFieldValue);

            // 限制输入长度
            InputFilter[] filters = {new InputFilter.LengthFilter(200)};
            // setFilters replaces any earlier filters, so this 200-character cap is the only limit
            // in remark mode.
            mEditText.setFilters(filters);
            // Remark mode has two watchers, this one and the counter from initListener. This one
            // writes length over 200 into the tip, and it is added after setText, so the tip stays
            // unchanged until the first edit.
            mEditText.addTextChangedListener(new TextWatcher() {

                @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // 变更输入信息提示内容
                    mTipTv.setText(getString(R.string.manuscript_title_size, s.length(), 200));
                }
            });
        } else if (intent.hasExtra("APPLY_GROUP_REFUSE_INFO")) {
            mTitleBar.setRightLayoutText(getString(R.string.team_dynam_send));
            mLableTv.setVisibility(View.VISIBLE);
            mApplyResponse = (ApplyGroupResponse)intent.getSerializableExtra("APPLY_GROUP_REFUSE_INFO");
            if (null != mApplyResponse) {
                mApplyId = mApplyResponse.applyId;
                mTitleBar.setTitle(getString(R.string.team_apply));
                mEditText.setSingleLine(false);
                mEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(40) });
                mClearBtn.setVisibility(View.GONE);
                // Status "2" is also the value requestApplyRefuse stores after a successful
                // refusal, so a refused request reopened here shows its message read-only.
                // Clearing mApplyId and the right button text keeps the refusal request from being
                // sent again.
                if (TextUtils.equals(mApplyResponse.status, "2")
                        || TextUtils.equals(mApplyResponse.status, "5")) {
                    mApplyId = "";
                    mEditText.setEnabled(false);
                    mFieldValue = mApplyResponse.rejectMessage;
                    mEditText.setText(mFieldValue);
                    mTitleBar.setRightLayoutText("");
                }
            }
        } else {
            // 字段显示设置
            initFieldValueMap();
            mFieldName = intent.getStringExtra("edit_field_name");
            mFieldValue = intent.getStringExtra("edit_field_value");
            // An unknown or missing field name still gets a generic title; the value is shown
            // either way.
            if (!TextUtils.isEmpty(mFieldName) && mFieldValueMap.containsKey(mFieldName)) {
                mTitleBar.getTitleView().setText(mFieldValueMap.get(mFieldName));
            } else {
                mTitleBar.getTitleView().setText(R.string.team_modify);
            }
            mEditText.setText(mFieldValue);
            // Phone, telephone and fax get the phone keyboard and a 25-character cap; none of the
            // branches below match these names, so the 25 stays in place.
            if (TextUtils.equals(mFieldName, "mobilephone") || TextUtils.equals(mFieldName, "telephone")
                    || TextUtils.equals(mFieldName, "fax")) {
                mEditText.setInputType(InputType.TYPE_CLASS_PHONE);
                mEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(25) });
            }

            if (TextUtils.equals(mFieldName, "name")) {
                mEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
                mTipTv.setText(R.string.team_text_20_limit);
            } else if (TextUtils.equals(mFieldName, "email") || TextUtils.equals(mFieldName, "company")) {
                mEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(40) });
                mTipTv.setText(R.string.team_text_40_limit);
            } else if (TextUtils.equals(mFieldName, "workPlace") || TextUtils.equals(mFieldName, "introduce")) {
                // Only these two fields become a tall multi-line box without the clear button, and
                // they share the 120-character cap that the counter below assumes.
                mEditText.setSingleLine(false);
                mEditText.setHeight(SnapUIUtils.dip2px(getActivity(), 200));
                mClearBtn.setVisibility(View.GONE);
                mEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(120) });
            }
        }
        // Shows the remaining count for the two long fields, e.g. a 30-character introduction
        // gives 120 - 30 = 90, formatted into the limit string.
        if (TextUtils.equals(mFieldName, "introduce") || TextUtils.equals(mFieldName, "workPlace")) {
            mTextCount.setVisibility(View.VISIBLE);
            String textNum = 120 - mFieldValue.length() + "";
            String freeString = String.format(getString(R.string.team_left_limit), textNum);
            mTextCount.setText(freeString);
        }

    }

    /**
     * 初始化field类型
     */
    private void initFieldValueMap() {
        // Keys are the field names that callers pass in "edit_field_name"; "gender" has a title
        // here but no input rules in initData.
        mFieldValueMap.put("name", getString(R.string.team_user_name));
        mFieldValueMap.put("mobilephone", getString(R.string.team_user_phone_number));
        mFieldValueMap.put("introduce", getString(R.string.team_user_edit));
        mFieldValueMap.put("telephone", getString(R.string.team_user_work_phone_number));
        mFieldValueMap.put("email", getString(R.string.team_user_email));
        mFieldValueMap.put("gender", getString(R.string.team_user_sex));
        mFieldValueMap.put("workPlace", getString(R.string.team_work_location));
        mFieldValueMap.put("fax", getString(R.string.team_user_fax));
        mFieldValueMap.put("company", getString(R.string.team_user_work));
    }

    /**
     * Wires the back and save buttons of the title bar, the character counter and the clear
     * button.
     */
    private void initListener() {
        mTitleBar.getLeftLayout().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showBackDialog();
            }
        });
        mTitleBar.getRightLayout().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same precedence as the dialog's OK button in showBackDialog; a non-empty remark
                // id wins even if an apply id is also set.
                if (!TextUtils.isEmpty(mCollectDetailId)) {
                    requestEditRemark(); // 为了适应收藏信息编辑对应的明细的备注
                } else if (!TextUtils.isEmpty(mApplyId)) {
                    requestApplyRefuse(); // 审批
                } else {
                    requestEditField(); // 个人资料编辑
                }

            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Always counts against 120, whatever cap the mode set, and runs for every change,
                // including the setText calls in initData. The result only shows where the counter
                // has been made visible, e.g. 7 characters give "113".
                String textNum = 120 - s.length() + "";
                String freeString = String.format(getString(R.string.team_left_limit), textNum);
                mTextCount.setText(freeString);
            }

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void afterTextChanged(Editable s) {
            }
        });
        // 清除
        mClearBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing through setText also fires the counter watcher, so the count returns to
                // the full 120.
                mEditText.setText("");
            }
        });

    }

    // ---------处理back事件------------------
    /**
     * 显示确认对话框
     * 
     */
    private void showBackDialog() {
        // TextUtils.equals compares character content, so a CharSequence against a String works.
        // If the text is unchanged the activity simply closes.
        if (!TextUtils.equals(mFieldValue, mEditText.getText())) {
            final SnapConfirmDialog dialog = new SnapConfirmDialog(this);
            dialog.setTitle(this.getString(R.string.team_save));
            dialog.setContent(this.getString(R.string.team_save_ok));
            dialog.setCancelButtonText(this.getString(R.string.team_save_cancel));
            dialog.setOkButtonText(this.getString(R.string.team_save_sure));
            // OK starts the same save as the right button. The activity closes only if that
            // request succeeds, so a failed save leaves the user on the screen.
            dialog.setOkButtonClickListener(new OnClickListener() {
                @Override public void onClick(View v) {
                    if (!TextUtils.isEmpty(mCollectDetailId)) {
                        requestEditRemark(); // 为了适应收藏信息编辑对应的明细的备注
                    } else if (!TextUtils.isEmpty(mApplyId)) {
                        requestApplyRefuse(); // 审批
                    } else {
                        requestEditField(); // 个人资料编辑
                    }
                }
            });

            // Cancel drops the edits and closes without any request.
            dialog.setCancelButtonClickListener(new OnClickListener() {
                @Override public void onClick(View v) {
                    finish();
                }
            });
            dialog.show();
        } else {
            finish();
        }
    }

    /**
     * All view lookups happen here; the title bar is also registered so its background can follow
     * the skin colour.
     */
    private void initView() {
        mTitleBar = (SnapTitleBar)findViewById(R.id.edit_info_title_bar);
        mEditText = (EditText)findViewById(R.id.edit_info_et);
        mLableTv = (TextView)findViewById(R.id.edit_info_lable);
        mClearBtn = (Button)findViewById(R.id.edit_info_clear);
        mTextCount = (TextView)findViewById(R.id.edit_info_text_count);
        mTipTv = (TextView)findViewById(R.id.edit_info_tip);
        // The title bar is set to follow skin changes for its background, with the normal top bar
        // colour as the default.
        dynamicAddSkinEnableView(mTitleBar, "background", R.color.top_bar_normal_bg);
    }

    /**
     * 字段修改
     */
    private void requestEditField() {
        // Checks are applied in order: network first, then an empty name is rejected. Email and
        // mobile phone are checked only when non-empty, so clearing them is allowed and sends an
        // empty value.
        if (!CheckNetUtil.isNetworkAvailable()) {
            SnapToast.showToast(EditInfoActivity.this, getResources().getString(R.string.network_error));
            return;
        }
        final String editValue = mEditText.getText().toString();
        if (TextUtils.equals(mFieldName, "name") && TextUtils.isEmpty(editValue)) { // 如果修改的是name，则为空不请求
            SnapToast.showToast(this, getString(R.string.input_content));
            return;
        }
        if ((TextUtils.equals(mFieldName, "email") || TextUtils.equals(mFieldName, "mobilephone"))
                && !TextUtils.isEmpty(editValue) && !isValueRight(editValue)) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("fieldName", mFieldName);
        params.put("fieldValue", editValue);
        // Sent as a GET through the IM client, with the field name and the new value as query
        // parameters.
        ImHelper.getImHttpClient().get(UrlConstant.getEditInfoUrl(), params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(JSONObject response) {
                hideLoading();
                try {
                    // On success the caller receives both the field name and the new value back as
                    // extras under the same keys it passed in.
                    if (TextUtils.equals("0", response.getString("code"))) {
                        Intent intent = new Intent();
                        intent.putExtra("edit_field_value", editValue);
                        intent.putExtra("edit_field_name", mFieldName);
                        EditInfoActivity.this.setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        // A non-zero code shows the server's msg. If the response has no msg key,
                        // getString throws and the catch below just prints the trace, so nothing
                        // is shown.
                        if (response.getString("msg") != null && response.getString("msg").length() > 0) {
                            Toast.makeText(getActivity(), response.getString("msg"), Toast.LENGTH_SHORT).show();

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                hideLoading();
                SnapToast.showToast(EditInfoActivity.this, getResources().getString(R.string.network_error));
            }
        });
    }

    /**
     * 判断输入是否合法
     */
    private boolean isValueRight(String editValue) {
        // Shows a toast for the first rule that fails and returns false. Field names without a
        // rule always pass.
        if (TextUtils.equals(mFieldName, "name")) {
            // The trailing * lets an empty string match. Otherwise only characters from the two
            // Unicode ranges, ASCII letters and digits, hyphen, underscore and dot are allowed.
            String REGEX = "^([\\u4E00-\\u9FA5]|[\\uFE30-\\uFFA0]|[a-zA-Z0-9-_.])*$";
            if (!editValue.matches(REGEX)) {
                SnapToast.showToast(EditInfoActivity.this, getString(R.string.team_input_limit));
                return false;
            }
        } else if (TextUtils.equals(mFieldName, "email")) {
            if (!PatternUtil.EMAIL_ADDRESS.matcher(editValue).matches()) {
                SnapToast.showToast(EditInfoActivity.this, getString(R.string.team_email_error));
                return false;
            }
        } else if (TextUtils.equals(mFieldName, "mobilephone")) {
            // String.matches needs the whole value to match: exactly 11 digits, starting with 1
            // and then a digit from 3 to 9, e.g. "13812345678" passes and "12812345678" fails.
            if (!editValue.matches("[1][3-9]\\d{9}")) {
                SnapToast.showToast(EditInfoActivity.this, getString(R.string.team_phone_error));
                return false;
            }
        } else if (TextUtils.equals(mFieldName, "telephone") || TextUtils.equals(mFieldName, "fax")) {
            // Accepts 1 to 20 characters drawn only from digits, parentheses and hyphen, e.g.
            // "(010)-1234".
            String REGEX = "^[0-9()-]{1,20}$";
            if (!editValue.matches(REGEX)) {
                SnapToast.showToast(EditInfoActivity.this, getString(R.string.team_number_error));
                return false;
            }
        }
        return true;
    }

    /**
     * 描述：修改收藏资料明细的备注
     */
    private void requestEditRemark() {
        // Saves the remark of the collection item through a POST; unlike a profile field, an empty
        // remark is sent without any check.
        if (!CheckNetUtil.isNetworkAvailable()) {
            SnapToast.showToast(EditInfoActivity.this, getResources().getString(R.string.network_error));
            return;
        }
        final String editValue = mEditText.getText().toString();
        RequestParams params = new RequestParams();
        params.put("id", mCollectDetailId);
        params.put("remarks", editValue);
        SnapHttpClient.postDirect(UrlConstant.getCollectionRemarkUrl(), params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(JSONObject response) {
                hideLoading();
                try {
                    // On success the new remark is returned to the caller and a UI event is
                    // broadcast so other listeners can refresh. A non-zero code only hides the
                    // loading indicator and keeps the screen open.
                    if (TextUtils.equals("0", response.getString("code"))) {
                        Intent intent = new Intent();
                        intent.putExtra("COLLECTION_DETAIL_REMARK", editValue);

                        // 发送刷新信息备注事件
                        UIEvent evt = new UIEvent();
                        evt.setType(UIEventType.EditCollectRemark);
                        UIEventManager.getInstance().broadcast(evt);

                        EditInfoActivity.this.setResult(RESULT_OK, intent);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                hideLoading();
                SnapToast.showToast(EditInfoActivity.this, getResources().getString(R.string.network_error));
            }
        });
    }

    /**
     * 拒绝申请建群
     */
    private void requestApplyRefuse() {
        // Refuses the join request by sending status "2" with the box's text as the message.
        if (!CheckNetUtil.isNetworkAvailable()) {
            SnapToast.showToast(EditInfoActivity.this, getResources().getString(R.string.network_error));
            return;
        }
        RequestParams params = new RequestParams();
        params.put("applyId", mApplyId);
        params.put("status", "2");
        // The Editable itself is put into the params, not a String copy, so the value sent is the
        // text at the time the request is built.
        params.put("message", mEditText.getText());
        SnapHttpClient.postDirect(UrlConstant.getGroupApplyUpdateUrl(), params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(JSONObject response) {
                hideLoading();
                try {
                    if (TextUtils.equals("0", response.getString("code"))) {
                        // 更新列表状态
                        UIEvent evt = new UIEvent();
                        evt.setType(UIEventType.RefreshGroupApplyList);
                        // The shared response object is updated in place before the broadcast, so
                        // receivers of the event see status "2" and the refusal message.
                        mApplyResponse.status = "2";
                        mApplyResponse.rejectMessage = mEditText.getText().toString();
                        evt.putData("ApplyGroupResponse", mApplyResponse);
                        UIEventManager.getInstance().broadcast(evt);

                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                // Unlike the other two requests, a failure here shows no toast and leaves the
                // screen open.
                hideLoading();
            }
        });
    }

    /**
     * The system back key takes the same confirm path as the title bar's back button, so unsaved
     * edits are never dropped without asking.
     */
    @Override
    public void onBackPressed() {
        showBackDialog();
    }
}
