/*
 * Shows a web page in a WebView, taking the URL and title from intent extras, with a copy-link
 * button shown only when the int extra "type" is 1. onCreate wires the views, enables JavaScript
 * and DOM storage, and loads the URL when one is present. A chrome client drives the progress bar,
 * and onClick handles back and copy. Back presses walk the WebView history before closing the
 * activity.
 */
package com.neusoft.sxzm.draft.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.R;

/**
 * 稿件预览页：内网预览（type 0）或外网分享预览（type 1，可复制预览链接）
 */
public class PreviewWebViewActivity extends Activity implements View.OnClickListener {
    /**
     * Extra keys read in onCreate; TITLE also serves as the clipboard label for the copied link.
     */
    public static final String WEB_URL = "webUrl";
    public static final String TITLE = "title";

    private WebView mWebView;
    private ProgressBar mProgressBar;
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_web_view);
        mUrl = getIntent().getStringExtra(WEB_URL);
        ((TextView) findViewById(R.id.preview_title)).setText(getIntent().getStringExtra(TITLE));
        findViewById(R.id.preview_back).setOnClickListener(this);
        View copy = findViewById(R.id.preview_copy_link);
        copy.setOnClickListener(this);
        // A missing "type" extra counts as 0, which hides the copy button.
        copy.setVisibility(getIntent().getIntExtra("type", 0) == 1 ? View.VISIBLE : View.GONE);
        mProgressBar = findViewById(R.id.preview_progress);
        mWebView = findViewById(R.id.preview_web_view);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Wide viewport plus overview mode lets pages laid out for wide screens open zoomed out to
        // fit the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // The bar stays visible while progress is below 100 and hides once it reaches 100.
                mProgressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        if (mUrl != null) {
            mWebView.loadUrl(mUrl);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.preview_back) {
            onBackPressed();
        } else if (v.getId() == R.id.preview_copy_link) {
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText(TITLE, mUrl));
            Toast.makeText(this, "预览链接已复制", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through pages visited inside the WebView; only when no history is left
        // does the activity close.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }
}
