/*
 * Application entry point that initialises tracking, secure preferences, maps, the IM agent,
 * language, cloud push and the screen receiver on each process start, and exposes the instance and
 * context statically. It also keeps three process-wide contact lists that callers replace, append
 * to or prune through static methods. Setters store a fresh copy, so later changes to the caller's
 * list do not show up here, while getters hand out the live list.
 */
package com.neusoft.snap;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.neusoft.bdzh.IMAgentImpl;
import com.neusoft.bdzh.TokenEventImpl;
import com.neusoft.libuicustom.utils.SnapUIUtils;
import com.neusoft.map.logic.MapService;
import com.neusoft.nmaf.base.NMafApplication;
import com.neusoft.nmaf.common.ConfigInfo;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.saca.cloudpush.sdk.SacaCloudPush;
import com.neusoft.snap.receivers.ScreenOnOffReceiver;
import com.neusoft.snap.security.screenlock.pattern.SecurePreference;
import com.neusoft.snap.setting.multilanguage.MultiLanguageUtils;
import com.neusoft.snap.utils.SharePreUtil;
import com.neusoft.snap.utils.SnapUtils;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.track.track.SnapTrack;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 应用入口(清单中的 application)
 */
public class SnapApplication extends NMafApplication {

    /**
     * Application context, valid for the life of the process.
     */
    public static Context context;
    /** 推送设备标识 */
    public static String pushToken;
    /**
     * Loaded once in onCreate from SharePreUtil.
     */
    public static String tenantId;
    /** 个人资料完整度 */
    public static float completion;

    private static SnapApplication instance;

    private static List<ContactsInfoVO> teleMemberList = new ArrayList<ContactsInfoVO>();
    private static List<ContactsInfoVO> playersList = new ArrayList<ContactsInfoVO>();
    private static List<ContactsInfoVO> reportManList = new ArrayList<ContactsInfoVO>();

    @Override
    public void onCreate() {
        // Both static references are set before super.onCreate, so they are ready for anything the
        // base class's onCreate runs.
        instance = this;
        context = getApplicationContext();
        super.onCreate();
        SnapTrack.initTrack(this, true);
        SecurePreference.load(this);
        // 初始化百度地图MapSDK
        MapService.getMapService().applicationInit(this);
        // imAgent is inherited from the base class.
        imAgent = new IMAgentImpl();
        tenantId = SharePreUtil.getInstance().getTenantId();
        MultiLanguageUtils.setLanguageValid(SharePreUtil.getInstance().getLanguageValue());
        // 启动云推送，取得设备令牌
        SacaCloudPush.startPush(this, SnapUIUtils.getMetaValueFromManifest(this, "CLOUDPUSH_APPKEY"),
                ConfigInfo.getUrlAssemble().getCloudPushUrl());
        // Read immediately after startPush, and MainTabActivity reads the token again when it
        // opens.
        pushToken = SnapUtils.getDeviceToken(this);
        // 亮屏/熄屏/解锁广播只能动态注册
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(new ScreenOnOffReceiver(), filter);
        // 自动登录时刷新采编令牌
        if (UserProfileManager.getInstance().getLastLoginInfo().isAutoLogin()) {
            // The token refresh is requested with a null callback, so nothing here receives the
            // result.
            new TokenEventImpl().getUUASToken(null);
        }
    }

    public static SnapApplication getApplication() {
        return instance;
    }

    public static SnapApplication getInstance() {
        return instance;
    }

    public static List<ContactsInfoVO> getTeleMemberList() {
        return teleMemberList;
    }

    public static void setTeleMemberList(List<ContactsInfoVO> list) {
        // copy turns null input into an empty list, so the three getters never return null.
        teleMemberList = copy(list);
    }

    public static void addTeleMemberList(List<ContactsInfoVO> list) {
        // Appends to the live list without filtering duplicates.
        teleMemberList.addAll(list);
    }

    public static void delTeleMember(String userId) {
        // Iterator.remove avoids ConcurrentModificationException and removes every entry with a
        // matching userId, not only the first.
        Iterator<ContactsInfoVO> it = teleMemberList.iterator();
        while (it.hasNext()) {
            if (it.next().getUserId().equals(userId)) {
                it.remove();
            }
        }
    }

    public static List<ContactsInfoVO> getPlayersList() {
        return playersList;
    }

    public static void setPlayersList(List<ContactsInfoVO> list) {
        playersList = copy(list);
    }

    public static List<ContactsInfoVO> getReportManList() {
        return reportManList;
    }

    public static void setReportManList(List<ContactsInfoVO> list) {
        reportManList = copy(list);
    }

    private static List<ContactsInfoVO> copy(List<ContactsInfoVO> list) {
        // Shallow copy: the ContactsInfoVO objects themselves are still shared with the caller.
        return list == null ? new ArrayList<ContactsInfoVO>() : new ArrayList<ContactsInfoVO>(list);
    }
}
