/*
 * Creates one TYVoipAndroid on first request and hands that same object to every caller, built
 * with a new Handler and the application object; synchronized, so concurrent first calls cannot
 * create two.
 */
package com.neusoft.snap.activities.teleconfrence;

import android.os.Handler;

import com.neusoft.nmaf.base.NMafApplication;
import com.prilelix.voip.TYVoipAndroid;

/**
 * 远程视频通讯服务类，提供获取VoipClient实例的方法
 * 该类提供单例模式在整个应用程序生命周期
 */
public class TYVoipClient {

    private static TYVoipAndroid instance = null;

    public synchronized static TYVoipAndroid getInstance() {
        if (instance == null) {
            instance = new TYVoipAndroid(new Handler(), NMafApplication.getApplication(), null);
        }

        return instance;
    }
}
