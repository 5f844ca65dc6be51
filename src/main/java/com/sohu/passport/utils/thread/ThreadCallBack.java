package com.sohu.passport.utils.thread;

/**
 * A piece of work handed to ThreadHelper, run on a background thread or the main thread.
 */
public interface ThreadCallBack {
    void onWork();
}
