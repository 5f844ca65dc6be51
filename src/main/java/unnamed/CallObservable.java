/*
 * Wraps an ApiCall as an RxJava Observable that runs the request synchronously when subscribed and
 * emits a single BaseResponse. Every subscription works on a fresh clone of the stored call. The
 * CallDisposable given to the observer flags disposal and cancels that clone. Once disposed, the
 * observer receives no further signals, and errors that can no longer be delivered go to
 * RxJavaPlugins.
 */
package unnamed;

import hy.sohu.com.app.common.net.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

public final class CallObservable<T> extends Observable<BaseResponse<T>> {
    public final ApiCall<T> call;

    public CallObservable(ApiCall<T> call) {
        this.call = call;
    }

    @Override
    public void subscribeActual(Observer<? super BaseResponse<T>> observer) {
        // Each subscription executes its own clone, so this method never runs the stored call
        // itself and one instance can be subscribed repeatedly.
        ApiCall<T> clone = this.call.clone();
        CallDisposable callDisposable = new CallDisposable(clone);
        observer.onSubscribe(callDisposable);
        // Set just before onComplete, so an exception thrown from inside onComplete goes to the
        // global plugin handler instead of producing a second terminal onError.
        boolean terminated = false;
        try {
            BaseResponse<T> response = clone.execute();
            if (!callDisposable.isDisposed()) {
                observer.onNext(response);
            }
            if (!callDisposable.isDisposed()) {
                terminated = true;
                observer.onComplete();
            }
        } catch (Throwable t) {
            Exceptions.throwIfFatal(t);
            // Errors after completion can no longer reach the observer.
            if (terminated) {
                RxJavaPlugins.onError(t);
            } else if (!callDisposable.isDisposed()) {
                // If onError itself throws, both throwables are reported together to the global
                // handler.
                try {
                    observer.onError(t);
                } catch (Throwable inner) {
                    Exceptions.throwIfFatal(inner);
                    RxJavaPlugins.onError(new CompositeException(t, inner));
                }
            }
        }
    }

    public static final class CallDisposable implements Disposable {
        public final ApiCall<?> call;
        public volatile boolean disposed;

        public CallDisposable(ApiCall<?> call) {
            this.call = call;
        }

        @Override
        public void dispose() {
            this.disposed = true;
            this.call.cancel();
        }

        @Override
        public boolean isDisposed() {
            return this.disposed;
        }
    }
}
