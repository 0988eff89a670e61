/*
 * Declares a cookie store for OkHttp with per-URL add, lookup and removal, a listing of all
 * cookies, and clearing.
 */
package com.neusoft.httpbaselibrary.httptools.okhttp.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface CookieStore {

    void add(HttpUrl url, List<Cookie> cookie);

    List<Cookie> get(HttpUrl url);

    List<Cookie> getCookies();

    boolean remove(HttpUrl url, Cookie cookie);

    boolean removeAll();
}
