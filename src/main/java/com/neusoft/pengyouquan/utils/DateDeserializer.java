/*
 * Gson deserializer that turns a JSON number of epoch milliseconds into a Date.
 */
package com.neusoft.pengyouquan.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * 毫秒数读成Date
 */
public class DateDeserializer implements JsonDeserializer<Date> {

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // An object or array makes getAsJsonPrimitive throw; a numeric string also gets through
        // getAsLong.
        return new Date(json.getAsJsonPrimitive().getAsLong());
    }
}
