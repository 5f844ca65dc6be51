/*
 * Sizes the views that show feed pictures and videos, returning {width, height} in pixels from a
 * source's width and height. The static block reads the screen width once and derives two sets of
 * limits: a T set for 14dp side padding and a G set for 8dp. A listType equal to
 * LISTTYPE_GUIDE_GENERATE selects G, and every other value selects T. The list-type methods fix
 * the view width to that list width and then derive or clamp the height from the aspect ratio
 * given by divide(). getViewWHNew runs getVideoViewWhNew first and then caps its height, and the
 * four-argument getViewWH chooses between video and image sizing.
 */
package hy.sohu.com.app.timeline.view.widgets.video;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.Logger2;

/**
 * 自定义ImageView的工具类，用于决定ImageView的大小
 * <p>
 * <p>
 */

public class ImageCropperTimeline {
    private static final String TAG = ImageCropperTimeline.class.getSimpleName();

    /**
     * Of these list types, only LISTTYPE_GUIDE_GENERATE changes a result in this class, by
     * selecting the G limits; any other value, listed here or not, selects the T limits.
     */
    public static final int LISTTYPE_NEWS = 1;
    public static final int LISTTYPE_PUSHUSER = 2;

    public static final int LISTTYPE_FEED = 3;
    public static final int LISTTYPE_AD = 4;
    public static final int LISTTYPE_FEED_RECOMMEND = 5;

    public static final int LISTTYPE_GUESS_YOU_LIKE = 6;//猜你喜欢列表(User)
    public static final int LISTTYPE_GUESS_YOU_KNOW = 7;//你可能认识(User)

    public static final int LISTTYPE_PROFILE_RECOMMEND_ITEM = 8;//个人详情页       推荐新欢(User: VIEW_TYPE_USER_FEED_MAY_KNOW) 推荐频道(User: VIEW_TYPE_USER_FEED_CIRCLE)

    public static final int LISTTYPE_VIDEO = 9;//网红视频（H5）首页
    public static final int LISTTYPE_SNS_TASK = 10;//婚恋任务详情Search列表
    public static final int LISTTYPE_RECOMMEND_INTERACTION = 11;//出版，广告，交互图片，热点
    public static final int LISTTYPE_PICKED = 12;//出版，广告，交互图片，热点
    public static final int LISTTYPE_SLIDE = 13;//item滑动列表
    public static final int LISTTYPE_LIVE = 14;
    public static final int LISTTYPE_USER = 15;
    public static final int LISTTYPE_FEED_SLIDE = 16;//Feed中条状滑动列表
    public static final int LISTTYPE_USER2 = 17;//Feed流中用户管理
    public static final int LISTTYPE_ACTIVITY_TOPIC = 18;
    public static final int LISTTYPE_TOPIC = 19;

    public static final int LISTTYPE_GUIDE_GENERATE = 20;
    public static final int LISTTYPE_CONSUMMATE_INFORMATION = 22;
    public static final int LISTTYPE_DIARY = 23;


    public static final int LISTTYPE_AD_CONTAINER = 28;

    /**
     * T limits, all derived from widthT, the screen width less 14dp on each side. Example: a 1080
     * px screen at 3 px per dp gives widthT 996, heightMaxT 1328 (a 3:4 box), heightMinT 547,
     * maxRepostHeightT 747 and minRepostHeightT 235 (17/72 of the width).
     */
    public static int widthT, maxRepostHeightT, minRepostHeightT, maxGSourceHeightT, minGSourceHeightT, cSourceHeightT;
    private static final int height34WidthT;
    public static int heightMaxT, heightMinT;
    private static double ratioLowT = 0, ratioHighT = 0;

    /**
     * G limits use the same formulas with 8dp of padding per side, so each G size is a little
     * larger than its T counterpart on the same screen.
     */
    public static int widthG, maxRepostHeightG, minRepostHeightG, maxGSourceHeightG, minGSourceHeightG, cSourceHeightG;
    public static int heightMaxG, heightMinG;
    private static double ratioLowG = 0, ratioHighG = 0;
    private static final int height34WidthG;

    /**
     * 4/3 as a double; getVideoViewWHMin43 uses it as the landscape threshold.
     */
    private static final double ratio43;

