/*
 * Builds derived request chains. Each method makes a new ObservableChain, copies this one's
 * settings into it with copyTo and gives it a new observable, leaving this instance unchanged.
 * mapWith transforms each item after moving to the app's computation executor. flatMapWith
 * replaces each item with an inner source on whatever thread the item arrives on.
 * cloneWithCallback starts a fresh source from a function.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import hy.sohu.com.app.HyApp;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.schedulers.Schedulers;

public final class ObservableChain extends BaseRequest {

    /**
     * The Transform result is cast to ObservableSource, so a Transform that returns anything else
     * fails with ClassCastException when an item arrives.
     */
    public static ObservableSource applyFlatMap(Transform transformation, Object source) {
        return (ObservableSource) transformation.invoke(source);
    }

    public static Object applyMap(Transform transformation, Object source) {
        return transformation.invoke(source);
    }

    public final ObservableChain mapWith(Transform transformation) {
        ObservableChain newInstance = new ObservableChain();
        copyTo(newInstance);
        Observable mapped = getObservable()
                .observeOn(Schedulers.from(HyApp.getExecutors().getComputationExecutor()))
                .map(source -> applyMap(transformation, source));
        newInstance.fromObservable(mapped);
        return newInstance;
    }

    public final ObservableChain flatMapWith(Transform transformation) {
        ObservableChain copy = new ObservableChain();
        copyTo(copy);
        Observable result = getObservable().flatMap(source -> applyFlatMap(transformation, source));
        copy.fromObservable(result);
        return copy;
    }

    /**
     * Requires a source to be set first; otherwise the IllegalAccessException escapes unchecked.
     * The new chain comes from listener, not this observable. It keeps the lifecycle and tag and
     * is never sticky.
     */
    public final ObservableChain cloneWithCallback(Function0 listener) {
        try {
            if (getObservable() == null) {
                throw new IllegalAccessException("you must setObservable first");
            }
            ObservableChain newInstance = new ObservableChain();
            // setSticky(false) comes after copyTo, so the final value is false whatever copyTo
            // set.
            newInstance.fromEmitter(listener);
            copyTo(newInstance);
            newInstance.setSticky(false);
            return newInstance;
        } catch (Throwable thrown) {
            // sneakyThrow throws by itself, so this throw is never reached and only gives the
            // method a return path.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
