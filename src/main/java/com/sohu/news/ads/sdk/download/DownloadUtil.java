package com.sohu.news.ads.sdk.download;

import android.util.Base64;

import java.nio.charset.Charset;

public class DownloadUtil {
    /** URL-safe Base64 of the text without padding or line breaks; "" for null. */
    public static String encodeBase64(String text) {
        if (text == null) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(Charset.forName("UTF-8")),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
