package com.sohu.news.ads.sdk.download;

/**
 * Progress of one download task. All calls come on the task's worker thread.
 */
public interface IDownloadNotifier {
    void onPrepare();

    void onFileNameReturned(String name);

    void onReceiveFileLength(long downloadedBytes, long fileLength);

    void onProgressUpdate(long downloadedBytes, long fileLength, int speed);

    void onComplete(long downloadedBytes, long fileLength, int totalTimeInSeconds);

    void onError(long downloadedBytes, Throwable e);

    /** The download was stopped from outside (e.g. the network changed); nothing by default. */
    default void updateNotificationFail() {
    }
}
