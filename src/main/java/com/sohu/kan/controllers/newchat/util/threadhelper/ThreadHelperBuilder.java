/*
 * Collects executor pools keyed by integer tag before creating a ThreadHelper, which keeps a
 * reference to this same SparseArray. The constructor always registers a cached pool under
 * TAG_DEFAULT, so tag 1 cannot be added again.
 */
package com.sohu.kan.controllers.newchat.util.threadhelper;

import android.util.SparseArray;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadHelperBuilder {

    public static final int TAG_DEFAULT = 1;

    SparseArray<ExecutorService> mExecutorServiceArray = new SparseArray<>();

    ThreadHelperBuilder() {
        installExecutorService(TAG_DEFAULT, Executors.newCachedThreadPool());
    }

    public ThreadHelperBuilder addExecutorService(int tag, ExecutorService executorService) {
        installExecutorService(tag, executorService);
        return this;
    }

    public ThreadHelperBuilder addSingleExecutorService(int tag) {
        installExecutorService(tag, Executors.newSingleThreadExecutor());
        return this;
    }

    public ThreadHelperBuilder addExecutorService(int tag, int maxThread) {
        // Executors.newFixedThreadPool throws IllegalArgumentException when maxThread is zero or
        // negative.
        installExecutorService(tag, Executors.newFixedThreadPool(maxThread));
        return this;
    }

    private void installExecutorService(int tag, ExecutorService executorService) {
        // Each tag can be installed only once; installing the same tag again throws instead of
        // replacing the pool.
        if (null != mExecutorServiceArray.get(tag)) {
            throw new ThreadHelperException("对应tag已经存在 tag=" + tag);
        }
        mExecutorServiceArray.put(tag, executorService);
    }

    public ThreadHelper build() {
        return new ThreadHelper(this);
    }
}
