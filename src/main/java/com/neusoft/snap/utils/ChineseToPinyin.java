/*
 * Converts Chinese text to pinyin one character at a time with an ICU transliterator, producing
 * either full syllables or first letters; characters outside the handled range pass through
 * unchanged.
 */
package com.neusoft.snap.utils;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音
 */
public class ChineseToPinyin {

    private static Transliterator sTransliterator;

    private static synchronized String toLatin(String src) {
        if (sTransliterator == null) {
            // Created lazily once: Han-Latin yields toned pinyin, Latin-ASCII strips the tone
            // marks and Lower lowercases, so 张 becomes zhang.
            sTransliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
        }
        return sTransliterator.transliterate(src);
    }

    /**
     * 全拼（小写，无音调，无空格），非汉字原样保留
     */
    public static String getPingYin(String src) {
        if (src == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < src.length(); i++) {
            String c = src.substring(i, i + 1);
            // Each character is transliterated alone and trimmed of spaces, so "张三" gives
            // "zhangsan".
            sb.append(isChinese(c.charAt(0)) ? toLatin(c).trim() : c);
        }
        return sb.toString();
    }

    /**
     * 每个汉字拼音的首字母，非汉字原样保留
     */
    public static String getPinYinHeadChar(String src) {
        if (src == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < src.length(); i++) {
            char c = src.charAt(i);
            String pinyin = isChinese(c) ? toLatin(String.valueOf(c)).trim() : "";
            // If transliteration yields nothing, the original character is kept; "张三" gives "zs".
            sb.append(pinyin.length() > 0 ? pinyin.charAt(0) : c);
        }
        return sb.toString();
    }

    private static boolean isChinese(char c) {
        // Only U+4E00 to U+9FA5 counts as Chinese; anything else is appended unchanged.
        return c >= 0x4e00 && c <= 0x9fa5;
    }
}
