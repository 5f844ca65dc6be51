/*
 * Holds executors keyed by integer tag and routes Runnables to them. A lazily built singleton
 * registers a fixed list of tags through the builder. submit and getExecutorService reject unknown
 * tags with a RuntimeException, and submitNoSwitch runs work inline when already off the main
 * thread. shutdownAll and reInit tear down or rebuild the whole set.
 */
package com.sohu.kan.controllers.newchat.util.http;

import android.os.Looper;
import android.util.SparseArray;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class ChatThreadManager {

    /**
     * Marked volatile so the double-checked locking in getInstance never publishes a half-built
     * manager to another thread.
     */
    private static volatile ChatThreadManager defaultManager;

    /**
     * Keyed by tag and supplied by the builder; reInit is the only place that replaces it.
     */
    private SparseArray<ExecutorService> mExecutorServiceArray;

    ChatThreadManager(ThreadManagerBuilder builder) {
        mExecutorServiceArray = builder.mExecutorServiceArray;
    }

    public static ThreadManagerBuilder builder() {
        return new ThreadManagerBuilder();
    }

    /**
     * 单例获取默认ThreadManager实例
     */
    public static ChatThreadManager getInstance() {
        // The first check avoids locking once the singleton exists. The second, under the class
        // lock, stops two threads that both saw null from each building a manager.
        if (defaultManager == null)
        {
            synchronized (ChatThreadManager.class){
                if (defaultManager == null) {
                    //按tag创建各自的线程池（tag, 线程数）
                    defaultManager = ChatThreadManager.builder().addExecutorService(4,5)
                            .addExecutorService(5,10)
                            .addExecutorService(2,10)
                            .addExecutorService(3,5)
                            .addExecutorService(6,10)
                            .addExecutorService(10,30)
                            .addExecutorService(11,50)
                            .addExecutorService(15,50)
                            .addExecutorService(12,10)
                            .addExecutorService(13,10)
                            .addExecutorService(14,10)
                            .addExecutorService(16,10)
                            .addExecutorService(20,4)
                            .addExecutorService(17,10)
                            .addExecutorService(18,1)
                            .addExecutorService(21,4)
                            .build();
                }
            }
        }
        return defaultManager;
    }

    /**
     * 在后台线程池执行任务
     */
    public void submit(int tag,Runnable... runnables){
        // Checking the tag first means an unknown tag throws before any Runnable is queued, rather
        // than partway through the varargs.
        if (mExecutorServiceArray.indexOfKey(tag) < 0) {
            throw new RuntimeException("无对应tag线程池");
        }
        for (Runnable runnable : runnables) {
            mExecutorServiceArray.get(tag).submit(runnable);
        }
    }

    /**
     * 不用显示的切换到线程池中执行
     */
    public void submitNoSwitch(int tag,Runnable... runnables){
        // Only a call from the main thread goes to the pool. On any other thread the Runnables run
        // in order on the caller, so the tag is never checked and the call blocks until all of
        // them finish.
        if(Looper.getMainLooper() == Looper.myLooper()) {
            //在主线程
            submit(tag,runnables);
        } else{
            //在子线程
            for (Runnable runnable : runnables) {
                runnable.run();
            }
        }

    }

    /**
     * 关闭所有线程
     */
    public void shutdownAll() {
        ExecutorService e;
        for (int i = 0; i < mExecutorServiceArray.size(); i++) {
            e = mExecutorServiceArray.valueAt(i);
            // shutdown stops new submissions, then shutdownNow interrupts running tasks and drops
            // queued ones, so pending work is discarded rather than drained.
            e.shutdown();
            e.shutdownNow();
        }
    }


    public ExecutorService getExecutorService(int tag) {
        if (mExecutorServiceArray.indexOfKey(tag) < 0) {
            throw new RuntimeException("无对应tag线程池");
        }
        return mExecutorServiceArray.get(tag);
    }

    /**
     * 重新创建线程池【请谨慎执行】
     */
    public void reInit() {
        SparseArray<ExecutorService> mNewArray = new SparseArray<>();
        ExecutorService executorService;
        for (int i = 0; i < mExecutorServiceArray.size();i++){
            executorService = mExecutorServiceArray.valueAt(i);
            // Each pool is rebuilt from its core size alone: core size 0 gives a cached pool, and
            // for example core 10 gives newFixedThreadPool(10). Executors that are not
            // ThreadPoolExecutor are left out, so their tags stop resolving.
            if (executorService instanceof ThreadPoolExecutor){
                int corePoolSize = ((ThreadPoolExecutor) executorService).getCorePoolSize();
                if (corePoolSize == 0){
                    executorService = Executors.newCachedThreadPool();
                }else {
                    executorService = Executors.newFixedThreadPool(corePoolSize);
                }
                mNewArray.put(mExecutorServiceArray.keyAt(i),executorService);
            }
        }
        mExecutorServiceArray = mNewArray;
    }
}
