/*
 * A coroutine context element that puts a fixed value into a ThreadLocal while a coroutine runs.
 * updateThreadContext saves the thread's current value and installs this one, and
 * restoreThreadContext puts the saved value back, so each update must be paired with a restore
 * that receives its return value. Lookup and removal in a context match on a key built from the
 * ThreadLocal.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

public final class ThreadLocalElement implements ThreadStateElement {
    public final Object value;

    public final ThreadLocal threadLocal;

    public final CoroutineContext.Key<?> key;

    public ThreadLocalElement(Object value, ThreadLocal threadLocal) {
        this.value = value;
        this.threadLocal = threadLocal;
        this.key = new ThreadLocalKey(threadLocal);
    }

    @Override
    public void restoreThreadContext(CoroutineContext context, Object oldState) {
        this.threadLocal.set(oldState);
    }

    @Override
    public Object updateThreadContext(CoroutineContext context) {
        Object oldState = this.threadLocal.get();
        this.threadLocal.set(this.value);
        return oldState;
    }

    @Override
    public <R> R fold(R r, Function2<? super R, ? super CoroutineContext.Element, ? extends R> function2) {
        return (R) ThreadStateElement.DefaultImpls.fold(this, r, function2);
    }

    @Override
    public <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> key) {
        // Keys are compared with equals, so get returns this element only for an equal key and
        // null for any other.
        if (Intrinsics.areEqual(getKey(), key)) {
            return (E) this;
        }
        return null;
    }

    @Override
    public CoroutineContext.Key<?> getKey() {
        return this.key;
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key<?> key) {
        // Removing this element's own key leaves an empty context; any other key leaves the
        // element in place.
        return Intrinsics.areEqual(getKey(), key) ? EmptyCoroutineContext.INSTANCE : this;
    }

    @Override
    public CoroutineContext plus(CoroutineContext coroutineContext) {
        return ThreadStateElement.DefaultImpls.plus(this, coroutineContext);
    }

    @Override
    public String toString() {
        return "ThreadLocal(value=" + this.value + ", threadLocal = " + this.threadLocal + ")";
    }
}
