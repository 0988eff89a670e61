/*
 * Attaches app-wide behaviour to one activity's lifecycle. It adds the activity to the app manager
 * on create and removes it on destroy. On resume and stop it manages the IM connection, update
 * checks and the session keep-alive request. Resume and stop act only when the app manager reports
 * this activity as the current one. Login and startup activity classes, and any activity waiting
 * on a startActivityForResult call, are excluded: they skip the update and session checks on
 * resume and still count as foreground on stop, so the connection is kept open.
 */
package com.neusoft.nmaf.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;

import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.utils.UpdateManager;
import com.neusoft.snap.activities.SplashActivity;
import com.neusoft.snap.activities.account.StartPageActivity;
import com.neusoft.snap.login.LoginActivity;
import com.neusoft.snap.login.PasswordActivity;
import com.neusoft.snap.login.SetPwdActivity;
import com.neusoft.snap.login.VerifyCodeActivity;
import com.neusoft.snap.utils.SnapUtils;

import org.json.JSONObject;

public class IMActivityListener {
    Activity activity;

    /**
     * True while a result-returning launch is pending and cleared when the result comes back;
     * while it is set, isExcludeActivity reports true.
     */
    boolean isExcludeActivity = false;

    public Activity getActivity() {
        return activity;
    }

    public IMActivityListener(Activity activity) {
        this.activity = activity;
    }

    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // Android's plain startActivity passes -1, so only real result requests set the flag.
        if (requestCode != -1) {
            //requestCode不为-1时需要startActivityForResult，所以不需要重新登录或者进入页面进行干涉。
            isExcludeActivity = true;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        isExcludeActivity = false;//在收到需要进行进入页面干涉的页面的消息后，重置开关。
    }

    private boolean isForeground = true;
    private boolean isExcludeActivity() {
        if (getActivity().getClass().equals(SplashActivity.class) ||
                getActivity().getClass().equals(StartPageActivity.class) ||
                getActivity().getClass().equals(LoginActivity.class) ||
                getActivity().getClass().equals(PasswordActivity.class) ||
                getActivity().getClass().equals(VerifyCodeActivity.class) ||
                getActivity().getClass().equals(SetPwdActivity.class) ||
                isExcludeActivity
                ) {
            Log.d("snap_im", "ExcludeActivity:" + getActivity().getClass());
            return true;
        }
        return false;
    }

    public void finish() {
    }

    public void onDestroy() {
        NMafAppManager.getAppManager().removeActivity(getActivity());
    }

    public void onCreate(Bundle savedInstanceState) {
        NMafAppManager.getAppManager().addActivity(getActivity());
    }

    public void onResume() {
        if (NMafAppManager.getAppManager().currentActivity() == getActivity()) {
            PowerManager pm = (PowerManager)getActivity().getSystemService(Context.POWER_SERVICE);
            // Reconnects only when the IM socket is down, the user is logged in and the screen is
            // on. Before connecting, it clears the connecting flag and turns retries back on.
            if (!ImHelper.isImConnected(false) && ImHelper.isImLogined() && pm.isScreenOn()) {
                ImHelper.setImConnecting(false);
                ImHelper.setDoRetryConn(true);
                ImHelper.connectToIm(true);
            }
            if (!isExcludeActivity()) {
                isForeground = true;
                //不是启动页以及非IM接口
                if (!UserProfileManager.getInstance().getUpdateLoadingFlag()) {
                    UpdateManager updateManager = new UpdateManager(getActivity());
                    updateManager.checkUpdateInfo(true);
                }
                // Runs on every qualifying resume, not only once after login.
                checkCookie();
            }
        }
    }


    public void onStop() {
        if (NMafAppManager.getAppManager().currentActivity() == getActivity()) {
            //不是启动页以及非IM接口
            PowerManager pm = (PowerManager)getActivity().getSystemService(Context.POWER_SERVICE);
            // Keeps the connection when the screen is on and either the app is still in the
            // foreground or the activity is excluded. For example, turning the screen off while in
            // the app makes isScreenOn false, so retries are disabled and an open connection is
            // closed.
            if ((SnapUtils.isAppOnForeground(getActivity()) || isExcludeActivity()) && pm.isScreenOn()) {

            } else {
                isForeground = false;
                ImHelper.setDoRetryConn(false);
                if (ImHelper.isImConnected(false))
                    ImHelper.closeImConnection();
            }
        }
    }

    /**
     * Sends a GET to mobile/session/continue with the IM HTTP client. Both callbacks only pass the
     * result on to the base handler.
     */
    public void checkCookie() {
        ImHelper.getImHttpClient().
                get(UrlConstant.getImUrl() + "mobile/session/continue", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
            }
        });
    }
}
