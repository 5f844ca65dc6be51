/*
 * Wraps a FrameExtractor so that its init, extraction and teardown all run one at a time on a
 * single-thread executor created by init. Synchronous calls submit a task and block on get() for
 * its result. The list and count variants only queue a task, and frames reach the caller through
 * the callback. Callers must use a thread with no Looper, and init must come first, because before
 * it executorService is null. destroy hands teardown to a second single-thread executor so the
 * caller does not wait for it.
 */
package com.sohu.record.extractor;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import com.sohu.record.callback.IExtractCallback;
import com.sohu.record.interfaces.IExtract;
import com.sohu.record.utils.L;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ErrorReporter;

public class OldFrameExtractor implements IExtract {

    private static final String TAG = "OldFrameExtractor";

    /**
     * Delegate that does the real work; after construction it is reached from executorService
     * tasks, except cancel() in destroy and getVideoDurationInMS.
     */
    private FrameExtractor mFrameExtractor;
    private ExecutorService executorService;
    /**
     * Runs the destroy sequence off the caller's thread and shuts itself down at the end of that
     * task.
     */
    private ExecutorService destroyService;

    public OldFrameExtractor() {
        L.methodCall(TAG, "OldFrameExtractor constructor");

        mFrameExtractor = new FrameExtractor();
    }

    public synchronized void destroy() {
        L.methodCall(TAG, "destroy");

        // executorService is null before init and shut down once a destroy task has run; in both
        // cases there is nothing to tear down.
        if (executorService == null || executorService.isShutdown()) {
            L.e(TAG, "already destroy");
            return;
        }

        // 在 destroyService 中异步取消并销毁，最后关闭 executorService
        destroyService.execute(new Runnable() {
            @Override
            public void run() {
                // Called directly on the destroyService thread instead of being queued, so it is
                // not stuck behind extraction tasks already waiting on executorService.
                mFrameExtractor.cancel();
                try {
                    // destroy is queued on executorService, so it runs after every task submitted
                    // earlier, and get() waits for it before the executors are shut down.
                    executorService.submit(new Callable<Boolean>() {
                        @Override
                        public Boolean call() throws Exception {
                            mFrameExtractor.destroy();
                            return true;
                        }
                    }).get();
                } catch (ExecutionException e) {
                    // A failed or interrupted destroy is only printed; the shutdown below still
                    // runs.
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // executorService is shut down first; destroyService goes last because this code
                // is its own running task, and shutdown() lets that task finish.
                executorService.shutdown();
                destroyService.shutdown();
            }
        });

    }

    @Override
    public Bitmap extractFrameBitmap(final long timeInMs, final int outputWidth, final int outputHeight) {
        L.methodCall(TAG, "extractFrameBitmap", L.pName("timeInMs", "outputWidth", "outputHeight"), L.pValue(timeInMs, outputWidth, outputHeight));

        // Blocking on get() from a Looper thread, such as the main thread, would stall that
        // thread's message loop, so null is returned instead.
        if (Looper.myLooper() != null) {
            ErrorReporter.fail("should not call this method in a thread associated with a Looper");
            return null;
        }

        try {
            // Blocks until the executor thread returns the bitmap; an interrupt or an exception in
            // the delegate ends in the null below.
            return executorService.submit(new Callable<Bitmap>() {
                @Override
                public Bitmap call() {
                    return mFrameExtractor.extractFrameBitmap(timeInMs, outputWidth, outputHeight);
                }
            }).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Not routed through the executor; the delegate is read on the caller's thread.
     */
    public long getVideoDurationInMS() {
        L.methodCall(TAG, "getVideoDurationInMS");
        return mFrameExtractor.getVideoDurationInMS();
    }

    public synchronized OldFrameExtractor init(final Context applicationContext, final Config config) {
        L.methodCall(TAG, "init", L.pName("applicationContext", "config"), L.pValue(applicationContext, config));

        // Unlike the extraction methods, init throws instead of reporting, because it blocks on
        // get() below.
        if (Looper.myLooper() != null) throw new RuntimeException("should not call this method in a thread associated with a Looper");
        // A second call throws because the executor is already set, even after destroy.
        if (executorService != null) throw new RuntimeException("init can only be called once.");

        executorService = Executors.newSingleThreadExecutor();
        destroyService = Executors.newSingleThreadExecutor();

        try {
            return executorService.submit(new Callable<OldFrameExtractor>() {
                @Override
                public OldFrameExtractor call() throws Exception {
                    // Delegate init runs on the executor thread, the same thread that later runs
                    // extraction and destroy.
                    mFrameExtractor.init(applicationContext, config);
                    return OldFrameExtractor.this;
                }
            }).get();
        } catch (ExecutionException e) {
            // A failed delegate init is only printed and this is still returned, so the return
            // value does not show whether init succeeded.
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public void extractFrameBitmap(final List<Long> timeListInMS, final int outputWidth, final int outputHeight, final IExtractCallback callback) {
        L.methodCall(TAG, "extractFrameBitmap", L.pName("timeList", "outputWidth", "outputHeight"), L.pValue(timeListInMS, outputWidth, outputHeight));

        // Returns right away; the whole list is handled later on the executor thread after any
        // earlier tasks.
        if (Looper.myLooper() == null) {
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    mFrameExtractor.extractFrameBitmap(timeListInMS, outputWidth, outputHeight, callback);
                }
            });
        }else {
            ErrorReporter.fail("should not call this method in a thread associated with a Looper");
        }

    }

    @Override
    public void extractFrameBitmap(final int frameCount, final int outputWidth, final int outputHeight, final IExtractCallback callback){
        L.methodCall(TAG, "extractFrameBitmap", L.pName("frameCount", "outputWidth", "outputHeight"), L.pValue(frameCount, outputWidth, outputHeight));

        // Same queuing as the list variant; choosing the frame times is left to the delegate.
        if (Looper.myLooper() == null) {
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    mFrameExtractor.extractFrameBitmap(frameCount, outputWidth, outputHeight, callback);
                }
            });
        }else {
            ErrorReporter.fail("should not call this method in a thread associated with a Looper");
        }

    }

    /**
     * Settings for the delegate's init; the setters return this so calls can be chained, and unset
     * ints stay 0.
     */
    public static class Config {

        public String videoPath;
        public int maxWidth;
        public int maxHeight;

        public Config videoPath(String videoPath) { this.videoPath = videoPath; return this; }
        public Config maxWidth(int maxWidth) { this.maxWidth = maxWidth; return this; }
        public Config maxHeight(int maxHeight) { this.maxHeight = maxHeight; return this; }

        @Override
        public String toString() {
            return "Config{" +
                    "videoPath='" + videoPath + '\'' +
                    ", maxWidth='" + maxWidth + '\'' +
                    ", maxHeight='" + maxHeight + '\'' +
                    '}';
        }
    }
}
