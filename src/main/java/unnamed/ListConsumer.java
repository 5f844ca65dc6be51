/*
 * Receives a list of items; delivery may throw CameraUpdateException.
 */
package unnamed;

import androidx.camera.core.impl.CameraUpdateException;

import java.util.List;

public interface ListConsumer
{
    void deliver(List items)
            throws CameraUpdateException;
}
