/*
 * Lazily creates and hands out shared executors: a single-thread executor, a disk pool, a network
 * pool, a two-thread scheduler and a main-thread executor. The class is a double-checked
 * singleton. Each pool getter is synchronized and rebuilds its executor when it is missing or shut
 * down, so a caller that shuts one down gets a fresh one on the next call. The disk and network
 * pools queue up to 64 tasks. Once a pool is full with all threads busy, it logs its state and
 * drops the oldest queued task.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolManager {
    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    public static volatile ThreadPoolManager instance;
    /**
     * Never below 5, since Math.max(3, 5) is 5. On 8 processors it is 16, and on 2 processors 4
     * loses to 5.
     */
    public static final int maxPoolSize = Math.max(Runtime.getRuntime().availableProcessors() * 2, Math.max(3, 5));
    public static boolean enabled = false;
    public ThreadPoolExecutor diskExecutor;
    public ExecutorService singleThreadExecutor;
    public ScheduledExecutorService scheduledExecutor;
    public ThreadPoolExecutor netExecutor;
    public final Executor mainExecutor = new MainThreadExecutor();

    public static ThreadPoolManager getInstance() {
        if (instance == null) {
            synchronized (ThreadPoolManager.class) {
                if (instance == null) {
                    instance = new ThreadPoolManager();
                }
            }
        }

        return instance;
    }

    public synchronized ExecutorService getSingleThreadExecutor() {
        if (this.singleThreadExecutor == null || this.singleThreadExecutor.isShutdown()) {
            // Uses the static db factory, so threads of a rebuilt executor continue the earlier
            // name numbering.
            this.singleThreadExecutor = Executors.newSingleThreadExecutor(dbThreadFactory);
        }
        return this.singleThreadExecutor;
    }

    public synchronized ExecutorService getDiskExecutor() {
        if (this.diskExecutor == null || this.diskExecutor.isShutdown()) {
            // Starts with 3 core threads. Extra threads up to maxPoolSize start only once the
            // 64-slot queue is full, so under moderate load the pool stays at 3 threads.
            this.diskExecutor = new ThreadPoolExecutor(3,
                    maxPoolSize,
                    60L,
                    TimeUnit.SECONDS,
                    new LinkedBlockingQueue<>(64),
                    diskThreadFactory,
                    new DiscardOldestLoggingPolicy());
            // Lets even core threads exit after 60 idle seconds, so an unused pool holds no
            // threads.
            this.diskExecutor.allowCoreThreadTimeOut(true);
        }
        return this.diskExecutor;
    }

    public synchronized ScheduledExecutorService getScheduledExecutor() {
        if (this.scheduledExecutor == null || this.scheduledExecutor.isShutdown()) {
            // Two core threads. A scheduled pool's delay queue is unbounded, so no rejection
            // policy is set. This factory is created anew on each rebuild, so thread numbering
            // restarts at 1.
            this.scheduledExecutor = Executors.newScheduledThreadPool(2, new ThreadFactory() {
                private final AtomicInteger counter = new AtomicInteger(1);

                @Override
                public Thread newThread(Runnable r) {
                    return new Thread(r, "HyApp#scheduled#" + counter.getAndIncrement());
                }
            });
        }

        return this.scheduledExecutor;
    }

    public boolean isMainThread() {
        // Compares the current thread with the main looper's thread by identity.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public Executor getMainExecutor() {
        return this.mainExecutor;
    }

    public synchronized ExecutorService getNetExecutor() {
        if (this.netExecutor == null || this.netExecutor.isShutdown()) {
            // Same shape as the disk pool but with 5 core threads and a 30 second idle timeout, so
            // it spawns extra threads only after 5 are busy and 64 tasks wait.
            this.netExecutor = new ThreadPoolExecutor(5,
                    maxPoolSize,
                    30L,
                    TimeUnit.SECONDS,
                    new LinkedBlockingQueue<>(64),
                    netThreadFactory,
                    new DiscardOldestLoggingPolicy());
            this.netExecutor.allowCoreThreadTimeOut(true);
        }
        return this.netExecutor;
    }

    /**
     * These static factories outlive any single pool, so their counters keep rising across
     * rebuilds.
     */
    public static final ThreadFactory dbThreadFactory = new ThreadFactory() {
        public final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "HyApp#p-db#" + counter.getAndIncrement());
        }
    };
    public static final ThreadFactory diskThreadFactory = new ThreadFactory() {
        public final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "HyApp#p-disk#" + counter.getAndIncrement());
        }
    };
    public static final ThreadFactory netThreadFactory = new ThreadFactory() {
        public final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "HyApp#p-net#" + counter.getAndIncrement());
        }
    };

    /**
     * Posts each command to a Handler on the main looper, so it runs later on the main thread even
     * when execute is called from that thread.
     */
    public static class MainThreadExecutor implements Executor {
        public final Handler mainHandler;

        public MainThreadExecutor() {
            this.mainHandler = new Handler(Looper.getMainLooper());
        }

        @Override
        public void execute(Runnable command) {
            this.mainHandler.post(command);
        }
    }

    /**
     * Logs the pool's core size, active count, queue size, completed count and r's string, once as
     * a message and once wrapped in a Throwable. The parent policy then runs, which, unless the
     * pool is shut down, removes the oldest queued task and resubmits r.
     */
    public static class DiscardOldestLoggingPolicy extends ThreadPoolExecutor.DiscardOldestPolicy {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
            StringBuilder rejectMessage = new StringBuilder();
            rejectMessage.append("【任务丢弃通知】线程池触发丢弃最旧任务！\n");
            rejectMessage.append("  - 线程池状态：核心线程数=").append(e.getCorePoolSize()).append("，");
            rejectMessage.append("活跃线程数=").append(e.getActiveCount()).append("，");
            rejectMessage.append("队列大小=").append(e.getQueue().size()).append("，");
            rejectMessage.append("已完成任务数=").append(e.getCompletedTaskCount()).append("，");
            rejectMessage.append("被丢弃的旧任务：").append(r.toString());
            Logger2.f("zf___", rejectMessage.toString());
            Logger2.j(new Throwable("zf--- :" + rejectMessage.toString()));
            super.rejectedExecution(r, e);
        }
    }
}
