package com.neusoft.httpbaselibrary.okgo.model;

import java.io.Serializable;

/**
 * 接口返回的公共结构 {code, message, data}
 */
public class LzyResponseBigData<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    public int code;
    public String message;
    public T data;
}
