/*
 * Runs background tasks on one process-wide thread pool and posts tasks to the main thread, and
 * can tie both kinds of work to an Activity so they can be dropped when it is destroyed. Calls
 * made on the main thread go to the lazily built pool, while calls from any other thread run
 * inline on the caller. Pool tasks tied to an Activity are recorded in a per-Activity list, and
 * after each pool task finishes a message on the shared main handler strikes it from those lists.
 * onActivityDestory removes that Activity's still-queued tasks from the pool and clears every
 * callback on its own main-thread handler.
 */
package com.sohu.framework.async;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.sohu.framework.loggroupuploader.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskExecutor {
    /**
     * With 4 processors the core size is 5 and the maximum is 9; because the queue is unbounded,
     * the pool keeps at most the core count of threads and extra tasks wait in the queue.
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static int MAX_POOL_SIZE = 2 * CPU_COUNT + 1;
    private static int KEEP_ALIVE_TIME = 5;

    //线程池是全进程共享的
    private static volatile ThreadPoolExecutor sExecutor = null;
    private static BlockingQueue<Runnable> sQueue = new LinkedBlockingQueue<>();
    /**
     * Entries are added by execute(Activity, Runnable) and pruned by the afterExecute callback,
     * and both of these run only on the main thread.
     */
    private static HashMap<Activity, List<Runnable>> sActivityRelatedExecutorRunnables = new HashMap<>();
    /**
     * Guarded by synchronizing on the map itself; each Activity gets its own Handler so that its
     * posts can be cleared without touching other Activities' posts.
     */
    private static HashMap<Activity, Handler> sActivityRelatedMainHandlerMap = new HashMap<>();
    //当前进程中全局共享的主线程handler
    private static Handler sMainHandler = null;

    /**
     * Threads are numbered from 1 in creation order and run at minimum priority.
     */
    private static ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadNum = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "SohuFramework thread:" + threadNum.getAndIncrement());
            thread.setPriority(Thread.MIN_PRIORITY);
            return thread;
        }
    };

    /**
     * A call from a background thread runs the task synchronously on that thread; any exception,
     * whether from pool submission or from an inline run, is logged and swallowed.
     */
    public static void execute(Runnable run) {
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                getExecutor().execute(run);
            } else {
                run.run();
            }
        } catch (Exception e) {
            Log.e("TaskExecutor", "execute() Exception=" + e.getMessage());

        }
    }

    /**
     * Double-checked creation on the volatile field, using ThreadFactory.class as the lock, so
     * concurrent first callers build the pool only once.
     */
    private static ThreadPoolExecutor getExecutor() {
        if (sExecutor == null) {
            synchronized (ThreadFactory.class) {
                if (sExecutor == null)
                sExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.SECONDS,
                        sQueue, threadFactory) {
                    @Override
                    public void afterExecute(Runnable runableToRemove, Throwable t) {
                        super.afterExecute(runableToRemove, t);
                        TaskExecutor.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                removeActivityRelatedExecutorRunnable(runableToRemove);
                            }
                        });
                    }
                };
            }
        }
        return sExecutor;
    }

    /**
     * Returns the same main-looper Handler for an Activity on every call, creating it on first
     * use.
     */
    private static Handler getMainHandler(Activity activity) {
        synchronized (sActivityRelatedMainHandlerMap) {
            if (sActivityRelatedMainHandlerMap.get(activity) == null) {
                sActivityRelatedMainHandlerMap.put(activity, new Handler(Looper.getMainLooper()));
            }
            return sActivityRelatedMainHandlerMap.get(activity);
        }
    }

    public static void onActivityDestory(Activity activity) {
        List<Runnable> runnables = sActivityRelatedExecutorRunnables.get(activity);
        if (runnables != null) {
            for (Runnable runnable : runnables) {
                // ThreadPoolExecutor.remove only drops tasks still waiting in the queue; a task
                // that has already started keeps running.
                sExecutor.remove(runnable);
            }
            runnables.clear();
            sActivityRelatedExecutorRunnables.remove(activity);
        }

        synchronized (sActivityRelatedMainHandlerMap) {
            if (sActivityRelatedMainHandlerMap.get(activity) != null) {
                // A null token removes every pending callback and message on this Activity's
                // handler.
                sActivityRelatedMainHandlerMap.get(activity).removeCallbacksAndMessages(null);
                sActivityRelatedMainHandlerMap.remove(activity);
            }
        }
    }

    /**
     * A list is created on first use; the same Runnable added twice appears twice.
     */
    private static void recordActivityRelatedExecutorRunnable(Activity activity, Runnable runnable) {
        List<Runnable> runnables = sActivityRelatedExecutorRunnables.get(activity);
        if (runnables == null) {
            runnables = new LinkedList<>();
            sActivityRelatedExecutorRunnables.put(activity, runnables);
        }
        runnables.add(runnable);
    }

    /**
     * Only a task still in the queue is removed; if the pool does not exist yet, this call creates
     * it.
     */
    public static void remove(Runnable run) {
        try {
            getExecutor().remove(run);
        } catch (Exception e) {
        }
    }

    /**
     * Removes one occurrence from the first list that holds the task and then stops scanning.
     */
    private static void removeActivityRelatedExecutorRunnable(Runnable run) {
        try {
            if (!sActivityRelatedExecutorRunnables.isEmpty()) {
                Iterator<List<Runnable>> iterator = sActivityRelatedExecutorRunnables.values().iterator();
                while (iterator.hasNext()) {
                    List<Runnable> runnles = iterator.next();
                    if (runnles.size() > 0) {
                        if (runnles.remove(run))
                            break;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * With a null Activity the shared handler is used; an Activity with no handler gets a new
     * empty one, so the removal has no effect.
     */
    public static void removeTaskOnUiThread(Activity activity, Runnable run) {
        Handler hander = null;
        if (activity != null) {
            hander = getMainHandler(activity);
        } else {
            hander = getMainHandler();
        }
        if (hander != null) {
            hander.removeCallbacks(run);
        }
    }

    public static void runTaskOnUiThread(Activity activity, Runnable run) {
        scheduleTaskOnUiThread(activity, run, 0);
    }

    /**
     * Tasks for a finishing Activity are silently dropped; a delay of 0 still posts, so the task
     * runs on a later loop pass, never inline.
     */
    public static void scheduleTaskOnUiThread(Activity activity, Runnable run, long delayMillis) {
        if (!activity.isFinishing()) {
            Handler hander = getMainHandler(activity);
            if (hander != null) {
                hander.postDelayed(run, delayMillis);
            }
        }
    }

    /**
     * 执行任务放置于主线程中
     */
    public static void runTaskOnUiThread(Runnable run) {
        scheduleTaskOnUiThread(run, 0);
    }

    public static void removeTaskOnUiThread(Runnable run) {
        removeTaskOnUiThread(null, run);
    }

    /**
     * Posts to the shared handler are not tied to any Activity, so onActivityDestory does not
     * cancel them.
     */
    public static void scheduleTaskOnUiThread(Runnable run, long delayMillis) {
        getMainHandler().postDelayed(run, delayMillis);
    }

    /**
     * Created lazily without locking.
     */
    private static Handler getMainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }

    /**
     * Unlike execute(Runnable), this skips finishing Activities, records the task for
     * cancellation, and does not catch exceptions.
     */
    public static void execute(Activity activity, Runnable run) {
        if (activity.isFinishing()) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            recordActivityRelatedExecutorRunnable(activity, run);
            getExecutor().execute(run);
        } else {
            run.run();
        }
    }
}
