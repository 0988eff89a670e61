/*
 * Fetches third-party access tokens from the token URL over HTTP and hands them to an
 * OnGetTokenListener. The per-user Ohwyaa token is cached in SharePreUtil and reused while the
 * stored time allows. Tenant tokens are requested by app id and key, and their expiry is judged
 * from the update time saved in PropertiesUtil. Every request goes through requestToken, which
 * turns the server reply into success or failure, and the static sOhwyaaRequest handle lets a
 * pending Ohwyaa request be cancelled.
 */
package com.neusoft.snap.utils;

import android.text.TextUtils;

import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestHandle;
import com.neusoft.nmaf.network.http.RequestParams;

import org.json.JSONObject;

/**
 * 第三方平台访问令牌：Ohwyaa 令牌（按用户）与租户令牌（按应用key），有效期一天
 * 令牌接口返回 {code:"0", msg, token}
 */
public class TokenUtils {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long TOKEN_VALID_TIME = 24 * 60 * 60 * 1000;
    /**
     * Pending Ohwyaa request, kept for cancelOhwyaaTokenRequest and cleared when it succeeds or
     * fails; a new fetch replaces it.
     */
    private static RequestHandle sOhwyaaRequest;

    /**
     * onStart has an empty default, so callers need override only the two results.
     */
    public static abstract class OnGetTokenListener {
        public void onStart() {
        }

        public abstract void onGetTokenSuccess(String token);

        public abstract void onGetTokenFailed(String msg);
    }

    /**
     * 未过期时直接返回缓存的令牌
     */
    public static void fecthOhwyaaToken(final OnGetTokenListener listener) {
        final SharePreUtil pre = SharePreUtil.getInstance();
        String token = pre.getOhwyaaToken();
        // A cached token is delivered synchronously, before this method returns, and no request is
        // made; otherwise the listener is called later from the HTTP callbacks.
        if (!TextUtils.isEmpty(token) && System.currentTimeMillis() < pre.getOhwyaaTokenLastTime()) {
            listener.onGetTokenSuccess(token);
            return;
        }
        RequestParams params = new RequestParams();
        params.put("userId", UserProfileManager.getInstance().getCurrentUserId());
        sOhwyaaRequest = requestToken(params, new OnGetTokenListener() {
            @Override
            public void onStart() {
                listener.onStart();
            }

            @Override
            public void onGetTokenSuccess(String token) {
                sOhwyaaRequest = null;
                // The token and the current time are stored before the caller is told, so the next
                // call can reuse it.
                pre.setOhwyaaToken(token);
                pre.setOhwyaaTokenUpdateTime(System.currentTimeMillis());
                listener.onGetTokenSuccess(token);
            }

            @Override
            public void onGetTokenFailed(String msg) {
                sOhwyaaRequest = null;
                listener.onGetTokenFailed(msg);
            }
        });
    }

    public static void cancelOhwyaaTokenRequest() {
        if (sOhwyaaRequest != null) {
            sOhwyaaRequest.cancel(true);
            // The handle is dropped, so a second cancel call does nothing.
            sOhwyaaRequest = null;
        }
    }

    /**
     * 请求租户令牌，保存由调用方负责（PropertiesUtil）
     */
    public static RequestHandle fetchTenantToken(String tenantKey, String expandId, OnGetTokenListener listener) {
        RequestParams params = new RequestParams();
        params.put("appId", tenantKey);
        params.put("appKey", expandId);
        // The returned handle lets the caller cancel; this path stores nothing itself.
        return requestToken(params, listener);
    }

    /**
     * 令牌更新时间超过一天或从未获取时为过期
     */
    public static boolean isTenantTokenExpired(String tenantKey) {
        // Example: updated 86,400,001 ms ago is expired; exactly 86,400,000 ms ago is not, because
        // the test is strict.
        return System.currentTimeMillis() - PropertiesUtil.getTokenUpdateTime(tenantKey) > TOKEN_VALID_TIME;
    }

    /**
     * 微资讯令牌，取得后保存
     */
    public static void getMicroInfoToken(final OnGetTokenListener listener) {
        SharePreUtil pre = SharePreUtil.getInstance();
        // The stored micro-info id is sent as appId and the stored key as appKey.
        fetchTenantToken(pre.getMicroInfoId(), pre.getMicroInfoKey(), new OnGetTokenListener() {
            @Override
            public void onStart() {
                listener.onStart();
            }

            @Override
            public void onGetTokenSuccess(String token) {
                SharePreUtil.getInstance().setMicroInfoToken(token);
                listener.onGetTokenSuccess(token);
            }

            @Override
            public void onGetTokenFailed(String msg) {
                listener.onGetTokenFailed(msg);
            }
        });
    }

    private static RequestHandle requestToken(RequestParams params, final OnGetTokenListener listener) {
        return SnapHttpClient.getDirect(UrlConstant.getTokenUrl(), params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                listener.onStart();
            }

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                String token = MyJsonUtils.getString(response, "token");
                // Success needs code "0" and a non-empty token; any other reply reports its msg,
                // which is "" when absent because getString defaults to empty.
                if ("0".equals(MyJsonUtils.getString(response, "code")) && !TextUtils.isEmpty(token)) {
                    listener.onGetTokenSuccess(token);
                } else {
                    listener.onGetTokenFailed(MyJsonUtils.getString(response, "msg"));
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // Transport or HTTP errors report the raw response content as the message.
                listener.onGetTokenFailed(content);
            }
        });
    }
}
