/*
 * Holds a log tag built once, at class initialization, by Logger3.tagWithPrefix.
 */
package unnamed;

public abstract class ConstraintTrackerTag {
    public static final String TAG;

    static {
        String tagWithPrefix = Logger3.tagWithPrefix("ConstraintTracker");
        TAG = tagWithPrefix;
    }

    public static final String getTag() {
        return TAG;
    }
}
