package unnamed;

import androidx.work.impl.WorkDatabase;

/**
 * Class used to generate job ids for alarms and job schedulers.
 */
public final class JobIdGenerator {

    public final WorkDatabase database;

    /**
     * Constructor for an instance of {@link JobIdGenerator}.
     *
     * @param database The {@link WorkDatabase} object.
     */
    public JobIdGenerator(WorkDatabase database) {
        this.database = database;
    }

    /**
     * Gets the next Alarm Manager job id.
     *
     * @return the next Alarm Manager job id
     */
    public final int nextAlarmId() {
        // Alarm ids and job ids come from separate stored counters, keyed by name, so they advance
        // independently.
        Object result = database.S(() -> {
            Integer next = PreferenceStore.nextId(this.database, "next_alarm_manager_id");
            return next;
        });
        return ((Number) result).intValue();
    }

    /**
     * Gets the next Job Scheduler job id, constrained to the range from {@code minId} to {@code maxId}.
     *
     * @param minId The minimum job id
     * @param maxId The maximum job id
     * @return A Work Manager specific Job Scheduler job ID
     */
    public final int nextJobId(int minId, int maxId) {
        Object result = database.S(() -> {
            int nextId = PreferenceStore.nextId(this.database, "next_job_scheduler_id");
            // An id outside [minId, maxId] restarts at minId and stores minId + 1; e.g. range
            // 10..20 with stored 25 returns 10, then 11.
            if (minId > nextId || nextId > maxId) {
                PreferenceStore.updateValue(this.database, "next_job_scheduler_id", minId + 1);
                nextId = minId;
            }
            return nextId;
        });
        return ((Number) result).intValue();
    }
}
