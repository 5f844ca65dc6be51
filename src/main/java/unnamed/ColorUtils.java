/*
 * Converts between sRGB ints, linear XYZ on a 0 to 100 scale, relative luminance Y and L*
 * lightness. Lightness is read by linearizing each channel, taking Y from the middle row of
 * RGB_TO_XYZ and mapping it through the L* curve. labToArgb goes the other way, building a color
 * from an L* value through the D65 white point and androidx XYZToColor.
 */
package unnamed;

/**
 * Color space conversion helpers between sRGB, XYZ and L*.
 */
public abstract class ColorUtils {

    /**
     * Reference white point (D65) for color conversions.
     */
    public static final float[] WHITE_POINT = new float[]{ 95.047f, 100f, 108.883f};

    /**
     * sRGB (D65) to XYZ conversion matrix.
     */
    public static final float[][] RGB_TO_XYZ = new float[][]{
            new float[]{0.41233894f, 0.35762063f, 0.18051042f},
            new float[]{0.2126f, 0.7152f, 0.0722f},
            new float[]{0.01932141f, 0.11916382f, 0.9503448f}
    };

    public static final float[][] XYZ_TO_LMS = new float[][]{
            new float[]{0.401288f, 0.650173f, -0.051461f},
            new float[]{-0.250268f, 1.204414f, 0.045854f},
            new float[]{-0.002079f, 0.048952f, 0.953127f}
    };


    public static final float[][] LMS_TO_XYZ = new float[][]{
            new float[]{1.8620678f, -1.0112547f, 0.14918678f},
            new float[]{0.38752654f, 0.62144744f, -0.00897398f},
            new float[]{-0.0158415f, -0.03412294f, 1.0499644f}
    };

    /**
     * Takes only L*, and fx and fz equal fy, so the result is always a neutral gray; for L = 50,
     * fy = 66/116 ≈ 0.569, Y ≈ 0.184, giving XYZ near (17.5, 18.4, 20.1).
     */
    public static int labToArgb(float L) {
        // Values outside 1 to 99 clamp to opaque black or opaque white.
        if (L < 1.0f) {
            // Opaque black
            return 0xff000000;
        }
        if (L > 99.0f) {
            // Opaque white
            return 0xffffffff;
        }

        final float X, Y, Z;
        final float fx, fy, fz;
        fy = (L + 16.0f) / 116.0f;
        fx = fy;
        fz = fy;

        // At or below L = 8 the curve is linear, so Y comes from a division instead of a cube.
        if (L > 8.0f) {
            Y = fy * fy * fy;
        } else {
            Y = L / 903.2963f;
        }

        if (fx * fx * fx > 0.008856452f) {
            X = fx * fx * fx;
        } else {
            X = (116.0f * fx - 16.0f) / 903.2963f;
        }

        if (fz * fz * fz > 0.008856452f) {
            Z = fz * fz * fz;
        } else {
            Z = (116.0f * fz - 16.0f) / 903.2963f;
        }

        return androidx.core.graphics.ColorUtils.XYZToColor(
                X * WHITE_POINT[0],
                Y * WHITE_POINT[1],
                Z * WHITE_POINT[2]
        );
    }

    public static float argbToLightness(int argb) {
        return yToLightness(argbToY(argb));
    }

    /**
     * Converts a relative luminance Y (0 ~ 100) to L* lightness (0 ~ 100).
     * @param y Y value of an XYZ color.
     * @return (0 ~ 100)
     */
    public static float yToLightness(float y) {
        // Inverse of lightnessToY: y = 18.42 gives 0.1842, cube root 0.569, and 116 * 0.569 - 16 ≈
        // 50.
        final float yNormalized = y / 100.0f;
        float fy;
        if (yNormalized <= 0.008856452f) {
            // linear segment near black
            return yNormalized * 903.2963f;
        }
        else {
            fy = (float)Math.cbrt(yNormalized);
        }

        return  116.0f * fy - 16;
    }

    /**
     * Linear interpolation between a and b by the ratio: mix
     */
    public static float interpolate(float a, float b, float mix) {
        return a + (b - a) * mix;
    }


    public static float linearizeChannel(int color) {
        // sRGB decoding scaled to 0 to 100: channel 255 gives 100, channel 0 gives 0, and values
        // at or below 0.04045 use the linear part.
        float colorF = color / 255.0f;
        float v  =  (colorF <= 0.04045f ? (float)(colorF / 12.92f) : (float)Math.pow((colorF + 0.055f) / 1.055f, 2.4000000953674316f)) * 100.0f;
        return v;
    }


    /**
     * returnArray must have at least three slots, and alpha is ignored; each slot is one row of
     * RGB_TO_XYZ applied to the three linear channels.
     */
    public static void argbToXyz(int argb, float[] returnArray) {
        final float redLinear = linearizeChannel(android.graphics.Color.red(argb));
        final float greenLinear = linearizeChannel(android.graphics.Color.green(argb));
        final float blueLinear = linearizeChannel(android.graphics.Color.blue(argb));
        returnArray[0] = RGB_TO_XYZ[0][0] * redLinear + RGB_TO_XYZ[0][1] * greenLinear + RGB_TO_XYZ[0][2] * blueLinear;
        returnArray[1] = RGB_TO_XYZ[1][0] * redLinear + RGB_TO_XYZ[1][1] * greenLinear + RGB_TO_XYZ[1][2] * blueLinear;
        returnArray[2] = RGB_TO_XYZ[2][0] * redLinear + RGB_TO_XYZ[2][1] * greenLinear + RGB_TO_XYZ[2][2] * blueLinear;
    }

    public static float argbToY(int argb) {
        // Same as the Y slot of argbToXyz without filling an array; opaque white gives 0.2126 +
        // 0.7152 + 0.0722 = 1, times 100.
        float y = linearizeChannel(android.graphics.Color.red(argb)) * RGB_TO_XYZ[1][0] + linearizeChannel(android.graphics.Color.green(argb)) * RGB_TO_XYZ[1][1] + linearizeChannel(android.graphics.Color.blue(argb)) * RGB_TO_XYZ[1][2];
        return y;
    }

    public static float lightnessToY(float l) {

        float y;
        // Switches at 8 on the L* side, as labToArgb does for Y; l = 50 gives 100 * 0.569³ ≈
        // 18.42.
        if (l > 8) {
            y = (float)Math.pow(((l + 16.0) / 116.0), 3.0);
        }
        else {
            y = l / 903.2963f;
        }
        return 100 * y;
    }
}
