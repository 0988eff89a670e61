/*
 * Runs the app's launch screen: unless the activity was only brought to the front, it shows the
 * splash layout and asks for runtime permissions one after another, each grant callback starting
 * the next request (storage, phone state, location, phone state, microphone, record audio). Any
 * denial stops the chain at a denied-permission dialog, so initData runs only after every request
 * is granted. initData binds the views, loads a skin file when the manifest flag asks for it, and
 * posts one delayed message to MyHandler for the start page, the main page or login. MyHandler
 * holds the activity only weakly, starts the chosen screen and finishes the splash; onDestroy
 * drops any message still pending.
 */
package com.neusoft.snap.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.common.utils.DataStoreUtil;
import com.neusoft.im.CCPApplication;
import com.neusoft.libuicustom.utils.SnapUIUtils;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.account.StartPageActivity;
import com.neusoft.snap.label.TopicLabelActivity;
import com.neusoft.snap.pingan.activity.AdvertActivity;
import com.neusoft.snap.utils.SharePreUtil;
import com.neusoft.snap.utils.SnapUtils;
import com.unistrong.yang.zb_permission.Permission;
import com.unistrong.yang.zb_permission.ZbPermission;

import java.io.File;
import java.lang.ref.WeakReference;

import ren.solid.library.utils.FileUtils;
import ren.solid.skinloader.listener.ILoaderListener;
import ren.solid.skinloader.load.SkinManager;

public class SplashActivity extends NmafFragmentActivity {

	public static boolean displayAdvertFlag = false;
	/**
	 * Message "what" codes read by MyHandler.handleMessage; each picks the activity that replaces
	 * the splash.
	 */
	private static final int GO_LOGIN = 100;
	private static final int GO_START_PAGE = 200;
	private static final int GO_MAIN_PAGE = 300;
	private static final int GO_ADVERT_PAGE = 400;
	private static final int GO_LABEL_SETTING = 500;
	/**
	 * Delays in milliseconds for sendEmptyMessageDelayed: 0 means the message is handled on the
	 * next pass of the main looper, and auto login waits 500 ms.
	 */
	private static final int delayMSec = 0;
	private static final int autoLogiDdelayMsec = 500;
	private Context mContext;
	private ImageView mBgImage;
	private RelativeLayout splash_layout;
	/**
	 * Created while the instance is built, so it wraps this activity from the start; onDestroy
	 * clears its messages and sets it to null.
	 */
	private MyHandler mHandler = new MyHandler(this);
	private TextView splash_textView_version;

