/*
 * Receives an asynchronous HTTP result: possibly null data on success, or an HttpError.
 */
package com.sohu.scadsdk.networkservice

interface HttpCallback<T> {
    fun onSuccess(data: T?)
    fun onError(error: HttpError)
}
