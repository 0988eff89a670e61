/*
 * Lets the user change their password, either on their own or as a forced step marked by the
 * "from" extra. The commit button checks the fields in a fixed order and only then calls
 * commitData, which posts the old and new passwords; success shows a toast, starts an SDK logout
 * and closes the screen. When From is not 1, back and the header button never leave the screen
 * directly but call logoutRequest. doAfterLogout holds the local cleanup steps that follow a
 * logout.
 */
package com.neusoft.snap.pingan.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.common.NMafAppManager;
import com.neusoft.nmaf.im.SnapCallBack;
import com.neusoft.nmaf.im.SnapSdkMain;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.db.dao.ContactsDao;
import com.neusoft.snap.db.dao.GroupsDao;
import com.neusoft.snap.pingan.utils.PingAnUtils;
import com.neusoft.snap.pingan.views.RSAUtil;
import com.neusoft.snap.utils.SnapHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePsdActivity extends NmafFragmentActivity {

	private EditText OldPsd;
	private EditText NewPsd;
	private EditText ReNewPsd;
	private TextView ShowMsg;
	private String ChangePsdUrl = UrlConstant.getMainUrls()  + "profile-edit/changepwd/jsonp";
	private GroupsDao mGroupsDao;
	private ContactsDao mContactsDao;
	/**
	 * Taken from the "from" extra with default 1; 1 means normal navigation, any larger value
	 * shows ShowMsg.
	 */
	private int From = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pingan_activity_change_psd);
		mGroupsDao = new GroupsDao(this.getActivity());
		mContactsDao = new ContactsDao(this.getActivity());
		From = this.getIntent().getIntExtra("from", 1);
		initView();
	}
	
	private void initView() {
		
		TextView headText = (TextView)findViewById(R.id.pingan_head_tittle);
		headText.setText(R.string.login_in_change_password);
		findViewById(R.id.pingan_head_left_lin).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// With From other than 1 the left header button logs out instead of going back,
				// like onBackPressed.
				if(From == 1)
					onBackPressed();
				else
					logoutRequest();
			}
		});
		
		OldPsd = (EditText)findViewById(R.id.pingan_act_change_psd_old_psd);
		NewPsd = (EditText)findViewById(R.id.pingan_act_change_psd_new_psd);
		ReNewPsd = (EditText)findViewById(R.id.pingan_act_change_psd__re_new_psd);
		ShowMsg = (TextView)findViewById(R.id.pingan_act_change_psd_show_msg);
		
		if(From > 1)
			ShowMsg.setVisibility(View.VISIBLE);
		
		OldPsd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		NewPsd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		ReNewPsd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		
		findViewById(R.id.pingan_act_change_psd_commit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Checks run in order: old password present, new password present, new password
				// passing PingAnUtils.checkPsd, then matching the re-entry; the first failure
				// shows its toast and stops.
				String oldPsd = OldPsd.getText().toString().trim();
				String newPsd = NewPsd.getText().toString().trim();
				//验证
				if(oldPsd.length()>0){
					if(newPsd.length()>0){
						if(PingAnUtils.checkPsd(newPsd)){
							
							String renewPsd = ReNewPsd.getText().toString().trim();
							
							// Only when every check passes is the request sent.
							if(newPsd.equals(renewPsd))
								commitData();
							else {
								showToast(getString(R.string.login_in_pass_wrong));
							}
							
						}
						else {
							showToast(getString(R.string.login_in_pass_diff));
						}
					}
					else {
						showToast(getString(R.string.login_in_pass_empty));
					}
				}
				else{
					showToast(getString(R.string.login_in_opass_empty));
				}
			}
		});
	}
	
	private void commitData(){
		
		RequestParams params = new RequestParams();
		params.put("oldPwd", OldPsd.getText().toString().trim());
		// The old password is sent as typed, while the new one goes through RSAUtil.getRsaStr
		// first.
		params.put("newPwd", RSAUtil.getRsaStr(NewPsd.getText().toString().trim()));
		Log.d("重置密码", "Params: oldPwd, newPwd");
		
		SnapHttpClient.postDirect(ChangePsdUrl, params, new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, org.json.JSONObject response) {
				super.onSuccess(response);
				try {
					JSONObject j = new JSONObject(response.toString());
					Log.d("修改密码返回",response.toString());
					// On success the screen starts the logout and finishes without waiting for the
					// logout callback.
					if(PingAnUtils.isNetSuccess(j.getString("code"))){
						showToast(getString(R.string.login_in_change_pass_suc));
						logoutRequest();
						overridePendingTransition(R.anim.fade_in, android.R.anim.fade_out);
						finish();
					}
					else {
						// Otherwise the server's msg text is shown as is.
						showToast(j.getString("msg"));
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				showToast(getString(R.string.login_in_change_pass_failed));
			}
		});
		
	}
	
	private void showToast(String text){
		Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Back works normally only when From is 1; otherwise it starts a logout and stays.
	 */
	@Override
	public void onBackPressed() {
		if(From == 1)
			super.onBackPressed();
		else
			logoutRequest();
	}
	
	/**
	 * Shows the loading indicator and hides it in both SDK callbacks; neither callback does
	 * anything more.
	 */
	private void logoutRequest(){
		showLoading();
		SnapSdkMain.getInstance().logout(new SnapCallBack() {
			@Override
			public void onSuccess(Object obj) {
				hideLoading();
			}
			
			@Override
			public void onError(int callbackType, String msg) {
				hideLoading();
			}
		}, getActivity());
	}
	
	/**
	 * Resets the config flags, logs out the local user, empties the group and contact tables,
	 * closes the database, then exits the app and opens the login page.
	 */
	private void doAfterLogout() {
		hideLoading();
		// 清理group
		SharedPreferences sprf = getActivity().getSharedPreferences("config", MODE_PRIVATE);
		SharedPreferences.Editor e = sprf.edit();
		// Setting group, first and dept to true in the config preferences marks those local data
		// sets to be set up again.
		e.putBoolean("group", true);
		e.putBoolean("first", true);
		e.putBoolean("dept", true);
		e.commit();
		SnapSdkMain.getInstance().doLocalLogoutUser();
		mGroupsDao.deleteAll();
		mContactsDao.deleteAll();
		SnapDBManager.getInstance(SnapApplication.getApplication()).close();

		// App exit runs before navigating to login; getActivity supplies the context for that last
		// call.
		NMafAppManager.getAppManager().AppExit(this, true);
		ContactUtils.goToLoginPage(getActivity());
	}
}
