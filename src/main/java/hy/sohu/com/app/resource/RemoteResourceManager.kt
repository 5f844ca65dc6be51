/*
 * Downloads Lottie zip resources that are tied to display positions, keeps them under the download
 * directory and plays them on demand. downloadResources handles each resource in one of three
 * ways: it skips an expired one, reuses a zip that already exists, or downloads it. Every outcome
 * that reaches addTempResource is counted, and the list is saved to preferences once the count
 * reaches the batch size. On startup, loadRemoteReousrceSp reads that saved list into resourceList
 * and deletes files whose time has run out. findByPosition, needResourceAtPosition and
 * setRemoteResource look resources up only in resourceList, so a newly saved batch becomes visible
 * only after a later load. An empty or null batch deletes every saved file and forgets the list.
 */
package hy.sohu.com.app.resource

import android.annotation.SuppressLint

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.google.gson.reflect.TypeToken

import hy.sohu.com.app.resource.bean.RemoteResourceBean

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileInputStream
import java.util.ArrayList
import java.util.zip.ZipInputStream

import unnamed.DownloadListener2
import unnamed.DownloadManager2
import unnamed.DownloadTask
import unnamed.Logger2
import unnamed.RxSchedulers
import unnamed.StartUpSpMigrationProvider
import unnamed.TimeUtils

object RemoteResourceManager {
    val TAG: String = RemoteResourceManager::class.java.simpleName

    const val RESOURCE_DIR = "hyresource"
    const val ZIP_SUFFIX = ".zip"

    /**
     * Replaced with a new list at the start of each batch; addTempResource must not run before the
     * first batch has begun.
     */
    lateinit var tempResources: ArrayList<RemoteResourceBean>

    /**
     * tempCount counts finished resources and tempSize is the batch size; the list is saved only
     * when the two are equal.
     */
    private var tempCount = 0
    private var tempSize = 0

    /**
     * The only source for position lookups; it is filled only by loadRemoteReousrceSp and emptied
     * by forceDeleteResource.
     */
    private var resourceList: ArrayList<RemoteResourceBean>? = ArrayList()

    fun needResourceAtPosition(position: Int): Boolean {
        val resoource = findByPosition(position)
        Logger2.debug(TAG, "setRemoteResource333:need $resoource position $position")
        // True only if a resource exists for the position and needRemoteResource accepts it.
        return if (resoource != null) needRemoteResource(resoource) else false
    }

    fun setRemoteResource(imageView: LottieAnimationView, position: Int) {
        val resoource = findByPosition(position)
        Logger2.debug(TAG, "setRemoteResource:set $resoource position $position")
        // Nothing is played unless the resource has a local file and the server time falls inside
        // its window.
        if (needResource(resoource)) {
            Logger2.debug(TAG, "setRemoteResource:set in")
            try {
                // The zip is parsed asynchronously, and the listener plays the composition once it
                // is ready; passing the remote url as the cache key lets Lottie reuse a
                // composition built earlier by unzipResource.
                LottieCompositionFactory.fromZipStream(
                        ZipInputStream(FileInputStream(resoource?.localResource)),
                        resoource?.resource)
                        .addListener { composition -> setLottieComposition(imageView, composition) }
            } catch (e: Exception) {
                // Exceptions are caught, so a missing or unreadable file leaves the view
                // unchanged.
                Logger2.debug(TAG, "setRemoteResource:set in ${e.printStackTrace()}")
                e.printStackTrace()
            }
        }
    }

    fun needResource(resoource: RemoteResourceBean?): Boolean {
        Logger2.debug(TAG, "setRemoteResource444:need $resoource position ${resoource?.position}")
        return if (resoource != null) needRemoteResource(resoource) else false
    }

    private fun setLottieComposition(imageView: LottieAnimationView, composition: LottieComposition) {
            imageView.setComposition(composition)
            imageView.playAnimation()
    }

