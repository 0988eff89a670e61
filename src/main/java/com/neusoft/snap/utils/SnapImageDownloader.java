/*
 * Image downloader for the image loader library that adds the stored session cookies to each HTTP
 * request, so images that need a login can be loaded.
 */
package com.neusoft.snap.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.apache.http.cookie.Cookie;

/**
 * 图片下载时带上登录会话的cookie，需登录的图片地址才能取到
 */
public class SnapImageDownloader extends BaseImageDownloader {

    public SnapImageDownloader(Context context) {
        super(context);
    }

    @Override
    protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
        HttpURLConnection conn = super.createConnection(url, extra);
        StringBuilder sb = new StringBuilder();
        // A fresh SnapCookieStore is read for every connection, so cookies saved after login apply
        // to later downloads; pairs are joined as "a=1; b=2".
        for (Cookie cookie : new SnapCookieStore(context).getCookies()) {
            if (sb.length() > 0) {
                sb.append("; ");
            }
            sb.append(cookie.getName()).append('=').append(cookie.getValue());
        }
        // With no cookies the header is left off instead of being sent empty.
        if (sb.length() > 0) {
            conn.setRequestProperty("Cookie", sb.toString());
        }
        return conn;
    }
}
