/*
 * Converts dp to pixels and reports whether the Weibo, Weixin or QQ app is installed by looking up
 * its package name.
 */
package com.sohu.sohuhy.sns_lib_share;

import android.content.Context;
import android.content.pm.PackageInfo;

public class Utils {
    /**
     * Adds 0.5 before the int cast so positive results round to nearest; for example, 3 dp at
     * density 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5.
     */
    public static int dp2Px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }


    /**
     * A package that is not installed makes getPackageInfo throw, which is caught and printed, so
     * false means not found or lookup failed. The Weixin and QQ checks work the same way.
     */
    public static boolean isWeiboInstalled(Context context) {
        boolean isWeiboInstalled = false;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo("com.sina.weibo", 0);
            isWeiboInstalled = info != null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isWeiboInstalled;
    }

    public static boolean isWeixinInstalled(Context context) {
        boolean isWeixinInstalled = false;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            isWeixinInstalled = info != null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isWeixinInstalled;
    }

    public static boolean isQQInstalled(Context context) {
        boolean isQQInstalled = false;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            isQQInstalled = info != null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isQQInstalled;
    }
}