    /**
     * Runs on an io thread and emits a single true once every entry has been examined.
     */
    private fun deleteExpiredFiles(list: ArrayList<RemoteResourceBean>, forceToDelete: Boolean, emitter: ObservableEmitter<Boolean>) {
        for (temp in list) {
            val path = temp.localResource
            // Kotlin groups this as (end time reached and path non-empty) or forced, so a forced
            // call tries every entry whatever its time.
            if (TimeUtils.isTimeReached(temp.endTime) && (path != null && path.isNotEmpty()) || forceToDelete) {
                // Each file has its own try, so one failing path does not stop the rest of the
                // loop.
                try {
                    val price = File(temp.localResource)
                    //判断下载后本地文件是否存在，存在则删除
                    if (price.exists()) {
                        Logger2.debug(TAG, "downloadReousrce delete file ${Thread.currentThread().name}")
                        price.delete()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        emitter.onNext(true)
        emitter.onComplete()
    }


    @SuppressLint("CheckResult")
    //删除某个时间之前的资源
    fun deleteResources(list: ArrayList<RemoteResourceBean>, forceToDelete: Boolean) {
        // Deletion runs on Schedulers.io(), and both outcomes are only logged.
        Observable.create<Boolean> { emitter -> deleteExpiredFiles(list, forceToDelete, emitter) }
                .subscribeOn(Schedulers.io())
                .subscribe(
                        { success -> onDeleteSuccess(success) }) {
                    e -> onDeleteError(e)
                }
    }

    private fun onDeleteError(e: Throwable?) {
        Logger2.debug(TAG, "downloadReousrce delete exception ${Thread.currentThread().name}")
    }

    private fun onDeleteSuccess(success: Boolean) {
        Logger2.debug(TAG, "downloadReousrce delete ok ${Thread.currentThread().name}")
    }

    fun findByPosition(position: Int): RemoteResourceBean? {
        try {
            // The list reference is read once, so reassigning resourceList during the loop does
            // not affect this lookup.
            val copyList = resourceList
            if (copyList == null || copyList.isEmpty()) {
                Logger2.debug(TAG, "findByPosition: empty")
            } else {
                for (temp in copyList) {
                    // Returns the first entry with a matching position; with duplicate positions,
                    // later entries are never returned.
                    if (temp.position == position) {
                        return temp
                    }
                }
                Logger2.debug(TAG, "findByPosition: null")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Returns null when the list is missing or empty, when nothing matches, or when the lookup
        // throws.
        return null
    }

    fun downloadOne(resource: RemoteResourceBean) {
        downloadResource(resource)
    }

    fun onDownloadSuccess(lt: Unit) {
        Logger2.debug(TAG, "downloadResources: sucess")
    }

    fun onDownloadError(e: Throwable?) {
        Logger2.debug(TAG, "downloadResources: failed$e")
    }

    fun downloadResources(resources: ArrayList<RemoteResourceBean>?) {
        // A null or empty batch is taken to mean no resources remain, so everything saved is
        // force-deleted.
        if (resources != null && resources.isNotEmpty()) {
            // The counters are reset before any item runs, so tempSize holds this batch's size,
            // for example 3 for three resources.
            tempResources = ArrayList()
            tempCount = 0
            tempSize = resources.size
            // Each item goes through downloadOne, which returns Unit, so onDownloadSuccess is
            // called once per resource, not once per batch.
            Observable.fromIterable(resources)
                    .map { resource -> downloadOne(resource) }
                    .compose(RxSchedulers.ioToMain())
                    .subscribe({ success -> onDownloadSuccess(success) }) { e -> onDownloadError(e) }
        } else {
            forceDeleteResource()
        }

    }

    fun downloadResource(remoteResource: RemoteResourceBean) {
        // An expired resource is still counted toward the batch, so the save can happen, but it
        // gets no local file.
        if (TimeUtils.isTimeReached(remoteResource.endTime)) {
            Logger2.debug(TAG, "downloadReousrcefile expired ${remoteResource.position}")
            addTempResource(remoteResource)
            return
        }

        // For example, id 42 gives 42.zip, checked at <downloadDir>/hyresource/42.zip.
        val resourceFileName = remoteResource.id.toString() + ZIP_SUFFIX
        var filePath = DownloadManager2.getInstance().getDownloadDir().absolutePath + File.separator + RESOURCE_DIR + File.separator + resourceFileName

        //本地已有文件则直接使用，不再下载
        val file = File(filePath)
        // An existing file is reused without checking it against the url, so an older zip with the
        // same id is kept.
        if (file.exists()) {
            Logger2.debug(TAG, "downloadReousrcefile exist:$filePath")
            remoteResource.localResource = filePath
            unzipResource(remoteResource)
            addTempResource(remoteResource)
            return
        }

        // The task is named with the same directory and file name that the existence check above
        // looks for.
        val task = DownloadTask.Builder()
                .setTitle(RESOURCE_DIR)
                .setUrl(remoteResource.resource)
                .setFileName(resourceFileName)
                .build()

        DownloadManager2.getInstance().startDownload(task, object : DownloadListener2 {
            override fun onDownloadStart() {
            }

            override fun onDownloadProgress(downloadedBytes: Long, totalBytes: Long, percent: Int) {
            }

            // Path setting and unzipping run on an io thread, and counting happens after the
            // switch to the main thread.
            override fun onDownloadComplete() {
                Logger2.debug(TAG, "downloadReousrceresource onDownloadFinish ${Thread.currentThread().name}")
                // localResource is set to the precomputed path; the success of the download itself
                // is not checked here.
                Observable.create<RemoteResourceBean> { emitter ->
                    remoteResource.localResource = filePath
                    Logger2.debug(TAG, "downloadReousrceresource onDownloadFinish ${remoteResource.id} filepath:$filePath")
                    unzipResource(remoteResource)
                    emitter.onNext(remoteResource)
                    emitter.onComplete()
                }.compose(RxSchedulers.ioToMain())
                        .subscribe({ resource ->
                            Logger2.debug(TAG, "downloadReousrceresource onDownloadFinish ok")
                            addTempResource(resource)
                        }) { }
            }

            override fun onDownloadPause() {
            }

            override fun onDownloadCancel() {
            }

            // Error, pause and cancel do nothing, so such a resource is never counted, tempCount
            // stays below tempSize and this batch is not saved.
            override fun onDownloadError(errorCode: Int) {
            }

        })
    }

    // 只预加载以下位置的资源
    fun unzipResource(resource: RemoteResourceBean) {
        // Only these positions are parsed ahead of time; the result is not kept here, and the
        // point is to warm Lottie's cache for that url key.
        if (resource.position == 8 || resource.position == 0 || resource.position == 7
                || resource.position == 1 || resource.position == 3 || resource.position == 5
                || resource.position == 9 || resource.position == 10) {
            LottieCompositionFactory.fromZipStream(ZipInputStream(FileInputStream(resource.localResource)), resource.resource)
        }
    }

    fun forceDeleteResource() {
        // Reads the same key that addTempResource writes and loadRemoteReousrceSp reads.
        val prefs = StartUpSpMigrationProvider.INSTANCE

        val list : List<RemoteResourceBean>? = prefs.getObjectByType(
                "key_remote_resource",
                object : TypeToken<ArrayList<RemoteResourceBean>>() {
                }.type) as List<RemoteResourceBean>?

        Logger2.debug(TAG, "loadRemoteReousrceSp: $list")

        // When nothing was saved, nothing is deleted and resourceList is left as it is.
        if (list != null) {
            // Forced deletion removes every listed file that exists, whether or not its end time
            // has passed.
            deleteResources(list as ArrayList<RemoteResourceBean>, true)
            resourceList?.clear()
            // Removing the key means the next startup load finds nothing until a new batch
            // completes.
            prefs.remove("key_remote_resource")
        }
    }

    fun loadRemoteReousrceSp() {

        val prefs = StartUpSpMigrationProvider.INSTANCE

        val list : List<RemoteResourceBean>? = prefs.getObjectByType(
                "key_remote_resource",
                object : TypeToken<ArrayList<RemoteResourceBean>>() {
                }.type) as List<RemoteResourceBean>?

        Logger2.debug(TAG, "loadRemoteReousrceSp: $list")

        if (list != null) {
            // Replaces the in-memory list with the saved one, so position lookups from now on see
            // this batch.
            resourceList = list as ArrayList<RemoteResourceBean>
            // Not forced: only entries past their end time that have a non-empty path lose their
            // files, and the entries themselves stay in resourceList.
            deleteResources(resourceList!!, false)
        }
    }

    /**
     * Synchronized because callers may run on different threads, and the count and list must
     * change together.
     */
    @Synchronized
    fun addTempResource(resource: RemoteResourceBean) {
        tempResources.add(resource)
        tempCount += 1
        // With a batch of 3, the third call saves all three entries, including expired ones that
        // have no local file.
        if (tempCount == tempSize) {
            Logger2.debug(TAG, "sp edit ok tempcount$tempCount tempSize $tempSize tempResource ${tempResources.size}")
            val prefs = StartUpSpMigrationProvider.INSTANCE
            prefs.putObject("key_remote_resource", tempResources)
        }
    }

    fun needRemoteResource(resource: RemoteResourceBean?): Boolean {
            Logger2.debug("setRemoteResource2222", "needRemoteResource:isPositionOk position:${resource?.position}")
            // Needs a non-empty local path and the server time within start and end time;
            // otherwise it returns false.
            if (resource != null && !resource.localResource.isNullOrEmpty() && TimeUtils.isServerTimeInRange(resource.startTime, resource.endTime)) {
                return true
            }
            Logger2.debug("needRemoteResource", "needRemoteResource: null")
            return false
    }

}
