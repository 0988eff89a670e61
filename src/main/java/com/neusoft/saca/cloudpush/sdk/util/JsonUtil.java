/*
 * Parses JSON into a requested class through one shared Gson instance that every call reuses.
 */
package com.neusoft.saca.cloudpush.sdk.util;

import com.google.gson.Gson;

/**
 * JSON解析
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
