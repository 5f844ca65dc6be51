/*
 * Checked exception that carries an integer code as well as a message, read back through getCode.
 * Constructors without a code use CODE_EXCEPTION. The negative constants mark local failure kinds,
 * while the quick-login listener also passes numeric resultCode values from the response as codes.
 */
package com.sohu.passport.exception;

/**
 * 对于返回的异常的自定义Excpetion
 *
 */
public class ResultDetailException extends Exception {

    public static int CODE_EXCEPTION = -401;//其他异常
    public static int NOT_SUPPORT_OP = -402;//不支持的操作
    public static int SERVER_EXCEPTION = -403;
    public static int JSON_EXCEPTION = -404;//json解析异常
    public static int JS_SIGN_EXCEPTION = -405;//js执行异常
    public static int USER_CANCEL = -406;//用户取消了操作

    public ResultDetailException(String msg) {
        super(msg);
        mCode = CODE_EXCEPTION;
    }

    private int mCode;

    public int getCode() {
        return mCode;
    }

    /**
     * Sets only the code and leaves the message null.
     */
    public ResultDetailException(int code) {
        mCode = code;
    }

    public ResultDetailException(int code, String msg) {
        super(msg);
        mCode = code;
    }

    public ResultDetailException(int code, Throwable throwable) {
        super(throwable);
        mCode = code;
    }

    public ResultDetailException(Throwable throwable){
        super(throwable);
        mCode = CODE_EXCEPTION;
    }

}
