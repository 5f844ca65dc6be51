package com.sohu.news.ads.sdk.imp;

import com.sohu.news.ads.sdk.model.emu.ErrorType;

/**
 * Why ads failed to load, with a message for the user.
 */
public class AdsLoadErrorEvent {
    private final ErrorType errorType;
    private final String message;

    public AdsLoadErrorEvent(ErrorType errorType, String message) {
        this.errorType = errorType;
        this.message = message;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public String getMessage() {
        return message;
    }
}
