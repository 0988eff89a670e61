/*
 * Sets up Cordova SystemWebViews and adds helpers around them. setWebViewSettings turns on
 * JavaScript, DOM storage and caching, blocks network images and registers SnapJsInterface, and
 * restoreBlockImageState later lifts that image block. setWebViewLongListener responds to long
 * presses on images with a dialog that either opens the image in ImagePagerActivity or saves it,
 * decoding a base64 string locally or downloading a web URL through DownLoadFileUtil. setUrlPara
 * appends a query parameter and keeps any # part at the end.
 */
package com.neusoft.snap.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.neusoft.nmaf.utils.MyImageUtils;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.ImagePagerActivity;
import com.neusoft.snap.constant.FilePathConstant;
import com.neusoft.snap.cordova.CordovaConstant;
import com.neusoft.snap.webview.SnapJsInterface;

import org.apache.cordova.engine.SystemWebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 与cordova有关的公共操作
 */
public class CordovaWebViewUtil {



    /**
     * 设置WebView的设置
     */
    public static void setWebViewSettings(Context context, SystemWebView webView) {
        // Both arguments are required; if either is null, nothing is configured.
        if (webView == null || context == null) {
            return;
        }

        WebSettings settings = webView.getSettings();

        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setSupportZoom(true); // 支持缩放
        settings.setUseWideViewPort(true); // 让浏览器支持viewport所设置的宽度
        settings.setLoadWithOverviewMode(true);//当HTML使用了viewport，页面什么都大不显示，值设置为true
        // Remote images stay blocked until restoreBlockImageState is called on the same view.
        settings.setBlockNetworkImage(true);//在webview中加载图片为阻塞模式
        settings.setMediaPlaybackRequiresUserGesture(false);//在使用和HTML5 audio标签的时候，在进入页面的时候就回去请求audio，
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            settings.setDisplayZoomControls(true);//显示webview缩放按钮
        }
        settings.setDomStorageEnabled(true); //打开H5本地存储功能
        // Uses cached resources even when they are stale and goes to the network only when nothing
        // is cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.addJavascriptInterface( new SnapJsInterface(context,webView), CordovaConstant.CORDOVA_BRIDGE_NAME);


