package com.valsaro.api;

/**
 * State of downloading the video app's installer.
 */
public interface SohuApkDownloadListener {
    void onAppIsExist(boolean exist);

    void onApkIsExist(boolean exist);

    void onApkIsDownloading(boolean downloading);

    void onApkDownloadStart();

    void onApkProgressed(int current, int total);

    void onApkDownloadFailed(String errorMsg);

    /** the installer is saved at apkPath; install tells whether it should be installed now */
    void onApkDownloadCompleted(String apkPath, boolean install);
}
