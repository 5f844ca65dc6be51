/*
 * Rx source that asks the shared share view to load a QR code, letting a ShareImageConsumer finish
 * the emitter; with no share view set, nothing is emitted.
 */
package hy.sohu.com.app.circle.util

import hy.sohu.com.app.circle.util.CircleShareUtil.ShareResult
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class QrImageSubscriber(val type: String, val url: String) : ObservableOnSubscribe<ShareResult> {
    override fun subscribe(emitter: ObservableEmitter<ShareResult>) {
        CircleShareUtil.shareView?.loadQrCode(type, url, ShareImageConsumer(type, emitter, url))
    }
}
