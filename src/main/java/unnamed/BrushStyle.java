/*
 * Keeps the transform that places a content image in a view for brush drawing: an initial fit of
 * content into the view, a Matrix with a cached inverse, entries and mapped bounds, and mappers in
 * both directions. setMatrix and the apply methods only mark the cache dirty. updateMatrix, called
 * by each reader of the cache, then rebuilds it lazily. Brush sizes are divided by the initial fit
 * scale.
 */
package unnamed;

import hy.sohu.com.app.HyApp;

import android.graphics.Matrix;
import android.graphics.RectF;

import hy.sohu.com.comm_lib.utils.DensityUtils;

public class BrushStyle implements IndexListener {
  // 每个brush渲染区域的padding.
  public static final int PADDING = DensityUtils.dp2px(HyApp.context, 20.0F);

  /**
   * Content fitted by the initial matrix and then into paddedRect; computed once in the
   * constructor and never refreshed.
   */
  public RectF displayRect;
  public RectF viewRect;
  public RectF contentRect;
  public RectF paddedRect;
  public RectF cropRect;
  public RectF clipRect;
  public RectF mappedRect;

  public int bottomPadding;
  public int mode;

  public Matrix matrix;
  // matrix的逆矩阵.
  public Matrix inverseMatrix;

  // 用于获取MATRIX当前的值.
  public float[] values = new float[9];

  // 初始的缩放系数.
  public float scale;
  // matrix是否脏了,updateMatrix后设置为false.
  public boolean dirty;

  public BrushStyle(int viewWidth, int viewHeight, int contentWidth, int contentHeight,
      int bottomPadding, int currentSize, int initialMode) {
    this.bottomPadding = bottomPadding;
    this.mode = initialMode;
    contentRect = new RectF(0, 0, contentWidth, contentHeight);
    viewRect = new RectF(0, 0, viewWidth, viewHeight);

    // Inset by PADDING on all sides plus bottomPadding at the bottom: with PADDING 60, a 1080x1920
    // view and bottomPadding 100, the rect is 60, 60, 1020, 1760.
    paddedRect = new RectF(PADDING, PADDING, viewWidth - PADDING,
        viewHeight - this.bottomPadding - PADDING);

    cropRect = new RectF();
    clipRect = new RectF();

    mappedRect = new RectF();
    displayRect = new RectF();

    initMatrix();

    matrix.mapRect(mappedRect, contentRect);
    Matrix fitLayout = createFitMatrix(mappedRect);
    fitLayout.mapRect(displayRect, mappedRect);
  }

  public static float getMatrixScale(Matrix matrix) {
    float[] values = new float[9];
    matrix.getValues(values);
    // Length of the first column: for uniform scale s at any rotation the entries are s·cos and
    // s·sin, which gives s; scale 2 at 90 degrees gives sqrt(0+4)=2.
    return (float) Math.sqrt(values[0] * values[0] + values[3] * values[3]);
  }

  public void setCropRect(RectF cropRect) {
    this.cropRect.set(cropRect);
  }

  public void setClipRect(RectF clipRect) {
    this.clipRect.set(clipRect);
  }

  public void setMatrix(Matrix matrix) {
    this.matrix.set(matrix);
    dirty = true;
  }

  public final void updateMatrix() {
    if (dirty) {
      dirty = false;
      matrix.getValues(values);
      matrix.mapRect(mappedRect, contentRect);
      inverseMatrix.set(matrix);
      inverseMatrix.invert(inverseMatrix);
    }
  }

  public RectF getCropRect() {
    return cropRect;
  }

  public Matrix createFitMatrix(RectF targetRect) {
    Matrix matrixSrc = new Matrix();
    RectF paddedRect = getPaddedRect();
    float scaleX = paddedRect.width() / targetRect.width();
    float scaleY = paddedRect.height() / targetRect.height();
    // The smaller ratio keeps both sides inside: padded 1000x500 and target 2000x500 give 0.5 and
    // 1, so 0.5; centers are aligned before scaling about the padded center.
    float scale = scaleX < scaleY ? scaleX : scaleY;
    matrixSrc.postTranslate(paddedRect.centerX() - targetRect.centerX(),
        paddedRect.centerY() - targetRect.centerY());
    matrixSrc.postScale(scale, scale, paddedRect.centerX(), paddedRect.centerY());
    return matrixSrc;
  }

