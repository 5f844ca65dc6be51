/*
 * Starts or resumes one material download through the framework's DownloadManager, keyed by the
 * material URL. If the manager already knows that URL, its stored DownloadInfo is reused.
 * Otherwise a new DownloadInfo is built that targets the material folder, with final and temporary
 * names derived from the URL and MD5. Progress and results reach the given listener on the given
 * executor.
 */
package com.sohu.scadsdk.material.download

import com.sohu.framework.http.download.DownloadManager
import com.sohu.framework.http.download.entity.DownloadInfo
import com.sohu.framework.http.download.listener.DownloadListener
import com.sohu.scadsdk.material.LogPrint
import com.sohu.scadsdk.material.MaterialFileUtil
import com.sohu.scadsdk.material.data.MaterialData
import com.sohu.scadsdk.material.utils.ResourceEnv
import java.util.concurrent.ThreadPoolExecutor

class MaterialDownloader(val data: MaterialData, private val executor: ThreadPoolExecutor, private val downloadListener: DownloadListener) {

    fun download() {
        LogPrint.log("downloader1 ${data.file} ----${data.md5}")
        // 首先判断当前是否已经下载过了
        val state = DownloadManager.getInstance().queryDownloadState(data.file)
        if (state != null) {
            // A state with status 5 returns without downloading and without calling the listener.
            if (state.status != 5) {
                // 当前物料未下载完成，继续下载
                LogPrint.log("downloader3 ${data.file} ----${data.md5}")
                // Resumes with the stored info, so the earlier folder and file names stay in
                // effect.
                DownloadManager.getInstance().downloadFile(state.mDownloadInfo, downloadListener, executor)
            }
            return
        }
        LogPrint.log("downloader2 ${data.file} ----${data.md5}")
        // 进行下载
        val downloadInfo = DownloadInfo()
        downloadInfo.mFolder = MaterialFileUtil.getMaterialFileFolder()
        downloadInfo.mFileName = MaterialFileUtil.getFileName(data.file, data.md5)
        // If getFileName gives "n" and the suffix is "zip", the temp name is "ntemp.zip".
        downloadInfo.mTmpFileName = "${MaterialFileUtil.getFileName(data.file, data.md5)}temp.${ResourceEnv.getSuffix(data.file)}"
        downloadInfo.mUrl = data.file
        downloadInfo.mTag = data.file
        DownloadManager.getInstance().downloadFile(downloadInfo, downloadListener, executor)
    }

}
