package com.neusoft.common.exception;

/**
 * Auth认证处理异常类,继承Exception
 * 
 */
public class AuthException extends Exception {
    private static final long serialVersionUID = 1L;
    
    /** 
     * 构造方法
     */
    public AuthException(){
        super();
    }
    
    /** 
     * 构造方法
     * @param msg
     * @param e
     */
    public AuthException(String msg, Exception e) {
        // Keeps the cause with the message so callers can still reach the original failure through
        // getCause().
        super(msg, e);
    }

    /** 
     * 构造方法
     * @param exception
     */
    public AuthException(Exception exception) {
        super(exception);
    }
}
