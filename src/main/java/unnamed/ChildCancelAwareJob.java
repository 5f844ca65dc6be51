/*
 * Wraps a continuation and callback in a job that decides how failures of its children affect it.
 */
package unnamed;

import kotlinx.coroutines.flow.internal.ChildCancelledException;

public final class ChildCancelAwareJob extends ContinuationWrapper {
  public ChildCancelAwareJob(kotlin.coroutines.d continuation,  ContinuationCallback callback) {
    super(continuation, callback);
  }
  @Override
public boolean childCancelled(Throwable exception) {
    // a cancelled child flow does not cancel this job
    if (exception instanceof ChildCancelledException) return true;
    // Other causes cancel this job itself.
    return cancelWithCause(exception);
  }
}
