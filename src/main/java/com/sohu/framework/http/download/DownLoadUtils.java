package com.sohu.framework.http.download;

import android.net.Uri;
import android.text.TextUtils;

import java.io.Closeable;
import java.net.URLDecoder;

import okhttp3.Response;

/**
 * File names of downloads and quiet closing.
 */
public final class DownLoadUtils {
    private DownLoadUtils() {
    }

    /** The last path segment of url, or the fallback "download" when it has none. */
    public static String getUrlFileName(String url) {
        String name = url == null ? null : Uri.parse(url).getLastPathSegment();
        return TextUtils.isEmpty(name) ? "download" : name;
    }

    /** The file name from the response's Content-Disposition header, else from its URL. */
    public static String getNetFileName(Response response, String url) {
        String disposition = response == null ? null : response.header("Content-Disposition");
        if (disposition != null) {
            for (String part : disposition.split(";")) {
                String item = part.trim();
                if (item.toLowerCase().startsWith("filename=")) {
                    String name = item.substring("filename=".length()).replace("\"", "").trim();
                    try {
                        name = URLDecoder.decode(name, "UTF-8");
                    } catch (Exception ignore) {
                    }
                    if (!name.isEmpty()) {
                        return name;
                    }
                }
            }
        }
        return getUrlFileName(url);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignore) {
            }
        }
    }
}
