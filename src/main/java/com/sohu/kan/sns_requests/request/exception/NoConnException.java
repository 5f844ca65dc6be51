/*
 * Checked exception that carries an optional detail message and adds no fields or behavior of its
 * own.
 */
package com.sohu.kan.sns_requests.request.exception;

public class NoConnException extends Exception {
    public NoConnException() {
    }

    public NoConnException(String detailMessage) {
        super(detailMessage);
    }
}
