/*
 * Checked exception for database failures. Its constructors only forward an optional message or
 * cause to Exception.
 */
package com.neusoft.common.exception;

/**
 * 数据库处理异常类,继承Exception
 * 
 */
public class DBException extends Exception {
    private static final long serialVersionUID = 1L;
    
    /** 
     * 构造方法
     */
    public DBException(){
        super();
    }
    
    /** 
     * 构造方法
     * @param exception
     */
    public DBException(Exception exception) {
        super(exception);
    }

    /** 
     * 构造方法
     * @param msg
     */
    public DBException(String msg) {
        super(msg);
    }
}
