/*
 * Ties a job to its parent handle: invoke reports the job from getJob() to
 * parentHandle.parentCancelled, while childCancelled and getParent both delegate to that same job.
 */
package unnamed;

public final class ChildJobNode extends JobNode implements ChildHandle {
    public final ChildJob parentHandle;

    public ChildJobNode(ChildJob parentHandle) {
        this.parentHandle = parentHandle;
    }

    @Override
    public void invoke(Throwable cause) {
        this.parentHandle.parentCancelled(getJob());
    }

    @Override
    public boolean childCancelled(Throwable cause) {
        return getJob().childCancelled(cause);
    }

    @Override
    public kotlinx.coroutines.n getParent() {
        return getJob();
    }
}
