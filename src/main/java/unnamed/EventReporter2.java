/*
 * Declares a logging sink where every call takes a group prefix first, covering the plain levels,
 * a caller-named level, progress counts, float metrics and events.
 */
package unnamed;

public interface EventReporter2 {
    void logInfo(String groupPrefix, String message);

    void logDebug(String groupPrefix, String what);

    void logTagged(String groupPrefix, String level, String message);

    void logWarning(String groupPrefix, String message);

    void logProgress(String groupPrefix, int a, int b, String progressDiscription);

    void logVerbose(String groupPrefix, String message);

    void logMetric(String groupPrefix, String metric, float value, boolean override);

    void logError(String groupPrefix, String message);

    void logEvent(String groupPrefix, String eventDiscription);
}
