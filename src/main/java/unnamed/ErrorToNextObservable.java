/*
 * Turns a stream of BaseResponse values into a stream of Result2 values that never ends in an
 * error. Each item is wrapped as a success. A source error becomes one failure item followed by
 * completion, so subscribers handle errors as ordinary items. onSubscribe and onComplete pass
 * straight through from the source.
 */
package unnamed;

import hy.sohu.com.app.common.net.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

public final class ErrorToNextObservable extends Observable {
    public final Observable source;

    public ErrorToNextObservable(Observable observable) {
        this.source = observable;
    }

    @Override
    public void subscribeActual(Observer observer) {
        source.subscribe(new ResultObserver(observer));
    }

    public static class ResultObserver implements Observer {
        public final Observer downstream;

        public ResultObserver(Observer observer) {
            downstream = observer;
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            this.downstream.onSubscribe(disposable);
        }

        @Override
        public void onNext(Object value) {
            // The source must emit BaseResponse; any other item throws ClassCastException here.
            emitResult((BaseResponse)value);
        }

        public void emitResult(BaseResponse response) {
            downstream.onNext(Result2.success(response));
        }

        @Override
        public void onError(Throwable e) {
            try {
                // If the downstream throws while handling the failure item, that throwable is sent
                // as onError instead, and onComplete is skipped.
                downstream.onNext(Result2.failure(e));
            } catch (Throwable exc) {
                try {
                    downstream.onError(exc);
                } catch (Throwable second) {
                    Exceptions.throwIfFatal(second);
                    // A second failure inside onError has nowhere to go downstream. Fatal errors
                    // are rethrown first; otherwise both throwables are combined and handed to the
                    // global RxJava error handler.
                    RxJavaPlugins.onError(new CompositeException(exc, second));
                }
                return;
            }
            downstream.onComplete();
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }
    }
}
