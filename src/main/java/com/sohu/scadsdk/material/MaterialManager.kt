/*
 * Static entry points for cached material. Immediate downloads go to MaterialDownloadManager, and
 * file paths and existence checks go through MaterialFileUtil. Each md5's download type and asid
 * are read from the material preference file. Deleting one material and removing a fixed cache
 * directory and database both run on TaskExecutor. The cache removal is first deferred until the
 * calling thread's Looper is idle.
 */
package com.sohu.scadsdk.material

import android.content.Context
import android.os.Looper
import android.os.MessageQueue
import com.sohu.framework.async.TaskExecutor
import com.sohu.framework.loggroupuploader.Log
import com.sohu.scadsdk.material.download.MaterialDownloadManager
import com.sohu.scadsdk.material.download.MaterialDownloadTask
import com.sohu.scadsdk.material.utils.SPUtils
import com.sohu.scadsdk.utils.ContextUtils
import com.sohu.scadsdk.utils.FileUtils
import com.sohu.scadsdk.utils.UnConfusion
import java.io.File

class MaterialManager : UnConfusion {
    companion object : UnConfusion {
        /**
         * 添加立即下载任务
         * @param taskAction 创建下载任务
         */
        @JvmStatic
        fun addTask(taskAction: () -> Any) {
            // The lambda must return a MaterialDownloadTask, otherwise the cast throws here before
            // anything is queued. The IMMEDIATE type is set on its data before queueing.
            val task = taskAction.invoke() as MaterialDownloadTask
            task.materialData.downloadType = Constants.DownloadType.IMMEDIATE
            MaterialDownloadManager.addImmediateTask(task)
        }
        @JvmStatic
        fun getMaterialPath(file: String?, md5: String?): String {
            return MaterialFileUtil.getMaterialFilePath(file, md5)
        }
        @JvmStatic
        fun getMaterialFile(file: String?, md5: String?): File {
            // A File is returned even if nothing exists at that path; use isMaterialExist to
            // check.
            val path = MaterialFileUtil.getMaterialFilePath(file, md5)
            return File(path)
        }

        /**
         * 删除物料
         */
        @JvmStatic
        fun delete(file: String?, md5: String?){
            // This returns before deletion finishes, and failures are only logged.
            TaskExecutor.execute {
                deleteMaterialInternal(md5,file)
            }
        }

        private fun deleteMaterialInternal(md5: String?,file:String?) {
            // Order: the download record, then the file, then the stored asid entry. A Throwable
            // at any step skips the later ones.
            try {
                MaterialDownloadManager.deleteByMd5(md5)
                val materialFile = getMaterialFile(file, md5)
                FileUtils.deleteFile(materialFile)
                // Asid cleanup needs a non-null md5, but the file deletion above still runs with a
                // null md5.
                if (md5 != null) {
                    MaterialDownloadManager.deleteSpAsid(listOf(md5))
                }
            } catch (t: Throwable) {
                LogPrint.log("materialManager delete 发生异常： " + Log.getStackTraceString(t))
            }
        }

        @JvmStatic
        fun getMaterialDownloadAsid(md5: String?): String {
            // Reads the key md5 + "_asid", so md5 "abc" reads "abc_asid". A null or empty md5
            // returns "" without reading storage.
            return if (md5.isNullOrEmpty()) {
                ""
            } else SPUtils.get(
                ContextUtils.getContext(),
                Constants.Material_SP,
                md5 + "_asid",
                ""
            )!!
        }
        @JvmStatic
        fun fetchInfoFromServer() {
            MaterialDownloadManager.fetchMaterialInfo()
        }

        @JvmStatic
        fun getMaterialDownloadType(md5: String?): Int {
            // A null or empty md5 returns DEFAULT (0) without reading storage.
            if (md5.isNullOrEmpty()) {
                return Constants.DownloadStatus.DEFAULT
            }
            val status = SPUtils.get(
                ContextUtils.getContext(),
                Constants.Material_SP,
                md5,
                Constants.DownloadStatus.DEFAULT
            )
            // The int stored under the bare md5 key maps to PRELOAD (1) or IMMEDIATE (2). Any
            // other value, such as a stored 3 or the default 0, returns DEFAULT.
            return when (status) {
                Constants.DownloadType.PRELOAD -> Constants.DownloadType.PRELOAD
                Constants.DownloadType.IMMEDIATE -> Constants.DownloadType.IMMEDIATE
                else -> Constants.DownloadStatus.DEFAULT
            }
        }

        @JvmStatic
        fun isMaterialExist(file: String?, md5: String?): Boolean {
            // A null or empty file or md5 returns false before MaterialFileUtil is called.
            return !file.isNullOrEmpty() && !md5.isNullOrEmpty() && MaterialFileUtil.isMaterialExist(
                file,
                md5
            )
        }

        @JvmStatic
        fun isImageUrl(file: String?): Boolean {
            // Only the end of the string is compared, ignoring case: "a.PNG" is true, but
            // "a.png?x=1" is false.
            return if (file.isNullOrEmpty()) false else file.endsWith(
                ".jpg",
                true
            ) || file.endsWith(
                ".png",
                true
            ) || file.endsWith(
                ".webp",
                true
            ) || file.endsWith(".jpeg", true) || file.endsWith(".gif", true)
        }

        @JvmStatic
        fun deleteDisableMaterialCache(context: Context) {
            // The calling thread must have a Looper. The handler runs when that queue goes idle,
            // and its Boolean result decides whether it stays registered.
            val handler = MessageQueue.IdleHandler {
                scheduleDeleteOldVersionCache(context)
            }
            Looper.myQueue().addIdleHandler(handler)
        }

        private fun scheduleDeleteOldVersionCache(context: Context): Boolean {
            // Both branches return false, so the idle handler is removed after its first run and
            // schedules the deletion only once.
            return try {
                TaskExecutor.execute { deleteOldVersionCache(context) }
                false
            } catch (throwable: Throwable) {
                LogPrint.log("删除前版本物料出现异常" + com.sohu.framework.loggroupuploader.Log.getStackTraceString(throwable))
                false
            }
        }

        private fun deleteOldVersionCache(context: Context) {
            try {
                LogPrint.log("删除前版本物料")
                // Removes filesDir/ad_precache and the preload_news_ad.db database if present, and
                // any Throwable is swallowed.
                val path = context.filesDir.absolutePath + File.separator + "ad_precache"
                val cacheDir = File(path)
                if (cacheDir.exists()) {
                    FileUtils.deleteFile(cacheDir)
                }
                val cacheDB = context.getDatabasePath("preload_news_ad.db")
                if (cacheDB != null && cacheDB.exists()) {
                    cacheDB.delete()
                }
            } catch (throwable: Throwable) {
            }
        }
    }
}
