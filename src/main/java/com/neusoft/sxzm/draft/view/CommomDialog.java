/*
 * A confirm dialog whose title, message and button labels are set through chained setters before
 * it is shown. onCreate loads the layout, sizes the window and applies those fields once in
 * initView. Button taps go through onClick to an OnCloseListener. A third button appears only when
 * that listener also implements OnClick3Listener.
 */
package com.neusoft.sxzm.draft.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.R;

public class CommomDialog extends Dialog implements View.OnClickListener {


    /**
     * Null when a constructor without a listener is used; taps then do nothing except the cancel
     * button, which still dismisses.
     */
    private OnCloseListener listener;
    private String positiveName;
    private String negativeName;
    private String neutralButton;
    private String title;
    private Context mContext;
    private String content;
    private TextView contentTxt;
    private TextView titleTxt;
    private TextView submitTxt;
    private TextView otherTxt;
    private TextView cancelTxt;
    private View diver;
    private View otherDiver;

    public CommomDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public CommomDialog(Context context, int themeResId, String content) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
    }

    public CommomDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
        this.listener = listener;
    }

    protected CommomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    /**
     * The setters only store values. initView reads them once during onCreate, so they take effect
     * only if called before the dialog is first shown.
     */
    public CommomDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommomDialog setPositiveButton(String name) {
        this.positiveName = name;
        return this;
    }

    public CommomDialog setNegativeButton(String name) {
        this.negativeName = name;
        return this;
    }

    public CommomDialog setNeutralButton(String name) {
        this.neutralButton = name;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.is_save_edit_alertdialog);
        // The width is two thirds of the screen width in pixels, so a 1080 pixel wide screen gives
        // 720, and the height follows the content.
        getWindow().setLayout(getScreenMetrics(mContext).x * 2 / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
        //点击外边的时候不会dismiss
        setCanceledOnTouchOutside(false);
        initView();
    }


    /**
     * Reads the display size in pixels from the context's resources and returns it with x as the
     * width and y as the height.
     */
    public Point getScreenMetrics(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int w_screen = dm.widthPixels;
        int h_screen = dm.heightPixels;
        return new Point(w_screen, h_screen);
    }


    private void initView() {
        contentTxt = findViewById(R.id.content);
        titleTxt = findViewById(R.id.title);
        submitTxt = findViewById(R.id.edit_save);
        submitTxt.setOnClickListener(this);
        cancelTxt = findViewById(R.id.edit_cancel);
        cancelTxt.setOnClickListener(this);
        otherTxt = findViewById(R.id.edit_other);
        otherTxt.setOnClickListener(this);
        otherDiver = findViewById(R.id.edit_other);
        // The third button is shown only when the listener can receive onOtherClick, so a plain
        // OnCloseListener never sees that button.
        if (listener instanceof OnClick3Listener) {
            otherTxt.setVisibility(View.VISIBLE);
            otherDiver.setVisibility(View.VISIBLE);
        } else {
            otherDiver.setVisibility(View.GONE);
            otherTxt.setVisibility(View.GONE);
        }
        diver = findViewById(R.id.diver);
        contentTxt.setText(content);
        // An empty positive or neutral name keeps the layout's own text. An empty negative name
        // hides the cancel button together with its divider.
        if (!TextUtils.isEmpty(positiveName)) {
            submitTxt.setText(positiveName);
        }
        if (!TextUtils.isEmpty(neutralButton)) {
            otherTxt.setText(neutralButton);
        }
        if (!TextUtils.isEmpty(negativeName)) {
            cancelTxt.setText(negativeName);
        } else {
            cancelTxt.setVisibility(View.GONE);
            diver.setVisibility(View.GONE);
        }
        // Without a title, the title view is removed from the layout rather than left blank.
        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
        } else {
            titleTxt.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // Cancel reports false and always dismisses. Confirm reports true but leaves dismissal to
        // the listener, and the third button does not dismiss either.
        if (i == R.id.edit_cancel) {
            if (listener != null) {
                listener.onClick(this, false);
            }
            dismiss();
        } else if (i == R.id.edit_save) {
            if (listener != null) {
                listener.onClick(this, true);
            }
        } else if (i == R.id.edit_other) {
            if (listener != null && listener instanceof OnClick3Listener) {
                OnClick3Listener listener2 = (OnClick3Listener) this.listener;
                listener2.onOtherClick(this);
            }
        }
    }

    /**
     * Receives confirm as true for the save button and false for the cancel button.
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }

    public interface OnClick3Listener extends OnCloseListener {
        void onOtherClick(Dialog dialog);
    }
}
