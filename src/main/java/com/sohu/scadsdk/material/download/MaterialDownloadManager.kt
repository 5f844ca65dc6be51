/*
 * Downloads material files to local storage, driven by a material database and a server list.
 * fetchMaterialInfoFromServer merges the server list with stored records, ranks them by position,
 * purges expired ones, saves the result and starts every unfinished record. Whenever the response
 * is empty, reports an error or throws, it falls back to downloadPendingMaterials, which downloads
 * unfinished stored records. Immediate tasks take priorities above 100000 from a counter, so they
 * outrank every server-ranked record. download evicts the lowest-priority stored materials until a
 * task fits the budget fixed once by usableMemorySpace, and it remembers evicted md5s so they are
 * not downloaded again in this process.
 */
package com.sohu.scadsdk.material.download

import android.text.TextUtils
import com.sohu.framework.async.TaskExecutor
import com.sohu.framework.http.HttpManager
import com.sohu.framework.loggroupuploader.Log
import com.sohu.scad.ScAdManager
import com.sohu.scad.native_.request.NewsClientUtils
import com.sohu.scad.utils.Utils
import com.sohu.scadsdk.material.Constants
import com.sohu.scadsdk.material.DeleteMaterialEvent
import com.sohu.scadsdk.material.LogPrint
import com.sohu.scadsdk.material.MaterialFileUtil
import com.sohu.scadsdk.material.data.MaterialData
import com.sohu.scadsdk.material.data.MaterialDataParser
import com.sohu.scadsdk.material.db.MaterialDbManager
import com.sohu.scadsdk.material.utils.AppUtils
import com.sohu.scadsdk.utils.FileUtils
import com.sohu.scadsdk.material.utils.SPUtils
import com.sohu.scadsdk.utils.ContextUtils
import com.sohu.scadsdk.utils.UrlUtils
import unnamed.EventDispatcher
import unnamed.ReportParams
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.JvmStatic
import kotlin.math.min

/**
 * 物料下载
 */
object MaterialDownloadManager {
    /**
     * Computed once per process, so ratio or space values that the server stores after the first
     * access have no effect until restart. The budget is min(available bytes * ratio + bytes
     * already used by materials, usableSpace). For example, 10,000,000 available * 0.7 + 2,000,000
     * used gives 9,000,000, which is below 524288000, so 9,000,000 is the budget.
     */
    private val usableMemorySpace: Long by lazy {
        val materialUsedSpace = MaterialFileUtil.getMaterialTotalSize()
        val currentDiskMemory = FileUtils.getAvailableInternalMemorySize()
        LogPrint.log("可用的内部空间 $currentDiskMemory Byte，物料占用的空间${materialUsedSpace} Byte")
        LogPrint.log("计算 usableMemorySpace 使用的ratio $usableRatio    usableSpace $usableSpace")
        val minSpace = min((currentDiskMemory * usableRatio).toLong() + materialUsedSpace, usableSpace)
        return@lazy minSpace
    }

    /**
     * Holds md5s registered through addDownloadingMD5. isDownloading reads it so an md5 already
     * registered is not started twice.
     */
    private val downloadingMD5Setting = CopyOnWriteArraySet<String>()
    /**
     * Holds md5s evicted for space during this process; nothing here removes entries. download
     * refuses these md5s unless the task's size is zero.
     */
    private val deletedTaskMd5Setting = CopyOnWriteArraySet<String>()

    /**
     * runImmediateTask adds 100000 to the next value, so the first immediate task gets 100001 and
     * the next 100002. Later immediate tasks therefore outrank earlier ones, and all of them
     * outrank server-ranked records, whose priorities are at most 99999.
     */
    private val immediateTaskCount = AtomicInteger(1)
    /**
     * Holds the md5s of immediate tasks added in this process. fetchMaterialInfoFromServer does
     * not overwrite their priorities with server positions.
     */
    private val immediateTaskMd5Set = CopyOnWriteArraySet<String>()

    fun addDownloadingMD5(md5: String) {
        downloadingMD5Setting.add(md5)
    }

    fun removeDownloadingMD5(md5: String) {
        downloadingMD5Setting.remove(md5)
    }

