/*
 * Manages the IM WebSocket connection held by ImProvider. A connect request goes through checks on
 * a stored IM login flag, an in-memory connecting flag and a stored retry permission, and then the
 * provider is reopened with the current session cookies. Reports of connection state come back
 * through setIsImConnected, which schedules delayed retries after a drop, limited by a stored
 * budget of five attempts. Most state lives in one SharedPreferences store cached in sp. The
 * current chat target sits in two public static fields that subChatStartHandler reads to pick a
 * chat-start subscription.
 */
package com.neusoft.nmaf.im;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.neusoft.nmaf.im.beans.ReceivedMessageBean;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.AsyncHttpClient;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.SnapHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;

public class ImHelper {
    /**
     * Retry budget: a non-retry connect or a successful connection sets it back to this value,
     * each scheduled retry lowers it by one, and getCurrentTryCount returns it when no count is
     * stored.
     */
    private static final int MAX_TRY_COUNT = 5;
    /**
     * Current chat target, set elsewhere and read by subChatStartHandler; if either field is
     * empty, that method does nothing.
     */
    public static String CURRENT_CHAT_TYPE = "";
    public static String CURRENT_CHAT_USERID = "";
    private static final String IM_SHARE_PREF_STORE_KEY = "snap_im_config";
    private static final String IM_KEY_CURRENT_TRY_COUNT = "im_current_try_count";
    private static final String IM_KEY_IS_CONNECTING = "im_connecting";
    private static final String IM_KEY_IS_CAN_RE_CONN = "im_can_re_conn";
    private static final String IM_KEY_IS_LOGIN = "im_is_login";
    /**
     * Created lazily by getShareRef and reused for every read and write of the keys above.
     */
    private static SharedPreferences sp;

    /**
     * Held only in memory, unlike the other flags, so it is false again in each new process; while
     * it is true, doConnectToIM and isDoRetryConn both refuse to start another attempt.
     */
    private static boolean mImConnecting;

    /**
     * 建立IM连接
     * <br><b>构造内容：</b>
     * <br>方法描述：
     * @param reConnection 重新连接
     */
    public static synchronized void connectToIm(boolean reConnection) {
        // The class lock serializes callers of connectToIm; doConnectToIM is not synchronized, so
        // calling it directly skips that lock.
        doConnectToIM(reConnection);
    }

    /**
     * 关闭IM连接
     * <br><b>构造内容：</b>
     * <br>方法描述：
     */
    public static void closeImConnection() {
        doCloseImConnection();
    }


    /**
     * The order of checks matters: with no IM login, or with an attempt already running, it
     * returns at once; a fresh connect refills the retry budget, while a reconnect goes ahead only
     * when isDoRetryConn allows it.
     */
    public static void doConnectToIM(boolean reConnection) {
        if(!isImLogined()){
            return;
        }
        if (isImConnecting()) {
            Log.i("snap_im", "ImHelper.connectToIm() isWebSocketConnecting=true,the no need reconnect!");
            return;
        }
        if (!reConnection) {
            setCurrentTryCount(MAX_TRY_COUNT);
        } else {
            if (!isDoRetryConn()) {
                Log.i("snap_im", "ImHelper.connectToIm() isDoRetryConn=false,then no need reconnect!");
                return;
            }
        }

        Log.i("snap_im", "start connectToIm...");
        // Set before the provider is touched, so overlapping calls and isDoRetryConn see an
        // attempt in progress.
        setImConnecting(true);

        // getWebSocketCookies builds a new list, so when no cookie matches, an empty list rather
        // than null reaches the provider.
        List<Cookie> cookies = getWebSocketCookies();
        if (cookies == null) {
            Log.e("snap_im", "ImHelper->connectToIm cookies is null!");
            return;
        }
        ImProvider imProvider = ImProvider.getInstance();
        if (imProvider != null) {
            UIEvent startConnEvent = new UIEvent();
            startConnEvent.setType(UIEventType.WebSocketStartConn);
            // Listeners hear about the new attempt before the old connection is torn down.
            UIEventManager.getInstance().broadcast(startConnEvent);
            // Closing first drops any previous socket, so init can rebuild it with the current
            // cookies before openconnection.
            imProvider.close();
            imProvider.init(cookies);
            imProvider.openconnection();
        }
    }

