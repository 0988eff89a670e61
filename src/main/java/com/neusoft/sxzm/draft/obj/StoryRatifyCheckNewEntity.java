/*
 * Serializable result of a release check, holding an int code, an int type and a message. Both
 * ints start at 0, so an object whose setters were never called reads as passed and continuable.
 */
package com.neusoft.sxzm.draft.obj;

import java.io.Serializable;

/**
 * 签发检查结果：code 0 通过；type 0 可继续签发
 */
public class StoryRatifyCheckNewEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private int code;
    private String message;
    private int type;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