    static {
        // Runs once when the class loads and reads the screen width only at that moment; every
        // limit below follows from that one width.
        widthT = DensityUtils.getScreenWidth(HyApp.getContext()) - DensityUtils.dp2px(HyApp.getContext(), 14) * 2;   //14dp两边的padding
        heightMaxT = (int) (widthT / 0.75);
        heightMinT = (int) (widthT * 0.55);
        maxRepostHeightT = (int) (widthT * 0.75);
        minRepostHeightT = (int) (widthT * 17 * 1.0f / 72);
        maxGSourceHeightT = widthT;
        minGSourceHeightT = (int) (widthT * 17 * 1.0f / 72);
        cSourceHeightT = (int) (widthT / 0.75);
        height34WidthT = (int) (widthT * 0.75);
        // Aspect bounds for getViewWH: ratioLowT is width over heightMaxT, about 0.75, and
        // ratioHighT is width over heightMinT, about 1.82 (996/547 in the example above).
        ratioLowT = divide(widthT, heightMaxT);
        ratioHighT = divide(widthT, heightMinT);


        widthG = DensityUtils.getScreenWidth(HyApp.getContext()) - DensityUtils.dp2px(HyApp.getContext(), 8) * 2;
        maxRepostHeightG = (int) (widthG * 0.75);
        minRepostHeightG = (int) (widthG * 17 * 1.0f / 72);
        maxGSourceHeightG = widthG;
        minGSourceHeightG = (int) (widthG * 17 * 1.0f / 72);
        cSourceHeightG = (int) (widthG / 0.75);
        heightMaxG = (int) (widthG / 0.75);
        heightMinG = (int) (widthG * 0.55);
        ratioLowG = divide(widthG, heightMaxG);
        ratioHighG = divide(widthG, heightMinG);

        height34WidthG = (int) (widthG * 0.75);
        ratio43 = divide(4, 3);
    }

    ;


    /**
     * Divides as doubles but returns 1 when b is 0, so a source with zero height is treated as
     * square instead of giving an infinite ratio.
     */
    public static double divide(int a, int b) {
        double temp = 1;
        if (b == 0)
            return temp;
        return (a * 1.0 / b);
    }

    /**
     * 得到转发图片的宽高
     *
     * @param listType    显示列表类型
     * @param sourceType  来源类型
     * @param urlWidth    源图宽度
     * @param urlHeight   源图高度
     * @param bigPicWidth  大图宽度
     * @param bigPicHeight 大图高度
     * @return int[] 转换后的宽高
     */
    private static int[] getPictureViewWHForRepost(int listType, int sourceType, int urlWidth, int urlHeight, int bigPicWidth, int bigPicHeight) {
        int[] viewWh = {urlWidth, urlHeight};
        // The aspect ratio comes from the big picture, not the url size; the url size only seeds
        // the array, and every branch below overwrites it.
        double bigPicture = divide(bigPicWidth, bigPicHeight);

        int mScreenWidth = listType == LISTTYPE_GUIDE_GENERATE ? ImageCropperTimeline.widthG : ImageCropperTimeline.widthT;
        int mMaxHeight = listType == LISTTYPE_GUIDE_GENERATE ? ImageCropperTimeline.maxRepostHeightG : ImageCropperTimeline.maxRepostHeightT;
        int mMinHeight = listType == LISTTYPE_GUIDE_GENERATE ? ImageCropperTimeline.minRepostHeightG : ImageCropperTimeline.minRepostHeightT;

        // Fits the list width, then clamps the height between the repost minimum and maximum. At
        // widthT 996, a 1000x500 big picture gives 498, which lies inside 235 to 747, so the view
        // is 996x498; a 500x1000 one gives 1992 and is clamped to 747.
        int tempHeight = (int) (mScreenWidth / bigPicture); //匹配屏幕后重新计算高度

        if (tempHeight > mMaxHeight) {
            viewWh[0] = mScreenWidth;
            viewWh[1] = mMaxHeight;
        } else if (tempHeight < mMinHeight) {
            viewWh[0] = mScreenWidth;
            viewWh[1] = mMinHeight;
        } else {
            viewWh[0] = mScreenWidth;
            viewWh[1] = tempHeight;
        }
        return viewWh;
    }