    /**
     * Picks the chat-start setup from the current chat type: one-to-one and micro-app chats get a
     * handler, security chats send an invite, and group-like chats subscribe with the target as
     * the only pusher.
     */
    public static void subChatStartHandler() {
        if (NMafStringUtils.isEmpty(CURRENT_CHAT_TYPE) || NMafStringUtils.isEmpty(CURRENT_CHAT_USERID)) {
            return;
        }
        // Copied into finals so the handlers below keep this target even if the static fields
        // change later.
        final String type = CURRENT_CHAT_TYPE;
        final String userId = CURRENT_CHAT_USERID;
        final ImProvider imProvider = ImProvider.getInstance();
        if (TextUtils.equals(type, MessageType.MSG_USER) || NMafStringUtils.equals(type, MessageType.MSG_MICRO_APP)) {
            imProvider.addHandler(new IMessageHandler() {
                @Override
                public void handlMessage(String message) {
                }

                @Override
                public void handlMessage(ReceivedMessageBean bean) {
                    // The handler removes itself after the first message whose destination is the
                    // chat-start prefix plus this userId, for example prefix + "u1" when userId is
                    // "u1"; messages to other destinations leave it registered.
                    if (bean.getDestination().equals(Constant.Topic.MOBILE_CHAT_START.getTopicStr() + userId)) {
                        imProvider.removeHandler(Constant.Topic.MOBILE_CHAT_START, userId);
                    }
                }

                @Override
                public String unSub() {
                    // Prefix plus target id, the same string the handler above matches against.
                    return Constant.Topic.MOBILE_CHAT_START.getTopicStr() + userId;
                }
            });
        } else if (TextUtils.equals(type, MessageType.MSG_SECURITY)) {
            imProvider.sendInviteMsg(CURRENT_CHAT_USERID);
        } else if (NMafStringUtils.equals(type, MessageType.MSG_GROUP) || NMafStringUtils.equals(type, MessageType.MSG_TEAM_GROUP) || NMafStringUtils.equals(type, MessageType.MSG_MEETING_GROUP)
                || NMafStringUtils.equals(type, MessageType.MSG_OFFICIAL_ACCOUNTS_FIXED) || NMafStringUtils.equals(type, MessageType.MSG_OFFICIAL_ACCOUNTS_OPTIONAL)) {
            // Pusher list with one element, the chat target.
            List<String> pushers = new ArrayList<String>();
            pushers.add(userId);
            imProvider.subscribe(Constant.Topic.MOBILE_GROUP_CHAT_START.getTopicStr(), pushers, new IMessageHandler() {
                @Override
                public void handlMessage(String message) {
                }

                @Override
                public void handlMessage(ReceivedMessageBean bean) {
                }

                @Override
                public String unSub() {
                    return Constant.Topic.MOBILE_GROUP_CHAT_START.getTopicStr() + userId;
                }
            });
        } else if (NMafStringUtils.equals(type, MessageType.MSG_SECURITY)) {
            imProvider.subscribe(Constant.App.SECURITY_CHAT_OPEN.getAppStr(), null, new IMessageHandler() {
                @Override
                public void handlMessage(String message) {
                }

                @Override
                public void handlMessage(ReceivedMessageBean bean) {
                }

                @Override
                public String unSub() {
                    return Constant.App.SECURITY_CHAT_OPEN.getAppStr() + userId;
                }
            });
        }
    }

    public static void doCloseImConnection() {
        // Cleared before closing, so isDoRetryConn returns false and a later
        // setIsImConnected(false) schedules no retry after a deliberate close.
        setDoRetryConn(false);
        Log.i("snap_im", "ImHelper.closeImConnection()");
        ImProvider.getInstance().close();
    }

    public static AsyncHttpClient getImHttpClient() {
        return SnapHttpClient.getClient();
    }

    /**
     * Keeps only cookies whose path equals the main cookie path and drops cookies set on any other
     * path; it always returns a new list.
     */
    public static List<Cookie> getWebSocketCookies() {
        CookieStore cookieStore = SnapHttpClient.getClient().getCookieStore();
        List<Cookie> webSocketCookie = new ArrayList<Cookie>();
        List<Cookie> cookies = cookieStore.getCookies();
        String path = UrlConstant.getMainCookiePath();
        for (Cookie cookie : cookies) {
            if (path.equals(cookie.getPath())) {
                webSocketCookie.add(cookie);
            }
        }
        return webSocketCookie;
    }

