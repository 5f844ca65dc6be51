/*
 * Holds a shared sampler that can be replaced, defaulting to a StandardGridSampler, and a helper
 * that snaps x,y point pairs lying one pixel outside a BitGrid back onto its edge. Subclasses
 * implement sampleGrid to read a grid of the given dimensions through a GridTransform. The static
 * instance is returned by getInstance and can be reassigned because it is public and not final.
 */
package unnamed;

import com.google.zxing.NotFoundException;

public abstract class GridSampler {
    public static GridSampler instance = new StandardGridSampler();

    /**
     * points holds x,y pairs. Two passes run, one from the front and one from the back, and each
     * stops at the first pair that needed no change, so only pairs near the two ends are examined.
     * A coordinate cast to int that is below -1 or above the size throws NotFoundException.
     * Exactly -1 becomes 0, and exactly the size becomes size - 1. With width 100, x = -1 becomes
     * 0, x = 100 becomes 99 and x = 101 throws. x = -0.5 truncates to 0 and is left alone.
     */
    public static void clampPoints(BitGrid image, float[] points) throws NotFoundException {
        int width = image.getWidth();
        int height = image.getHeight();
        // Stopping one short of the end keeps points[i + 1] in range when the array has an odd
        // length.
        int length = points.length - 1;
        boolean nudged = true;
        for (int i = 0; i < length && nudged; i += 2) {
            int i2 = (int) points[i];
            int i3 = i + 1;
            int i4 = (int) points[i3];
            if (i2 < -1 || i2 > width || i4 < -1 || i4 > height) {
                throw NotFoundException.getNotFoundInstance();
            }
            if (i2 == -1) {
                points[i] = 0.0f;
                nudged = true;
            } else if (i2 == width) {
                points[i] = (float) (width - 1);
                nudged = true;
            } else {
                // Only an in-range x clears the flag. A nudged y on the same pair sets it again,
                // so the pass goes on.
                nudged = false;
            }
            if (i4 == -1) {
                points[i3] = 0.0f;
                nudged = true;
            } else if (i4 == height) {
                points[i3] = (float) (height - 1);
                nudged = true;
            }
        }
        // The backward pass starts at points.length - 2, so for an even length it walks the same
        // pairs as the forward pass, from last to first.
        nudged = true;
        for (int length2 = points.length - 2; length2 >= 0 && nudged; length2 -= 2) {
            int i5 = (int) points[length2];
            int i6 = length2 + 1;
            int i7 = (int) points[i6];
            if (i5 < -1 || i5 > width || i7 < -1 || i7 > height) {
                throw NotFoundException.getNotFoundInstance();
            }
            if (i5 == -1) {
                points[length2] = 0.0f;
                nudged = true;
            } else if (i5 == width) {
                points[length2] = (float) (width - 1);
                nudged = true;
            } else {
                nudged = false;
            }
            if (i7 == -1) {
                points[i6] = 0.0f;
                nudged = true;
            } else if (i7 == height) {
                points[i6] = (float) (height - 1);
                nudged = true;
            }
        }
    }

    public static GridSampler getInstance() {
        return instance;
    }

    public abstract BitGrid sampleGrid(BitGrid image, int dimensionX, int dimensionY, GridTransform transform) throws NotFoundException;
}