    /**
     * 得到视频显示宽高
     *
     * @param listType
     * @param urlWidth    网络图片的宽
     * @param urlHeight   网络图片的高
     * @return
     */
    public static int[] getVideoViewWH43(int listType, int urlWidth, int urlHeight) {
        int[] viewWh = {urlWidth, urlHeight};
        double picture = divide(urlWidth, urlHeight);
        int mScreenWidth = listType == LISTTYPE_GUIDE_GENERATE ? ImageCropperTimeline.widthG : ImageCropperTimeline.widthT;
        int widthOffset = mScreenWidth;
        viewWh[0] = mScreenWidth;
        // The height is the width divided by the aspect ratio plus one extra dp, with no clamp, so
        // tall videos produce tall views. Example: 1920x1080 at widthT 996 gives 560 plus 1dp.
        viewWh[1] = DensityUtils.dp2px(HyApp.getContext(), 1) + (int) (widthOffset / picture);

        return viewWh;
    }


    /**
     * Fixed list width with the height capped at three quarters of it: anything narrower than 4:3
     * gets exactly height34Width, and wider videos keep their natural height. At 996, 1920x1080
     * gives 996x560 and 1080x1920 gives 996x747.
     */
    private static int[] getVideoViewWHMin43(int listType, int urlWidth, int urlHeight) {
        int[] viewWh = {urlWidth, urlHeight};
        double picture = divide(urlWidth, urlHeight);
        int height34Width = listType == LISTTYPE_GUIDE_GENERATE ? height34WidthG : height34WidthT;
        int mScreenWidth = listType == LISTTYPE_GUIDE_GENERATE ? ImageCropperTimeline.widthG : ImageCropperTimeline.widthT;
        if (picture < ratio43) {
            viewWh[0] = mScreenWidth;
            viewWh[1] = height34Width;
        } else {
            viewWh[0] = mScreenWidth;
            viewWh[1] = (int) (mScreenWidth / picture);
        }
        return viewWh;
    }

    /**
     * Delegates with isFromDiscover false, which takes the widthT-based path.
     */
    public static int[] getVideoViewWhNew(int urlWidth, int urlHeight) {
        return getVideoViewWhNew(urlWidth, urlHeight, false);
    }


    /**
     * Fits a video into the given screen box by aspect bucket: 16:9 or wider fills the width at
     * 16:9; between 3:4 and 16:9 it fills the height on a landscape screen or the width otherwise,
     * keeping the ratio; 3:4 or taller uses a fixed 3:4 box. Example: 1280x720 on a 1080x1920
     * screen lands in the first bucket and gives 1080x607.
     */
    public static int[] getVideoViewWhUgc(int urlWidth, int urlHeight, int screenWidth, int screenHeight) {
        int[] video_crop = {urlWidth, urlHeight};
        // Plain float division rather than divide(), so a zero height is not mapped to a ratio of
        // 1 here.
        float picture = (float) urlWidth / urlHeight;
        if (picture >= 16f / 9) {
            video_crop[0] = screenWidth;
            video_crop[1] = (int) ((screenWidth * 9) / 16f);
            Logger2.log(TAG, "super wide pic");
        } else if (picture >= 1 && picture < 16f / 9) {
            if (screenWidth > screenHeight) {
                video_crop[1] = screenHeight;
                video_crop[0] = (int) (screenHeight * picture);
                Logger2.log(TAG, "wide pic wide screen");
            } else {
                video_crop[0] = screenWidth;
                video_crop[1] = (int) (screenWidth / picture);
                Logger2.log(TAG, "wide pic long screen");

            }
        } else if (picture > 3f / 4 && picture < 1) {
            if (screenWidth > screenHeight) {
                video_crop[1] = screenHeight;
                video_crop[0] = (int) (screenHeight * picture);
                Logger2.log(TAG, "long pic wide screen");
            } else {
                video_crop[0] = screenWidth;
                video_crop[1] = (int) (screenWidth / picture);
                Logger2.log(TAG, "long pic long screen");
            }
        } else if (picture <= 3f / 4) {
            if (screenWidth > screenHeight) {
                video_crop[1] = screenHeight;
                video_crop[0] = (int) ((screenHeight * 3) / 4f);
                Logger2.log(TAG, "long pic wide screen");
            } else {
                video_crop[0] = screenWidth;
                video_crop[1] = (int) ((screenWidth * 4) / 3f);
                Logger2.log(TAG, "long pic long screen");
            }
        }
        // The final clamp works one side at a time, so when it applies the result no longer keeps
        // the video's ratio. Example: 800x1000 on a 1080x1200 screen first becomes 1080x1350, and
        // the clamp turns it into 1080x1200.
        if (video_crop[1] > screenHeight) {
            video_crop[1] = screenHeight;
        }
        if (video_crop[0] > screenWidth) {
            video_crop[0] = screenWidth;
        }

        return video_crop;
    }

