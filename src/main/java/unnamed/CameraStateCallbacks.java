/*
 * Merges a list of CameraDevice.StateCallback objects into one callback. An empty list yields a
 * new no-op callback, a single entry is returned itself, and two or more entries are wrapped so
 * that every camera event is forwarded to each member in list order. The wrapper copies the list
 * when it is built and leaves out no-op instances, so later edits to the caller's list are not
 * seen.
 */
package unnamed;

import android.hardware.camera2.CameraDevice;

import java.util.ArrayList;
import java.util.List;

public abstract class CameraStateCallbacks {

    /**
     * Only the list's size is checked here; no-op entries are dropped later, so a list of two
     * no-op callbacks still yields a composite that forwards to nothing.
     */
    public static CameraDevice.StateCallback combine(final List<CameraDevice.StateCallback> callbacks) {
        if (callbacks.isEmpty()) {
            return empty();
        } else if (callbacks.size() == 1) {
            return callbacks.get(0);
        } else {
            return new CompositeStateCallback(callbacks);
        }
    }

    public static CameraDevice.StateCallback empty() {
        return new EmptyStateCallback();
    }

    public static final class CompositeStateCallback extends CameraDevice.StateCallback {

        public final List<CameraDevice.StateCallback> callbacks;

        public CompositeStateCallback(List<CameraDevice.StateCallback> callbacks) {
            this.callbacks = new ArrayList<>();

            for (CameraDevice.StateCallback callback : callbacks) {
                if (!(callback instanceof EmptyStateCallback)) {
                    this.callbacks.add(callback);
                }
            }
        }

        @Override
        public void onClosed(CameraDevice camera) {
            // Members are called in the copied list's order; an exception from one member ends the
            // loop, and the members after it are not called.
            for (CameraDevice.StateCallback callback : this.callbacks) {
                callback.onClosed(camera);
            }
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
            for (CameraDevice.StateCallback callback : this.callbacks) {
                callback.onDisconnected(camera);
            }
        }

        @Override
        public void onError(CameraDevice camera, int error) {
            for (CameraDevice.StateCallback callback : this.callbacks) {
                callback.onError(camera, error);
            }
        }

        @Override
        public void onOpened(CameraDevice camera) {
            for (CameraDevice.StateCallback callback : this.callbacks) {
                callback.onOpened(camera);
            }
        }
    }

    public static final class EmptyStateCallback extends CameraDevice.StateCallback {

        @Override
        public void onOpened(CameraDevice camera) {
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
        }

        @Override
        public void onError(CameraDevice camera, int error) {
        }

        @Override
        public void onClosed(CameraDevice camera) {
        }
    }
}
