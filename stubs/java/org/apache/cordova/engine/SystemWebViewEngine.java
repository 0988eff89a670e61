// Stand-in for Apache Cordova (old API): holds the SystemWebView of a CordovaWebView.
package org.apache.cordova.engine;

public class SystemWebViewEngine {
    private final SystemWebView webView;

    public SystemWebViewEngine(SystemWebView webView) {
        this.webView = webView;
    }

    public SystemWebView getView() {
        return webView;
    }
}
