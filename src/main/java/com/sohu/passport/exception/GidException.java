/*
 * Checked exception for failures in getting a gid. Both constructors start the message with "Get
 * gid error."
 */
package com.sohu.passport.exception;

/**
 * 获取gid发生错误
 *
 */
public class GidException extends Exception {

    public GidException(String msg) {
        super("Get gid error. " + msg);
    }

    public GidException() {
        super("Get gid error.");
    }
}
