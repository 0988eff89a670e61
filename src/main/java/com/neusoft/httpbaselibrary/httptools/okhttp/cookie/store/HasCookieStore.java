/*
 * Marks a type that can hand out the cookie store it uses.
 */
package com.neusoft.httpbaselibrary.httptools.okhttp.cookie.store;

public interface HasCookieStore {

    CookieStore getCookieStore();
}
