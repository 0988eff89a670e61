/*
 * Shows a media-circle page in the base WebView shell and turns the title bar's right button into
 * a share action that forwards the URL now on screen to contacts the user picks.
 */
package com.neusoft.snap.activities.webView;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.neusoft.nmaf.im.beans.ReceivedMessageBaseBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageFileBean;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.snap.R;

/**
 * 媒体圈页面
 */

public class MediaCircleActivity extends BaseWebViewActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base class never loads mUrl, so the page starts here, once the views and launch
        // flags are ready.
        mWebView.loadUrl(mUrl);
        //右侧按钮
        titleBar.setRightLayoutDrawable(ContextCompat.getDrawable(this, R.drawable.media_circle_share));
        //处理转发事件
        titleBar.setRightLayoutClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                ReceivedMessageBodyBean messageBody = new ReceivedMessageBodyBean();
                ReceivedMessageBaseBean messageBase = new ReceivedMessageBaseBean();
                ReceivedMessageFileBean fmfb = new ReceivedMessageFileBean();
                fmfb.setFrom("");
                messageBase.setMsg(mWebView.getUrl());
                messageBase.setFmfb(fmfb);
                messageBody.setMessage(messageBase);
                ContactUtils.goToSelectForwardMembers(MediaCircleActivity.this, null, null, messageBody);
            }
        });
    }
}
