/*
 * Data access contract for stored WorkSpec records: queries that return raw Lists, updates of
 * state, output, period and generation, counters, deletion and insertion. It declares only
 * signatures, so what each query selects and in which order is decided by the implementing class.
 */
package unnamed;

import androidx.work.Data;
import androidx.work.WorkInfo;

import java.util.List;

public interface WorkSpecDao {

    /**
     * Raw List return types carry no element type, so callers must know what each query holds and
     * cast its elements.
     */
    List getEligibleWorkSpecs(long currentTimeMillis);

    List getAllWorkSpecs();

    List getRunningWorkSpecs();

    List getWorkSpecsByTag(String tag);

    List getUnscheduledWorkSpecs();

    List getWorkSpecsByState(int stateId);

    List getWorkSpecIdsByName(String name);

    void setStopReason(String workSpecId, int stopReason);

    void setOutput(String id, Data output);

    void setPeriodStart(String id, long value);

    void setGeneration(String id, int generation);

    void resetPeriod(String id);

    List getOutputsById(String id);

    void delete(String id);

    void deleteAll();

    int countUnfinished();

    int countAll();

    int countSuccessorsByName(String name);

    int countScheduledWork(String workSpecId);

    int updateById(String id);

    int updateStateById(WorkInfo.State state, String workSpecId);

    int updateLastEnqueueTime(String workSpecId, long enqueueTime);

    WorkDependencyDao getDependencyDao();

    List getWorkSpecsByOrder(int order);

    WorkSpec getWorkSpecById(String workSpecId);

    WorkInfo.State getStateById(String id);

    void insertWorkSpec(WorkSpec workSpec);

    List getWorkSpecIdsByTag(String tag);

    void updateWorkSpec(WorkSpec workSpec);
}
