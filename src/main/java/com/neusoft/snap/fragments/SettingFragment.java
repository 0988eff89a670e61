/*
 * Builds the settings screen. An inner controller finds each row in the inflated layout and routes
 * clicks to other screens, an update check, a logout confirmation or a cache clear. It also keeps
 * the cache size label current. The fragment owns the controller and forwards onResume and
 * onDestroy to it, so init must run in onCreateView before those calls reach its views. On the
 * first resume, the cache size is measured off the main thread over the activity's external and
 * internal cache directories. Clearing deletes those directories and Glide's memory and disk
 * caches on a background thread, and logout goes through the SDK with a loading indicator shown
 * until its callback.
 */
package com.neusoft.snap.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.contact.GlideApp;
import com.neusoft.libuicustom.SnapConfirmDialog;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafBaseFragment;
import com.neusoft.nmaf.im.SnapCallBack;
import com.neusoft.nmaf.im.SnapSdkMain;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.nmaf.utils.MyFileUtils;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.nmaf.utils.UpdateManager;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.activities.account.ChangePasswordActivity;
import com.neusoft.snap.db.dao.ContactsDao;
import com.neusoft.snap.db.dao.GroupsDao;
import com.neusoft.snap.security.screenlock.fingerprint.UserSecuritySettingFragment;
import com.neusoft.snap.setting.multilanguage.MultiLanguageActivity;
import com.neusoft.snap.utils.ResourcesUtil;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.utils.SnapUtils;

import java.io.File;

/**
 * 功能描述：设置主页Fragment
 */
public class SettingFragment extends NmafBaseFragment {
    private GroupsDao mGroupsDao;
    private ContactsDao mContactsDao;
    /**
     * Set in onAttach from the context. The cache helpers and toasts use it, and the background
     * cache-size thread checks it for null before posting to the UI thread.
     */
    private Activity activity;

