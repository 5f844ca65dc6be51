/*
 * Displays stickers and sticker-group previews from a local file when one exists; otherwise it
 * shows the remote url and fetches the file on a background executor. Those background fetches
 * call DownloadManager2 with no listener and log right after the call. downloadStickerList and
 * downloadSmallStickerList instead chain downloads through their callbacks. Each large image is
 * fetched in list order, then each small image. The emitter gets onNext for every item except the
 * last of each phase, and onComplete only at the very end.
 */
package unnamed

import android.widget.ImageView
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.sticker.bean.StickerBean
import hy.sohu.com.app.sticker.bean.StickerGroupBean
import io.reactivex.ObservableEmitter

//表情下载类
class StickerDownloader {

    companion object {
        //单例
        val instance = SingletonHolder.instance
    }

    /**
     * The private download methods take a StickerDownloader parameter and log under that object's
     * tag rather than this one's.
     */
    val tag = StickerDownloader::class.java.simpleName

    private object SingletonHolder {
        val instance = StickerDownloader()
    }

    fun loadSticker(view: ImageView, bean: StickerBean) {
        if (bean.isGif()) {
            if (bean.hasLocal()) {
                ImageLoadUtils.loadGifCacheAll(view, bean.localUrl, null)
            } else {
                ImageLoadUtils.loadGifCacheAll(view, bean.url, null)
                instance.downloadStickerAsync(bean)
            }
        } else {
            if (bean.hasLocal()) {
                ImageLoadUtils.loadImageLogError(view, bean.localUrl)
            } else {
                ImageLoadUtils.loadImageLogError(view, bean.url)
                instance.downloadStickerAsync(bean)
            }
        }
    }
    /**
     * Small stickers always use the static loader, whether or not the sticker is a gif.
     */
    fun loadSmallSticker(view: ImageView, bean: StickerBean, scale: Int) {

        if (bean.hasLocal()) {
            ImageLoadUtils.loadImageLogError(view, bean.localSmallUrl)
        } else {
            ImageLoadUtils.loadImageLogError(view, bean.smallUrl)
            instance.downloadSmallStickerAsync(bean)
        }
    }
    fun loadGroupPreview(view: ImageView, bean: StickerGroupBean, scale: Int) {

        if (bean.hasLocal()) {
            ImageLoadUtils.loadImageLogError(view, bean.localUrl)
        } else {
            ImageLoadUtils.loadImageLogError(view, bean.url)
            instance.downloadGroupPreviewAsync(bean)
        }
    }

    //异步下载表情GIF大图
    fun downloadStickerAsync(bean: StickerBean) {
        // The Future returned by submit is dropped, so callers cannot wait on the download or see
        // its errors.
        HyApp.getExecutors().getExecutor().submit {
            downloadSticker(bean, this)
        }
    }

    //下载gif
    private fun downloadSticker(bean: StickerBean, s: StickerDownloader) {
        val task =
            DownloadTask.Builder().setTitle(bean.folderName).setFileName(bean.urlFileName).setUrl(bean.url).build()
        // The null listener means no completion or error callback reaches this class.
        DownloadManager2.getInstance().startDownload(task, null)
        Logger2.log(s.tag, "downloadSticker download finish:" + bean.stickerId)
    }

    //异步下载表情静图
    fun downloadSmallStickerAsync(bean: StickerBean) {

        HyApp.getExecutors().getExecutor().submit {
            downloadSmallSticker(bean, this)
        }
    }

    private fun downloadSmallSticker(bean: StickerBean, s: StickerDownloader) {

        val task = DownloadTask.Builder()
            .setTitle(bean.folderName)
            .setFileName(bean.smallUrlFileName)
            .setUrl(bean.smallUrl)
            .build()
        DownloadManager2.getInstance().startDownload(task, null)
        Logger2.log(s.tag, "downloadSmallSticker download finish:" + bean.stickerId)
    }


    //异步下载表情组预览图
    fun downloadGroupPreviewAsync(bean: StickerGroupBean) {
        HyApp.getExecutors().getExecutor().submit {
            downloadGroupPreview(bean, this)
        }
    }

