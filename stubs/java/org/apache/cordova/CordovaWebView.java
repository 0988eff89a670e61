// Stand-in for Apache Cordova (old API): the Cordova web view as its host sees it.
package org.apache.cordova;

import android.view.View;

import org.apache.cordova.engine.SystemWebViewEngine;

import java.util.List;

public interface CordovaWebView {
    void init(CordovaInterface cordova, List<PluginEntry> pluginEntries, CordovaPreferences preferences);

    boolean isInitialized();

    View getView();

    SystemWebViewEngine getEngine();

    PluginManager getPluginManager();

    void loadUrlIntoView(String url, boolean recreatePlugins);

    boolean canGoBack();

    boolean backHistory();

    void sendJavascript(String statement);

    void handlePause(boolean keepRunning);

    void handleResume(boolean keepRunning);

    void handleDestroy();
}
