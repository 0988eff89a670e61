// Stand-in for Apache Cordova (old API): answers one JS call by running cordova.callbackFromNative in the page.
package org.apache.cordova;

import org.json.JSONObject;

public class CallbackContext {
    private final String callbackId;
    private final CordovaWebView webView;

    public CallbackContext(String callbackId, CordovaWebView webView) {
        this.callbackId = callbackId;
        this.webView = webView;
    }

    public void success(JSONObject message) {
        send(true, 1, message.toString());
    }

    public void error(JSONObject message) {
        send(false, 9, message.toString());
    }

    private void send(boolean ok, int status, String json) {
        webView.sendJavascript("cordova.callbackFromNative(" + JSONObject.quote(callbackId) + "," + ok + ","
                + status + ",[" + json + "],false);");
    }
}
