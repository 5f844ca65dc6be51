/*
 * Task with fixed id "10053"; run() calls TaskOwner.onTaskRun on the owner passed at construction.
 */
package unnamed;

public class TimedTask extends TaskDispatcher.AbstractTask {
    public final TaskOwner owner;

    public TimedTask(TaskOwner owner) {
        this.owner = owner;
    }

    @Override
    public String getTaskId() {
        return "10053";
    }

    @Override
    public void run() {
        TaskOwner.onTaskRun(this.owner);
    }
}
