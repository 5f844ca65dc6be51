package com.sohu.record.callback;

/**
 * Result of composing, merging or clipping a video.
 */
public interface ICompileCallback {
    void onProgress(int progress);

    void onSuccess();

    void onError(int errorCode);
}
