/*
 * Abstract base that adds nothing of its own to MainDispatcherBase and kotlinx.coroutines.g.
 */
package unnamed;

public abstract class BaseCoroutineModel extends MainDispatcherBase implements kotlinx.coroutines.g {
    public BaseCoroutineModel() {
    }
}
