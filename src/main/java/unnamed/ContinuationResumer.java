package unnamed;

/**
 * Passes the job's cancellation cause on to the given continuation.
 */
public final class ContinuationResumer extends CompletionHandlerBase {
    public final kotlinx.coroutines.c_2 continuation;

    /**
     * @param continuation The continuation to notify.
     */
    public ContinuationResumer(kotlinx.coroutines.c_2 continuation) {
        this.continuation = continuation;
    }

    /**
     * Called when the job finishes; the value passed on is derived from the job itself.
     */
    @Override
    public void onCompletion(Throwable cause) {
        kotlinx.coroutines.c_2 target = this.continuation;
        target.L(target.v(getJob()));
    }
}
