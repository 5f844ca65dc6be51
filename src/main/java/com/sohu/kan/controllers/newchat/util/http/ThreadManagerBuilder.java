package com.sohu.kan.controllers.newchat.util.http;

import android.util.SparseArray;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Collects the pools of a ChatThreadManager, one fixed pool per tag.
 */
public class ThreadManagerBuilder {

    SparseArray<ExecutorService> mExecutorServiceArray = new SparseArray<>();

    ThreadManagerBuilder() {
    }

    /**
     * A tag can be added once; maxThread must be positive.
     */
    public ThreadManagerBuilder addExecutorService(int tag, int maxThread) {
        if (null != mExecutorServiceArray.get(tag)) {
            throw new RuntimeException("对应tag已经存在 tag=" + tag);
        }
        mExecutorServiceArray.put(tag, Executors.newFixedThreadPool(maxThread));
        return this;
    }

    public ChatThreadManager build() {
        return new ChatThreadManager(this);
    }
}
