/*
 * Computes on-screen sizes for chat image bubbles and voice bubbles. getImageSize picks the source
 * dimensions from the given big size, the given small size, or bounds read from the thumbnail
 * path. It reduces them with computeSmallSize to a ratio, and fillImageSize turns that ratio into
 * a box capped by MAX_WIDTH and MAX_HEIGHT with an ImageType. Voice widths scale between
 * minBubbleWidth and the mutable maxBubbleWidth, which refreshMaxBubbleWidth recomputes from the
 * current screen width.
 */
package hy.sohu.com.app.chat.util;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.comm_lib.utils.DensityUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import unnamed.ImageSize;
import unnamed.ImageUtils;
import unnamed.Logger2;

public abstract class ChatItemSizeUtil {
    public static final int MAX_WIDTH = DensityUtils.dp2px(HyApp.getContext(), 150f);//聊天里图片最大宽度
    public static final int MAX_HEIGHT = DensityUtils.dp2px(HyApp.getContext(), 150f);//聊天里图片最大高度
    /**
     * Not final: getVoiceBubbleWidth reads whatever value refreshMaxBubbleWidth last stored.
     */
    public static int maxBubbleWidth = (int) (DensityUtils.getScreenWidth(HyApp.getContext()) * 0.65);//语音最大宽度,会根据屏幕尺寸重新计算
    public static final int minBubbleWidth = DensityUtils.dp2px(HyApp.getContext(), 73f);//语音最小宽度

    public static double aspectRatio(int width, int height) {

        // Uses floating division, so a zero height gives Infinity, or NaN when both are zero,
        // instead of throwing.
        return 1.0 * width / height;

    }

    /**
     * Buckets by the width/height ratio. 1000x3000 (0.33) gives 100x250, 600x1000 (0.6) gives
     * 150x250, 1000x1000 gives 250x250 and 3000x1000 gives 200x100. A NaN ratio matches no branch
     * and leaves 0x0.
     */
    public static float[] computeSmallSize(int bwidth, int bheight) {
        float[] result = new float[2];

        float ratio_w_2_h = (float) bwidth / bheight;
        Logger2.log("devlog__", "getSmallWithHeight ratio:" + ratio_w_2_h);
        if (ratio_w_2_h <= 0.4F) {
            result[0] = 100;
            result[1] = 250;
        }
        if (ratio_w_2_h > 0.4F && ratio_w_2_h <= 0.8F) {
            result[0] = 250 * ratio_w_2_h;
            result[1] = 250;
        }
        if (ratio_w_2_h > 0.8F && ratio_w_2_h <= 2) {
            result[0] = 250;
            result[1] = 250 / ratio_w_2_h;
        }
        if (ratio_w_2_h > 2) {//超级宽的，宽度取200，高度100
            result[0] = 200;
            result[1] = 100;
        }
        return result;
    }

    public static ImageSize getImageSize(String thumbPath, int bwidth, int bheight, int swidth, int sheight) {

        ImageSize imageSize = new ImageSize();
        // The thumbnail is read only when neither the big pair nor the small pair is complete.
        // Without a path, the default square NORMAL box is returned at once.
        if (bwidth != 0 && bheight != 0 || swidth != 0 && sheight != 0) {
            // 已有宽高
        } else {
            if (TextUtils.isEmpty(thumbPath)) {
                imageSize.type = ImageType.NORMAL;
                imageSize.width = MAX_WIDTH;
                imageSize.height = MAX_HEIGHT;
                return imageSize;
            } else {
                //通过path取原图宽高
                float[] sizeBig = getSizeFromPath(thumbPath);
                // getSizeFromPath already returns computeSmallSize output, which is used here as
                // the big size and run through computeSmallSize once more below.
                bwidth = (int) sizeBig[0];
                bheight = (int) sizeBig[1];
            }
        }
        if (bwidth > 0 && bheight > 0) {
            float[] methodResult = computeSmallSize(bwidth, bheight);
            swidth = (int) methodResult[0];
            sheight = (int) methodResult[1];
        } else if (!(swidth > 0 && sheight > 0)) {
            swidth = sheight = 0;
        }
        double ratio = aspectRatio(swidth, sheight);
        fillImageSize(ratio, imageSize);
        return imageSize;
    }

    public static float[] getSizeFromPath(String thumbPath) {
        BitmapFactory.Options bitmapOptions = ImageUtils.readImageBounds(thumbPath);
        int w = bitmapOptions.outWidth;
        int h = bitmapOptions.outHeight;
        return computeSmallSize(w, h);
    }

    public static int getVoiceBubbleWidth(int duration) {
        // 按时长占60的比例，在最小和最大宽度之间取值
        float percent = duration / 60.0F;
        // Linear in seconds: 30 gives minBubbleWidth plus half the range, and 0 gives exactly
        // minBubbleWidth. Nothing clamps the result, so 90 gives min plus 1.5 times the range.
        return minBubbleWidth + Math.round(percent * (maxBubbleWidth - minBubbleWidth));
    }

    public static void fillImageSize(double ratio, ImageSize imageSize) {
        // The long side is pinned to its cap and the other side is scaled. If MAX_HEIGHT were 450
        // px, ratio 0.6 would give 270x450 SUPER_HIGH. Ratio 1 or NaN gives the full NORMAL box.
        if (ratio < 1.0) {//高 大于 宽
            imageSize.height = MAX_HEIGHT;
            imageSize.width = (int) (imageSize.height * ratio);
            imageSize.type = ImageType.SUPER_HIGH;
        } else if (ratio > 1.0) {//宽大于高
            imageSize.width = MAX_WIDTH;
            imageSize.height = (int) (imageSize.width / ratio);
            imageSize.type = ImageType.SUPER_WIDE;
        } else {
            imageSize.width = MAX_WIDTH;
            imageSize.height = MAX_HEIGHT;
            imageSize.type = ImageType.NORMAL;
        }
    }

    //语音的最大宽度因为要占屏幕的比例，那么会根据屏幕尺寸的变化而变化
    public static void refreshMaxBubbleWidth(){
        maxBubbleWidth = (int) (DensityUtils.getScreenWidth(HyApp.getContext()) * 0.65);
    }

    /**
     * Source-retained int constants used as values for ImageSize.type.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ImageType {
        int SUPER_WIDE = 0;
        int SUPER_HIGH = 1;
        int NORMAL = 2;
    }

}
