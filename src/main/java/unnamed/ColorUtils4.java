/*
 * Blends two ARGB colours by converting the RGB channels from sRGB to linear light, interpolating,
 * and converting back, so midpoints look even in brightness.
 */
package unnamed;

public abstract class ColorUtils4 {
    public static float srgbToLinear(float c) {
        return c <= 0.04045F ? c / 12.92F : (float) Math.pow((c + 0.055F) / 1.055F, 2.4000000953674316);
    }

    public static float linearToSrgb(float c) {
        return c <= 0.0031308F ? c * 12.92F : (float)(1.0549999475479126 * Math.pow((double)c, 0.4166666567325592) - 0.054999999701976776);
    }

    public static int blendColor(float ratio, int c1, int c2) {
        // Equal colours or a ratio at or below zero return c1 unchanged; a ratio at or above one
        // returns c2.
        if (c1 != c2 && ratio > 0.0F) {
            if (ratio >= 1.0F) {
                return c2;
            } else {
                float a1 = (float)(c1 >> 24 & 255) / 255.0F;
                float r1 = srgbToLinear((float)(c1 >> 16 & 255) / 255.0F);
                float g1 = srgbToLinear((float)(c1 >> 8 & 255) / 255.0F);
                float b1 = srgbToLinear((float)(c1 & 255) / 255.0F);
                float a2 = (float)(c2 >> 24 & 255) / 255.0F;
                float r2 = srgbToLinear((float)(c2 >> 16 & 255) / 255.0F);
                float g2 = srgbToLinear((float)(c2 >> 8 & 255) / 255.0F);
                float b2 = srgbToLinear((float)(c2 & 255) / 255.0F);
                // Alpha is interpolated directly without gamma conversion. Example: black to white
                // at 0.5 gives linear 0.5 per channel, which linearToSrgb maps to about 0.735, so
                // each channel becomes 188 rather than 128.
                float a = a1 + ratio * (a2 - a1);
                float r = r1 + ratio * (r2 - r1);
                float g = g1 + ratio * (g2 - g1);
                float b = b1 + ratio * (b2 - b1);
                return Math.round(a * 255.0F) << 24 | Math.round(linearToSrgb(r) * 255.0F) << 16 | Math.round(linearToSrgb(g) * 255.0F) << 8 | Math.round(linearToSrgb(b) * 255.0F);
            }
        } else {
            return c1;
        }
    }

}
