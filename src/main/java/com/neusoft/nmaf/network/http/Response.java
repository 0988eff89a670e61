/*
 * Serializable base for parsed responses; parseJson does nothing here, and subclasses override it
 * to read their fields.
 */
package com.neusoft.nmaf.network.http;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 响应解析基类，子类在 parseJson 中读取各自字段
 */
public class Response implements Serializable {

    private static final long serialVersionUID = 1L;

    public void parseJson(JSONObject jsonObject) {
    }
}
