package com.sohu.scadsdk.tracking;

/**
 * Why a report was not delivered: no network, or any other failure.
 */
public enum TrackingError {
    ERROR_NETWORK,
    ERROR_UNKNOW
}
