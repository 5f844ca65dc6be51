package com.sohu.uploadsdk.netlib;

/**
 * Why a data request failed, as handed to DataResponseListener.onFailure.
 */
public enum ErrorType {
    /** the URL or another request parameter is not usable */
    ERROR_CLIENT_PARAM_INVALID,
    /** cache-only request and nothing cached */
    ERROR_CACHE_ONLY_NO_DATA,
    /** network failure, error status or unparsable reply */
    ERROR_DEFAULT_NET_FAILED
}
