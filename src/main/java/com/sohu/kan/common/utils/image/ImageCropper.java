/*
 * Sorts an image by its width-to-height ratio into super-high, normal or super-wide, and maps it
 * onto a feed cell bounded at 60–250dp wide and 150–180dp high. Three thresholds built from those
 * bounds choose the case. getWidthHeight returns the target ImageSize, getShowBitmap scales and
 * crops a bitmap to it, and getViewWH gives near-identical sizes as an array for laying out a
 * view.
 */
package com.sohu.kan.common.utils.image;

import android.graphics.Bitmap;

import com.sohu.kan.SnsApplication;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.view.DimenUtils;

public class ImageCropper {

  public enum ImageType {
    SUPER_WIDE,/* 超宽 */SUPER_HIGH,/* 超高 */NORMAL
    /* 正常大小 */
  }

  private static final String TAG = ImageCropper.class.getSimpleName();

  /**
   * These are computed at class load from the application instance, so that instance must exist
   * before this class is first used.
   */
  public static final int widthMax = DimenUtils.dipToPixel(SnsApplication.getInstance(), 250);
  public static final int widthMin = DimenUtils.dipToPixel(SnsApplication.getInstance(), 60);
  public static final int heightMax = DimenUtils.dipToPixel(SnsApplication.getInstance(), 180);
  public static final int heightMin = DimenUtils.dipToPixel(SnsApplication.getInstance(), 150);
  public static final int gridItemW = DimenUtils.dipToPixel(SnsApplication.getInstance(), 80);
  public static final int gridItemW_SPAN = DimenUtils.dipToPixel(SnsApplication.getInstance(), 5);

  // 超长
  private static double minRatio = divide(widthMin, heightMax);
  // 横图
  private static double midRatio = divide(widthMax, heightMax);
  // 超宽
  private static double maxRatio = divide(widthMax, heightMin);

  /**
   * 将图片按比例处理为调用规定的尺寸
   *
   * @param imgWidth
   *            图片原宽
   * @param imgHeight
   *            图片原高
   */
  public static ImageSize getWidthHeight(int imgWidth, int imgHeight) {
    // In dp terms the thresholds are 60/180 ≈ 0.333, 250/180 ≈ 1.389 and 250/150 ≈ 1.667. For
    // example, 100x400 (0.25) is super-high at 60x180, 300x300 becomes 180x180, 400x300 (1.333)
    // becomes 240x180, and 500x300 (1.667, not below max) is super-wide.
    double ratio = divide(imgWidth, imgHeight);
    ImageSize utilSize = new ImageSize();
    if (ratio <= minRatio) {
      // 此时超长
      utilSize.width = widthMin;
      utilSize.height = heightMax;
      utilSize.sizeType = ImageType.SUPER_HIGH;
    } else if (ratio <= midRatio) {
      // 此时为长图
      utilSize.height = heightMax;
      // The width is scaled by the same factor as the height to keep the aspect ratio, and the int
      // cast truncates.
      utilSize.width = (int) (utilSize.height * 1.0 / imgHeight * imgWidth);
      utilSize.sizeType = ImageType.NORMAL;
    } else if (ratio < maxRatio) {
      // 宽图
      utilSize.width = widthMax;
      utilSize.height = (int) (utilSize.width * 1.0 / imgWidth * imgHeight);
      utilSize.sizeType = ImageType.NORMAL;
    } else {
      // 超宽
      utilSize.height = heightMin;
      utilSize.width = widthMax;
      utilSize.sizeType = ImageType.SUPER_WIDE;
    }
    return utilSize;
  }

  /**
   * 将图片按比例变换为调用规定的大小
   *
   * @param mBitmap
   */
  public static Bitmap getShowBitmap(Bitmap mBitmap) {
    ImageSize utilSize = getWidthHeight(mBitmap.getWidth(), mBitmap.getHeight());
    if (utilSize.sizeType == ImageType.NORMAL) {
      // 此时长宽比例
      mBitmap = BitmapUtility.scale(mBitmap, utilSize.width, utilSize.height);
    } else if (utilSize.sizeType == ImageType.SUPER_HIGH) {
      // Scales to the target width with aspect kept; since the ratio is at most minRatio the
      // scaled height reaches heightMax, and the crop keeps the top part.
      mBitmap = BitmapUtility.scale(mBitmap, utilSize.width, divide(utilSize.width, mBitmap.getWidth()) * mBitmap.getHeight());
      mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, utilSize.width, utilSize.height);
    } else if (utilSize.sizeType == ImageType.SUPER_WIDE) {
      // 此时为需要缩放并居中截图
      double wid = divide(utilSize.height, mBitmap.getHeight()) * mBitmap.getWidth();
      // Scales to the target height, then crops the middle; a scaled width of 300dp against 250dp
      // gives an offset of 25dp on each side.
      mBitmap = BitmapUtility.scale(mBitmap, wid, utilSize.height);
      int offsetWid = (int) ((wid - utilSize.width) / 2);
      mBitmap = Bitmap.createBitmap(mBitmap, offsetWid, 0, utilSize.width, utilSize.height);
    }
    return mBitmap;
  }

  /**
   * Floating division: a zero height gives Infinity and 0/0 gives NaN, and both fall through every
   * comparison to the super-wide case.
   */
  public static double divide(int width, int height) {
    return width * 1.0 / height;
  }

  /**
   * The cast truncates toward zero, so 5/2 gives 2.
   */
  public static int divideToInt(int width, int height) {
    return (int) divide(width, height);
  }

  /**
   * 获取图片显示时缩放后的尺寸 注意 图片按规定尺寸缩放后就不能再铺满或完整显示图片了 因此还需要进一步处理显示区域
   *
   * @param bmpWidth
   *            源图片宽
   * @param bmpHeight
   *            源图片高
   * @return [0] 宽度 [1] 高度
   */
  public static int[] getViewWH(final int bmpWidth, final int bmpHeight) {
    LogUtils.d(TAG, "---getViewWH---");
    LogUtils.d(TAG, "bmpWidth: " + bmpWidth);
    LogUtils.d(TAG, "bmpHeight: " + bmpHeight);
    // Every branch overwrites both entries. A ratio exactly equal to maxRatio lands in the wide
    // branch here, but it is super-wide in getWidthHeight.
    int[] viewWH = { bmpWidth, bmpHeight };
    double ratio = divide(bmpWidth, bmpHeight);
    LogUtils.d(TAG, "ratio: " + ratio);
    if (ratio <= minRatio) {
      // 此时超长
      viewWH[0] = widthMin;
      LogUtils.d(TAG, "viewWH[0]: " + viewWH[0]);
      viewWH[1] = heightMax;
      LogUtils.d(TAG, "viewWH[1]: " + viewWH[1]);
    } else if (minRatio < ratio && ratio <= midRatio) {
      // 此时为长图
      viewWH[0] = (int) (heightMax * 1.0 / bmpHeight * bmpWidth);
      LogUtils.d(TAG, "viewWH[0]: " + viewWH[0]);
      viewWH[1] = heightMax;
    } else if (midRatio < ratio && ratio <= maxRatio) {
      // 宽图
      viewWH[0] = widthMax;
      LogUtils.d(TAG, "viewWH[0]: " + viewWH[0]);
      viewWH[1] = (int) (widthMax * 1.0 / bmpWidth * bmpHeight);
    } else {
      // 超宽
      viewWH[0] = widthMax;
      viewWH[1] = heightMin;
    }
    return viewWH;
  }

}
