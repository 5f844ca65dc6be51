/*
 * Calls ViewGroup.suppressLayout directly on API 29 and up; on older versions it tries the call
 * and, on NoSuchMethodError, clears a static flag so that later calls do nothing.
 */
package unnamed;

import android.os.Build;
import android.view.ViewGroup;

public abstract class SuppressLayoutHelper {
    public static boolean suppressLayoutSupported = true;

    public static void suppressLayoutCompat(ViewGroup group, boolean suppress) {
        if (suppressLayoutSupported) {
            try {
                group.suppressLayout(suppress);
            } catch (NoSuchMethodError unused) {
                suppressLayoutSupported = false;
            }
        }
    }

    public static void suppressLayout(ViewGroup group, boolean suppress) {
        if (Build.VERSION.SDK_INT >= 29) {
            group.suppressLayout(suppress);
        } else {
            suppressLayoutCompat(group, suppress);
        }
    }

    /**
     * Returns a new ViewGroupOverlayWrapper for the group on each call.
     */
    public static ViewAttachListener2 createWrapper(ViewGroup group) {
        return new ViewGroupOverlayWrapper(group);
    }
}
