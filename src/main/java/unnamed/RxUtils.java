package unnamed;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * Runs an Observable on the io scheduler and delivers its result and error on the main thread.
 */
public final class RxUtils {

    private RxUtils() {
    }

    /**
     * With bit 4 of {@code mask} set, {@code onComplete} is left out and nothing runs on
     * completion.
     */
    public static <T> Disposable subscribe(Observable<T> source, Consumer<? super T> onNext,
            Consumer<? super Throwable> onError, Action onComplete, int mask, Object marker) {
        if ((mask & 4) != 0 || onComplete == null) {
            onComplete = () -> { };
        }
        return source.compose(RxSchedulers.<T>applySchedulers()).subscribe(onNext, onError, onComplete);
    }

    public static <T> Disposable subscribeDefault(Observable<T> source, Consumer<? super T> onNext,
            Consumer<? super Throwable> onError, Action onComplete, int mask, Object marker) {
        return subscribe(source, onNext, onError, onComplete, mask, marker);
    }
}
