/*
 * Receives the QR load result. For a mini result it posts a ShareImageRunnable on the shared
 * handler with a 100 ms delay to render and save the images. Any other result fails the emitter.
 */
package hy.sohu.com.app.circle.util

import hy.sohu.com.app.circle.util.CircleShareUtil.ShareResult
import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer
import unnamed.Logger2

class ShareImageConsumer(val type: String, private val emitter: ObservableEmitter<ShareResult>, val qrType: String) :
    Consumer<Any> {
    override fun accept(it: Any) {
        // Any value other than a ShareResult throws ClassCastException from this cast.
        val res = it as ShareResult
        Logger2.log("lh", "------------> processQrCode res = " + res.image + "  qrcodeType = " + type)
        if (res.isMini) {
            CircleShareUtil.handler
                .postDelayed(
                    ShareImageRunnable(
                        qrType,
                        res,
                        emitter,
                        type
                    ), 100
                )
        } else {
            emitter.onError(IllegalStateException("load image path fail"))
        }

    }
}
