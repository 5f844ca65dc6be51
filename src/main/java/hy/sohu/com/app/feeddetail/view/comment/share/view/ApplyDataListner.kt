package hy.sohu.com.app.feeddetail.view.comment.share.view

import hy.sohu.com.app.feeddetail.view.comment.share.ShareRequest

import io.reactivex.Observable

interface ApplyDataListner {
    /**
     * Returns an Observable that emits whether the share request was applied.
     */
    fun apply(request : ShareRequest) : Observable<Boolean>
}
