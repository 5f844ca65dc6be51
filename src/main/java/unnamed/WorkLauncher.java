/*
 * Forwards start and stop requests to a processor, always through taskExecutor, so the caller
 * never runs processor work on its own thread. Start calls processor.p with the id and extras;
 * stop wraps the processor, id, false and reason in a StopWorkRunnable.
 */
package unnamed;

import androidx.work.WorkerParameters;

public final class WorkLauncher implements TaskExecutor3 {
    public final androidx.work.impl.a processor;
    public final TaskExecutor4 taskExecutor;

    public WorkLauncher(androidx.work.impl.a processor, TaskExecutor4 taskExecutor) {
        this.processor = processor;
        this.taskExecutor = taskExecutor;
    }

    public static void startWork$lambda$0(WorkLauncher this$0, TaskId $id, WorkerParameters.a $runtimeExtras) {

        // The id and extras captured when startWork was called are passed through unchanged.
        this$0.processor.p($id, $runtimeExtras);
    }

    @Override
    public void startWork(TaskId id, WorkerParameters.a runtimeExtras) {
        taskExecutor.execute3(() -> startWork$lambda$0(this, id, runtimeExtras));
    }

    @Override
    public void stopWork(TaskId id, int reason) {

        taskExecutor.execute3(new StopWorkRunnable(processor, id, false, reason));
    }

}
