// Stand-in for cachemanage (haohaohu): process-wide key/value cache of objects, kept as JSON copies.
package com.haohaohu.cachemanage;

import com.google.gson.Gson;

import java.util.concurrent.ConcurrentHashMap;

public class CacheUtil {
    /**
     * Entries live only in memory and end with the process; the library also keeps its cache on
     * disk.
     */
    private static final ConcurrentHashMap<String, String> CACHE = new ConcurrentHashMap<String, String>();
    private static final Gson GSON = new Gson();

    public static void put(String key, Object value) {
        if (value == null) {
            CACHE.remove(key);
        } else {
            CACHE.put(key, GSON.toJson(value));
        }
    }

    public static <T> T get(String key, Class<T> clazz, T defaultValue) {
        String json = CACHE.get(key);
        return json == null ? defaultValue : GSON.fromJson(json, clazz);
    }

    public static void clear(String key) {
        CACHE.remove(key);
    }
}
