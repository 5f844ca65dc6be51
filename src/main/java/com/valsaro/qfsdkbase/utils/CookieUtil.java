/*
 * Copies login cookies into the WebView cookie store, reads named values out of a cookie header,
 * builds a reduced cookie string, and clears all cookies. synCookies splits the header on
 * semicolons and stores each pair twice for the URL, once as it is and once with a fixed domain
 * and root path, then persists the store with the call the platform version supports.
 * generateCookieStr relies on getCookieValueByKey, which searches only headers that mention the
 * fixed domain, so any other header yields empty values.
 */
package com.valsaro.qfsdkbase.utils;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;

public class CookieUtil {

    private static final String TAG = CookieUtil.class.getSimpleName();

    /**
     * 同步cookie
     * 
     * @param context
     * @param url
     * @param cookie
     */
    public static void synCookies(Context context, String url, String cookie) {
        // A blank URL or a blank cookie leaves the store untouched.
        if (StringUtils.isBlank(url) || StringUtils.isBlank(cookie)) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        // Below Lollipop the sync manager must be created before the sync call further down; from
        // Lollipop on, flush is used instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(context);
        }
        cookieManager.setAcceptCookie(true);
        
        LogUtils.e(TAG, "tessaly -- synCookies url = " + url);
        // Example: 'a=1; b=2' gives 'a=1' and ' b=2'. Each is set bare and then with the domain
        // and path attributes.
        String[] cookies = cookie.split(";");
        for (String s : cookies) {
            StringBuilder sbCookie = new StringBuilder();
            sbCookie.append(s);
            cookieManager.setCookie(url, sbCookie.toString());
            sbCookie.append(String.format(";domain=%s", "56.com"));
            sbCookie.append(String.format(";path=%s", "/"));
            cookieManager.setCookie(url, sbCookie.toString());
        }
        
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
        // Read back only to log whether anything is now stored for the URL.
        String newCookie = cookieManager.getCookie(url);
        LogUtils.e(TAG, "tessaly -- after synCookies newCookie empty = " + StringUtils.isEmpty(newCookie));
    }

    /**
     * 根据key获取cookiesValue
     * 
     * @param cookies
     * @param name
     * @return
     */
    public static String getCookieValueByKey(String cookies, String name) {
        if (StringUtils.isNotEmpty(cookies) && cookies.contains("domain=" + ".56.com")) {
            String[] cookieValues = cookies.split(";");
            for (String s : cookieValues) {
                // The limit of 2 keeps values that contain '=' whole, so 'qfInfo=a=b' returns
                // 'a=b'. The name is trimmed, but the returned value is not.
                String[] values = s.split("=", 2);
                if (values[0].trim().equals(name)) {
                    return values[1];
                }
            }

        }
        return "";
    }

    /**
     * 生成cookie字符串 格式为 member_id=...;pass_hex=...;qfInfo=...
     */
    public static String generateCookieStr(String cookie) {
        LogUtils.d(TAG, "RSA before generateCookieStr");
        // Example: a matching header with member_id=5 and pass_hex=ab but no qfInfo gives
        // 'member_id=5;pass_hex=ab;qfInfo='. A missing key yields an empty value rather than an
        // omitted pair.
        if (StringUtils.isEmpty(cookie)) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("member_id").append("=").append(getCookieValueByKey(cookie,"member_id")).append(";")
                .append("pass_hex").append("=").append(getCookieValueByKey(cookie,"pass_hex"))
                .append(";")
                .append("qfInfo").append("=").append(getCookieValueByKey(cookie,"qfInfo"));
        LogUtils.e(TAG, "RSA after generateCookieStr");
        return stringBuilder.toString();
    }

    /**
     * 清理cookie
     */
    public static void clearCookies(Context appcontext) {
        int apiVersion = Build.VERSION.SDK_INT;
        // API 22 and up uses the asynchronous removeAllCookies. With a null callback completion is
        // not reported, so flush may run before the removal finishes.
        if (apiVersion >= 22) {
            LogUtils.d(TAG, "Using clearCookies code for API >=" + String.valueOf(22));
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            LogUtils.d(TAG, "Using clearCookies code for API <" + String.valueOf(22));
            // Older versions run the synchronous removal inside the sync manager so the cleared
            // store gets written out.
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(appcontext);
            cookieSyncMngr.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
    }

}
