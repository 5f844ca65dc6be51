/*
 * Checked exception for a badly formed HTTP response. msg is appended directly after the fixed
 * prefix.
 */
package com.sohu.passport.exception;

/**
 * 数据格式错误
 *
 */
public class ResultException extends Exception{

    public ResultException(String msg) {
        super("Http response format error."+msg);
    }

    public ResultException(){
        super("Http response format error.");
    }
}
