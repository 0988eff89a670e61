/*
 * Opens an arbitrary H5 URL in a Cordova WebView. The static gotoActivity helpers pack the URL,
 * title and flags into the Intent. init then fixes the scheme, fills placeholders with the current
 * tenant, language and user, makes sure a lang parameter is present, and loads the page, syncing
 * cookies first when a flag asks for it.
 */
package com.neusoft.snap.activities.webView;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.neusoft.common.Constant;
import com.neusoft.im.tools.IMFactory;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.cordova.CordovaWebViewActivity;
import com.neusoft.snap.utils.SharePreUtil;

public class H5AppActivity extends CordovaWebViewActivity {
    /**
     * 启动H5AppActivity
     * @param context
     * @param url 打开H5的Url
     * @param name 标题为 name ,name若为空值则标题用网页的标题
     */
    public static void gotoActivity(Context context, String url, String name) {
        Intent intent = new Intent(context, H5AppActivity.class);
        intent.putExtra("H5_URL", url);
        intent.putExtra("H5_TITLE", name);
        if(!TextUtils.isEmpty(name)){
            intent.putExtra("H5_TITLE_FIX_FLAG", true);
        }
        context.startActivity(intent);
    }

    /**
     *
     * @param context
     * @param url 打开H5的Url
     * @param name 标题为 name ,name若为空值则标题用网页的标题
     * @param cookieCoFlag Cookie是否同步
     */
    public static void gotoActivity(Context context, String url, String name, boolean cookieCoFlag) {
        Intent intent = new Intent(context, H5AppActivity.class);
        intent.putExtra("H5_URL", url);
        intent.putExtra("H5_TITLE", name);
        intent.putExtra("H5_COOKIECO_FLAG", cookieCoFlag);
        if(!TextUtils.isEmpty(name)){
            intent.putExtra("H5_TITLE_FIX_FLAG", true);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Placeholders are matched in URL-encoded form, %7bname%7d for {name}. hasOuters becomes "0"
     * when getHasOuters() is true and "1" otherwise.
     */
    public void init() {
        if (mUrl != null && !mUrl.startsWith("http://") && !mUrl.startsWith("https://") && !mUrl.startsWith("file:///") && !mUrl.startsWith("content://")) {
            mUrl = "http://" + mUrl;
        }

        //动态添加参数
        mUrl = mUrl.replace("%7btenantId%7d", SnapApplication.getTenantId()) //租户id
                .replace("%7bhasOuters%7d", IMFactory.item().getImOperation().getHasOuters() ? "0" : "1") //是否有外部人员
                .replace("%7blang%7d", Constant.getLocale()) //语言
                .replace("%7buserId%7d", SnapApplication.getUserIdWithoutTenant())
                .replace("%7buserName%7d", SnapApplication.getSnapUserName()) //姓名
                .replace("%7bsnapUserId%7d", SnapApplication.getSnapUserId())
                .replace("%7bsnapUserName%7d", SnapApplication.getSnapUserName()); //姓名

        if (mUrl.indexOf("lang")<= 0) {
            if (mUrl.indexOf("?") <= 0) {
                mUrl += "?" + "lang" + "=" + Constant.getLocale();
            } else {
                mUrl += "&" + "lang" + "=" + Constant.getLocale();
            }
        }

        // The IM flag is checked first, so with both flags set only IM cookies are synced. In
        // either sync case, the load waits for the sync callback.
        if (imCookieFlag) {
            synImCookies(new onResultCallBack() {
                @Override
                public void doCallBack() {
                    loadUrl(mUrl);
                }
            });
        }else if(coCookieFlag) {
            synMainCookies(new onResultCallBack() {
                @Override
                public void doCallBack() {
                    loadUrl(mUrl);
                }
            });
        } else {
            loadUrl(mUrl);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SharePreUtil.getInstance().setHasWebviewOverrideUrl(false);
    }
}
