package unnamed;

/**
 * Classifies pictures by their aspect ratio. Unknown sizes (0 or below) match no class.
 */
public abstract class BitmapSizeUtil {
    /** Height to width from which a picture counts as long (scrolled, not fitted). */
    public static final float LONG_RATIO = 3.0f;
    /** Width to height from which a picture counts as wide. */
    public static final float WIDE_RATIO = 3.0f;
    /** Height to width from which a picture counts as tall (shown in a 3:4 box). */
    public static final float TALL_RATIO = 4.0f / 3.0f;

    public static boolean isLongImage(int width, int height) {
        return width > 0 && height > 0 && height >= width * LONG_RATIO;
    }

    public static boolean isWideImage(int width, int height) {
        return width > 0 && height > 0 && width >= height * WIDE_RATIO;
    }

    public static boolean isTallImage(int width, int height) {
        return width > 0 && height > 0 && height >= width * TALL_RATIO;
    }
}
