package com.neusoft.http.model;

import java.io.Serializable;

/**
 * 服务器返回的公共结构 {code, status, message, msg}
 */
public class BdzhModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private int code;
    private int status;
    private String message;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
