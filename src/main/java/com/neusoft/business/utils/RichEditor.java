/*
 * Drives a page-side RE object by loading javascript: URLs, each string argument JSON-quoted so
 * quotes and line breaks survive. Media inserts send prepareInsert first and the insert second;
 * placeholders are later switched to loading, failed or the uploaded result by passing their
 * mobile id again. Retry requests travel the other way through the registered bridge and reach the
 * listener on the UI thread.
 */
package com.neusoft.business.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 正文编辑器（图文稿）：在 RichEditorTinymce 的基础上增加本地图片占位、上传状态和媒体插入，
 * 页面通过 window.retryInfo.retry(state, "id1,id2") 请求重新上传
 */
public class RichEditor extends RichEditorTinymce {

    /**
     * May be set at any time; retry requests that arrive while it is null are dropped.
     */
    private OnRetryStateListener mRetryStateListener;

    public RichEditor(Context context) {
        this(context, null);
    }

    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registered in the constructor so the bridge is in place before any page loads, since a
        // new interface only shows up in pages loaded after it is added.
        addJavascriptInterface(new RetryInfo(), "retryInfo");
    }

    public void setOnRetryStateListener(OnRetryStateListener listener) {
        mRetryStateListener = listener;
    }

    // 没有的值（如图片没有说明）传空串，而不是 "null"
    private static String js(String value) {
        // JSONObject.quote yields a double-quoted, escaped literal, e.g. a"b becomes "a\"b".
        return JSONObject.quote(value == null ? "" : value);
    }

    private void call(String function, String... args) {
        // E.g. call("insertAudio", "x.mp3") builds javascript:RE.insertAudio("x.mp3"); and a call
        // with no arguments builds RE.prepareInsert();.
        StringBuilder sb = new StringBuilder("javascript:RE.").append(function).append('(');
        for (int i = 0; i < args.length; i++) {
            sb.append(i == 0 ? "" : ",").append(js(args[i]));
        }
        exec(sb.append(");").toString());
    }

    public void setEditorFontSize(int px) {
        // The size goes with a px suffix, e.g. 16 becomes "16px".
        call("setBaseFontSize", px + "px");
    }

    public void setEditorFontColor(int color) {
        // Drops the alpha byte and prints six hex digits, e.g. 0xFF336699 becomes #336699.
        call("setBaseTextColor", String.format("#%06X", 0xFFFFFF & color));
    }

    public void setEditorBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setPlaceholder(String placeholder) {
        call("setPlaceholder", placeholder);
    }

    public void setInputEnabled(boolean enabled) {
        // The boolean is written unquoted, since call() would turn it into a string.
        exec("javascript:RE.setInputEnabled(" + enabled + ");");
    }

    public void setReadOnly(boolean readOnly) {
        setWrite(!readOnly);
    }

    public void scrollToBottom() {
        scrollTo(0, computeVerticalScrollRange());
    }

    public void insertImage(String url, String md5, String uuid, String caption, String filename, String alt) {
        // Each media insert is sent as two URLs, prepareInsert and then the insert, in that order.
        call("prepareInsert");
        // Null arguments become empty strings, so the page never receives null.
        call("insertImage", url, md5, uuid, caption, filename, alt);
    }

    public void insertAudio(String url) {
        call("prepareInsert");
        call("insertAudio", url);
    }

    public void insertIframe(String url) {
        call("prepareInsert");
        call("insertIframe", url);
    }

    // 上传中的本地图片占位，mobileId 用于之后替换
    public void insertLocationImage(String path, String mobileId) {
        call("prepareInsert");
        call("insertLocationImage", path, mobileId);
    }

    /**
     * These three image calls skip prepareInsert, unlike the media inserts above.
     */
    public void insertBRUpImageByImageUrl(String url) {
        call("insertBRUpImageByImageUrl", url);
    }

    public void insertBRDownImageByImageUrl(String url) {
        call("insertBRDownImageByImageUrl", url);
    }

    public void insertImageFigByImageUrl(String url) {
        call("insertImageFigByImageUrl", url);
    }

    public void updateLoading(String mobileId) {
        call("updateLoading", mobileId);
    }

    public void updateFailed(String mobileId) {
        call("updateFailed", mobileId);
    }

    /**
     * Argument order must match the page function's parameters; every argument arrives as a quoted
     * string.
     */
    public void updateLocationImageByMd5(String mobileId, String url, String storyId, String sourceUrl, String id, String comment) {
        call("updateLocationImageByMd5", mobileId, url, storyId, sourceUrl, id, comment);
    }

    public void updateLocationVideoByMd5(String mobileId, String url) {
        call("updateLocationVideoByMd5", mobileId, url);
    }

    private class RetryInfo {
        @JavascriptInterface
        public void retry(final String state, String mobileIds) {
            // Splits on commas without trimming, e.g. "a,b" gives [a, b], and null or empty gives
            // an empty list. Arrays.asList is fixed-size, so the listener must not add or remove
            // items.
            final List<String> ids = mobileIds == null || mobileIds.isEmpty()
                    ? new ArrayList<String>() : Arrays.asList(mobileIds.split(","));
            // Bridge methods run on a background thread, so the listener is reached through post
            // on the UI thread.
            post(new Runnable() {
                @Override
                public void run() {
                    if (mRetryStateListener != null) {
                        mRetryStateListener.onRetryListener(state, ids);
                    }
                }
            });
        }
    }

    /**
     * Receives the page's state string and the list of mobile ids parsed from the request.
     */
    public interface OnRetryStateListener {
        void onRetryListener(String state, List<String> mobileIdList);
    }
}
