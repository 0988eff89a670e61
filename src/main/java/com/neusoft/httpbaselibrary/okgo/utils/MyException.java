package com.neusoft.httpbaselibrary.okgo.utils;

/**
 * 服务器返回错误时抛出，携带服务器的错误信息
 */
public class MyException extends IllegalStateException {

    private final ErrorBean errorBean;

    public MyException(ErrorBean errorBean) {
        super(errorBean.msg);
        this.errorBean = errorBean;
    }

    public ErrorBean getErrorBean() {
        return errorBean;
    }

    public static class ErrorBean {
        public int code;
        public String msg;
    }
}
