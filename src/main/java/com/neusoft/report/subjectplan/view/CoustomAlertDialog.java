/*
 * Builds a centred alert dialog from the coustom_alert_dialog layout and lets callers fill in its
 * icon, title, message and two buttons through chained setters that each return the same dialog.
 * The constructor inflates the layout and binds the views, so the setters work as soon as the
 * object exists. Either button first dismisses the dialog and then reports the click to the
 * optional OnBtnClickListener.
 */
package com.neusoft.report.subjectplan.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.commonlib.utils.ScreenUtils;

public class CoustomAlertDialog extends Dialog
{
    private Context mContext;

    private ImageView imageIv;

    private TextView titleTv;

    private TextView messageTv;

    private TextView negtiveTv;

    private TextView positiveTv;

    private LinearLayout common_dialog_parent;

    /**
     * May be null; both button handlers check it before calling.
     */
    private OnBtnClickListener mListener;

    public CoustomAlertDialog(Context context, OnBtnClickListener listener)
    {
        super(context, R.style.CommonDialog);
        mListener = listener;
        mContext = context;
        init(context);
    }

    private void init(Context context)
    {
        View view = View.inflate(context, R.layout.coustom_alert_dialog, null);
        setContentView(view);
        init(view);
    }

    private void init(View v)
    {
        common_dialog_parent = (LinearLayout) v.findViewById(R.id.common_dialog_parent);
        imageIv = (ImageView) v.findViewById(R.id.image);
        titleTv = (TextView) v.findViewById(R.id.title);
        messageTv = (TextView) v.findViewById(R.id.message);
        negtiveTv = (TextView) v.findViewById(R.id.negtive);
        positiveTv = (TextView) v.findViewById(R.id.positive);

        // Dismissing before the callback means the listener receives a dialog that is already
        // closed, so it may call show() again to reopen it.
        negtiveTv.setOnClickListener(view ->
        {
            dismiss();
            if (mListener != null)
            {
                mListener.onNegtiveClicked(this);
            }
        });
        positiveTv.setOnClickListener(view ->
        {
            dismiss();
            if (mListener != null)
            {
                mListener.onPositiveClicked(this);
            }
        });
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.alpha = 1.0f;
        // Width is 88 percent of what ScreenUtils.getScreenWidth returns, truncated to int: a
        // width of 1080 px gives 950 px (950.4 cut down). Height follows the content.
        layoutParams.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.88);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    public CoustomAlertDialog setIcon(int iconId)
    {
        // The drawable is set as the view's background rather than its image content, so it is
        // stretched to the ImageView's bounds.
        imageIv.setBackgroundResource(iconId);
        return this;
    }

    public CoustomAlertDialog setTitle(String title)
    {
        titleTv.setText(title);
        return this;
    }

    public CoustomAlertDialog setMessage(String message)
    {
        messageTv.setText(message);
        return this;
    }

    /**
     * This overload keeps styled text such as spans, while calls that pass a String pick the
     * String overload above.
     */
    public CoustomAlertDialog setMessage(CharSequence message)
    {
        messageTv.setText(message);
        return this;
    }

    public CoustomAlertDialog setPositiveText(String text)
    {
        positiveTv.setText(text);
        return this;
    }

    public CoustomAlertDialog setNegtiveText(String text)
    {
        negtiveTv.setText(text);
        return this;
    }

    /**
     * Takes a View visibility constant; View.GONE also removes the space the button took up.
     */
    public CoustomAlertDialog setNegtiveVisible(int visibility)
    {
        negtiveTv.setVisibility(visibility);
        return this;
    }

    public CoustomAlertDialog setTitleColor(int color)
    {
        titleTv.setTextColor(color);
        return this;
    }

    public CoustomAlertDialog setMessageColor(int color)
    {
        messageTv.setTextColor(color);
        return this;
    }

    public CoustomAlertDialog setPositiveTextColor(int color)
    {
        positiveTv.setTextColor(color);
        return this;
    }

    public CoustomAlertDialog setNegtiveTextColor(int color)
    {
        negtiveTv.setTextColor(color);
        return this;
    }

    public CoustomAlertDialog setCustomContentView(View v)
    {
        // The layout's own children in this container are discarded before v is added. Any field
        // view that lived inside it stays referenced but is no longer shown.
        common_dialog_parent.removeAllViews();
        common_dialog_parent.addView(v);
        return this;
    }

    public TextView getMessageTv()
    {
        return messageTv;
    }

    /**
     * Both callbacks run after the dialog has been dismissed and receive that dialog.
     */
    public interface OnBtnClickListener
    {
        public void onPositiveClicked(CoustomAlertDialog alertDialog);

        public void onNegtiveClicked(CoustomAlertDialog alertDialog);
    }

}
