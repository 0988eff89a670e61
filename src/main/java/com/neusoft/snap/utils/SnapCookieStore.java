/*
 * Keeps HTTP client cookies in a ConcurrentHashMap and mirrors them to a MyKeyValuesStore named
 * CookiePrefsFile, so they survive restarts. Each cookie is keyed by name+domain+path and saved as
 * a JSON string under cookie_ plus that key, while the set of keys is saved as a comma-joined list
 * under names. The constructor reads that list back, decodes each entry and drops expired ones.
 * addCookie, clearExpired, clear and deleteCookie then change the map and the store together.
 * getCookies serves from the map and rereads the store only when the map is empty.
 */
package com.neusoft.snap.utils;

import android.content.Context;
import android.text.TextUtils;

import com.neusoft.nmaf.utils.MyKeyValuesStore;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONObject;

public class SnapCookieStore implements CookieStore {

    /** SharedPreferences name */
    private static final String COOKIE_PREFS = "CookiePrefsFile";
    /** Key under which the stored cookie names are kept */
    private static final String COOKIE_NAME_STORE = "names";
    /** Cookie name prefix */
    private static final String COOKIE_NAME_PREFIX = "cookie_";

    private final MyKeyValuesStore cookiePrefs;
    private final ConcurrentHashMap<String, Cookie> cookies;
    /**
     * When true, addCookie drops non-persistent cookies before doing anything else; the default is
     * false.
     */
    private boolean omitNonPersistentCookies = false;
    private static final String LOG_TAG = "SnapCookieStore";

    public SnapCookieStore(Context context) {
        cookiePrefs = new MyKeyValuesStore(COOKIE_PREFS);
        cookies = new ConcurrentHashMap<String, Cookie>();
        // A null names list means nothing was ever saved, so the map stays empty and no expiry
        // sweep runs.
        String storedCookieNames = cookiePrefs.getString(COOKIE_NAME_STORE, null);
        if (storedCookieNames != null) {
            String[] cookieNames = TextUtils.split(storedCookieNames, ",");
            for (String name : cookieNames) {
                String encodedCookie = cookiePrefs.getString(COOKIE_NAME_PREFIX + name, null);
                // Names whose entry is missing or fails to decode are skipped, but they stay in
                // the stored list until the next rewrite.
                if (encodedCookie != null) {
                    Cookie decodedCookie = decodeCookie(encodedCookie);
                    if (decodedCookie != null) {
                        cookies.put(name, decodedCookie);
                    }
                }
            }
            // Removes cookies that expired while the app was not running, and rewrites the names
            // list if any were dropped.
            clearExpired(new Date());
        }
    }

    public String getCookieNameKey(Cookie cookie) {
        // Example: name sid, domain app and path /api give sidapp/api; a null path adds nothing,
        // giving sidapp.
        return cookie.getName() + cookie.getDomain() + (cookie.getPath() != null
                ? cookie.getPath() : "");
    }

    @Override
    public void addCookie(Cookie cookie) {
        if (omitNonPersistentCookies && !cookie.isPersistent()) {
            return;
        }
        String name = getCookieNameKey(cookie);

        // Expired cookies and cookies with no expiry date are removed instead of stored. So
        // session cookies never persist here even when the omit flag is false, and a later session
        // cookie erases an earlier persistent one that has the same key.
        if (cookie.isExpired(new Date()) || cookie.getExpiryDate() == null) {
            cookies.remove(name);
            MyKeyValuesStore.Editor editor = cookiePrefs.edit();
            // The names list is rebuilt from the map after the removal, so the stored list matches
            // the map.
            editor.putString(COOKIE_NAME_STORE, TextUtils.join(",", cookies.keySet()));
            editor.remove(COOKIE_NAME_PREFIX + name);
            editor.commit();
        } else {
            cookies.put(name, cookie);
            MyKeyValuesStore.Editor editor = cookiePrefs.edit();
            editor.putString(COOKIE_NAME_STORE, TextUtils.join(",", cookies.keySet()));
            editor.putString(COOKIE_NAME_PREFIX + name, encodeCookie(cookie));
            editor.commit();
        }
    }

    @Override
    public void clear() {
        MyKeyValuesStore.Editor editor = cookiePrefs.edit();
        for (String name : cookies.keySet()) {
            editor.remove(COOKIE_NAME_PREFIX + name);
        }
        editor.remove(COOKIE_NAME_STORE);
        editor.commit();
        // The map is cleared only after the loop, because the loop needs its keys to find the
        // stored entries.
        cookies.clear();
    }