    private fun downloadGroupPreview(bean: StickerGroupBean, s: StickerDownloader) {

        val task = DownloadTask.Builder().setTitle(bean.folderName).setFileName(bean.fileName).setUrl(bean.url).build()
        DownloadManager2.getInstance().startDownload(task, null)
        Logger2.log(s.tag, "downloadStickerGroupPreview download finish:" + bean.id)
    }


    /**
     * position must be a valid index; an empty list or an out-of-range position throws at
     * list[index] before any download starts.
     */
    fun downloadStickerList(list: MutableList<StickerBean>, position: Int, emitter: ObservableEmitter<StickerBean>) {
        var index = position
        val bean = list[index]

        val task = DownloadTask.Builder()
            .setTitle(bean.folderName)
            .setFileName(bean.urlFileName)
            .setUrl(bean.url)
            .build()
        // localUrl is set to the target path before the download runs, and it is not reset on
        // error or cancel.
        bean.localUrl = bean.urlFilePath

        Logger2.log(tag, "downloadStickerList:${bean.localUrl}")
        DownloadManager2.getInstance().startDownload(task, object : DownloadListener2 {
            override fun onDownloadStart() {
            }

            override fun onDownloadComplete() {
                Logger2.log(tag, "onDownloadFinish:${bean.stickerId}")
                // With 3 items: items 0 and 1 complete and are emitted as index moves to 1 and 2.
                // Item 2 raises index to 3 and is not emitted; the small phase starts from 0
                // instead.
                if (++index < list.size) {
                    emitter.onNext(bean)
                    downloadStickerList(list, index, emitter)
                } else {
                    downloadSmallStickerList(list, 0, emitter)
                }
            }

            // A cancel only logs, so the chain stops here and the emitter gets neither onNext nor
            // onComplete.
            override fun onDownloadCancel() {
                Logger2.log(tag, "onDownloadCancel:${bean.stickerId}")
            }

            // An error advances exactly like completion, so the failed item is still emitted.
            override fun onDownloadError(errorCode: Int) {
                Logger2.log(tag, "onDownloadError:${bean.stickerId}")
                if (++index < list.size) {
                    emitter.onNext(bean)
                    downloadStickerList(list, index, emitter)
                } else {
                    downloadSmallStickerList(list, 0, emitter)
                }
            }

            override fun onDownloadPause() {
            }

            override fun onDownloadProgress(downloaded: Long, total: Long, percent: Int) {
            }
        })
    }

    fun downloadSmallStickerList(
        list: MutableList<StickerBean>,
        position: Int,
        emitter: ObservableEmitter<StickerBean>
    ) {
        var index = position
        val bean = list[index]

        val task =
            DownloadTask.Builder().setTitle(bean.folderName).setFileName(bean.smallUrlFileName).setUrl(bean.smallUrl)
                .build()

        // localSmallUrl is likewise set before the download runs, whatever its outcome.
        bean.localSmallUrl = bean.smallUrlFilePath

        Logger2.log(tag, "downloadSmallStickerList:${bean.localSmallUrl}")
        DownloadManager2.getInstance().startDownload(task, object : DownloadListener2 {

            override fun onDownloadStart() {
            }

            // As in the large phase, the last item is not passed to onNext; onComplete ends the
            // stream after it.
            override fun onDownloadComplete() {
                Logger2.log(tag, "onDownloadFinish:${bean.stickerId}")
                if (++index < list.size) {
                    emitter.onNext(bean)
                    downloadSmallStickerList(list, index, emitter)
                } else {
                    //静态资源下载结束
                    emitter.onComplete()
                }
            }

            override fun onDownloadCancel() {
                Logger2.log(tag, "onDownloadCancel:${bean.stickerId}")
            }

            // Errors advance the chain and emit the item just like a completed download.
            override fun onDownloadError(errorCode: Int) {
                Logger2.log(tag, "onDownloadError:${bean.stickerId}")
                if (++index < list.size) {
                    emitter.onNext(bean)
                    downloadSmallStickerList(list, index, emitter)
                } else {
                    //静态资源下载结束
                    emitter.onComplete()
                }
            }

            override fun onDownloadPause() {
            }

            override fun onDownloadProgress(downloaded: Long, total: Long, percent: Int) {
            }
        })
    }
}
