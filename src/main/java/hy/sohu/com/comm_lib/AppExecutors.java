/*
 * getInstance() hands every caller the same object. All getters except transcodeExecutor() ask
 * ThreadPoolManager again on each call instead of caching its result, so they return whatever that
 * manager gives at the moment. The aliases fall into groups that return the same object, so two
 * names from one group share threads and queue. The transcode thread is created on first use and
 * nothing here quits it.
 */
package hy.sohu.com.comm_lib;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

import unnamed.ThreadPoolManager;

/**
 * The app's executors: main thread, network pool, disk pool, one single-thread queue for
 * database writes and a scheduler, all from {@link ThreadPoolManager}, and one Looper thread for
 * transcoding. The many getter names
 * callers use are kept, each returning one of these.
 */
public final class AppExecutors {
    /**
     * Built when the class is first initialised, which also fetches the single-thread executor
     * from ThreadPoolManager at that time.
     */
    private static final AppExecutors INSTANCE = new AppExecutors();

    /** Runs tasks one at a time, in order. */
    public final ExecutorService mAppSingleExecutor = ThreadPoolManager.getInstance().getSingleThreadExecutor();

    /**
     * Private, so INSTANCE is the only AppExecutors.
     */
    private AppExecutors() {
    }

    public static AppExecutors getInstance() {
        return INSTANCE;
    }

    /**
     * Looked up on every call rather than held in a field.
     */
    private static ThreadPoolManager pools() {
        return ThreadPoolManager.getInstance();
    }

    /**
     * For delayed or repeating tasks.
     */
    public ScheduledExecutorService scheduledExecutor() {
        return pools().getScheduledExecutor();
    }

    // main thread
    public Executor mainThread() { return pools().getMainExecutor(); }
    /**
     * Aliases of mainThread(): each one calls getMainExecutor(), so it makes no difference which
     * is used.
     */
    public Executor main() { return pools().getMainExecutor(); }
    public Executor mainExecutor() { return pools().getMainExecutor(); }
    public Executor getMainExecutor() { return pools().getMainExecutor(); }
    public Executor mainThreadExecutor() { return pools().getMainExecutor(); }
    public Executor getMainThreadExecutor() { return pools().getMainExecutor(); }
    public Executor callbackExecutor() { return pools().getMainExecutor(); }
    public Executor getCallbackExecutor() { return pools().getMainExecutor(); }
    public Executor resultExecutor() { return pools().getMainExecutor(); }
    public Executor getUiExecutor() { return pools().getMainExecutor(); }

    // network pool
    public ExecutorService networkIO() { return pools().getNetExecutor(); }
    /**
     * Note that the io and rx names map to the network pool, not the disk pool, so work sent
     * through them competes with network calls.
     */
    public ExecutorService network() { return pools().getNetExecutor(); }
    public ExecutorService networkExecutor() { return pools().getNetExecutor(); }
    public ExecutorService getNetworkExecutor() { return pools().getNetExecutor(); }
    public ExecutorService getNetExecutor() { return pools().getNetExecutor(); }
    public ExecutorService net() { return pools().getNetExecutor(); }
    public ExecutorService networkIo() { return pools().getNetExecutor(); }
    public ExecutorService getIoExecutor() { return pools().getNetExecutor(); }
    public ExecutorService ioExecutor() { return pools().getNetExecutor(); }
    public ExecutorService io() { return pools().getNetExecutor(); }
    public ExecutorService getExecutor() { return pools().getNetExecutor(); }
    public ExecutorService rxExecutor() { return pools().getNetExecutor(); }

    // disk / background pool
    public ExecutorService diskIO() { return pools().getDiskExecutor(); }
    /**
     * Aliases of diskIO(), including the computation and worker names, so CPU work shares these
     * threads with file I/O.
     */
    public ExecutorService diskIo() { return pools().getDiskExecutor(); }
    public ExecutorService getDiskIo() { return pools().getDiskExecutor(); }
    public ExecutorService getDiskIO() { return pools().getDiskExecutor(); }
    public ExecutorService diskExecutor() { return pools().getDiskExecutor(); }
    public ExecutorService getDiskExecutor() { return pools().getDiskExecutor(); }
    public ExecutorService background() { return pools().getDiskExecutor(); }
    public ExecutorService backgroundExecutor() { return pools().getDiskExecutor(); }
    public ExecutorService getBackgroundExecutor() { return pools().getDiskExecutor(); }
    public ExecutorService backgroundThread() { return pools().getDiskExecutor(); }
    public ExecutorService backgroundIO() { return pools().getDiskExecutor(); }
    public ExecutorService bgExecutor() { return pools().getDiskExecutor(); }
    public ExecutorService getWorkExecutor() { return pools().getDiskExecutor(); }
    public ExecutorService workExecutor() { return pools().getDiskExecutor(); }
    public ExecutorService workerExecutor() { return pools().getDiskExecutor(); }
    public ExecutorService getWorkerExecutor() { return pools().getDiskExecutor(); }
    public ExecutorService workerThread() { return pools().getDiskExecutor(); }
    public ExecutorService computation() { return pools().getDiskExecutor(); }
    public ExecutorService getComputationExecutor() { return pools().getDiskExecutor(); }
    public ExecutorService getComputeExecutor() { return pools().getDiskExecutor(); }
    public ExecutorService getDefaultExecutor() { return pools().getDiskExecutor(); }
    public ExecutorService taskExecutor() { return pools().getDiskExecutor(); }
    public ExecutorService getTaskExecutor() { return pools().getDiskExecutor(); }

    /**
     * Set once under the lock of transcodeExecutor(), and read only there.
     */
    private Handler transcodeHandler;

    /** One thread with a Looper: the video transcoder binds its handler to the thread that creates it. */
    public synchronized Executor transcodeExecutor() {
        // synchronized makes concurrent first callers share one HandlerThread instead of each
        // starting its own.
        if (transcodeHandler == null) {
            HandlerThread thread = new HandlerThread("HyApp#transcode");
            thread.start();
            // getLooper() waits until the new thread has prepared its Looper, so the Handler is
            // always bound to a running loop.
            transcodeHandler = new Handler(thread.getLooper());
        }
        // Each execute(r) becomes post(r): tasks run one at a time on the transcode thread, in the
        // order posted.
        return transcodeHandler::post;
    }

    /**
     * More disk pool aliases; despite its name, getCachedThreadPool() returns the disk pool as
     * well.
     */
    public ExecutorService commonExecutor() { return pools().getDiskExecutor(); }
    public ExecutorService getSaveExecutor() { return pools().getDiskExecutor(); }
    public ExecutorService getLoadExecutor() { return pools().getDiskExecutor(); }
    public ExecutorService getThreadExecutor() { return pools().getDiskExecutor(); }
    public ExecutorService getCachedThreadPool() { return pools().getDiskExecutor(); }
    public ExecutorService getThreadPool() { return pools().getDiskExecutor(); }

    // single-thread queue
    public ExecutorService db() { return mAppSingleExecutor; }
    /**
     * All four return the same single-thread executor, so tasks given to any of them run one after
     * another in submission order.
     */
    public ExecutorService dbIO() { return mAppSingleExecutor; }
    public ExecutorService dbExecutor() { return mAppSingleExecutor; }
    public ExecutorService getDbExecutor() { return mAppSingleExecutor; }
}
