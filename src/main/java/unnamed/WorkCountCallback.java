/*
 * Checks how many jobs are queued or running and asks the scheduler to clean up when there are
 * more than 30; a failed query is only logged.
 */
package unnamed;

import com.google.common.util.concurrent.FutureCallback;
import java.util.List;

public final class WorkCountCallback implements FutureCallback {
    public final WorkScheduler scheduler;

    public WorkCountCallback(WorkScheduler workScheduler) {
        this.scheduler = workScheduler;
    }

    @Override
    public void onFailure(Throwable th) {
        Logger2.warn("dev-work", "checkAndCleanupBeforeEnqueue onFailure: " + th.getMessage());
    }

    @Override
    public void onSuccess(Object result) {
        handleResult((List) result);
    }

    public void handleResult(List list) {
        // A null list counts as zero jobs, so it never triggers cleanup.
        int size = list != null ? list.size() : 0;
        Logger2.info("dev-work", "workInfos.size: " + size);
        // Strictly greater than 30: 31 queued or running jobs start cleanup, 30 do not.
        if (size > 30) {
            Logger2.info("dev-work", "当前作业数量过多(" + size + ")，开始清理");
            WorkScheduler.triggerCleanup$WorkScheduler(this.scheduler);
        }
    }
}
