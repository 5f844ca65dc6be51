/*
 * Copies the bundled login video from the app assets to the storage path on a background task,
 * then plays it from that path in a video view; setupVideoAndPlay reads the same path, so the file
 * is there only after the copy has run.
 */
package hy.sohu.com.app.login.utils

import hy.sohu.com.app.common.util.BackgroundTask
import hy.sohu.com.app.common.util.subscribeWithError
import hy.sohu.com.app.common.videoview.BaseVideoView
import hy.sohu.com.app.HyApp
import unnamed.Logger2
import hy.sohu.com.comm_lib.utils.StorageUtil
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

/**
 * Description : 预下载登陆视频
 *
 */

typealias OnCompleteLoadVideo = () -> Unit

fun preInitLoginVideo(listener: OnCompleteLoadVideo?) {
    BackgroundTask<String>().create {
        val videoPath = StorageUtil.getLoginVideoPath()
        val videoFile = File(videoPath)
        if (!videoFile.exists()) {
            Logger2.d("jdoe", Thread.currentThread().name)
            val inputStream: InputStream = HyApp.context.assets.open("login/video.mp4")
            // Bytes go to a ".tmp" sibling and are renamed at the end, so the final path only
            // appears once the copy is complete and an interrupted copy is retried on the next
            // call.
            val tmpFile = File("$videoPath.tmp")
            inputStream.use {
                FileOutputStream(tmpFile).use { fos ->
                    val buf = ByteArray(1024 * 8)
                    var len: Int
                    while (inputStream.read(buf).also { len = it } > 0) {
                        fos.write(buf, 0, len)
                    }
                }
            }
            // If the rename fails, the temp file is removed and no video file is left, so a later
            // call copies again.
            if (!tmpFile.renameTo(videoFile)) {
                tmpFile.delete()
            }
        }
        videoPath
    }.subscribeWithError({
        // The listener is invoked on success and on error alike, so callers move on either way.
        listener?.invoke()
    }) {
        listener?.invoke()
    }
}

fun setupVideoAndPlay(videoView: BaseVideoView) {
    @Suppress("LocalVariableName") val mVideoInfo: BaseVideoView.VideoInfo = videoView.mVideoInfo
    mVideoInfo.width = 1216
    mVideoInfo.height = 2160
    mVideoInfo.coverUrl = "file:///android_asset/login/video.png"
    // This is the path preInitLoginVideo fills.
    mVideoInfo.videoPath = StorageUtil.getLoginVideoPath()
    videoView.radius = 0f
    videoView.mRestart = true
    videoView.autoPlay = true
    videoView.setVideoScaleType(0)
    videoView.setVideoInfo(mVideoInfo,null)
}
