/*
 * Always throws an IllegalStateException that reports the prefixed fragment as already attached to
 * a FragmentManager.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public final class FragmentAttachGuard {
    public static void throwAlreadyAttached(String prefix, Fragment fragment) {
        throw new IllegalStateException(prefix + fragment.toString() + " is already attached to a FragmentManager.");
    }
}
