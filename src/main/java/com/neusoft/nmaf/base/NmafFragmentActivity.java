/*
 * Base activity for the app's screens. It connects each instance to the IM UI event bus, forwards
 * lifecycle calls to an IMActivityListener, and hosts the shared dialogs: loading, alerts,
 * permission, WiFi, conference, license, password and unlock. onCreate registers a
 * UIEventDispatcher and onDestroy unregisters it. Events then arrive at the @UIEventHandler
 * methods, and most of them act only when this instance is the app manager's current activity.
 * onStop and onPause set mFromBackground. onResume then uses that flag to check the password
 * deadline before showing the unlock dialog. The saved instance state carries the
 * denied-permission count, so a recreated instance can tell that permissions were revoked in the
 * meantime.
 */
package com.neusoft.nmaf.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.neusoft.libuicustom.SnapAlertDialog;
import com.neusoft.libuicustom.SnapConfirmDialog;
import com.neusoft.libuicustom.SnapLoadingDialog;
import com.neusoft.nmaf.common.IMActivityListener;
import com.neusoft.nmaf.common.NMafAppManager;
import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.SnapSdkMain;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventDispatcher;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.nmaf.utils.MyFileUtils;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.nmaf.utils.UpdateManager;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.activities.SplashActivity;
import com.neusoft.snap.activities.account.ChangePasswordActivity;
import com.neusoft.snap.activities.teleconfrence.ChannelActivity;
import com.neusoft.snap.activities.teleconfrence.TeleMeetingActivity;
import com.neusoft.snap.constant.FilePathConstant;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.login.LoginActivity;
import com.neusoft.snap.reponse.PwdDeadLineResponse;
import com.neusoft.snap.security.screenlock.fingerprint.FingerPrintUnlockDialog;
import com.neusoft.snap.security.screenlock.fingerprint.FingerPrintUtil;
import com.neusoft.snap.security.screenlock.view.CreateScreenLockDialog;
import com.neusoft.snap.security.screenlock.view.UnlockScreenDialog;
import com.neusoft.snap.security.wifi.AssignWiFiDialog;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.IntentUtil;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.PermissionUtil;
import com.neusoft.snap.utils.PropertiesUtil;
import com.neusoft.snap.utils.SharePreUtil;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapUtils;
import com.neusoft.snap.utils.TimeUtils;
import com.sxzm.bdzh.R;
import com.unistrong.yang.zb_permission.ZbPermission;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.kymjs.aframe.ui.activity.MessageUIEvent;

import ren.solid.skinloader.base.SkinBaseActivity;

public class NmafFragmentActivity extends SkinBaseActivity{
	
	/**
	 * When true, back() finishes the activity directly. When false, it defers to the inherited
	 * back handling.
	 */
	protected boolean backFinishFlag = true;

	/**
	 * Created in onCreate and nulled in onDestroy, so showLoading and hideLoading do nothing once
	 * the activity is destroyed.
	 */
	protected SnapLoadingDialog dlgLoading = null;

	/**
	 * Rebuilt on every conference event; it is kept as a field so its own click listeners can
	 * dismiss it.
	 */
	private SnapConfirmDialog conferenceDialog = null;

	/**
	 * Shared by showTipDialog, showTipCannotCancelDialog and showGroupChangeInfoDialog. It is
	 * created lazily once, and each call overwrites its content, cancelability and OK listener.
	 */
	private SnapAlertDialog dlgAlert = null;

	/**
	 * 用于提示用户打开敏感权限
     */
	private SnapConfirmDialog mPermissionDeniedDlg = null;

	/**
	 * Rebuilt on each handled offline event; it is kept as a field so its OK listener can dismiss
	 * it.
	 */
	private SnapAlertDialog offlineDialog = null;

	/**
	 * 接收UI事件的分发器
	 */
	protected UIEventDispatcher uiEventDispatcher = null;

