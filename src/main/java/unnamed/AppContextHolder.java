/*
 * Keeps one process-wide Android Context in a public static field, null until assigned.
 */
package unnamed;

import android.content.Context;

/**
 * 应用上下文持有者
 */
public abstract class AppContextHolder {

    public static Context context = null;
}
