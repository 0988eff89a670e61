/*
 * Splash screen that shows an advertisement before the main tab page. On creation it posts to the
 * ad endpoint; when the response code is a success it loads the returned image and, once the image
 * has loaded, starts a timer for the returned number of seconds that opens MainTabActivity. A
 * non-success code, a malformed response or a failed image load go straight to the main page. A
 * failed request instead shows an error, sends a logout and closes this screen without opening the
 * main page.
 */
package com.neusoft.snap.pingan.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.common.NMafAppManager;
import com.neusoft.nmaf.im.SnapCallBack;
import com.neusoft.nmaf.im.SnapSdkMain;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.activities.MainTabActivity;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.db.dao.ContactsDao;
import com.neusoft.snap.db.dao.GroupsDao;
import com.neusoft.snap.fragments.ImFragment;
import com.neusoft.snap.pingan.utils.PingAnUtils;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.views.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvertActivity extends NmafFragmentActivity {
    /**
     * Endpoint built from the shared PingAnUtils base URL; the request is posted with no
     * parameters.
     */
    String AdUrl = PingAnUtils.Url_PingAn + "AdInfo/adInfo/getMaxUpdTimeAdInfo";
    private Timer timer;
    private TimerTask task;
    private CircleImageView AdvertImg;

    private GroupsDao mGroupsDao;
    private ContactsDao mContactsDao;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pingan_activity_advert);
        // These DAOs are used only to wipe the local groups and contacts tables in doAfterLogout.
        mGroupsDao= new GroupsDao(getActivity());
        mContactsDao = new ContactsDao(getActivity());
        AdvertImg = (CircleImageView) findViewById(R.id.advert);
        getData();
    }


    private void initFragment() {
        ImFragment mImFragment;
        Log.d("初始化imfragment", "角色大于1的时候");
        mImFragment = new ImFragment();
        FragmentManager fManager = getSupportFragmentManager();
        FragmentTransaction transaction = fManager.beginTransaction();
        transaction.add(R.id.advert_fragment, mImFragment);
        transaction.commit();
    }


    private void getData() {
        RequestParams params = new RequestParams();
        SnapHttpClient.postDirect(AdUrl, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(response);
                try {
                    Log.d("广告的数据", response.toString());
                    String code = response.getString("code");
                    if (PingAnUtils.isNetSuccess(code)) {
                        JSONObject objData = response.getJSONObject("data");
                        JSONObject objADInfo = objData.getJSONObject("adinfo");
                        int time = objADInfo.getInt("adLoadTime");
                        // The server gives the display time in seconds and Timer.schedule needs
                        // milliseconds, so 3 becomes 3000.
                        long t = new Long(time) * 1000;
                        String adPath = objADInfo.getString("adPath");
                        initImg(t, adPath);
                    } else {
                        // Any code that PingAnUtils.isNetSuccess does not accept skips the ad and
                        // opens the main page.
                        changePage();
                    }
                } catch (JSONException e) {
                    // A response missing any expected key is logged, and the main page is opened.
                    e.printStackTrace();
                    changePage();
                }
            }

            @Override
            public void onFailure(Throwable e, String errorResponse) {
                // A request failure is handled as a login error: the user is told, the SDK logout
                // is sent, and this screen finishes with a fade instead of moving on.
                Toast.makeText(getApplicationContext(), R.string.login_in_error, Toast.LENGTH_SHORT).show();
                logoutRequest();
                overridePendingTransition(R.anim.fade_in,
                        android.R.anim.fade_out);
                finish();
                super.onFailure(e, errorResponse);
            }
        });
    }

    public void initImg(final long time, String url) {
        AdvertImg.setVisibility(View.VISIBLE);
        imageLoader = ImageLoader.getInstance();
        // Empty URIs and failed loads both show the splash background, and the image fades in over
        // 300 ms.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.splash_bg) // 空白图片
                .showImageOnFail(R.drawable.splash_bg) // 失败还是默认图片
                .resetViewBeforeLoading().cacheOnDisc()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        imageLoader.displayImage(url, AdvertImg, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The countdown starts only after the image is displayed, so slow downloads do not
                // shorten the time the ad is visible.
                timer = new Timer();
                task = new TimerTask() {

                    @Override
                    public void run() {
                        changePage();
                    }
                };
                timer.schedule(task, time);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason reason) {
                super.onLoadingFailed(imageUri, view, reason);
                // A failed image load leaves no reason to wait, so the main page opens at once.
                changePage();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending countdown so changePage is not run after this activity is gone.
        stopTimer();
        super.onDestroy();
    }

    /** Clears both the task and the timer so neither fires again. */
    private void stopTimer() {
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void changePage() {
        // This method is reached from both the timer path and the failure path.
        stopTimer();
        // The intent is built from this activity, which is finished right after, so the main page
        // replaces the splash in the back stack.
        Intent intent = new Intent(AdvertActivity.this, MainTabActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in,
                android.R.anim.fade_out);
        finish();
    }

    private void logoutRequest() {
        // The loading indicator is hidden on both success and error, so it never stays visible
        // after the logout call returns.
        showLoading();
        // 发送登出指令
        SnapSdkMain.getInstance().logout(new SnapCallBack() {
            @Override
            public void onSuccess(Object o) {
                hideLoading();
            }

            @Override
            public void onError(int i, String s) {
                hideLoading();
            }
        }, getActivity());
    }

    private void doAfterLogout() {
        hideLoading();
        // 清sp设置值
        SharedPreferences sp = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("group", true);
        editor.putBoolean("first", true);
        editor.putBoolean("dept", true);
        editor.commit();
        // 清除业务平台登录信息
        SnapSdkMain.getInstance().doLocalLogoutUser();
        // 清除通讯录数据库内数据
        mGroupsDao.deleteAll();
        mContactsDao.deleteAll();
        // 数据库关闭
        SnapDBManager.getInstance(SnapApplication.getApplication()).close();
        // 跳转到登录界面
        ContactUtils.goToLoginPage(getActivity());
        // Exits the app after the login page has been started.
        NMafAppManager.getAppManager().AppExit(this, true);
    }
}
