/*
 * Builds and shows a bottom-anchored action sheet with report options for text, picture and video,
 * plus a cancel entry. A click on any entry passes that entry's view id to the
 * OnActionMenuSelected callback and then dismisses the dialog, so the cancel entry reaches the
 * callback too. The returned Dialog is already showing.
 */
package com.neusoft.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.R;

public class MobileReportMenu {

    /**
     * 菜单选择回调
     */
    public interface OnActionMenuSelected {
        /**
         * Receives R.id.report_text, R.id.report_pic, R.id.report_video or R.id.cancel.
         */
        void onActionClick(int viewId);
    }

    /**
     * Only the static showMenu is meant to be used; the private constructor prevents instances.
     */
    private MobileReportMenu() {
        // NOTHING TO DO HERE.
    }

    /**
     * 显示菜单
     *
     * @param context
     * @param actionMenuSelected
     * @param onCancelListener   取消的时候触发，允许为null
     * @return
     */
    public static Dialog showMenu(Context context, final OnActionMenuSelected actionMenuSelected,
                                  DialogInterface.OnCancelListener onCancelListener) {
        // actionMenuSelected must not be null, since every click handler calls it.
        final Dialog dlg = new Dialog(context, R.style.ActionSheet);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.mobile_report_menu, null);
        // A minimum width far beyond any screen makes the sheet stretch to the full width the
        // window gives it.
        layout.setMinimumWidth(10000);

        TextView reportText = (TextView) layout.findViewById(R.id.report_text);
        TextView reportPic = (TextView) layout.findViewById(R.id.report_pic);
        TextView reportVideo = (TextView) layout.findViewById(R.id.report_video);
        TextView cancleView = (TextView) layout.findViewById(R.id.cancel);

        reportText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionMenuSelected.onActionClick(R.id.report_text);
                dlg.dismiss();
            }
        });

        reportPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionMenuSelected.onActionClick(R.id.report_pic);
                dlg.dismiss();
            }
        });
        reportVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionMenuSelected.onActionClick(R.id.report_video);
                dlg.dismiss();
            }
        });

        cancleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel entry goes through the callback, not onCancelListener; that listener
                // only hears cancels such as the back key, since outside touches are turned off
                // below.
                actionMenuSelected.onActionClick(R.id.cancel);
                dlg.dismiss();
            }
        });
        cancleView.getPaint().setFakeBoldText(true);

        Window w = dlg.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;// 新位置X坐标
        lp.y = -1000; // 新位置Y坐标
        // Bottom gravity pins the window to the bottom edge, with x 0 and the y offset applied
        // relative to that edge.
        lp.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(lp);

        dlg.setCanceledOnTouchOutside(false);// 点击Dialog外部区域不关闭Dialog
        if (onCancelListener != null) {
            dlg.setOnCancelListener(onCancelListener);
        }
        dlg.setContentView(layout);
        dlg.show();
        return dlg;
    }
}
