/*
 * Applies SharedPreferences editor changes with apply, which writes to disk asynchronously.
 */
package unnamed;

import android.content.SharedPreferences;

public abstract class PrefsUtil {
  public static void applyEdits(SharedPreferences.Editor editor) {
    editor.apply();
  }
}
