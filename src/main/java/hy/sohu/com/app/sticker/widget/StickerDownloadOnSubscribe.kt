/*
 * Wraps a sticker download as an Observable source. An empty list fails at once with a "no data"
 * error. Otherwise the list, a start argument of 0 and the emitter are handed to the shared
 * StickerDownloader instance.
 */
package hy.sohu.com.app.sticker.widget

import hy.sohu.com.app.sticker.bean.StickerBean
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import unnamed.StickerDownloader

/**
 * 贴纸下载的逻辑，由rx封装
 */
class StickerDownloadOnSubscribe(private val list: MutableList<StickerBean>) : ObservableOnSubscribe<StickerBean>{
    override fun subscribe(e: ObservableEmitter<StickerBean>) {
        if (list.isEmpty()) {
            e.onError(Throwable("no data")) //开始下载贴纸之前 先处理list为空的所有情况
        } else {
            var downloader = StickerDownloader.instance
            downloader.downloadStickerList(list, 0, e)
        }
    }
}
