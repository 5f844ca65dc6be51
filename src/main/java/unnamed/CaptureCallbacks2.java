/*
 * Combines capture callbacks into one. fromList returns a no-op for an empty list, the sole
 * element for a single one, and otherwise a CompositeCallback that forwards each capture event to
 * its members in list order. No-op members are dropped when the composite is built, so they never
 * receive an event.
 */
package unnamed;

import androidx.camera.core.impl.CameraCaptureFailure;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public abstract class CaptureCallbacks2 {
    /**
     * With no arguments the varargs list is empty, and a new no-op callback is returned.
     */
    public static CaptureCallbacks of(CaptureCallbacks... callbacks) {
        return fromList(Arrays.asList(callbacks));
    }

    public static CaptureCallbacks fromList(List<CaptureCallbacks> list) {
        if (list.isEmpty()) {
            return noOp();
        }
        if (list.size() == 1) {
            return list.get(0);
        }
        return new CompositeCallback(list);
    }

    public static CaptureCallbacks noOp() {
        return new NoOpCallback();
    }

    public static final class CompositeCallback extends CaptureCallbacks {
        public final List callbacks = new ArrayList();

        /**
         * Copies the references into its own list, so later changes to the passed list do not
         * affect dispatch. A list holding only no-ops leaves it empty, and every event is then
         * ignored.
         */
        public CompositeCallback(List list) {
            Iterator it2 = list.iterator();
            while (it2.hasNext()) {
                CaptureCallbacks captureCallbacks = (CaptureCallbacks) it2.next();
                if (!(captureCallbacks instanceof NoOpCallback)) {
                    this.callbacks.add(captureCallbacks);
                }
            }
        }

        @Override
        public void onCaptureCompleted(int sessionId, CameraInfoHolder result) {
            Iterator it2 = this.callbacks.iterator();
            while (it2.hasNext()) {
                ((CaptureCallbacks) it2.next()).onCaptureCompleted(sessionId, result);
            }
        }

        @Override
        public void onCaptureFailed(int sessionId, CameraCaptureFailure failure) {
            Iterator it2 = this.callbacks.iterator();
            while (it2.hasNext()) {
                ((CaptureCallbacks) it2.next()).onCaptureFailed(sessionId, failure);
            }
        }

        @Override
        public void onCaptureSequenceAborted(int sessionId) {
            Iterator it2 = this.callbacks.iterator();
            while (it2.hasNext()) {
                ((CaptureCallbacks) it2.next()).onCaptureSequenceAborted(sessionId);
            }
        }

        @Override
        public void onCaptureStarted(int sessionId) {
            Iterator it2 = this.callbacks.iterator();
            while (it2.hasNext()) {
                ((CaptureCallbacks) it2.next()).onCaptureStarted(sessionId);
            }
        }

        /**
         * Returns the internal list itself, not a copy, so changes made through it alter which
         * callbacks receive events.
         */
        public List getCallbacks() {
            return this.callbacks;
        }
    }

    public static final class NoOpCallback extends CaptureCallbacks {
        @Override
        public void onCaptureCompleted(int sessionId, CameraInfoHolder result) {
        }

        @Override
        public void onCaptureFailed(int sessionId, CameraCaptureFailure failure) {
        }

        @Override
        public void onCaptureSequenceAborted(int sessionId) {
        }
    }
}