    fun deleteByMd5(md5: String?) {
        // Builds a MaterialData that carries only the md5 and passes it to the list delete.
        MaterialDbManager.getInstance().delete(listOf(MaterialData().also {
            it.md5 = md5
        }))
    }

    public fun deleteSpAsid(md5List: List<String>) {
        SPUtils.delete("material sp", md5List)
    }

    @JvmStatic
    fun fetchMaterialInfo() {
        // Waits 1500 ms on the UI thread, then runFetchMaterialInfo moves the network request onto
        // a background executor.
        TaskExecutor.scheduleTaskOnUiThread({
            runFetchMaterialInfo()
        }, 1500)
    }

    public fun runFetchMaterialInfo() {
        TaskExecutor.execute {
            fetchMaterialInfoFromServer()
        }
    }

    /**
     * 立刻下载物料的任务
     * 本次应用生命周期中的下载物料的任务会优先于之前的物料下载
     * 本次应用生命周期中添加的 immedite task，如果 md5 相同，无需添加，会等待优先级更高的物料下载完
     * 仍然保持 counter，方便 md5 相同的task也可以保证优先级更高
     */
    @JvmStatic
    fun addImmediateTask(task: MaterialDownloadTask) {
        if (!checkTaskValid(task)) {
            LogPrint.log("addImmediateTask() 添加的实时下载任务是无效的。file or md5 是空值")
            return
        }
        // The md5 is recorded before the in-progress check, so a task skipped here still keeps its
        // priority protected from server reordering.
        immediateTaskMd5Set.add(task.materialData.md5)
        if (isDownloading(task.materialData.md5)) {
            LogPrint.log("addImmediateTask(),file: ${task.materialData.file} 物料正在下载中")
            return
        }
        TaskExecutor.execute {
            runImmediateTask(task)
        }
    }

    private fun checkTaskValid(task: MaterialDownloadTask?): Boolean {
        return !(task == null || TextUtils.isEmpty(task.materialData.md5) || TextUtils.isEmpty(task.materialData.file))
    }

    private fun clearExpireMaterial(needDeleteList: List<MaterialData>) {
        if (needDeleteList.isEmpty()) {
            return
        }
        val deleteMd5List = arrayListOf<String>()
        // Files and preference entries are removed only when the database delete reports success.
        if (MaterialDbManager.getInstance().delete(needDeleteList)) {
            val jsonArray = JSONArray()
            needDeleteList.forEach {
                val materialDir = MaterialFileUtil.getMaterialFilePath(it.file, it.md5)
                //删除过期的物料
                FileUtils.deleteFile(
                    File(materialDir)
                )
                LogPrint.log("删除的过期物料： $materialDir")
                deleteMd5List.add(it.md5)
                try {
                    jsonArray.put(DeleteMaterialEvent.createUetJsonObject(it))
                } catch (e: Throwable) {
                }
            }
            deleteSpAsid(deleteMd5List)
        }
    }

