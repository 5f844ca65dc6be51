/*
 * Adapts a Glide file load to an RxJava Consumer, handing it the downloaded File on success.
 */
package hy.sohu.com.app.common.dialog

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import io.reactivex.functions.Consumer
import java.io.File

class FileTarget(private val callback: Consumer<File>) : SimpleTarget<File>() {
    override fun onResourceReady(resource: File, transition: Transition<in File>?) {
        callback.accept(resource)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        try {
            // Failure is signalled by passing null, so consumers must accept null; anything they
            // throw here is caught and printed.
            callback.accept(null)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