    /**
     * IM连接状态改变通知状态
     *
     * @param iSconnected
     */
    public static void setIsImConnected(boolean iSconnected) {
        // A successful connection refills the budget to MAX_TRY_COUNT, so the next drop again gets
        // five retries.
        if (iSconnected) {
            setCurrentTryCount(MAX_TRY_COUNT);
        } else {
            ImProvider.getInstance().close();
            if (isDoRetryConn()) {
                // The retry runs off the caller's thread after a one-second pause, and it checks
                // isDoRetryConn again because the state may change during the wait.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        int currentTryCount = getCurrentTryCount();
                        if (currentTryCount > 0 && isDoRetryConn()) {
                            connectToIm(true);
                            // The count goes down after each attempt: starting from 5, drops
                            // reported here take it to 4, 3, 2, 1 and 0, and at 0 no retry is
                            // scheduled until a success or a non-retry connect refills it.
                            setCurrentTryCount(currentTryCount - 1);
                        }
                    }
                }.start();
            }
        }
    }

    /**
     * 判断IM是否连接
     * <br><b>构造内容：</b>
     * <br>方法描述：
     * @return 是否连接的标志
     */
    public static boolean isImConnected() {
        return isImConnected(false);
    }

    /**
     * 判断IM是否连接,在closeConn为true的状态下，如果没有连接并且允许重新连接的状态为true，则会自动重新连接IM
     * <br><b>构造内容：</b>
     * <br>方法描述：
     * @param closeConn 是否重新连接
     * @return 是否连接的标志
     */
    public static boolean isImConnected(boolean closeConn) {
        // With closeConn true, a disconnected state that still allows retry starts a fresh
        // connect, which refills the retry budget; the value returned is the state from before
        // that attempt.
        boolean isConnected = ImProvider.getInstance().isWebSocketConnected();
        if (closeConn) {
            if (!isConnected && isDoRetryConn()) {
                connectToIm(false);
            }
        }
        return isConnected;
    }


    public static synchronized void connectToIm() {
        connectToIm(false);
    }

    /**
     * A separate flag from isImLogined, stored under its own key in the same preferences store.
     */
    public static boolean isLogin() {
        return getShareRef().getBoolean(LOGIN_KEY, false);
    }

    private static final String LOGIN_KEY = "LOGIN_KEY";

    public static void setIsLogin(boolean isLogin) {
        SharedPreferences.Editor editor = getShareRef().edit();
        editor.putBoolean(LOGIN_KEY, isLogin);
        editor.commit();
    }

    public static boolean isImLogined() {
        return getShareRef().getBoolean(IM_KEY_IS_LOGIN, false);
    }

    /**
     * The store is created once and cached, and later calls return that same instance.
     */
    public static SharedPreferences getShareRef() {
        if (sp == null) {
            sp = SnapApplication.getApplication().getSharedPreferences(IM_SHARE_PREF_STORE_KEY, 4);
        }
        return sp;
    }

    /**
     * Im连接重试次数
     *
     * @return
     */
    public static int getCurrentTryCount() {
        // Falls back to MAX_TRY_COUNT when nothing is stored yet.
        return getShareRef().getInt(IM_KEY_CURRENT_TRY_COUNT, MAX_TRY_COUNT);
    }

    public static void setCurrentTryCount(int count) {
        getShareRef().edit().putInt(IM_KEY_CURRENT_TRY_COUNT, count).commit();
    }

    public static boolean isImConnecting() {
        return mImConnecting;
    }

    public static void setImConnecting(boolean mImConnecting) {
        ImHelper.mImConnecting = mImConnecting;
    }

    public static void setImLogined(boolean logined) {
        SnapApplication app = SnapApplication.getApplication();
        SharedPreferences pf = getShareRef();
        SharedPreferences.Editor editor = pf.edit();
        editor.putBoolean(IM_KEY_IS_LOGIN, logined);
        editor.commit();
        // Logging out closes the socket and discards the provider instance through clearInstance.
        if (!logined && ImProvider.getInstance() != null) {
            ImProvider.getInstance().close();
            ImProvider.clearInstance();
        }
    }

    /**
     * 主动断开时 返回false，false时不会自动重连
     *
     * @return
     */
    public static boolean isDoRetryConn() {
        // True only when the stored permission is set, no connection exists or is being made, IM
        // login is recorded and the network is available; for example, a connected socket gives
        // false even with the permission set. It calls isImConnected() without the reconnect flag,
        // so it never starts a connect itself.
        SharedPreferences pf = getShareRef();
        boolean canReConn = pf.getBoolean(IM_KEY_IS_CAN_RE_CONN, false);
        if (isImConnected() || isImConnecting() || !isImLogined()) {
            return false;
        }
        if (!CheckNetUtil.isNetworkAvailable()) {
            Log.e("snap_im", "isDoRetryConn()=false for network unAvailable");
            return false;
        }
        return canReConn;
    }

    public static void setDoRetryConn(boolean canReConn) {
        // Written with commit, so the value is stored before this method returns.
        getShareRef().edit().putBoolean(IM_KEY_IS_CAN_RE_CONN, canReConn).commit();
    }

}
