package com.sohu.framework.http.download.listener;

import com.sohu.framework.http.download.entity.DownloadState;

import java.io.File;

/**
 * Events of one download, on the main thread: started, progress, finished with its file, failed,
 * or removed.
 */
public interface DownloadListener {
    void onStart(DownloadState downloadState);

    void onProgress(DownloadState downloadState);

    void onSuccess(File file, DownloadState downloadState);

    void onError(DownloadState downloadState);

    void onRemove(DownloadState downloadState);
}
