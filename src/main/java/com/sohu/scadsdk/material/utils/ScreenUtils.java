/*
 * Reads display facts from a Context's resources and configuration, or from an Activity's default
 * display. getScreenWidth and getScreenHeight take their values from the DeviceUtil singleton and
 * ignore the context passed in. All methods are static and keep no state.
 */
package com.sohu.scadsdk.material.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Surface;

/**
 * 屏幕相关工具类
 *
 * 屏幕相关的一些工具方法，
 * 包括屏幕尺寸，密度，分辨率，横竖屏，旋转角度获取
 *
 */
public final class ScreenUtils {
    /**
     * 获取屏幕尺寸
     *
     * @param context 上下文窗口对象
     * @return 窗口屏幕的对角线长度
     */
    public static double getScreenSize(Context context) {
        try {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            int widthPixels = displayMetrics.widthPixels;
            int heightPixels = displayMetrics.heightPixels;
            // Pixels divided by dots per inch gives inches per axis; for example 1080x1920 at 480
            // dpi gives 2.25 and 4.0, so the diagonal is about 4.59 inches. Any exception returns
            // 0.
            double x = widthPixels / (double) displayMetrics.xdpi;
            double y = heightPixels / (double) displayMetrics.ydpi;
            return Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
        } catch (Exception e) {
            e.printStackTrace();
            return 0d;
        }

    }
    /**
     *
     *
     * 获取屏幕密度
     *
     *
     * */
    public static float getScreenDensity(Context context) {
        // Android's density scale is dpi divided by 160, so a 480 dpi screen returns 3.0.
        return context.getResources().getDisplayMetrics().density;
    }
    /**
     *
     * 获取屏幕高度（像素）
     * @param context 上下文窗口对象
     * @return 屏幕可见区域的高度
     */
    public static int getRealScreenHeight(Context context) {
        // Returns 0 when the context or its resources are null, instead of throwing.
        int mHeight = 0;
        Resources resources = null;
        if (context != null) {
            resources = context.getResources();
            if (resources != null) {
                mHeight = resources.getDisplayMetrics().heightPixels;
            }
        }
        return mHeight;
    }
    /**
     * @param context 上下文窗口对象
     * 获取屏幕方向
     * */
    public static int getScreenOrientation(Context context) {
        // The result is one of Configuration's ORIENTATION constants.
        return context.getResources().getConfiguration().orientation;
    }
    /**
     *
     *
     * 获取横向尺寸
     *
     *
     * */
    public static int getScreenWidth(Context context) {
        // Index 0 of DeviceUtil's size array is the width and index 1 the height; the context
        // argument is unused.
        return DeviceUtil.getInstance().getScreenSize()[0];
    }
    /**
     *
     *
     * 获取竖向尺寸
     *
     *
     * */
    public static int getScreenHeight(Context context) {
        return DeviceUtil.getInstance().getScreenSize()[1];
    }
    /**
     *
     *
     * 获取旋转角度
     *
     *
     * */
    public static int getScreenRotation(Activity activity) {
        int rotation = 0;
        // Maps Surface rotation constants to degrees; any other value becomes 0.
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()){
            case Surface.ROTATION_0:
                rotation = 0;
                break;
            case Surface.ROTATION_90:
                rotation = 90;
                break;
            case Surface.ROTATION_180:
                rotation = 180;
                break;
            case Surface.ROTATION_270:
                rotation = 270;
                break;
            default:
                rotation = 0;
                break;
        }

        return rotation;
    }
}
