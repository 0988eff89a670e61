// Stand-in for Apache Cordova (old API): <preference> values of config.xml, overridable by intent extras.
package org.apache.cordova;

import android.os.Bundle;

import java.util.HashMap;

public class CordovaPreferences {
    private final HashMap<String, String> prefs = new HashMap<String, String>();
    private Bundle preferencesBundleExtras;

    public void set(String name, String value) {
        prefs.put(name.toLowerCase(java.util.Locale.ENGLISH), value);
    }

    public void setPreferencesBundle(Bundle extras) {
        preferencesBundleExtras = extras;
    }

    public String getString(String name, String defaultValue) {
        name = name.toLowerCase(java.util.Locale.ENGLISH);
        // Intent extras win over config.xml values here; Cordova reads config.xml first and falls
        // back to the extras.
        if (preferencesBundleExtras != null && preferencesBundleExtras.get(name) != null) {
            return String.valueOf(preferencesBundleExtras.get(name));
        }
        String value = prefs.get(name);
        return value != null ? value : defaultValue;
    }
}