  public RectF getMappedRect() {
    updateMatrix();
    return mappedRect;
  }

  /**
   * 获得旋转角度 范围在-180~180
   */
  public float getRotation() {
    updateMatrix();
    // Angle from the first row's scale and skew entries via atan2, converted to degrees and
    // rounded to a whole number.
    return Math.round(Math.atan2(this.values[1], this.values[0]) * (180f / Math.PI));
  }

  public float getScale() {
    updateMatrix();
    return (float) Math.sqrt(values[0] * values[0] + values[3] * values[3]);
  }

  public RectF getDisplayRect() {
    return displayRect;
  }

  public RectF getContentRect() {
    return contentRect;
  }

  /**
   * @return 不代表当前的缩放系数，只代表初始化后的系数.
   */
  public float getBaseScale() {
    return scale;
  }

  public RectF getViewRect() {
    return viewRect;
  }

  @Override public void onIndexChanged(int index) {
    this.mode = index;
  }

  /**
   * Returns the live matrix; edits made through it do not set dirty.
   */
  public Matrix getMatrix() {
    return matrix;
  }

  public RectF getPaddedRect() {
    return paddedRect;
  }

  /**
   * 获得当前的brush的大小.
   */
  public float getCurrentSize() {
    return getSizeForMode(mode);
  }

  /**
   * Fixed sizes divided by the initial fit scale: with scale 0.5, mode -1 gives 16, 0 gives 56 and
   * 1 gives 120; any other index gives 0.
   */
  public float getSizeForMode(int index) {
    switch (index) {
      case -1:
        // 按比例.
        return 8f / scale;

      case 0:
        return 28f / scale;

      case 1:
        return 60f / scale;

      default:
        return 0f;
    }
  }

  public final void initMatrix() {
    matrix = new Matrix();

    float scaleX = viewRect.width() / contentRect.width();
    float scaleY = viewRect.height() / contentRect.height();
    // The smaller ratio fits the content in the view: view 1080x1920 and content 2160x1920 give
    // 0.5 and 1, so 0.5, which becomes the base scale.
    float scale = scaleX < scaleY ? scaleX : scaleY;
    float dx = viewRect.centerX() - contentRect.centerX();
    float dy = viewRect.centerY() - contentRect.centerY();
    matrix.setTranslate(dx, dy);
    matrix.postScale(scale, scale, viewRect.centerX(), viewRect.centerY());
    this.scale = scale;
    dirty = true;

    inverseMatrix = new Matrix();
    inverseMatrix.set(matrix);
    inverseMatrix.invert(inverseMatrix);
  }

  /**
   * 一个点从绘制的位置转化成图片未缩放时的位置.
   */
  public void mapPoints(float[] dest, float[] src) {
    updateMatrix();
    inverseMatrix.mapPoints(dest, src);
  }

  /**
   * 矩形从View的位置转化到图片.
   */
  public void mapRectInverse(RectF dest, RectF src) {
    updateMatrix();
    inverseMatrix.mapRect(dest, src);
  }

  /**
   * 矩形从图片的位置转化到View.
   */
  public void mapRect(RectF dest, RectF src) {
    updateMatrix();
    matrix.mapRect(dest, src);
  }

  /**
   * Each apply method post-multiplies the current matrix, so it acts in view space after earlier
   * transforms, and then marks dirty.
   */
  public void applyScale(float sx, float sy, float px, float py) {
    matrix.postScale(sx, sy, px, py);
    dirty = true;
  }

  public void applyTranslate(float dx, float dy) {
    matrix.postTranslate(dx, dy);
    dirty = true;
  }

  public void applyRotate(float degrees, float px, float py) {
    matrix.postRotate(degrees, px, py);
    dirty = true;
  }
}
