/*
 * Keeps three per-user boolean flags (screen lock set, fingerprint started, first screen lock
 * setup) in one private SharedPreferences file, held in static fields. Each key is the username
 * followed by a fixed suffix. load must succeed before anything is stored; until then getters
 * return their defaults and setters do nothing. Every setter commits synchronously.
 */
package com.neusoft.snap.security.screenlock.pattern;

import android.content.Context;
import android.content.SharedPreferences;

public class SecurePreference {

    private static final String PREFERENCE_FILE_NAME = "SnapUserSecurity";
    protected static SharedPreferences mPreferences;
    protected static SharedPreferences.Editor mEditor;

    public static final String HAS_SET_SCREEN_LOCK_KEY = "hasSetScreenLock";

    public static final String HAS_STARTED_FINGER_PRINT = "hasStartFingerPrint";

    public static final String FIRST_SET_SCREEN_LOCK = "firstSetScreenLock";

    /**
     * Opens the file only on the first successful call; later calls are no-ops. An exception
     * leaves the class unloaded, so flags keep their defaults.
     */
    public static void load(final Context context) {
        try {
            if (!isLoaded()) {
                mPreferences = context.getSharedPreferences(
                        PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
                mEditor = mPreferences.edit();
            }
        } catch (final Exception e) {
        }
    }

    public static boolean isLoaded() {
        return mPreferences != null && mEditor != null;
    }

    /**
     * For username "u1" the key read is "u1hasSetScreenLock"; it reads false when not loaded or
     * when the key is absent.
     */
    public static boolean getHasSetScreenLock(String username){
        if (mEditor == null) {
            return false;
        }
        return mPreferences.getBoolean(username + HAS_SET_SCREEN_LOCK_KEY, false);
    }

    public static void setScreenLockState(String username, boolean isSet){
        if (mEditor == null) {
            return;
        }
        mEditor.putBoolean(username + HAS_SET_SCREEN_LOCK_KEY, isSet);
        mEditor.commit();
    }

    public static boolean getHasStartedFingerPrint(String username) {
        if (mEditor == null) {
            return false;
        }
        // Reads false when the key is absent.
        return mPreferences.getBoolean(username + HAS_STARTED_FINGER_PRINT, false);
    }

    public static void setStartedFingerPrint(String username, boolean isSet) {
        if (mEditor == null) {
            return;
        }
        mEditor.putBoolean(username + HAS_STARTED_FINGER_PRINT, isSet);
        mEditor.commit();
    }

    /**
     * Unlike the other flags, this one defaults to true, both before load and when the key is
     * absent.
     */
    public static boolean getFirstSetScreenLock(String username) {
        if (mEditor == null) {
            return true;
        }
        return mPreferences.getBoolean(username + FIRST_SET_SCREEN_LOCK, true);
    }

    public static void setFirstSetScreenLock(String username, boolean isSet) {
        if (mEditor == null) {
            return;
        }
        mEditor.putBoolean(username + FIRST_SET_SCREEN_LOCK, isSet);
        mEditor.commit();
    }
}
