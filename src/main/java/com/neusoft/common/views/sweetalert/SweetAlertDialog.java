/*
 * Text, button labels, cancel visibility and type set before show are stored in fields and applied
 * in onCreate, once the views exist. Setters called later update the views directly.
 * changeAlertType sets the icon, the progress wheel and the confirm button, and for some types the
 * cancel button. It runs last in onCreate, so its rules override any cancel choice made earlier. A
 * click goes to the matching listener, and a set listener must dismiss the dialog itself.
 */
package com.neusoft.common.views.sweetalert;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.R;

/**
 * Alert dialog with an icon per type, a title, a content line and confirm / cancel buttons.
 * Types: 0 normal, 1 error, 2 success, 3 warning, 5 progress, 6 confirm (no icon),
 * 7 success notice. A button without a listener just closes the dialog.
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {

    public static final int NORMAL_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;
    /**
     * Types 6 and 7 have no constant and are matched as literals in changeAlertType.
     */
    public static final int PROGRESS_TYPE = 5;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    private int mAlertType;
    /**
     * Pending values that onCreate copies into the views. mShowCancel also records the cancel
     * button's current state.
     */
    private String mTitleText, mContentText, mConfirmText, mCancelText;
    private boolean mShowCancel;
    private TextView mTitleTextView, mContentTextView;
    private Button mConfirmButton, mCancelButton;
    private ImageView mIcon;
    private OnSweetClickListener mConfirmClickListener, mCancelClickListener;
    /**
     * Created in the constructor, so getProgressHelper works before show. Its wheel is attached
     * only in onCreate.
     */
    private final ProgressHelper mProgressHelper;

    public SweetAlertDialog(Context context) {
        this(context, NORMAL_TYPE);
    }

    public SweetAlertDialog(Context context, int alertType) {
        super(context, R.style.widget_dialog);
        // The back key cancels the dialog, but a touch outside it does not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        mAlertType = alertType;
        mProgressHelper = new ProgressHelper(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sweet_alert_dialog);
        mTitleTextView = (TextView) findViewById(R.id.title_text);
        mContentTextView = (TextView) findViewById(R.id.content_text);
        mConfirmButton = (Button) findViewById(R.id.confirm_button);
        mCancelButton = (Button) findViewById(R.id.cancel_button);
        mIcon = (ImageView) findViewById(R.id.sweet_icon);
        // Attaching the wheel resizes it to the helper's current radius.
        mProgressHelper.setProgressWheel(findViewById(R.id.progressWheel));
        mConfirmButton.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);
        setTitleText(mTitleText);
        setContentText(mContentText);
        setConfirmText(mConfirmText);
        // A non-null cancel text turns the cancel button on, so it can override a false
        // mShowCancel.
        setCancelText(mCancelText);
        showCancelButton(mShowCancel);
        // Applied last. Example: a WARNING_TYPE dialog shows cancel even after
        // showCancelButton(false).
        changeAlertType(mAlertType);
    }

    public int getAlerType() {
        return mAlertType;
    }

    public void changeAlertType(int alertType) {
        mAlertType = alertType;
        // Before onCreate only the type is stored, and onCreate applies it.
        if (mIcon == null) {
            return;
        }
        // 0 means no icon. NORMAL_TYPE, PROGRESS_TYPE, 6 and any unknown value hide the icon.
        int icon = 0;
        if (alertType == ERROR_TYPE) {
            icon = R.drawable.widget_sweet_error;
        } else if (alertType == SUCCESS_TYPE || alertType == 7) {
            icon = R.drawable.widget_sweet_success;
        } else if (alertType == WARNING_TYPE) {
            icon = R.drawable.widget_sweet_warning;
        }
        mIcon.setVisibility(icon == 0 ? View.GONE : View.VISIBLE);
        if (icon != 0) {
            mIcon.setImageResource(icon);
        }
        // The wheel shows only for PROGRESS_TYPE. Confirm is hidden for PROGRESS_TYPE and 7, so
        // those dialogs close through cancel, the back key, dismiss or delayDismiss.
        mProgressHelper.getProgressWheel().setVisibility(alertType == PROGRESS_TYPE ? View.VISIBLE : View.GONE);
        mConfirmButton.setVisibility(alertType == PROGRESS_TYPE || alertType == 7 ? View.GONE : View.VISIBLE);
        // NORMAL_TYPE, PROGRESS_TYPE and unknown values leave the cancel button as it was.
        if (alertType == 6 || alertType == WARNING_TYPE) {
            showCancelButton(true);
        } else if (alertType == 7 || alertType == ERROR_TYPE || alertType == SUCCESS_TYPE) {
            showCancelButton(false);
        }
    }

    public ProgressHelper getProgressHelper() {
        return mProgressHelper;
    }

    public SweetAlertDialog setTitleText(String text) {
        mTitleText = text;
        // A null title leaves the layout's existing text.
        if (mTitleTextView != null && mTitleText != null) {
            mTitleTextView.setText(mTitleText);
        }
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        mContentText = text;
        if (mContentTextView != null) {
            // Null or empty content hides the line, and non-empty content shows it again.
            mContentTextView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            mContentTextView.setText(text);
        }
        return this;
    }

    public SweetAlertDialog showCancelButton(boolean show) {
        mShowCancel = show;
        if (mCancelButton != null) {
            mCancelButton.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        mCancelText = text;
        // null leaves the button's visibility unchanged rather than hiding it.
        if (text != null) {
            showCancelButton(true);
            if (mCancelButton != null) {
                mCancelButton.setText(text);
            }
        }
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        mConfirmText = text;
        // null keeps the layout's default label.
        if (mConfirmButton != null && text != null) {
            mConfirmButton.setText(text);
        }
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        mCancelClickListener = listener;
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        mConfirmClickListener = listener;
        return this;
    }

    public void dismissWithAnimation() {
        // Closes at once; no animation runs.
        dismiss();
    }

    /** Closes the dialog after the given delay in milliseconds. */
    public void delayDismiss(long delayMillis) {
        // Posting to the main looper lets this be called from any thread. The isShowing check
        // skips the dismiss if the dialog closed earlier. Example: delayDismiss(1500) closes the
        // dialog 1.5 s later.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    dismiss();
                }
            }
        }, delayMillis);
    }

    @Override
    public void onClick(View v) {
        // Any view other than the cancel button counts as confirm.
        OnSweetClickListener listener = v.getId() == R.id.cancel_button ? mCancelClickListener : mConfirmClickListener;
        if (listener != null) {
            listener.onClick(this);
        } else {
            // Without a listener the click just closes the dialog. A set listener replaces this,
            // so it must call dismiss to close.
            dismissWithAnimation();
        }
    }
}
