/*
 * A FragmentManager subclass from AndroidX that adds nothing to its base class.
 */
package unnamed;

import androidx.fragment.app.FragmentManager;

public class AppFragmentManager extends FragmentManager {
}
