package unnamed;

/**
 * Facilitates calculations on a 3x3 matrix with the following structure:
 * <pre>
 *
 * |  m00  m01  m02  |
 * |  m10  m11  m12  |
 * |  m20  m21  m22  |
 *
 * </pre>
 */

public final class Matrix3 {
  /**
   * Fields are declared column by column, but the constructor takes its arguments row by row.
   */
  public final float m00;
  public final float m10;
  public final float m20;

  public final float m01;
  public final float m11;
  public final float m21;

  public final float m02;
  public final float m12;
  public final float m22;

  public Matrix3(float m00, float m01, float m02,
                  float m10, float m11, float m12,
                  float m20, float m21, float m22) {
    this.m00 = m00;
    this.m10 = m10;
    this.m20 = m20;

    this.m01 = m01;
    this.m11 = m11;
    this.m21 = m21;

    this.m02 = m02;
    this.m12 = m12;
    this.m22 = m22;
  }

  /**
   * Returns the adjugate of this matrix, which is its inverse up to a scale factor.
   *
   * @return an inverse of this matrix, up to scale.
   */
  public Matrix3 invert() {
    // Arguments are the rows of the adjugate, not divided by the determinant. This is enough
    // because mapPoints divides by w, which cancels any scale.
    return new Matrix3(
            m11 * m22 - m21 * m12,
            m21 * m02 - m01 * m22,
            m01 * m12 - m11 * m02,
            m20 * m12 - m10 * m22,
            m00 * m22 - m20 * m02,
            m10 * m02 - m00 * m12,
            m10 * m21 - m20 * m11,
            m20 * m01 - m00 * m21,
            m00 * m11 - m10 * m01
    );
  }

  /**
   * Multiply this Matrix3 with another {@link Matrix3} and store the result a in new matrix.
   * This: [this] * [rhs]
   *
   * @param rhs The other {@link Matrix3} matrix in the multiplication.
   * @return A new {@link Matrix3} holding the result.
   */
  public Matrix3 multiply(Matrix3 rhs) {
    // This matrix is on the left, so rhs is applied to points first.
    return new Matrix3(
            m00 * rhs.m00 + m01 * rhs.m10 + m02 * rhs.m20, // [1.1]
            m00 * rhs.m01 + m01 * rhs.m11 + m02 * rhs.m21, // [1.2]
            m00 * rhs.m02 + m01 * rhs.m12 + m02 * rhs.m22, // [1.3]
            m10 * rhs.m00 + m11 * rhs.m10 + m12 * rhs.m20, // [2.1]
            m10 * rhs.m01 + m11 * rhs.m11 + m12 * rhs.m21, // [2.2]
            m10 * rhs.m02 + m11 * rhs.m12 + m12 * rhs.m22, // [2.3]
            m20 * rhs.m00 + m21 * rhs.m10 + m22 * rhs.m20, // [3.1]
            m20 * rhs.m01 + m21 * rhs.m11 + m22 * rhs.m21, // [3.2]
            m20 * rhs.m02 + m21 * rhs.m12 + m22 * rhs.m22  // [3.3]
    );
  }

  /**
   * Maps the points given by the coordinates of {@code coords} to {@code coords} using this
   * matrix.
   *
   * @param coords A float array with coordinates to be mapped. The number of elements must be even.
   *     The u/x coordinate of the first point must be at {@code coords[0]}, the v/y coordinate of
   *     the first point must be at {@code coords[1]}, the u/x coordinate of the second point must
   *     be at {@code coords[2]} etc.
   */
  public void mapPoints(float[] coords) {
    // The following equation is a simplification of this:
    // coords[i] = m00 * x + m01 * y + m02;
    // coords[i + 1] = m10 * x + m11 * y + m12;
    // w = m20 * x + m21 * y + m22;
    // coords[i] = coords[i]/w;
    // coords[i+1] = coords[i+1]/w;
    float m00 = this.m00;
    // Fields are copied to locals once, before the loop.
    float m10 = this.m10;
    float m20 = this.m20;
    float m01 = this.m01;
    float m11 = this.m11;
    float m21 = this.m21;
    float m02 = this.m02;
    float m12 = this.m12;
    float m22 = this.m22;

    // With an odd length, the last element is left untouched.
    int limit = coords.length - 1; // index of last coordinate first value of pair.
    for (int i = 0; i < limit; i = i + 2) {
      float x = coords[i];
      float y = coords[i + 1];

      // A w of zero makes both outputs infinite or NaN.
      float w = m20 * x + m21 * y + m22;

      coords[i] = (m00 * x + m01 * y + m02) / w;
      coords[i + 1] = (m10 * x + m11 * y + m12) / w;
    }
  }

  /**
   * sq is applied first and qs second; swapping the multiply order would give another transform.
   */
  public static Matrix3 quadToQuad(float fromX1, float fromY1, float fromX2, float fromY2,
                                   float fromX3, float fromY3, float fromX4, float fromY4,
                                   float toX1, float toY1, float toX2, float toY2, float toX3,
                                   float toY3, float toX4, float toY4) {

    // A: source quad to unit square
    Matrix3 sq = quadToSquare(fromX1, fromY1, fromX2, fromY2,
            fromX3, fromY3, fromX4, fromY4);
    // B: unit square to target quad
    Matrix3 qs = squareToQuad(toX1, toY1, toX2, toY2,
            toX3, toY3, toX4, toY4);
    // B * A:
    return qs.multiply(sq);
  }

  public static Matrix3 quadToSquare(float fromX1, float fromY1, float fromX2, float fromY2,
                                     float fromX3, float fromY3, float fromX4, float fromY4) {
    // The inverse up to scale is enough, since the result is only used projectively.
    Matrix3 sq = squareToQuad(fromX1, fromY1, fromX2, fromY2, fromX3, fromY3, fromX4, fromY4);
    return sq.invert();
  }

  /**
   * Maps unit square corners (0,0), (1,0), (1,1), (0,1) to points 1 to 4. Example: (0,0), (2,0),
   * (2,2), (0,2) gives dx3 = dy3 = 0 and a plain scale by 2.
   */
  public static Matrix3 squareToQuad(float toX1, float toY1, float toX2, float toY2,
                                     float toX3, float toY3, float toX4, float toY4) {
    // Both sums are zero when the quad is a parallelogram.
    float dx3 = toX1 - toX2 + toX3 - toX4;
    float dy3 = toY1 - toY2 + toY3 - toY4;
    if (dx3 == 0f && dy3 == 0f) {
      // Affine transform in this case.
      return new Matrix3(
              toX2 - toX1, toX3 - toX2, toX1,
              toY2 - toY1, toY3 - toY2, toY1,
              0f, 0f, 1f);
    } else {
      float dx1 = toX2 - toX3;
      float dx2 = toX4 - toX3;
      float dy1 = toY2 - toY3;
      float dy2 = toY4 - toY3;
      // Zero when the edges from point 3 to points 2 and 4 are parallel; g and h then become
      // infinite or NaN.
      float denominator = dx1 * dy2 - dx2 * dy1;

      float g = (dx3 * dy2 - dx2 * dy3) / denominator;
      float h = (dx1 * dy3 - dx3 * dy1) / denominator;
      return new Matrix3(
              toX2 - toX1 + g * toX2, toX4 - toX1 + h * toX4, toX1,
              toY2 - toY1 + g * toY2, toY4 - toY1 + h * toY4, toY1,
              g, h, 1f);
    }
  }
}
