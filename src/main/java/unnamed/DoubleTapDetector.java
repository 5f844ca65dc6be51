/*
 * Tracks double taps through an Android GestureDetector, whose inner listener stores the tap
 * position in lastX and lastY and sets tapCount to 1 on each detected double tap. The detector
 * only sees the touch events that callers pass to gestureDetector. Two constructors resolve
 * defaults through a bit mask before they reach the main constructor.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public final class DoubleTapDetector {
    public final int touchSlop;
    public final int tapTimeout;
    public float lastX;
    public float lastY;
    public int tapCount;
    public boolean clickEnabled;
    public boolean scrollEnabled;
    public GestureDetector gestureDetector;
    public final Context context;
    public final DoubleTapDetector.DoubleTapListener listener;
    public static final companion companion = new companion((DefaultConstructorMarker) null);

    /**
     * Static setters let the anonymous gesture listener update this detector's fields.
     */
    public static final void setTapCount(DoubleTapDetector detector, int tapCount) {
        detector.tapCount = tapCount;
    }

    public static final void setLastX(DoubleTapDetector detector, float lastX) {
        detector.lastX = lastX;
    }

    public static final void setLastY(DoubleTapDetector detector, float lastY) {
        detector.lastY = lastY;
    }

    /**
     * Click and scroll flags both start enabled, and the gesture detector is bound to the given
     * context.
     */
    public DoubleTapDetector(Context context, int touchSlop, int tapTimeout, DoubleTapDetector.DoubleTapListener listener) {
        super();
        this.context = context;
        this.touchSlop = touchSlop;
        this.tapTimeout = tapTimeout;
        this.listener = listener;
        this.clickEnabled = true;
        this.scrollEnabled = true;
        this.gestureDetector = new GestureDetector(this.context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                setLastX(DoubleTapDetector.this, e.getX());
                setLastY(DoubleTapDetector.this, e.getY());
                // The event here is the down event of the first tap, so the stored position is
                // where the double tap began. Returning true marks the gesture as consumed.
                setTapCount(DoubleTapDetector.this, 1);
                return true;
            }
        });
    }

    // bit 2 of mask: default touch slop, bit 4: default tap timeout
    public DoubleTapDetector(Context context, int touchSlop, int tapTimeout, DoubleTapDetector.DoubleTapListener listener, int mask, DefaultConstructorMarker marker) {
        // Example: a scaled touch slop of 8 px becomes 16 when bit 2 is set, and bit 4 replaces
        // the timeout with 0.
        this(context, (mask & 2) != 0 ? ViewConfiguration.get(context).getScaledTouchSlop() * 2 : touchSlop,
                (mask & 4) != 0 ? 0 : tapTimeout, listener);
    }

    /**
     * Mask 6 sets both bits, so the zero slop and zero timeout passed here are discarded in favour
     * of the defaults.
     */
    public DoubleTapDetector(Context context, DoubleTapDetector.DoubleTapListener listener) {
        this(context, 0, 0, listener, 6, (DefaultConstructorMarker) null);
    }

    public static final class companion {
        public companion() {
        }

        public companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public interface DoubleTapListener {
    }
}
