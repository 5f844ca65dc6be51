/*
 * A TransferEvent that stands in front of the scheduler's pending queue. Starting it takes the
 * head task only when that task is ready, keeps it as activeTask and starts it. Stopping it stops
 * whatever task was last taken.
 */
package unnamed;

/**
 * 从调度队列中取出已就绪的任务，并转发启动和停止
 */
public class PendingTaskDispatcher extends TransferDispatcher.TransferEvent {
    public final TransferScheduler scheduler;

    //正在处理的任务
    public TransferDispatcher.TransferEvent activeTask;

    public PendingTaskDispatcher(TransferScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void start() {
        // peek leaves the task in the queue; only the head is checked, so a ready task behind an
        // unready head is not started.
        TransferScheduler.ScheduledEvent pending = (TransferScheduler.ScheduledEvent) TransferScheduler.getPendingQueue(scheduler).peek();
        if (pending != null && pending.isReady()) {
            // Only a successful removal replaces activeTask; the start below runs on whatever
            // activeTask then holds.
            if(TransferScheduler.getPendingQueue(scheduler).remove(pending)) {
                this.activeTask = pending;
            }
            TransferDispatcher.TransferEvent activeTask = this.activeTask;
            if(activeTask != null) {
                activeTask.start();
            }
        }
    }

    @Override
    public void stop() {
        TransferDispatcher.TransferEvent activeTask = this.activeTask;
        if(activeTask != null) {
            activeTask.stop();
        }
    }
}
