/*
 * Hosts one WebView page whose address, title and behaviour flags come from the launching Intent.
 * The title bar tracks navigation, and its right-side button opens a WebView action dialog.
 * onCreate runs initData, initView and initListener in that order. The chrome client stores the
 * page's upload callback in mUploadMessage or mFilePathCallback and opens a system picker, and
 * onActivityResult answers whichever callback is pending. Two cookie-sync methods copy stored app
 * cookies into the WebView CookieManager; nothing in this class calls them or loads mUrl, so
 * subclasses decide both.
 */
package com.neusoft.snap.activities.webView;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.ContextCompat;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.libuicustom.SnapWebViewDialog;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.setting.multilanguage.MultiLanguageUtils;
import com.neusoft.snap.utils.FileUtils;
import com.neusoft.snap.utils.SharePreUtil;
import com.neusoft.snap.utils.SnapCookieStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.cookie.Cookie;

/**
 * Base shell for WebView pages; a subclass must load mUrl itself after super.onCreate, as
 * MediaCircleActivity does.
 */
public class BaseWebViewActivity extends NmafFragmentActivity {
    //cookie同步flag(标识此webview是否是IM相关页面)
    protected boolean imCookieFlag = false;
    //url
    protected String mUrl = "";
    //标题
    protected String mTitle = "";
    //标题是否固定不变
    protected boolean mTitleFixFlag = false;
    //activity结束的时候，是否发更新任务列表广播
    protected boolean mReturnRefreshTaskFlag = false;
    //是否从IM跳转过来
    protected boolean mIsFromIM;
    //是否清除缓存
    protected boolean mClearCache;

    //标题
    protected SnapTitleBar titleBar;
    //webView
    protected WebView mWebView;
    //webview配置
    protected WebSettings mWebSettings;
    //webview操作对话框
    private SnapWebViewDialog mWebViewDialog;

    /**
     * initData must come first because initView reads mTitleFixFlag, mIsFromIM and mClearCache.
     * initListener must come last because it attaches to titleBar and mWebView, which initView
     * looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MultiLanguageUtils.setLanguageValid(SharePreUtil.getInstance().getLanguageValue());
        setContentView(R.layout.activity_webview_base);
        initData();
        initView();
        initListener();
    }

    /**
     * A missing H5_URL or H5_TITLE sets mUrl or mTitle to null, replacing the empty-string
     * defaults; each boolean extra falls back to false.
     */
    private void initData() {
        Intent intent = getIntent();
        mUrl = intent.getStringExtra("H5_URL");
        mTitle = intent.getStringExtra("H5_TITLE");
        mTitleFixFlag = intent.getBooleanExtra("H5_TITLE_FIX_FLAG", false);
        mReturnRefreshTaskFlag = intent.getBooleanExtra("H5_RETURN_REFRESH_FLAG", false);
        imCookieFlag = intent.getBooleanExtra("H5_COOKIEIM_FLAG", false);
        if(intent.hasExtra("IS_FROM_IM")){
            mIsFromIM = intent.getBooleanExtra("IS_FROM_IM", false);
        }
        mClearCache = intent.getBooleanExtra("snap_webview_clear_cache", false);
    }

