// Stand-in for Apache Cordova (old API): a SystemWebView with the JS bridge "_cordovaNative"
// (exec(bridgeSecret, service, action, callbackId, argsJson)); plugin answers return through cordova.callbackFromNative.
package org.apache.cordova;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.webkit.JavascriptInterface;

import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;

import java.util.List;

public class CordovaWebViewImpl implements CordovaWebView {
    private final SystemWebViewEngine engine;
    private PluginManager pluginManager;

    public CordovaWebViewImpl(SystemWebViewEngine engine) {
        this.engine = engine;
    }

    public static SystemWebViewEngine createEngine(Context context, CordovaPreferences preferences) {
        return new SystemWebViewEngine(new SystemWebView(context));
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public void init(CordovaInterface cordova, List<PluginEntry> pluginEntries, CordovaPreferences preferences) {
        pluginManager = new PluginManager(this, cordova, pluginEntries);
        SystemWebView view = engine.getView();
        view.getSettings().setJavaScriptEnabled(true);
        view.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String exec(int bridgeSecret, String service, String action, String callbackId, String arguments) {
                // The bridgeSecret argument is ignored here; Cordova's bridge rejects a call whose
                // secret does not match and answers with queued plugin messages.
                pluginManager.exec(service, action, callbackId, arguments);
                return "";
            }
        }, "_cordovaNative");
    }

    @Override
    public boolean isInitialized() {
        return pluginManager != null;
    }

    @Override
    public View getView() {
        return engine.getView();
    }

    @Override
    public SystemWebViewEngine getEngine() {
        return engine;
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public void loadUrlIntoView(String url, boolean recreatePlugins) {
        // recreatePlugins is ignored here, while Cordova resets its plugins when it is true.
        engine.getView().loadUrl(url);
    }

    @Override
    public boolean canGoBack() {
        return engine.getView().canGoBack();
    }

    @Override
    public boolean backHistory() {
        if (!canGoBack()) {
            return false;
        }
        engine.getView().goBack();
        return true;
    }

    @Override
    public void sendJavascript(final String statement) {
        engine.getView().post(new Runnable() {
            @Override
            public void run() {
                engine.getView().evaluateJavascript(statement, null);
            }
        });
    }

    // A page left running in the background keeps its timers; otherwise the WebView pauses.
    @Override
    public void handlePause(boolean keepRunning) {
        if (!keepRunning) {
            engine.getView().onPause();
        }
    }

    @Override
    public void handleResume(boolean keepRunning) {
        // Plugins are not told of the resume here, as they are in Cordova.
        engine.getView().onResume();
    }

    // The page is left (about:blank), so its scripts stop before the host destroys the WebView.
    @Override
    public void handleDestroy() {
        engine.getView().loadUrl("about:blank");
    }
}