    public fun runImmediateTask(task: MaterialDownloadTask) {
        // Serializes immediate tasks on lockObj. download is also @Synchronized, but that locks
        // the manager object, which is a separate monitor.
        synchronized(lockObj) {
            // Checks again inside the lock, because the md5 may have been registered after
            // addImmediateTask checked it.
            if (isDownloading(task.materialData.md5)) {
                LogPrint.log("addImmediateTask(),file: ${task.materialData.file} 物料正在下载中")
                return
            }
            task.materialData.priority = immediateTaskCount.getAndIncrement() + 100000
            var existData = MaterialDbManager.getInstance().getMaterial(task.materialData.md5)
            if (existData == null) {//不存在，则插入，再下载
                MaterialDbManager.getInstance().insertOrUpdate(task.materialData)
                download(task)
            } else {//存在的记录
                // Status 2 is treated as finished, here and in downloadPendingMaterials.
                if (existData.downloadStatus == 2) {//下载完成了，则不用插入
                    // The database says the material is finished but its directory is gone, so the
                    // record is replaced with the task's data and downloaded again.
                    if (!File(
                            MaterialFileUtil.getMaterialFilePath(
                                existData.file,
                                existData.md5
                            )
                        ).exists()
                    ) {//如果物料目录下不存在，直接删除表数据
                        MaterialDbManager.getInstance().deleteByMD5(existData.md5)
                        MaterialDbManager.getInstance().insertOrUpdate(task.materialData)
                        //插入数据库后，开启下载
                        download(task)
                        LogPrint.log("addImmediateTask(),数据库存在，但是物料目录下不存在，故删除数据库记录后重新插入新的记录再下载")
                        return
                    }
                    //物料已下载，则直接回调
                    LogPrint.log("addImmediateTask(),实时下载的物料已存在 ${task.materialData.file}")
                    // The material is already on disk, so the success callback gets the existing
                    // path and an event keyed by md5 is dispatched with the path and download
                    // type.
                    task.successAction?.invoke(
                        File(
                            MaterialFileUtil.getMaterialFilePath(
                                existData.file,
                                existData.md5
                            )
                        )
                    )
                    EventDispatcher.instance.dispatchWithListener(
                        existData.md5,
                        ReportParams().apply {
                            extra =
                                MaterialFileUtil.getMaterialFilePath(
                                    existData.file,
                                    existData.md5
                                )
                            code = existData.downloadType
                            payload = null
                        })
                    // Only the expire time is synced back to the stored record in this branch.
                    if (existData.expireTime != task.materialData.expireTime) {
                        existData.expireTime = task.materialData.expireTime
                        MaterialDbManager.getInstance().insertOrUpdate(existData)
                    }
                } else {
                    //下载未成功的数据，直接重新下载。
                    LogPrint.log("addImmediateTask(),数据库中存在下载未完成的记录，重新下载${task.materialData.file}")
                    // An unfinished record is downloaded again using the task's data; the stored
                    // record is not rewritten first.
                    download(task)
                }
            }
        }
    }

    fun isDownloading(md5: String): Boolean {
        return downloadingMD5Setting.contains(md5)
    }

    @Synchronized
    private fun download(task: MaterialDownloadTask) {
        if (task.materialData.file.isNullOrEmpty() || task.materialData.md5.isNullOrEmpty()) {
            LogPrint.log("download()--- task的file or md5 or materialData 为空")
            return
        }
        // Size is stored in KB and is converted to bytes here, for example 300 becomes 307200.
        val size = task.materialData.size * 1024L
        LogPrint.log("download()--- 要下载的物料的 size ${size} Byte")
        // A size of zero or less skips the space check and eviction and starts at once. A type-2
        // task evicted earlier is inserted again, because eviction removed its record.
        if (size <= 0L) {
            LogPrint.log("download()--- size 为0，直接强制下载")
            task.start()
            if (task.materialData.downloadType == 2) {
                if (deletedTaskMd5Setting.contains(task.materialData.md5)) {
                    //本次实时任务已被删除过，重新插入数据库
                    MaterialDbManager.getInstance().insertOrUpdate(task.materialData)
                    LogPrint.log("download()--- 本次实时任务被删除了，此处重新插入数据库，并下载。${task.materialData.md5}")
                }
            }
            return
        }
        // Once a material has been evicted in this process, it stays out unless its size is zero.
        if (deletedTaskMd5Setting.contains(task.materialData.md5)) {
            //如果本次任务已经被删除了，则无需下载后续物料了
            LogPrint.log("download()--- 任务已经删除了，不再进行下载。${task.materialData.md5}")
            return
        }

        LogPrint.log("download()--- 剩余可用空间： ${usableMemorySpace - MaterialFileUtil.getMaterialTotalSize()} Bytes")

        // Each round frees space: it removes the lowest-priority record, deletes its directory,
        // reports it and marks its md5 as evicted. For example, with a 9,000,000 budget, 8,800,000
        // used and 307,200 needed, eviction continues until usage is at most 8,692,800. The loop
        // returns without starting the task if nothing is left to evict or if the task's own md5
        // is evicted.
        while (size > usableMemorySpace - MaterialFileUtil.getMaterialTotalSize()) {
            val deleteItem = MaterialDbManager.getInstance().deleteLowestPriorityMaterial() ?: run {
                LogPrint.log("download()--- 所有物料都清空了，仍然没有剩余磁盘空间，此时不再下载")
                return
            }

            FileUtils.deleteFile(
                File(
                    MaterialFileUtil.getMaterialFilePath(
                        deleteItem.file,
                        deleteItem.md5
                    )
                )
            )
            reportDeleteMaterial(deleteItem)
            LogPrint.log(
                "download()--- 超出可用空间，删除最低优先级的物料${deleteItem.downloadType},优先级 ${deleteItem.priority},"
                        + "${deleteItem.md5},${deleteItem.file}"
            )
            deletedTaskMd5Setting.add(deleteItem.md5)
            if (deleteItem.md5 == task.materialData.md5) {
                LogPrint.log("download()--- 准备要下载的物料优先级最低，停止下载")
                return
            }
        }
        task.start()
    }

