package unnamed;

/**
 * Result of one locating request (LocationSearchHelper): the fix, or why there is none (for
 * example "GPS_UNENABLE" when location is switched off). A caller that only needs the fix leaves
 * onError as it is.
 */
public interface LocateCallback {
    void onLocated(LocationInfo info);

    default void onError(String msg) {
    }
}
