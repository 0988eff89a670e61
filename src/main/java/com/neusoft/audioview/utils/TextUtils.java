/*
 * Treats null, an empty sequence, or the literal text "null" as empty.
 */
package com.neusoft.audioview.utils;

public class TextUtils {
    public static boolean isEmpty(CharSequence str) {
        return android.text.TextUtils.isEmpty(str) || "null".equals(str);
    }
}
