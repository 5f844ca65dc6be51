package com.valsaro.api;

/**
 * Progress of getting the native player libraries ready; called on the thread that started it.
 */
public interface SohuPlayerLibLoadListener {
    /** the libraries must be downloaded first; confirm or cancel through SohuPlayerLibManager */
    void onAskForDownload();

    void onProgressUpdate(long downloadedSize, long totalSize);

    void onDownloadComplete();

    void onDownloadCancel();

    void onFailed();

    /** whether the libraries loaded */
    void onLoadResult(boolean success);
}