	/**
	 * Activity生命周期状态监听器
	 */
	private IMActivityListener mIMActivityListener = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A recreated activity compares the denied-permission count saved in onSaveInstanceState
		// with the current one. For example, saved 0 and now 1 means a permission was revoked
		// while the state was saved, so the app is sent back through the splash screen.
		if (savedInstanceState != null){
			// A missing key reads as 0, so any denied permission counts as newly revoked.
			int currDeniedNum = savedInstanceState.getInt("deniedPermissionNum", 0);
			if (PermissionUtil.getDeniedPermissionNum(getActivity()) > currDeniedNum){	//权限被杀掉了，交权限判断处理
				IntentUtil.gotoSplashAcitity(getActivity());
			}
		}

		//注册接收im的消息
		if(UIEventManager.getInstance().canHandleUIEvent(this.getClass())) {
			// Only classes that UIEventManager accepts get a dispatcher. It is registered for the
			// event types the dispatcher reports, and onDestroy unregisters the same instance.
			uiEventDispatcher = new UIEventDispatcher(this);
			UIEventManager.getInstance().register(uiEventDispatcher.getEventTypes(), uiEventDispatcher);
		}

		/** 初始化进度框 **/
		dlgLoading = new SnapLoadingDialog(getActivity());

		//生命周期回调监听器，初始化
		if(mIMActivityListener == null) {
			// Created only if absent. The lifecycle forwarding below depends on it from here until
			// onDestroy nulls it.
			mIMActivityListener = new IMActivityListener(this);
		}
		mIMActivityListener.onCreate(savedInstanceState);

	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
	}

	protected void setBackFinishFlag(boolean backFinishFlag) {
		this.backFinishFlag = backFinishFlag;
	}

	/**
	 * Final, so subclasses change back behaviour through setBackFinishFlag instead of overriding
	 * this routing. onBackPressed also lands here.
	 */
	public final void back() {
		if (backFinishFlag) {
			finish();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void finish() {
		// onDestroy nulls the listener, so a finish() arriving after that skips the forwarding.
		if(mIMActivityListener != null) {
			mIMActivityListener.finish();
		}
		super.finish();
	}

	@Override
	public void onBackPressed() {
		back();
	}

	@Override
	protected void onDestroy() {
		// The loading dialog is dismissed and released first, so the calls above become no-ops
		// after destruction.
		if (null != dlgLoading) {
			dlgLoading.dismiss();
			dlgLoading = null;
		}
		//UI事件注销
		if(uiEventDispatcher!=null) {
			// Unregistering stops event handlers from running on a destroyed activity.
			UIEventManager.getInstance().unregister(uiEventDispatcher);
			uiEventDispatcher = null;
		}
		// The listener's onDestroy runs before the field is cleared; after this, finish() and
		// startActivityForResult no longer forward.
		mIMActivityListener.onDestroy();
		mIMActivityListener = null;
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		mIMActivityListener.onStop();
		//判断当前程序是否处于后台
		if (!isAppOnForeground()) {
			// Set only when the whole app has left the foreground, not when switching between its
			// own activities. The next onResume uses it to run the password check and show the
			// unlock dialog.
			mFromBackground = true;
			//程序处于后台，且指纹弹窗在展示时，停止指纹解锁后台监测，否则一直处于监听状态
			if (FingerPrintUnlockDialog.getsInstance()!=null && FingerPrintUnlockDialog.getsInstance().isShowing()){
				// Stops the fingerprint sensor listening while the app is in the background.
				FingerPrintUtil.cancel();
			}
		}
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The password check runs after a return from the background, or when a subclass sets
		// mCheckPwd. It must come before showUnlockScreen, which clears mFromBackground.
		if (mFromBackground || mCheckPwd) {
			mCheckPwd = false;
			checkPasswordDeadline();
		}
		showUnlockScreen();
		mIMActivityListener.onResume();
		SnapUtils.cancelAllNotifications();
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
		// The listener sees the request before the framework starts the activity.
		if (mIMActivityListener!=null) {
			mIMActivityListener.startActivityForResult(intent, requestCode, options);
		}
		super.startActivityForResult(intent, requestCode, options);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		mIMActivityListener.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
		// 安装App的请求返回Activity.RESULT_OK时，安装新版本App
		if (requestCode == UpdateManager.REQUEST_CODE_APP_INSTALL && Activity.RESULT_OK == resultCode) {
			UpdateManager updateMgr = new UpdateManager(getActivity());//通过更新类的实例对象，来调用类的公有接口
			updateMgr.installApk();
		}
	}

	public void showLoading() {
		if (dlgLoading != null) {
			dlgLoading.show();
		}
	}

	/**
	 * Makes the shared loading dialog non-cancelable with no reset, so later showLoading calls
	 * also stay non-cancelable.
	 */
	public void showLoadingCanNotCelable() {
		if (dlgLoading != null) {
			dlgLoading.setCancelable(false);
			dlgLoading.setCanceledOnTouchOutside(false);
			dlgLoading.show();
		}
	}

	public void hideLoading() {
		if (dlgLoading != null) {
			dlgLoading.dismiss();
		}
	}

	protected void hideBottomUIMenu() {
		// SDK 12–18 pass the hide-navigation flag, and 19 and later use sticky immersive
		// mode. SDK 11 and below are left unchanged.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
			View v = this.getWindow().getDecorView();
			v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			//for new api versions.
			View decorView = getWindow().getDecorView();
			int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			decorView.setSystemUiVisibility(uiOptions);
		}
	}

	protected void showTipDialog(String msg) {
		// If another activity is in front, this one finishes instead of showing the tip.
		if(NMafAppManager.getAppManager().currentActivity()!=getActivity()){
			finish();
			return;
		}

		if (dlgAlert == null) {
			dlgAlert = new SnapAlertDialog(getActivity());
		}
		dlgAlert.setContent(msg);
		dlgAlert.setCancelable(true);
		dlgAlert.setCanceledOnTouchOutside(true);
		// The OK button closes the whole activity, not just the dialog.
		dlgAlert.setOkButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if(!dlgAlert.isShowing()) {
			dlgAlert.show();
		}
	}

	protected void showTipCannotCancelDialog(String msg){
		if(NMafAppManager.getAppManager().currentActivity()!=getActivity()){
			finish();
			return;
		}
		
		if (dlgAlert == null) {
			dlgAlert = new SnapAlertDialog(getActivity());
		}
		dlgAlert.setContent(msg);
		// Back and outside touches cannot close it, so OK (which finishes the activity) is the
		// only way out.
		dlgAlert.setCancelable(false);
		dlgAlert.setCanceledOnTouchOutside(false);
		dlgAlert.setOkButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if(!dlgAlert.isShowing()) {
			dlgAlert.show();
		}
	}

	protected void showGroupChangeInfoDialog(String msg){
		if(NMafAppManager.getAppManager().currentActivity()!=getActivity()){
			finish();
			return;
		}

		if (dlgAlert == null) {
			dlgAlert = new SnapAlertDialog(getActivity());
		}
		dlgAlert.setContent(msg);
		dlgAlert.setCancelable(false);
		dlgAlert.setCanceledOnTouchOutside(false);
		dlgAlert.setOkButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismisses explicitly before finishing, so the dialog is closed before the
				// activity goes away.
				dlgAlert.dismiss();
				finish();
			}
		});
		if(!dlgAlert.isShowing()) {
			dlgAlert.show();
		}
	}

	public boolean isDestoryedActivity() {
		// Reports the fragment manager's destroyed state.
		return this.getSupportFragmentManager().isDestroyed();
	}

	/**
	 * 被踢下线后的提示框
	 * @param event
	 */
	@UIEventHandler(UIEventType.OfflineMsg)
	public void handleOfflineMsg(UIEvent event) {
		// The log file is written before the current-activity check. Each live instance that
		// receives the event therefore writes its own file, named with a timestamp in the pattern
		// yyyy_MM_dd-HH_mm_ss.
		File path = FilePathConstant.getLogFilePath();
		if (!path.exists()) {
			path.mkdirs();
		}
		MyFileUtils.saveTxtFile(new File(path,"offline_log" + TimeUtils.getCurrentTime("yyyy_MM_dd-HH_mm_ss") + ".txt"), "OfflineMsg");
		//当activity不是当前activity，不处理
		if(NMafAppManager.getAppManager().currentActivity() != getActivity()){
			return;
		}
		//如果用户尚未登录，不进行提示
		if(!ImHelper.isImLogined()){
			return;
		}

		// Local session teardown happens before the dialog appears: SDK logout, login flag,
		// database close, fingerprint and screen-lock state, and stored token plus its cache file.
		SnapSdkMain.getInstance().doLocalLogoutUser();
		ImHelper.setIsLogin(false);
		SnapDBManager.getInstance(SnapApplication.getApplication()).close();
		//清除指纹+锁屏等所有数据
		FingerPrintUtil.setFingerPrintState(false);
		FingerPrintUtil.setScreenLockState(false);
		FingerPrintUtil.setFirstSetScreenLockState(true);

		//清空SharePreUtil保存的ohwyaaToken和ohwyaaTokenUpdateTime
		SharePreUtil.getInstance().setOhwyaaToken(null);
		SharePreUtil.getInstance().setOhwyaaTokenUpdateTime(0);
		//清除token缓存文件
		PropertiesUtil.deleteTokenCacheFile();
		// The dialog is attached to MessageUIEvent's base activity when one is registered,
		// otherwise to this activity.
		offlineDialog = new SnapAlertDialog(MessageUIEvent.getInstance().isRegister()?
				MessageUIEvent.getInstance().getBaseActivity():getActivity());
		offlineDialog.setCancelable(false);
		offlineDialog.setCanceledOnTouchOutside(false);
		String currentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
		// The current time is formatted as yyyy-MM-dd HH:mm:ss and inserted into the offline_msg
		// resource text.
		String message = String.format(getResources().getString(R.string.offline_msg), currentTime);
		offlineDialog.setContent(message);
		offlineDialog.setOkButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				offlineDialog.dismiss();
				// OK opens the login page, exits the app's other activities through the app
				// manager, then finishes this one.
				if(getActivity()!=null){
					//跳转到login页面
					ContactUtils.goToLoginPage(getActivity());
					NMafAppManager.getAppManager().AppExit(getActivity(),true);
					finish();
				}
			}
		});
		if (!offlineDialog.isShowing()) {
			offlineDialog.show();
		}
	}

	/**
	 * 截屏提示框
	 * @param event
	 */
	@UIEventHandler(UIEventType.SrceenShotMsg)
	public void handleSrceenShotMsg(UIEvent event) {
		
		String message = event.getString("message");
		//当activity不是当前activity，不处理
		if(NMafAppManager.getAppManager().currentActivity() != getActivity()){
			return;
		}
		// A missing or empty message shows nothing.
		if(TextUtils.isEmpty(message)){
			return;
		}
		SnapAlertDialog dlg = new SnapAlertDialog(getActivity());
		
		dlg.setContent(message);
		dlg.setCancelable(true);
		dlg.setCanceledOnTouchOutside(true);
		dlg.setOkButtonClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				//发送确认截屏消息给服务器
				com.neusoft.nmaf.network.http.AsyncHttpClient httpClient = ImHelper.getImHttpClient();
				// OK sends a confirmation GET to the server. Both response callbacks only defer to
				// the superclass, so the result is not used.
				httpClient.get(UrlConstant.getScreenShotConfirmUrl(), new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, JSONObject json) {
						super.onSuccess(statusCode, json);
					}
					
					@Override
					public void onFailure(Throwable ex, String strMsg) {
						super.onFailure(ex, strMsg);
					}
				});
			}
		});
		if (!dlg.isShowing()) {
			dlg.show();
		}
	}

	/**
	 * IM权限变更后提示重新登录
	 * @param event
	 */

	@UIEventHandler(UIEventType.RefreshIMPermission)
	public void handleImPermissionMsg(UIEvent event){
		String perMsg = event.getString("IM_REFRESH_MSG");
		String message;
		String needLog = getString(R.string.please_login_in);
		// "1" selects the opened text, "0" the forbidden text, and any other value, including
		// null, the generic relogin text. needReLogin runs in every case.
		if (TextUtils.equals(perMsg, "1")){
			message = getString(R.string.im_permission_opened);
		}else if (TextUtils.equals(perMsg, "0")){
			message = getString(R.string.im_permission_forbiddened_tip);
		}else {
			message = needLog;
		}
		ContactUtils.needReLogin(message);
	}

	/**
	 * handler 监听网络变化
	 * @param event
	 */
	@UIEventHandler(UIEventType.NetworkStatusChanged)
	public void eventOnNetworkStatusChanged(UIEvent event) {
		handleAssinedWiFi();
	}

	/**
	 * 指定WiFi列表刷新
	 * @param event
	 */
	@UIEventHandler(UIEventType.RefreshAssignedWiFi)
	public void eventOnRefreshAssignedWiFi(UIEvent event) {
		handleAssinedWiFi();
	}

	protected void handleAssinedWiFi(){
		// The assigned list is a comma-separated SSID string. An empty value means no restriction,
		// so the dialog is dismissed.
		String strWiFIS = UserProfileManager.getInstance().getAssignedWiFis();

		if (!TextUtils.isEmpty(strWiFIS)) {
			List<String> wifiList = NMafStringUtils.spliterStr(strWiFIS, ",");
			// The dialog shows when the current SSID is not among the entries. For example, with
			// the list "A,B" and SSID "C" it shows, and with "A" it hides. A null split result
			// also hides it.
			if (wifiList != null && !wifiList.contains(CheckNetUtil.getWifiSSID())) {
				//显示弹窗
				showWiFiDialog();
			} else {
				//隐藏弹窗
				dismissWiFiDialog();
			}
		} else {
			dismissWiFiDialog();
		}
	}

	private AssignWiFiDialog mWifiDialog;

	/**
	 * The dialog is skipped off the foreground activity and on the splash and login screens. The
	 * isAdded check stops the same DialogFragment being shown twice.
	 */
	private void showWiFiDialog() {
		if (NMafAppManager.getAppManager().currentActivity() != getActivity()) {
			return;
		}
		if (getActivity() instanceof SplashActivity || getActivity() instanceof LoginActivity) {
			return;
		}
		if(null == mWifiDialog) {
			mWifiDialog = new AssignWiFiDialog();
		}
		if (!mWifiDialog.isAdded()) {
			mWifiDialog.show(((FragmentActivity) getActivity()).getSupportFragmentManager(), "wifiDialog");
		}
	}

	private void dismissWiFiDialog() {
		if (NMafAppManager.getAppManager().currentActivity() != getActivity()) {
			return;
		}
		// Only the splash screen is excluded here, so the login screen can still dismiss a dialog
		// left over from before.
		if (getActivity() instanceof SplashActivity) {
			return;
		}
		if(null != mWifiDialog && mWifiDialog.isAdded()) {
			mWifiDialog.dismiss();
		}
	}


	/**
	 * 会议邀请提示框
	 * @param event
	 */
	@UIEventHandler(UIEventType.ConferenceMsg)
	public void handleConferenceMsg(UIEvent event) {
		// Invitations are ignored while already in a meeting screen.
		if(this instanceof TeleMeetingActivity){
			return;
		}
		//获取参数
		final String conferenceId = event.getString("conferenceId");
		final String conferenceType = event.getString("conferenceType");
		String conferenceCreatorName = event.getString("conferenceCreatorName");

		//当activity不是当前activity，不处理
		if(NMafAppManager.getAppManager().currentActivity() != getActivity()){
			return;
		}

		// A null or empty conference id shows nothing. A type other than voice or video leaves the
		// dialog content unset.
		if(conferenceId != null && !conferenceId.equals("")){
			//显示邀请弹框
			conferenceDialog = new SnapConfirmDialog(MessageUIEvent.getInstance().isRegister()?
					MessageUIEvent.getInstance().getBaseActivity():getActivity());
			conferenceDialog.setOkButtonText(getString(R.string.confrence_accept));
			conferenceDialog.setCancelButtonText(getString(R.string.confrence_ignore));
			conferenceDialog.setCancelable(true);
			conferenceDialog.setCanceledOnTouchOutside(true);
			//判断语音会议还是视频会议
			if(conferenceType.equals("voice")){
				conferenceDialog.setContent(conferenceCreatorName + getString(R.string.chat_phone_conference_invitation));
			} else if (conferenceType.equals("video")){
				conferenceDialog.setContent(conferenceCreatorName + getString(R.string.chat_video_conference_invitation));
			}
			// Accept dismisses the dialog, tells the server to cancel the invitation prompt, then
			// opens the channel screen. The calling-type extra is chosen from the conference type.
			conferenceDialog.setOkButtonClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					conferenceDialog.dismiss();
					//发送取消弹框消息给服务器
					com.neusoft.nmaf.network.http.AsyncHttpClient httpClient = ImHelper.getImHttpClient();
					httpClient.get(UrlConstant.getCancleConfrenceMsgUrl(), new JsonHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, JSONObject json) {
							super.onSuccess(statusCode, json);
						}

						@Override
						public void onFailure(Throwable ex, String strMsg) {
							super.onFailure(ex, strMsg);
						}
					});

					//点击接受后进入会议页面
					Intent intent = new Intent(NmafFragmentActivity.this.getActivity(), ChannelActivity.class);

					if(conferenceType.equals("voice")){
						intent.putExtra("EXTRA_CALLING_TYPE", 257);
					} else if (conferenceType.equals("video")){
						intent.putExtra("EXTRA_CALLING_TYPE", 256);
					}

					intent.putExtra("EXTRA_VENDOR_KEY", "YOUR_VENDOR_KEY");
					intent.putExtra("EXTRA_CHANNEL_ID",conferenceId);

					// If a channel screen is already in front, it finishes and the new channel
					// screen starts 2000 ms later from the application context. That context needs
					// FLAG_ACTIVITY_NEW_TASK to start an activity.
					if(NMafAppManager.getAppManager().currentActivity().getClass().equals(ChannelActivity.class)){
						finish();
						new Handler().postDelayed(new Runnable(){
							public void run() {
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								getApplication().startActivity(intent);
							}
						}, 2000);

					}else{
						startActivity(intent);
					}



				}
			});
			// Ignore only dismisses and sends the same cancel request; no screen is opened.
			conferenceDialog.setCancelButtonClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					conferenceDialog.dismiss();
					//发送取消弹框消息给服务器
					com.neusoft.nmaf.network.http.AsyncHttpClient httpClient = ImHelper.getImHttpClient();
					httpClient.get(UrlConstant.getCancleConfrenceMsgUrl(), new JsonHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, JSONObject json) {
							super.onSuccess(statusCode, json);
						}

						@Override
						public void onFailure(Throwable ex, String strMsg) {
							super.onFailure(ex, strMsg);
						}
					});
				}
			});
			if(!conferenceDialog.isShowing()) {
				conferenceDialog.show();
			}
		}
	}

	private SnapAlertDialog mLicenseDialog;

	/**
	 * 证书过期后的提示框
	 * @param event
	 */

	@UIEventHandler(UIEventType.LicenseExpire)
	public void handleLicenseExpire(UIEvent event){
		String message = event.getString("message");
		//当activity不是当前activity，不处理
		if(NMafAppManager.getAppManager().currentActivity() != getActivity()){
			return;
		}
		if(TextUtils.isEmpty(message)){
			return;
		}
		// Created once per activity and reused. It cannot be cancelled, so OK, which only
		// dismisses, is the way to close it.
		if(null == mLicenseDialog) {
			mLicenseDialog = new SnapAlertDialog(this);
		}

		mLicenseDialog.setContent(message);
		mLicenseDialog.setCancelable(false);
		mLicenseDialog.setCanceledOnTouchOutside(false);
		mLicenseDialog.setOkButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mLicenseDialog.isShowing()){
					mLicenseDialog.dismiss();
				}
			}
		});
		if (!mLicenseDialog.isShowing()){
			mLicenseDialog.show();
		}
	}

	/**
	 * Set by onStop when the app leaves the foreground and by dealScreenOff when the screen is
	 * off. showUnlockScreen consumes it and resets it.
	 */
	protected boolean mFromBackground;
	//为true时在onResume中检查密码是否过期
	protected boolean mCheckPwd;

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing with the screen off counts as going to the background, even if the app stays in
		// front.
		dealScreenOff();
	}

	/**
	 * 当屏幕off时，取消指纹解锁的监听
	 */
	protected void dealScreenOff(){
		// isScreenOn reports whether the device screen is interactive; false marks a return from
		// the background.
		boolean isScreenOn = ((PowerManager) getActivity().getSystemService(POWER_SERVICE)).isScreenOn();

		if(!isScreenOn){
			mFromBackground = true;
			//程序处于后台，且指纹弹窗在展示时，停止指纹解锁后台监测，否则一直处于监听状态
			if (FingerPrintUnlockDialog.getsInstance()!=null && FingerPrintUnlockDialog.getsInstance().isShowing()){
				FingerPrintUtil.cancel();
			}
		}
	}

	/**
	 * 从后台返回时弹出解锁界面
	 */
	protected void showUnlockScreen() {
		// The flag is cleared first, so one background trip shows one unlock prompt. Fingerprint
		// unlock takes priority over screen lock. The singleton checks stop a second dialog
		// opening on top of one already showing.
		if (mFromBackground){
			mFromBackground = false;
			boolean hasStartedFingerPrint = FingerPrintUtil.hasStartedFingerPrint();
			boolean hasSetScreenLock = FingerPrintUtil.hasSetScreenLock();
			//已开启指纹解锁的情形
			if (hasStartedFingerPrint) {
				if (FingerPrintUnlockDialog.getsInstance() == null || !FingerPrintUnlockDialog.getsInstance().isShowing()) {
					//弹出指纹解锁框
					new FingerPrintUnlockDialog(getActivity()).show();
				}
				// Acts only if the fingerprint dialog singleton reports it is showing.
				judgeFingerPrintExists();
			} else if (hasSetScreenLock){
				if (UnlockScreenDialog.getInstance() == null || !UnlockScreenDialog.getInstance().isShowing()) {
					new UnlockScreenDialog(getActivity()).show();
				}
			}
		}
	}

	/**
	 * 当前应用程序是否在前台显示
	 * @return true表示在前台，false表示在后台
	 */
	public boolean isAppOnForeground() {
		// Returns a list of application processes that are running on the
		// device
		ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
		// Only a process named exactly after the package counts, so differently named processes of
		// the app are not considered.
		String packageName = getApplicationContext().getPackageName();
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		// A null process list is treated as background.
		if (appProcesses == null){
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	private void dismissScreenLockDialog(){
		// Closes any open unlock or create-lock dialog. For the fingerprint dialog, sensor
		// listening is cancelled before it is dismissed.
		if (UnlockScreenDialog.getInstance()!=null && UnlockScreenDialog.getInstance().isShowing()){
			UnlockScreenDialog.getInstance().dismiss();
		}
		if (CreateScreenLockDialog.getInstance()!=null && CreateScreenLockDialog.getInstance().isShowing()){
			CreateScreenLockDialog.getInstance().dismiss();
		}
		if (FingerPrintUnlockDialog.getsInstance()!=null && FingerPrintUnlockDialog.getsInstance().isShowing()){
			FingerPrintUtil.cancel();
			FingerPrintUnlockDialog.getsInstance().dismiss();
		}

	}

	/**
	 * 判断手机是否录入了指纹
	 */
	protected void judgeFingerPrintExists(){
		//指纹解锁框正在显示
		if (FingerPrintUnlockDialog.getsInstance()!=null && FingerPrintUnlockDialog.getsInstance().isShowing()) {
			// 当前手机没有指纹数据
			if (!FingerPrintUtil.hasGotFingerPrint()) {
				// With no enrolled fingerprints, the unlock dialog switches to its forced-logout
				// prompt instead of authenticating.
				FingerPrintUnlockDialog.getsInstance().showForceLogoutDialog();
			} else {
				//开始指纹认证
				FingerPrintUnlockDialog.getsInstance().onFingerPrintAuthenticate();
			}
		}
	}

	private SnapAlertDialog mForceChangePwdDialog;
	protected void checkPasswordDeadline() {
		// While a forced-change dialog is showing, no new check is sent.
		if(mForceChangePwdDialog != null && mForceChangePwdDialog.isShowing()) {
			return;
		}
		// A stored check time at or after the current time skips the request.
		if (SharePreUtil.getInstance().getCheckPwdTime() >= System.currentTimeMillis()){
			return;
		}
		SnapHttpClient.postDirect(UrlConstant.getCheckPsdUrl(), null, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject object) {
				PwdDeadLineResponse response = MyJsonUtils.fromJson(object.toString(), PwdDeadLineResponse.class);
				// Only a response code of 0 is acted on and records the current time as the last
				// check; other codes leave the stored time unchanged.
				if(response.getCode() == 0) {
					if(response.isNotice()) {
						// A forced notice gets a dialog that cannot be dismissed, and an unforced
						// one gets a confirm dialog that can be declined.
						if (response.isForce()) {
							showForcedChangePasswordDialog(response.getNotice_msg());
						} else {
							showUnforcedChangePasswordDialog(response.getNotice_msg());
						}
					}
					SharePreUtil.getInstance().setCheckPwdTime(System.currentTimeMillis());
				}
			}
		});
	}

	protected void showForcedChangePasswordDialog(String message) {
		mForceChangePwdDialog = new SnapAlertDialog(this);
		mForceChangePwdDialog.setCancelable(false);
		mForceChangePwdDialog.setCanceledOnTouchOutside(false);
		// OK opens the password-change screen without closing the dialog. Its showing state keeps
		// checkPasswordDeadline from stacking another one.
		mForceChangePwdDialog.setCanDismiss(false);
		mForceChangePwdDialog.setContent(message);
		mForceChangePwdDialog.setOkButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ChangePasswordActivity.class);
				startActivity(intent);
			}
		});
		mForceChangePwdDialog.show();
	}

	protected void showUnforcedChangePasswordDialog(String message) {
		// A new confirm dialog each time; only OK navigates, and cancel uses the dialog's default
		// behaviour.
		SnapConfirmDialog dialog = new SnapConfirmDialog(this);
		dialog.setContentTextGravity(Gravity.CENTER);
		dialog.setContent(message);
		dialog.setOkButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(), ChangePasswordActivity.class);
				startActivity(intent);
			}
		});
		dialog.show();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saved so that onCreate on a recreated instance can compare counts and detect revoked
		// permissions.
		outState.putInt("deniedPermissionNum", PermissionUtil.getDeniedPermissionNum(getActivity()));
		super.onSaveInstanceState(outState);
	}

	protected void showPermissionDeniedDlg(String permission) {
		// Defaults to leaving the activity open after either button.
		showPermissionDeniedDlg(permission, false);
	}

	/**
	 * 展示权限被拒绝的弹窗
	 * @param permission    哪个权限被拒绝
	 */
	public void showPermissionDeniedDlg(String permission, final boolean finishFlag) {
		// Only the foreground activity shows the prompt.
		if (NMafAppManager.getAppManager().currentActivity() != getActivity()) {
			return;
		}
		// Built once; the content and both listeners are replaced on every call so they use the
		// current permission name and finishFlag.
		if (mPermissionDeniedDlg == null) {
			mPermissionDeniedDlg = new SnapConfirmDialog(getActivity());
			mPermissionDeniedDlg.setOkButtonText(getString(R.string.permission_request_dlg_action));
			mPermissionDeniedDlg.setCancelButtonText(getString(com.neusoft.R.string.common_cancel));
			mPermissionDeniedDlg.setCancelable(false);
			mPermissionDeniedDlg.setCanceledOnTouchOutside(false);
		}
		// The text is formatted with the app name and the denied permission.
		mPermissionDeniedDlg.setContent(String.format(getString(com.neusoft.R.string.permission_request_dlg_content), getString(R.string.app_name), permission));
		mPermissionDeniedDlg.setOkButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPermissionDeniedDlg.dismiss();
				// OK opens the app settings screen; with finishFlag set, the activity finishes
				// after either button.
				IntentUtil.gotoAllAppsSetting(getActivity());
				if (finishFlag){
					finish();
				}
			}
		});
		mPermissionDeniedDlg.setCancelButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPermissionDeniedDlg.dismiss();

				if (finishFlag){
					finish();
				}
			}
		});
		if (!mPermissionDeniedDlg.isShowing()) {
			mPermissionDeniedDlg.show();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Results are passed on to ZbPermission after the superclass has handled them.
		ZbPermission.onRequestPermissionsResult(getActivity(), requestCode, permissions, grantResults);
	}

	/**
	 * Returns this instance. Anonymous listeners and handlers use it in place of
	 * NmafFragmentActivity.this.
	 */
	public Activity getActivity(){
		return this;
	}
}
