/*
 * Builds one log tag at class load by formatting the tracker name through Logger3.
 */
package unnamed;

public abstract class BatteryNotLowTag {
    public static final String TAG;

    static {
        String tag = Logger3.formatTag("BatteryNotLowTracker");
        TAG = tag;
    }

    public static final String getTag() {
        return TAG;
    }
}
