/*
 * Builds the job scheduler and passes pending work to schedulers. createBestScheduler always
 * returns a SystemJobScheduler and enables SystemJobService. scheduleEligibleWork collects work
 * specs from WorkSpecDao, stamps their last-enqueue time and dispatches them to active schedulers,
 * while a list read by state goes to inactive ones. registerExecutionListener connects a Processor
 * callback to this flow: each reported work id is sent to every scheduler and eligible work is
 * rescheduled on the background executor.
 */
package unnamed;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.impl.Processor;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.background.systemjob.SystemJobService;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * Create Schedulers.
 *
 */

public abstract class Schedulers2 {

    public static final String TAG = Logger3.formatTag("Schedulers");

    public static EventSink createBestScheduler(Context context, WorkDatabase workDatabase, Configuration configuration) {

        EventSink systemJobScheduler = new SystemJobScheduler(context, workDatabase, configuration);
        ComponentUtil.setComponentEnabled(context, SystemJobService.class, true);
        Logger3.getInstance().debug(TAG, "Created SystemJobScheduler and enabled SystemJobService");

        return systemJobScheduler;

    }

    /**
     * Update period start times for the given work specs.
     */
    public static void updatePeriodStartTimes(WorkSpecDao workSpecDao,
                                              Clock clock,
                                              List<ModelSource> workSpecs) {
        if (workSpecs.size() > 0) {
            // The clock is read once, so every spec in the list gets the same timestamp; an empty
            // list skips both the clock and the DAO.
            long now = clock.currentTimeMillis();
            for (ModelSource workSpec : workSpecs) {
                workSpecDao.updateLastEnqueueTime(workSpec.id, now);
            }
        }
    }

    public static void registerExecutionListener(final List<EventSink> schedulers, Processor executionListener, Executor backgroundExecutor, final WorkDatabase workDatabase, final Configuration configuration) {

        // The callback only posts to backgroundExecutor, so the scheduler sends and the database
        // reads in scheduleEligibleWork run on that executor; the status argument is unused.
        executionListener.e(
                (workSpecIds, status) -> backgroundExecutor.execute(
                        () -> {
                            for (EventSink scheduler : schedulers) {
                                scheduler.send(workSpecIds.getWorkSpecId());
                            }

                            scheduleEligibleWork(configuration, workDatabase, schedulers);

                        }
                )
        );

    }

    public static void scheduleEligibleWork(Configuration configuration, WorkDatabase workDatabase, List<EventSink> schedulers) {

        // Without schedulers nothing is read, stamped or dispatched.
        if (schedulers == null || schedulers.size() == 0) {
            return;
        }

        List<ModelSource> enqueuedByLimit;
        List<ModelSource> enqueuedByPeriodicStart;
        List<ModelSource> notRunningJobs;

        WorkSpecDao workSpecDao = workDatabase.c0();

        // The reads and stamps run between workDatabase.i() and workDatabase.U(); workDatabase.p()
        // is in finally so it runs even when a query throws, and dispatch starts only after it.
        workDatabase.i();
        try {
            enqueuedByLimit = workSpecDao.getUnscheduledWorkSpecs();
            updatePeriodStartTimes(workSpecDao, configuration.a(), enqueuedByLimit);
            enqueuedByPeriodicStart = workSpecDao.getWorkSpecsByOrder(configuration.h());
            updatePeriodStartTimes(workSpecDao, configuration.a(), enqueuedByPeriodicStart);
            if (enqueuedByLimit != null) {
                // The unscheduled specs are appended to the list from getWorkSpecsByOrder, which
                // is mutated; for example, 3 ordered and 2 unscheduled specs give 5, ordered ones
                // first.
                enqueuedByPeriodicStart.addAll(enqueuedByLimit);
            }
            notRunningJobs = workSpecDao.getWorkSpecsByState(200);
            workDatabase.U();
        } finally {
            workDatabase.p();
        }

        if (enqueuedByPeriodicStart.size() > 0) {
            ModelSource[] enqueued = enqueuedByPeriodicStart.toArray(new ModelSource[0]);
            // Delegate to the underlying scheduler.
            for (EventSink scheduler : schedulers) {
                if (scheduler.isActive()) {
                    scheduler.dispatch(enqueued);
                }
            }
        }

        // Only schedulers whose isActive() is false receive notRunningJobs, so each scheduler gets
        // at most one of the two arrays per call.
        if (notRunningJobs.size() > 0) {
            ModelSource[] notRunning = notRunningJobs.toArray(new ModelSource[0]);
            // Delegate to the underlying scheduler.
            for (EventSink scheduler : schedulers) {
                if (false == scheduler.isActive()) {
                    scheduler.dispatch(notRunning);
                }

            }


        }

    }

}
