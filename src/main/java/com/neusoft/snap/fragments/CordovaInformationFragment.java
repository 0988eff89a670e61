/*
 * Shows a web page in a Cordova web view for one micro-info group, picked by a group id and key
 * read from shared preferences. A tenant token comes from the local store if it is still valid, or
 * from the server if not, and is then put into the start URL with the group id and the language.
 * The history of the start page is cleared, and the back icon follows the web history. Two flags
 * record whether the page load or the token request failed, so the retry tip redoes only that
 * step. For a "group" tenant, a child-tenant menu is loaded, and picking an entry switches the
 * group id and key and starts the token and load path again.
 */
package com.neusoft.snap.fragments;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.neusoft.libuicustom.SnapNoDataTip;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.network.http.RequestHandle;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.CordovaWebViewUtil;
import com.neusoft.snap.utils.PropertiesUtil;
import com.neusoft.snap.utils.ResourcesUtil;
import com.neusoft.snap.utils.SharePreUtil;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.utils.TokenUtils;
import com.neusoft.snap.views.microinfo.MicroInfoChildrenMenuView;
import com.neusoft.snap.views.microinfo.MicroInfoDataVO;
import com.neusoft.snap.views.microinfo.MicroInfoUtils;

import java.util.List;

import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

public class CordovaInformationFragment extends CordovaWebViewFragment{

    /**
     * True only when the stored tenant type equals "group"; set in initTenantList.
     */
    private boolean mIfGroupTenant;
    /**
     * Set before each start URL is loaded and by setGoBackShow(false); doUpdateVisitedHistory uses
     * it once and then resets it.
     */
    private boolean mNeedClearHistory;
    /**
     * Page-load failure flag. Where the code sets it or mTokenError to true, it clears the other,
     * so the retry tip redoes a single step.
     */
    private boolean mWebViewError;
    private boolean mTokenError;

    private String mPrivateKey;
    private String mGruopId;

    /**
     * Set when a page starts loading; used only to log the elapsed milliseconds when the page
     * finishes.
     */
    private long startTime;
    /**
     * The latest token request. It is cancelled when the tenant changes and in onDestroy, so its
     * late result can't load a page for the wrong group.
     */
    private RequestHandle mRequestHandle;

