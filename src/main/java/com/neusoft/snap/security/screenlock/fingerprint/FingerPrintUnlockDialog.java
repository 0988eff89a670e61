/*
 * A full-screen dialog that takes every key event and drives fingerprint unlock.
 * onFingerPrintAuthenticate starts a scan through FingerPrintUtil and sends its callbacks to the
 * success, failure and error handlers. Success cancels the scan and closes the dialog. Mismatches
 * are counted: each one shows a toast with the remaining tries, and the fifth cancels the scan and
 * shows the too-many-attempts dialog. Errors show a retry-or-logout prompt, or the
 * too-many-attempts dialog once five mismatches have piled up across retries. Each prompt's
 * confirm button requests logout, and the logout callback closes this dialog.
 */
package com.neusoft.snap.security.screenlock.fingerprint;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.neusoft.libuicustom.SnapAlertDialog;
import com.neusoft.libuicustom.SnapConfirmDialog;
import com.neusoft.nmaf.im.SnapCallBack;
import com.neusoft.nmaf.im.SnapSdkMain;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.security.screenlock.view.CreateScreenLockDialog;
import com.neusoft.snap.utils.SnapToast;

public final class FingerPrintUnlockDialog extends AlertDialog {

    private static final String TAG = "FingerPrintUnlockDialog";
    /**
     * Set by each constructor and nulled by dismiss, so it points at the last dialog built until
     * some dismiss runs.
     */
    public static FingerPrintUnlockDialog sInstance;
    private Context mContext;

    /**
     * Per-round mismatch limit: when mFingerPrintFailedCount reaches this value, the remaining
     * count is 0 and the scan is stopped.
     */
    private static final int FAILED_ATTEMPTS_BEFORE_TIMEOUT = 5;

    private SnapAlertDialog mForceLoginDialog;
    private SnapConfirmDialog mFailedDialog;
    private SnapAlertDialog mManyTimesDialog;
    /**
     * Mismatches in the current scan round; reset to 0 when the user picks retry in the failed
     * dialog.
     */
    private int mFingerPrintFailedCount = 0;
    /**
     * Mismatches across retries; only authenticationFailed raises it, and only authenticationError
     * resets it, once it reaches 5.
     */
    private int mTotalCount = 0;

    /**
     * Set when the error path cancels the scan after five total mismatches, so the next failure
     * callback is skipped once instead of being counted.
     */
    private boolean mFromAuthenticateError;



    public FingerPrintUnlockDialog(final Context context){
        super(context, R.style.dialog_style_full_screen);
        this.mContext = context;
        sInstance = this;
    }

