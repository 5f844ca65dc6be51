/*
 * Receives either a failure reason code or a retrieved typeface with a fallback flag.
 */
package unnamed;

import android.graphics.Typeface;

public abstract class FontCallback {
    public abstract void onRetrievalFailed(int reason);

    public abstract void onFontRetrieved(Typeface typeface, boolean isLegacyFallback);
}
