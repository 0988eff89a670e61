/*
 * Hosts an Apache Cordova web view inside a fragment and serves as the CordovaInterface its
 * plugins call back into. onCreateView builds everything in a fixed order: it inflates the layout
 * through a CordovaContext wrapper, creates a CordovaInterfaceImpl, builds the Cordova view from
 * config.xml preferences, then finds the views, installs listeners, settings and clients, and
 * loads the URL given to newInstance. An anonymous SystemWebViewClient keeps a per-load error flag
 * that decides whether the error tip or the page is shown. It also sets the title after a short
 * delay and forwards each event to empty protected hooks for subclasses. Lifecycle callbacks pass
 * pause, resume and destroy on to the Cordova view, and a plugin's activity results come back
 * through activityResultCallback.
 */
package com.neusoft.snap.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.neusoft.libuicustom.SnapNoDataTip;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafBaseFragment;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.CordovaWebViewUtil;
import com.neusoft.snap.utils.SharePreUtil;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.views.WebViewProgressBar;
import com.neusoft.snap.views.microinfo.MicroInfoTitleBar;
import com.sxzm.bdzh.R;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.PluginEntry;
import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

/**
 * 使用cordova的webView的Frgament，此fragment可用于提供一个公共模块给其他fragment使用。
 */
public class CordovaWebViewFragment extends NmafBaseFragment implements CordovaInterface {
    /**
     * Created in onCreateView before initCordovaView, because the Cordova view's init call
     * receives it; it also restores any saved instance state.
     */
    protected CordovaInterfaceImpl cordovaInterface;
    /**
     * Null until onCreateView runs, which is why the lifecycle callbacks check it before use.
     */
    protected CordovaWebView cordovaView;
    /**
     * Parsed again from config.xml by ConfigXmlParser each time the view is created, then handed
     * to the Cordova view's init.
     */
    protected ArrayList<PluginEntry> pluginEntries;
    protected CordovaPreferences preferences;

    protected FrameLayout mWebViewContainer;
    /**
     * The same object as cordovaView.getView(), cast to SystemWebView so the plain WebView API
     * (clients, cache, title, reload) can be used.
     */
    protected SystemWebView mSystemWebView;
    protected SnapNoDataTip mErrLayout;
    protected SnapTitleBar mTitleBar;
    protected WebViewProgressBar mWebProgressBar;
    /**
     * Set in onAttach, so it is available to onCreateView and initCordovaView, which both depend
     * on it.
     */
    protected Activity mActivity;
    protected RelativeLayout mWholeLayout;
    /**
     * Read from the arguments in onCreate; stays null when the fragment is created without a
     * bundle from newInstance.
     */
    protected String mUrl;

    protected MicroInfoTitleBar mMicroTitleBar;

    /**
     * Set to true by onReceivedError and cleared both at page start and at the end of
     * onPageFinished, so it only describes the load in progress.
     */
    private boolean mWebViewHasErr;

    private ImageView mLoadingIv;
    private RelativeLayout mTitleLayout;

    /**
     * Holds the keepRunning value that was in effect when a plugin started an activity for result;
     * this class writes it but never reads it.
     */
    protected boolean activityResultKeepRunning;

    // Keep app running when pause is received.
    protected boolean keepRunning = true;

    // Plugin to call when activity result is received
    protected CordovaPlugin activityResultCallback = null;

    /**
     * Argument-bundle key shared by newInstance and onCreate.
     */
    static final String URL = "url";

