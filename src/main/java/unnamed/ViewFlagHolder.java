/*
 * Keeps two int flag sets. Slot 1 writes or clears the secondary set, and any other slot uses the
 * primary one; applyFlags always uses the primary. combinedFlags ORs the two, so primary 1 and
 * secondary 2 give 3.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public class ViewFlagHolder {
    public int primaryFlags;
    public int secondaryFlags;

    public ViewFlagHolder(ViewGroup group) {
    }

    public void applyFlags(View target, View parent, int flags) {
        setFlags(target, parent, flags, 0);
    }

    public void setFlags(View target, View parent, int flags, int slot) {
        if (slot == 1) {
            secondaryFlags = flags;
        } else {
            primaryFlags = flags;
        }
    }

    public int combinedFlags() {
        return primaryFlags | secondaryFlags;
    }

    public void clearFlags(View target, int slot) {
        if (slot == 1) {
            secondaryFlags = 0;
        } else {
            primaryFlags = 0;
        }
    }
}
