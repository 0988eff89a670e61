/*
 * Runs a sign-up screen that checks an email, a display name and a password as the user types,
 * then sends them to a server in two requests. Each field's TextWatcher calls a check method,
 * which sets a flag and message pair. The watcher then shows the message under the field and
 * refreshes the register button. Pressing the button first posts the email to an ID-check
 * endpoint. Only when that reply arrives does regist() recheck the password match and then either
 * post the registration or show one error dialog. Focus, touch and click handlers scroll the form
 * and hide the keyboard.
 */
package com.neusoft.snap.activities.register;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.neusoft.libuicustom.SnapAlertDialog;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.SnapHttpClient;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends NmafFragmentActivity implements
		View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener {

	/**
	 * Views are looked up once in initView(), which onCreate calls right after setContentView, so
	 * every handler below assumes they are non-null.
	 */
	private EditText registEmail, registName, registPassword,
			registConfirmPassword;
	private Button setPassVisiableBtn, registerBtn;
	private LinearLayout registMainLinearLayou, backLayout;
	private ScrollView registScrollView;
	private TextView setPasswordVisibleTextView, emailMsg, nameMsg, passMsg;
	private RelativeLayout regist_setPasswoirVisible_relativeLayout;
	private Button back_btn;
	private TextView back_text;

	private View registFoot;
	private SharedPreferences sharedPreferences;
	private String sysErrorString;

	/**
	 * Each flag and message pair is written by one check method and read by
	 * setRegistButtonEnable(), regist() and the field watchers. The message is only meaningful
	 * when its flag is false.
	 */
	boolean emailLegalFlag = false;
	String emailLegalMsg;
	View view;
	private InputMethodManager imm;
	/**
	 * Both paths are relative and are appended to UrlConstant.getMainUrls() at request time.
	 */
	private final static String REGIST_URL = "register/new_reg";
	private final static String EMAIL_CHECK_URL = "register/checkid.ajax";
	/**
	 * A byte limit, not a character limit; see checkNameLength() for how bytes are counted.
	 */
	private int nameLenth = 12;

	/**
	 * Starts true because the name is optional for enabling the button; it only blocks
	 * registration inside regist().
	 */
	boolean nameLegalFlag = true;
	String nameLegalMsg;
	boolean passLegalFlag = false;
	String passLegalMsg;
	boolean passEqualFlag = false;
	String passEqualMsg;
	/**
	 * Toggles between 0 (password masked) and 1 (password shown) on each visibility click.
	 */
	private int setPassVisiableCount = 0;
	/**
	 * When true, the password watcher skips its next call and resets the flag, so the toggle of
	 * visibility does not re-run the password rule check.
	 */
	boolean showPassOperationFalg = false;
	/**
	 * Set once the email field has lost focus, so later focus gains on the email field also scroll
	 * the form.
	 */
	boolean emailScrolledFlag = false;
	/**
	 * Tracks which of the gray or green eye images is on the visibility button. It flips
	 * independently of setPassVisiableCount.
	 */
	boolean btnState = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Default messages; the check methods overwrite them with more specific text or an empty
		// string.
		sysErrorString = getString(R.string.register_sys_error);
		emailLegalMsg = getString(R.string.register_check_mail_failed);
		nameLegalMsg = getString(R.string.register_name_unlegal);
		passLegalMsg = getString(R.string.register_password_unlegal);
		passEqualMsg = getString(R.string.register_password_not_equal);
		setContentView(R.layout.regist_layout);
		initView();
	}

	private void initView() {
		registEmail = (EditText) findViewById(R.id.registEmail);
		registEmail.setOnFocusChangeListener(this);
		registEmail.setOnTouchListener(this);
		registEmail.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The check runs on every keystroke and is purely local. The server-side duplicate
				// check happens only on focus loss and on submit.
				checkEmail(registEmail.getText().toString());
				if (!emailLegalFlag) {
					setEmailMsg(emailLegalMsg);
				} else {
					setEmailMsg("");
				}
				setRegistButtonEnable();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		registName = (EditText) findViewById(R.id.registName);
		registName.setOnFocusChangeListener(this);
		registName.setOnTouchListener(this);
		registName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				checkNameLength(registName.getText().toString());
				if (!nameLegalFlag) {
					setNameMsg(nameLegalMsg);
				} else {
					setNameMsg("");
				}
				setRegistButtonEnable();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		registPassword = (EditText) findViewById(R.id.registPassword);
		registPassword.setOnFocusChangeListener(this);
		registPassword.setOnTouchListener(this);
		registPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Consumes the flag set by a visibility toggle, so this one callback neither
				// validates nor touches the button state.
				if (showPassOperationFalg) {
					showPassOperationFalg = false;
					return;
				}
				checkPasswordLength(registPassword.getText().toString());
				if (!passLegalFlag) {
					setPassMsg(passLegalMsg);
				} else {
					setPassMsg("");
				}
				setRegistButtonEnable();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		registConfirmPassword = (EditText) findViewById(R.id.registConfirmPassword);
		registConfirmPassword.setOnFocusChangeListener(this);
		registConfirmPassword.setOnTouchListener(this);
		registConfirmPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Compares the confirm text with the current password. Editing only the first
				// password field does not update this flag; regist() rechecks it at submit.
				checkPasswordEqual(registConfirmPassword.getText().toString());
				if (!passEqualFlag) {
					setPassEqualMsg(passEqualMsg);
				} else {
					setPassEqualMsg("");
				}
				setRegistButtonEnable();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		setPassVisiableBtn = (Button) findViewById(R.id.setPasswordVisiable);
		setPassVisiableBtn.setOnClickListener(this);
		setPasswordVisibleTextView = (TextView) findViewById(R.id.setPasswordVisibleTextView);
		setPasswordVisibleTextView.setOnClickListener(this);
		registerBtn = (Button) findViewById(R.id.registBtn);
		registerBtn.setOnClickListener(this);

		// Starts disabled and gray. setRegistButtonEnable() later changes only the enabled state,
		// never this background color.
		registerBtn.setEnabled(false);
		registerBtn.setBackgroundColor(getResources().getColor(
				R.color.feed_txt_gray));
		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		backLayout.setOnClickListener(this);
		back_btn = (Button) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		back_text = (TextView) findViewById(R.id.back_text);
		back_text.setOnClickListener(this);

		regist_setPasswoirVisible_relativeLayout = (RelativeLayout) findViewById(R.id.regist_setPasswoirVisible_relativeLayout);
		regist_setPasswoirVisible_relativeLayout.setOnClickListener(this);
		emailMsg = (TextView) findViewById(R.id.emailMsg);
		emailMsg.setOnClickListener(this);

		nameMsg = (TextView) findViewById(R.id.nameMsg);
		nameMsg.setOnClickListener(this);

		passMsg = (TextView) findViewById(R.id.passMsg);
		passMsg.setOnClickListener(this);
		registMainLinearLayou = (LinearLayout) findViewById(R.id.regist_main_linearLayou);
		registMainLinearLayou.setOnClickListener(this);

		registScrollView = (ScrollView) findViewById(R.id.regist_scrollView);
		registFoot = (View) findViewById(R.id.registFoot);

		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	private void setRegistButtonEnable() {
		// The name flag is deliberately not part of this test, so an empty or too-long name is
		// reported only when submitting.
		if (emailLegalFlag && passLegalFlag && passEqualFlag) {
			registerBtn.setEnabled(true);
		} else {
			registerBtn.setEnabled(false);
		}
	}

	/**
	 * Called only from doRegist()'s success callback, after the email flags have been set from the
	 * server reply. The confirm field is rechecked here because its flag may be stale if the first
	 * password changed afterwards.
	 */
	private void regist() {
		String email = registEmail.getText().toString();
		String userName = registName.getText().toString();
		String password = registPassword.getText().toString();
		checkPasswordEqual(registConfirmPassword.getText().toString());
		if (emailLegalFlag && nameLegalFlag && passLegalFlag && passEqualFlag) {
			String url = UrlConstant.getMainUrls() + REGIST_URL;
			RequestParams params = new RequestParams();
			params.put("userId", email);
			params.put("userName", userName);
			params.put("userPwd", password);

			SnapHttpClient.postDirect(url, params, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, JSONObject result) {
					// Re-enabled before the null check, so the button comes back even when the
					// response body is not JSON.
					findViewById(R.id.registBtn).setEnabled(true);
					if (result != null) {
						try {
							// A code of "0" means the account was created. The confirm dialog's OK
							// button then opens the login page and closes this screen.
							if ("0".equalsIgnoreCase(result.getString("code"))) {
								String mssString = MyJsonUtils.getString(result,
										"msg");
								showConfimDialog(mssString);

							} else {
								String msg = result.getString("msg");
								if (msg != null && msg.length() > 0) {
									showErrorDialog(msg);
								} else {
									showErrorDialog(getString(R.string.register_failed));
								}
							}
						} catch (JSONException e) {
							// A missing "code" or "msg" key lands here with a generic failure
							// message.
							showErrorDialog(getString(R.string.register_failed));
						}
					}
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					// Network failure only re-enables the button; the superclass handler decides
					// any other reporting.
					findViewById(R.id.registBtn).setEnabled(true);
				}
			});
		} else {
			// Only one error is shown, checked in this order: email, then password match, then
			// password rule, then name.
			if (!emailLegalFlag) {
				showErrorDialog(emailLegalMsg);
			} else if (!passEqualFlag) {
				showErrorDialog(passEqualMsg);
			} else if (!passLegalFlag) {
				showErrorDialog(passLegalMsg);
			} else if (!nameLegalFlag) {
				showErrorDialog(nameLegalMsg);
			}
		}
	}
	

	/**
	 * The OK listener dismisses the dialog before navigating and calling finish(), so the dialog
	 * is not left attached to the closing activity.
	 */
	private void showConfimDialog(String ex) {
		final SnapAlertDialog confirmDialog = new SnapAlertDialog(this);
		confirmDialog.setContent(ex);
		confirmDialog.setTitle(R.string.confirm_tip);
		confirmDialog.setOkButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmDialog.dismiss();
				ContactUtils.goToLoginPage(RegisterActivity.this);
				finish();
			}
		});
		if (!confirmDialog.isShowing()) {
			confirmDialog.show();
		}
	}
	
	/**
	 * A new dialog is built on each call and shown right away.
	 */
	public void showErrorDialog(String ex) {

		final Dialog mDialog = new Dialog(RegisterActivity.this,
				R.style.TipDialog);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.confirm_dialog);

		((TextView) mDialog.findViewById(R.id.dialog_content)).setText(ex);
		((Button) mDialog.findViewById(R.id.okBtn))
				.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mDialog.dismiss();
					}
				});

		mDialog.show();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The eye button and its label share the same show and hide toggle. Only this branch sets
		// showPassOperationFalg again after setButtonImage() has set it.
		if (id == R.id.setPasswordVisiable) {
			setButtonImage();
			if (setPassVisiableCount == 0) {
				registPassword.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());
				setPassVisiableCount++;
			} else {
				registPassword.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
				setPassVisiableCount--;
			}
			// Changing the transformation method can reset the cursor, so it is moved back to the
			// end of the text.
			registPassword.setSelection(registPassword.getText().length());
			showPassOperationFalg = true;
		} else if (id == R.id.setPasswordVisibleTextView) {
			setButtonImage();
			if (setPassVisiableCount == 0) {
				registPassword.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());
				setPassVisiableCount++;
			} else {
				registPassword.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
				setPassVisiableCount--;
			}
			registPassword.setSelection(registPassword.getText().length());
		} else if (id == R.id.registBtn) {
			hideInput();
			doRegist(v);
		} else if (id == R.id.regist_main_linearLayou) {
			hideInput();
		} else if (id == R.id.emailMsg) {
			hideInput();
		} else if (id == R.id.nameMsg) {
			hideInput();
		} else if (id == R.id.passMsg) {
			hideInput();
		} else if (id == R.id.regist_setPasswoirVisible_relativeLayout) {
			hideInput();
		} else if (id == R.id.back_layout) {
			hideInput();
			finish();
		} else if (id == R.id.back_btn || id == R.id.back_text) {
			hideInput();
			// 返回按钮被点击
			this.finish();
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		int id = v.getId();
		// Losing focus on the email field triggers the server duplicate check. Gaining focus
		// scrolls only after the field has been left at least once.
		if (id == R.id.registEmail) {
			if (!hasFocus) {
				checkEmailRemote(registEmail.getText().toString());
				emailScrolledFlag = true;
			} else {
				if (emailScrolledFlag) {
					scrollScrollView(100, registFoot.getBottom());
				}
			}
		} else if (id == R.id.registName) {
			// On blur the name message is shown only when invalid. An earlier message is cleared
			// by the text watcher, not here.
			if (!hasFocus) {
				checkNameLength(registName.getText().toString());
				if (!nameLegalFlag) {
					setNameMsg(nameLegalMsg);
				}
			} else {
				scrollScrollView(100, registFoot.getBottom());
			}
		} else if (id == R.id.registPassword) {
			if (!hasFocus) {
				checkPasswordLength(registPassword.getText().toString());
				if (!passLegalFlag) {
					setPassMsg(passLegalMsg);
				}
			} else {
				scrollScrollView(100, registFoot.getBottom());
			}
		}
	}

	/**
	 * Scrolls the form so the footer's bottom edge is at the top, which keeps the lower fields
	 * visible above the keyboard.
	 */
	private void scrollScrollView(int x, int y) {
		registScrollView.scrollTo(x, y);
	}

	/**
	 * Disables the button until a reply comes back. Presetting the email, name and password flags
	 * to true means a null JSON reply still reaches regist(), which then only rechecks the
	 * password match.
	 */
	public void doRegist(final View view) {
		findViewById(R.id.registBtn).setEnabled(false);
		String email = registEmail.getText().toString();
		String url = UrlConstant.getMainUrls() + EMAIL_CHECK_URL;
		RequestParams params = new RequestParams();

		emailLegalFlag = true; 
		nameLegalFlag = true; 
		passLegalFlag = true; 
		params.put("userId", email);

		SnapHttpClient.postDirect(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, JSONObject result) {
				if (result != null) {
					try {
						// A code of "0" means the email is free. Name and password are then
						// revalidated from the current text, because the presets above skipped
						// them.
						if ("0".equalsIgnoreCase(result.getString("code"))) {
							emailLegalFlag = true;
							String name = registName.getText().toString();
							String password = registPassword.getText()
									.toString();
							checkNameLength(name);
							checkPasswordLength(password);
						} else {
							String msg = result.getString("msg");
							if (msg != null && msg.length() > 0) {
								// The server message replaces the local one only when it is
								// non-empty; otherwise the previous emailLegalMsg is kept.
								emailLegalMsg = msg;
							}

							emailLegalFlag = false;
						}
					} catch (JSONException e) {
						emailLegalFlag = false;
						emailLegalMsg = sysErrorString;
					}
				}

				// Runs whatever the outcome above, including a null result, so regist() is the
				// single place that reports errors or sends the form.
				regist();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// On network failure regist() is never called, so the button is simply made usable
				// again.
				findViewById(R.id.registBtn).setEnabled(true);
			}
		});
	}

	private void setEmailMsg(String msg) {
		((TextView) findViewById(R.id.emailMsg)).setText(msg);
	}

	private void setNameMsg(String msg) {
		((TextView) findViewById(R.id.nameMsg)).setText(msg);
	}

	private void setPassMsg(String msg) {
		((TextView) findViewById(R.id.passMsg)).setText(msg);
	}

	private void setPassEqualMsg(String msg) {
		((TextView) findViewById(R.id.confirmPassMsg)).setText(msg);
	}

	/**
	 * The flag and message are reset first, so a name that passes both tests ends with
	 * nameLegalFlag true and an empty message.
	 */
	private void checkNameLength(String name) {
		nameLegalFlag = true;
		nameLegalMsg = "";
		try {
			if (name.length() == 0) {
				nameLegalMsg = getString(R.string.register_name_unfilled);
				nameLegalFlag = false;
			} else if (new String(name.getBytes("gb2312"), "iso-8859-1")
					.length() > nameLenth) {
				nameLegalMsg = getString(R.string.register_name_too_long);
				nameLegalFlag = false;
			}
		} catch (Exception e) {
			nameLegalFlag = false;
			nameLegalMsg = sysErrorString;
		}
	}

	private void checkPasswordEqual(String nextPass) {
		passEqualFlag = true;
		passEqualMsg = "";
		String password = registPassword.getText().toString();
		// NMafStringUtils.equals is used for the comparison; two empty fields therefore pass
		// unless that helper treats empty strings specially.
		if (!NMafStringUtils.equals(password, nextPass)) {
			passEqualFlag = false;
			passEqualMsg = getString(R.string.register_password_not_equal);
		}
	}

	private void checkPasswordLength(String password) {
		passLegalFlag = true;
		passLegalMsg = "";
		try {
			if (password.length() == 0) {
				passLegalMsg = getString(R.string.register_password_unfilled);
				passLegalFlag = false;
			} else {
				// Accepts 8 to 16 ASCII letters and digits that are neither all digits nor all
				// letters. "abcd1234" passes, while "12345678", "abcdefgh" and "abc123" (too
				// short) fail.
				String regEx = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,16}$";
				Pattern p = Pattern.compile(regEx);
				Matcher m = p.matcher(password);
				boolean matched = false;

				// The pattern is anchored, so at most one match is found, and matched only records
				// whether there was one.
				while (m.find()) {
					matched = true;
				}
				if (matched == false) {
					passLegalMsg = getString(R.string.register_password_rule);
					passLegalFlag = false;
				}
			}
		} catch (Exception e) {
			passLegalFlag = false;
			passLegalMsg = sysErrorString;
		}
	}

	private void checkEmail(String email) {
		// Emptiness and the 32-character cap are checked before the pattern, so the user sees
		// those specific messages instead of a format error.
		if (email == null || email.length() <= 0) {
			emailLegalFlag = false;
			emailLegalMsg = getResources().getString(
					R.string.email_not_input);
			return;
		} else if (email.length() > 32) {
			emailLegalFlag = false;
			emailLegalMsg = getResources().getString(
					R.string.email_length_shoud_be_less_than_32);
			return;
		}

		boolean matched = false;
		try {
			// Text without "@" skips the pattern, leaves matched false and falls through to the
			// format error.
			if (email.contains("@")) {
				String regEx = "^\\w+([-+.]\\w+)*@\\w+([-.]\\w{2,5}){1,2}$";
				Pattern p = Pattern.compile(regEx);
				Matcher m = p.matcher(email);
				matched = m.matches();
			}
		} catch (Exception e) {
			emailLegalFlag = false;
			emailLegalMsg = sysErrorString;
		}

		// This final branch decides the outcome, so any message set in the catch above is replaced
		// by the format error.
		if (matched) {
			emailLegalFlag = true;
			emailLegalMsg = "";
		} else {
			emailLegalFlag = false;
			emailLegalMsg = getResources().getString(
					R.string.email_format_error);
		}

	}

	/**
	 * Only a code of "-1" changes the flag, to false. Any other reply leaves emailLegalFlag as the
	 * local checkEmail() last set it, and a network failure changes nothing.
	 */
	private void checkEmailRemote(String email) {
		if (email == null || email.length() <= 0) {
			emailLegalFlag = false;
			emailLegalMsg = getResources().getString(
					R.string.email_not_input);
			setEmailMsg(emailLegalMsg);
		} else {
			String url = UrlConstant.getMainUrls() + EMAIL_CHECK_URL;
			RequestParams params = new RequestParams();
			params.put("userId", email);

			SnapHttpClient.postDirect(url, params, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, JSONObject result) {
					if (result != null) {
						try {
							if ("-1".equalsIgnoreCase(result.getString("code"))) {
								String msg = result.getString("msg");
								if (msg != null && msg.length() > 0) {
									emailLegalMsg = msg;
								} else {
									emailLegalMsg = sysErrorString;
								}

								emailLegalFlag = false;
							}
						} catch (JSONException e) {
							// A malformed reply changes only the message; it is displayed only if
							// the flag was already false.
							emailLegalMsg = sysErrorString;
						}
						if (!emailLegalFlag) {
							setEmailMsg(emailLegalMsg);
						}
					}
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
				}
			});
		}

	}

	/**
	 * 控制按钮图片变化
	 */
	private void setButtonImage() {
		// The flag is set on every toggle so the password watcher ignores the next text change.
		showPassOperationFalg = true;
		if (btnState) {
			setPassVisiableBtn.setBackgroundResource(R.drawable.show_pass_gray);
			btnState = false;
		} else {
			setPassVisiableBtn
					.setBackgroundResource(R.drawable.show_pass_green);
			btnState = true;
		}
	}

	/**
	 * 隐藏输入法
	 */
	public void hideInput() {
		// Besides hiding the keyboard, the form is scrolled back to the top; neither happens if
		// the input service could not be obtained.
		if (imm != null) {
			imm.hideSoftInputFromWindow(getWindow()
					.getDecorView().getWindowToken(), 0);
			scrollScrollView(0, 0);
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The three main fields scroll the form on touch, in addition to the focus handler,
		// because touching an already focused field fires no focus change.
		int id = v.getId();
		if (id == R.id.registEmail) {
			scrollScrollView(100, registFoot.getBottom());
		} else if (id == R.id.registName) {
			scrollScrollView(100, registFoot.getBottom());
		} else if (id == R.id.registPassword) {
			scrollScrollView(100, registFoot.getBottom());
		}
		// Returning false leaves the touch unconsumed, so the EditText still takes focus and
		// places the cursor.
		return false;
	}
}
