/*
 * Receives the configured camera list; implementations may throw InitializationException.
 */
package unnamed;

import androidx.camera.core.InitializationException;

import java.util.List;

public interface InitializationCallback {

    void onConfigured(List cameras) throws InitializationException;
}
