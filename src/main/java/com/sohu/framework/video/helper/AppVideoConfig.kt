/*
 * Holds one lazily created shared config object with an ad-skip flag, and a helper that starts
 * downloading the player's native libraries. The download starts only when the player library
 * reports it needs them and Wi-Fi is available. The listener passed to the download manager only
 * logs start, progress, completion and failure.
 */
package com.sohu.framework.video.helper

import android.content.Context
import android.util.Log
import com.sohu.framework.video.VideoUtils
import com.valsaro.api.SohuPlayerLibManager
import com.valsaro.player.solib.DownloadSoManager

class AppVideoConfig {

    companion object {
        /**
         * Built on first access under a lock, so every caller gets the same object.
         */
        val instance: AppVideoConfig by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AppVideoConfig()
        }

        fun downloadLib(context: Context) {
            // Both checks must pass; otherwise no download is started and no listener is
            // registered.
            if (SohuPlayerLibManager.isNeedDownLoadSo() && VideoUtils.isWifiAvail(context)) {
                DownloadSoManager.getInstance().startDownloadSo(object :
                    DownloadSoManager.DownloadSoListener {
                    override fun onDownloadFailed() {
                        Log.d("VideoPlay_Config", "DownloadSoListener onDownloadFailed")
                    }

                    override fun onDownloadProgress(progress: Int, total: Int) {
                        Log.d(
                            "VideoPlay_Config",
                            "DownloadSoListener onProgressUpdate progress :$progress, total :$total"
                        )
                    }

                    override fun onDownloadCompleted() {
                        Log.d("VideoPlay_Config", "DownloadSoListener onDownloadCompleted")
                    }

                    override fun onDownloadStart() {
                        Log.d("VideoPlay_Config", "DownloadSoListener onDownloadStart")
                    }

                    fun onOtherSoDownloadCompleted() {
                    }

                    fun onOtherSoDownloadFailed() {
                    }

                    fun onOtherSoDownloadProgress(progress: Int, total: Int) {
                    }

                    fun onOtherSoDownloadStart() {
                    }
                })
            }
        }
    }

    /**
     * Defaults to true; it is only stored here, never read.
     */
    var jumpAd = true


}
