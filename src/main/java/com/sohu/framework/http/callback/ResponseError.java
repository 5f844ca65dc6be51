package com.sohu.framework.http.callback;

import okhttp3.Response;

/**
 * Why a request failed: the response when one arrived (a non-success status), and the error.
 */
public class ResponseError {
    private Response mResponse;
    private Throwable mThrowable;

    public Response getResponse() {
        return mResponse;
    }

    public void setResponse(Response response) {
        mResponse = response;
    }

    public Throwable getThrowable() {
        return mThrowable;
    }

    public void setThrowable(Throwable throwable) {
        mThrowable = throwable;
    }

    /** The HTTP status of the failed response, or -1 when none arrived. */
    public int getCode() {
        return mResponse == null ? -1 : mResponse.code();
    }

    @Override
    public String toString() {
        return "ResponseError{code=" + getCode() + ", throwable=" + mThrowable + "}";
    }
}
