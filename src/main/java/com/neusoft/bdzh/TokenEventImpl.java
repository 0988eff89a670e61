/*
 * Gets an access token in two chained HTTP steps. First it requests a one-time code for the
 * current tenant. If the reply carries errcode "0", it exchanges that code at the uuas oauth token
 * endpoint using a Basic Authorization header. A returned access_token is stored through
 * DataStoreUtil before the listener's success callback runs. Every failure path passes a
 * user-facing message to uuasTokenFail. The listener may be null, and each callback checks for it.
 * The client's timeout is raised to 5000 only for the exchange and reset to 0 whichever way it
 * ends.
 */
package com.neusoft.bdzh;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.neusoft.common.Constant;
import com.neusoft.common.utils.DataStoreUtil;
import com.neusoft.im.CCPApplication;
import com.neusoft.im.ui.TokenEvent;
import com.neusoft.im.ui.UUASTokenListen;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.network.http.AsyncHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.utils.SnapHttpClient;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * @类功能说明:Token实现类
 */
public class TokenEventImpl implements TokenEvent {
    @SuppressWarnings("deprecation")
    @Override
    public void getUUASToken(final UUASTokenListen uuasTokenListen) {
        // Step one asks for a code tied to SnapApplication.tenantId. The exchange starts only from
        // inside this success handler.
        SnapHttpClient.getClient().get(
                UrlConstant.getCodeByTenantid(SnapApplication.tenantId),
                new AsyncHttpResponseHandler() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        JsonParser parser = new JsonParser();
                        JsonElement element = parser.parse(new String(responseBody));
                        // A body that is not a JSON object fails with the same message as a
                        // non-zero errcode.
                        if (element.isJsonObject()) {
                            JsonObject jsonObj1 = element.getAsJsonObject();
                            // errcode is read as a string, so only the exact value "0" continues
                            // to the exchange.
                            final String errcode = jsonObj1.get("errcode").getAsString();
                            if ("0".equals(errcode)) {
                                String code = jsonObj1.get("code").getAsString();
                                // The header value is "Basic " followed by the authorization
                                // string from Constant.UUASClient.
                                Header[] authHeaders = {new BasicHeader("Authorization", "Basic ".concat(Constant.UUASClient.getAuchorization()))};
                                // The timeout is set on the client returned by getClient() just
                                // before the exchange. Both exchange callbacks set it back to 0.
                                SnapHttpClient.getClient().setTimeout(5000);
                                // The one-time code from step one goes into the query string with
                                // auth_type=snap_code.
                                SnapHttpClient.getClient().get(
                                        CCPApplication.getInstance(),
                                        Constant.getKSCB_URL() + "/uuas/oauth/token?auth_type=snap_code&code=" + code,
                                        authHeaders,
                                        new RequestParams(),
                                        new AsyncHttpResponseHandler() {
                                            @Override
                                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                                // Resets the 5000 value first, before any parsing,
                                                // so it is not left in place once the exchange ends.
                                                SnapHttpClient.getClient().setTimeout(0);
                                                JsonParser parser = new JsonParser();
                                                JsonElement element = parser.parse(new String(responseBody));
                                                String access_token = "";
                                                // A token counts only when the reply is an object
                                                // with an access_token key whose value is not JSON
                                                // null. Anything else reports that no security
                                                // authorization was obtained.
                                                if (element.isJsonObject() && element.getAsJsonObject().has("access_token")
                                                        && !element.getAsJsonObject().get("access_token").isJsonNull()) {
                                                    JsonObject jsonObj = element.getAsJsonObject();
                                                    access_token = jsonObj.get("access_token").getAsString();
                                                    // The token is saved before uuasTokenSuccess, so the
                                                    // listener can read it from the store.
                                                    DataStoreUtil.setTokenDataNew(CCPApplication.getInstance().getApplicationContext(),access_token);
                                                    if (uuasTokenListen != null) {
                                                        uuasTokenListen.uuasTokenSuccess();
                                                    }
                                                } else {
                                                    if (uuasTokenListen != null) {
                                                        uuasTokenListen.uuasTokenFail("未获取到安全授权。");
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onFailure(int statusCode, Header[] headers,
                                                                  byte[] responseBody, Throwable error) {
                                                SnapHttpClient.getClient().setTimeout(0);
                                                if (uuasTokenListen != null) {
                                                    String errMsg = "";
                                                    // A status of 500 or above yields the server-error
                                                    // message, and anything lower yields the
                                                    // check-your-network message. The status is
                                                    // prefixed, e.g. 503 gives "503:" followed by the
                                                    // server-error text.
                                                    if (statusCode >= 500) {
                                                        errMsg = "安全授权服务异常，请与管理员联系！";
                                                    } else {
                                                        errMsg = "网络资源无法访问，请检查网络后重试!";
                                                    }
                                                    uuasTokenListen.uuasTokenFail(statusCode + ":" + errMsg);
                                                }
                                            }
                                        });
                            } else {
                                // Reached when step one answers with any errcode other than "0".
                                if (uuasTokenListen != null) {
                                    uuasTokenListen.uuasTokenFail("网络安全检查失败！");
                                }
                            }
                        } else {
                            if (uuasTokenListen != null) {
                                uuasTokenListen.uuasTokenFail("网络安全检查失败！");
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                          Throwable error) {
                        // A transport failure in step one reports the status code with a
                        // network-check message. The exchange is never attempted.
                        if (uuasTokenListen != null) {
                            uuasTokenListen.uuasTokenFail(statusCode
                                    + ":网络安全检查失败,请检查网络后重试!");
                        }
                    }
                });
    }
}