    /**
     * Created together with the fragment, so its view fields stay null until init runs from
     * onCreateView.
     */
    final SettingPageController controller = new SettingPageController();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host is an Activity; any other Context throws ClassCastException
        // here.
        this.activity = (Activity) context;
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_setting, container, false);
		// init can call getActivity() and getString() here because onAttach has already run before
		// onCreateView.
		controller.init(view);
        mGroupsDao = new GroupsDao(SnapApplication.context);
        mContactsDao = new ContactsDao(getActivity());

        return view;
	}

    @Override
    public void onResume() {
        super.onResume();
        controller.onResume();
    }

    @Override
    public void onDestroy() {
        // A showing logout dialog is dismissed and released before the base teardown runs.
        controller.onDestroy();
        super.onDestroy();
    }

    /**
     *  退出登录请求
     */
    private void logoutRequest(){

        // The indicator is hidden in both callbacks, so it clears whether logout succeeds or
        // fails; what happens after logout is left to the SDK.
        showLoading();
        SnapSdkMain.getInstance().logout(new SnapCallBack() {
            @Override
            public void onSuccess(Object o) {
                hideLoading();
            }

            @Override
            public void onError(int i, String s) {
                hideLoading();
            }
        },getActivity());
    }

    /**
     * Holds the screen's views and handles every row click through one listener. It relies on the
     * outer fragment for getActivity, getString, the loading helpers and the activity field.
     */
    private class SettingPageController implements View.OnClickListener{

        View rootView;

        //退出登录
        View vLogout;
        //新消息提醒
        View rowMsgNotify;
        //隐私设置
        View rowPrivacySetting;
        //软件更新
        View rowUpdateApp;
        //指纹设置
        View mRowFingerPrint;
        //多语言设置
        View mMultiLanguage;
        //当前版本
        TextView tvAppCurrentVersion;
        //标题栏
        SnapTitleBar titleBar;

        View mClearCacheLayout;

        View mChangePsdLayout;

        TextView mCacheSizeTv;

        /**
         * True until the first onResume, so the background cache measurement runs once per
         * controller, not on every return to the screen.
         */
        boolean mIsFirst = true;
        SnapConfirmDialog confirmDlgLogout;

        //退出登录确认对话框
        SnapConfirmDialog getConfirmDlgLogout(){
            // Built lazily and then reused. onDestroy sets it back to null, so a later call builds
            // a fresh dialog for the current activity.
            if(confirmDlgLogout == null){
                confirmDlgLogout = new SnapConfirmDialog(getActivity());
                confirmDlgLogout.setContent(R.string.confirm_logout);
                confirmDlgLogout.setOkButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        logoutRequest();
                    }
                });
            }
            return confirmDlgLogout;
        }
		
		public void init(View view){
			rootView = view;
            // This id is read from the com.sxzm.bdzh R class rather than this package's R, unlike
            // every other view looked up here.
            titleBar = (SnapTitleBar) rootView.findViewById(com.sxzm.bdzh.R.id.title_bar);
            titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().finish();
                }
            });

            vLogout = rootView.findViewById(R.id.logout);
            vLogout.setOnClickListener(this);

            rowMsgNotify = rootView.findViewById(R.id.row_msgNotify);
            rowMsgNotify.setOnClickListener(this);

            rowPrivacySetting = rootView.findViewById(R.id.row_privacy_setting);
            rowPrivacySetting.setOnClickListener(this);

            rowUpdateApp = rootView.findViewById(R.id.row_updateApp);
            rowUpdateApp.setOnClickListener(this);

            tvAppCurrentVersion = (TextView) rootView.findViewById(R.id.tv_app_current_version);
            // The format string gets the version name first and the version code second; for
            // example, name 2.1 and code 21 fill its two placeholders in that order.
            tvAppCurrentVersion.setText(getString(R.string.app_current_version,
                    SnapUtils.getCurAppVersionName(getActivity()),SnapUtils.getCurAppVersionCode(getActivity())));

            mRowFingerPrint = rootView.findViewById(R.id.row_finger_print_setting);
            mRowFingerPrint.setOnClickListener(this);

            mMultiLanguage = rootView.findViewById(R.id.row_multi_language_setting);
            mMultiLanguage.setOnClickListener(this);

            //清除缓存
            mClearCacheLayout = rootView.findViewById(R.id.setting_clear_cache_layout);
            mCacheSizeTv=  (TextView) rootView.findViewById(R.id.cache_size);
            mClearCacheLayout.setOnClickListener(this);

            //修改密码
            mChangePsdLayout = rootView.findViewById(R.id.change_password_layout);
            mChangePsdLayout.setOnClickListener(this);

            // Registers the title bar's background attribute with the base fragment's skin
            // handling, using top_bar_normal_bg as its resource.
            dynamicAddSkinView(titleBar, "background", R.color.top_bar_normal_bg);
		}

		@Override
		public void onClick(View v) {
			int id = v.getId();
            if (id ==R.id.logout){

                getConfirmDlgLogout().show();
            }else if (id ==R.id.row_msgNotify) {
                ContactUtils.openFragment(getActivity(), SettingNotificationFragment.class, null);
            } else if (id == R.id.row_privacy_setting) {
                ContactUtils.openFragment(getActivity(), PrivacyFragment.class, null);
            } else if (id ==R.id.row_updateApp) {
                // A new UpdateManager is made per click. The row is disabled from onStart until
                // onFinish, so taps during a running check are not delivered.
                UpdateManager manager = new UpdateManager(getActivity());
                manager.checkUpdateInfo(false, new UpdateManager.UpdateListener() {
                    @Override
                    public void needUpdate(String newVersionName, String descriptions, String newVersionSize, String downloadUrl, boolean forceUpdate) {
                        // Shows the returned version name, size and download URL, and passes the
                        // server's forceUpdate flag through.
                        manager.showNoticeDialog(newVersionName,newVersionSize,false,downloadUrl,forceUpdate);
                    }

                    @Override
                    public void noNeedUpdate() {
                        SnapToast.showToast(getActivity(), getString(R.string.soft_no_need_update,getString(R.string.app_name)));
                    }

                    @Override
                    public void onError() {
                        SnapToast.showToast(getActivity(),R.string.soft_update_error);
                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                        rowUpdateApp.setEnabled(true);
                    }

                    @Override
                    public void onStart() {
                        showLoading();
                        rowUpdateApp.setEnabled(false);
                    }

                }, false);

            }else if (id ==R.id.row_finger_print_setting) {
                //进入指纹设置
                ContactUtils.openFragment(getActivity(), UserSecuritySettingFragment.class, null);
            }else if(id == R.id.row_multi_language_setting){
                Intent i = new Intent();
                i.setClass(getActivity(), MultiLanguageActivity.class);
                getActivity().startActivity(i);
            }else if(id == R.id.setting_clear_cache_layout){
                // Measured on the main thread at click time. An empty result shows a toast instead
                // of the dialog; see getCacheSize for when the result is empty.
                String cacheSize = getCacheSize();
                if(TextUtils.isEmpty(cacheSize)){
                    Toast.makeText(activity, R.string.cache_null, Toast.LENGTH_SHORT).show();
                    return ;
                }
                showClearDialog(cacheSize);
            }else if (id == R.id.change_password_layout) {
                Intent changePsdIntent = new Intent(activity, ChangePasswordActivity
                        .class);
                startActivity(changePsdIntent);

            }
		}

        public void onResume(){
            // The measurement runs on a worker thread because it walks both cache directories. The
            // label change is posted back with runOnUiThread because views may only change on the
            // main thread.
            if(mIsFirst){
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final String cacheSize = getCacheSize();
                        if(activity != null){
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mCacheSizeTv.setText(cacheSize);
                                }
                            });
                        }
                    }
                }).start();
            }
            // Cleared after the first call in every case, so later resumes keep the label as last
            // set, for example empty after a clear.
            mIsFirst = false;
        }

        public void onDestroy(){
            // Dismisses a showing dialog so it does not outlive the fragment, then drops the
            // reference so getConfirmDlgLogout builds a new one.
            if(confirmDlgLogout != null){
                if(confirmDlgLogout.isShowing()){
                    confirmDlgLogout.dismiss();
                }
                confirmDlgLogout = null;
            }
        }

        private String getCacheSize(){
            File[] files = getMyCacheDirOrFiles();
            // Sums the sizes over both directories, then formats the byte count. A formatted
            // result equal to the cache_size resource string becomes an empty string, which the
            // callers treat as no cache.
            long counter = MyFileUtils.calculateCommonFileSize(files);
            String size = NMafStringUtils.formatFileSize(counter);
            if (TextUtils.equals(size, ResourcesUtil.getString(R.string.cache_size))) {
                size = "";
            }
            return size;
        }

        private File[] getMyCacheDirOrFiles(){
            if(activity != null){
                try {
                    // External cache first, then internal. getExternalCacheDir returns null when
                    // external storage is unavailable, and that null becomes the array's first
                    // entry.
                    return new File[]{activity.getExternalCacheDir(),activity.getCacheDir()};
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // With no activity, callers get an empty array, so there are no directories to size or
            // delete.
            return new File[0];
        }

        private void clearCache(){

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs on a worker thread, so the dialog's click handler continues without
                    // waiting for the deletion or the Glide clears.
                    MyFileUtils.deleteFileOrDirs(getMyCacheDirOrFiles());
                    GlideApp.get(SnapApplication.context).clearMemory();
                    GlideApp.get(SnapApplication.context).clearDiskCache();
                }
            }).start();

        }

        public void showClearDialog(String cacheSize){
            final SnapConfirmDialog confirmDialog = new SnapConfirmDialog(activity);
            // The size is placed into the confirm_clear_cache string and parsed as HTML, so any
            // markup in that resource styles the shown text.
            confirmDialog.setContent(Html.fromHtml(getResources().getString(R.string.confirm_clear_cache,cacheSize)));
            confirmDialog.setTitle(R.string.clear_cache_2);
            confirmDialog.setOkButtonText(getResources().getString(R.string.clear_cache_2));
            confirmDialog.setOkButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmDialog.dismiss();
                    clearCache();
                    Toast.makeText(activity, R.string.clear_cache_finished, Toast.LENGTH_SHORT).show();
                    // Blanks the label right away, matching the empty value that getCacheSize
                    // reports when there is no cache.
                    mCacheSizeTv.setText("");
                }
            });
            confirmDialog.show();
        }
	}
}
