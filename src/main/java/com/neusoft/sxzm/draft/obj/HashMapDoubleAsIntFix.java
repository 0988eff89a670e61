/*
 * Gson deserializer that rebuilds a JSON tree as plain Java values: objects become
 * insertion-ordered maps, arrays become lists, and primitives become Boolean, String, Long or
 * Double. Its point is that whole numbers come out as Long, where Gson's default untyped handling
 * would give Double. The logic matches MapDoubleAsIntFix.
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
public class HashMapDoubleAsIntFix implements JsonDeserializer<Map<String, Object>> {

    /**
     * Casts whatever read returns, so the top-level element must be a JSON object. An array would
     * come back as a List, and the cast would then throw ClassCastException.
     */
    @Override
    public Map<String, Object> deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        return (Map<String, Object>) this.read(jsonElement);
    }

    /**
     * Recurses into arrays and objects, so nested values get the same Long-or-Double treatment at
     * every depth. A JSON null matches none of the branches and yields null.
     */
    public Object read(JsonElement element) {
        if (element.isJsonArray()) {
            List<Object> list = new ArrayList<Object>();
            JsonArray arr = element.getAsJsonArray();
            for (JsonElement anArr : arr) {
                list.add(read(anArr));
            }
            return list;
        } else if (element.isJsonObject()) {
            // Gson's LinkedTreeMap iterates in insertion order, so keys keep the order they had in
            // the JSON text.
            Map<Object, Object> map = new LinkedTreeMap<Object, Object>();
            JsonObject obj = element.getAsJsonObject();
            Set<Map.Entry<String, JsonElement>> entitySet = obj.entrySet();
            for (Map.Entry<String, JsonElement> entry : entitySet) {
                map.put(entry.getKey(), read(entry.getValue()));
            }
            return map;
        } else if (element.isJsonPrimitive()) {
            JsonPrimitive prim = element.getAsJsonPrimitive();
            if (prim.isBoolean()) {
                return prim.getAsBoolean();
            } else if (prim.isString()) {
                return prim.getAsString();
            } else if (prim.isNumber()) {
                Number num = prim.getAsNumber();
                // Whole numbers come back as Long, not Double. For 3.0, the value equals its
                // long 3, so the result is Long 3. For 2.5 or -2.5, the value differs from its
                // long 2 or -2, so the result is Double.
                if (num.doubleValue() == num.longValue()) {
                    return num.longValue();
                } else {
                    return num.doubleValue();
                }
            }
        }
        return null;
    }
}
