/*
 * Lets the user fill in a new invitation (theme, date, start and end time, a chosen participant
 * and a remark) and posts it to the server's createInvite endpoint. Date and time are picked in
 * two focusable popups built once in initPop. When a time row is tapped, the isStart flag tells
 * the shared time popup which field to fill, and dismissing either popup removes the window
 * dimming. The participant comes back from ShowPersonActivity through onActivityResult into
 * PlayersMap. The header's right button checks the fields in order and calls createInvite, which
 * finishes the activity with a message for its caller when the server reports success.
 */
package com.neusoft.snap.pingan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.pingan.utils.PingAnUtils;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateInviteActivity extends NmafFragmentActivity implements View.OnClickListener{
	
	private EditText InviteName;
	
	private TextView InviteDate;
	
	private TextView StartTime;
	
	private TextView EndTime;
	
	private TextView Players;
	
	/**
	 * 备注
	 */
	private EditText Remark;
	
	private TextView TimeTittle;
	
	private PopupWindow popSelectDate;
	
	private PopupWindow popSelectTime;

	private DatePicker dpDate;

	private TimePicker dpTime;

	private View popTimeView;

	private View popDateView;

	/**
	 * A second, separately inflated copy of the activity layout; it is only used as the parent
	 * view passed to showAtLocation for both popups.
	 */
	private View mView;

	/**
	 * True when the start-time row opened the time popup, false for the end-time row; the popup's
	 * save button reads it to choose StartTime or EndTime.
	 */
	private boolean isStart;

	
	
	/**
	 * Endpoint built by appending the create path to the PingAn base URL held in PingAnUtils.
	 */
	String CraeteInviteUrl= PingAnUtils.Url_PingAn + "mobile/inviteInfo/createInvite";
	/**
	 * 0是ID  1是姓名
	 */
	private String[] PlayersMap= new String[2];
	
	/**
	 * Set just before a create request is sent and cleared once a reply is parsed or the request
	 * fails; while it is true, submit taps are ignored, so one tap gives at most one post.
	 */
	private boolean isRequest = false;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pingan_activity_create_invite);
		Log.e("CreateInviteActivity", "onCreate");
		// Clears the application-wide member list, so a new invitation starts with no members left
		// from an earlier screen.
		SnapApplication.getTeleMemberList().clear();
		initView();
		// initPop runs after initView because its save listeners write into the date and time
		// fields that initView looks up.
		initPop();
	}

	private void initView(){
		Log.e("CreateInviteActivity", "initView1");
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = mInflater.inflate(R.layout.pingan_activity_create_invite,null);
		TextView tv = (TextView) findViewById(R.id.pingan_head_txt_tittle);
		tv.setText(R.string.invite_add);
		findViewById(R.id.pingan_head_txt_left).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		InviteName =(EditText) findViewById(R.id.pingan_activity_create_invite_name);
		InviteDate =(TextView) findViewById(R.id.pingan_activity_create_invite_date);
		StartTime =(TextView) findViewById(R.id.pingan_activity_create_invite_start_time);
		EndTime =(TextView) findViewById(R.id.pingan_activity_create_invite_end_time);
		Players =(TextView) findViewById(R.id.pingan_activity_create_invite_players);
		Remark =(EditText) findViewById(R.id.pingan_activity_create_invite_remark);

		Players.setOnClickListener(this);
		findViewById(R.id.pingan_activity_create_invite_date_lin).setOnClickListener(this);
		findViewById(R.id.pingan_activity_create_invite_start_time_lin).setOnClickListener(this);
		findViewById(R.id.pingan_activity_create_invite_end_time_lin).setOnClickListener(this);
		findViewById(R.id.pingan_head_txt_right).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Validation runs in a fixed order and stops at the first failure with its own
				// toast: theme non-empty and under 100 characters after trimming; date, start and
				// end set and not equal to the PingAnUtils.setTime placeholder; judgeTime
				// accepting the start/end pair; a participant chosen; remark under 500 characters.
				// Only then, and only if no request is in flight, is createInvite called.
				if (InviteName.getText().toString().trim().length() > 0){
					if (InviteName.getText().toString().trim().length() < 100){
						if (InviteDate.getText().toString().trim().length() > 0 && !InviteDate.getText().toString().trim().equals(PingAnUtils.setTime)){
							if (StartTime.getText().toString().trim().length() > 0 && !StartTime.getText().toString().trim().equals(PingAnUtils.setTime)){
								if (EndTime.getText().toString().trim().length() > 0 && !EndTime.getText().toString().trim().equals(PingAnUtils.setTime)){
									if(PingAnUtils.judgeTime(StartTime.getText().toString().trim(), EndTime.getText().toString().trim())){
										if (Players.getText().toString().trim().length() > 0){
											if (Remark.getText().toString().trim().length() < 500){
												if (!isRequest){
													createInvite();
												}
											}else{
												Toast.makeText(getApplicationContext(),R.string.invite_lengh_limit, Toast.LENGTH_SHORT)
														.show();
											}
										}else{
											Toast.makeText(getApplicationContext(), R.string.invite_people_empty, Toast.LENGTH_SHORT)
													.show();
										}
									}else{
										Toast.makeText(getApplicationContext(), R.string.invite_time_limit, Toast.LENGTH_SHORT)
												.show();
									}
								}else{
									Toast.makeText(getApplicationContext(), R.string.invite_overtime, Toast.LENGTH_SHORT)
											.show();
								}
							}else{
								Toast.makeText(getApplicationContext(), R.string.invite_start_time_empty, Toast.LENGTH_SHORT)
										.show();
							}
						}else{
							Toast.makeText(getApplicationContext(), R.string.invite_date_empty, Toast.LENGTH_SHORT)
									.show();
						}
					}else{
						Toast.makeText(getApplicationContext(),R.string.invite_lengh_100, Toast.LENGTH_SHORT)
								.show();
					}
				}else{
					Toast.makeText(getApplicationContext(),R.string.invite_theme_empty, Toast.LENGTH_SHORT)
							.show();
				}
		}
	});
	}

	private void initPop(){
		Log.e("CreateInviteActivity", "initPop1");
		// 日期弹窗
		popDateView = getLayoutInflater().inflate(R.layout.pingan_popwindow_select_date, null);
		popSelectDate = new PopupWindow(popDateView, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, true);
		setPopWindowDismiss(popSelectDate);
		dpDate = (DatePicker) popDateView.findViewById(R.id.pop_date_select_date);
		// The minimum is one second before now, so today can still be chosen while earlier days
		// are blocked.
		dpDate.setMinDate(System.currentTimeMillis() - 1000);
		Log.d("CreateInviteActivity", "initDatePop设置标题");

		TextView tvDateTittle = (TextView) popDateView.findViewById(R.id.pop_date_select_tittle);
		tvDateTittle.setText(R.string.invite_theme_date);
		//日期保存
		popDateView.findViewById(R.id.pop_date_save_date).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int year = dpDate.getYear();
				// DatePicker months are zero-based, so January reads as 0 and is passed on as 1.
				int month = dpDate.getMonth() + 1;
				int day = dpDate.getDayOfMonth();
				InviteDate.setText(PingAnUtils.ChangeDate(year,month,day));
				popSelectDate.dismiss();
			}
		});
		//日期取消
		popDateView.findViewById(R.id.pop_date_cancel_date).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popSelectDate.dismiss();
			}
		});

