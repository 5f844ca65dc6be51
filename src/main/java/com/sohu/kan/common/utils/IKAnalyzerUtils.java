/*
 * Obtains a dictionary in the app's ikanalyzer storage directory by downloading a zip and
 * unpacking it on background tasks. The static IKStatus flag records whether the dictionary is
 * ready, and retryCount limits failed downloads across calls. download first checks for an
 * unpacked main.dic and then tries to unpack an existing main.zip. It downloads the zip only when
 * neither is usable. Callers poll isIKStatus and getRetryCount for the outcome.
 */
package com.sohu.kan.common.utils;

import android.text.TextUtils;

import com.sohu.kan.controllers.newchat.util.FileUtil;
import com.sohu.sns.lib.agent.httpurl.http.download.FileDownLoadListener;
import com.sohu.sns.lib.agent.httpurl.http.download.SnsHttpGetFile;
import com.sohu.sns.lib.bolts.CancellationToken;
import com.sohu.sns.lib.bolts.Task;

import java.io.File;
import java.util.Map;
import java.util.concurrent.Callable;

public class IKAnalyzerUtils {

    private static final String destFile = StoragePathProxy.getPackageFileDirectory("ikanalyzer") + "/main.zip";

    private static final String dicFile = StoragePathProxy.getPackageFileDirectory("ikanalyzer") + "/main.dic";

    /**
     * Set true when main.dic exists or an unpack succeeds; the existence check never sets it back
     * to false.
     */
    private static boolean IKStatus = false;

    /**
     * Shared by all calls for the life of the process; each failed download lowers it, and once it
     * reaches 0 no further download starts.
     */
    private static int retryCount = 5;

    private static void checkDicFile() {
        File file = new File(dicFile);
        if (file.exists()) {
            IKStatus = true;
        }
    }

    public static void download(String url) {
        download(url, null);
    }

    public static void download(final String url,
                                CancellationToken mCancellationToken) {
        checkDicFile();
        if (IKStatus) {
            LogUtils.d("cx_dictionary", "checkDicFile exists");
            return;
        }
        File file = new File(destFile);
        // A zip larger than 1 MiB (1,048,576 bytes) is taken as complete and unpacked; a smaller
        // one is deleted below and downloaded again.
        if (file.exists() && FileUtil.getFileSize(file) > 1024L * 1024L) {

            Task.call(new Callable<Object>() {

                @Override
                public Object call() throws Exception {
                    IKStatus = ZipUtils.decompress(destFile, StoragePathProxy.getPackageFileDirectory("ikanalyzer/"));
                    if (!IKStatus) {
                        // Removing a zip that failed to unpack makes the next call download it
                        // afresh instead of retrying the same file.
                        new File(destFile).delete();
                    }
                    LogUtils.d("cx_dictionary", "decompress status=" + IKStatus);
                    return null;
                }
            }, Task.BACKGROUND_EXECUTOR, mCancellationToken);

            // Returns before the download path whether or not the unpack later succeeds; the
            // result shows only in IKStatus.
            return;
        }
        file.delete();
        if (retryCount <= 0) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The download runs on the background executor and reports through the listener, so this
        // method returns before any result is known.
        Task.call(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                SnsHttpGetFile downLoader = new SnsHttpGetFile();
                downLoader._get_File(url, null, null, destFile, new FileDownLoadListener() {

                    @Override
                    public void onLoad(String downloadUrl, Map headers, String destFilePath, long total, long seek, boolean isUp) {

                        LogUtils.d("cx_dictionary", "seek=" + seek);
                    }

                    @Override
                    public void onFailure(String downloadUrl, Map headers, String destFilePath, long intercept, Exception e) {
                        IKStatus = false;
                        retryCount--;
                        LogUtils.d("cx_dictionary", "download fail retrycount=" + retryCount);
                    }

                    @Override
                    public void onSuccess(String downloadUrl, Map headers, String destFilePath, String response) {

                        // After a download, unpacking runs inside the success callback; a failed
                        // unpack leaves the zip in place for the size check on the next call.
                        IKStatus = ZipUtils.decompress(destFile, StoragePathProxy.getPackageFileDirectory("ikanalyzer/"));

                        LogUtils.d("cx_dictionary", "download success decompress status=" + IKStatus);
                    }
                });
                return null;
            }

        }, Task.BACKGROUND_EXECUTOR, mCancellationToken);

    }

    public static boolean isIKStatus() {
        return IKStatus;
    }

    public static int getRetryCount() {
        return retryCount;
    }

}
