/*
 * When the watched job completes, reads the job's final state and resumes the stored continuation.
 * A HandledFailure state resumes it with a failure built from its cause; any other state resumes
 * it with the value from JobStates.unboxState.
 */
package unnamed;

import kotlin.Result;
import kotlin.ResultKt;

public final class CoroutineResumer extends CompletionNode {
    public final kotlinx.coroutines.c_2 continuation;

    public CoroutineResumer(kotlinx.coroutines.c_2 continuation) {
        this.continuation = continuation;
    }

    @Override
    public void invoke(Throwable cause) {
        Object state = getJob().getState();
        boolean failed = state instanceof HandledFailure;
        ResumableContinuation continuation = this.continuation;
        if (failed) {
            continuation.resumeWith(Result.constructor_impl(ResultKt.createFailure(((HandledFailure) state).cause)));
            return;
        }
        continuation.resumeWith(Result.constructor_impl(JobStates.unboxState(state)));
    }
}
