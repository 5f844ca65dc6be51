package unnamed;

import androidx.lifecycle.LifecycleObserver;

/**
 * An observer of a page's lifecycle whose methods are marked with {@code @OnLifecycleEvent};
 * registered through LifecycleUtil's addLifecycleObserver.
 */
public interface LifecycleObserverCallback extends LifecycleObserver {
}