    /**
     * 根据图片尺寸来锁定ImageView的尺寸
     *
     * @param listType
     * @param urlWidth
     * @param urlHeight
     * @return
     */
    public static int[] getViewWH(int listType, int urlWidth, int urlHeight) {
        int[] viewWh = {urlWidth, urlHeight};

        int widthOffset = listType == LISTTYPE_GUIDE_GENERATE ? ImageCropperTimeline.widthG : ImageCropperTimeline.widthT;
        double mRatioLow = listType == LISTTYPE_GUIDE_GENERATE ? ImageCropperTimeline.ratioLowG : ImageCropperTimeline.ratioLowT;
        double mRatioHigh = listType == LISTTYPE_GUIDE_GENERATE ? ImageCropperTimeline.ratioHighG : ImageCropperTimeline.ratioHighT;
        int mHeightMin = listType == LISTTYPE_GUIDE_GENERATE ? ImageCropperTimeline.heightMinG : ImageCropperTimeline.heightMinT;
        int mHeightMax = listType == LISTTYPE_GUIDE_GENERATE ? ImageCropperTimeline.heightMaxG : ImageCropperTimeline.heightMaxT;
        // Three bands by width over height: narrower than ratioLow gets the maximum height, up to
        // ratioHigh keeps the height scaled to the list width, and anything wider gets the minimum
        // height. The width is always the list width.
        double ratioPicture = divide(urlWidth, urlHeight);

        // At widthT 996, 600x1200 (0.5) gives 996x1328, 800x600 (1.33) gives 996x747, and 2000x800
        // (2.5) gives 996x547.
        if (ratioPicture < mRatioLow) {
            viewWh[0] = widthOffset;
            viewWh[1] = mHeightMax;
        } else {
            if (mRatioLow <= ratioPicture && ratioPicture < mRatioHigh) {
                viewWh[0] = widthOffset;
                viewWh[1] = (int) ((widthOffset * 1.0 / urlWidth) * urlHeight);
            } else {
                viewWh[0] = widthOffset;
                viewWh[1] = mHeightMin;
            }
        }
        return viewWh;
    }

    /**
     * Delegates with isFromDiscover false.
     */
    public static int[] getViewWHNew(int urlWidth, int urlHeight) {
        return getViewWHNew(urlWidth, urlHeight, false);
    }

    /**
     * 是否是超高网络图片
     *
     * @param listType
     * @param width
     * @param height
     * @return
     */
    public static boolean isPictureUltraHeight(int listType, int width, int height) {
        int viewWidth, viewHeight;
        double ratioPicture = divide(width, height);
        int widthOffset = listType == LISTTYPE_GUIDE_GENERATE ? ImageCropperTimeline.widthG : ImageCropperTimeline.widthT;

        viewWidth = widthOffset;
        viewHeight = (int) (viewWidth / ratioPicture);

        // True when the height fitted to the list width is more than three times the width,
        // meaning the picture is narrower than about 1:3. At 996, 300x1000 fits to 3320, which
        // exceeds 2988.
        return viewHeight > (viewWidth * 3);
    }

    /**
     * 是否是超高视频
     *
     * @param listType
     * @param width
     * @param height
     * @return
     */
    public static boolean isVideoUltraHeight(int listType, int width, int height) {
        double ratioVideo = divide(width, height);
        int widthOffset = listType == LISTTYPE_GUIDE_GENERATE ? ImageCropperTimeline.widthG : ImageCropperTimeline.widthT;

        int viewHeight = (int) (widthOffset / ratioVideo);

        // True whenever the video, fitted to the list width, is taller than it is wide; a square
        // video gives equal sides and returns false, as does a zero height through divide().
        return viewHeight > widthOffset;
    }

