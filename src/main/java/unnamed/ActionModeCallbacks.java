/*
 * Defines callbacks for when a support action mode starts and finishes, plus a hook that can
 * supply a mode for a given callback or return null.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ActionModeCallbacks {
    void onSupportActionModeStarted(@NonNull SupportActionMode mode);

    void onSupportActionModeFinished(@NonNull SupportActionMode mode);

    @Nullable
    SupportActionMode onWindowStartingSupportActionMode(SupportActionMode.Callback callback);
}