    /**
     * Fragment 工厂方法
     *
     * @param url 加载的地址
     * @return cordovaWebViewFragment
     */
    public static CordovaWebViewFragment newInstance(String url) {
        CordovaWebViewFragment fragment = new CordovaWebViewFragment();
        Bundle args = new Bundle();
        args.putString(URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mUrl = getArguments().getString(URL);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (cordovaView != null) {
            // keepRunning becomes false after a plugin calls startActivityForResult, so every
            // later resume and pause passes false.
            cordovaView.handleResume(keepRunning);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (cordovaView != null) {
            cordovaView.handlePause(keepRunning);
        }
    }

    @Override
    public void onDestroyView() {
        if (cordovaView != null) {
            // The Cordova view is destroyed together with the fragment's view, not in onDestroy,
            // because onCreateView builds a new one each time the view is recreated.
            cordovaView.handleDestroy();
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating through a cloned inflater with a CordovaContext gives every view in this
        // layout a context that implements CordovaInterface and delegates to this fragment;
        // subclasses pick the layout through setLayout.
        View view = inflater.cloneInContext(new CordovaContext(mActivity, this)).inflate(setLayout(), container,
                false);
        cordovaInterface = new CordovaInterfaceImpl(mActivity);
        if (savedInstanceState != null) {
            cordovaInterface.restoreInstanceState(savedInstanceState);
        }
        // Order matters: initView adds cordovaView.getView() to the container, the settings and
        // client steps use mSystemWebView, and initData comes last so the first load starts only
        // after the clients are installed.
        initCordovaView();
        initView(view);
        initListener();
        setWebSettings();
        setWebViewClient();
        setWebViewLongListener();
        initData();
        return view;
    }

    /**
     * 初始化布局文件，可重写此方法重新设置layout(使用同一包名下，重写layout时注意widget名字一致性)
     *
     * @return just a layout.
     */
    protected int setLayout() {
        return com.neusoft.snap.R.layout.fragment_cordova_webview;
    }

    /**
     * 初始化布局中的各个View
     */
    protected void initView(View view) {
        mTitleBar = view.findViewById(R.id.title_bar);
        mWholeLayout = view.findViewById(com.neusoft.snap.R.id.webview_whole_layout);
        mMicroTitleBar = view.findViewById(com.neusoft.snap.R.id.microinfo_title_bar);
        mMicroTitleBar.setTenantName(SharePreUtil.getInstance().getTenantName());
        mWebViewContainer = view.findViewById(com.neusoft.snap.R.id.webview_container);
        mErrLayout = view.findViewById(com.neusoft.snap.R.id.no_data_tip);
        FrameLayout titleBarContainer = view.findViewById(com.neusoft.snap.R.id.title_bar_container);
        // The progress bar is built in code and added to the root RelativeLayout below the title
        // bar container; it starts hidden.
        mWebProgressBar = new WebViewProgressBar(mActivity);
        // 设置webViewProgressBar在titleBar的下面
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The BELOW rule works only if title_bar_container has an id in the layout.
        lp.addRule(RelativeLayout.BELOW, titleBarContainer.getId());
        mWholeLayout.addView(mWebProgressBar.getProgressBarLayout(), lp);
        mWebProgressBar.getProgressBarLayout().setVisibility(View.GONE);

        // 把cordova的view添加至布局中
        mWebViewContainer.addView(cordovaView.getView());
        // Runs after mTitleBar and mMicroTitleBar have been looked up, since setTitleBar styles
        // both of them.
        setTitleBar();
        mLoadingIv = view.findViewById(com.neusoft.snap.R.id.fragment_webview_loading_img);
        // This GIF is the loading animation; onPageStarted shows it and onPageFinished hides it.
        Glide.with(mCtx).asGif().load(com.neusoft.snap.R.drawable.webview_loading_en).into(mLoadingIv);
        mTitleLayout = view.findViewById(com.neusoft.snap.R.id.microinfo_title_layout);
        //title的皮肤包
        dynamicAddSkinView(mTitleLayout, "background", com.neusoft.snap.R.color.top_bar_normal_bg);
    }

    /**
     * 注册监听，子类可重写
     */
    public void initListener() {
        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only steps back through web history; when there is none, a tap on the left
                // button does nothing.
                if (cordovaView.canGoBack()) {
                    cordovaView.backHistory();
                }
            }
        });

        // 点击重新加载
        mErrLayout.setTipsClickListener(new SnapNoDataTip.TipsOnClickListener() {
            @Override
            public void OnClick() {
                // With no network, only a toast is shown and the error tip stays visible.
                if (!CheckNetUtil.isNetworkAvailable()) {
                    SnapToast.showToast(SnapApplication.context, com.neusoft.snap.R.string.network_error);
                    return;
                }
                if (mErrLayout != null) {
                    mErrLayout.setVisibility(View.GONE);
                }
                // The tip is hidden before the reload; if the load fails again, onPageFinished
                // shows it again.
                reloadWebView();
            }
        });
    }

    /**
     * 初始化cordovaView，用于加载h5页面
     */
    private void initCordovaView() {
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(mActivity);
        preferences = parser.getPreferences();
        // Adds the host activity's intent extras to the preferences parsed from config.xml, so the
        // launching intent can supply preference values.
        preferences.setPreferencesBundle(mActivity.getIntent().getExtras());
        pluginEntries = parser.getPluginEntries();
        cordovaView = new CordovaWebViewImpl(CordovaWebViewImpl.createEngine(mActivity, preferences));
        cordovaView.getView().setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (!cordovaView.isInitialized()) {
            cordovaView.init(cordovaInterface, pluginEntries, preferences);
        }
        // Gives the interface the plugin manager, so a result restored from saved state can reach
        // its plugin.
        cordovaInterface.onCordovaInit(cordovaView.getPluginManager());

        // This cast assumes createEngine produced the system web view engine.
        mSystemWebView = (SystemWebView) cordovaView.getView();
    }

