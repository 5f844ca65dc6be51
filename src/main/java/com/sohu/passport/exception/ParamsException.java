/*
 * Checked exception for bad request parameters. The message constructor appends msg directly after
 * "Request params error." with no space.
 */
package com.sohu.passport.exception;

/**
 * 参数传入出错
 */
public class ParamsException extends Exception{


    public ParamsException(String msg) {
        super("Request params error."+msg);
    }

    public ParamsException(){
        super("Request params error.");
    }
}
