/*
 * Runnable pairing a queue with a job; running hands both to TaskQueue.runTask.
 */
package unnamed;

public class QueuedTask implements Runnable {

    public final TaskQueue owner;
    public final Task job;

    public QueuedTask(TaskQueue owner, Task job) {
        this.owner = owner;
        this.job = job;
    }

    @Override
    public void run() {
        TaskQueue.runTask(this.owner, this.job);
    }
}
