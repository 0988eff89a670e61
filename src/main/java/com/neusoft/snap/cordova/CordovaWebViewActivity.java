/*
 * Hosts a Cordova web view for an H5 page, with a title bar, a loading image and an error panel,
 * all set up from Intent extras read in onCreate. initCordovaView builds the Cordova interface,
 * engine and view from the parsed config, and swaps in a web view client so that page start, error
 * and finish drive the loading image, the error panel and the title. onReceivedError sets an error
 * flag during a load; onPageFinished reads it, and the next onPageStarted clears it. Subclasses
 * can copy stored cookies into the web view before loading with loadUrl, and override onTokenError
 * to retry a failed token request.
 */
package com.neusoft.snap.cordova;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.neusoft.libuicustom.SnapNoDataTip;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.CordovaWebViewUtil;
import com.neusoft.snap.utils.SnapCookieStore;
import com.neusoft.snap.utils.SnapToast;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.apache.http.cookie.Cookie;

/**
 * 用cordova的webView打开H5页面的Activity，H5AppActivity等页面的父类
 * extras: H5_URL, H5_TITLE, H5_TITLE_FIX_FLAG, H5_COOKIECO_FLAG, H5_COOKIEIM_FLAG, H5_RETURN_REFRESH_FLAG, snap_webview_clear_cache
 */
public class CordovaWebViewActivity extends NmafFragmentActivity {

    /**
     * cookie同步完成后的回调
     */
    public interface onResultCallBack {
        /**
         * Runs once, after the loop has written the matching cookies, so the caller can load the
         * page afterwards.
         */
        void doCallBack();
    }

    /**
     * These empty defaults are replaced in onCreate by getStringExtra, which returns null when the
     * extra is absent.
     */
    protected String mUrl = "";
    protected String mTitle = "";
    protected boolean mTitleFixFlag = false;
    //同步主站cookie
    protected boolean coCookieFlag = false;
    //同步IM cookie
    protected boolean imCookieFlag = false;
    /**
     * When set, leaving through onBackPressed broadcasts a return event before the activity
     * finishes.
     */
    protected boolean mReturnRefreshTaskFlag = false;
    //请求令牌失败，点击错误页重新请求
    protected boolean mTokenError = false;

