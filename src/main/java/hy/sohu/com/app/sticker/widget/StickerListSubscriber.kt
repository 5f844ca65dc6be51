/*
 * Wraps a sticker list as an RxJava source: an empty list errors immediately, otherwise the shared
 * downloader receives the whole list and the emitter, starting at index 0.
 */
package hy.sohu.com.app.sticker.widget

import hy.sohu.com.app.sticker.StickerDownloader

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

import bean.StickerBean

class  StickerListSubscriber(private val stickerList: List<StickerBean>) : ObservableOnSubscribe<StickerBean> {
    override fun subscribe(emitter: ObservableEmitter<StickerBean>) {
        if  (stickerList.isEmpty()) {
            emitter.onError(Throwable("no data"))
            return
        }
        // This method never emits items or completes; those are left to the downloader.
        StickerDownloader.Instance.getDownloader().download(stickerList, 0, emitter)
    }

}