    /**
     * 数据的初始工作，默认加载url
     */
    protected void initData() {
        loadUrl();
    }

    protected void loadUrl() {
        // The progress bar starts before loading, so it is already visible when the first
        // onProgressChanged arrives.
        startProgressLoad();
        cordovaView.loadUrlIntoView(mUrl, true);
    }

    /**
     * 清除缓存并重新加载页面
     */
    public void reloadWebView() {
        if (mSystemWebView != null) {
            // Passing true clears disk-cached files as well as memory, so the reload fetches fresh
            // content.
            mSystemWebView.clearCache(true);
            mSystemWebView.reload();
        }
    }

    /**
     * 标题栏的样式由子类决定，可重写添加其他控件
     */
    protected void setTitleBar() {
        // titleBar的皮肤包
        dynamicAddSkinView(mTitleBar, "background", com.neusoft.snap.R.color.top_bar_normal_bg);
        dynamicAddSkinView(mMicroTitleBar, "background", com.neusoft.snap.R.color.top_bar_normal_bg);

        // By default only the plain title bar is shown and the micro-info bar is hidden; both get
        // a white background. Subclasses override this to change the header.
        mTitleBar.setVisibility(View.VISIBLE);
        mMicroTitleBar.setVisibility(View.GONE);
        mTitleBar.setBackgroundColor(getResources().getColor(com.neusoft.snap.R.color.white));
        mMicroTitleBar.setBackgroundColor(getResources().getColor(com.neusoft.snap.R.color.white));

    }

    /**
     * 设置webview的设置，如果需要个性化设置，重写此方法
     */
    protected void setWebSettings() {
        CordovaWebViewUtil.setWebViewSettings(mActivity, mSystemWebView);
    }

