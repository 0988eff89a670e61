/*
 * Shows a single spinner dialog over an activity and hides it on request. The dialog is built on
 * the first show and reused after that.
 */
package com.neusoft.commonlib.loading;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

/**
 * 页面加载中的圆形进度框
 */
public class LoadingManager {

    private final Activity activity;

    private Dialog dialog;

    public LoadingManager(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        // Avoids adding a dialog window to an activity that is closing.
        if (activity.isFinishing()) {
            return;
        }
        if (dialog == null) {
            dialog = new Dialog(activity);
            dialog.setContentView(new ProgressBar(activity));
            // The back key and outside taps do not close it; only hide does.
            dialog.setCancelable(false);
            if (dialog.getWindow() != null) {
                // A transparent window background leaves only the spinner visible.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        dialog.show();
    }

    /**
     * @param onHidden 关闭后执行，可为 null
     */
    public void hide(Runnable onHidden) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Runs even if no dialog was showing, or if show was never called.
        if (onHidden != null) {
            onHidden.run();
        }
    }
}
