/*
 * Keeps OkHttp cookies in memory, grouped by URL host in a HashMap. add drops stored cookies whose
 * names match incoming ones, then appends the incoming list. get returns the live per-host list
 * and creates an empty one on first use, so changes to that list show up in the store. getCookies
 * copies every host's list into a fresh list.
 */
package com.neusoft.httpbaselibrary.httptools.okhttp.cookie.store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class MemoryCookieStore implements CookieStore {

    // cookies kept in memory, keyed by host
    private final HashMap<String, List<Cookie>> memoryCookies = new HashMap();

    @Override
    public void add(HttpUrl uri, List<Cookie> cookies) {

        // Only the host is used as the key, so the scheme and path of the URL play no part in
        // matching. When the host has no list yet, the caller's list itself is stored, and later
        // adds modify that same list.
        List<Cookie> oldCookies = memoryCookies.get(uri.host());
        if(oldCookies != null) {
            // 去除旧值，加入新值
            Iterator<Cookie> newIterator = cookies.iterator();
            while (newIterator.hasNext()) {
                String newName = newIterator.next().name();
                Iterator<Cookie> oldIterator = oldCookies.iterator();
                while (newName != null && oldIterator.hasNext()) {
                    String oldName = oldIterator.next().name();
                    if (oldName != null && newName.equals(oldName)) {
                        // Matching is by name alone. A new cookie with the same name but a
                        // different path or domain still evicts the old one.
                        oldIterator.remove();
                    }
                }
            }
            oldCookies.addAll(cookies);
        } else {
            //add new cookie
            memoryCookies.put(uri.host(), cookies);
        }
    }

    @Override
    public List<Cookie> get(HttpUrl uri) {

        List<Cookie> cookies = memoryCookies.get(uri.host());
        if (cookies == null) {
            // Storing the empty list means a later add for this host appends to the same list this
            // caller received.
            cookies = new ArrayList();
            memoryCookies.put(uri.host(), cookies);
        }
        return cookies;
    }

    @Override
    public boolean removeAll() {

        memoryCookies.clear();
        return true;
    }

    @Override
    public List<Cookie> getCookies() {

        List<Cookie> cookies = new ArrayList();
        Iterator iterator = memoryCookies.keySet().iterator();
        while (iterator.hasNext()) {
            cookies.addAll(memoryCookies.get(iterator.next()));
        }
        return cookies;
    }

    @Override
    public boolean remove(HttpUrl uri, Cookie cookie) {

        List<Cookie> cookies = memoryCookies.get(uri.host());
        if (cookie != null && cookies != null) {
            // Returns false when the host has no list or the list holds no equal cookie.
            return cookies.remove(cookie);
        }
        return false;
    }
}
