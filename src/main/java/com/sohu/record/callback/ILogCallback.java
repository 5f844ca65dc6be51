package com.sohu.record.callback;

/**
 * Receives the record library's log lines instead of the Android log.
 */
public interface ILogCallback {
    void onLog(String tag, String content);
}
