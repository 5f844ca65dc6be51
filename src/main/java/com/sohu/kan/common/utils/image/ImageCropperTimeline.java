/*
 * Computes on-screen pixel sizes for timeline pictures and videos from their source dimensions,
 * using two sets of limits derived from Global.screenWidth when the class initializes: fields
 * ending in G keep an 8dp margin per side and fields ending in T a 14dp margin. Each sizing method
 * picks the G set when template is 20 and the T set otherwise, turns width and height into a ratio
 * with divide, and always sets the view width to the full set width, choosing only the height.
 * getWHAndScale routes by isRepost to the repost or source rule and adds a Matrix for very tall
 * pictures, while the four-argument getViewWH routes by upload type to the picture rule or the 4:3
 * video rule.
 */
package com.sohu.kan.common.utils.image;

import android.graphics.Matrix;

import com.sohu.kan.SnsApplication;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.Tuples;
import com.sohu.kan.common.utils.view.ScreenUtils;

/**
 * 首页动态的宽高设定
 */
public class ImageCropperTimeline
{
	private static final String TAG = ImageCropperTimeline.class
					.getSimpleName();
	// 单位px
	public static int widthT = Global.screenWidth
					- ScreenUtils.dp2Px(SnsApplication.getInstance(), 14) * 2;

	/**
	 * With widthT = 1000, heightMaxT is 1333 and heightMinT is 550, the tallest and flattest boxes
	 * getViewWH hands out.
	 */
	public static int heightMaxT = (int) (widthT / 0.75); // 首页图片最大高度
	public static int heightMinT = (int) (widthT * 0.55); // 首页图片最小高度

	// 转发首页图片最大高宽
	public static int maxRepostHeightT = (int) (widthT * 0.75);
	// 转发首页图片最小高宽
	public static int minRepostHeightT = (int) (widthT * 17 * 1.0f / 72);

	// 首页gif原创图片最大高宽
	public static int maxGSourceHeightT = widthT;
	// 首页gif原创图片最小高宽
	public static int minGSourceHeightT = (int) (widthT * 17 * 1.0f / 72);
	// 首页cSurce图片高，标准屏幕
	public static int cSourceHeightT = (int) (widthT / 0.75);
	/**
	 * Height of a 4:3 box at widthT (750 for widthT 1000), used by getVideoViewWHMin43 for videos
	 * narrower than 4:3.
	 */
	private static final int height34WidthT = (int) (widthT * 0.75);

	/**
	 * Static fields initialize in textual order, so each derived field must stay below the fields
	 * it reads; placed above heightMaxT this would divide by a still-zero height and get 1.0. For
	 * widthT 1000 the ratios come out near 0.75 and 1.818.
	 */
	private static double tallRatioT = divide(widthT, heightMaxT);
	private static double wideRatioT = divide(widthT, heightMinT);

	/**
	 * Same derivation as widthT but with an 8dp margin, so the G limits below are slightly larger
	 * versions of the T ones.
	 */
	public static int widthG = Global.screenWidth
					- ScreenUtils.dp2Px(SnsApplication.getInstance(), 8) * 2;

	// 转发图片最大高宽
	public static int maxRepostHeightG = (int) (widthG * 0.75);
	// 转发图片最小高宽
	public static int minRepostHeightG = (int) (widthG * 17 * 1.0f / 72);

	// 首页gif原创图片最大高宽
	public static int maxGSourceHeightG = widthG;
	// 首页gif原创图片最小高宽
	public static int minGSourceHeightG = (int) (widthG * 17 * 1.0f / 72);

	// 首页cSurce图片高，标准屏幕 3：4
	public static int cSourceHeightG = (int) (widthG / 0.75);

	// 图片最大高度
	public static int heightMaxG = (int) (widthG / 0.75);
	// 图片最小高度
	public static int heightMinG = (int) (widthG * 0.55);

