/*
 * Handles the result of a WorkManager query for finished work: it logs each returned job, reports
 * one summary message, then prunes finished work. The scheduler supplies the main-thread handler
 * the report is posted on, and the manager is the instance that gets pruned. Futures.addCallback
 * invokes onSuccess or onFailure on the executor given there, and onSuccess forwards the list to
 * handleResult.
 */
package unnamed;

import com.google.common.util.concurrent.FutureCallback;
import kotlin.collections.CollectionsKt;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class CleanupCallback implements FutureCallback {
    public final WorkScheduler scheduler;
    public final WorkManager manager;

    public CleanupCallback(WorkScheduler workScheduler, WorkManager workManager) {
        this.scheduler = workScheduler;
        this.manager = workManager;
    }

    public static void reportError(String message) {
        Logger2.report(new Throwable(message));
    }

    @Override
    public void onFailure(Throwable th) {
        Logger2.warn("dev-work", "cleanupFinishedWorks onFailure: " + th.getMessage());
    }

    /**
     * A null or empty list returns before anything is logged, reported or pruned, so pruneWork
     * runs only when at least one finished job was seen.
     */
    public void handleResult(List list) {
        if (list == null || ((Collection) list).isEmpty()) {
            return;
        }
        Logger2.info("dev-work", "清理已完成作业数量: " + list.size());
        List entries = new ArrayList();
        for (WorkInfo workInfo : (List<WorkInfo>) list) {
            // Uses the first tag in the work's tag set as its display name. Work with no tags
            // shows as "unknown", so tag A SUCCEEDED plus an untagged FAILED job gives
            // "A(SUCCEEDED), unknown(FAILED)".
            String tag = (String) CollectionsKt.firstOrNull(workInfo.getTags());
            if (tag == null) {
                tag = "unknown";
            }
            String state = workInfo.getState().name();
            String id = workInfo.getId().toString();
            Logger2.info("dev-work", "清理作业: name=" + tag + ", state=" + state + ", id=" + id);
            entries.add(tag + "(" + state + ")");
        }
        // A limit of -1 means joinToString never truncates, so every entry appears and the "..."
        // marker is never used.
        final String message = "WorkManager清理作业: 数量=" + list.size() + ", 作业列表=[" + CollectionsKt.joinToString(entries, ", ", "", "", -1, "...", null) + "]";
        // The summary is reported from the main thread through the scheduler's handler rather than
        // on the callback's executor thread.
        WorkScheduler.access$getMainHandler$p(this.scheduler).post(new Runnable() {
            @Override
            public final void run() {
                reportError(message);
            }
        });
        // WorkManager prunes all eligible finished work, not only the entries listed above.
        this.manager.pruneWork();
    }

    @Override
    public void onSuccess(Object result) {
        handleResult((List) result);
    }
}
