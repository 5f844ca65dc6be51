/*
 * Decides from its path and size whether an image is a screenshot. isScreenshot rejects empty
 * paths and images that fit the screen in neither orientation, then accepts any path that contains
 * one of SCREENSHOT_KEYWORDS, ignoring case; any exception yields false.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

import java.util.Locale;

/**
 * 截屏工具
 * 判断是否是截屏图片
 */
public abstract class ScreenshotUtil {
    public static final String[] SCREENSHOT_KEYWORDS = {"screenshot", "screen_shot", "screen-shot", "screen shot", "screencapture", "screen_capture",
            "screen-capture", "screen capture", "screenshots", "screencap", "screen_cap", "screen-cap", "screen cap", "截屏"};

    public static final String[] IMAGE_EXTENSIONS = {"bmp", "jpg", "png", "webp", "jpeg"};

    public static final Point getRealScreenSize(
            Context context) {
        // If the lookup throws, the Point already created is returned still at 0,0 rather than
        // null.
        Point screenSize = null;
        try {
            screenSize = new Point();
            Object windowManager = context.getSystemService(Context.WINDOW_SERVICE);
            ((WindowManager) windowManager).getDefaultDisplay().getRealSize(screenSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return screenSize;
    }

    public static final boolean containsImageExtension(
            String path) {
        String lowercasePath = path.toLowerCase(Locale.ENGLISH);
        for (String extension : IMAGE_EXTENSIONS) {
            // Matching is by substring anywhere in the path, so a folder named jpg also matches,
            // not only the extension.
            if (lowercasePath.contains(extension)) {
                return true;
            }
        }
        return false;
    }

    public static final boolean isScreenshot(
            Context context,
            String path,
            long dateAdded,
            int width,
            int height) {
        try {
            // A null path throws NullPointerException here, which the catch below turns into
            // false.
            if (path.length() == 0) {
                Logger2.log("111 path is empty");
                return false;
            }

            // 图片尺寸不能超过屏幕尺寸（横竖两个方向都检查）
            Point screenSize = getRealScreenSize(context);
            // An image is rejected only when it is too large in portrait and also in landscape. On
            // a 1080x2400 screen, a 2400x1080 image passes the second check (1080 <= 1080 and 2400
            // <= 2400), while a 1200x2500 image fails both.
            if (screenSize != null && (width > screenSize.x || height > screenSize.y) && (height > screenSize.x || width > screenSize.y)) {
                Logger2.log("111 realSize is error");
                return false;
            }

            String lowerCasePath = path.toLowerCase(Locale.ENGLISH);

            // 判断图片路径是否含有指定的关键字之一
            for (String keyword : SCREENSHOT_KEYWORDS) {
                if (lowerCasePath.contains(keyword)) {
                    return true;
                }
            }
        } catch (Exception e) {
            Logger2.log("111 undefine error");
            return false;
        }

        Logger2.log("111 not key words");
        return false;
    }
}
