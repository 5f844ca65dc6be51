package unnamed;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Process-wide switches and caches of the running app: whether circles are on, how a resumed page
 * treats exposure (-1: only its first resume flushes), whether a finished mask-party countdown is
 * ignored, and the hot feeds seen per circle.
 */
public final class AppConfig2 {
    public static boolean circleEnabled = true;
    public static int resumeState = -1;
    public static boolean ignoreCountDownFinish = false;

    private static final Map<String, Set<String>> hotFeedExposures = new HashMap<>();

    private AppConfig2() {
    }

    public static synchronized void saveHotFeedExposure(String circleId, String fpId) {
        Set<String> seen = hotFeedExposures.get(circleId);
        if (seen == null) {
            seen = new LinkedHashSet<>();
            hotFeedExposures.put(circleId, seen);
        }
        seen.add(fpId);
    }
}
