package unnamed;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Receives the completion signal from saveResponse. Save errors end here without further handling.
 */
public final class MessageSaveObserver implements Observer<Object> {
    @Override
    public void onSubscribe(Disposable d) {
    }

    public void handleSaveResult(String it) {
    }

    @Override
    public void onNext(Object o) {
        // The cast holds because saveResponse emits only an empty string.
        String it = (String) o;
        handleSaveResult(it);
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
