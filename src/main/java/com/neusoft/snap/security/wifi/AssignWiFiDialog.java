/*
 * Shows a non-cancelable alert listing the assigned Wi-Fi networks, whose only button opens the
 * system Wi-Fi settings screen; the dialog is not closed from here and stays up until the hosting
 * page dismisses it.
 */
package com.neusoft.snap.security.wifi;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.neusoft.libuicustom.SnapAlertDialog;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.snap.R;

/**
 * 未连接指定 WiFi 时的提示：列出指定的 WiFi，“去设置”打开系统 WiFi 设置；不可取消，
 * 连上指定 WiFi 后由页面关闭。
 */
public class AssignWiFiDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(false);
        SnapAlertDialog dialog = new SnapAlertDialog(getActivity());
        // The assigned network list from the user profile is substituted into the format string.
        dialog.setContent(getString(R.string.widget_assign_wifi, UserProfileManager.getInstance().getAssignedWiFis()));
        dialog.setOkButtonText(R.string.widget_go_setting);
        dialog.setCanDismiss(false);
        dialog.setOkButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Settings are started without a result, and the dialog remains open behind them.
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });
        return dialog;
    }
}