    @Override
    public boolean clearExpired(Date date) {
        boolean clearedAny = false;
        MyKeyValuesStore.Editor editor = cookiePrefs.edit();
        // ConcurrentHashMap iteration allows removal during the loop without a
        // ConcurrentModificationException.
        for (ConcurrentHashMap.Entry<String, Cookie> entry : cookies.entrySet()) {
            String name = entry.getKey();
            Cookie cookie = entry.getValue();
            if (cookie.isExpired(date)) {
                cookies.remove(name);
                editor.remove(COOKIE_NAME_PREFIX + name);
                clearedAny = true;
            }
        }
        // The names list is rewritten only when something was removed, but commit runs either way.
        if (clearedAny) {
            editor.putString(COOKIE_NAME_STORE, TextUtils.join(",", cookies.keySet()));
        }
        editor.commit();
        return clearedAny;
    }

    @Override
    public List<Cookie> getCookies() {
        // The map is never null after construction, so this branch runs when the map is empty.
        if (cookies == null || cookies.isEmpty()) {

            // Reloaded cookies go only into this local map and are never put back into the member
            // map, so each call made while the map is empty reads the store again.
            ConcurrentHashMap storedCookies = new ConcurrentHashMap<String, Cookie>();
            MyKeyValuesStore prefs = new MyKeyValuesStore(COOKIE_PREFS);
            String storedCookieNames = prefs.getString(COOKIE_NAME_STORE, null);
            if (storedCookieNames != null) {
                String[] cookieNames = TextUtils.split(storedCookieNames, ",");
                for (String name : cookieNames) {
                    String encodedCookie = prefs.getString(COOKIE_NAME_PREFIX + name, null);
                    if (encodedCookie != null) {
                        Cookie decodedCookie = decodeCookie(encodedCookie);
                        if (decodedCookie != null && !decodedCookie.isExpired(new Date())) {
                            storedCookies.put(name, decodedCookie);
                        }
                    }
                }
                clearExpired(new Date());
                return new ArrayList<Cookie>(storedCookies.values());
            } else {
                return new ArrayList<Cookie>(cookies.values());
            }
        } else {
            // A new list is returned each time, so callers can change the list without touching
            // the map; the Cookie objects themselves are shared.
            return new ArrayList<Cookie>(cookies.values());
        }
    }

    public void setOmitNonPersistentCookies(boolean omitNonPersistentCookies) {
        this.omitNonPersistentCookies = omitNonPersistentCookies;
    }

    public void deleteCookie(Cookie cookie) {
        String nameKey = getCookieNameKey(cookie);
        // Only the cookie's own entry is removed. The names list still holds the key, and loaders
        // skip it because its entry is gone, until another change rewrites the list.
        cookies.remove(nameKey);
        MyKeyValuesStore.Editor editor = cookiePrefs.edit();
        editor.remove(COOKIE_NAME_PREFIX + nameKey);
        editor.commit();
    }

    protected String encodeCookie(Cookie cookie) {
        if (cookie == null) {
            return null;
        }
        String encodedStr = null;

        try {
            JSONObject obj = new JSONObject();
            obj.put("name", cookie.getName());
            obj.put("value", cookie.getValue());
            obj.put("comment", cookie.getComment());
            obj.put("domain", cookie.getDomain());
            // Expiry is stored as epoch milliseconds, and only when it is present. Android's
            // JSONObject.put removes a key whose value is null, so a null comment or path also
            // leaves no entry.
            if (cookie.getExpiryDate() != null) {
                obj.put("expiryDate", cookie.getExpiryDate().getTime());
            }
            obj.put("path", cookie.getPath());
            obj.put("version", cookie.getVersion());
            obj.put("secure", cookie.isSecure());
            encodedStr = obj.toString();

        } catch (Exception e) {
            // On any failure the stack trace is printed and null is returned.
            e.printStackTrace();
        }

        return encodedStr;
    }

    protected Cookie decodeCookie(String encodedStr) {
        BasicClientCookie cookie = null;
        try {
            // If parsing fails here, cookie stays null and the loaders skip it; a failure after
            // construction instead returns a partly filled cookie.
            JSONObject obj = new JSONObject(encodedStr);
            String name = MyJsonUtils.getString(obj, "name");
            String value = MyJsonUtils.getString(obj, "value");
            cookie = new BasicClientCookie(name, value);
            cookie.setComment(MyJsonUtils.getString(obj, "comment"));
            cookie.setDomain(MyJsonUtils.getString(obj, "domain"));
            Long expiryDate = MyJsonUtils.getLong(obj, "expiryDate");
            if (expiryDate != null) {
                cookie.setExpiryDate(new Date(expiryDate));
            } else {
                cookie.setExpiryDate(null);
            }
            cookie.setPath(MyJsonUtils.getString(obj, "path"));
            // A missing version reads as 0 and a missing secure flag as false.
            cookie.setVersion(MyJsonUtils.getInt(obj, "version", 0));
            cookie.setSecure(MyJsonUtils.getBoolean(obj, "secure", false));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return cookie;
    }
}
