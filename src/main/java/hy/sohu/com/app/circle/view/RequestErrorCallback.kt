/*
 * On retry, sets a blank-page status, resubmits adminId for the fragment's circle, and stores the
 * callback as pendingCallback.
 */
package hy.sohu.com.app.circle.view

import unnamed.RequestCallback
import unnamed.Transform

class RequestErrorCallback(private val fragment: CircleTogetherFragment) : RequestCallback() {


    override fun onRetry(adminId: String, callback: Transform) {
        fragment.blankPage.setStatus(12)
        fragment.mViewModel.submitAdmin(fragment.circleBean.circleId, adminId)
        fragment.pendingCallback = callback
    }

}
