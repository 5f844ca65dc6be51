/*
 * Callback that receives either a typed success response or an error code with a message.
 */
package com.sohu.scad.native_.request

import com.sohu.scadsdk.utils.UnConfusion

interface IAdCallback<T> : UnConfusion {
    fun onSuccess(response: T)

    fun onFailed(errorCode: Int, errorMsg: String)
}
