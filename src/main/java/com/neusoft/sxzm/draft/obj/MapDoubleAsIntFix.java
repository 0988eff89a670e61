/*
 * Gson deserializer with the same logic as HashMapDoubleAsIntFix. It rebuilds a JSON tree as
 * lists, insertion-ordered maps, Booleans, Strings and numbers, returning whole numbers as Long
 * and all other numbers as Double. deserialize passes the root element to the recursive read
 * method and casts the result to a map.
 */
package com.neusoft.sxzm.draft.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.internal.LinkedTreeMap;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Map 反序列化：整数值保持为 Long，不转成 Double
 */
public class MapDoubleAsIntFix implements JsonDeserializer<Map<String, Object>> {

    /**
     * The root must be a JSON object. An array or a primitive gives a List, Boolean, String or
     * number instead, and the cast to Map then throws ClassCastException.
     */
    @Override
    public Map<String, Object> deserialize(JsonElement element, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        return (Map<String, Object>) this.read(element);
    }

    /**
     * Each array element and each object value passes through read again, so the same rules apply
     * at every depth.
     */
    public Object read(JsonElement element) {
        if (element.isJsonArray()) {
            List<Object> list = new ArrayList<Object>();
            JsonArray arr = element.getAsJsonArray();
            for (JsonElement anArr : arr) {
                list.add(read(anArr));
            }
            return list;
        }
        else if (element.isJsonObject()) {
            Map<Object, Object> map = new LinkedTreeMap<Object, Object>();
            JsonObject obj = element.getAsJsonObject();
            Set<Map.Entry<String, JsonElement>> entitySet =  obj.entrySet();
            for (Map.Entry<String, JsonElement> entry : entitySet) {
                map.put(entry.getKey(), read(entry.getValue()));
            }
            return map;
        }
        else if (element.isJsonPrimitive()) {
            JsonPrimitive prim = element.getAsJsonPrimitive();
            if (prim.isBoolean()) {
                return prim.getAsBoolean();
            }
            else if (prim.isString()) {
                return prim.getAsString();
            }
            else if (prim.isNumber()) {
                Number num = prim.getAsNumber();
                // Keeps integral numbers as Long. For 7.0, the value equals 7, so the
                // result is Long 7. For 1.5, the value differs from 1, so the result is Double 1.5.
                if (num.doubleValue() == num.longValue())
                    return num.longValue();
                else {
                    return num.doubleValue();
                }
            }
        }
        // JsonNull elements reach this line at any depth and become null in the result.
        return null;
    }
}
