/*
 * An observer of String results that passes each onNext value to handleResult, which does nothing.
 * Subscription, errors and completion are all ignored.
 */
package unnamed;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public final class ResultObserver implements Observer<String> {
    public void handleResult(String result) {
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(String responseBody) {
        this.handleResult(responseBody);
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
