// Stand-in for Apache Cordova (old API): creates the config.xml plugins on first use and runs their actions.
package org.apache.cordova;

import java.util.HashMap;
import java.util.List;

public class PluginManager {
    private final HashMap<String, PluginEntry> entries = new HashMap<String, PluginEntry>();
    private final HashMap<String, CordovaPlugin> plugins = new HashMap<String, CordovaPlugin>();
    private final CordovaInterface cordova;
    private final CordovaWebView webView;

    PluginManager(CordovaWebView webView, CordovaInterface cordova, List<PluginEntry> pluginEntries) {
        this.webView = webView;
        this.cordova = cordova;
        for (PluginEntry entry : pluginEntries) {
            entries.put(entry.service, entry);
        }
    }

    synchronized CordovaPlugin getPlugin(String service) {
        CordovaPlugin plugin = plugins.get(service);
        PluginEntry entry = entries.get(service);
        if (plugin == null && entry != null) {
            try {
                plugin = (CordovaPlugin) Class.forName(entry.pluginClass).getDeclaredConstructor().newInstance();
                plugin.privateInitialize(cordova, webView);
                plugins.put(service, plugin);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return plugin;
    }

    void exec(String service, String action, String callbackId, String rawArgs) {
        CordovaPlugin plugin = getPlugin(service);
        CallbackContext callback = new CallbackContext(callbackId, webView);
        try {
            // A missing plugin also gets INVALID_ACTION here; Cordova answers it with
            // CLASS_NOT_FOUND_EXCEPTION.
            if (plugin == null || !plugin.execute(action, rawArgs, callback)) {
                callback.error(new org.json.JSONObject().put("message", "INVALID_ACTION"));
            }
        } catch (Exception e) {
            // A JSON error is only printed here; Cordova answers the call with JSON_EXCEPTION.
            e.printStackTrace();
        }
    }
}
