/*
 * Shows a web page in a WebView, taking its title and URL from the launching Intent's "title" and
 * "url" extras. setContent binds the views and applies skin colours, and initData configures the
 * WebView and starts loading. The chrome client and the view client drive the progress bar and the
 * close button. When a page asks to upload a file, the request goes to a system content chooser,
 * and onActivityResult answers the stored callback field and then clears it. The time from
 * onCreate to onDestroy is recorded under a code chosen by matching the title.
 */
package com.neusoft.report.subjectplan.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.common.utils.Utils;

import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

import ren.solid.skinloader.base.StyleFactory;

public class CaibianActivity extends KJFragmentActivity {
    private RelativeLayout imageviewGohome;
    private RelativeLayout imageviewClose;
    private TextView caibianTitle;
    private WebView caibianView;
    private ProgressBar progressBar;

    /**
     * Request code that ties the chooser started by openImageChooserActivity to its result in
     * onActivityResult.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 10000;
    /**
     * Pending single-Uri upload callback, stored by the openFileChooser variants and answered and
     * cleared in onActivityResult.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Pending multi-Uri callback, stored by onShowFileChooser and answered and cleared by
     * onActivityResultAboveL.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Set in onCreate and onDestroy, with -1 meaning not yet recorded; both times are passed to
     * Utils.saveRecordData.
     */
    private long recordStartTime = -1;
    private long recordEndTime = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recordStartTime = System.currentTimeMillis();
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.caibian_activity);

        imageviewGohome = (RelativeLayout) this.findViewById(R.id.imageview_gohome);
        imageviewGohome.setOnClickListener(this);
        // The close button is made visible in widgetClick and onPageFinished once the WebView has
        // history to go back through.
        imageviewClose = (RelativeLayout) this.findViewById(R.id.imageview_close);
        imageviewClose.setOnClickListener(this);
        caibianTitle = (TextView) this.findViewById(R.id.details_textview_title);
        caibianView = (WebView) this.findViewById(R.id.caibian_view);
        progressBar = (ProgressBar) this.findViewById(R.id.progressBar);
        ((FrameLayout) findViewById(R.id.title_layout))
                .setBackgroundResource(StyleFactory.getItem()
                        .getDefaultBackgroundId());

        // Like the title bar background, the title colour comes from the current StyleFactory
        // item, so both follow the active skin; getDefaultTitleBackgroundId is resolved here as a
        // colour resource.
        caibianTitle.setTextColor(this.getResources().getColor(StyleFactory.getItem()
                .getDefaultTitleBackgroundId()));
    }

    /**
     * The back button steps back through WebView history while any exists and otherwise leaves the
     * screen; the close button leaves regardless of history.
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        int id = v.getId();
        if (id == R.id.imageview_gohome) {
            if (caibianView.canGoBack()) {
                //可以返回上一页，并设置关闭键显示
                imageviewClose.setVisibility(View.VISIBLE);
                caibianView.goBack();
            } else {
                finish();
                onBackPressed();
            }
        } else if (id == R.id.imageview_close) {
            finish();
            onBackPressed();
        }

    }

    /**
     * Left empty because this screen does no fragment switching.
     */
    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }

    @Override
    protected void initWidget() {
        super.initWidget();
    }

    /**
     * Needs caibianView and caibianTitle already bound by setContent, since it reads the "title"
     * and "url" extras into them and configures the WebView before loading.
     */
    @Override
    protected void initData() {
        super.initData();
        caibianTitle.setText(getIntent().getStringExtra("title"));
        WebSettings webSettings = caibianView.getSettings();

        // JavaScript, DOM storage and database storage are enabled for loaded pages, and network
        // images are not blocked.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, an HTTPS page may not load HTTP subresources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webSettings.setDefaultTextEncodingName("utf-8");//设置编码
        // Pages are always fetched from the network instead of the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);//设置可以访问文件
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote WebView debugging is turned on only when the app is built debuggable, checked
            // through FLAG_DEBUGGABLE on API 19 and above.
            WebView.setWebContentsDebuggingEnabled(
                    (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }


        caibianView.loadUrl(getIntent().getStringExtra("url"));
        // The chrome client feeds load progress to the bar and captures file-chooser requests from
        // page upload inputs.
        caibianView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }

            // None of the three openFileChooser overloads is annotated @Override; each stores the
            // single-Uri callback and opens the same chooser, ignoring acceptType and capture.
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                uploadMessage = valueCallback;
                openImageChooserActivity();
            }

            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                uploadMessage = valueCallback;
                openImageChooserActivity();
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                uploadMessage = valueCallback;
                openImageChooserActivity();
            }

            // Returning true tells the WebView that the callback will be answered;
            // onActivityResultAboveL later delivers the chosen Uris, or null.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                uploadMessageAboveL = filePathCallback;
                openImageChooserActivity();
                return true;
            }
        });
        // The view client shows the progress bar when a page starts, hides it when the page
        // finishes and reveals the close button once history exists.
        caibianView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                //当返回按钮可用是，显示关闭键
                if (view.canGoBack()) {
                    imageviewClose.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            // Returning false lets the WebView load every navigated URL itself instead of passing
            // it to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });

    }

    /**
     * Builds the Uri array for the multi-file callback; a clip with three items yields a
     * three-element array, but a non-null data string replaces that with a single Uri. Cancelling
     * or missing data yields null, and the callback is cleared so the page can ask again.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
            return;
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    private void openImageChooserActivity() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    /**
     * Dispatches chooser results, giving the multi-Uri callback priority over the single-Uri one;
     * for any other request code, a pending callback is still answered with null so the page's
     * upload input is not left waiting.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            if (uploadMessage == null && uploadMessageAboveL == null) return;
            // The single-file result is the Intent's data Uri on RESULT_OK, otherwise null.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        } else {
            if (this.uploadMessage != null) {
                this.uploadMessage.onReceiveValue((Uri) null);
                this.uploadMessage = null;
            } else if (this.uploadMessageAboveL != null) {
                this.uploadMessageAboveL.onReceiveValue((Uri[]) null);
                this.uploadMessageAboveL = null;
            }
        }
    }

    /**
     * Reached from the hardware back key and also from both title-bar buttons in widgetClick.
     */
    @Override
    public void onBackPressed() {
        //如果可以返回，则返回上一页面
        if (caibianView.canGoBack()) {
            caibianView.goBack();
        } else {
            //同时会关闭Activity
            super.onBackPressed();
        }
    }

    /**
     * Stamps the end time and logs the session under a code picked by comparing the "title" extra
     * with four string resources; for example, a title equal to report_intent_label_spread gives
     * "82000". If nothing matches, model stays null and is still passed to Utils.saveRecordData.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        recordEndTime = System.currentTimeMillis();
        String model = null;
        if (this.getResources().getString(R.string.report_intent_label_caibian).equals(this.getIntent().getStringExtra("title"))) {
            model = "70000";
        } else if (this.getResources().getString(R.string.report_intent_label_caibian_test).equals(this.getIntent().getStringExtra("title"))) {
            model = "81000";
        } else if (this.getResources().getString(R.string.report_intent_label_spread).equals(this.getIntent().getStringExtra("title"))) {

            model = "82000";

        } else if (this.getResources().getString(R.string.report_intent_label_paperinfo).equals(this.getIntent().getStringExtra("title"))) {

            model = "83000";

        }
        Utils.saveRecordData(this, model, recordStartTime, recordEndTime);
    }
}
