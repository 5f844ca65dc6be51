/*
 * Computes display sizes for feed images and videos from the screen width. When the class loads,
 * static fields derive heights and aspect ratios from two content widths (screen minus 14dp or 8dp
 * per side). fitSize scales a source size to the content width, and cropViewSize caps that result
 * for thumbnails. fitPicSize fits a picture into a given box by aspect-ratio bucket.
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.DensityUtils;

import hy.sohu.com.app.HyApp;

public abstract class ImageSizeCalc {

    public static final String TAG = "gl4";

    /*内容宽度*/
    public static int contentWidth = DensityUtils.screenWidth(HyApp.getContext()) - DensityUtils.dpToPx(HyApp.getContext(), 14.0f) * 2;
    /*竖图高度*/
    public static int tallHeight = (int) (contentWidth / 0.75);
    /*横图高度*/
    public static int shortHeight = (int) (contentWidth * 0.55);
    public static int mediumHeight = (int) (contentWidth * 0.75);
    /**
     * Example: contentWidth 1000 gives 1000*17 = 17000, then /72 = 236.
     */
    public static int iconSizeA = (int) (contentWidth * 17 * 1.0f / 72);
    public static int fullWidth = contentWidth;
    public static int iconSizeB = (int) (contentWidth * 17 * 1.0f / 72);
    public static int tallHeightAlt = (int) (contentWidth / 0.75);
    public static final int mediumHeightAlt = (int) (contentWidth * 0.75);
    /*宽高比*/
    public static double ratioA = divideSafe(contentWidth, tallHeight);
    public static double ratioB = divideSafe(contentWidth, shortHeight);


    public static int contentWidth2 = DensityUtils.screenWidth(HyApp.getContext()) - DensityUtils.dpToPx(HyApp.getContext(), 8.0f) * 2;
    public static int mediumHeight2 = (int) (contentWidth2 * 0.75);
    public static int iconSize2 = (int) (contentWidth2 * 17 * 1.0f / 72);
    public static int fullWidth2 = contentWidth2;
    public static int iconSize3 = (int) (contentWidth2 * 17 * 1.0f / 72);
    public static int tallHeight2 = (int) (contentWidth2 / 0.75);
    public static int tallHeight3 = (int) (contentWidth2 / 0.75);
    public static int shortHeight2 = (int) (contentWidth2 * 0.55);
    /*宽高比*/
    public static double ratioC = divideSafe(contentWidth2, tallHeight3);
    public static double ratioD = divideSafe(contentWidth2, shortHeight2);

    public static final int mediumHeight3 = (int) (contentWidth2 * 0.75);

    public static final double ratio43 = divideSafe(4, 3);

    /**
     * 防止除以0
     */
    public static double divideSafe(int contentWidth, int tallHeightAlt) {
        if (tallHeightAlt == 0) {
            return 1;
        }
        // Example: 1000 and 1333 give about 0.750; a zero divisor returns 1 instead of Infinity.
        return contentWidth * 1.0 / tallHeightAlt;
    }


    public static int[] fitSize(int width, int height, boolean isFromVideoManager) {
        int[] result = {width, height};

        int size = contentWidth;
        if (isFromVideoManager) {
            //最小显示只能2/3*内容区域
            int minContentWidth = (int) ((DensityUtils.getScreenWidth(HyApp.getContext()) - DensityUtils.dip2px(HyApp.getContext(), 28.0f)) * 2.0f / 3.0f);
            if (width < minContentWidth) {
                result[0] = minContentWidth;
                // Example: with a minimum of 664, a 332x200 source becomes 664x400; the second
                // check below then gives a height of 664 and a width of 664*664/400 = 1102. A
                // width of 0 throws ArithmeticException here.
                height = height * minContentWidth / width;
                result[1] = height;
            }
            // This tests the height already scaled above, so both adjustments can apply. The width
            // is then derived from the width already set above.
            if (height < minContentWidth) {
                result[1] = minContentWidth;
                result[0] = minContentWidth * result[0] / height;
            }
        } else {
            if (width == height) {
                result[0] = size;
                // Square and landscape sources get the same scaling: width becomes contentWidth
                // and height keeps the ratio, so 2000x1000 with contentWidth 1000 gives 1000x500.
                result[1] = (int) ((double) height * (size * 1.0f / width));
            } else if (width > height) {//横
                result[0] = size;
                result[1] = (int) ((double) height * (size * 1.0f / width));
            } else if (height > width) {//竖
                result[0] = (int) (size * 0.75f);
                // Portrait sources use three quarters of the content width, so 600x1200 with
                // contentWidth 1000 gives 750x1500.
                result[1] = (int) ((double) height * (result[0] * 1.0f / width));
            }
        }

        return result;
    }

    /**
     * 具体的图片尺寸
     */
    public static int[] fitPicSize(int width, int height, int maxWidth, int maxHeight) {
        int[] result = {width, height};
        float k = (float) width / height;
        // k sorts the picture into four buckets: at least 16:9, from 1 up to 16:9, above 0.75 and
        // below 1, and at most 0.75. A zero height makes k Infinity, which falls in the super wide
        // bucket. Zero for both makes k NaN; then no bucket matches and the input size is returned
        // unchanged.
        if (k >= 16.0f / 9.0f) {
            //超宽图
            result[0] = maxWidth;
            result[1] = (int) (maxWidth * 9 / 16.0f);
            Logger2.debug(TAG, "super wide pic");
        } else if (k >= 1 && k < 16.0f / 9.0f) {
            //宽图
            if (maxWidth > maxHeight) {
                // Example: 1200x1000 (k 1.2) in a 1000x800 box gives a height of 800 and a width
                // of 960.
                result[1] = maxHeight;
                result[0] = (int) (maxHeight * k);
                Logger2.debug(TAG, "wide pic wide screen");
            } else {
                result[0] = maxWidth;
                result[1] = (int) (maxWidth / k);
                Logger2.debug(TAG, "wide pic long screen");
            }
        } else if (k > 0.75f && k < 1) {
            //正常图
            if (maxWidth > maxHeight) {
                result[1] = maxHeight;
                result[0] = (int) (maxHeight * k);
                Logger2.debug(TAG, "long pic wide screen");
            } else {
                result[0] = maxWidth;
                result[1] = (int) (maxWidth / k);
                Logger2.debug(TAG, "long pic long screen");
            }
        } else if (k <= 0.75f) {
            //竖图
            if (maxWidth > maxHeight) {
                result[1] = maxHeight;
                result[0] = (int) (maxHeight * 3 / 4.0f);
                Logger2.debug(TAG, "long pic wide screen");
            } else {
                result[0] = maxWidth;
                result[1] = (int) (maxWidth * 4 / 3.0f);
                Logger2.debug(TAG, "long pic long screen");
            }
        }
        // The final clamps cut any side that exceeds the box, so a 16:9 result of 1600x900 in a
        // 1600x800 box becomes 1600x800 and loses its aspect ratio.
        if (result[1] > maxHeight) {
            result[1] = maxHeight;
        }
        if (result[0] > maxWidth) {
            result[0] = maxWidth;
        }
        return result;
    }

    /**
     * 缩略图显示尺寸
     */
    public static int[] cropSize(int srcWidth, int srcHeight) {
        return cropViewSize(srcWidth, srcHeight, false);
    }

    /**
     * 缩略图显示尺寸
     */
    public static int[] cropViewSize(int srcWidth, int srcHeight, boolean isFromVideoManager) {
        int[] viewWh = fitSize(srcWidth, srcHeight, isFromVideoManager);

        if (isFromVideoManager) {
            // Video-manager sizes are returned uncapped and unlogged.
            return viewWh;
        }

        // 形变
        if (srcWidth == srcHeight) {
            return viewWh;
        } else if (srcWidth > srcHeight) {
            //横图宽度固定为内容宽度, 高度不超过内容宽度
            viewWh[0] = contentWidth;
            viewWh[1] = viewWh[1] > contentWidth ? contentWidth : viewWh[1];
        } else if (srcWidth < srcHeight) {
            //竖图viewWidth固定, 高度根据实际图片尺寸划算
            viewWh[0] = (int) (contentWidth * 0.75f);
            // Example: 600x1200 with contentWidth 1000 comes out of fitSize as 750x1500 and is
            // capped here to 750x1000.
            viewWh[1] = viewWh[1] > contentWidth ? contentWidth : viewWh[1];
        }
        Logger2.info("video_crop", "viewWh width = " + viewWh[0] + ", height = " + viewWh[1]);
        return viewWh;
    }

    /**
     * 重新计算内容宽度
     */
    public static void refreshWidths() {
        // Only the two base widths are recomputed; tallHeight, the ratios and every other derived
        // field keep the values set when the class loaded.
        contentWidth = DensityUtils.screenWidth(HyApp.getContext()) - DensityUtils.dpToPx(HyApp.getContext(), 14.0f) * 2;
        contentWidth2 = DensityUtils.screenWidth(HyApp.getContext()) - DensityUtils.dpToPx(HyApp.getContext(), 8.0f) * 2;
    }
}
