/*
 * Contract for issuing HTTP requests by method, with optional header maps, parameter maps or a
 * JSON body, and an upload progress listener on one post overload.
 */
package com.neusoft.http;

import java.util.Map;

/**
 * Every method returns void; HttpClientFactory creates each instance of the OkHttp-backed
 * implementation together with an HttpClientCallback.
 */
public interface HttpClient {

    void get(String url);

    void get(String url, Map<String, String> headMap);

    void get(String url, Map<String, String> headMap, Map<String, Object> params);

    void delete(String url);

    void delete(String url, Map<String, String> headMap);

    void delete(String url, Map<String, String> headMap, Map<String, Object> params);

    void put(String url);

    void put(String url, Map<String, String> headMap);

    void put(String url, Map<String, String> headMap, Map<String, Object> params);

    /**
     * The JSON variants take either a ready JSON string or a parameter map.
     */
    void putJson(String url, Map<String, String> headMap, String json);

    void putJson(String url, Map<String, String> headMap, Map<String, Object> params);

    void postJson(String url, Map<String, String> headMap, String json);

    void postJson(String url, Map<String, String> headMap, Map<String, Object> params);

    void post(String url, Map<String, String> headMap, Map<String, Object> params);

    void post(String url, Map<String, String> headMap, Map<String, Object> params, HttpClientProgressListener progressListener);


}
