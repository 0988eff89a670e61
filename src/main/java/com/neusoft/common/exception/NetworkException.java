package com.neusoft.common.exception;

/**
 * 通讯处理异常类,继承Exception
 * 
 */
public class NetworkException extends Exception {
    private static final long serialVersionUID = 1L;
    
    /** 
     * 构造方法
     */
    public NetworkException(){
        super();
    }
    
    /** 
     * 构造方法
     * @param msg
     * @param e
     */
    public NetworkException(String msg, Exception e) {
        // Wraps a lower-level failure with a message, keeping it reachable through getCause().
        super(msg, e);
    }

    /** 
     * 构造方法
     * @param exception
     */
    public NetworkException(Exception exception) {
        super(exception);
    }

    /** 
     * 构造方法
     * @param msg
     */
    public NetworkException(String msg) {
        super(msg);
    }
}