        // Drops any interfaces registered under these names so page script can no longer call
        // them; the bridge added just above has a different name and stays.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        webView.setHorizontalScrollBarEnabled(false);//不显示横向滚动条



    }

    /**
     * 设置WebView长按事件监听器
     * 目前只处理长按图片的情况
     */
    public static void setWebViewLongListener(final Context context, SystemWebView webView) {
        if (webView == null || context == null) {
            return;
        }
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // The listener is attached to the SystemWebView, so v can be cast to WebView to
                // read what was under the finger.
                WebView realView = (WebView) v;
                WebView.HitTestResult result = realView.getHitTestResult();
                if (null == result) {
                    return false;
                }
                int type = result.getType();
                if (type == WebView.HitTestResult.UNKNOWN_TYPE) {
                    return false;
                }

                // Phone, email and geo hits fall through with no action; only IMAGE_TYPE opens the
                // dialog, and getExtra supplies the image's URL or data string.
                if (type == WebView.HitTestResult.PHONE_TYPE) {
                    // 拨号暂不处理
                } else if (type == WebView.HitTestResult.EMAIL_TYPE) {
                    // Email暂不处理
                } else if (type == WebView.HitTestResult.GEO_TYPE) { // 暂不处理
                } else if (type == WebView.HitTestResult.IMAGE_TYPE) {
                    // 处理长按图片的菜单项
                    String saveImgUrl = result.getExtra();
                    showImgOperatorDialog(context, saveImgUrl);
                }

                // Returning false leaves the long press unconsumed in every case, including after
                // the dialog is shown.
                return false;
            }
        });
    }

    private static void showImgOperatorDialog(final Context context, final String saveImgUrl) {
        if ( context == null ) return;
        final Dialog dialog = new Dialog(context, R.style.long_click_style);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_webview_image_operate);

        TextView save = (TextView) dialog.findViewById(R.id.image_operate_save);
        TextView big = (TextView) dialog.findViewById(R.id.image_operate_big);

        if (!Patterns.WEB_URL.matcher(saveImgUrl).matches()) {//首先判断URL是否合法，假如URL是一个图片的base64字符串，就无法查看原图了。
            big.setVisibility(View.GONE);
        }

        big.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();//关闭图片长按操作的对话框。
                    Intent picturePrivewIntent = new Intent(context, ImagePagerActivity.class);
                    // ImagePagerActivity gets a one-element array under "image_urls" with
                    // "position" 0, so it opens on this image.
                    picturePrivewIntent.putExtra("image_urls", new String[]{saveImgUrl});
                    picturePrivewIntent.putExtra("position", 0);
                    context.startActivity(picturePrivewIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                    if (!Patterns.WEB_URL.matcher(saveImgUrl).matches()) {//首先判断URL是否合法，假如URL是一个图片的base64字符串，特殊处理。根据Base64生成图片
                        // The decoded image is written under the image directory as the current
                        // millis plus ".jpg", and the success toast shows that directory, not the
                        // file name.
                        String path = FilePathConstant.getImagePath().getAbsolutePath();
                        String fileName = System.currentTimeMillis() + ".jpg";
                        boolean isSuccess = MyImageUtils.generateBase64Image(saveImgUrl, path, fileName);
                        if (isSuccess) {//保存成功
                            SnapToast.showToast(context, String.format(ResourcesUtil.getString(R.string.qrcode_save_picture_path), path));
                        } else {
                            SnapToast.showToast(context, ResourcesUtil.getString(R.string.image_long_operate_download_failed));
                        }

                    } else {//加载图片URL
                        // Web URLs are saved by DownLoadFileUtil.downloadImg, whose callbacks
                        // toast the saved directory or the failure reason; progress is ignored.
                        DownLoadFileUtil.downloadImg(saveImgUrl, new DownLoadFileUtil.DownloadCallBack() {
                            @Override
                            public void onDownloadSuceess(String path) {
                                SnapToast.showToast(context, String.format(ResourcesUtil.getString(R.string.qrcode_save_picture_path), path));
                            }

                            @Override
                            public void onDownloadFailed(String reason) {
                                SnapToast.showToast(context, reason);
                            }

                            @Override
                            public void onDownloadProgress(long bytesWritten, long totalSize) {

                            }
                        });
                    }
                } catch (Exception e) {
                    // Any exception from either branch is printed and swallowed after the dialog
                    // has already been dismissed.
                    e.printStackTrace();
                }
            }
        });

        dialog.show();
    }





    /** 打开图片显示 */
    public static void restoreBlockImageState(Context context, SystemWebView view) {
        if (view == null || context == null) {
            return;
        }

        WebSettings settings = view.getSettings();
        // Reverses the setBlockNetworkImage(true) made in setWebViewSettings, so the page can load
        // remote images.
        settings.setBlockNetworkImage(false);
    }


    //拼接URL
    private static final String AND = "&";
    private static final String QUESTION_MARK = "?";
    private static final String NUMBER = "#";

    public static String setUrlPara(String url, String key, String value) {
        if (url != null) {
            if (url.contains(NUMBER)) {
                final String[] urlSegs = NMafStringUtils.split(url, NUMBER);
                // If the split yields no pieces, the url is returned unchanged.
                if (urlSegs.length > 0) {
                    final String firstSeg = urlSegs[0];
                    String newSeg;
                    if (!firstSeg.contains(QUESTION_MARK)) {
                        newSeg = firstSeg + QUESTION_MARK + key + "=" + value;
                    } else {
                        newSeg = firstSeg + AND + key + "=" + value;
                    }

                    // 按字面文本替换，避免URL中的?、.等被当作正则
                    return url.replaceFirst(Pattern.quote(firstSeg), Matcher.quoteReplacement(newSeg));
                }
            } else {
                if (!url.contains(QUESTION_MARK)) {
                    url += QUESTION_MARK + key + "=" + value;
                } else {
                    url += AND + key + "=" + value;
                }
            }
        }

        return url;
    }

}