	/**
	 * Name of a boolean manifest meta-data entry that initData reads to decide whether initTheme
	 * runs.
	 */
	public static final String THEME_LOAD = "THEME_LOAD";

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// This flag marks an intent that brought an existing task forward; the splash finishes at
		// once and returns before any layout or permission request.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
			return;
		}
		setContentView(R.layout.activity_splash);
		// Nothing after this line moves the app on; navigation starts only from initData at the
		// end of the permission callback chain.
		checkNecessaryPermission();

	}

	/**
	 * First link of the chain: storage, then READ_PHONE_STATE, then checkLocation; a denial of
	 * either shows its own description with the true flag and goes no further.
	 */
	private void checkNecessaryPermission() {
		ZbPermission.with(getActivity())
				.permissions(Permission.STORAGE)
				.request(new ZbPermission.ZbPermissionCallback() {
					@Override
					public void permissionSuccess(int requestCode) {
						ZbPermission.with(getActivity())
								.permissions(Manifest.permission.READ_PHONE_STATE)
								.request(new ZbPermission.ZbPermissionCallback() {
									@Override
									public void permissionSuccess(int requestCode) {
										checkLocation();
									}

									@Override
									public void permissionFail(int requestCode) {
										showPermissionDeniedDlg(getString(R.string.permission_phone_status_des), true);
									}
								});
					}

					@Override
					public void permissionFail(int requestCode) {
						showPermissionDeniedDlg(getString(R.string.permission_storage_des), true);
					}
				});

	}

	/**
	 * Second link: location, then READ_PHONE_STATE, then checkMicrophone; both denial paths show
	 * the location description.
	 */
	private void checkLocation() {
		ZbPermission.with(getActivity())
				.permissions(Permission.LOCATION)
				.request(new ZbPermission.ZbPermissionCallback() {
					@Override
					public void permissionSuccess(int requestCode) {
						ZbPermission.with(getActivity())
								.permissions(Manifest.permission.READ_PHONE_STATE)
								.request(new ZbPermission.ZbPermissionCallback() {
									@Override
									public void permissionSuccess(int requestCode) {
										checkMicrophone();
									}

									@Override
									public void permissionFail(int requestCode) {
										Activity activity = getActivity();
										// The dialog is shown only when getActivity returns a
										// non-null NmafFragmentActivity; otherwise the denial is
										// silently dropped.
										if (activity != null && activity instanceof NmafFragmentActivity){
											((NmafFragmentActivity) activity).showPermissionDeniedDlg(getString(R.string.permission_location_des), true);
										}
									}
								});
					}

					@Override
					public void permissionFail(int requestCode) {
						Activity activity = getActivity();
						if (activity != null && activity instanceof NmafFragmentActivity){
							((NmafFragmentActivity) activity).showPermissionDeniedDlg(getString(R.string.permission_location_des), true);
						}
					}
				});

	}

	/**
	 * Last link: microphone, then RECORD_AUDIO; only this final success callback calls initData.
	 */
	private void checkMicrophone() {
		ZbPermission.with(getActivity())
				.permissions(Permission.MICROPHONE)
				.request(new ZbPermission.ZbPermissionCallback() {
					@Override
					public void permissionSuccess(int requestCode) {

						ZbPermission.with(getActivity())
								.permissions(Manifest.permission.RECORD_AUDIO)
								.request(new ZbPermission.ZbPermissionCallback() {
									@Override
									public void permissionSuccess(int requestCode) {
										initData();
									}

									@Override
									public void permissionFail(int requestCode) {
										Activity activity = getActivity();
										if (activity != null && activity instanceof NmafFragmentActivity){
											((NmafFragmentActivity) activity).showPermissionDeniedDlg(getString(R.string.permission_microphone_des), true);
										}
									}
								});


					}

					@Override
					public void permissionFail(int requestCode) {
						Activity activity = getActivity();
						if (activity != null && activity instanceof NmafFragmentActivity){
							((NmafFragmentActivity) activity).showPermissionDeniedDlg(getString(R.string.permission_microphone_des), true);
						}
					}
				});
	}

	private void initData() {

		// mContext is first set here, so initTheme, which reads it, must run after this line.
		mContext = this;
		SharePreUtil.getInstance().setIsMainLoad(false);

		mBgImage = (ImageView) findViewById(R.id.login_bg_image);
		splash_layout = (RelativeLayout) findViewById(R.id.splash_layout);
		splash_textView_version = (TextView) findViewById(R.id.login_splash_version);

		dynamicAddSkinEnableView(splash_layout, "background", R.drawable.action_layout_shape);
		// The version label is filled with both the version name and the version code of the
		// installed package.
		splash_textView_version.setText(getString(R.string.app_current_version, SnapUtils.getCurAppVersionName(getActivity()), SnapUtils.getCurAppVersionCode(getActivity())));

		// The skin is loaded only when the manifest meta-data THEME_LOAD is true.
		if (SnapUIUtils.getMetaBooleanFromManifest(mContext, THEME_LOAD)){
			initTheme();
		}

		// isGotoStartPage returns true while no "start" value is stored, so a fresh install posts
		// GO_START_PAGE with no delay.
		if (isGotoStartPage()) {// 只有在第一次启动，进入开始页面
			mHandler.sendEmptyMessageDelayed(GO_START_PAGE, delayMSec);
		} else {
			// For auto login, user info is refreshed from the server with no callback, and
			// GO_MAIN_PAGE is posted after 500 ms whatever getLabelFlag returns; otherwise
			// GO_LOGIN is posted at once.
			if (UserProfileManager.getInstance().getLastLoginInfo().isAutoLogin()) {
				// 自动登录
				UserProfileManager.getInstance().updateUserInfoFromServer(null);
				if (UserProfileManager.getInstance().getLabelFlag()) {
					mHandler.sendEmptyMessageDelayed(GO_MAIN_PAGE, autoLogiDdelayMsec);
				} else{
					mHandler.sendEmptyMessageDelayed(GO_MAIN_PAGE, autoLogiDdelayMsec);
				}
			} else {
				// 非自动登录
				mHandler.sendEmptyMessageDelayed(GO_LOGIN, delayMSec);
			}
		}
		//更新配置信息
		UserProfileManager.getInstance().updateConfigInfoFromServer(null);
	}

	/**
	 * 判断是否进入初始页<BR>
	 */
	private boolean isGotoStartPage() {
		// Reads the "start" key from the private "neusoft-start" preferences, with true as the
		// default when the key is absent.
		boolean isGotoStartPage = false;
		SharedPreferences preferences = getSharedPreferences("neusoft-start",
				Context.MODE_PRIVATE);
		isGotoStartPage = preferences.getBoolean("start", true);
		return isGotoStartPage;
	}

	/**
	 * Compares the installed versionCode and versionName with the ones saved in "neusoft-start",
	 * saves the installed pair when they differ and returns true. Example: saved 5/"1.2",
	 * installed 6/"1.3" gives true and saves 6/"1.3", so the next call returns false.
	 */
	public boolean isVersionChanged() {
		boolean result = false;
		// 获取程序当前的版本信息
		PackageManager pm = getPackageManager();
		PackageInfo pi = null;

		// If the package lookup throws, pi stays null and the method returns false without writing
		// anything.
		try {
			pi = pm.getPackageInfo(this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		SharedPreferences sharedPreferences = getSharedPreferences("neusoft-start",
										Context.MODE_PRIVATE);
		// -888 and "" are the defaults when nothing is saved yet, so the first call after install
		// counts as a version change.
		int savedVersion = sharedPreferences.getInt("version", -888);
		String savedVersionName = sharedPreferences.getString("versionName", "");
		if (null != pi
				&& (pi.versionCode != savedVersion || !pi.versionName
						.equals(savedVersionName))) {
			// 增加版本控制
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putInt("version", pi.versionCode);
			editor.putString("versionName", pi.versionName);
			// commit writes synchronously, so a later call sees the new values straight away.
			editor.commit();
			result = true;
		}
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * 
	 * 内部Handler类<br>
	 * <p>
	 * 通过轻量级静态类和弱引用防止内存泄漏
	 * </p>
	 *
	 */
	static class MyHandler extends Handler {
		/**
		 * Weak reference, so a message still queued does not keep a finished activity in memory;
		 * onDestroy sets it to null.
		 */
		WeakReference<Activity> mActivityReference;

		public MyHandler(Activity activity) {
			mActivityReference = new WeakReference<Activity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			// If the activity has already been collected, the message is ignored.
			final Activity activity = mActivityReference.get();
			if (activity == null) {
				return;
			}

			// Every case starts its screen and then finishes the splash, so Back does not return
			// to it.
			switch (msg.what) {
			case GO_LOGIN: {
				ContactUtils.goToLoginPage(activity);
				// Login is opened first, then the version-update-login flag is set before the
				// splash finishes.
				SharePreUtil.getInstance().setVersionUpdateLogin(true);
				activity.finish();
			}
				break;
			case GO_START_PAGE: {
				Intent intent = new Intent(activity, StartPageActivity.class);
				activity.startActivity(intent);
				activity.finish();
			}
				break;
			case GO_MAIN_PAGE: {
				// Token data is read with the application context before the main tab screen
				// opens.
				DataStoreUtil.getTokenDataNew(CCPApplication.getInstance().getApplicationContext());
				ContactUtils.goToMainTabActivity(activity);
				activity.finish();
			}
				break;
			case GO_ADVERT_PAGE: {
				Intent intent = new Intent(activity, AdvertActivity.class);
				activity.startActivity(intent);
				activity.finish();
			}
				break;
			case GO_LABEL_SETTING: {
				Intent intent = new Intent(activity, TopicLabelActivity.class);
				activity.startActivity(intent);
				activity.finish();
			}
			break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the splash image background and the field so the view no longer holds the
		// drawable.
		if (null != mBgImage) {
			mBgImage.setBackgroundDrawable(null);
			mBgImage = null;
		}
		if (null != mHandler) {
			// removeCallbacksAndMessages(null) drops every pending navigation message, so none can
			// fire after destroy; only then are the weak reference and the handler cleared.
			mHandler.removeCallbacksAndMessages(null);
			mHandler.mActivityReference = null;
			mHandler = null;
		}
		super.onDestroy();
	}

	/**
	 * Copies the raw skin_theme.skin resource into the skin directory, stores that directory in
	 * the static SKIN_DIR, and asks SkinManager to load the copied file. It needs mContext, so it
	 * may only run after initData has set it.
	 */
	public void initTheme(){
		String SKIN_NAME = "skin_theme.skin";
		// 皮肤文件的目录
		SKIN_DIR = FileUtils.getSkinDirPath(mContext);
		// 皮肤文件的路径
		String SKIN_FILE_PATH = SKIN_DIR + File.separator + SKIN_NAME;

		FileUtils.moveRawToDir(mContext, SKIN_NAME, SKIN_FILE_PATH);

		File destFile = new File(SKIN_FILE_PATH);
		// If the copy left no file, the method returns without loading a skin.
		if (!destFile.exists()) {
			return;
		}
		// The load is asynchronous, and its listener only logs start, success and failure;
		// navigation does not wait for it.
		SkinManager.getInstance().load(destFile.getAbsolutePath(),
				new ILoaderListener() {
					@Override
					public void onStart() {
						Log.e("yangas", "loadSkinStart");
					}

					@Override
					public void onSuccess() {
						Log.i("yangas", "loadSkinSuccess");
					}

					@Override
					public void onFailed() {
						Log.i("yangas", "loadSkinFail");
					}
				});
	}

	/**
	 * 保存皮肤文件的目录
	 */
	private static String SKIN_DIR ;
}
