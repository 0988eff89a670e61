/*
 * Collects request parameters in insertion order and renders them either as a query string
 * (toString, used for GET) or as a request body (toBody, used for POST). Text values live in
 * urlParams, where a key may hold a List after add. File parameters keep only an absolute path,
 * and the file is opened when the body is written. setUseJsonStreamer switches toBody to a JSON
 * object built from urlParams alone.
 */
package com.neusoft.nmaf.network.http;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 请求参数：普通参数、文件参数（按路径保存），可选以 JSON 形式提交
 */
public class RequestParams {

    /**
     * Linked maps keep insertion order, so fields appear in the order their keys were first added;
     * putting an existing key replaces the value in place.
     */
    protected final LinkedHashMap<String, Object> urlParams = new LinkedHashMap<>();
    /**
     * Only multipart bodies use these; toString and the JSON body leave files out.
     */
    protected final LinkedHashMap<String, String> fileParams = new LinkedHashMap<>();
    protected boolean useJsonStreamer;

    public void put(String key, String value) {
        put(key, (Object) value);
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, long value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, Object value) {
        // Null keys or values are dropped silently.
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }

    public void put(String key, File file) throws FileNotFoundException {
        // Existence is checked now, but the file is read only later, when the body is written.
        if (file == null || !file.exists()) {
            throw new FileNotFoundException(String.valueOf(file));
        }
        fileParams.put(key, file.getAbsolutePath());
    }

    /** 同名参数追加为多值 */
    @SuppressWarnings("unchecked")
    public void add(String key, String value) {
        Object old = urlParams.get(key);
        // A null value is ignored by put, and a first value is stored plainly, not as a list.
        if (old == null || value == null) {
            put(key, value);
            return;
        }
        // For example, add("id","1") then add("id","2") turns "1" into the list [1, 2], which
        // pairs() expands into id=1 and id=2.
        List<Object> list = old instanceof List ? (List<Object>) old : new ArrayList<>(Collections.singletonList(old));
        list.add(value);
        urlParams.put(key, list);
    }

    public boolean has(String key) {
        return urlParams.containsKey(key) || fileParams.containsKey(key);
    }

    public void setUseJsonStreamer(boolean useJsonStreamer) {
        this.useJsonStreamer = useJsonStreamer;
    }

    private List<String[]> pairs() {
        List<String[]> pairs = new ArrayList<>();
        for (Map.Entry<String, Object> e : urlParams.entrySet()) {
            Object v = e.getValue();
            // Every non-list value becomes one pair via String.valueOf, so an Integer 5 becomes
            // "5".
            for (Object one : v instanceof List ? (List<?>) v : Collections.singletonList(v)) {
                pairs.add(new String[]{e.getKey(), String.valueOf(one)});
            }
        }
        return pairs;
    }

    /** 请求体：JSON、含文件时 multipart，否则表单 */
    RequestBody toBody() {
        if (useJsonStreamer) {
            // Values are handed to JSONObject as stored; file parameters are not sent in this
            // mode.
            return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(urlParams).toString());
        }
        if (!fileParams.isEmpty()) {
            // Text fields come first, then one octet-stream part per file, carrying the file's
            // name.
            MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (String[] p : pairs()) {
                b.addFormDataPart(p[0], p[1]);
            }
            for (Map.Entry<String, String> e : fileParams.entrySet()) {
                File f = new File(e.getValue());
                b.addFormDataPart(e.getKey(), f.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), f));
            }
            return b.build();
        }
        FormBody.Builder b = new FormBody.Builder();
        for (String[] p : pairs()) {
            b.add(p[0], p[1]);
        }
        return b.build();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        try {
            for (String[] p : pairs()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // URLEncoder turns spaces into +, so q="a b" gives "q=a+b".
                sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=').append(URLEncoder.encode(p[1], "UTF-8"));
            }
        } catch (UnsupportedEncodingException ignored) {
        }
        return sb.toString();
    }
}