    public static FingerPrintUnlockDialog getsInstance(){
        return sInstance;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_finger_print_unlock);

    }

    /**
     * Consumes every key, Back included, so keys alone cannot close the lock screen.
     */
    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        return true;
    }

    /**
     * Reuses one SnapConfirmDialog but re-applies its text and listeners on every call; OK logs
     * out and closes the lock, Cancel starts a new round.
     */
    private void showFailedDialog(){
        if (mFailedDialog == null) {
            mFailedDialog = new SnapConfirmDialog(mContext);
        }
        mFailedDialog.setContentTextGravity(Gravity.CENTER);
        mFailedDialog.setContent(mContext.getResources().getString(R.string.finger_print_check_failed_remind_text));
        mFailedDialog.setCancelable(false);
        mFailedDialog.setCanceledOnTouchOutside(false);
        mFailedDialog.setOkButtonText(R.string.screen_gesture_dialog_ok_button_text);
        mFailedDialog.setOkButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                logoutRequest();
                dismiss();
            }
        });
        mFailedDialog.setCancelButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // This must come before onFingerPrintAuthenticate, which returns at once while the
                // failed dialog is still showing.
                mFailedDialog.dismiss();
                mFingerPrintFailedCount = 0;
                // Cancels the old signal and clears it, so the call below sets up a fresh signal
                // and scan.
                FingerPrintUtil.cancel();
                onFingerPrintAuthenticate();
            }
        });
        if (!mFailedDialog.isShowing()) {
            mFailedDialog.show();
        }
    }

    @Override
    public void show(){
        // Layout params are applied after super.show, stretching the window to full width and
        // height with no decor padding.
        super.show();
        WindowManager.LayoutParams layoutParams;
        final Window dialogWindow = getWindow();
        layoutParams = dialogWindow.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setAttributes(layoutParams);
    }

    public void onFingerPrintAuthenticate(){


        // No new scan starts while any of the three prompts waits for the user.
        if (mFailedDialog != null && mFailedDialog.isShowing()) {
            return;
        }
        if (mForceLoginDialog != null && mForceLoginDialog.isShowing()) {
            return;
        }
        if (mManyTimesDialog != null && mManyTimesDialog.isShowing()) {
            return;
        }
        FingerPrintUtil.fingerPrintAuthenticate(new FingerPrintUtil.OnCallBackListenr() {
            @Override
            public void onAuthenticationError(final int errMsgId, final CharSequence errString) {
                Log.d(TAG, "onAuthenticationError");
                Log.d("dev.tester","errString  = "+errString.toString());

                // Error code 5 returns here without reaching authenticationError, so it opens no
                // prompt.
                if(errMsgId==5){
                    return;
                }

                authenticationError();
            }

            @Override
            public void onAuthenticationHelp(final int helpMsgId, final CharSequence helpString) {
                Log.d(TAG, "onAuthenticationHelp");
            }

            @Override
            public void onAuthenticationSucceeded(final FingerprintManagerCompat.AuthenticationResult result) {
                Log.d(TAG, "onAuthenticationSucceeded");
                authenticationSucccess();
            }

            @Override
            public void onAuthenticationFailed() {
                Log.d(TAG, "onAuthenticationFailed()");
                authenticationFailed();
            }


        });

    }

    private void authenticationSucccess(){
        FingerPrintUtil.cancel();
        dismiss();
    }

    /**
     * Example: three mismatches (total 3), then an error, opens the failed dialog; after a retry,
     * two more mismatches (total 5, round count 2), then an error, trips the check below and opens
     * the too-many-attempts dialog.
     */
    private void authenticationError(){
        if(mManyTimesDialog!=null&&mManyTimesDialog.isShowing()){
            return;
        }
        if(mTotalCount>=5){

            if (mContext != null) {
                // The toast is shown through the application context; mContext only supplies the
                // string.
                SnapToast.showToast(SnapApplication.context, mContext.getResources().getString(R.string.finger_print_error_remind_text));
            }
            Log.d("dev.tester","dev.tester +  = "+mTotalCount);
            FingerPrintUtil.cancel();
            mFromAuthenticateError = true;
            mTotalCount = 0;
            showFailedManyTimesDialog();
            return;
        }
        showFailedDialog();
    }

    /**
     * Closes the failed dialog first so only one prompt is on screen; its OK only starts logout,
     * and the logout callback closes the lock.
     */
    private void showFailedManyTimesDialog(){
        dismissFailedDialog();
        if(mManyTimesDialog!=null&&mManyTimesDialog.isShowing()){
            return;
        }
        if (mManyTimesDialog == null) {
            mManyTimesDialog = new SnapAlertDialog(mContext);
        }
        mManyTimesDialog.setContent(mContext.getResources().getString(R.string.finger_print_check_many_times_text));
        mManyTimesDialog.setCancelable(false);
        mManyTimesDialog.setCanceledOnTouchOutside(false);
        mManyTimesDialog.setOkButtonText(R.string.screen_gesture_dialog_ok_button_text);
        mManyTimesDialog.setOkButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                logoutRequest();
            }
        });
        if (!mManyTimesDialog.isShowing()) {
            mManyTimesDialog.show();
        }
    }

    /**
     * left is the number of tries still allowed this round. Example: the first mismatch gives 5 -
     * 1 = 4, shown as a toast; the fifth gives 0, which stops the scan and opens the
     * too-many-attempts dialog. Past that, left is negative and nothing is shown.
     */
    private void authenticationFailed() {
        if (mFromAuthenticateError) {
            mFromAuthenticateError = false;
        } else {
            mFingerPrintFailedCount++;
            mTotalCount++;

            int left = FAILED_ATTEMPTS_BEFORE_TIMEOUT - mFingerPrintFailedCount;
            if (left >= 0) {

                if (left == 0) {

                    FingerPrintUtil.cancel();
                    showFailedManyTimesDialog();
                } else {
                    // The login_finger_time string is a format pattern that takes the remaining
                    // count as its argument.
                    String count = String.format(mContext.getResources().getString(R.string.login_finger_time), left);
                    SnapToast.showToast(SnapApplication.context, count);
                }
            }
        }
    }

    /**
     * Public entry that shows the no-fingerprint prompt; it closes the failed dialog first, and
     * its OK leads to logout.
     */
    public void showForceLogoutDialog(){
        dismissFailedDialog();
        if (mForceLoginDialog == null) {
            mForceLoginDialog = new SnapAlertDialog(mContext);
        }
        mForceLoginDialog.setContent(mContext.getResources().getString(R.string.finger_print_check_no_finger_print_text));
        mForceLoginDialog.setCancelable(false);
        mForceLoginDialog.setCanceledOnTouchOutside(false);
        mForceLoginDialog.setOkButtonText(R.string.screen_gesture_dialog_ok_button_text);
        mForceLoginDialog.setOkButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                logoutRequest();
            }
        });
        if (!mForceLoginDialog.isShowing()) {
            mForceLoginDialog.show();
        }
    }

    private void showUnlockScreenDialog(){
        CreateScreenLockDialog createScreenLockDialog = new CreateScreenLockDialog(mContext, -1);
        createScreenLockDialog.show();
    }
    /**
     * Both onSuccess and onError close the dialog, so it closes whether or not logout succeeds.
     */
    private void logoutRequest() {
        SnapSdkMain.getInstance().logout(new SnapCallBack() {
            @Override
            public void onSuccess(final Object object) {
                dismiss();
            }

            @Override
            public void onError(final int errorCode, final String errMsg) {
                dismiss();
            }
        }, getContext());
    }
    public void dismissFailedDialog(){
        if(mFailedDialog!=null&&mFailedDialog.isShowing()){
            mFailedDialog.dismiss();
        }
    }
    /**
     * A prompt that is showing is closed and its field set to null, so the next show builds a new
     * one; a prompt that is not showing keeps its instance.
     */
    @Override
    public void dismiss(){
        super.dismiss();
        if(mForceLoginDialog!=null&&mForceLoginDialog.isShowing()){
            mForceLoginDialog.dismiss();
            mForceLoginDialog = null;
        }
        if(mFailedDialog!=null&&mFailedDialog.isShowing()){
            mFailedDialog.dismiss();
            mFailedDialog = null;
        }
        if(mManyTimesDialog!=null&&mManyTimesDialog.isShowing()){
            mManyTimesDialog.dismiss();
            mManyTimesDialog = null;
        }
        sInstance = null;
    }

}