    @Override
    protected void setTitleBar() {
        // The micro title bar, with back icon, tenant name and menu, replaces the standard title
        // bar.
        mTitleBar.setVisibility(View.GONE);
        mMicroTitleBar.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化监听事件
     */
    @Override
    public void initListener() {
        mMicroTitleBar.setBackIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back steps through the web history only; with no history the click does nothing.
                if(cordovaView != null && cordovaView.canGoBack()){
                    cordovaView.backHistory();
                }
            }
        });

        mErrLayout.setTipsClickListener(new SnapNoDataTip.TipsOnClickListener() {
            @Override
            public void OnClick() {
                if (!CheckNetUtil.isNetworkAvailable()) {
                    SnapToast.showToast(SnapApplication.context, R.string.network_error);
                } else {
                    if (mErrLayout != null) {
                        mErrLayout.setVisibility(View.GONE);
                    }
                    //页面加载失败则重新加载，请求token失败则重新请求token
                    if (cordovaView != null && mWebViewError){
                        mWebViewError = false;
                        reloadWebView();
                    } else if(mTokenError){
                        mTokenError = false;
                        fetchTenantTokenFromServer();
                    }
                }
            }
        });
    }

    /**
     * 设置WebViewClient、WebChromeClient
     */
    @Override
    protected void setWebViewClient() {
        mSystemWebView.setWebViewClient(new SystemWebViewClient((SystemWebViewEngine)cordovaView.getEngine()) {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicom) {
                super.onPageStarted(webView, url, favicom);
                showOrHideWebAnim(true);
                // Reset at each start, so onPageFinished shows the tip only for an error raised
                // during this load.
                mWebViewError = false;
                startTime = System.currentTimeMillis();
                Log.d("informationFragment", "wenview started time  = " + String.valueOf(startTime));
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                // Clearing the token flag makes a retry reload the page instead of asking for a
                // new token.
                mWebViewError = true;
                mTokenError = false;
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                //如果网址是原始配置，无需显示返回
                if(mNeedClearHistory){
                    // The flag is reset before clearing, so only the entries before the first page
                    // after startInfoWebView are dropped. That page becomes the root, and later
                    // navigations keep their history.
                    mNeedClearHistory = false;
                    mSystemWebView.clearHistory();
                }

                // After a fresh start load the history was just cleared, so canGoBack is false and
                // the icon is hidden.
                if(cordovaView.canGoBack()){
                    mMicroTitleBar.showBackIcon();
                }else{
                    mMicroTitleBar.hideBackIcon();
                }
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                Log.d("informationFragment", "wenview pagefinished time cost = " + String.valueOf(System.currentTimeMillis() - startTime));
                // mWebViewError may have been set by onReceivedError during this load; the
                // container is hidden and the retry tip shown in its place.
                if(mWebViewError){
                    mWebViewContainer.setVisibility(View.GONE);
                    mErrLayout.doTipsView(ResourcesUtil.getString(R.string.network_is_error_and_try));
                }else{
                    mWebViewContainer.setVisibility(View.VISIBLE);
                    mErrLayout.setVisibility(View.GONE);
                }
                //判断图片加载状态
                CordovaWebViewUtil.restoreBlockImageState(mActivity, mSystemWebView);
                //隐藏进度
                showOrHideWebAnim(false);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any SSL error cancels that load instead of proceeding, and the progress bar is
                // stopped.
                sslErrorHandler.cancel();
                stopProgressLoad();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Log.d("informationFragment", "wenview OverrideUrl time  = " + String.valueOf( System.currentTimeMillis()));
                // Every navigation is loaded in this same web view; returning true tells WebView
                // the app has handled the URL.
                webView.loadUrl(url);
                return true;
            }
        });

        mSystemWebView.setWebChromeClient(new SystemWebChromeClient((SystemWebViewEngine)cordovaView.getEngine()){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress (0 to 100) is passed to the base fragment's progress bar.
                onProgressBarChanged(newProgress);
            }
        });
    }


    /**
     * 初始化数据
     */
    @Override
    protected void initData(){
        // Starting group id and key; a tenant chosen from the menu later replaces them.
        mGruopId = SharePreUtil.getInstance().getMicroInfoId();
        mPrivateKey = SharePreUtil.getInstance().getMicroInfoKey();

        String token = PropertiesUtil.getTenantToken(mGruopId);
        // The cached token is used only if it is both unexpired and non-empty; otherwise a new one
        // is requested.
        if(!TokenUtils.isTenantTokenExpired(mGruopId) && !TextUtils.isEmpty(token)){
            startInfoWebView(token);
        }else{
            //token不存在或已过期，重新请求
            fetchTenantTokenFromServer();
        }

        initTenantList();
    }

    private void fetchTenantTokenFromServer(){
        // The handle is kept so the request can be cancelled by a tenant switch or onDestroy.
        mRequestHandle = TokenUtils.fetchTenantToken(mGruopId, mPrivateKey, new TokenUtils.OnGetTokenListener() {
            @Override
            public void onGetTokenSuccess(String token) {
                showOrHideWebAnim(false);
                // The token is cached under the current group id together with the time it was
                // fetched.
                PropertiesUtil.storeTenantToken(mGruopId, token);
                PropertiesUtil.storeTokenUpdateTime(mGruopId, System.currentTimeMillis());
                startInfoWebView(token);
            }

            @Override
            public void onGetTokenFailed(String errorMessage) {
                showOrHideWebAnim(false);
                // Marks the token step as failed and shows the retry tip.
                onTokenFailed();
            }

            @Override
            public void onStart() {
                //显示progressbar
                showOrHideWebAnim(true);
            }
        });
    }

    private void startInfoWebView(String token){
        //清除历史记录，返回不到原始页面
        mNeedClearHistory = true;
        // Example of the URL: base URL "?urlToken=t1&groupId=g1&lang=" followed by the stored
        // language value. The token, group and language are appended as they are.
        startProgressLoad();
        cordovaView.loadUrlIntoView((UrlConstant.getMicroInfoUrl()+"?urlToken="+token+"&groupId="+mGruopId+"&lang="+SharePreUtil.getInstance().getLanguageValue()), true);
    }

    private void onTokenFailed(){
        // Clearing mWebViewError makes the retry tip request a token again instead of reloading.
        mTokenError = true;
        mWebViewError = false;
        //显示提示无网
        if(mWebViewContainer != null){
            // Null checks allow this to run when the request ends after the views are gone.
            mWebViewContainer.setVisibility(View.GONE);
        }

        if(mErrLayout != null){
            mErrLayout.doTipsView(ResourcesUtil.getString(R.string.network_is_error_and_try));
        }
    }

    public void initTenantList(){
        //【集团】判断当前是不是集团，获取租户列表，显示下拉列表
        String mSassTenantType = SharePreUtil.getInstance().getSassTenantType();
        // A missing or empty type gives false, as does any value other than "group".
        mIfGroupTenant = !TextUtils.isEmpty(mSassTenantType) && TextUtils.equals("group", mSassTenantType);

        Log.d("InformationFragment","group = "+mIfGroupTenant);

        if(mIfGroupTenant){

            // The menu is filled only for group tenants; other tenants get no menu icon.
            MicroInfoUtils.getChildTenat(new MicroInfoUtils.onGetChildTenatCallBack() {
                @Override
                public void onGetTenatDataSuccess(List<MicroInfoDataVO> list) {
                    // The answer can come after the fragment is gone (its menu cleared in onDestroy).
                    if (!isAdded()) {
                        return;
                    }
                    mMicroTitleBar.showMoreMenuIcon();
                    // The server list replaces the menu entries, and the observer below handles a
                    // pick.
                    mMicroTitleBar.getMenuView().updateMenuList(list);
                    mMicroTitleBar.setTenantNameTextColor(getResources().getColor(R.color.common_title_purple));
                    mMicroTitleBar.getMenuView().setTenantSelectedObserver(new MicroInfoChildrenMenuView.TenantSelectedObserver() {
                        @Override
                        public void notifyTenantSelected(MicroInfoDataVO microInfoDataVO) {

                            // Without a network the pick is ignored and the popup stays open.
                            if (!CheckNetUtil.isNetworkAvailable()) {
                                SnapToast.showToast(SnapApplication.context, R.string.network_error);
                            } else {
                                mMicroTitleBar.dismissPop();
                                mMicroTitleBar.updateTitleText(microInfoDataVO.getTennatName());

                                // From here on, token lookup, token requests and the URL all use
                                // the picked tenant's id and key.
                                mGruopId = microInfoDataVO.getMicroInfoId();
                                mPrivateKey = microInfoDataVO.getMicroInfoKey();
                                // A token request still pending is the former group's.
                                if (mRequestHandle != null) {
                                    mRequestHandle.cancel(true);
                                }
                                // Same cache-or-fetch rule as initData, now for the picked group.
                                String token = PropertiesUtil.getTenantToken(mGruopId);
                                if(!TokenUtils.isTenantTokenExpired(mGruopId) && !TextUtils.isEmpty(token)){
                                    startInfoWebView(token);
                                }else{
                                    fetchTenantTokenFromServer();
                                }
                            }
                        }
                    });

                }
                @Override
                public void onGetTenatDataFailed() {

                }
            });
        }
    }

    @Override
    public void reloadWebView(){
        if(mSystemWebView != null){
            // Cache, disk files included, is cleared so the reload fetches the page again.
            mSystemWebView.clearCache(true);
            mSystemWebView.reload();
        }
    }

    public boolean handleGoBack(){
        // Returns true when a web history step was taken, and false so the caller can handle back
        // itself.
        if(cordovaView != null && cordovaView.canGoBack()){
            cordovaView.backHistory();
            return true;
        }else{
            return false;
        }
    }

    public void setGoBackShow(boolean goBackShow){
        if(mMicroTitleBar != null){
            if(goBackShow){
                mMicroTitleBar.showBackIcon();
                // With the back icon shown, the next history update keeps the history; hiding it
                // makes that update clear the history.
                mNeedClearHistory = false;
            }else{
                mMicroTitleBar.hideBackIcon();
                mNeedClearHistory = true;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Releases the title bar's resources; the tenant callback checks isAdded for this reason.
        if(mMicroTitleBar != null){
            mMicroTitleBar.clearResource();
        }
        if (mRequestHandle != null){
            mRequestHandle.cancel(true);
            // Set to null after cancelling so it is not cancelled a second time.
            mRequestHandle = null;
        }
    }
}
