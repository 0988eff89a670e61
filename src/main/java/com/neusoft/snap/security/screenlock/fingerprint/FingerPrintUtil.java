/*
 * Static helpers around FingerprintManagerCompat: checks for hardware and enrolled fingerprints, a
 * scan that passes the platform callbacks on to an OnCallBackListenr, and per-user screen-lock and
 * fingerprint flags kept in SecurePreference under the current user id. The running scan's
 * CancellationSignal sits in a static field that fingerPrintAuthenticate writes and cancel clears.
 * Because of this, cancel can only reach the most recently started scan.
 */
package com.neusoft.snap.security.screenlock.fingerprint;

import android.hardware.fingerprint.FingerprintManager;
import android.util.Log;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.security.screenlock.pattern.SecurePreference;

public final class FingerPrintUtil {

    private static final String TAG = "FingerPrintUtil";

    /**
     * Replaced on each fingerPrintAuthenticate call and nulled by cancel.
     */
    public static CancellationSignal sCancellationSignal;
    public static boolean sFromSelfCancel;

    /**
     * Returns false when hardware detection throws as well as when no hardware is found.
     */
    public static boolean isSupportFingerPrint()
    {
        boolean haveFingerPrintManager = false;
        try {
            FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(SnapApplication.context);
            haveFingerPrintManager = fingerprintManager.isHardwareDetected();
        } catch (Throwable e) {
            Log.d(TAG, "get fingerprintmanager error or exception occured!");

        }
        return haveFingerPrintManager;
    }

    /**
     * Returns false when no fingerprint is enrolled or when the query throws.
     */
    public static boolean hasGotFingerPrint() {
        boolean has = false;
        try {
            FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(SnapApplication.context);
            has = fingerprintManager.hasEnrolledFingerprints();
        } catch (Throwable e) {
            Log.d(TAG, "get fingerprintmanager error or exception occured!");
        }
        return has;
    }

    /**
     * If FingerprintManagerCompat.from throws, the listener gets onAuthenticationFailed, and the
     * manager stays null. The authenticate call below then throws, and its catch also sends
     * onAuthenticationError to the listener.
     */
    public static void fingerPrintAuthenticate(final OnCallBackListenr listener) {
        FingerprintManagerCompat fingerprintManager = null;
        try {
            fingerprintManager = FingerprintManagerCompat.from(SnapApplication.context);
        } catch (Throwable e) {
            if (listener != null) {
                listener.onAuthenticationFailed();
            }
            fingerprintManager = null;
        }

        // Without a crypto object the authentication still runs unsigned
        CryptoObjectHelper cryptoObjectHelper = null;
        // A failure in either the helper's constructor or buildCryptoObject leaves build null, and
        // null is passed as it is.
        try {
            cryptoObjectHelper = new CryptoObjectHelper();
        } catch (Throwable e) {
        }
        FingerprintManagerCompat.CryptoObject build = null;
        if (cryptoObjectHelper != null) {
            try {
                build = cryptoObjectHelper.buildCryptoObject();
            } catch (Throwable e) {
            }
        }
        // Replaces any earlier signal without canceling it, so callers run cancel first, as the
        // dialog's retry path does.
        sCancellationSignal = new CancellationSignal();
        try {
            // Each platform callback is forwarded only when a listener was given; a null listener
            // silences every outcome.
            fingerprintManager.authenticate(build, 0, sCancellationSignal, new FingerprintManagerCompat.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(final int errMsgId, final CharSequence errString) {
                    if (listener != null) {
                        listener.onAuthenticationError(errMsgId, errString);
                    }
                }

                @Override
                public void onAuthenticationHelp(final int helpMsgId, final CharSequence helpString) {
                    if (listener != null) {
                        listener.onAuthenticationHelp(helpMsgId, helpString);
                    }
                }

                @Override
                public void onAuthenticationSucceeded(final FingerprintManagerCompat.AuthenticationResult result) {
                    if (listener != null) {
                        listener.onAuthenticationSucceeded(result);
                    }
                }

                @Override
                public void onAuthenticationFailed() {
                    if (listener != null) {
                        listener.onAuthenticationFailed();
                    }
                }
            }, null);
        } catch (Throwable e) {
            Log.d(TAG, "fingerprint authenticate error or exception occured!");
            if (listener != null) {
                // Any throwable is reported as a hardware-unavailable error; String.valueOf turns
                // a null message into the text "null".
                listener.onAuthenticationError(FingerprintManager.FINGERPRINT_ERROR_HW_UNAVAILABLE, String.valueOf(e.getMessage()));
            }
        }

    }

    public static boolean hasStartedFingerPrint() {
        // Each flag below is read or written for the current user id, so switching users switches
        // the flag set.
        return SecurePreference.getHasStartedFingerPrint(UserProfileManager.getInstance().getCurrentUserId());
    }

    public static void setFingerPrintState(boolean isStarted) {
        SecurePreference.setStartedFingerPrint(UserProfileManager.getInstance().getCurrentUserId(), isStarted);
    }

    public static void setScreenLockState(boolean isStarted) {
        SecurePreference.setScreenLockState(UserProfileManager.getInstance().getCurrentUserId(), isStarted);
    }

    public static boolean hasSetScreenLock() {
        return SecurePreference.getHasSetScreenLock(UserProfileManager.getInstance().getCurrentUserId());
    }


    public static boolean firstSetScreenLock() {
        return SecurePreference.getFirstSetScreenLock(UserProfileManager.getInstance().getCurrentUserId());
    }

    public static void setFirstSetScreenLockState(boolean state) {
        SecurePreference.setFirstSetScreenLock(UserProfileManager.getInstance().getCurrentUserId(), state);
    }

    /**
     * Does nothing when no signal exists or it is already canceled; after a cancel the field is
     * null until the next scan.
     */
    public static void cancel() {
        if (sCancellationSignal != null && !sCancellationSignal.isCanceled()) {
            sCancellationSignal.cancel();
            sCancellationSignal = null;
        }
    }

    /**
     * Package-private mirror of the four AuthenticationCallback methods, used by
     * fingerPrintAuthenticate to pass results on.
     */
    interface OnCallBackListenr {

        void onAuthenticationError(int errMsgId, CharSequence errString);


        void onAuthenticationHelp(int helpMsgId, CharSequence helpString);

        void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result);

        void onAuthenticationFailed();
    }
}
