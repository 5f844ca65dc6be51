/*
 * Unchecked exception thrown by the builder for duplicate tags and by the helper when a requested
 * pool tag is missing.
 */
package com.sohu.kan.controllers.newchat.util.threadhelper;

public class ThreadHelperException extends RuntimeException{
    public ThreadHelperException() {
        super();
    }

    public ThreadHelperException(String detailMessage) {
        super(detailMessage);
    }

    public ThreadHelperException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public ThreadHelperException(Throwable throwable) {
        super(throwable);
    }
}