    /**
     * Starts every unfinished record in database order without cleaning expired ones. Exceptions
     * are logged and swallowed.
     */
    private fun quickStartDownload() {
        try {
            val data = MaterialDbManager.getInstance().allUnSuccessData
            if (data.isNullOrEmpty()) {
                LogPrint.log("quickStartDownload 数据库中未下载完成的物料为空")
                return
            }
            data.map {
                MaterialDownloadTask(true, it)
            }.forEach {
                download(it)
            }

        } catch (e: Throwable) {
            LogPrint.log("exception in quickStartDownload  ---" + Log.getStackTraceString(e))
        }
    }

    private val lockObj = Any()

    /**
     * Builds the delete event object for the material and removes its md5 from the "material sp"
     * preferences.
     */
    private fun reportDeleteMaterial(data: MaterialData) {
        val jsonArray = JSONArray()
        jsonArray.put(
            DeleteMaterialEvent
                .createUetJsonObject(data)
        )
        deleteSpAsid(listOf(data.md5))
    }

    /**
     * Read from preferences on each access. It falls back to 0.7 when the value is missing or not
     * a number.
     */
    private val usableRatio: Float
        get() {
            val string = SPUtils.get(
                ContextUtils.getContext(),
                "material sp",
                "usable_ratio",
                "0.7"
            )
            return string.toFloatOrNull() ?: 0.7f
        }

    /**
     * The default 524288000 bytes is 500 * 1024 * 1024, which matches the MB-to-bytes conversion
     * used when the server value is stored.
     */
    private val usableSpace: Long
        get() {
            val string = SPUtils.get(
                ContextUtils.getContext(),
                "material sp",
                "usable_space",
                "524288000"
            )
            return string.toLongOrNull() ?: 524288000L
        }

    @JvmStatic
    fun startDownloadTask() {
        TaskExecutor.execute {
            downloadPendingMaterials()
        }
    }

    /**
     * Loads all records, purges the expired ones from the database, files and preferences, then
     * calls download for each unfinished record in list order, with no sorting by priority.
     */
    public fun downloadPendingMaterials() {
        LogPrint.log("startDownloadTask")
        val list = MaterialDbManager.getInstance().allData.toMutableList()
        val expiredList = list.filter {
            it.isExpired
        }
        LogPrint.log("清理过期数据 size ${expiredList.size}")
        list.removeAll(expiredList)
        clearExpireMaterial(expiredList)
        val needDownloadList = list.filter { materialData ->
            materialData.downloadStatus != 2

        }
        if (needDownloadList.isEmpty()) {
            LogPrint.log("需要下载的数据为空，停止后续")
            return
        }

        val downloadList = needDownloadList.map {
            MaterialDownloadTask(true, it)
        }
        downloadList.forEach {
            download(it)
        }

    }

