/*
 * Shows a full-screen dialog that asks for the saved gesture pattern and closes itself only when a
 * drawing passes LockPatternUtils.checkPattern. Each wrong drawing counts toward a limit of five,
 * and the hint shows the tries left. At the fifth failure a confirm dialog offers a forced logout,
 * or a cancel that resets the count. All key events are swallowed, so the back key cannot close
 * it. The static sInstance tracks the dialog from construction until dismiss().
 */
package com.neusoft.snap.security.screenlock.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.neusoft.libuicustom.SnapConfirmDialog;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.im.SnapSdkMain;
import com.neusoft.snap.R;

import java.util.List;

/**
 * 功能说明：解锁手势密码的Dialog，单例模式
 */
public final class UnlockScreenDialog extends AlertDialog {

    /**
     * Set in the constructor and cleared in dismiss(); getInstance returns it.
     */
    public static UnlockScreenDialog sInstance;

    private LockPatternUtils mLockPatternUtils;

    private TextView mHeadTextView;

    private ScreenLockPatternView mLockPatternView;

    private SnapConfirmDialog mForceLoginRemindDialog;

    private SnapTitleBar mTitleBar;

    private TextView mHintTextView;

    private Context mContext;

    // 解锁失败次数，达到5次后提示强制登出
    private int mFailedPatternAttemptsSinceLastTimeout = 0;

    /**
     * The pattern listener that checks the entered pattern against the
     * saved lock pattern.
     */
    protected ScreenLockPatternView.OnPatternListener mChooseNewLockPatternListener = new ScreenLockPatternView.OnPatternListener() {

        public void onPatternStart() {
            mLockPatternView.removeCallbacks(mClearPatternRunnable);
        }

        public void onPatternCleared() {
            mLockPatternView.removeCallbacks(mClearPatternRunnable);
        }

        public void onPatternDetected(List<ScreenLockPatternView.Cell> pattern) {
            if (pattern == null) {
                return;
            }
            // A match shows the cells as Correct and closes the dialog at once, with no delayed
            // clear.
            if (mLockPatternUtils.checkPattern(pattern)) {
                mLockPatternView.setDisplayMode(ScreenLockPatternView.DisplayMode.Correct);
                dismiss();
            } else {
                mLockPatternView.setDisplayMode(ScreenLockPatternView.DisplayMode.Wrong);
                mFailedPatternAttemptsSinceLastTimeout++;
                // Example: the third wrong drawing gives retry = 2, which the hint shows; the
                // fifth gives 0 and opens the logout prompt; further failures make retry negative,
                // so the hint and prompt are left as they are.
                int retry = 5 - mFailedPatternAttemptsSinceLastTimeout;
                if (retry >= 0) {
                    if (retry == 0) {
                        // 强制登出提示
                        showForceLogoutDialog();
                    } else {
                        setHintText(retry);
                    }
                }
                // Every wrong drawing is cleared after 100 ms so the user can try again.
                mLockPatternView.postDelayed(mClearPatternRunnable, 100);
            }
        }

        private void patternInProgress() {

        }

        @Override
        public void onPatternCellAdded(List<ScreenLockPatternView.Cell> pattern) {

        }
    };

    /**
     * 复位，继续绘制手势
     */
    private Runnable mClearPatternRunnable = new Runnable() {
        public void run() {
            mLockPatternView.clearPattern();
        }
    };

    /**
     * Registers this dialog as the static instance before it is shown.
     */
    public UnlockScreenDialog(Context context) {
        super(context, R.style.dialog_style_full_screen);
        sInstance = this;
        mContext = context;
    }

    public static UnlockScreenDialog getInstance() {
        return sInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unlock_screen_layout);
        mLockPatternView = (ScreenLockPatternView) findViewById(R.id.gesturepwd_unlock_lockview);
        mLockPatternView.setOnPatternListener(mChooseNewLockPatternListener);
        mHeadTextView = (TextView) findViewById(R.id.gesturepwd_unlock_text);
        mLockPatternUtils = new LockPatternUtils(mContext);
        mHintTextView = (TextView) findViewById(R.id.hint_text);
        // The hint starts at 5, matching the limit used in onPatternDetected.
        String text = String.format(mContext.getResources().getString(R.string.screen_lock_remind_text2), 5);
        mHintTextView.setText(text);
    }

    /**
     * 强制登出的提示框
     */
    private void showForceLogoutDialog() {
        // Built once and reused: cancelling only hides the prompt, and the reference is cleared
        // only when dismiss() closes it together with this dialog.
        if (mForceLoginRemindDialog == null) {
            mForceLoginRemindDialog = new SnapConfirmDialog(mContext);
            mForceLoginRemindDialog.setContentTextGravity(Gravity.CENTER);
            mForceLoginRemindDialog.setContent(mContext.getResources().getString(R.string.screen_gesture_unlock_failed_remind_text));
            // 点击dialog以外的区域不会取消该dialog
            mForceLoginRemindDialog.setCancelable(false);
            mForceLoginRemindDialog.setCanceledOnTouchOutside(false);
            mForceLoginRemindDialog.setOkButtonText(R.string.screen_gesture_dialog_ok_button_text);
            mForceLoginRemindDialog.setOkButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This dismiss() is the unlock dialog's own, which also closes this prompt
                    // before logout starts.
                    dismiss();
                    logoutRequest();
                }
            });
            mForceLoginRemindDialog.setCancelButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mForceLoginRemindDialog.dismiss();
                    // 修改界面显示,恢复状态
                    mFailedPatternAttemptsSinceLastTimeout = 0;
                    // Resetting to 0 and showing 5 gives the user a fresh set of five tries.
                    setHintText(5);
                }
            });
        }
        // Keeps a repeated call from showing the prompt again while it is already visible.
        if (!mForceLoginRemindDialog.isShowing()) {
            mForceLoginRemindDialog.show();
        }
    }

    /**
     * 注销请求，执行注销操作
     */
    private void logoutRequest() {
        // 执行注销操作
        SnapSdkMain.getInstance().logout(null, getContext());
    }

    @Override
    public void show() {
        super.show();
        // Attributes are changed after super.show() so the dialog fills the whole screen with no
        // decor padding.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(lp);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Closing the unlock dialog also closes a visible logout prompt and drops it, so the next
        // showForceLogoutDialog builds a new one.
        if (mForceLoginRemindDialog != null && mForceLoginRemindDialog.isShowing()) {
            mForceLoginRemindDialog.dismiss();
            mForceLoginRemindDialog = null;
        }
        sInstance = null;
    }

    private void setHintText(int restTimes) {
        // The resource string takes the number of remaining tries as its format argument.
        String text = String.format(mContext.getResources().getString(R.string.screen_lock_remind_text2), restTimes);
        mHintTextView.setText(text);
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning true consumes every key event, including back, so the dialog closes only
        // through a correct drawing or the logout prompt.
        return true;
    }

}
