// Stand-in for KJFrameForAndroid: remembers the activity currently registered in the foreground.
package org.kymjs.aframe.ui.activity;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class MessageUIEvent {
    private static final MessageUIEvent INSTANCE = new MessageUIEvent();
    private WeakReference<Activity> current;

    public static MessageUIEvent getInstance() {
        return INSTANCE;
    }

    public void pull(Activity activity) {
        current = new WeakReference<Activity>(activity);
    }

    public void remove() {
        current = null;
    }

    public boolean isRegister() {
        return getBaseActivity() != null;
    }

    public Activity getBaseActivity() {
        return current == null ? null : current.get();
    }
}
