package com.sohu.kan.cid_banned.model;

import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;

/**
 * A server answer other than success, passed on as an error with its status, message and the
 * whole answer.
 */
public class StatusThrowable extends Throwable {

    private final int status;
    private final String msg;
    private final ApiStatus apiStatus;

    public StatusThrowable(int status, String msg, ApiStatus apiStatus) {
        super(msg);
        this.status = status;
        this.msg = msg;
        this.apiStatus = apiStatus;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
