package com.sohu.framework.http.download.listener;

/**
 * Told when the download task with this tag ends, so its owner can drop it.
 */
public interface TaskStateListener {
    void onError(String tag);

    void onSuccess(String tag);
}
