/*
 * Creates partial wake locks whose tags carry a WorkManager prefix and records each one with its
 * tag in the shared WakeLockRegistry map. Separately, it logs a warning for every recorded lock
 * that is still held. Both methods lock the registry while touching its map. logHeldWakeLocks
 * copies the map first, so the isHeld checks and logging run outside the lock.
 */
package unnamed;

import android.content.Context;
import android.os.PowerManager;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public abstract class WakeLocks {
    public static final String TAG;

    static {
        String tag = WorkLogger.tagWithPrefix("WakeLocks");
        TAG = tag;
    }

    public static final void logHeldWakeLocks() {
        // The LinkedHashMap snapshot keeps the registry's iteration order.
        Map map = new LinkedHashMap<>();
        WakeLockRegistry registry = WakeLockRegistry.INSTANCE;
        synchronized (registry) {
            map.putAll(registry.getWakeLocks());
            KotlinUnit unit = KotlinUnit.INSTANCE;
        }
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            PowerManager.WakeLock wakeLock = (PowerManager.WakeLock) entry.getKey();
            String description = (String) entry.getValue();
            // A null key or a lock already released is skipped without logging.
            if (wakeLock != null && wakeLock.isHeld()) {
                WorkLogger.get().warning(TAG, "WakeLock held for " + description);
            }
        }
    }

    public static final PowerManager.WakeLock newWakeLock(Context context, String tag) {
        Object systemService = context.getApplicationContext().getSystemService("power");
        PowerManager powerManager = (PowerManager) systemService;
        String lockTag = "WorkManager: " + tag;
        // Level 1 is PowerManager.PARTIAL_WAKE_LOCK, which keeps the CPU running while the screen
        // may turn off.
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(1, lockTag);
        WakeLockRegistry registry = WakeLockRegistry.INSTANCE;
        synchronized (registry) {
            // put replaces any entry for the same lock, and the previous tag is discarded.
            String previous = (String) registry.getWakeLocks().put(wakeLock, lockTag);
        }
        return wakeLock;
    }
}
