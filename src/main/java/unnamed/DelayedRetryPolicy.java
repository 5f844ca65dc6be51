/*
 * Extends CameraX's RetryPolicy with withDelay, which derives another RetryPolicy from a long.
 */
package unnamed;

import androidx.camera.core.RetryPolicy;

public interface DelayedRetryPolicy extends RetryPolicy {
    RetryPolicy withDelay(long count);
}
