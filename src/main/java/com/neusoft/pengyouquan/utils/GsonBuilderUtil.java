/*
 * Builds configured Gson instances that all read and write Date through DateSerializer and
 * DateDeserializer with the LONG date style. Two variants also register MapDoubleAsIntFix for
 * Map<String, Object> or HashMapDoubleAsIntFix for HashMap<String, Object>. Each call returns a
 * new Gson.
 */
package com.neusoft.pengyouquan.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.neusoft.sxzm.draft.obj.HashMapDoubleAsIntFix;
import com.neusoft.sxzm.draft.obj.MapDoubleAsIntFix;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class GsonBuilderUtil {
   
    public static Gson create(){
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Write and read adapters for Date are registered separately, and Gson uses each for its
        // own direction on that type.
        gsonBuilder.registerTypeAdapter(Date.class, new DateSerializer()).setDateFormat(DateFormat.LONG);
        gsonBuilder.registerTypeAdapter(Date.class, new DateDeserializer()).setDateFormat(DateFormat.LONG);
        return gsonBuilder.create();
    }

    public static Gson createToMap(){
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Date.class, new DateSerializer()).setDateFormat(DateFormat.LONG);
        gsonBuilder.registerTypeAdapter(Date.class, new DateDeserializer()).setDateFormat(DateFormat.LONG);
        // The anonymous TypeToken keeps the generic type, so the adapter matches exactly
        // Map<String, Object>. Other Map parameterizations and HashMap are not covered.
        gsonBuilder.registerTypeAdapter(new TypeToken<Map<String, Object>>() {
        }.getType(),new MapDoubleAsIntFix());
        return gsonBuilder.create();
    }

    public static Gson createToHasnMap(){
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Date.class, new DateSerializer()).setDateFormat(DateFormat.LONG);
        gsonBuilder.registerTypeAdapter(Date.class, new DateDeserializer()).setDateFormat(DateFormat.LONG);
        // The adapter matches exactly HashMap<String, Object>. A field declared as Map<String,
        // Object> does not use it.
        gsonBuilder.registerTypeAdapter(new TypeToken<HashMap<String, Object>>() {
        }.getType(),new HashMapDoubleAsIntFix());
        return gsonBuilder.create();
    }
}