    public fun fetchMaterialInfoFromServer() {
        try {
            val map = Utils.getCommonDeviceInfo(ContextUtils.getContext())
            // The list has a single space id, so joinToString yields that id alone.
            map["itemspaceid"] = listOf(Constants.SPACE_ID_LOADING).joinToString(separator = "|")
            map["scs"] = AppUtils.scs.toString()
            map["fold_screen"] = NewsClientUtils.getFoldScreenParam().toString()
            map[com.sohu.scad.Constants.TAG_CID] = ScAdManager.mConfig.userId
            val url = UrlUtils.makeUrlString(
                com.sohu.scad.Constants.splashPreloadUrl,
                map
            )
            // 请求或解析失败时只补一次下载，不记录异常
            val temp = try {
                val response = HttpManager.get(url).execute()
                val result = response.body?.string()
                // Each return inside this try leaves the whole function, after a fallback download
                // of stored records has been queued.
                if (result.isNullOrEmpty()) {
                    //补一个
                    startDownloadTask()
                    return
                }
                val json = JSONObject(result)
                if ("1" == json.optString("error")) {
                    startDownloadTask()
                    return
                }
                // The ratio is stored only when it is positive. usable_space comes in MB and is
                // stored as bytes, for example 200 becomes 209715200.
                var usableRatio = json.optString("usable_ratio").toFloatOrNull()
                // <= 0的不存储
                if (usableRatio != null && usableRatio > 0) {
                    SPUtils.put(
                        ContextUtils.getContext(),
                        "material sp",
                        "usable_ratio",
                        usableRatio.toString()
                    )
                }
                json.optString("usable_space").toLongOrNull()?.also {
                    SPUtils.put(
                        ContextUtils.getContext(),
                        "material sp",
                        "usable_space",
                        (it * 1024 * 1024).toString()
                    )
                }
                json
            } catch (e: Throwable) {
                startDownloadTask()
                return
            }

            // An empty parsed list triggers the same fallback as a failed request.
            val serverData = MaterialDataParser.fromJson(temp).toMutableList()
            if (serverData.isEmpty()) {
                //补一个
                startDownloadTask()
                return
            }
            val dbData = MaterialDbManager.getInstance().allData.toMutableList()

            // Records with an empty md5 are left out. If two records share an md5, toMap keeps the
            // last one.
            val md5ToOldMap = dbData.filter { !it.md5.isNullOrEmpty() }.map { it.md5 to it }.toMap()
            //update
            val md5ToDbOldDataMap = LinkedHashMap<String?, MaterialData>()
            // A server item whose md5 is already stored inherits its id, status, type, file name
            // and download time, so a finished download is not repeated. The server's copy
            // supplies the other fields, such as expireTime.
            serverData.forEach { new ->
                md5ToOldMap[new.md5]?.also { old ->
                    new._id = old._id
                    new.downloadStatus = old.downloadStatus
                    new.downloadType = old.downloadType
                    new.file = old.file
                    new.downloadTime = old.downloadTime
                    md5ToDbOldDataMap[new.md5] = old
                }
            }
            //修改dbData,本次相交的不删除
            dbData.removeAll(md5ToDbOldDataMap.values)
            // Records that exist only in the database are appended after all server items, so they
            // get lower priorities than any server item.
            serverData.addAll(dbData)
            // Priority follows position: index 0 gets 99999 and index 1 gets 99998. An
            // immediate-task md5 that matched a stored record keeps the stored priority. Any other
            // immediate-task md5 keeps the priority it already carries.
            serverData.forEachIndexed { index, materialData ->
                if (!immediateTaskMd5Set.contains(materialData.md5)) {
                    materialData.priority = 100000 - (index + 1)
                } else {
                    if (md5ToDbOldDataMap.containsKey(materialData.md5)) {
                        materialData.priority = md5ToOldMap[materialData.md5]!!.priority
                    }
                }
            }
            // Expired entries are removed from the list and purged from storage before the list is
            // saved.
            val expireList = serverData.filter { it.isExpired }
            serverData.removeAll(expireList)
            clearExpireMaterial(expireList)
            // Writes the merged list, then starts every record that is still unfinished in the
            // database.
            MaterialDbManager.getInstance().updateByServerData(serverData)
            quickStartDownload()
        } catch (e: Throwable) {
            // Any other failure also falls back to downloading stored records, and the stack trace
            // is logged.
            startDownloadTask()
            LogPrint.log("exception--" + Log.getStackTraceString(e))
        }
    }
}