    /**
     * 设置webViewClient，用于监听h5的加载,如果需要自定义，重写此方法,若要获得子类的回掉方法，可重写相关回掉方法。
     */
    protected void setWebViewClient() {
        mSystemWebView.setWebViewClient(new SystemWebViewClient((SystemWebViewEngine) cordovaView.getEngine()) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Cleared at every start so an error from an earlier load cannot carry over into
                // this one.
                mWebViewHasErr = false;
                mLoadingIv.setVisibility(View.VISIBLE);
                // The title is blanked until the delayed update in onPageFinished sets it.
                mTitleBar.setTitle("");
                CordovaWebViewFragment.this.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // onPageFinished still fires after an error, so only a flag is set here and the
                // visible result is decided there.
                mWebViewHasErr = true;
                CordovaWebViewFragment.this.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //若页面出错，显示错误提示
                if (mWebViewHasErr) {
                    mErrLayout.doTipsView(getString(com.neusoft.snap.R.string.network_is_error_and_try));
                    mErrLayout.setVisibility(View.VISIBLE);
                } else {
                    mErrLayout.setVisibility(View.GONE);
                }
                mLoadingIv.setVisibility(View.GONE);
                // 延迟设置title
                final boolean hasErr = mWebViewHasErr;
                // new Handler() binds to the looper of this callback's thread, so setTitle runs on
                // that same thread about 100 ms later.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // 设置webView的标题
                        if (!hasErr) {
                            // Takes the title from the document that just loaded; after an error
                            // the title stays blank.
                            mTitleBar.setTitle(mSystemWebView.getTitle());
                        }
                    }
                }, 100);

                // 恢复图片的状态
                CordovaWebViewUtil.restoreBlockImageState(mActivity, mSystemWebView);
                CordovaWebViewFragment.this.onPageFinished(view, url);
                // Reset after the subclass hook, so a subclass overriding onPageFinished can still
                // see the flag.
                mWebViewHasErr = false;
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                CordovaWebViewFragment.this.doUpdateVisitedHistory(view, url, isReload);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                // When an SSL error is reported, the progress bar is marked complete before the
                // subclass hook runs.
                stopProgressLoad();
                CordovaWebViewFragment.this.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link stays in this same WebView: loaded here when the subclass hook returns
                // true, otherwise by the WebView itself; the hook's value, false by default, is handed back.
                boolean handled = CordovaWebViewFragment.this.shouldOverrideUrlLoading(view, url);
                if (handled) {
                    view.loadUrl(url);
                }
                return handled;
            }
        });

        mSystemWebView.setWebChromeClient(new SystemWebChromeClient((SystemWebViewEngine) cordovaView.getEngine()) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only progress is overridden, and super is not called, so each progress step goes
                // only to onProgressBarChanged.
                onProgressBarChanged(newProgress);
            }
        });
    }

    /**
     * 设置默认的WebView的LongClickListener，子类可重写
     */
    public void setWebViewLongListener() {
        CordovaWebViewUtil.setWebViewLongListener(mActivity, mSystemWebView);
    }

    /**
     * 页面加载进度变化回掉，默认是处理progressBar的显示进度
     *
     * @param newProgress 新的加载进度
     */
    protected void onProgressBarChanged(int newProgress) {
        // The progress bar is created in initView, so it is null if this is called before the view
        // exists.
        if (mWebProgressBar != null) {
            mWebProgressBar.onProgressBarChanged(newProgress);
        }
    }

    /**
     * 开始显示进度条的加载
     */
    protected void startProgressLoad() {
        if (mWebProgressBar != null) {
            mWebProgressBar.startLoad();
        }
    }

    /**
     * 停止加载显示进度条的加载
     */
    protected void stopProgressLoad() {
        if (mWebProgressBar != null) {
            mWebProgressBar.setLoadComplete();
        }
    }

    @Override
    public ExecutorService getThreadPool() {
        // The fragment and its CordovaContext share this one pool for plugin background work.
        return threadPool;
    }

    /**
     * A cached pool creates threads on demand and reuses idle ones.
     */
    private final ExecutorService threadPool = Executors.newCachedThreadPool();

    @Override
    public Object onMessage(String id, Object data) {
        // Every plugin message returns null, so messages have no effect here.
        return null;
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {
        this.activityResultCallback = plugin;
    }

    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
        // The calling plugin is stored so onActivityResult can pass the result back; the current
        // keepRunning is saved first.
        this.activityResultCallback = command;
        this.activityResultKeepRunning = this.keepRunning;

        // If multitasking turned on, then disable it for activities that return results
        if (command != null) {
            // A null command leaves keepRunning unchanged; a real plugin turns it off for the
            // pause and resume calls that follow.
            this.keepRunning = false;
        }

        // Start activity
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (this.activityResultCallback != null) {
            // The callback stays set after delivery, so it remains the target until another plugin
            // replaces it.
            this.activityResultCallback.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Visibility changes only when it differs from the requested state; if the loading image has
     * not been created yet, nothing happens.
     */
    protected void showOrHideWebAnim(boolean isShow) {
        if (mLoadingIv != null) {
            if (isShow && mLoadingIv.getVisibility() != View.VISIBLE) {
                mLoadingIv.setVisibility(View.VISIBLE);
            } else if (!isShow && mLoadingIv.getVisibility() != View.GONE) {
                mLoadingIv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Empty hooks below are called by the client after its own handling; subclasses override them
     * to react to page events.
     */
    protected void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    protected void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    protected void onPageFinished(WebView view, String url) {
    }

    protected void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
    }

    protected void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    }

    protected boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load the link itself; a subclass returning true makes
        // the client call loadUrl and report the link as handled.
        return false;
    }

    /**
     * 对于cordovaContext的封装
     */
    private class CordovaContext extends ContextWrapper implements CordovaInterface {
        /**
         * Always this fragment, given by onCreateView; every CordovaInterface call except the
         * permission ones is forwarded to it.
         */
        CordovaInterface cordova;

        public CordovaContext(Context base, CordovaInterface cordova) {
            super(base);
            this.cordova = cordova;
        }

        @Override
        public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
            this.cordova.startActivityForResult(command, intent, requestCode);
        }

        @Override
        public void setActivityResultCallback(CordovaPlugin plugin) {
            this.cordova.setActivityResultCallback(plugin);
        }

        @Override
        public Activity getActivity() {
            // Returns the fragment's host activity, cast to Activity.
            return (Activity) this.cordova.getActivity();
        }

        @Override
        public Object onMessage(String id, Object data) {
            return this.cordova.onMessage(id, data);
        }

        @Override
        public boolean hasPermission(String p) {
            // Reports that no permission is held; both request methods below do nothing.
            return false;
        }

        @Override
        public void requestPermission(CordovaPlugin p, int r, String q) {
        }

        @Override
        public void requestPermissions(CordovaPlugin p, int r, String[] q) {
        }

        @Override
        public ExecutorService getThreadPool() {
            // Returns the fragment's pool rather than creating another one.
            return cordova.getThreadPool();
        }
    }

    @Override
    public boolean hasPermission(String p) {
        // Like CordovaContext, the fragment reports that no permission is held, and both request
        // methods do nothing.
        return false;
    }

    @Override
    public void requestPermission(CordovaPlugin p, int r, String q) {
    }

    @Override
    public void requestPermissions(CordovaPlugin p, int r, String[] q) {
    }
}
