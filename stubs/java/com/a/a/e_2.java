// Stand-in for the obfuscated JSON helper com.a.a: a JSON object read by key
// (c = child object, d = int, e = float, f = string).
package com.a.a;

import org.json.JSONObject;

public class e_2 {
    private final JSONObject json;

    public e_2(JSONObject json) {
        this.json = json;
    }

    public e_2 c(String key) {
        JSONObject child = json.optJSONObject(key);
        return child == null ? null : new e_2(child);
    }

    public Integer d(String key) {
        return json.has(key) ? json.optInt(key) : null;
    }

    public float e(String key) {
        return (float) json.optDouble(key, 0);
    }

    public String f(String key) {
        return json.has(key) ? json.optString(key) : null;
    }
}
