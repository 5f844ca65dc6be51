package com.sohu.http.center;

/**
 * Why a live SDK request failed.
 */
public enum ErrorType {
    /** the request's address or parameters are not usable */
    ERROR_CLIENT_PARAM_INVALID,
    /** network failure, error status or unparsable reply */
    ERROR_DEFAULT_NET_FAILED;

    public static ErrorType from(com.sohu.uploadsdk.netlib.ErrorType type) {
        return type == com.sohu.uploadsdk.netlib.ErrorType.ERROR_CLIENT_PARAM_INVALID
                ? ERROR_CLIENT_PARAM_INVALID : ERROR_DEFAULT_NET_FAILED;
    }
}
