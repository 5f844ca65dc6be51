/*
 * Singleton helper that returns the jobs this app still has pending in the given JobScheduler.
 */
package unnamed;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;

import java.util.List;

public final class PendingJobQuery {

    public static final PendingJobQuery INSTANCE = new PendingJobQuery();

    public final List getPendingJobs(JobScheduler jobScheduler) {
        List<JobInfo> pendingJobs = jobScheduler.getAllPendingJobs();
        return pendingJobs;
    }
}
