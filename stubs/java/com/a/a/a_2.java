// Stand-in for the obfuscated JSON helper com.a.a: parses JSON text into an e_2.
package com.a.a;

import org.json.JSONException;
import org.json.JSONObject;

public class a_2 {
    public static e_2 b(String text) throws JSONException {
        return new e_2(new JSONObject(text));
    }
}