    protected SnapTitleBar titleBar;
    protected CordovaWebView cordovaView;
    protected SystemWebView mSystemWebView;
    protected SnapNoDataTip mErrLayout;
    private ImageView mLoadingIv;
    private CordovaInterfaceImpl cordovaInterface;
    /**
     * Set by onReceivedError during a load and reset at each onPageStarted. onPageFinished uses it
     * to choose between showing the page and showing the error panel.
     */
    private boolean mWebViewHasErr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cordova_webview);
        Intent intent = getIntent();
        mUrl = intent.getStringExtra("H5_URL");
        mTitle = intent.getStringExtra("H5_TITLE");
        mTitleFixFlag = intent.getBooleanExtra("H5_TITLE_FIX_FLAG", false);
        coCookieFlag = intent.getBooleanExtra("H5_COOKIECO_FLAG", false);
        imCookieFlag = intent.getBooleanExtra("H5_COOKIEIM_FLAG", false);
        mReturnRefreshTaskFlag = intent.getBooleanExtra("H5_RETURN_REFRESH_FLAG", false);

        titleBar = (SnapTitleBar) findViewById(com.sxzm.bdzh.R.id.title_bar);
        // With the fixed-title flag, the title from the extras is shown and onPageFinished never
        // replaces it. Otherwise the page's own title is used once it has loaded.
        if (mTitleFixFlag) {
            titleBar.setTitle(mTitle);
        }
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mErrLayout = (SnapNoDataTip) findViewById(R.id.no_data_tip);
        mErrLayout.setTipsClickListener(new SnapNoDataTip.TipsOnClickListener() {
            @Override
            public void OnClick() {
                // With no network, the tap only shows a toast and the error panel stays visible.
                if (!CheckNetUtil.isNetworkAvailable()) {
                    SnapToast.showToast(getActivity(), R.string.network_error);
                    return;
                }
                // The panel is hidden before the retry, and a new failure shows it again when the
                // page finishes.
                showOrHideErrorPage(false);
                // The flag is cleared first, so the next tap on the panel reloads the page unless
                // a subclass sets the flag again.
                if (mTokenError) {
                    mTokenError = false;
                    onTokenError();
                } else {
                    mSystemWebView.reload();
                }
            }
        });
        mLoadingIv = (ImageView) findViewById(R.id.webview_loading_img);
        // The Cordova view has to exist before it is added to the container and before the cache
        // setting below reads mSystemWebView.
        initCordovaView(savedInstanceState);
        ((FrameLayout) findViewById(R.id.webview_container)).addView(cordovaView.getView());
        if (intent.getBooleanExtra("snap_webview_clear_cache", false)) {
            // The cache is turned off only when the extra asks for it; otherwise the cache mode
            // left by initCordovaView stays.
            mSystemWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        dynamicAddSkinEnableView(titleBar, "background", R.color.top_bar_normal_bg);
    }

    /**
     * Order matters here. Preferences are parsed from the config and overlaid with the extras
     * before the engine is created. The interface restores any saved state before the view is
     * initialised, and the plugin manager is handed to the interface only after init.
     */
    private void initCordovaView(Bundle savedInstanceState) {
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(this);
        CordovaPreferences preferences = parser.getPreferences();
        // Intent extras are laid over the parsed preferences, so an extra with a preference's name
        // overrides that preference.
        preferences.setPreferencesBundle(getIntent().getExtras());
        cordovaInterface = new CordovaInterfaceImpl(this);
        if (savedInstanceState != null) {
            // Saved interface state is restored on recreation only, before the view and plugins
            // are set up.
            cordovaInterface.restoreInstanceState(savedInstanceState);
        }
        cordovaView = new CordovaWebViewImpl(CordovaWebViewImpl.createEngine(this, preferences));
        cordovaView.getView().setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        cordovaView.init(cordovaInterface, parser.getPluginEntries(), preferences);
        cordovaInterface.onCordovaInit(cordovaView.getPluginManager());
        // Cast to the system web view, matching the SystemWebViewEngine cast used for the client
        // below.
        mSystemWebView = (SystemWebView) cordovaView.getView();
        CordovaWebViewUtil.setWebViewSettings(this, mSystemWebView);
        CordovaWebViewUtil.setWebViewLongListener(this, mSystemWebView);
        // The new client extends SystemWebViewClient and calls super in each override, so
        // Cordova's own page handling still runs.
        mSystemWebView.setWebViewClient(new SystemWebViewClient((SystemWebViewEngine) cordovaView.getEngine()) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mWebViewHasErr = false;
                showOrHideWebAnim(true);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                mWebViewHasErr = true;
            }

            @Override
            public void onPageFinished(final WebView view, String url) {
                super.onPageFinished(view, url);
                showOrHideWebAnim(false);
                showOrHideErrorPage(mWebViewHasErr);
                CordovaWebViewUtil.restoreBlockImageState(getActivity(), mSystemWebView);
                // Runs only for pages with no fixed title that loaded without error, so a failed
                // page never overwrites the title bar.
                if (!mTitleFixFlag && !mWebViewHasErr) {
                    // 延迟设置网页标题
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            titleBar.setTitle(view.getTitle());
                        }
                    }, 100);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each link loads in this same web view. Returning true stops the system from
                // handling it any other way, so all navigation stays inside the activity.
                view.loadUrl(url);
                return true;
            }
        });
    }

    public void loadUrl(String url) {
        // Hands the URL to Cordova with true as its recreate-plugins flag.
        cordovaView.loadUrlIntoView(url, true);
    }

    protected void showOrHideWebAnim(boolean isShow) {
        mLoadingIv.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    protected void showOrHideErrorPage(boolean isShow) {
        if (isShow) {
            // The message is set only when the panel is shown; hiding it leaves the last text in
            // place.
            mErrLayout.setText(getString(R.string.network_is_error_and_try));
        }
        mErrLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 令牌请求失败后点击错误页时调用，子类重新请求令牌
     */
    protected void onTokenError() {
    }

    /**
     * 同步主站cookie到webview
     */
    public void synMainCookies(onResultCallBack callBack) {
        // Copies the stored cookies whose path equals the main site's cookie path, then runs the
        // callback.
        synCookies(UrlConstant.getMainCookiePath(), callBack);
    }

    /**
     * 同步IM cookie到webview
     */
    public void synImCookies(onResultCallBack callBack) {
        synCookies(UrlConstant.getImCookiePath(), callBack);
    }

    /**
     * Each matching cookie is set with its domain as the URL, as name=value plus a domain
     * attribute; path, expiry and other attributes are not copied. The callback runs on the
     * calling thread after the loop, even when no cookie matched.
     */
    private void synCookies(String path, onResultCallBack callBack) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // 只同步path相符的cookie
        for (Cookie c : new SnapCookieStore(SnapApplication.getApplication()).getCookies()) {
            // Example: a stored cookie with path "/a" is copied only when path is "/a". A cookie
            // whose path is null never matches.
            if (path.equals(c.getPath())) {
                cookieManager.setCookie(c.getDomain(), c.getName() + "=" + c.getValue() + "; domain=" + c.getDomain());
            }
        }
        // flush exists from API 21 on, so older versions skip it and the callback runs without
        // forcing the cookies to storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        }
        callBack.doCallBack();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Passes results on to the Cordova interface so the plugin that started the other activity
        // receives them.
        cordovaInterface.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // Back first walks the web history; the activity finishes only when no earlier page is
        // left.
        if (cordovaView.canGoBack()) {
            cordovaView.backHistory();
            return;
        }
        if (mReturnRefreshTaskFlag) {
            // Sent before finish, and only when the extra asked for it.
            UIEventManager.getInstance().broadcast(new UIEvent(UIEventType.ReturnFromH5Center));
        }
        finish();
    }

    @Override
    public void onDestroy() {
        // Cordova is torn down before the web view itself is destroyed. Both are null-checked in
        // case onCreate stopped before initCordovaView.
        if (cordovaView != null) {
            cordovaView.handleDestroy();
        }
        if (mSystemWebView != null) {
            mSystemWebView.destroy();
        }
        super.onDestroy();
    }
}
