package unnamed;

import android.graphics.Path;

// Builds a path from four float values
public abstract class ArcPathFactory {
    /**
     * The meaning and units of A to D are set only by implementations.
     */
    public abstract Path createArcPath(final float A, final float B, final float C, final float D);
}
