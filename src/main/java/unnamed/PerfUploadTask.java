/*
 * Scheduled task that asks QAPerformanceMonitor to upload performance data when its config enables
 * it, logging the outcome.
 */
package unnamed;

import android.content.Context;

public class PerfUploadTask extends TaskScheduler.AbstractTask {

    public Context context;

    public PerfUploadTask(Context context) {
        this.context = context;
    }

    @Override
    public String getTaskId() {
        return "100887";
    }

    @Override
    public void run() {
        try {
            // The config check and the upload share one try, so an exception from either is logged
            // instead of propagating; the info log runs only after the upload returns.
            if (shouldUpload()) {
                QAPerformanceMonitor.getInstance(context).uploadPerfData();
                ErrorLogger.info(context.getPackageName() + " perf begin upload");
            }
        } catch (Exception e) {
            ErrorLogger.error("fail to send perf data. " + e);
        }
    }

    private boolean shouldUpload() {
        return QAPerformanceMonitor.getInstance(context).getConfig().isPerfUploadEnabled();
    }

}
