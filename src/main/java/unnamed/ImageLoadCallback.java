/*
 * Receives the four load events of an image for a TileProviderSequence overlay: cleared, started,
 * loaded and failed, the last two with a Drawable.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public interface ImageLoadCallback {
    void onImageCleared(final TileProviderSequence overlay);

    void onImageStart(final TileProviderSequence overlay);

    void onImageLoaded(final TileProviderSequence overlay, final Drawable drawable);

    void onImageFailed(final TileProviderSequence overlay, final Drawable drawable);
}
