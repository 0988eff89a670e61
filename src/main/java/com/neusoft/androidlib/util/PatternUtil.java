/*
 * Gathers three of the platform's android.util.Patterns expressions, for email addresses, web URLs
 * and phone numbers, in one class.
 */
package com.neusoft.androidlib.util;

import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * 常用正则
 */
public class PatternUtil {

    public static final Pattern EMAIL_ADDRESS = Patterns.EMAIL_ADDRESS;

    public static final Pattern WEB_URL = Patterns.WEB_URL;

    public static final Pattern PHONE = Patterns.PHONE;
}
