/*
 * End subscriber for the mark-as-read job: each emitted value is cast to String and ignored, and
 * errors and completion are dropped silently.
 */
package unnamed;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public final class MessageMarkReadObserver implements Observer<Object> {
    @Override
    public void onSubscribe(Disposable d) {
    }

    public void handleReadResult(String it) {
    }

    @Override
    public void onNext(Object o) {
        // The job emits only "" as a done signal, so the value carries no data.
        String it = (String) o;
        handleReadResult(it);
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
