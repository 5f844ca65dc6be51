/*
 * Static wrapper that stores an IBinder in a Bundle under the given key through Bundle.putBinder.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;

import kotlin.jvm.JvmStatic;

public final class BundleBinderHelper {
    public static final BundleBinderHelper INSTANCE = new BundleBinderHelper();

    @JvmStatic
    public static final void putBinder(Bundle receiver, String key, IBinder value) {
        receiver.putBinder(key, value);
    }
}
