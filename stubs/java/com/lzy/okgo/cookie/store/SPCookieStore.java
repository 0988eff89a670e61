// Stand-in for OkGo 3: cookie store kept in SharedPreferences, one entry per host, so cookies survive restarts.
package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class SPCookieStore {
    private final SharedPreferences sp;

    public SPCookieStore(Context context) {
        sp = context.getSharedPreferences("okgo_cookie", Context.MODE_PRIVATE);
    }

    public synchronized void saveCookie(HttpUrl url, List<Cookie> cookies) {
        Map<String, Cookie> byName = new LinkedHashMap<String, Cookie>();
        for (Cookie c : loadCookie(url)) {
            byName.put(c.name(), c);
        }
        for (Cookie c : cookies) {
            byName.put(c.name(), c);
        }
        Set<String> values = new HashSet<String>();
        for (Cookie c : byName.values()) {
            if (c.expiresAt() > System.currentTimeMillis()) {
                values.add(c.toString());
            }
        }
        sp.edit().putStringSet(url.host(), values).apply();
    }

    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> list = new ArrayList<Cookie>();
        for (String s : sp.getStringSet(url.host(), new HashSet<String>())) {
            Cookie c = Cookie.parse(url, s);
            if (c != null && c.expiresAt() > System.currentTimeMillis()) {
                list.add(c);
            }
        }
        return list;
    }
}
