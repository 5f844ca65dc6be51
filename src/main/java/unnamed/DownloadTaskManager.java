/*
 * Process-wide holder for download tasks: a map of tasks by name, a pending list, and a
 * single-thread executor with an unbounded queue that runs submitted Runnables one at a time in
 * order. BaseTask and its UrlTask and BatchTask subclasses carry a name, a retry count, a weakly
 * held Context and a next link for chaining.
 */
package unnamed;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadTaskManager {

    /**
     * volatile, so the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    public static volatile DownloadTaskManager instance;
    public Context appContext;

    //按名称索引的任务
    public final HashMap taskMap = new HashMap<>();

    public final ArrayList pendingTasks;

    //线程池，只有一个线程
    public ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());

    public DownloadTaskManager(Context appContext) {
        pendingTasks = new ArrayList<>();
        this.appContext = appContext;
    }


    /**
     * Only the first call's context is stored. Later calls return the same instance whatever
     * context they pass.
     */
    public static DownloadTaskManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadTaskManager.class) {
                if (instance == null) {
                    instance = new DownloadTaskManager(context);
                }
            }
        }
        return instance;
    }

    public final TaskRecord getTask(String name) {
        ObjectUtils.runIfNotNull(taskMap.get(name));
        synchronized (taskMap) {
            throw null;
        }
    }

    public String getTaskName(String key) {
        getTask(key);
        throw null;
    }

    /**
     * Null tasks are ignored. Any other task causes a report with a fixed message and is not run.
     */
    public void reportUnexpectedTask(BaseTask task) {
        if(task == null) {
            return;
        }
        ErrorLogger2.report("should exec init method first!");
    }

    public void execute(Runnable task) {
        // Tasks submitted after shutdown are dropped silently instead of being rejected with an
        // exception.
        if(!executor.isShutdown()) {
            executor.execute(task);
        }
    }

    public abstract static class BaseTask implements Runnable {
        public String name; //名称
        public int retryCount = 0;
        public Random random = new Random();
        public WeakReference<Context> contextRef;
        public BaseTask next;

        public BaseTask(String name) {
            this.name = name;
        }

        public void setNext(BaseTask next) {
            this.next = next;
        }

        @Override
        public final void run() {
            if (contextRef != null) {
                Context context = contextRef.get();
                if (context != null) {
                    context.getFilesDir();
                }
            }
        }
    }

    public abstract static class UrlTask extends BaseTask {
        public String url;
        public String[] paths;

        public UrlTask(String name, String url, String[] paths) {
            super(name);
            this.url = url;
            this.paths = paths;
        }
    }

    public abstract static class BatchTask extends BaseTask {
        /**
         * children starts empty and is not filled by the constructor, unlike items.
         */
        public List children = new ArrayList<>();
        public List items;
        public String title;
        public String category;

        public BatchTask(String name, List items, String category, String[] tags, String title, String subtitle, String source, int count) {
            super(name);
            this.items = items;
            this.category = category;
            this.tags = tags;
            this.title = title;
            this.subtitle = subtitle;
            this.source = source;
            this.count = count;
        }

        public String[] tags;
        public String subtitle;
        public String source;
        public int count;
    }
}
