/*
 * Holds the error codes and messages that are passed to IAdCallback.onFailed and to the splash
 * listener's onAdFail. The codes run in order from ERR_INVALID_PARAM (0x1000, that is 4096) up to
 * ERR_AD_CONTEXT_ERROR (4103), and the MSG_ constants mirror them; MSG_INVALID_PARAM and
 * MSG_RESPONSE are format templates.
 */
package com.sohu.scad.native_.request

object Error {
    const val ERR_INVALID_PARAM = 0x1000
    const val ERR_NO_AD = ERR_INVALID_PARAM + 1
    const val ERR_NETWORK = ERR_INVALID_PARAM + 2
    const val ERR_RESPONSE = ERR_INVALID_PARAM + 3
    const val ERR_INTERNAL = ERR_INVALID_PARAM + 4
    const val ERR_AD_RESOURCE = ERR_INVALID_PARAM + 5
    const val ERR_TIME_OUT = ERR_INVALID_PARAM + 6
    const val ERR_AD_CONTEXT_ERROR = ERR_INVALID_PARAM + 7

    const val MSG_INVALID_PARAM = "Invalid parameters %s=%s."
    const val MSG_NO_AD = "No AD."
    const val MSG_NETWORK = "NetWork is not enabled."
    const val MSG_RESPONSE = "AD Server response error,responseCode = %d."
    const val MSG_INTERNAL = "Internal Error."
    const val MSG_AD_RESOURCE = "Invalid AD resources."
    const val MSG_TIME_OUT = "Request time out."
    const val MSG_CONTEXT_ERROR = "The context must be activity"
}
