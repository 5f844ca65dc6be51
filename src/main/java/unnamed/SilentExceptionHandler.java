/*
 * A SupervisedJob over a parent job whose handleException returns false for every throwable.
 */
package unnamed;

public final class SilentExceptionHandler extends SupervisedJob {

    @Override
    public boolean handleException(Throwable th) {
        return false;
    }

    public SilentExceptionHandler(kotlinx.coroutines.n parentJob) {
        super(parentJob);
    }
}
