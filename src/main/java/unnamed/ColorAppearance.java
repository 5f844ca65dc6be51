/*
 * Computes and holds the viewing-condition constants of a CAM16-style color appearance model from
 * a white point, an adapting luminance, a background lightness and a surround value. fromXyz does
 * all the math and hands the results to the constructor, and the getters expose them to the color
 * conversions. DEFAULT is built once in the static block. The fields are final, but getRgbD
 * returns the array itself, so a caller can change its contents.
 */
package unnamed;

/**
 * Viewing conditions used by the color appearance model.
 */
public final class ColorAppearance {
  /** Default viewing conditions */
  public static final ColorAppearance DEFAULT;
  static {
    // The adapting luminance is the Y of L* 50, scaled by a fixed factor and divided by 100.
    final double lum = ColorUtils.lightnessToY(50.0f) * 63.66197723675813 / 100.0;
    // A surround of 2.0 makes f = 0.8 + 2.0 / 10 = 1.0 in fromXyz, so the upper interpolation
    // branch is taken with t = (1.0 - 0.9) * 10 = 1. Because discounting is false, d is derived
    // from the luminance.
    DEFAULT = fromXyz(ColorUtils.WHITE_POINT, (float) lum, 50.0f, 2.0f, false);
  }

  private final float brightness;
  private final float impact;
  private final float fl;
  private final float flRoot;
  private final float backgroundRatio;
  private final float ncb;
  private final float nbb;
  private final float surround;
  private final float[] rgbD;
  private final float z;

  public ColorAppearance(
      float backgroundRatio, float brightness, float nbb, float ncb, float impact,
      float surround, float[] rgbD, float fl, float flRoot, float z) {
    super();
    
    this.backgroundRatio = backgroundRatio;
    this.brightness = brightness;
    this.nbb = nbb;
    this.ncb = ncb;
    this.impact = impact;
    this.surround = surround;
    this.rgbD = rgbD;
    this.fl = fl;
    this.flRoot = flRoot;
    this.z = z;
  }

  /**
   * Builds the viewing conditions from a white point, the adapting luminance,
   * the background L* and the surround
   */
  public static ColorAppearance fromXyz(
      float[] xyz,
      float adaptingLuminance,
      float backgroundLstar,
      float surroundC,
      boolean discounting) {
    // Each row of the XYZ_TO_LMS matrix, dotted with the white point, gives one cone response, r,
    // g or b.
    float[][] cam16M = ColorUtils.XYZ_TO_LMS;

    float r = xyz[0] * cam16M[0][0] + xyz[1] * cam16M[0][1] + xyz[2] * cam16M[0][2];
    float g = xyz[0] * cam16M[1][0] + xyz[1] * cam16M[1][1] + xyz[2] * cam16M[1][2];
    float b = xyz[0] * cam16M[2][0] + xyz[1] * cam16M[2][1] + xyz[2] * cam16M[2][2];

    // A surround of 0 to 2 maps linearly to f from 0.8 to 1.0. For example, a surround of 1 gives
    // 0.9, the point where the two branches of c meet.
    float f = 0.8f + (surroundC / 10);
    // c is interpolated in two pieces: between 0.525 and 0.59 below f 0.9, and between 0.59 and
    // 0.69 from 0.9 upward. Each piece scales t to 0..1 with (f - start) * 10.
    float c = f >= 0.9 ?
        ColorUtils.interpolate(0.59f, 0.69f, ((f - 0.9f) * 10)) :
          ColorUtils.interpolate(0.525f, 0.59f, ((f - 0.8f) * 10));

    // The degree of adaptation is 1 when the illuminant is discounted. Otherwise it is f times a
    // factor that approaches 1 as the adapting luminance rises.
    float d = discounting ? 1.0F :
        (f * (1.0F - ((1.0f / 3.6f) * ((float) Math.exp(
            (-adaptingLuminance - 42) / 92)))));
    // Clamping keeps d inside [0, 1] whatever luminance is passed.
    d = d > 1.0f ? 1.0f : d < 0.0f ? 0.0f : d;

    // Gain per channel: 100 / response at d = 1, exactly 1 at d = 0, and a linear mix in between.
    float rgbDr = (100.0f / r) * d + 1f - d;
    float rgbDg = (100.0f / g) * d + 1f - d;
    float rgbDb = (100.0f / b) * d + 1f - d;

    float[] rgbD = new float[] { rgbDr, rgbDg, rgbDb };

    // Small luminances give a large k4, so the linear term k4 * L dominates fl, while large
    // luminances shift the weight to the cube-root term.
    float k = 1.0F / (5.0f * adaptingLuminance + 1.0f);
    float k4 = k * k * k * k;
    float k4F = 1.0f - k4;

    float fl = (k4 * adaptingLuminance) + 0.1f * k4F * k4F
               * (float) Math.cbrt(5.0 * adaptingLuminance);

    // The background Y from backgroundLstar is divided by the white point's Y, and z then grows
    // with the square root of this ratio.
    float backgroundRatio = ColorUtils.lightnessToY(backgroundLstar) / xyz[1];
    float z = 1.48f + (float) Math.sqrt(backgroundRatio);

    // nbb is 0.725 divided by the ratio to the power 0.2, and ncb is set to the same value.
    float nbb = 0.725f / (float) Math.pow(backgroundRatio, 0.2);
    float ncb = nbb;

    // Each adapted white channel is raised to 0.42 and then mapped by 400x / (x + 27.13), which
    // rises toward 400 but never reaches it.
    float r2 = (float) Math.pow((fl * rgbD[0] * r) / 100.0, 0.42);
    float g2 = (float) Math.pow((fl * rgbD[1] * g) / 100.0, 0.42);
    float b2 = (float) Math.pow((fl * rgbD[2] * b) / 100.0, 0.42);
    float ra = (400.0f * r2) / (r2 + 27.13f);
    float ga = (400.0f * g2) / (g2 + 27.13f);
    float ba = (400.0f * b2) / (b2 + 27.13f);

    // The white's achromatic response is nbb * (2 * ra + ga + ba / 20).
    float brightness = nbb * (2                       * ra + ga + (1 /   20f) *                       ba);

    // The argument order differs from the field names: c is stored as impact and f as surround,
    // and the fourth root of fl is passed as flRoot.
    return new ColorAppearance(backgroundRatio, brightness, nbb, ncb, c, f, rgbD, fl,
                               (float) Math.pow(fl, 0.25), z);
  }

  /**
   * Achromatic response to color
   */
  public float getBrightness() {
    return brightness;
  }

  /**
   * Exponential non-linearity
   */
  public float getImpact() {
    return impact;
  }

  /**
   * Luminance-level adaptation factor
   */
  public float getFl() {
    return fl;
  }

  /**
   * Fourth root of the luminance-level adaptation factor
   */
  public float getFlRoot() {
    return flRoot;
  }

  /**
   * Ratio of the background luminance to the white point luminance
   */
  public float getBackgroundRatio() {
    return backgroundRatio;
  }

  /**
   * Background induction factor
   */
  public float getNbb() {
    return nbb;
  }

  /**
   * Surround factor
   */
  public float getSurround() {
    return surround;
  }

  /**
   * Chromatic induction factor
   */
  public float getNcb() {
    return ncb;
  }

  /**
   * Chromatic adaptation factors
   */
  public float[] getRgbD() {
    return rgbD;
  }

  /**
   * Base exponential non-linearity
   */
  public float getZ() {
    return z;
  }
}
