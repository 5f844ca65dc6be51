package com.sohu.framework.http;

import android.text.TextUtils;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

/**
 * Image URLs for Glide: an http(s) URL becomes a GlideUrl that sends the platform User-Agent;
 * any other model (file, uri, resource id) is passed on as it is.
 */
public final class HttpsUtils {
    private HttpsUtils() {
    }

    public static Object getGlideUrlWithHead(Object model) {
        if (model instanceof String) {
            String url = (String) model;
            if (url.startsWith("http://") || url.startsWith("https://")) {
                String agent = System.getProperty("http.agent");
                LazyHeaders.Builder headers = new LazyHeaders.Builder();
                if (!TextUtils.isEmpty(agent)) {
                    headers.addHeader("User-Agent", agent);
                }
                return new GlideUrl(url, headers.build());
            }
        }
        return model;
    }
}
