/*
 * Ignores the outcome of FeedDetailRepository.storeFeed: each method only null-checks its
 * argument, so a failed save is silently dropped.
 */
package unnamed;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public final class SaveObserver implements Observer {
    public void onSaved(String s) {
        s.getClass();
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        e.getClass();
    }

    @Override
    public void onNext(Object obj) {
        onSaved((String)obj);
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        disposable.getClass();
    }
}
