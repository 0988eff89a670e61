/*
 * Makes protocol-relative and root-relative URLs absolute over https, while null and inputs under
 * two trimmed characters pass through unchanged.
 */
package com.neusoft.http;

/**
 * 地址拼接
 */
public final class DamsUrlVerification {


    public static String getUrl(String url) {
        if (url == null || url.trim().length() < 2) {
            return url;
        }
        if ("//".equals(url.substring(0, 2))) {
            url = "https:" + url;
        } else if ("/".equals(url.substring(0, 1))) {
            url = "https://media.example" + url;
        }
        return url;
    }

}
