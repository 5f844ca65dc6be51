package com.sohu.kan.common.utils;

import android.net.Uri;
import android.text.TextUtils;

/**
 * url 工具
 */
public class UriUtils {

    /** url with key=value appended to its query. */
    public static String addUrlValue(String url, String key, String value) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter(key, value).build().toString();
    }

    /** The host of the url, "" when it has none. */
    public static String getUriDomain(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String host = Uri.parse(url).getHost();
        return host == null ? "" : host;
    }
}
