package unnamed;

import android.view.WindowInsets;

/**
 * Creates a {@link WindowInsets.Builder} pre-filled with existing {@link WindowInsets} data.
 */
public abstract class WindowInsetsBuilders {

    /**
     * The WindowInsets.Builder(WindowInsets) constructor exists only from API 30.
     */
    public static WindowInsets.Builder createBuilder( WindowInsets insets) {
        return new WindowInsets.Builder( insets);
    }
}
