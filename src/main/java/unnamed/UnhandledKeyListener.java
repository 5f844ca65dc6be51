/*
 * Key listener that keeps nothing from its constructor argument; every unhandled key event
 * reaching it throws a NullPointerException.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import androidx.core.view.ViewCompat;

public final class UnhandledKeyListener implements android.view.View.OnUnhandledKeyEventListener {

    public UnhandledKeyListener(ViewCompat.v listener) {

    }

    @Override
    public final boolean onUnhandledKeyEvent(View v, KeyEvent event) {
        throw null;
    }
}
