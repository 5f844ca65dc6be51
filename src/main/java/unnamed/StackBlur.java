/*
 * Blurs a bitmap's RGB channels with a stack blur, a sliding window whose weights rise linearly
 * toward the centre. It runs a horizontal pass over the rows and then a vertical pass over the
 * columns. Each pass updates running sums as the window slides, so a step costs the same whatever
 * the radius. Pixels at the border are repeated past the edge.
 */
package unnamed;

import android.graphics.Bitmap;

public abstract class StackBlur {
    public static Bitmap blur(Bitmap original, int radius, boolean inPlace) {
        Bitmap bitmap;
        if (inPlace) {
            bitmap = original;
        } else {
            // When inPlace is false, the blur works on a mutable copy with the same config and
            // leaves original unchanged.
            bitmap = original.copy(original.getConfig(), true);
        }
        // A radius below 1 returns null, after any copy has been made.
        if (radius < 1) {
            return null;
        }

        int index;
        int projectedRed;
        int projectedGreen;
        int projectedBlue;
        int red;
        int green;
        int blue;
        int bigRed;
        int bigGreen;
        int bigBlue;
        int stackPointer;
        int y;
        int x;

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int location = width * height;

        int yOffset;
        int rowOffset;

        // pixels holds packed ARGB ints in row-major order, at index y * width + x.
        int[] pixels = new int[location];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        int mask = radius * 2 + 1;

        // r, g and b hold the horizontally blurred channels, which the vertical pass reads.
        int[] r = new int[location];
        int[] g = new int[location];
        int[] b = new int[location];

        // xMin caches, for each column or row, the clamped position of the pixel entering the
        // window; it is sized to the larger side so both passes can reuse it.
        int[] xMin = new int[Math.max(width, height)];

        // lookup table dividing a weighted channel sum by the total weight
        int temp = mask + 2 >> 1;
        // temp becomes (radius + 1) squared, which is the total weight; for radius 2 the weights
        // 1, 2, 3, 2, 1 add up to 9, which is 3 * 3.
        temp *= temp;
        // A weighted sum is at most 255 * temp, so 256 * temp entries cover every index; entry i
        // holds i / temp, so for radius 2, 2295 / 9 gives 255.
        int[] rgbSumMasks = new int[256 * temp];
        for (int x1=0; x1<256 * temp; x1++) {
            rgbSumMasks[x1] = x1 / temp;
        }

        // stack is a ring of mask slots holding the red, green and blue of each pixel now in the
        // window.
        int[][] stack = new int[mask][3];
        int radiusPlusOne = radius + 1;

        // horizontal pass: blurred channels go into r, g and b
        yOffset = 0;
        rowOffset = 0;
        for (y = 0; y < height; ++y) {
            // projected* is the weighted window sum, big* is the sum of the centre and left half
            // (the side leaving next), and the plain red, green and blue sums cover the right half
            // (the side entering).
            projectedRed = 0;
            projectedGreen = 0;
            projectedBlue = 0;
            blue = 0;
            green = 0;
            red = 0;
            bigBlue = 0;
            bigGreen = 0;
            bigRed = 0;

            for (x = -radius; x <= radius; ++x) {
                // Seeds the window for column 0: positions left of the row repeat pixel 0, and on
                // a narrow row positions past the end repeat the last pixel.
                int rgb = pixels[yOffset + Math.min(width - 1, Math.max(x, 0))];
                int[] stackPixel = stack[x + radius];
                stackPixel[0] = (rgb & 0xff0000) >> 16;
                stackPixel[1] = (rgb & 0xff00) >> 8;
                stackPixel[2] = (rgb & 0xff);
                // Weight is radius + 1 minus the distance from the centre, so it is 1 at both ends
                // of the window.
                int rsum = radiusPlusOne - Math.abs(x);
                projectedRed += stackPixel[0] * rsum;
                projectedGreen += stackPixel[1] * rsum;
                projectedBlue += stackPixel[2] * rsum;
                if (x > 0) {
                    red += stackPixel[0];
                    green += stackPixel[1];
                    blue += stackPixel[2];
                } else {
                    bigRed += stackPixel[0];
                    bigGreen += stackPixel[1];
                    bigBlue += stackPixel[2];
                }
            }

            stackPointer = radius;

            for (x = 0; x < width; ++x) {
                // Writes the current average, then slides the window one pixel right by adjusting
                // the three sums instead of adding them up again.
                r[yOffset] = rgbSumMasks[projectedRed];
                g[yOffset] = rgbSumMasks[projectedGreen];
                b[yOffset] = rgbSumMasks[projectedBlue];
                projectedRed -= bigRed;
                projectedGreen -= bigGreen;
                projectedBlue -= bigBlue;
                // The slot radius behind the pointer holds the leftmost pixel; its value leaves
                // the outgoing sum, and the slot is reused for the pixel entering at x + radius +
                // 1.
                int[] var22 = stack[(stackPointer - radius + mask) % mask];
                bigRed -= var22[0];
                bigGreen -= var22[1];
                bigBlue -= var22[2];

                // Entry positions are the same for every row, so they are computed on row 0 only.
                if (y == 0) {
                    xMin[x] = Math.min(x + radius + 1, width - 1);
                }

                // rowOffset is the start of the current row, and yOffset is the output index,
                // which moves one step per pixel.
                int pixel = pixels[rowOffset + xMin[x]];

                var22[0] = (pixel & 0xff0000) >> 16;
                var22[1] = (pixel & 0xff00) >> 8;
                var22[2] = pixel & 0xff;

                red += var22[0];
                green += var22[1];
                blue += var22[2];

                projectedRed += red;
                projectedGreen += green;
                projectedBlue += blue;

                // After the pointer advances, its slot is the new centre, so that pixel moves from
                // the entering sum to the leaving sum.
                ++stackPointer;
                stackPointer %= mask;

                var22 = stack[stackPointer % mask];
                bigRed += var22[0];
                bigGreen += var22[1];
                bigBlue += var22[2];
                red -= var22[0];
                green -= var22[1];
                blue -= var22[2];
                ++yOffset;
            }

            rowOffset = rowOffset + width;
        }

        // vertical pass: writes back into pixels, keeping the alpha
        for (x = 0; x < width; ++x) {
            projectedRed = 0;
            projectedGreen = 0;
            projectedBlue = 0;
            blue = 0;
            green = 0;
            red = 0;
            bigBlue = 0;
            bigGreen = 0;
            bigRed = 0;

            // p walks the row offsets of the first window; rows above the top clamp to row 0, and
            // p stops growing at the last row, so a short image repeats its last row.
            int p = -radius * width;
            for (int n = -radius; n <= radius; ++n) {
                y = Math.max(0, p) + x;
                stack[n + radius][0] = r[y];
                stack[n + radius][1] = g[y];
                stack[n + radius][2] = b[y];

                int rbs1 = radiusPlusOne - Math.abs(n);
                projectedRed += r[y] * rbs1;
                projectedGreen += g[y] * rbs1;
                projectedBlue += b[y] * rbs1;

                if (n>0) {
                    red += stack[n + radius][0];
                    green += stack[n + radius][1];
                    blue += stack[n + radius][2];
                }
                else {
                    bigRed += stack[n + radius][0];
                    bigGreen += stack[n + radius][1];
                    bigBlue += stack[n + radius][2];
                }

                if (n < height - 1) {
                    p += width;
                }
            }

            index = x;
            stackPointer = radius;

            for (yOffset=0; yOffset < height; ++yOffset) {
                // The alpha is read from pixels before the slot is overwritten; this works because
                // the horizontal pass no longer needs pixels.
                pixels[index] = (pixels[index] & 0xff000000) | (rgbSumMasks[projectedRed] << 16) | (rgbSumMasks[projectedGreen] << 8) | rgbSumMasks[projectedBlue];
                projectedRed -= bigRed;
                projectedGreen -= bigGreen;
                projectedBlue -= bigBlue;

                int stackIndex = (stackPointer - radius + mask) % mask;
                int[] stackPixel = stack[stackIndex];

                bigRed -= stackPixel[0];
                bigGreen -= stackPixel[1];
                bigBlue -= stackPixel[2];

                // On column 0, the entering row offsets, already multiplied by width, are cached
                // for use by every column.
                if (x == 0) {
                    xMin[yOffset] = Math.min(yOffset + radius + 1, height - 1) * width;
                }

                int offset = x + xMin[yOffset];
                stackPixel[0] = r[offset];
                stackPixel[1] = g[offset];
                stackPixel[2] = b[offset];

                red += stackPixel[0];
                green += stackPixel[1];
                blue += stackPixel[2];

                projectedRed += red;
                projectedGreen += green;
                projectedBlue += blue;

                stackPointer = (stackPointer + 1) % mask;
                stackPixel = stack[stackPointer];

                bigRed += stackPixel[0];
                bigGreen += stackPixel[1];
                bigBlue += stackPixel[2];

                red -= stackPixel[0];
                green -= stackPixel[1];
                blue -= stackPixel[2];

                // index moves down one row within column x.
                index += width;
            }
        }

        // Writes the result into bitmap, which is original itself when inPlace is true.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        return bitmap;
    }
}
