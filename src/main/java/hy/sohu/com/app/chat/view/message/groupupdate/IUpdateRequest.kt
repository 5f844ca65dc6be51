/*
 * Contract for submitting an edited text value and reporting the result through RequestCallback.
 */
package hy.sohu.com.app.chat.view.message.groupupdate

import hy.sohu.com.app.chat.viewmodel.RequestCallback

interface IUpdateRequest {
    fun onSubmit(str: String,callback: RequestCallback)
}
