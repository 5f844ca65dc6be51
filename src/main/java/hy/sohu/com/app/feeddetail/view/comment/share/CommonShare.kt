package hy.sohu.com.app.feeddetail.view.comment.share

abstract class CommonShare {
    var share: CommonShare? = null

    fun begin(params: ShareRequest) {
        executeShareStep(params)
    }

    protected fun onComplete(params: ShareRequest, response: ShareResponse) {
        params.shareCallBack?.invoke(response)
    }

    protected fun onNextStep(params: ShareRequest) {
        // Without a next step the chain ends here, and shareCallBack is never invoked.
        share?.executeShareStep(params)
    }

    fun setNextStep(share: CommonShare) {
        this.share = share
    }


    protected abstract fun executeShareStep(params: ShareRequest): ShareResponse?

}
