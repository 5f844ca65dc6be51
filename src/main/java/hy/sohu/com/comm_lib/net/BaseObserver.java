package hy.sohu.com.comm_lib.net;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import unnamed.Logger2;

/**
 * Observer of an Rx request with every event optional: a subscriber overrides only the events it
 * handles. An error nobody handles is logged.
 */
public class BaseObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        Logger2.e("BaseObserver", "onError: " + e);
    }

    @Override
    public void onComplete() {
    }
}
