package com.sohu.passportv4.security.response;

/**
 * Passport statuses without a recommendation string of their own, with the message shown for
 * them (PassportSDKUtil.getSuggestTextByStatus).
 */
public enum StatusCode {
    PARAM_MISSING(40001, "A required parameter is missing"),
    NOT_FOUND(404, "The passport service does not offer this request"),
    SERVER_ERROR(40500, "The passport service failed, please try again later");

    private final int status;
    private final String message;

    StatusCode(int status, String message) {
        this.status = status;
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
