/*
 * Interface extending i05 that also exposes an OnBackPressedDispatcher.
 */
package unnamed;

import androidx.activity.OnBackPressedDispatcher;

public interface LifecycleBackOwner extends i05 {
    OnBackPressedDispatcher getOnBackPressedDispatcher();
}
