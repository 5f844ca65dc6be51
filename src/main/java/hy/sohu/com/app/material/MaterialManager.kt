/*
 * Keeps one in-memory material record, shows it at most once in a dialog, and downloads its image
 * into the "material" folder under the download directory. buildFileName derives the stored name
 * from the URL and is shared by downloadMaterial and getCachedPath, so both resolve the same file.
 * A finished download starts pruning of old files on a thread pool. show passes only when a bean
 * is set, no wormhole flag is set and nothing was shown yet. It then marks the display before the
 * delayed dialog. Callers reach it through the lazy instance.
 */
package hy.sohu.com.app.material

import android.content.Context
import android.os.Handler
import androidx.fragment.app.FragmentActivity
import event.MaterialUpdateEvent
import hy.sohu.com.app.material.bean.MaterialBean
import hy.sohu.com.app.material.view.MaterialDialog
import hy.sohu.com.app.upgrade.download.DownloadListener
import hy.sohu.com.app.upgrade.download.DownloadManager
import hy.sohu.com.app.upgrade.download.DownloadRequest
import hy.sohu.com.comm_lib.ThreadPool
import unnamed.Logger2
import unnamed.RxBus
import java.io.File
import java.util.regex.Pattern

class MaterialManager {
    private var materialBean: MaterialBean? = null

    /**
     * Set only by markMaterialShowed and never reset here, so the dialog appears at most once per
     * manager.
     */
    private var materialShowed = false
    private var hasWormHole = false

    fun getMaterialBean(): MaterialBean? {
        return materialBean
    }
    
    fun getMaterialBeanOrNull(): MaterialBean? {
        return materialBean
    }

    fun setMaterialBean(materialBean: MaterialBean?) {
        this.materialBean = materialBean
    }

    fun clearMaterialBean() {
        materialBean = null
    }

    /**
     * 根据图片url 生成唯一的fileName
     * 根据图片类型给文件一个后缀（gif、png 或 jpeg）
     */
    private fun buildFileName(url: String): String {
        var fileName: String = url
        try {
            if (fileName.indexOf("/") > -1) {
                // Keeps the text from the first "/" on; e.g. "img/A.png" becomes "/A.png".
                fileName = fileName.substring(fileName.indexOf("/"))
            }
            // Removes whitespace, slashes, dots and other punctuation; "/A.png" becomes "apng"
            // after lowercasing.
            val pattern = "[`\\s\"~!@#\u0024%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%…&*（）—+|{}【】‘；：”“’。，、？]" // 特殊字符
            val pa = Pattern.compile(pattern)
            val matcher = pa.matcher(fileName)
            fileName = matcher.replaceAll("").trim().toLowerCase()
            // The suffix depends on whether "gif" or "png" appears anywhere in the cleaned name,
            // with gif checked first; "apng" becomes "apng.png", and anything else gets ".jpeg".
            return when {
                fileName.contains("gif") -> {
                    "$fileName.gif"
                }
                fileName.contains("png") -> {
                    "$fileName.png"
                }
                else -> "$fileName.jpeg"
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // On an exception the partly cleaned name is returned without a suffix.
        return fileName
    }

    private fun cleanOldFiles() {
        val dir = File(DownloadManager.getInstance().getDownloadDir().absolutePath + File.separator + MATERIAL_DIR)
        // Pruning runs only when more than five files exist. It then deletes every file older than
        // 30 days (30 × 24 × 3600 × 1000 = 2,592,000,000 ms), however many remain.
        if (dir.exists() && dir.listFiles().size > 5) {
            val files = dir.listFiles()
            for (f in files) {
                if (System.currentTimeMillis() - f.lastModified() > 30L * 24 * 3600 * 1000) {
                    f.delete()
                }
            }
        }
    }

    private fun showDialog(context: Context, listener: OnMaterialClosedListener?) {
        val dialog = MaterialDialog(context)
        // The dialog appears only for a FragmentActivity that is neither finishing nor destroyed;
        // otherwise nothing shows and the listener is never called.
        if (context is FragmentActivity) {
            if (!context.isFinishing && !context.isDestroyed) {
                dialog.show()
                dialog.setOnDismissListener { listener?.onMaterialClosed() }
            }
        }
    }

    /**
     * 获取本地图片的路径，本地不存在返回空
     */
    fun getCachedPath(url: String): String {
        // Uses the same directory and file name that downloadMaterial hands to the download
        // manager. An empty string means no cached file.
        val path = DownloadManager.getInstance().getDownloadDir().absolutePath + File.separator + MATERIAL_DIR + File.separator + buildFileName(url)
        val f = File(path)
        if (f.exists()) return f.absolutePath

        return ""
    }

    fun isMaterialShowed(): Boolean {
        return materialShowed
    }

    /**
     * 开始下载广告图片
     * 下载之前检查本地是否有对应的图片文件，有则不用下载
     */
    fun downloadMaterial(url: String) {
        val fileName = buildFileName(url)
        val file = DownloadManager.getInstance().getFile(MATERIAL_DIR, fileName)
        // A file already stored under the derived name skips the download.
        if (file != null && file.exists()) return
        val request: DownloadRequest = DownloadRequest.Builder()
            .setDirName(MATERIAL_DIR)
            .setUrl(url)
            .setFileName(fileName)
            .build()
        Logger2.d("asmith", "material img, url: ${request.url}")
        Logger2.d("asmith", "material fileName: $fileName")
        DownloadManager.getInstance().download(request, object : DownloadListener {
            override fun onDownloadStart() {

            }

            override fun onDownloadProgress(downloadSize: Long, totalSize: Long, progress: Int) {

            }

            override fun onDownloadError(errorCode: Int) {

            }

            // Only the finish callback does anything; pruning is handed to the thread pool.
            override fun onDownloadFinish() {
                Logger2.d("asmith", "material onDownloadFinish")
                ThreadPool.getInstance().executor.execute {
                    cleanOldFiles()
                }
            }

            override fun onDownloadCancel() {

            }

            override fun onDownloadPause() {

            }
        })
    }

    /**
     * 通知广告图展示
     */
    fun notifyMaterialUpdate() {
        // Only posts the event; it changes none of the show state.
        RxBus.getDefault().post(MaterialUpdateEvent())
    }

    fun setHasWormHole(hasWormHole: Boolean) {
        this.hasWormHole = hasWormHole
    }

    fun markMaterialShowed() {
        this.materialShowed = true
    }

    /**
     * 判断广告图是否该展示
     * @return boolean
     */
    fun shouldShow(): Boolean {
        return materialBean != null && !hasWormHole && !materialShowed
    }

    /**
     * 检查并展示广告图
     * @param context
     * @param listener
     */
    fun show(context: Context, listener: OnMaterialClosedListener? = null) {
        // The state read and marked here belongs to the singleton instance, not to this.
        if (instance.shouldShow()) {
            // Marked before the 200 ms delay, so a second call inside the delay fails shouldShow.
            // If the activity is gone when the delay ends, the material stays marked as shown
            // without appearing.
            instance.markMaterialShowed()
            // Handler() binds to the calling thread's Looper, so show must be called on a Looper
            // thread such as the main thread.
            Handler().postDelayed({
                showDialog(context, listener)
            }, 200)
        }
    }

    interface OnMaterialClosedListener {
        fun onMaterialClosed()
    }

    companion object {
        const val MATERIAL_DIR = "material"

        val instance: MaterialManager by lazy { MaterialManager() }

    }
}
