/*
 * Wraps Gson for object-to-JSON text conversion and org.json lookups so that a null object,
 * missing key or failed parse gives a default value instead of an exception, and saves and loads
 * JSON arrays as UTF-8 files. Each getter stands alone and accepts a null JSONObject or JSONArray.
 * writeJson and readJson act as a save and load pair, and both use close so their stream is
 * released on every path. Parse and I/O errors are printed and swallowed, so callers see failure
 * only as null or empty results.
 */
package com.neusoft.snap.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * json 工具类：取值时缺少的键返回默认值，不抛异常
 */
public class MyJsonUtils {

    /**
     * One Gson instance serves every call; Gson instances can be shared across threads.
     */
    private static final Gson GSON = new Gson();

    public static String toJsonStr(Object obj) {
        return GSON.toJson(obj);
    }

    /**
     * 解析失败返回null
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 解析失败返回空列表
     */
    public static <T> List<T> fromJsonArray(String json, Class<T> clazz) {
        List<T> list = null;
        try {
            // TypeToken.getParameterized builds the type List<clazz>, so elements come back as
            // clazz objects; Gson gives null for null or empty input, which the return below turns
            // into an empty list.
            list = GSON.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list == null ? new ArrayList<T>() : list;
    }

    public static String getString(JSONObject obj, String key) {
        // isNull is true both for a missing key and for an explicit JSON null, so both give ""
        // instead of text from optString.
        if (obj == null || obj.isNull(key)) {
            return "";
        }
        return obj.optString(key);
    }

    public static int getInt(JSONObject obj, String key, int defValue) {
        return obj == null ? defValue : obj.optInt(key, defValue);
    }

    public static long getLong(JSONObject obj, String key) {
        // A missing or non-numeric value falls back to optLong's default of 0.
        return obj == null ? 0 : obj.optLong(key);
    }

    public static boolean getBoolean(JSONObject obj, String key, boolean defValue) {
        return obj == null ? defValue : obj.optBoolean(key, defValue);
    }

    /**
     * 缺少时返回空数组
     */
    public static JSONArray getJSONArray(JSONObject obj, String key) {
        JSONArray array = obj == null ? null : obj.optJSONArray(key);
        return array == null ? new JSONArray() : array;
    }

    public static JSONObject getJSONObject(JSONObject obj, String key) {
        return obj == null ? null : obj.optJSONObject(key);
    }

    public static JSONObject getJSONObjectOfArray(JSONArray array, int index) {
        return array == null ? null : array.optJSONObject(index);
    }

    public static List<String> toStringList(JSONArray array) {
        List<String> list = new ArrayList<String>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    /**
     * 写入 dir/name.json
     */
    public static void writeJson(String dir, String name, JSONArray array) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        OutputStream out = null;
        try {
            // Creates the file or overwrites it; the folder was created above, so a new directory
            // path works.
            out = new FileOutputStream(new File(folder, name + ".json"));
            out.write(array.toString().getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    /**
     * 文件不存在时返回null
     */
    public static String readJson(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int len;
            // read may fill the buffer in several pieces, e.g. a 10-byte file read as 6 then 4
            // bytes ends with off 10; the loop also stops if read returns -1 before the buffer is
            // full.
            while (off < data.length && (len = in.read(data, off, data.length - off)) > 0) {
                off += len;
            }
            // Only the off bytes actually read are decoded, so a file that shrank after length()
            // was taken yields a shorter string.
            return new String(data, 0, off, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * Accepts null for a stream that never opened, and ignores errors from close so they don't
     * replace the caller's result.
     */
    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
