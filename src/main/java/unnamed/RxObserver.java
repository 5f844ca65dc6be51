/*
 * Observer-style callbacks in which onSubscribe receives a RequestController instead of a
 * Disposable.
 */
package unnamed;

public interface RxObserver {
    void onSubscribe(RequestController requestController);

    void onNext(Object data);

    void onError(Throwable e);

    void onComplete();
}