// 时间弹窗
		popTimeView = getLayoutInflater().inflate(R.layout.pingan_popwindow_select_time, null);
		popSelectTime = new PopupWindow(popTimeView, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, true);
		setPopWindowDismiss(popSelectTime);
		// Pressing back while the time popup has key focus dismisses it. Returning false lets the
		// event continue to other handlers.
		popTimeView.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if(keyCode == KeyEvent.KEYCODE_BACK) {
					if(popSelectTime != null ) {
						Log.d("选择时间弹窗", "点击返回，消失弹窗");
						popSelectTime.dismiss();
					}
				}
				return false;
			}
		});
		dpTime = (TimePicker) popTimeView.findViewById(R.id.pop_time_select_time);

		TimeTittle = (TextView) popTimeView.findViewById(R.id.pop_time_select_tittle);

		//保存
		popTimeView.findViewById(R.id.pop_time_save_time).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int mHour = dpTime.getCurrentHour();
				int mMinute = dpTime.getCurrentMinute();
				String strTime;
				//时、分 都小于10
				if(mHour < 10 && mMinute < 10){
					strTime = "0" + mHour
							+ ":"
							+ "0" + mMinute;
				//时大于等于10 分小于 10
				} else if (mHour >= 10 && mMinute < 10) {
					strTime = mHour
							+ ":"
							+ "0" + mMinute;
				//时小于10 分大于等于 10
				} else if (mHour < 10 && mMinute >= 10) {
					strTime = "0" + mHour
							+ ":"
							+ mMinute;
				//时分都大于等于10
				} else {
					strTime = mHour
							+ ":"
							+ mMinute;
				}
				if (isStart) {
					StartTime.setText(strTime);
				} else {
					EndTime.setText(strTime);
				}
				popSelectTime.dismiss();
			}
		});
		//取消
		popTimeView.findViewById(R.id.pop_time_cancel_time).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popSelectTime.dismiss();
			}
		});
		Log.e("CreateInviteActivity", "initPop2");
	}

	/**
	 * 设置时间选择器显示时间
	 * @param time
	 */
	private void setDpTime(String time) {
		// Expects "HH:mm": the part before the colon sets the hour and the part after sets the
		// minute. Text without a colon or with non-numeric parts makes parseInt or the array index
		// throw.
		String strs[] = time.split(":");
		dpTime.setCurrentHour(Integer.parseInt(strs[0]));
		dpTime.setCurrentMinute(Integer.parseInt(strs[1]));
	}

	/**
	 * 弹出弹窗时改变背景透明度
	 */
	private void changeBgColor(boolean state){
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// true dims the whole activity window to 40% opacity while a popup is shown; false
		// restores full opacity and is called from each popup's dismiss listener.
		if(state){
			lp.alpha = 0.4f;
			getWindow().setAttributes(lp);
		}else{
			lp.alpha = 1f;
			getWindow().setAttributes(lp);
		}
	}
	/**
	 * 隐藏输入法
	 */
	public void hideSoftInputView() {
		InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
		// Uses the theme field's window token, which is the activity window's token, so the
		// keyboard is hidden whichever field currently has focus.
		manager.hideSoftInputFromWindow(InviteName.getWindowToken(), 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.pingan_activity_create_invite_end_time_lin:
			TimeTittle.setText(R.string.invite_end_time);
			isStart =false;
			// A length over 4 means a full "HH:mm" value such as "18:30" (5 characters) is already
			// there, so the picker opens at that time instead of its previous position.
			if (EndTime.getText().toString().length() > 4){
				setDpTime(EndTime.getText().toString());
			}
			//弹出弹窗
			popSelectTime.showAtLocation(mView, Gravity.CENTER, 0, 0);
			changeBgColor(true);
			break;
		case R.id.pingan_activity_create_invite_start_time_lin:
			isStart = true;
			TimeTittle.setText(R.string.invite_start_time);
			if (StartTime.getText().toString().length() > 4){
				setDpTime(StartTime.getText().toString());
			}
			//弹出弹窗
			popSelectTime.showAtLocation(mView, Gravity.CENTER, 0, 0);
			changeBgColor(true);
			break;
		case R.id.pingan_activity_create_invite_date_lin:
			hideSoftInputView();
			//弹出弹窗
			popSelectDate.showAtLocation(mView, Gravity.CENTER, 0, 0);
			changeBgColor(true);
			String selectDate = InviteDate.getText().toString();
			// A stored date longer than 5 characters is split on "-" into year, month and day. The
			// month is lowered by one because updateDate takes zero-based months, so "2024-03-09"
			// sets the picker to index 2, day 9.
			if (selectDate != null && selectDate.length() > 5) {
				String strTime[] = selectDate.split("-");
				int year = Integer.parseInt(strTime[0]);
				int month = Integer.parseInt(strTime[1]);
				int day = Integer.parseInt(strTime[2]);
				dpDate.updateDate(year, month - 1, day);
			}
			break;
		case R.id.pingan_activity_create_invite_players:
			Intent intent = new Intent();
			intent.putExtra("from", 1);
			intent.setClass(this, ShowPersonActivity.class);
			// Request code 1; the chosen person comes back in onActivityResult. The "from" extra
			// set to 1 is read by ShowPersonActivity.
			startActivityForResult(intent, 1);
			break;
		default:break;
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled and the request code is not checked. The id is stored even
		// when it is null, but the visible name changes only when a name came back.
		if (resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			PlayersMap[0] = bundle.getString("id");
			PlayersMap[1] = bundle.getString("name");
			if(PlayersMap[1] != null){
				Players.setText(PlayersMap[1]);
			}
		}

	}

	/**
	 * 返回
	 */
	private void getBack(){
		// Returns RESULT_OK to the caller with an empty intent, with no toast message, then
		// closes.
		Intent intentResult = new Intent();
		setResult(RESULT_OK, intentResult);
		finish();
	}
	/**
	 * 创建邀约
	 */
	private void createInvite(){
		// Set before building the request so further submit taps are ignored until the reply or
		// failure handler clears it.
		isRequest =true;
		RequestParams params = new RequestParams();
		//主题
		params.put("theme",  InviteName.getText().toString().trim());
		//日期
		params.put("date",  InviteDate.getText().toString().trim());
		//开始时间
		params.put("startTime",  StartTime.getText().toString().trim());
		//结束时间
		params.put("endTime",  EndTime.getText().toString().trim());
		//参与人
		params.put("invitees",  PlayersMap[0]);
		//备注
		params.put("remark",  Remark.getText().toString().trim());
		Log.d("创建邀约请求", "url:" + CraeteInviteUrl + " 参与人:" +PlayersMap[0]);
		SnapHttpClient.postDirect(CraeteInviteUrl,params,
				new JsonHttpResponseHandler() {
					@Override
					public void onStart() {
						// The loading dialog is shown as non-cancelable, so the user cannot
						// dismiss it while the post is pending.
						showLoadingCanNotCelable();
						super.onStart();
					}
					@Override
					public void onSuccess(int statusCode, JSONObject response) {
						super.onSuccess(statusCode, response);
						try {
							Log.d("创建邀约返回", response.toString());
							JSONObject jsonObject = new JSONObject(response.toString());
							hideLoading();
							String code = jsonObject.getString("code");
							isRequest =false;
							// Codes accepted by isNetSuccess and code "2" both finish the
							// activity, each with a different success message. Codes 1, 3 and 4
							// show an error toast and keep the form open. Any other code shows
							// nothing.
							if (PingAnUtils.isNetSuccess(code)){
								showToast(0);
							}else{
								if (code.equals("1")){
									Toast.makeText(getApplicationContext(), R.string.invite_error_1, Toast.LENGTH_SHORT).show();
								}else if(code.equals("2")){
									showToast(2);
								}else if(code.equals("3")){
									Toast.makeText(getApplicationContext(), R.string.invite_error_3, Toast.LENGTH_SHORT).show();
								}else if(code.equals("4")){
									Toast.makeText(getApplicationContext(), R.string.invite_error_4, Toast.LENGTH_SHORT).show();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable e, String response) {
						super.onFailure(e, response);
						Log.d("创建邀约返回", "失败");
						hideLoading();
						SnapToast.showToast(CreateInviteActivity.this,getString(R.string.invite_error));
						// Cleared here so the user can submit again after a network failure.
						isRequest =false;
					}
				});
	}
	private void showToast(int type){
		Intent intent = new Intent();
		// Type 0 and type 2 each put a different success message under "toast" for the caller to
		// show. Any other type finishes with no message.
		if (type == 0){
			intent.putExtra("toast",getString(R.string.invite_success));
		}else if(type == 2){
			intent.putExtra("toast", getString(R.string.invite_new_success));
		}
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Each popup restores the window's full opacity when it is dismissed, whether by save, cancel,
	 * back or a touch outside.
	 */
	private void setPopWindowDismiss(PopupWindow pop){
		pop.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				changeBgColor(false);
			}
		});
	}
}
