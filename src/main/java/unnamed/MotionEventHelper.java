/*
 * Thin static wrappers over MotionEvent pointer queries that return the framework values
 * unchanged; pointerIndexOf and getPointerId convert between pointer ids and the indices the
 * coordinate getters take.
 */
package unnamed;

import android.view.MotionEvent;

public abstract class MotionEventHelper {

    /**
     * MotionEvent returns -1 when the id is not in this event.
     */
    public static int pointerIndexOf(final MotionEvent event, final int pointerId) {
        return event.findPointerIndex(pointerId);
    }



    public static int actionIndex(final MotionEvent event) {
        return event.getActionIndex();
    }



    public static int actionMasked(final MotionEvent event) {
        return event.getActionMasked();
    }


    public static float pointerX(final MotionEvent event, final int pointerIndex) {
        return event.getX(pointerIndex);
    }

    public static float pointerY(final MotionEvent event, final int pointerIndex) {
        return event.getY(pointerIndex);
    }


    /**
     * True only when every bit of source is set in the event's source, so a mask with two bits
     * needs both.
     */
    public static boolean hasSource(final MotionEvent event, final int source) {
        return (event.getSource() & source) == source;
    }

    public static int getPointerCount(final MotionEvent event) {
        return event.getPointerCount();
    }







    public static int getPointerId(final MotionEvent event, final int pointerIndex) {
        return event.getPointerId(pointerIndex);
    }

}