    /**
     * 获取视频的宽高
     *
     * @param videoWidth  网络视频的宽
     * @param videoHeight 网络视频的高
     * @return
     */
    public static int[] getVideoViewWhNew(int videoWidth, int videoHeight, boolean isFromDiscover) {
        int[] videoViewWh = {videoWidth, videoHeight};

        int widthMax;
        if (isFromDiscover) {
            // Discover sizing: widthMax is two thirds of the screen width less 28dp. Both steps
            // use integer arithmetic, so a zero width or height on this path throws
            // ArithmeticException.
            widthMax = (int) ((DensityUtils.getScreenWidth(HyApp.getContext()) - DensityUtils.dp2px(HyApp.getContext(), 28)) * 2f / 3);
            if (videoWidth < widthMax) {
                videoViewWh[0] = widthMax;
                videoViewWh[1] = videoHeight * widthMax / videoWidth;
                // videoHeight is reassigned so the next check tests the scaled-up height, not the
                // source height.
                videoHeight = videoViewWh[1];
            }
            // After both steps neither side is below widthMax. Example with widthMax 700: 400x300
            // first becomes 700x525, then 933x700.
            if (videoHeight < widthMax) {
                videoViewWh[1] = widthMax;
                videoViewWh[0] = widthMax * videoViewWh[0] / videoHeight;
            }
            return videoViewWh;
        }

        // Feed sizing: square and landscape videos fill widthT, portrait videos use three quarters
        // of widthT, and the height keeps the source ratio with no cap here.
        widthMax = widthT;
        //当视频是正方形的时候，按照宽来显示
        if (videoWidth == videoHeight) {
            videoViewWh[0] = widthMax;
            videoViewWh[1] = (int) ((double) videoHeight * (widthMax * 1.f / videoWidth));
        } else if (videoWidth > videoHeight) { //当视频是横向的时候
            videoViewWh[0] = widthMax;
            videoViewWh[1] = (int) ((double) videoHeight * (widthMax * 1.f / videoWidth));


        } else if (videoHeight > videoWidth) { //当视频是竖向的时候
            // Example at widthT 996: 720x1280 gives width 747 and height 1280 times 747/720, which
            // is 1328.
            videoViewWh[0] = (int) (widthMax * 0.75f);
            videoViewWh[1] = (int) ((double) videoHeight * (videoViewWh[0] * 1.f / videoWidth));


        }
        return videoViewWh;
    }

    /**
     * 获取图片的宽高
     *
     * @param videoWidth
     * @param videoHeight
     * @return
     */
    public static int[] getViewWHNew(int videoWidth, int videoHeight, boolean isFromDiscover) {
        // Starts from the video sizing, so discover and square results come back unchanged; the
        // other two cases then cap the height at widthT.
        int[] videoViewWh = getVideoViewWhNew(videoWidth, videoHeight, isFromDiscover);
        if (isFromDiscover) return videoViewWh;
        //当视频是正方形的时候，按照宽来显示
        if (videoWidth == videoHeight) {
            //高度不需要修改
            return videoViewWh;
        } else if (videoWidth > videoHeight) { //当视频是横向的时候
            videoViewWh[0] = widthT;
            // A landscape height scaled to widthT is already below widthT, so in practice this cap
            // only matters in the portrait branch.
            videoViewWh[1] = (videoViewWh[1] > widthT) ? (int) widthT : videoViewWh[1];

        } else if (videoWidth < videoHeight) { //当视频是竖向的时候
            // Example: 720x1280 comes back from the video sizing as 747x1328, and the cap turns it
            // into 747x996, a 3:4 box.
            videoViewWh[0] = (int) (widthT * 0.75f);
            videoViewWh[1] = (videoViewWh[1] > widthT) ? (int) widthT : videoViewWh[1];

        }
        Logger2.print("video_crop", "viewWh width = " + videoViewWh[0] + ", height = " + videoViewWh[1]);
        return videoViewWh;

    }


    /**
     * 得到 显示图片的 宽高
     *
     * @param listType      展示的列表的类型
     * @param width         网络图片的宽
     * @param height        网络图片的高
     * @param uploadSrcType 图片还是视频
     * @return
     */
    public static int[] getViewWH(int listType, int width, int height, int uploadSrcType) {
        //1视频
        if (uploadSrcType == 1) {
            // An uploadSrcType of 1 takes the video sizing capped at 3/4 of the width; every other
            // value uses the image bands of the three-argument getViewWH.
            return getVideoViewWHMin43(listType, width, height);

        }
        return getViewWH(listType, width, height);
    }

}
