/*
 * Turns the download framework's callbacks for one MaterialDownloadTask into persisted status,
 * reports and caller callbacks. Each callback logs and then moves its work onto the task's
 * executor. There the companion functions update the material's database row, clear its MD5 from
 * MaterialDownloadManager's downloading set, dispatch an EventDispatcher event, and post the
 * task's successAction or failedAction to the UI thread. On success, a ".zip" material is first
 * extracted into a per-MD5 folder, and the archive is then deleted. If extraction fails, every
 * partial output and the database row are removed.
 */
package com.sohu.scadsdk.material.download

import com.sohu.framework.async.TaskExecutor
import com.sohu.framework.http.download.entity.DownloadState
import com.sohu.framework.http.download.listener.DownloadListener
import com.sohu.framework.loggroupuploader.Log
import com.sohu.scadsdk.material.LogPrint
import com.sohu.scadsdk.material.MaterialFileUtil
import com.sohu.scadsdk.material.utils.AppUtils
import com.sohu.scadsdk.material.utils.ResourceUtils
import com.sohu.scadsdk.utils.FileUtils
import java.io.File
import unnamed.EventDispatcher
import unnamed.ReportParams

class MaterialDownloadListener(private val task: MaterialDownloadTask): DownloadListener {

    companion object {
        /**
         * Steps run in order: status 3 is persisted, then the MD5 is released so a later start()
         * is not rejected as still downloading, then the result code is dispatched. A null state
         * dispatches the string "null".
         */
        internal fun handleDownloadError(task: MaterialDownloadTask, downloadState: DownloadState?) {
            // 失败
            task.materialData.downloadStatus = 3
            task.updateDownloadStatus()
            MaterialDownloadManager.removeDownloadingMD5(task.materialData.md5)

            EventDispatcher.instance.dispatch(task.materialData.md5, "${downloadState?.resultCode}")

            // Posted to the UI thread so failedAction always runs there, never on the executor
            // thread.
            TaskExecutor.runTaskOnUiThread(Runnable {
                notifyDownloadFailed(task)
            })
        }

        internal fun handleDownloadStart(task: MaterialDownloadTask) {
            // Status 4 is written as soon as the framework reports the start, before any bytes
            // arrive.
            task.materialData.downloadStatus = 4
            task.updateDownloadStatus()
        }

        internal fun notifySuccessFile(task: MaterialDownloadTask, file: File?) {
            task.successAction?.invoke(file!!)
        }

        internal fun notifySuccessPath(task: MaterialDownloadTask, filePath: String) {
            task.successAction?.invoke(File(filePath))
        }

        internal fun notifyDownloadFailed(task: MaterialDownloadTask) {
            task.failedAction?.invoke()
        }

        internal fun notifyUnzipFailed(task: MaterialDownloadTask) {
            task.failedAction?.invoke()
        }

        internal fun handleDownloadSuccess(
            task: MaterialDownloadTask,
            downloadListener: MaterialDownloadListener,
            file: File?
        ) {
            // Releasing the MD5 first means both the extract branch and the plain branch leave it
            // out of the downloading set.
            MaterialDownloadManager.removeDownloadingMD5(task.materialData.md5)
            // Tests the material URL, not the downloaded file's name, ignoring case, so "a.ZIP"
            // also takes the extract branch.
            if (task.file.endsWith(".zip", true)) {
                runCatching {
                    // 对下载完成的物料进行解压
                    val md5FilePath = MaterialFileUtil.getMaterialFilePath(task.file, task.materialData.md5)
                    // For an MD5 path "/m/abc" this gives "/m/abc_unzip_temp". Extracting there
                    // and renaming afterwards keeps checkFileExist from seeing a half-extracted
                    // folder.
                    val unzipTempPath = "${md5FilePath}_unzip_temp"
                    /**
                     * 首先解压到临时目录
                     * 解压完成以后重命名
                     */
                    ResourceUtils.unZipFolder(file?.absolutePath, unzipTempPath)
                    File(unzipTempPath).renameTo(File(md5FilePath))
                    // The archive is deleted only after the rename, so a failed extraction still
                    // reaches the cleanup in onFailure.
                    FileUtils.deleteFile(file)
                    LogPrint.log("解压成功，物料存储位置: ${md5FilePath}")

                    // 成功
                    task.materialData.downloadStatus = 2
                    task.materialData.downloadTime = System.currentTimeMillis()
                    // Status 2 and the completion time go to the database in one update.
                    task.updateDownloadStatusAndTime()

                    // md5 -- 物料类型
                    task.refreshDownloadType(task.materialData.md5, task.materialData.downloadType)
                    // Type is stored under the MD5 key and asid under "<md5>_asid", for the
                    // current asid.
                    task.refreshDownloadAsid(task.materialData.md5, AppUtils.asid)

                    // The success report carries the extracted folder path in extra, the download
                    // type in code and the asid in message.
                    EventDispatcher.instance.dispatchWithListener(task.materialData.md5, ReportParams().apply {
                        extra = md5FilePath
                        code = task.materialData.downloadType
                        message = AppUtils.asid
                    })

                    TaskExecutor.runTaskOnUiThread(Runnable {
                        notifySuccessPath(task, md5FilePath)
                    })
                }.onFailure {
                    // 全部删除
                    FileUtils.deleteFile(file)
                    // Removes the temp folder and the final folder as well, so checkFileExist
                    // cannot treat a partial extraction as a finished material.
                    FileUtils.deleteFile(File("${MaterialFileUtil.getMaterialFilePath(task.file, task.materialData.md5)}_unzip_temp"))
                    FileUtils.deleteFile(File(MaterialFileUtil.getMaterialFilePath(task.file, task.materialData.md5)))
                    LogPrint.log("解压失败: ${task.materialData.md5}--- ${task.materialData.file} " + Log.getStackTraceString(it))
                    // 需要将数据库中的数据进行删除
                    task.deleteUnzipFailed()

                    // 解压失败
                    EventDispatcher.instance.dispatch(task.materialData.md5, "解压失败")
                    TaskExecutor.runTaskOnUiThread(Runnable {
                        notifyUnzipFailed(task)
                    })
                }
                // Returning here keeps the zip case from also running the plain-file success steps
                // below.
                return
            }
            // 成功
            task.materialData.downloadStatus = 2
            task.materialData.downloadTime = System.currentTimeMillis()
            task.updateDownloadStatusAndTime()

            // md5 -- 物料类型
            task.refreshDownloadType(task.materialData.md5, task.materialData.downloadType)
            task.refreshDownloadAsid(task.materialData.md5, AppUtils.asid)

            EventDispatcher.instance.dispatchWithListener(task.materialData.md5, ReportParams().apply {
                // Here extra is the downloaded file's absolute path, not an extracted folder.
                extra = file!!.absolutePath
                code = task.materialData.downloadType
                message = AppUtils.asid
            })
            TaskExecutor.runTaskOnUiThread(Runnable {
                notifySuccessFile(task, file)
            })
        }
    }

    override fun onError(p0: DownloadState?) {
        LogPrint.log("下载失败: ${task.file}  resultCode ${p0?.resultCode}")
        // Error handling runs on the same executor as the download, not on the framework's
        // callback thread.
        task.getExecutor().execute {
            handleDownloadError(task, p0)
        }
    }

    /**
     * Progress and removal events are ignored and change no status.
     */
    override fun onProgress(p0: DownloadState?) {
    }

    override fun onRemove(p0: DownloadState?) {
    }

    override fun onStart(p0: DownloadState?) {
        task.getExecutor().execute {
            handleDownloadStart(task)
        }
    }

    override fun onSuccess(file: File?, downloadState: DownloadState?) {
        LogPrint.log("下载成功，物料存储位置: ${file?.absolutePath}")
        // The success path uses the file the framework hands back, not a path rebuilt from the
        // URL.
        task.getExecutor().execute {
            handleDownloadSuccess(task, this, file)
        }
    }
}
