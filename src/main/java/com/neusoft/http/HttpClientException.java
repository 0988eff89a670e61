/*
 * Exception carrying a numeric category code, read through getCode. The codes are 100 for timeout,
 * 200 for JSON conversion, 400 for network access and 500 for server errors, with -1 meaning no
 * category.
 */
package com.neusoft.http;

public class HttpClientException extends Exception {

    public static final int NOT_EXCEPTION = -1;

    public static final int OUT_TIME_EXCEPTION = 100;

    public static final int JSON_TO_OBJECT_EXCEPTION = 200;

    public static final int SERVER_EXCEPTION = 500;

    public static final int NETWORK_ACCESS_EXCEPTION = 400;

    /**
     * Defaults to NOT_EXCEPTION, so any constructor without a code argument leaves it at -1.
     */
    private int code = NOT_EXCEPTION;

    public HttpClientException(Exception e) {
        this(NOT_EXCEPTION, e);
    }

    public HttpClientException(int code, Exception e) {
        super(e);
        this.code = code;
    }

    public HttpClientException(String message) {
        this(NOT_EXCEPTION, message);
    }

    public HttpClientException(int code, String message) {
        super(message);
        this.code = code;
    }

    /**
     * Sets no code, so getCode returns -1.
     */
    public HttpClientException(String message, Throwable cause) {
        super(message, cause);
    }

    public HttpClientException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }


    public int getCode() {
        return code;
    }
}
