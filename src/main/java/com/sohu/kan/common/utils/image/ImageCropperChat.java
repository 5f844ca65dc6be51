/*
 * Gives chat bubbles the same three-way ratio sizing as ImageCropper, with narrower bounds of
 * 50–100dp wide and 50–140dp high. Wide normal images use Dp140 as their width, which is wider
 * than widthMax. The GIF methods first decide whether to keep native pixel sizes. One
 * getShowBitmap overload computes the size itself, while the other applies an ImageSize already
 * chosen by one of the size methods.
 */
package com.sohu.kan.common.utils.image;

import android.graphics.Bitmap;

import com.sohu.kan.SnsApplication;
import com.sohu.kan.common.utils.view.DimenUtils;

public class ImageCropperChat {

  public static final int widthMax = DimenUtils.dipToPixel(SnsApplication.getInstance(), 100);
  public static final int widthMin = DimenUtils.dipToPixel(SnsApplication.getInstance(), 50);
  public static final int heightMax = DimenUtils.dipToPixel(SnsApplication.getInstance(), 140);
  public static final int heightMin = DimenUtils.dipToPixel(SnsApplication.getInstance(), 50);
  public static final int Dp140 = DimenUtils.dipToPixel(SnsApplication.getInstance(), 140);
  /**
   * Another name for Dp140, the 140dp width used for wide images.
   */
  public static final int MAX_BORDER_SIZE = Dp140;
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
    // The thresholds are 50/140 ≈ 0.357, 100/140 ≈ 0.714 and 100/50 = 2.0. For example, 100x200
    // (0.5) becomes 70x140dp, 300x200 (1.5) becomes 140x93dp, and 200x100 (2.0, not below max) is
    // super-wide at 100x50dp.
    double ratio = divide(imgWidth, imgHeight);
    ImageSize utilSize = new ImageSize();
    if (ratio <= minRatio) {
      // 此时超长
      utilSize.width = widthMin;
      utilSize.height = heightMax;
      utilSize.sizeType = ImageCropper.ImageType.SUPER_HIGH;
    } else if (ratio <= midRatio) {
      // 此时为长图
      utilSize.height = heightMax;
      utilSize.width = (int) (divide(utilSize.height, imgHeight) * imgWidth);
      utilSize.sizeType = ImageCropper.ImageType.NORMAL;
    } else if (ratio < maxRatio) {
      // 宽图
      utilSize.width = Dp140;
      utilSize.height = (int) (divide(utilSize.width, imgWidth) * imgHeight);
      utilSize.sizeType = ImageCropper.ImageType.NORMAL;
    } else {
      // 超宽
      utilSize.height = heightMin;
      utilSize.width = widthMax;
      utilSize.sizeType = ImageCropper.ImageType.SUPER_WIDE;
    }
    return utilSize;
  }

  /**
   * 将图片按比例处理为调用规定的尺寸
   *
   * @param imgWidth
   *                 图片原宽
   * @param imgHeight
   *                 图片原高
   */
  public static ImageSize getGifWidthHeight(int imgWidth, int imgHeight) {
    double ratio = divide(imgWidth, imgHeight);
    ImageSize utilSize = new ImageSize();

    // These compare raw pixel sizes rather than dp bounds. A 300x300 GIF keeps its size, while a
    // 280x200 or 500x100 GIF falls through to ratio sizing; 500x100 has ratio 5 and ends up
    // super-wide.
    if (imgWidth <= 420 && imgHeight <= 420 && imgWidth != 280 && imgHeight != 280) {
      utilSize.width = imgWidth;
      utilSize.height = imgHeight;
      utilSize.sizeType = ImageCropper.ImageType.NORMAL;
    } else {

      if (ratio <= minRatio) {
        // 此时超长
        utilSize.width = widthMin;
        utilSize.height = heightMax;
        utilSize.sizeType = ImageCropper.ImageType.SUPER_HIGH;
      } else if (ratio <= midRatio) {
        // 此时为长图
        utilSize.height = heightMax;
        utilSize.width = (int) (divide(utilSize.height, imgHeight) * imgWidth);
        utilSize.sizeType = ImageCropper.ImageType.NORMAL;
      } else if (ratio < maxRatio) {
        // 宽图
        utilSize.width = Dp140;
        utilSize.height = (int) (divide(utilSize.width, imgWidth) * imgHeight);
        utilSize.sizeType = ImageCropper.ImageType.NORMAL;
      } else {
        // 超宽
        utilSize.height = heightMin;
        utilSize.width = widthMax;
        utilSize.sizeType = ImageCropper.ImageType.SUPER_WIDE;
      }
    }
    return utilSize;
  }

  /**
   * 将图片按比例处理为调用规定的尺寸----------------为了显示得好看，只用于自己发送的gif（发送时能够自己确定GitST文件大小）
   *
   * @param imgWidth
   *                 图片原宽
   * @param imgHeight
   *                 图片原高
   */
  public static ImageSize getGifSendForSelfWidthHeight(int imgWidth, int imgHeight) {
    double ratio = divide(imgWidth, imgHeight);
    ImageSize utilSize = new ImageSize();

    // Larger images return the ImageSize untouched, with its fields at their initial values; the
    // two-argument getShowBitmap then returns null if width or height is 0.
    if (imgWidth <= Dp140 && imgHeight <= Dp140) {
      utilSize.width = imgWidth;
      utilSize.height = imgHeight;
      utilSize.sizeType = ImageCropper.ImageType.NORMAL;
    }
    return utilSize;
  }

  /**
   * 将图片按比例变换为调用规定的大小
   *
   * @param mBitmap
   */
  public static Bitmap getShowBitmap(Bitmap mBitmap) {
    // Guards the getWidth and getHeight calls below.
    if (mBitmap == null) {
      return null;
    }
    ImageSize utilSize = getWidthHeight(mBitmap.getWidth(),
            mBitmap.getHeight());
    if (utilSize.sizeType == ImageCropper.ImageType.NORMAL) {
      // 此时长宽比例
      mBitmap = BitmapUtility.scale(mBitmap, utilSize.width, utilSize.height);
    } else if (utilSize.sizeType == ImageCropper.ImageType.SUPER_HIGH) {
      mBitmap = BitmapUtility.scale(mBitmap, utilSize.width,
              divide(utilSize.width, mBitmap.getWidth()) * mBitmap.getHeight());
      mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, utilSize.width,
              utilSize.height);
    } else if (utilSize.sizeType == ImageCropper.ImageType.SUPER_WIDE) {
      // 此时为需要缩放并居中截图
      double wid = divide(utilSize.height, mBitmap.getHeight())
              * mBitmap.getWidth();
      mBitmap = BitmapUtility.scale(mBitmap, wid, utilSize.height);
      int offsetWid = (int) ((wid - utilSize.width) / 2);
      mBitmap = Bitmap.createBitmap(mBitmap, offsetWid, 0, utilSize.width,
              utilSize.height);
    }
    return mBitmap;
  }

  /**
   * 将图片按比例变换为调用规定的大小
   *
   * @param mBitmap
   */
  public static Bitmap getShowBitmap(Bitmap mBitmap, ImageSize utilSize) {
    // A size whose sizeType matches none of the branches returns the bitmap unscaled.
    if (mBitmap == null || utilSize == null || utilSize.width == 0 || utilSize.height == 0) {
      return null;
    }
    if (utilSize.sizeType == ImageCropper.ImageType.NORMAL) {
      // 此时长宽比例
      mBitmap = BitmapUtility.scale(mBitmap, utilSize.width, utilSize.height);
    } else if (utilSize.sizeType == ImageCropper.ImageType.SUPER_HIGH) {
      // Passes the stored width and height straight to scale rather than a height derived from the
      // source aspect, so the crop that follows covers the full scaled size.
      mBitmap = BitmapUtility.scale(mBitmap, utilSize.width,
              utilSize.height);
      mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, utilSize.width,
              utilSize.height);
    } else if (utilSize.sizeType == ImageCropper.ImageType.SUPER_WIDE) {
      // 缩放到规定尺寸
      mBitmap = BitmapUtility.scale(mBitmap, utilSize.width, utilSize.height);
    }
    return mBitmap;
  }

  /**
   * Same floating division as ImageCropper.divide, private here so it serves the static ratio
   * fields and the methods above.
   */
  private static double divide(int width, int height) {
    return width * 1.0 / height;
  }

}
