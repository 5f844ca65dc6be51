/*
 * Runs share steps as a chain: begin starts this step, onNextStep passes the same ShareController
 * to the step set by setNextStep, and onComplete sends a result to the controller's shareCallBack.
 */
package hy.sohu.com.app.feeddetail.view.comment.share

import unnamed.ShareController

abstract class CommonShare {
    var share: CommonShare? = null

    fun begin(params: ShareController) {
        executeShareStep(params)
    }

    protected fun onComplete(params: ShareController, response: ShareResult) {
        params.shareCallBack?.invoke(response)
    }

    protected fun onNextStep(params: ShareController) {
        share?.executeShareStep(params)
    }

    fun setNextStep(share: CommonShare) {
        this.share = share
    }


    protected abstract fun executeShareStep(params: ShareController): ShareResult?

}
