/*
 * Computes sizes that keep the source's aspect ratio while fitting it inside, or covering, a
 * destination box.
 */
package unnamed;

public abstract class ImageScaleUtils {

    /**
     * Scales to the destination width first and falls back to the destination height if that is
     * too tall. A 200x100 source in a 100x100 box gives height 50, which fits, so the result is
     * 100x50. A 100x200 source gives height 200, which is too tall, so the height becomes 100 and
     * the width 100 / (200 / 100) = 50, giving 50x100.
     */
    public static final Size2 scaleToFit(Size2 src, Size2 dst) {
        int outHeight;
        int outWidth;
        int targetWidth = dst.width;
        int targetHeight = (int) (((float) src.height) / (((float) src.width) / ((float) targetWidth)));
        if (targetHeight <= dst.height) {
            outWidth = targetWidth;
            outHeight = targetHeight;
        } else {
            outHeight = dst.height;
            outWidth = (int) (((float) targetWidth) / (((float) targetHeight) / ((float) outHeight)));
        }
        return new Size2(outWidth, outHeight);
    }

    /**
     * Same steps as scaleToFit with the test reversed, so the result is at least as large as the
     * box in both axes. A 200x100 source in a 100x100 box gives height 50, which is too short, so
     * the height becomes 100 and the width 100 / (50 / 100) = 200, giving 200x100.
     */
    public static final Size2 scaleToCover(Size2 src, Size2 dst) {
        int outHeight;
        int outWidth;
        int targetWidth = dst.width;
        int targetHeight = (int) (((float) src.height) / (((float) src.width) / ((float) targetWidth)));
        if (targetHeight >= dst.height) {
            outWidth = targetWidth;
            outHeight = targetHeight;
        } else {
            outHeight = dst.height;
            outWidth = (int) (((float) targetWidth) / (((float) targetHeight) / ((float) outHeight)));
        }
        return new Size2(outWidth, outHeight);
    }
}
