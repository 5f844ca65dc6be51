/*
 * Declares a single async hook that applies share data and reports success.
 */
package hy.sohu.com.app.feeddetail.view.comment.share.view


import unnamed.ShareController
import io.reactivex.Observable

interface ApplyDataListner {
    fun apply(request : ShareController) : Observable<Boolean>
}
