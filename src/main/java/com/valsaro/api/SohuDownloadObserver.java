package com.valsaro.api;

/**
 * Changes of the SDK's video download tasks. onStart and onResume return whether the observer
 * handled the change.
 */
public interface SohuDownloadObserver {
    void onAdd(DownloadInfo info);

    void onWait(DownloadInfo info);

    boolean onStart(DownloadInfo info);

    void onPause(DownloadInfo info);

    boolean onResume(DownloadInfo info);

    void onProgressed(DownloadInfo info);

    void onCompleted(DownloadInfo info);

    void onRemoved(DownloadInfo info);

    void onError(DownloadInfo info, int errorCode);
}