	private static double tallRatioG = divide(widthG, heightMaxG);
	private static double wideRatioG = divide(widthG, heightMinG);

	private static final int height34WidthG = (int) (widthG * 0.75);

	/**
	 * About 1.333, the width/height threshold below which getVideoViewWHMin43 forces a 4:3 box.
	 */
	private static final double ratio43 = divide(4, 3);

	/**
	 * Returns x/y as a double; a zero y yields 1.0, so a zero height is treated as a square source
	 * instead of producing infinity.
	 */
	public static double divide(int x, int y)
	{
		return y != 0 ? 1.0 * x / y : 1.0;
	}

	// 根据bitmap的大小找到合适的大小
	/**
	 * 1，超高 2，超宽 3，等比例（每边不超过最小高度）
	 */
	public static int[] getViewWH(int template, int bmpWidth, int bmpHeight)
	{
		LogUtils.d(TAG, "---getViewWH---");
		LogUtils.d(TAG, "bmpWidth: " + bmpWidth);
		LogUtils.d(TAG, "bmpHeight: " + bmpHeight);

		// The source size only seeds the array; every branch below overwrites both entries.
		int[] viewWH = new int[] { bmpWidth, bmpHeight };
		int width = (template == 20 ? widthG : widthT);
		double tallRatio = (template == 20 ? tallRatioG
						: tallRatioT);
		double wideRatio = (template == 20 ? wideRatioG
						: wideRatioT);
		int heightMin = (template == 20 ? heightMinG
						: heightMinT);
		int heightMax = (template == 20 ? heightMaxG
						: heightMaxT);

		double ratio = divide(bmpWidth, bmpHeight);
		LogUtils.d(TAG, "ratio: " + ratio);
		int widthFinal = width;
		int heightMinFinal = heightMin;
		int heightMaxFinal = heightMax;

		// Example at width 1000: 300x600 (ratio 0.5) gets 1000x1333, 800x600 (1.333) gets
		// 1000x750, and 1600x600 (2.67) gets 1000x550.
		if (ratio < tallRatio)
		{
			// 3: 4
			viewWH[0] = widthFinal;
			viewWH[1] = heightMaxFinal;
			LogUtils.d(TAG, "\u8d85\u9ad8");
			LogUtils.d(TAG, "viewWH[0]: " + viewWH[0]);
			LogUtils.d(TAG, "viewWH[1]: " + viewWH[1]);
		}
		else if (tallRatio <= ratio && ratio < wideRatio)
		{
			viewWH[0] = widthFinal;
			// A ratio inside this band keeps the scaled height between heightMin and heightMax, so
			// the source aspect is kept unchanged.
			viewWH[1] = (int) (widthFinal * 1.0 / bmpWidth * bmpHeight);
			LogUtils.d(TAG, "\u6b63\u5e38");
			LogUtils.d(TAG, "viewWH[0]: " + viewWH[0]);
			LogUtils.d(TAG, "viewWH[1]: " + viewWH[1]);
		}
		else
		// 16 : 9
		{
			viewWH[0] = widthFinal;
			viewWH[1] = heightMinFinal;
			LogUtils.d(TAG, "\u8d85\u5bbd");
			LogUtils.d(TAG, "viewWH[0]: " + viewWH[0]);
			LogUtils.d(TAG, "viewWH[1]: " + viewWH[1]);
		}

		return viewWH;
	}

