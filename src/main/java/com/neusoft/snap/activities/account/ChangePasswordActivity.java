/*
 * Lets a signed-in user change their password: the button or the IME Go action on the confirm
 * field runs changePassword, which checks the input locally and then posts the change. Checks run
 * in a fixed order (network, each field non-empty, new password at least 8 characters,
 * character-class pattern, no character in the Chinese range, confirm equals new), and the first
 * failure shows a toast and returns. A server code "0" shows the server message and logs the user
 * out; any other code only shows the message.
 */
package com.neusoft.snap.activities.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.neusoft.common.utils.DataStoreUtil;
import com.neusoft.im.CCPApplication;
import com.neusoft.libuicustom.SnapColorButton;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.SnapSdkMain;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.ResourcesUtil;
import com.neusoft.snap.utils.SharePreUtil;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.views.EditTextWithPassword;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends NmafFragmentActivity {

	/**
	 * Form keys for the old, new and repeated password in the change request.
	 */
	private static final String ORIGINAL_PARAMS = "originalPwd";
	private static final String NEW_PARAMS = "newPwd";
	private static final String REPTEAED_PARAMS = "repeatNewPwd";
	private SnapTitleBar mTitleBar;
	private EditTextWithPassword mOldPsdEt;
	private EditTextWithPassword mNewPsdEt;
	private EditTextWithPassword mCongfirmPsdEt;
	private SnapColorButton mModifyBtn;
	//必须包含大小写字母，数字和特殊字符
	private Pattern mDigitPattern = Pattern.compile("^(?=.*[A-Z])(?=.*[a-z])(?=.*[\\W|_])(?=.*\\d).*$");
	/**
	 * Used with find, so a single character inside this range anywhere in the text is enough for a
	 * match.
	 */
	private Pattern mChinesePattern = Pattern.compile("[\\u4e00-\\u9fa5]");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password_layout);
		initView();
		intListener();
	}

	private void initView() {
		mTitleBar = (SnapTitleBar) findViewById(R.id.change_password_title_bar);
		mOldPsdEt = (EditTextWithPassword) findViewById(R.id.change_password_original);
		mNewPsdEt = (EditTextWithPassword) findViewById(R.id.change_password_new);
		mCongfirmPsdEt = (EditTextWithPassword) findViewById(R.id.change_password_new_again);
		mModifyBtn = (SnapColorButton) findViewById(R.id.change_password_modify_btn);
	}

	private void intListener() {
		mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		mCongfirmPsdEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returns false for every action, so the editor's own handling of the key still
				// runs after changePassword.
				if (actionId == EditorInfo.IME_ACTION_GO) {
					changePassword();
				}
				return false;
			}
		});
		mModifyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changePassword();
			}
		});
	}

	/**
	 * The rule checks apply to the new password only; the old one is just checked for being
	 * non-empty, and equality with the confirm field is checked last.
	 */
	private void changePassword() {
		if (!CheckNetUtil.isNetworkAvailable()) {
			SnapToast.showToast(SnapApplication.context, getString(R.string.network_error));
			return;
		}
		String oldPassword = mOldPsdEt.getText().toString();
		String newPassword = mNewPsdEt.getText().toString();
		String repeatNewPassword = mCongfirmPsdEt.getText().toString();
		if (TextUtils.isEmpty(oldPassword)){
			SnapToast.showToast(SnapApplication.context, getString(R.string.change_password_original_empty));
			return;
		}
		if (TextUtils.isEmpty(newPassword)){
			SnapToast.showToast(SnapApplication.context, getString(R.string.change_password_new_empty));
			return;
		}
		if (TextUtils.isEmpty(repeatNewPassword)){
			SnapToast.showToast(SnapApplication.context, getString(R.string.change_password_psd_confirm_hint));
			return;
		}
		// Length counts UTF-16 chars: a 7-character password stops here before any pattern check.
		if (newPassword.length() < 8) {
			SnapToast.showToast(SnapApplication.context, getString(R.string.change_password_length_short));
			return;
		}
		// isOnlyDigit returns true only when the whole new password satisfies all four lookaheads;
		// its result is negated here.
		if (!isOnlyDigit(newPassword)) {
			SnapToast.showToast(SnapApplication.context, getString(R.string.change_password_tip));
			return;
		}
		if (isChiniese(newPassword)) {
			SnapToast.showToast(SnapApplication.context, getString(R.string.change_password_has_chinese));
			return;
		}
		if (!TextUtils.equals(newPassword, repeatNewPassword)) {
			SnapToast.showToast(SnapApplication.context, getString(R.string.change_password_psd_not_equal));
			return;
		}
		RequestParams params = new RequestParams();
		params.put(ORIGINAL_PARAMS, oldPassword);
		params.put(NEW_PARAMS, newPassword);
		params.put(REPTEAED_PARAMS, repeatNewPassword);
		// The tenant id saved in preferences is sent with the three passwords.
		params.put("tenantId", SharePreUtil.getInstance().getTenantId());
		// hideLoading is called in onSuccess and onFailure and again in onFinish, so the spinner
		// is cleared on every outcome.
		SnapHttpClient.postDirect(UrlConstant.getChangePsdUrl(), params, new JsonHttpResponseHandler(){
			@Override
			public void onStart() {
				super.onStart();
				showLoading();
			}

			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				hideLoading();
				try {
					// The code is compared as a string; a missing "code" or "msg" throws
					// JSONException, which is caught and printed with no toast.
					if (TextUtils.equals(response.getString("code"),"0")) {
						SnapToast.showToast(SnapApplication.context, response.getString("msg"));
						// logout is called with a null callback and this activity after a
						// successful change.
						SnapSdkMain.getInstance().logout(null, ChangePasswordActivity.this.getActivity());
					}else {
						SnapToast.showToast(SnapApplication.context, response.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					// The finally block writes the fixed value "bdzhApp" as token data after every
					// parsed response, successful or not, but onFailure never reaches it.
					DataStoreUtil.setTokenDataNew(CCPApplication.getInstance().getApplicationContext(),"bdzhApp");
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				hideLoading();
				SnapToast.showToast(SnapApplication.context, ResourcesUtil.getString(R.string.operate_failed));
			}

			@Override
			public void onFinish() {
				super.onFinish();
				hideLoading();
			}
		});
	}

	/**
	 * 判断是否同时包含大小写字母、数字和特殊字符
	 */
	private boolean isOnlyDigit(String text) {
		// matches needs the whole string and the lookaheads need at least one uppercase letter,
		// lowercase letter, digit and one character from the class [\W|_]. Example: "Abcdef1!"
		// passes; "Abcdefg1" fails because it has none of that class.
		Matcher matcher = mDigitPattern.matcher(text);
		return matcher.matches();
	}

	/**
	 * 判断是否有中文字符
	 */
	private boolean isChiniese(String text) {
		// Example: "Ab1!" plus any character in the pattern's range returns true, because find
		// stops at the first match.
		Matcher matcher = mChinesePattern.matcher(text);
		return matcher.find();
	}


}
