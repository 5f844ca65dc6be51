package unnamed;

/**
 * Classifies pictures by their aspect ratio. Unknown sizes (0 or below) match no class.
 */
public abstract class BitmapSizeUtil {
    /** Height to width from which a picture counts as long (scrolled, not fitted). */
    public static final float LONG_RATIO = 3.0f;
    /** Width to height from which a picture counts as wide. */
    public static final float WIDE_RATIO = 3.0f;
    /** Height to width from which a picture counts as tall (shown in a 3:4 box with the long-picture mark). */
    public static final float TALL_RATIO = LONG_RATIO;

    public static boolean isLongImage(int width, int height) {
        return width > 0 && height > 0 && height >= width * LONG_RATIO;
    }

    public static boolean isWideImage(int width, int height) {
        return width > 0 && height > 0 && width >= height * WIDE_RATIO;
    }

    public static boolean isTallImage(int width, int height) {
        return width > 0 && height > 0 && height >= width * TALL_RATIO;
    }

    /** Shape classes for getImageType. */
    public static final int SHAPE_NORMAL = 0;
    public static final int SHAPE_LONG = 1;
    public static final int SHAPE_WIDE = 2;

    /** The class of a picture: long first, then wide, else normal (a tall picture is a long one). */
    public static int getImageType(int width, int height) {
        if (isLongImage(width, height)) {
            return SHAPE_LONG;
        } else if (isWideImage(width, height)) {
            return SHAPE_WIDE;
        }
        return SHAPE_NORMAL;
    }
}
