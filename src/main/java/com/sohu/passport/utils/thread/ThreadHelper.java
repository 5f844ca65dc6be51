/*
 * Holds one shared helper that sends ThreadCallBack work either to a work-stealing thread pool or
 * to the main thread through a ThreadHandler bound to the main Looper. doInBackGround moves work
 * off the current thread only when called on the main thread, while the doInMainThread methods
 * queue work, optionally delayed.
 */
package com.sohu.passport.utils.thread;

import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程执行帮助类
 */

public class ThreadHelper {
    private volatile static ThreadHelper defaultThreadHelper = null;

    private ExecutorService mExecutorService = Executors.newWorkStealingPool();
    private ThreadHandler mUIThreadHandler = new ThreadHandler(Looper.getMainLooper());

    private ThreadHelper() {

    }

    public static ThreadHelper getInstance() {
        if (defaultThreadHelper == null) {
            synchronized (ThreadHelper.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each creating an instance.
                if (defaultThreadHelper == null) {
                    defaultThreadHelper = new ThreadHelper();
                }
            }
        }
        return defaultThreadHelper;
    }

    /**
     * 在主线程调用时转到子线程执行，否则在当前线程执行
     */
    public void doInBackGround(ThreadCallBack workCallBack) {
        if (Looper.getMainLooper()== Looper.myLooper()){
            doInNewBackGround(workCallBack);
        }else{
            // Off the main thread the work runs synchronously here, with no null check on the
            // callback.
            workCallBack.onWork();
        }
    }

    /**
     * 在子线程执行工作
     */
    public void doInNewBackGround(ThreadCallBack workCallBack) {
        if (workCallBack != null) {
            mExecutorService.submit(() -> {
                workCallBack.onWork();
            });
        }
    }

    /**
     * 在主线程中执行工作
     */
    public void doInMainThread(ThreadCallBack workCallBack) {
        mUIThreadHandler.executeWork(workCallBack);
    }

    /**
     * 在主线程中延迟执行工作
     */
    public void doInMainThread(ThreadCallBack workCallBack, long delayMillis) {
        mUIThreadHandler.executeWork(workCallBack, delayMillis);
    }
}
