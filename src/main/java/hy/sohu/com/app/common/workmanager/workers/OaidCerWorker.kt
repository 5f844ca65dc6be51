/*
 * Fetches a certificate file and caches its text in shared preferences under
 * "key_oaid_cer_string", but only while that cached value is empty and ReportUtil.oaidEnabled is
 * true. doWork clears the "oaid" download folder, gives DownloadManager a request for the fixed
 * URL and file name, and returns without waiting. When the listener reports onDownloadFinish,
 * readPemFile runs on the IO executor against the path built here for that file. A non-empty
 * result is stored, so later runs see the cached value and skip the download.
 */
package hy.sohu.com.app.common.workmanager.workers

import android.content.Context
import android.text.TextUtils
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import hy.sohu.com.app.upgrade.download.DownloadListener
import hy.sohu.com.app.upgrade.download.DownloadManager
import hy.sohu.com.app.upgrade.download.DownloadRequest
import hy.sohu.com.comm_lib.AppExecutors
import hy.sohu.com.comm_lib.utils.FastSp
import unnamed.Logger2
import hy.sohu.com.report_module.util.ReportUtil
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader

class OaidCerWorker(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {
    private val tag: String = OaidCerWorker::class.java.simpleName
    private val url: String =
        "https://cert-cdn.example/android/oaid/com.example.app.cert.pem"
    private val folder: String = "oaid"

    fun getFolder(): String {
        return folder
    }

    fun getTag(): String {
        return tag
    }

    fun getUrl(): String {
        return url
    }

    // Reads the whole file line by line; returns "" when it cannot be read
    fun readPemFile(file: File): String? {
        // The reader is declared outside the try block so that the finally block can close it,
        // whether reading succeeds or throws.
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(InputStreamReader(FileInputStream(file)))
            val builder = StringBuilder()
            var line: String?
            while (true) {
                line = reader.readLine()
                if (line != null) {
                    builder.append(line)
                    // readLine strips line terminators, so a newline is added back after each
                    // line; a file holding "A\r\nB" yields "A\nB\n".
                    builder.append("\n")
                } else {
                    break
                }
            }
            val res = builder.toString()
            return res
        } catch (e: Exception) {
            Logger2.e(tag, "loadPemFromAssetFile failed")
        } finally {
            reader?.close()
        }
        // Reached only when an exception was caught, because the success path returns from inside
        // the try block.
        return ""
    }

    override fun doWork(): Result {
        Logger2.d(tag, "OaidCerWorker:${Thread.currentThread().name}")

        val cerContent = FastSp.getDefault().getString("key_oaid_cer_string")
        // TextUtils.isEmpty is true for both null and "", so a missing key and an empty stored
        // value both lead to a download.
        if (TextUtils.isEmpty(cerContent) && ReportUtil.oaidEnabled) {
            Logger2.d(tag, "OaidCerWorker:needdownload$cerContent")
            // The path is getDownloadDir(), then folder, then a trailing separator, so a file name
            // can be appended directly.
            val baseFolder = DownloadManager.getInstance().getDownloadDir().absolutePath + File.separator + folder + File.separator

            // Old certificate files are removed before downloading again
            val files = File(baseFolder).listFiles()
            // listFiles returns null when the folder does not exist yet, so on a first run nothing
            // is deleted.
            files?.forEach {
                Logger2.d(tag, "OaidCerWorker:删除文件")
                it.delete()
            }
            // Uses the same file name as the request below, so the file read after the download is
            // the one the request names.
            val filePath = baseFolder + "com.example.app.cert.pem"
            val certFile = File(filePath)
            val downloadRequest = DownloadRequest.Builder()
                .setFolder(folder)
                .setUrl(url)
                .setFileName("com.example.app.cert.pem")
                .build()

            DownloadManager.getInstance().download(
                downloadRequest,
                object : DownloadListener {
                    override fun onDownloadStart() {
                    }

                    override fun onDownloadProgress(downloaded: Long, total: Long, progress: Int) {

                    }

                    override fun onDownloadPaused() {
                    }

                    override fun onDownloadCancel() {
                    }

                    override fun onDownloadFinish() {
                        Logger2.d(tag, "OaidCerWorkerresource onDownloadFinish ${Thread.currentThread().name}")

                        // Read the downloaded certificate off the calling thread and cache it
                        AppExecutors.getInstance().ioExecutor().execute {
                            val content = readPemFile(certFile)
                            Logger2.d(
                                tag,
                                "OaidCerWorker :$content"
                            )
                            // A failed read returns "", which is not stored, so the cache stays
                            // empty and a later run downloads again.
                            if (!TextUtils.isEmpty(content)) {
                                FastSp.getDefault().putString("key_oaid_cer_string", content)
                            }
                        }
                    }

                    // A failed download writes nothing, so the cache stays empty and the next run
                    // of this worker tries again.
                    override fun onDownloadFailed(errorCode: Int) {
                    }
                }
            )
        }

        // Success is returned as soon as the download is started, whatever the download or the
        // later read turns out to be.
        return Result.success()
    }
}
