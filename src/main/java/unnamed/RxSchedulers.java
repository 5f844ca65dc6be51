package unnamed;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The usual thread switch of a request: work on the io scheduler, results on the main thread.
 */
public final class RxSchedulers {
    private RxSchedulers() {
    }

    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> ObservableTransformer<T, T> ioToMain() { return applySchedulers(); }
    public static <T> ObservableTransformer<T, T> ioMain() { return applySchedulers(); }
    public static <T> ObservableTransformer<T, T> ioToMainThread() { return applySchedulers(); }
    public static <T> ObservableTransformer<T, T> io_main() { return applySchedulers(); }
    public static <T> ObservableTransformer<T, T> schedulerTransformer() { return applySchedulers(); }
    public static <T> ObservableTransformer<T, T> observableIoToMain() { return applySchedulers(); }

    /** A source that emits one empty string, to start a chain of work. */
    public static ObservableOnSubscribe<String> stringSource() {
        return emitter -> {
            emitter.onNext("");
            emitter.onComplete();
        };
    }
}
