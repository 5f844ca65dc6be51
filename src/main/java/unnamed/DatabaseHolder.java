/*
 * Keeps one DatabaseHolder per package name, creating a PackageDatabase on the first request and
 * returning the cached one afterwards. getInstanceForPackage reads and fills the map while holding
 * lock, so two threads asking for the same package get one instance.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public abstract class DatabaseHolder implements Task {

    public static final Object lock = new Object();

    public static DatabaseHolder getInstance(Context context) {
        // Prefers the application context when there is one, falling back to the given context.
        Context applicationContext = context.getApplicationContext();
        if (applicationContext != null) context = applicationContext;

        return getInstanceForPackage(context, context.getPackageName());
    }

    public static final Map<String, DatabaseHolder> instances = new HashMap<>();

    public static DatabaseHolder getInstanceForPackage(Context context, String packageName) {
        synchronized (lock) {
            DatabaseHolder instance = instances.get(packageName);

            if (instance == null) {
                instance = new PackageDatabase(context, packageName);
                instances.put(packageName, instance);
            }

            return instance;
        }
    }
}
