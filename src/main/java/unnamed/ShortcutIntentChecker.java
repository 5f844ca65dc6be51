/*
 * Always throws ShortcutBadgeException, whose message includes the intent's toString form.
 */
package unnamed;

import android.content.Intent;

import me.leolin.shortcutbadger.ShortcutBadgeException;

public final class ShortcutIntentChecker {
    public static void throwUnresolvedIntent(Intent intent) throws ShortcutBadgeException {
        throw new ShortcutBadgeException("unable to resolve intent: " + intent.toString());
    }
}