	/**
	 * 大图显示的宽高，超长图附带缩放矩阵
	 */
	public static Tuples.Two<Integer[], Matrix> getWHAndScale(int template,
					int isRepost, int sourceType, int bmpWidth, int bmpHeight,
					int bigPicWidth, int bigPicHeight)
	{
		int[] wh = null;
		// Only isRepost 1 takes the repost limits; any other value takes the source limits. Both
		// rules size from the big picture's ratio, not from bmpWidth and bmpHeight.
		if (isRepost == 1)
		{
			wh = getPictureViewWHForRepost(template, sourceType, bmpWidth,
							bmpHeight, bigPicWidth, bigPicHeight);
		}
		else
		{
			wh = getPictureViewWHForSource(template, sourceType, bmpWidth,
							bmpHeight, bigPicWidth, bigPicHeight);
		}

		int widthPic = (template == 20 ? widthG : widthT);
		double ratio = divide(bigPicWidth, bigPicHeight);
		// temp is the big picture's height scaled to the view width; above three widths (ratio
		// below 1/3) a scale matrix is built. Example: width 1000 and a 500x2000 picture give 4000
		// > 3000, and with bmpWidth 250 the scale is 1000/250 = 4.0. In every other case the
		// matrix is null.
		int temp = (int) (widthPic / ratio);
		Matrix matrix = null;
		if (temp > widthPic * 3)
		{
			matrix = new Matrix();
			float scale = wh[0] * 1.0f / bmpWidth;
			matrix.setScale(scale, scale);
		}
		Integer[] WH = new Integer[2];
		WH[0] = wh[0];
		WH[1] = wh[1];
		return new Tuples.Two<Integer[], Matrix>(WH, matrix);
	}

	/**
	 * 判断是否为超长屏（高度超过宽度的3倍）
	 */
	public static boolean isPictureUltraHeight(int template, int bmpWidth,
					int bmpHeight)
	{
		// Same three-widths test that getWHAndScale uses for its matrix; a zero height gives ratio
		// 1.0 and so false.
		double ratio = divide(bmpWidth, bmpHeight);
		int width = (template == 20 ? widthG : widthT);
		int temp = (int) (width / ratio);
		return temp > width * 3;
	}

	/**
	 * 判断视频是否超高（高度超过宽度）
	 */
	public static boolean isVideoUltraHeight(int template, int videoWidth,
					int videoHeight)
	{
		// True when the video is taller than wide: 720x1280 at width 1000 scales to 1777 > 1000,
		// while a square video gives false.
		double ratio = divide(videoWidth, videoHeight);
		int width = (template == 20 ? widthG : widthT);
		int temp = (int) (width / ratio);
		return temp > width;
	}

	/**
	 * 原创大图显示策略
	 */
	private static int[] getPictureViewWHForSource(int template, int sourceType,
					int bmpWidth, int bmpHeight, int bigPicWidth, int bigPicHeight)
	{
		int[] viewWH = new int[] { bmpWidth, bmpHeight };
		int width = (template == 20 ? widthG : widthT);
		int cSourceHeight = (template == 20 ? cSourceHeightG
						: cSourceHeightT);
		int maxGSourceHeight = (template == 20 ? maxGSourceHeightG
						: maxGSourceHeightT);
		int minGSourceHeight = (template == 20 ? minGSourceHeightG
						: minGSourceHeightT);
		// sourceType 2 gets the fixed cSourceHeight (1333 at width 1000) whatever the picture's
		// shape; other types clamp the scaled height.
		if (sourceType == 2)
		{
			viewWH[0] = width;
			viewWH[1] = cSourceHeight;
		}
		else {
			viewWH[0] = width;
			double ratio = divide(bigPicWidth, bigPicHeight);
			// Example at width 1000 with limits 236 and 1000: 800x600 gives 750, 500x2000 gives
			// 4000 and is capped at 1000, 3000x500 gives 166 and is raised to 236.
			int temp = (int) (width / ratio);
			if (temp >= maxGSourceHeight)
			{
				viewWH[1] = maxGSourceHeight;
			}
			else if (temp < minGSourceHeight)
			{
				viewWH[1] = minGSourceHeight;
			}
			else
			{
				viewWH[1] = (int) (width / ratio);
			}
		}

		return viewWH;
	}

