/*
 * Posts a delayed task on the controller's handler after nc.timeCount milliseconds, then passes
 * straight to the next step and returns null. When it fires, the task sets the result code,
 * performs the share and flags the controller cancelled. Destroying the context's lifecycle owner
 * clears the pending callbacks.
 */
package hy.sohu.com.app.feeddetail.view.comment.share

import androidx.lifecycle.DefaultLifecycleObserver
import kotlin.jvm.internal.Ref
import unnamed.ActivityUtils
import unnamed.Logger2
import unnamed.ShareController
import unnamed.ShareHandler
import androidx.lifecycle.LifecycleOwner

public class ShareTimerCountStep : ShareHandler() {

    val tag = "ShareTimerCountStep"
    override fun createShare(nc: ShareController): ShareResult? {
        Logger2.debug(tag, "executeShareStep: ")
        val sr = Ref.ObjectRef<ShareResult>()
        sr.element = ShareResult()
        nc.hanlder?.postDelayed({
            sr.element.code=sr.element.ShareErrorCodes().codeTwo
            performShare(nc,sr.element)
            nc.hasCancel=true
        },nc.timeCount)
        ActivityUtils.getLifecycleOwner(nc.context)?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
                // Passing null removes every pending callback and message on that handler, not
                // only the one posted here.
                nc.hanlder?.removeCallbacksAndMessages(null)
            }
        })
        passToNext(nc)
        return null
    }
}
