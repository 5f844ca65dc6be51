/*
 * Holds the shader, paints and matrix for drawing an image cropped to fill the area inside a
 * border, and leaves the actual shape to subclasses. initAttributes reads the border and circle
 * settings, and setDrawable and setViewSize supply the inputs. draw lazily builds a BitmapShader
 * through initShader and getDrawBitmap, then passes the paints to onDrawShape. getDrawBitmap
 * scales the bitmap to cover the inner area, centers it and reports the numbers through
 * onBitmapMeasured, or calls onNoBitmap when there is nothing to show.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public abstract class RoundedBitmapRenderer {

  public BitmapShader shader;//图片着色器
  public int width;//View宽
  public int height;//View高
  public int borderColor = 0;//边框颜色
  public int borderWidth = 0;//边框宽度
  public int alpha = -1;
  public boolean isCircle = false;//true时,宽高都取二者中的较小值
  public Drawable drawable;
  /**
   * Scales, then centers, then offsets by the border; each getDrawBitmap call rebuilds it.
   */
  public final Matrix shaderMatrix = new Matrix();
  public final Paint borderPaint;
  public final Paint imagePaint;
  public final Paint bitmapPaint;


  public RoundedBitmapRenderer() {
    this.borderPaint = new Paint();
    borderPaint.setStyle(Paint.Style.STROKE);
    borderPaint.setAntiAlias(true);
    this.imagePaint = new Paint();
    imagePaint.setAntiAlias(true);
    this.bitmapPaint = new Paint();
    bitmapPaint.setAntiAlias(true);
    bitmapPaint.setFilterBitmap(true);
  }

  public final void setDrawable(Drawable drawable) {
    this.drawable = drawable;
    // Dropping the shader makes the next draw rebuild it from the new drawable.
    shader = null;
    bitmapPaint.setShader(null);
  }

  public void setViewSize(int width, int height) {
    this.width = width;
    this.height = height;
    if (isCircleEnabled()) {
      // In circle mode both sides take the shorter length; for example, 120 by 80 becomes 80 by
      // 80.
      this.width = this.height = Math.min(width, height);
    }
    // When a shader is already built, the crop numbers are recomputed for the new size; otherwise
    // draw computes them later.
    if (shader != null) {
      getDrawBitmap();
    }
  }

  /**
   * 计算完着色器矩阵后调用
   * 第一：Bitmap的宽
   * 第二：Bitmap的高
   * 第三：View去掉边框后的宽
   * 第四：View去掉边框后的高
   * 第五：缩放比例
   * 第六：x方向偏移量
   * 第七：y方向偏移量
   */
  public abstract void onBitmapMeasured(int bitmapWidth, int bitmapHeight,
      float viewWidth, float viewHeight, float factor, float dx, float dy);

  /**
   * 获取图片,和着色器
   */
  public void initShader() {
    final Bitmap bitmap = getDrawBitmap();
    // A bitmap with a zero side gets no shader, so draw keeps returning false.
    if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
      shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
      bitmapPaint.setShader(shader);
    }
  }

  public Bitmap getDrawBitmap() {
    Bitmap bitmap = getDrawableBitmap();
    if (bitmap != null) {
      int bw = bitmap.getWidth();
      int bh = bitmap.getHeight();
      if (bw > 0 && bh > 0) {
        // 图片大小
        float bSquareWidth = bw;
        float bSquareHeight = bh;
        // 控件大小
        float cw = width - 2 * borderWidth;
        float ch = height - 2 * borderWidth;
        cw = Math.round(cw);
        ch = Math.round(ch);
        float factor;// 缩放比例
        float wm = cw * bSquareHeight;
        float hm = ch * bSquareWidth;
        // fitHorizontal is true when ch / bh > cw / bw, meaning the area is relatively taller than
        // the bitmap; scaling to the height then overflows the width, and bSquareWidth becomes the
        // visible width in bitmap pixels.
        boolean fitHorizontal = hm > wm;
        if (fitHorizontal) {
          factor = ch / bSquareHeight;
          bSquareWidth = cw / factor;
        } else {
          factor = cw / bSquareWidth;
          bSquareHeight = ch / factor;
        }

        // 居中偏移量
        float dx = 0;
        float dy = 0;
        if (fitHorizontal) {// 横向裁剪
          // Example: a 200 by 100 bitmap in a 100 by 100 view with no border gives factor 1, a
          // visible width of 100, and dx = (100 - 200) / 2 = -50, so the middle 100 columns show.
          dx = (bSquareWidth - bw) / 2;
          dx = Math.round(dx);
        } else {// 竖向裁剪
          dy = (bSquareHeight - bh) / 2;
          dy = Math.round(dy);
        }
        // 着色器矩阵:缩放、居中并让出边框
        shaderMatrix.setScale(factor, factor);
        // preTranslate shifts in bitmap pixels before scaling, and postTranslate then adds the
        // border in view pixels.
        shaderMatrix.preTranslate(dx, dy);
        shaderMatrix.postTranslate(borderWidth, borderWidth);

        onBitmapMeasured(bw, bh, cw, ch, factor, dx, dy);
        return bitmap;
      }
    }
    onNoBitmap();
    return null;
  }

  /**
   * 当无法获取bitmap,或bitmap尺寸为0时会调用
   */
  public abstract void onNoBitmap();

  /**
   * 绘制图片和边框
   */

  public abstract void onDrawShape(Canvas canvas, Paint bitmapPaint, Paint borderPaint);

  public Bitmap getDrawableBitmap() {
    // Only a BitmapDrawable yields a bitmap; any other drawable, or none, leads to onNoBitmap.
    if (drawable != null && drawable instanceof BitmapDrawable) {
      return ((BitmapDrawable) drawable).getBitmap();
    }
    return null;
  }

  public void initAttributes(Context context, AttributeSet attrs, int defStyle) {
    if (attrs != null) {
      TypedArray a = null;
      try {
        a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView, defStyle, 0);
        // Each attribute defaults to the current field value, so a missing attribute keeps the
        // value set above.
        borderColor = a.getColor(R.styleable.RoundedImageView_riv_border_color, borderColor);
        borderWidth = a.getDimensionPixelSize(R.styleable.RoundedImageView_riv_border_width, borderWidth);
        isCircle = a.getBoolean(R.styleable.RoundedImageView_riv_is_circle, isCircle);
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        // The TypedArray is recycled even if reading throws; errors are printed and the earlier
        // values are kept.
        if (a != null) {
          a.recycle();
        }
      }
    }
    borderPaint.setColor(borderColor);
    borderPaint.setStrokeWidth(borderWidth);
  }

  public boolean isCircleEnabled() {
    return isCircle;
  }

  public boolean draw(Canvas canvas) {
    if (shader == null) {
      initShader();//获取图片,和着色器
    }
    // Returns false and draws nothing when there is no usable bitmap or the size is not yet
    // positive.
    if (shader != null && width > 0 && height > 0) {
      onDrawShape(canvas, bitmapPaint, borderPaint);
      return true;
    } else return false;
  }
}
