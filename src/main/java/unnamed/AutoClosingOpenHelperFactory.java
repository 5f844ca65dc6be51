package unnamed;

import androidx.annotation.NonNull;
import androidx.room.support.AutoCloser;
import androidx.room.support.AutoClosingRoomOpenHelper;

/**
 * A factory decorator that creates {@link AutoClosingRoomOpenHelper} from the open helper created
 * from delegate.
 */
public final class AutoClosingOpenHelperFactory implements ResultFactory.Factory {
    @NonNull
    public final ResultFactory.Factory mDelegate;
    @NonNull
    public final AutoCloser mAutoCloser;

    /**
     * Construct the auto closing open helper factory.
     *
     * @param delegate the delegate factory to use to create the open helper.
     * @param autoCloser the {@link AutoCloser} to use across all open helpers.
     */
    public AutoClosingOpenHelperFactory(@NonNull ResultFactory.Factory delegate,
            @NonNull AutoCloser autoCloser) {
        mDelegate = delegate;
        mAutoCloser = autoCloser;
    }

    @NonNull
    @Override
    public AutoClosingRoomOpenHelper create(@NonNull ResultFactory.Configuration configuration) {
        // Every helper built by the delegate is wrapped with the same AutoCloser instance, so all
        // helpers from this factory share one auto-close policy.
        return new AutoClosingRoomOpenHelper(mDelegate.create(configuration), mAutoCloser);
    }
}
