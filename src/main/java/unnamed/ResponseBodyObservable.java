/*
 * Adapts an Observable of BaseResponse objects into one of their payloads by wrapping each
 * subscriber in ResponseBodyObserver, which all upstream signals pass through. Its hasErrored flag
 * links the paths: once a failed response has gone downstream as an error, a later completion is
 * swallowed and a later upstream error goes to RxJavaPlugins instead.
 */
package unnamed;

import hy.sohu.com.app.common.net.BaseResponse;

import hy.sohu.com.comm_lib.RxIntercepterException;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

import retrofit2.adapter.rxjava2.HttpException;

/**
 * Unwraps BaseResponse. Successful results emit getData(), and any other result becomes an
 * HttpException error.
 */
public final class ResponseBodyObservable extends Observable {
    public final Observable upstream;

    public ResponseBodyObservable(Observable upstream) {
        this.upstream = upstream;
    }

    @Override
    public void subscribeActual(Observer observer) {
        this.upstream.subscribe(new ResponseBodyObservable.ResponseBodyObserver(observer));
    }

    public static class ResponseBodyObserver implements Observer {
        public final Observer downstream;
        public boolean hasErrored;

        public ResponseBodyObserver(Observer downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable d) {
            this.downstream.onSubscribe(d);
        }

        public void handleResult(BaseResponse result) {
            if (result.isSuccessful()) {
                this.downstream.onNext(result.getData());
            } else {
                // Set before onError so the terminal upstream signals that follow are not
                // forwarded a second time.
                this.hasErrored = true;
                HttpException t = new HttpException(result);

                try {
                    this.downstream.onError(t);
                } catch (Throwable error) {
                    Exceptions.throwIfFatal(error);
                    RxJavaPlugins.onError(new CompositeException(new Throwable[]{t, error}));
                }

            }
        }

        @Override
        public void onNext(Object response) {
            // Each item is cast to BaseResponse, so an item of another type throws
            // ClassCastException here.
            this.handleResult((BaseResponse)response);
        }

        @Override
        public void onError(Throwable throwable) {
            // An RxIntercepterException ends the stream as a normal completion rather than an
            // error.
            if(throwable instanceof RxIntercepterException) {
                this.downstream.onComplete();
            } else if(!this.hasErrored) {
                this.downstream.onError(throwable);
            } else {
                AssertionError assertionError = new AssertionError("This should never happen! Report as a bug with the full stacktrace.");
                assertionError.initCause(throwable);
                RxJavaPlugins.onError(assertionError);
            }

        }

        @Override
        public void onComplete() {
            if(!this.hasErrored) {
                this.downstream.onComplete();
            }

        }
    }
}
