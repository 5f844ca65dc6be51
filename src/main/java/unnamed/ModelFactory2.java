/*
 * Maps a numeric type code to a new LogReporter. Codes 1 to 6 each give a fresh instance of a
 * different reporter class; any other code returns null, so callers must check the result.
 */
package unnamed;

public class ModelFactory2 {
    public LogReporter createByType(int type) {
        if (type == 4) {
            return new AppLaunchLogger2();
        }
        if (type == 5) {
            return new CustomEventReporter();
        }
        if (type == 1) {
            return new GeneralLogReporter();
        }
        if (type == 2) {
            return new ElementViewReporter();
        }
        if (type == 3) {
            return new ClickEventReporter();
        }
        if (type == 6) {
            return new RawLogDebugSink2();
        }
        return null;
    }
}