    private void initListener(){
        //右侧点击按钮，显示webview对话框
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isAdded check keeps a quick second tap from showing the dialog fragment
                // again while it is still attached.
                if (!mWebViewDialog.isAdded()) {
                    mWebViewDialog.show(getSupportFragmentManager(), "webview_dialog");
                }
            }
        });
        //返回时刷新任务
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity() != null){
                    // The refresh broadcast is sent before finish; onBackPressed repeats the same
                    // steps once the WebView has no history left.
                    if(mReturnRefreshTaskFlag){
                        sendRefreshTaskMsg();
                    }
                    getActivity().finish();
                }
            }
        });

        //重写WebChromeClient以增加上传更多文件支持
        mWebView.setWebChromeClient(new WebChromeClient(){
            // Single-Uri callback used by pre-Lollipop WebViews, which call these overloads by
            // name without @Override; onActivityResult completes it later.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                chooseFile("image/*");
            }

            public void openFileChooser( ValueCallback uploadMsg, String acceptType ) {
                mUploadMessage = uploadMsg;
                chooseFile("*/*");
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                }
                mUploadMessage = uploadMsg;
                chooseFile(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                }
                mFilePathCallback = filePathCallback;
                chooseFile("*/*");
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }
        });

        //webviewClient
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                showLoading();
                //设置返回键状态
                titleBar.getLeftImage().setEnabled(mWebView.canGoBack());
                if(!mTitleFixFlag){
                    titleBar.setTitle("");
                }
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                //设置返回键状态
                titleBar.getLeftImage().setEnabled(mWebView.canGoBack());
            }

            @Override
            public void onPageFinished(final WebView view, String url) {
                hideLoading();
                //加载图片
                mWebSettings.setBlockNetworkImage(false);
                if(!mTitleFixFlag){
                    //100ms后设置标题
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            titleBar.setTitle(view.getTitle());
                        }
                    }, 100);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //拒绝无效证书
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        //下载监听(用于做文件操作)
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.w("BaseWebViewActivity", "no activity to view download", e);
                }
            }
        });
    }

    public void initView(){
        titleBar = (SnapTitleBar) findViewById(com.sxzm.bdzh.R.id.title_bar);
        if(mTitleFixFlag){
            titleBar.setTitle(mTitle);
        }
        if(mIsFromIM){
            //设置右侧按钮
            titleBar.setRightLayoutDrawable(ContextCompat.getDrawable(this, R.drawable.ticon_chat_add_group));
        }

        mWebView = (WebView) findViewById(R.id.webview);
        mWebSettings = mWebView.getSettings();
        //设置支持js
        mWebSettings.setJavaScriptEnabled(true);
        //设置cache
        mWebSettings.setAppCacheEnabled(true);
        //设置是否可以缩放
        mWebSettings.setSupportZoom(true);
        //设置自适应屏幕
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        //设置是否影藏网络图片
        mWebSettings.setBlockNetworkImage(true);
        //显示放大缩小按钮
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB) {
            mWebSettings.setDisplayZoomControls(true);
        }
        //启用html本地存储方法
        mWebSettings.setDomStorageEnabled(true);
        // Caching is turned off only when snap_webview_clear_cache is true; otherwise the default
        // cache mode stays.
        if(mClearCache){
            //不使用缓存，只从网络加载数据
            mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        mWebViewDialog = new SnapWebViewDialog();
        mWebViewDialog.setWebView(mWebView);
        //换肤
        dynamicAddSkinEnableView(titleBar, "background", R.color.top_bar_normal_bg);
    }

    /**
     * The picker result comes back to onActivityResult under FILECHOOSER_RESULTCODE, which
     * resolves the pending upload callback.
     */
    private void chooseFile(String type)
    {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(type);

        startActivityForResult( Intent.createChooser(intent, "File Chooser"), FILECHOOSER_RESULTCODE );
    }

    /**
     * 同步主站cookie到webview
     */
    public void synMainCookies(){
        // Keeps only stored cookies whose path equals the main-site cookie path exactly, then
        // writes each one into the WebView CookieManager under its own domain.
        SnapCookieStore cookieStore = new SnapCookieStore(SnapApplication.getApplication());
        List<org.apache.http.cookie.Cookie> listCookie = new ArrayList<>();
        List<Cookie> cookieList = cookieStore.getCookies();

        //只同步path相符的cookie
        String imCookiePath = UrlConstant.getMainCookiePath();
        Log.d("snap_im", "imCookiePath:"+imCookiePath);
        for(Cookie c : cookieList){
            // The match is exact string equality, so a cookie with path "/a/" is skipped when the
            // main path is "/a". A cookie with a null path never matches.
            if(imCookiePath.equals(c.getPath())){
                listCookie.add(c);
                Log.d("snap_im", "websocket_cookie:" + c.getName());
            }
        }

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        for (int i = 0; i < listCookie.size(); i++) {
            org.apache.http.cookie.Cookie cookie = listCookie.get(i);
            // Only name, value and domain are copied, so name a, value 1 and domain d give "a=1;
            // domain=d". Path and expiry are not carried over.
            String cookieString = cookie.getName() + "=" + cookie.getValue() + "; domain=" + cookie.getDomain();
            cookieManager.setCookie(cookie.getDomain(), cookieString);
            Log.d("snap_im", "websocket_cookie_set:" + cookie.getName() + "; domain=" + cookie.getDomain());
        }
        //api 21(5.0)后立即拷贝cookie到webview本地
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            CookieSyncManager.createInstance(getActivity());
            CookieSyncManager.getInstance().sync();
        }
    }

    /**
     * 同步IM cookie到webview
     */
    public void synImCookies(){
        // Same steps as synMainCookies, except that cookies are filtered by the IM cookie path.
        SnapCookieStore cookieStore = new SnapCookieStore(SnapApplication.getApplication());
        List<org.apache.http.cookie.Cookie> listCookie = new ArrayList<>();
        List<Cookie> cookieList = cookieStore.getCookies();

        //只同步path相符的cookie
        String imCookiePath = UrlConstant.getImCookiePath();
        Log.d("snap_im", "imCookiePath:"+imCookiePath);
        for(Cookie c : cookieList){
            if(imCookiePath.equals(c.getPath())){
                listCookie.add(c);
                Log.d("snap_im", "websocket_cookie:" + c.getName());
            }
        }

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        for (int i = 0; i < listCookie.size(); i++) {
            org.apache.http.cookie.Cookie cookie = listCookie.get(i);
            String cookieString = cookie.getName() + "=" + cookie.getValue() + "; domain=" + cookie.getDomain();
            cookieManager.setCookie(cookie.getDomain(), cookieString);
            Log.d("snap_im", "websocket_cookie_set:" + cookie.getName() + "; domain=" + cookie.getDomain());
        }
        //api 21(5.0)后立即拷贝cookie到webview本地
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            CookieSyncManager.createInstance(getActivity());
            CookieSyncManager.getInstance().sync();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView history; only at the first page does it send the optional
        // refresh broadcast and close, matching the title-bar back button.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            if(getActivity() != null){
                if(mReturnRefreshTaskFlag){
                    sendRefreshTaskMsg();
                }
                getActivity().finish();
            }
        }
    }

    /**
     * 发送更新任务信息广播
     */
    public void sendRefreshTaskMsg(){
        UIEvent uiEvent = new UIEvent();
        uiEvent.setType(UIEventType.ReturnFromH5Center);
        UIEventManager.getInstance().broadcast(uiEvent);
    }

    /**
     * mUploadMessage holds the single-Uri callback from openFileChooser, and mFilePathCallback
     * holds the array callback from onShowFileChooser. Each is set to null after onActivityResult
     * answers it.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mFilePathCallback;
    private static int FILECHOOSER_RESULTCODE = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if(requestCode==FILECHOOSER_RESULTCODE)
        {
            if (null == mUploadMessage  && null == mFilePathCallback)
                return;
            // The array callback takes priority and is answered only on API 21 and later, where
            // onShowFileChooser exists.
            if(mFilePathCallback!=null){
                //api 21后单独获取文件uri
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    onActivityResultNew(resultCode, intent);
                }
            }else{
                // A cancelled pick or a null Intent yields null, and the page gets null so its
                // upload request ends.
                Uri result = intent == null || resultCode != RESULT_OK ? null
                        : intent.getData();
                if(result == null){
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                    return;
                }
                // The content Uri is turned into a filesystem path and rewrapped as a file Uri; if
                // no path can be found, the page gets null.
                String filePath = FileUtils.getPath(this, result);
                if(TextUtils.isEmpty(filePath)){
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                    return;
                }
                Uri uri2 = Uri.fromFile(new File(filePath));
                mUploadMessage.onReceiveValue(uri2);
                mUploadMessage = null;
            }
        }
    }

    /**
     * Builds the array for the Lollipop callback. Multiple picks come from ClipData, a single pick
     * from the data string, and a result other than RESULT_OK gives null.
     */
    private void onActivityResultNew(int requestCode, Intent data){
        Uri[] results = null;
        if (requestCode == RESULT_OK) {
            if (data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // A non-null data string replaces any ClipData list, so two clip items plus a data
                // string yield a one-element array.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // The callback is answered even with null, then cleared so a later result cannot reach it.
        mFilePathCallback.onReceiveValue(results);
        mFilePathCallback = null;
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
