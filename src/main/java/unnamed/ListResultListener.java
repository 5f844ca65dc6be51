/*
 * Receives list results: a completion, optional progress updates and a cancellation.
 */
package unnamed;

import java.util.List;

public interface ListResultListener<T> {
    void onComplete(List<? extends T> list);

    default void onProgress(List<? extends T> list) {
        list.getClass();
    }

    default void onCancel() {
    }
}
