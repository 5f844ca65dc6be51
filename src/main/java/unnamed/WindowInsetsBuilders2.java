/*
 * Creates a new empty WindowInsets.Builder on each call; that builder class exists from API 29.
 */
package unnamed;

import android.view.WindowInsets;

public abstract class WindowInsetsBuilders2 {
    public static WindowInsets.Builder newWindowInsetsBuilder() {
        return new WindowInsets.Builder();
    }
}
