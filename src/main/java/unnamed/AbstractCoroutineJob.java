/*
 * Abstract base class with a no-argument constructor and a second constructor that takes a marker,
 * ignores it and delegates to the first.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class AbstractCoroutineJob extends qb5 implements kotlinx.coroutines.g {
    public AbstractCoroutineJob() {
    }

    public AbstractCoroutineJob(DefaultConstructorMarker marker) {
        this();
    }
}
