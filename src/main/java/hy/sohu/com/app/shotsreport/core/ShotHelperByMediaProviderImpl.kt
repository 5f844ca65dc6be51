/*
 * Detects screenshots by observing the internal and external image collections of the media store.
 * start registers one observer per collection on the main looper. Each change notification runs
 * handleChange, which queries the most recently modified image in a background task and checks it
 * with ScreenshotFilter. When the image passes, its file path goes to the ScreenshotManager. stop
 * unregisters both observers, so it is meant to follow start.
 */
package hy.sohu.com.app.shotsreport.core

import android.annotation.SuppressLint
import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore

import hy.sohu.com.app.common.util.BackgroundTask

import unnamed.Logger2
import io.reactivex.functions.Consumer

/**
 * @Description: 通过监听媒体库内容变化检测截图
 */
class ShotHelperByMediaProviderImpl(private val context: Context, private val manager: ScreenshotManager) : ScreenshotDetector {


    /**
     * Kept so stop can unregister the same instances that start registered; they stay null until
     * start runs, and stop then does nothing.
     */
    private var internalObserver: ContentUriObserver? = null
    private var externalObserver: ContentUriObserver? = null

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Carries the collection URI it watches, because this onChange overload receives no URI and
     * handleChange needs to know which collection to query.
     */
    private inner class ContentUriObserver(val uri: Uri, handler: Handler) : ContentObserver(handler) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            handleChange(uri)
        }
    }

    /**
     * A null path, from a missing cursor, an empty result or a rejected image, is dropped without
     * notifying the manager.
     */
    private fun dispatchToManager(path:String?){
        path?.let {
            manager.onScreenshot(it)
        }
    }

    /**
     * Callbacks arrive on mainHandler, but the query runs in the background. Rows are sorted by
     * date_modified descending and only the first, most recently modified row is read.
     */
    @SuppressLint("Range")
    override fun handleChange(data: Any) {
        val uri = data as Uri
        BackgroundTask<String>()
                .doInBackground({
                    var path: String? = null
                    var cursor = context.contentResolver.query(
                            uri!!,
                            arrayOf("_id", MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT),
                            null, null, "date_modified desc"
                    )
                    // A null cursor from the query ends the task with no path.
                    if (cursor == null) {
                        return@doInBackground path
                    }
                    if (cursor.moveToFirst()) {
                        // path
                        val idx = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                        path = cursor.getString(idx)

                        //时间
                        val dateColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN)
                        val date = cursor.getLong(dateColumnIndex)

                        //宽
                        val widthColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.WIDTH)
                        val width = cursor.getInt(widthColumnIndex)

                        //高
                        val heightColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT)
                        val height = cursor.getInt(heightColumnIndex)

                        val uriColumnIndex = cursor.getColumnIndex("_id")
                        val uriID = cursor.getInt(uriColumnIndex)
                        // Builds the row's item URI for logging only; for example, id 42 on the
                        // external collection gives that collection URI followed by /42, and it is
                        // not passed on.
                        val contentUri = Uri.withAppendedPath(uri, uriID.toString() + "")

                        // Only this newest row is judged, so older images changed around the same
                        // notification are never examined.
                        val isScreenShot = ScreenshotFilter.isScreenShot(context, path, date, width, height)

                        if (isScreenShot) {
                            Logger2.debug("ShotInfo", "ScreenShot: path = $path; size = $width * $height; date = $date" +
                                    " contentUri = $contentUri")
                            cursor.close()
                            return@doInBackground path
                        } else {
                            Logger2.warn("ShotInfo", "Not ScreenShot: path = $path; size = $width * $height; date = $date" +
                                    " contentUri = $contentUri")

                            if (!cursor.isClosed()) {
                                cursor.close()
                            }
                            return@doInBackground null
                        }

                    }
                    // Reached only when the query returned no rows, so path is still null here.
                    cursor.close()
                    return@doInBackground path
                })
                .subscribe(Consumer { path ->
                    dispatchToManager(path)
                })
    }

    override fun start() {
        internalObserver = ContentUriObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, mainHandler)
        externalObserver = ContentUriObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mainHandler)

        // 注册监听
        context.contentResolver.registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, false, internalObserver!!)
        // notifyForDescendants is false, so only notifications for these collection URIs
        // themselves, not for child item URIs, reach the observers.
        context.contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, externalObserver!!)
    }

    override fun stop() {
        internalObserver?.let {
            context.contentResolver.unregisterContentObserver(it)
        }
        externalObserver?.let {
            context.contentResolver.unregisterContentObserver(it)
        }
    }

}
