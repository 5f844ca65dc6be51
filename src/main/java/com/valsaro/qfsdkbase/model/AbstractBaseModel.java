package com.valsaro.qfsdkbase.model;

/**
 * Envelope of the live service's replies: status, its text, and the payload a subclass declares
 * as "message".
 */
public abstract class AbstractBaseModel {
    /** status of a successful reply */
    public static final int STATUS_OK = 200;

    private int status;
    private String statusText;

    public int getStatus() {
        return status;
    }

    public String getStatusText() {
        return statusText;
    }

    public boolean isStatusOk() {
        return status == STATUS_OK;
    }
}
