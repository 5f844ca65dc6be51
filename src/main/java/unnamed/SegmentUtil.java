/*
 * Unwraps Segment values. The closed marker from SegmentMarkers yields a logged message and null.
 */
package unnamed;

public abstract class SegmentUtil {

    public static Object identity(Object obj) {
        return obj;
    }

    /**
     * The check is by reference identity. Any object that is not the marker is cast, so a
     * non-Segment value throws ClassCastException.
     */
    public static final Segment asSegment(Object obj) {
        if (!SegmentUtil.isSentinel(obj)) {
            Segment segment = (Segment) obj;
            return segment;
        }
        ErrorLogger.log("Does not contain segment");
        return null;
    }

    public static final boolean isSentinel(Object obj) {
        return obj == SegmentMarkers.closedMarker();
    }
}
