package unnamed;

import java.util.concurrent.Callable;

import io.reactivex.Observable;

/**
 * Wraps a piece of blocking work into an Observable that runs it once per subscription.
 */
public final class ObservableBuilder {

    public <T> Observable<T> fromCallable(Callable<? extends T> work) {
        return Observable.fromCallable(work);
    }
}
