/*
 * Read-only pair of strings, a type and a captcha payload. There are no setters, so nothing here
 * assigns either field.
 */
package com.neusoft.common.entity;

import java.io.Serializable;

/**
 * 校验码图片 {type, captcha(base64)}
 */
public class CheckImageEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String type;
    private String captcha;

    public String getType() {
        return type;
    }

    public String getCaptcha() {
        return captcha;
    }
}
