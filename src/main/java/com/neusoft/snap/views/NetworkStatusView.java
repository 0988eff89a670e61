/*
 * Text banner with fixed text, fixed colours and 12dp padding that opens the system wireless
 * settings when tapped. It handles its own clicks, so callers only need to show or hide it.
 */
package com.neusoft.snap.views;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.neusoft.snap.R;

/**
 * 网络不可用时页面顶部的提示条，点击打开系统网络设置；显示与隐藏由页面控制。
 */
public class NetworkStatusView extends TextView implements View.OnClickListener {

    public NetworkStatusView(Context context) {
        this(context, null);
    }

    public NetworkStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.widget_network_unavailable);
        setGravity(Gravity.CENTER_VERTICAL);
        // Converts 12dp to pixels, for example 36 px at density 3, and uses it on all four sides.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setBackgroundColor(0xfffff1f0);
        setTextColor(0xff666666);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // FLAG_ACTIVITY_NEW_TASK lets the settings screen start even when the view's context is
        // not an Activity.
        getContext().startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
