/*
 * Sends ThreadCallBack work either to the main thread, through a ThreadHandler on the main Looper,
 * or to executor pools looked up by integer tag. The pools come from a ThreadHelperBuilder and
 * keep its tags. TAG_DEFAULT backs the background methods that take no tag. getInstance gives a
 * lazily created shared helper with only the default pool, while builder().build() makes separate
 * helpers that can have extra tags.
 */
package com.sohu.kan.controllers.newchat.util.threadhelper;

import android.os.Looper;
import android.util.SparseArray;

import java.util.concurrent.ExecutorService;

/**
 * 简易线程池
 * <p/>
 * 如果需要放入线程池则放入 executorServiceArray
 * 如果不需要初始化管理则使用单次线程
 * 如果需要回调UI线程则传入{@link MainThreadCallBack}
 * 如果不需要回到UI线程则传入{@link ThreadCallBack}
 */
public class ThreadHelper {
    private volatile static ThreadHelper defaultThreadHelper;
    private SparseArray<ExecutorService> mExecutorServiceArray;

    private ThreadHandler mUIThreadHandler;

    ThreadHelper(ThreadHelperBuilder builder) {
        mUIThreadHandler = new ThreadHandler(Looper.getMainLooper());
        mExecutorServiceArray = builder.mExecutorServiceArray;
    }

    public static ThreadHelperBuilder builder() {
        return new ThreadHelperBuilder();
    }

    public static ThreadHelper getInstance() {
        if (null == defaultThreadHelper) {
            // Double-checked locking; the volatile field keeps other threads from seeing a partly
            // built instance.
            synchronized (ThreadHelper.class) {
                if (null == defaultThreadHelper) {
                    defaultThreadHelper = new ThreadHelper(new ThreadHelperBuilder());
                }
            }
        }
        return defaultThreadHelper;
    }

    public void doInMainThread(ThreadCallBack callback) {
        mUIThreadHandler.executeWork(callback);
    }

    public void doInMainThread(ThreadCallBack callback, long delayMillis) {
        mUIThreadHandler.executeWork(callback, delayMillis);
    }

    public void doInBackGround(ThreadCallBack threadCallBack) {
        // Work moves to the pool only when this is called on the main thread; from any other
        // thread onWork runs synchronously on the caller.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            doInNewBackGround(threadCallBack);
        } else {
            threadCallBack.onWork();
        }
    }

    public void doInNewBackGround(ThreadCallBack doSomeThing) {
        ExecutorService executorService = mExecutorServiceArray.get(ThreadHelperBuilder.TAG_DEFAULT);
        if (null == executorService) {
            throw new ThreadHelperException("未初始化默认线程池");
        }
        // The Future from submit is discarded, so an exception thrown by onWork stays inside it
        // and is not reported.
        executorService.submit(new BackgroundRunnable(doSomeThing));
    }

    public void doInBackGround(int tag, ThreadCallBack doSomeThing) {
        ExecutorService executorService = mExecutorServiceArray.get(tag);
        if (null == executorService) {
            // A tag must have been registered on the builder; an unknown tag fails when this is
            // called, not at build time.
            throw new ThreadHelperException("未找到对应线程池 tag=" + tag);
        }
        executorService.submit(new BackgroundRunnable(doSomeThing));
    }

    public void doInBackGround(Runnable runnable) {
        ExecutorService executorService = mExecutorServiceArray.get(ThreadHelperBuilder.TAG_DEFAULT);
        if (null == executorService) {
            throw new ThreadHelperException("未初始化默认线程池");
        }
        executorService.submit(runnable);
    }

}
