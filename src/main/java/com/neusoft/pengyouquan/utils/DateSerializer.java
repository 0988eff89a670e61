/*
 * Gson serializer that writes a Date as its epoch milliseconds, the form DateDeserializer reads
 * back.
 */
package com.neusoft.pengyouquan.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Date写成毫秒数
 */
public class DateSerializer implements JsonSerializer<Date> {

    @Override
    public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
        // getTime does not depend on the device time zone.
        return new JsonPrimitive(src.getTime());
    }
}
