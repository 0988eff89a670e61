package com.neusoft.httpbaselibrary.okgo.model;

import java.io.Serializable;

/**
 * 接口返回的公共结构 {code, message}
 */
public class LzyResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    public int code;
    public String message;
}