	/**
	 * 转发大图显示策略
	 */
	private static int[] getPictureViewWHForRepost(int template, int sourceType,
					int bmpWidth, int bmpHeight, int bigPicWidth, int bigPicHeight)
	{
		int[] viewWH = new int[] { bmpWidth, bmpHeight };
		double ratio = divide(bigPicWidth, bigPicHeight);
		int width = (template == 20 ? widthG : widthT);
		int maxRepostHeight = (template == 20 ? maxRepostHeightG
						: maxRepostHeightT);
		int minRepostHeight = (template == 20 ? minRepostHeightG
						: minRepostHeightT);
		// Clamp range at width 1000 is 236 to 750, so 800x600 lands exactly on 750 through the
		// last branch.
		int temp = (int) (width / ratio);
		if (temp > maxRepostHeight)
		{
			viewWH[0] = width;
			viewWH[1] = maxRepostHeight;
		}
		else if (temp < minRepostHeight)
		{
			viewWH[0] = width;
			viewWH[1] = minRepostHeight;
		}
		else
		{
			viewWH[0] = width;
			viewWH[1] = (int) (width / ratio);
		}

		return viewWH;
	}

	/**
	 * 按上传类型计算图片和视频界面显示的大小
	 */
	public static int[] getViewWH(int template, int bmpWidth, int bmpHeight,
					int uploadSourceType)
	{
		// uploadSourceType 1 takes the video rule; any other value takes the picture rule.
		return (uploadSourceType == 1) ? getVideoViewWHMin43(template, bmpWidth,
						bmpHeight) : getViewWH(template, bmpWidth, bmpHeight);
	}

	/**
	 * @return 宽高比小于4:3的按照4:3来，其余按照原有比例
	 */
	private static int[] getVideoViewWHMin43(int template, int bmpWidth,
					int bmpHeight)
	{
		LogUtils.d(TAG, "---getViewWHMin43---");
		LogUtils.d(TAG, "bmpWidth: " + bmpWidth);
		LogUtils.d(TAG, "bmpHeight: " + bmpHeight);
		int[] viewWH = new int[] { bmpWidth, bmpHeight };
		double ratio = divide(bmpWidth, bmpHeight);
		int height34Width = (template == 20 ? height34WidthG
						: height34WidthT);
		int width = (template == 20 ? widthG : widthT);
		// 720x1280 (ratio 0.56) gets the 1000x750 box, while 1920x1080 (ratio 1.78) keeps its
		// shape at 1000x562, so heights here never exceed 750.
		if (ratio < ratio43) // 4:3
		{
			viewWH[0] = width;
			viewWH[1] = height34Width;
		}
		else {
			viewWH[0] = width;
			viewWH[1] = (int) (width / ratio);

		}
		LogUtils.d(TAG, "ratio: " + ratio);
		LogUtils.d(TAG, "viewWH[0]: " + viewWH[0]);
		LogUtils.d(TAG, "viewWH[1]: " + viewWH[1]);
		return viewWH;
	}

	/**
	 * Keeps the source aspect with no clamping: 720x1280 at width 1000 gives 1777, and a zero
	 * height gives ratio 1.0 and a square box.
	 */
	public static int[] getVideoViewWH43(int template, int bmpWidth, int bmpHeight)
	{
		LogUtils.d(TAG, "---getVideoViewWH43---");
		LogUtils.d(TAG, "bmpWidth: " + bmpWidth);
		LogUtils.d(TAG, "bmpHeight: " + bmpHeight);
		int[] viewWH = new int[] { bmpWidth, bmpHeight };
		double ratio = divide(bmpWidth, bmpHeight);
		int width = (template == 20 ? widthG : widthT);

		viewWH[0] = width;
		viewWH[1] = (int) (width / ratio);

		LogUtils.d(TAG, "ratio: " + ratio);
		LogUtils.d(TAG, "viewWH[0]: " + viewWH[0]);
		LogUtils.d(TAG, "viewWH[1]: " + viewWH[1]);
		return viewWH;
	}

}
