/*
 * Represents one material download. start() refuses when Wi-Fi is required but absent, when the
 * material already exists on disk, or when its MD5 is already downloading. Otherwise it registers
 * the MD5 and hands the material to MaterialDownloader, passing its executor and the task's own
 * listener. That listener calls back here to persist status, store type and asid in preferences,
 * or delete the database row, and then invokes successAction or failedAction. Those actions are
 * read only when an outcome arrives, so they must be set before the download can finish.
 */
package com.sohu.scadsdk.material.download

import com.sohu.scadsdk.material.LogPrint
import com.sohu.scadsdk.material.MaterialFileUtil
import com.sohu.scadsdk.material.data.MaterialData
import com.sohu.scadsdk.material.db.MaterialDbManager
import com.sohu.scadsdk.material.utils.SPUtils
import com.sohu.scadsdk.networkservice.DownloadTaskExecutor
import com.sohu.scadsdk.networkservice.PreloadTaskExecutor
import com.sohu.scadsdk.utils.ContextUtils
import com.sohu.scadsdk.utils.NetworkUtils
import com.sohu.scadsdk.utils.UnConfusion
import java.io.File
import java.util.concurrent.ThreadPoolExecutor

class MaterialDownloadTask(var needWifi: Boolean = true, var materialData: MaterialData) : UnConfusion {

    /**
     * One listener per task, holding this task, so every callback acts on this task's
     * materialData.
     */
    private val downloadListener = MaterialDownloadListener(this)

    private fun canStart(): Boolean {
        // When needWifi is false, this always allows the start, whatever the network.
        return !needWifi || NetworkUtils.isWifiConnected(ContextUtils.getContext())
    }

    /**
     * 如果是非 wifi，不允许启动
     * 如果物料已经存在，不容许启动
     * 如果物料正在下载，不容许启动
     */
    private fun checkCanStart(): Boolean {
        // 如果是非 wifi，则不容许下载
        if (!this.canStart()) {
            LogPrint.log("checkCanStart() file: ${materialData.file} 非 wifi 下不能下载 ${materialData.md5}")
            return false
        }
        // 如果物料已存在，不容许下载
        if (checkFileExist()) {
            LogPrint.log("checkCanStart() file: ${materialData.file} 物料已存在")
            return false
        }
        // 如果物料正在下载，也不容许下载
        if (MaterialDownloadManager.isDownloading(materialData.md5)) {
            LogPrint.log("checkCanStart()  file: ${materialData.file} 物料正在下载中")
            return false
        }
        return true
    }

    // 检查当前物料文件是否存在
    private fun checkFileExist(): Boolean {
        // This is the same path the listener extracts into, so an extracted zip counts as
        // existing.
        return File(MaterialFileUtil.getMaterialFilePath(materialData.file, materialData.md5)).exists()
    }

    internal fun updateDownloadStatus() {
        // Rows are matched by MD5, so every row with this MD5 gets the new status.
        MaterialDbManager.getInstance().updateStatusByMD5(materialData)
    }

    internal fun updateDownloadStatusAndTime() {
        MaterialDbManager.getInstance().updateStatusAndTimeByMD5(materialData)
    }

    // 将物料类型进行更新
    internal fun refreshDownloadType(md5: String, type: Int) {
        // Preference failures are swallowed. An empty MD5 writes nothing, which avoids a key of
        // "".
        try {
            if (md5.isEmpty()) {
                return
            }
            SPUtils.put(
                ContextUtils.getContext(),
                "material sp",
                md5,
                type
            )
        } catch (e: Throwable) {
        }
    }

    internal fun refreshDownloadAsid(md5: String, asid: String) {
        try {
            if (md5.isEmpty()) {
                return
            }
            SPUtils.put(
                ContextUtils.getContext(),
                "material sp",
                "${md5}_asid",
                asid
            )
        } catch (e: Throwable) {
        }
    }

    /**
     * Used after a failed extraction, so the material is no longer recorded in the database.
     */
    internal fun deleteUnzipFailed() {
        MaterialDbManager.getInstance().deleteByMD5(materialData.md5)
    }

    /**
     * Receives the extracted folder for zip materials, or the downloaded file otherwise.
     */
    var successAction: ((File) -> Unit)? = null
    var failedAction: (() -> Unit)? = null

    /**
     * Type 2 uses DownloadTaskExecutor.executor when it is non-null and otherwise falls back to
     * the preload pool. Every other type uses the preload pool. The same pool runs both the
     * download and the listener's follow-up work.
     */
    internal fun getExecutor(): ThreadPoolExecutor {
        return if (materialData.downloadType == 2) {
            DownloadTaskExecutor.executor ?: PreloadTaskExecutor.getExecutor()
        } else {
            PreloadTaskExecutor.getExecutor()
        }
    }

    internal val file: String
        get() = materialData.file ?: ""

    fun start() {
        if (!checkCanStart()) {
            return
        }
        // Registered before downloading, so a second start() for the same MD5 is refused until the
        // listener releases it.
        MaterialDownloadManager.addDownloadingMD5(materialData.md5)
        MaterialDownloader(materialData, getExecutor(), downloadListener).download()
    }

}
