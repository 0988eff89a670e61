/*
 * Wraps text as a SpannableString with no spans added, turning null into an empty string.
 */
package com.neusoft.snap.utils;

import android.content.Context;
import android.text.SpannableString;

/**
 * 含表情的文字：表情为 unicode 字符，由文字控件直接显示
 */
public class FaceTextUtils {

    public static SpannableString toSpannableString(Context context, String text) {
        return new SpannableString(text == null ? "" : text);
    }
}
