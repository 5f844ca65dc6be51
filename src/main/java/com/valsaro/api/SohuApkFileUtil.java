/*
 * Decides whether an APK needs downloading and, if so, downloads it, reporting each decision to
 * the listener that SohuDownloadManager holds. StartDownloadApk queues a background task that
 * stops early when the app is already installed, when a download is already running, when no
 * download URL is available, or when a cached APK with a version file at least as new as the
 * remote version exists. Otherwise it starts SohuApkDownloadUtil's download and relays its
 * progress, start, failure and completion callbacks. On completion it writes the downloaded
 * version to the version file before reporting the file path. The other three methods only forward
 * to SohuApkDownloadUtil, SohuAppUtil or the file-name constant.
 */
package com.valsaro.api;

import com.valsaro.player.base.AppContext;
import com.valsaro.player.sohuvideoapp.SohuApkDownloadUtil;
import com.valsaro.player.sohuvideoapp.SohuAppUtil;
import com.valsaro.player.util.LogManager;
import com.valsaro.player.util.StringUtil;
import com.valsaro.player.util.TaskExecutor;

/**
 * 封装apk文件相关操作
 */
public class SohuApkFileUtil {
    private static final String TAG = SohuApkFileUtil.class.getSimpleName();

    /**
     * StartDownloadApk passes this name to checkApkFileExit together with getAPKFilePath, and
     * appends it to that path in the completion callback; getDownloadAPKPath in SohuPlayVideoByApp
     * hard-codes the same literal.
     */
    private static final String APK_FILE_NAME      = "sohu_video.apk";

    public static boolean isDownloading() {
        return SohuApkDownloadUtil.getInstance().isDownloading();
    }

    public static String getApkFilePath() {
        return SohuAppUtil.getAPKFilePath();
    }

    public static String getApkFileName() {
        return APK_FILE_NAME;
    }

    /**
     * Returns at once, and every check runs on the executor's task named "downloadApkQuietly".
     * isInstall is not used to decide anything here; it is only passed through to
     * onApkDownloadCompleted.
     */
    public static void StartDownloadApk(final boolean isInstall) {
        final SohuDownloadManager sohuDownloadManager = SohuDownloadManager.getInstance();
        TaskExecutor.getInstance().executeImportantTask(new Runnable() {
            @Override
            public void run() {
                // The listener is fetched again before every notification rather than held once,
                // so each callback reaches whatever listener SohuDownloadManager holds at that
                // moment, and a notification is simply dropped when it holds none.
                if (sohuDownloadManager.getApkDownloadListener() != null){
                    sohuDownloadManager.getApkDownloadListener().onAppIsExist(SohuAppUtil.isValsaRoExist());
                }
                if(SohuAppUtil.isValsaRoExist()){
                    LogManager.d(TAG, "sohuTv is already installed");
                    return;
                }
                boolean isDownloading = SohuApkDownloadUtil.getInstance().isDownloading();
                if (sohuDownloadManager.getApkDownloadListener() != null) {
                    sohuDownloadManager.getApkDownloadListener().onApkIsDownloading(isDownloading);
                }
                if(isDownloading){
                    LogManager.d(TAG, "sohuTv is now downloading");
                    return;
                }
                // The result is read as a pair, element 0 being the download URL and element 1 the
                // version number as a string; a null result ends the task without notifying the
                // listener.
                String[] str = SohuAppUtil.getDownloadAPKUrl(AppContext.getContext());
                if (str == null) {
                    return;
                }
                final String downLoadUrl = str[0];
                final String appVersion = str[1];
                // Both versions are compared as integers: with a remote version "120" and a saved
                // "118", 120 <= 118 fails and the download goes ahead, while a saved "120" or
                // higher reports onApkIsExist(true) and stops.
                if (SohuAppUtil.checkApkFileExit(SohuAppUtil.getAPKFilePath(), APK_FILE_NAME)
                        && SohuAppUtil.checkVersionFileExit()) {
                    String versionName = SohuAppUtil.getVersionNameFromFile();
                    if (!StringUtil.isEmpty(versionName)
                            && Integer.parseInt(appVersion) <= Integer
                                    .parseInt(versionName)) {
                        if(sohuDownloadManager.getApkDownloadListener()!= null){
                            sohuDownloadManager.getApkDownloadListener().onApkIsExist(true);
                        }
                        return;
                    }
                }

                // Reached when either file is missing, when the saved version is empty, or when
                // the remote version is newer than the saved one.
                if (sohuDownloadManager.getApkDownloadListener() != null){
                    sohuDownloadManager.getApkDownloadListener().onApkIsExist(false);
                }
                SohuApkDownloadUtil.getInstance().downloadApk(new SohuApkDownloadUtil.ApkDownloadListener(){
                    @Override
                    public boolean onProgressed(int current, int total) {
                        if(sohuDownloadManager.getApkDownloadListener() != null){
                            sohuDownloadManager.getApkDownloadListener().onApkProgressed(current, total);
                        }
                        LogManager.d(TAG, "onProgressed: current: " + current + ", total: " + total);
                        return true;
                    }

                    @Override
                    public boolean onDownloadStart(boolean hasFile) {
                        if(sohuDownloadManager.getApkDownloadListener() != null){
                            sohuDownloadManager.getApkDownloadListener().onApkDownloadStart();
                        }
                        // Returns false when the downloader reports an existing file and true
                        // otherwise; how the downloader acts on that value is up to
                        // SohuApkDownloadUtil.
                        return !hasFile;
                    }

                    @Override
                    public void onDownloadFailed(String msg) {
                        if(sohuDownloadManager.getApkDownloadListener() != null){
                            sohuDownloadManager.getApkDownloadListener().onApkDownloadFailed(msg);
                        }
                        LogManager.e(TAG, "onDownloadFailed , msg: " + msg);
                    }

                    @Override
                    public void onDownloadCompleted(String version) {
                        // The version is saved before the listener is told, so that a later
                        // StartDownloadApk call can match this APK against the remote version and
                        // skip the download.
                        SohuAppUtil.writeVersionToFile(version);
                        if(sohuDownloadManager.getApkDownloadListener() != null){
                            sohuDownloadManager.getApkDownloadListener().onApkDownloadCompleted(SohuAppUtil.getAPKFilePath()+ APK_FILE_NAME, isInstall);
                        }
                        LogManager.e(TAG, "onDownloadCompleted ");
                    }
                }, downLoadUrl, appVersion, true);
            }
        }, "downloadApkQuietly");
    }



}
