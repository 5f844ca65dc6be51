/*
 * Runs ThreadCallBack work on the thread of the Looper it is built with: executeWork wraps the
 * callback in a MSG_DEFAULT message, and handleMessage later calls its onWork on that thread.
 */
package com.sohu.passport.utils.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 主线程执行工作者
 */

public class ThreadHandler extends Handler {

    public static final int MSG_DEFAULT = 1;

    public ThreadHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_DEFAULT) {
            Object object = msg.obj;
            if (object != null) {
                // Messages whose obj is another type or null are dropped without running anything,
                // so a null callback given to executeWork does nothing.
                if (object instanceof ThreadCallBack) {
                    ThreadCallBack callback = (ThreadCallBack) object;
                    callback.onWork();
                }
            }
        }
    }

    /**
     * 主线程执行工作
     */
    public void executeWork(ThreadCallBack callBack) {
        sendMessage(obtainMessage(MSG_DEFAULT, callBack));
    }

    /**
     * 主线程延迟执行工作
     */
    public void executeWork(ThreadCallBack callBack, long delayMillis) {
        sendMessageDelayed(obtainMessage(MSG_DEFAULT, callBack), delayMillis);
    }
}
