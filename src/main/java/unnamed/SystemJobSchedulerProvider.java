/*
 * Singleton that narrows a JobScheduler to one fixed namespace, so jobs scheduled through it stay
 * apart from jobs in other namespaces.
 */
package unnamed;

import android.app.job.JobScheduler;

public final class SystemJobSchedulerProvider {
    public static final SystemJobSchedulerProvider INSTANCE = new SystemJobSchedulerProvider();

    public final JobScheduler getSystemJobScheduler(JobScheduler jobScheduler) {
        // Throws NullPointerException for a null scheduler.
        jobScheduler.getClass();
        JobScheduler forNamespace = jobScheduler.forNamespace("androidx.work.systemjobscheduler");
        forNamespace.getClass();
        return forNamespace;
    }
}
