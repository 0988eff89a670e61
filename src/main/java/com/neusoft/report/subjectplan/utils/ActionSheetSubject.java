/*
 * Builds and shows a bottom-anchored action sheet dialog in which each row reports a fixed string
 * key to the caller and then closes the dialog. showType picks one of several preset layouts by
 * hiding rows and swapping background drawables. canDel sets the delete row's visibility last,
 * overriding whatever showType chose for it. The dialog is already showing when it is returned, so
 * the caller gets a visible dialog it can dismiss.
 */
package com.neusoft.report.subjectplan.utils;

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

public class ActionSheetSubject {

    /**
     * Static-only helper; the private constructor prevents instances.
     */
    private ActionSheetSubject() {
    }

    /**
     * showType values 1, 2, 3, 4, 5, 11 and 22 are handled, and any other value leaves the rows as
     * the layout defines them. cancelListener may be null, but actionSheetSelected may not, since
     * every row calls it on click.
     */
    public static Dialog showSheet(Context context, final OnActionSheetSelected actionSheetSelected, DialogInterface.OnCancelListener cancelListener, int showType, boolean canDel) {
        final Dialog dlg = new Dialog(context, R.style.ActionSheet);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(
                R.layout.action_sheet_edit_subject, null);
        // A minimum width of 10000 px exceeds the window width, which pushes the layout to fill
        // the sheet horizontally.
        final int cFullFillWidth = 10000;
        layout.setMinimumWidth(cFullFillWidth);

        final TextView content01View = (TextView) layout.findViewById(R.id.content01);
        final TextView content02View = (TextView) layout.findViewById(R.id.content02);
        final TextView content03View = (TextView) layout.findViewById(R.id.content03);
        final TextView content04View = (TextView) layout.findViewById(R.id.content04);
        final TextView content05View = (TextView) layout.findViewById(R.id.content05);
        // These two rows are made visible only when showType is 5; in every other case their
        // visibility comes from the layout.
        final TextView wlrdView = (TextView) layout.findViewById(R.id.scxs_wlrd);
        final TextView dhblView = (TextView) layout.findViewById(R.id.scxs_dhbl);

        final TextView content_delete = (TextView) layout.findViewById(R.id.content_delete);
        final TextView cancelView = (TextView) layout.findViewById(R.id.cancel);

        // Each row sends its own key and then dismisses the dialog: "a" to "e" for the five
        // content rows, "f" for cancel and "g" for delete. Cancel goes through the same callback
        // and a plain dismiss, so cancelListener is not called for it.
        content01View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionSheetSelected.onClick("a");
                dlg.dismiss();
            }
        });
        content02View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionSheetSelected.onClick("b");
                dlg.dismiss();
            }
        });
        content03View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionSheetSelected.onClick("c");
                dlg.dismiss();
            }
        });
        content04View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionSheetSelected.onClick("d");
                dlg.dismiss();
            }
        });
        content05View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionSheetSelected.onClick("e");
                dlg.dismiss();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionSheetSelected.onClick("f");
                dlg.dismiss();
            }
        });
        content_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionSheetSelected.onClick("g");
                dlg.dismiss();
            }
        });
        wlrdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two extra rows send their ids "wlrd" and "dhbl" as keys.
                actionSheetSelected.onClick("wlrd");
                dlg.dismiss();
            }
        });
        dhblView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionSheetSelected.onClick("dhbl");
                dlg.dismiss();
            }
        });
        // Draws the cancel label bold through the paint's fake-bold flag.
        cancelView.getPaint().setFakeBoldText(true);
        // showType 1 hides only the second row.
        if (showType == 1) {
            content02View.setVisibility(View.GONE);
        } else if (showType == 2) {
            content02View.setVisibility(View.GONE);
            content03View.setVisibility(View.GONE);
            content04View.setVisibility(View.GONE);
            content05View.setVisibility(View.GONE);
        } else if (showType == 3) {
            content01View.setVisibility(View.GONE);
            content02View.setVisibility(View.GONE);
            content_delete.setVisibility(View.GONE);
            // With the first two rows hidden, the fifth row takes the bottom selector drawable.
            content05View.setBackgroundResource(R.drawable.actionsheet_bottom_selector);
        } else if (showType == 4) {
            content01View.setVisibility(View.GONE);
            content02View.setVisibility(View.GONE);
            content03View.setVisibility(View.GONE);
            content04View.setVisibility(View.GONE);
            content05View.setVisibility(View.GONE);
            // showType 4 leaves only the delete and cancel rows among the main ones, with delete
            // styled as a single item. Its visibility is still decided by canDel below.
            content_delete.setBackgroundResource(R.drawable.actionsheet_single_selector);
        }else if(showType==5){
            content01View.setVisibility(View.GONE);
            content02View.setVisibility(View.GONE);
            content03View.setVisibility(View.GONE);
            content04View.setVisibility(View.GONE);
            content05View.setVisibility(View.GONE);
            content_delete.setVisibility(View.GONE);
            // showType 5 is the only case that shows the wlrd and dhbl rows.
            wlrdView.setVisibility(View.VISIBLE);
            dhblView.setVisibility(View.VISIBLE);
        }else if (showType == 22) {
            content02View.setVisibility(View.GONE);
            content03View.setVisibility(View.GONE);
            content04View.setVisibility(View.GONE);
            content05View.setVisibility(View.GONE);
            content_delete.setVisibility(View.GONE);
            // showType 22 keeps only the first row, which gets the single-item drawable.
            content01View.setBackgroundResource(R.drawable.actionsheet_single_selector);
        } else if (showType == 11) {
            content02View.setVisibility(View.GONE);
            content_delete.setVisibility(View.GONE);
            // showType 11 keeps rows one, three, four and five, and the fifth takes the bottom
            // drawable.
            content05View.setBackgroundResource(R.drawable.actionsheet_bottom_selector);
        }
        // This runs after every showType branch, so canDel alone decides whether the delete row
        // shows; the delete hiding in types 3, 11 and 22 is overridden here.
        if (canDel) {
            content_delete.setVisibility(View.VISIBLE);
        } else {
            content_delete.setVisibility(View.GONE);
        }
        /**
         * 设置参数
         */
        Window dialogWindow = dlg.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = -1000;
        // Bottom gravity anchors the sheet to the screen's lower edge; the new params take effect
        // through onWindowAttributesChanged.
        lp.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(lp);
        // Outside touches do not close the sheet. It closes through a row click or through a
        // cancel such as the back key, and a cancel calls cancelListener when one is given.
        dlg.setCanceledOnTouchOutside(false);
        if (cancelListener != null) {
            dlg.setOnCancelListener(cancelListener);
        }
        dlg.setContentView(layout);
        // The dialog is shown only after the content, listeners and visibility are all set.
        dlg.show();
        return dlg;
    }

    /**
     * Callback that receives the key of the tapped row, such as "a" or "wlrd".
     */
    public interface OnActionSheetSelected {
        public void onClick(String choiceItem);
    }


}
