/*
 * Turns a chat media bean into a Glide request for its netUrl and attaches the headers supplied by
 * RequestParams. One shared instance is created on the first getInstance call, and the context it
 * receives is never used.
 */
package com.sohu.kan.controllers.newchat.cache;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.load.model.GlideUrl;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatMediaBean;
import com.sohu.kan.sns_requests.request.RequestParams;

import java.util.Map;

public class ChatImgNetUrlLoader {

    private static ChatImgNetUrlLoader defaultInstance = null;

    public static ChatImgNetUrlLoader getInstance(Context context) {
        // Only the first call constructs the instance; later calls return it regardless of the
        // context they pass.
        if (null == defaultInstance) {
            defaultInstance = new ChatImgNetUrlLoader(context);
        }

        return defaultInstance;
    }

    public ChatImgNetUrlLoader(Context context) {
    }

    /**
     * Glide 4 takes no per-request loader, so callers load the url and headers built here. An
     * empty url gives null, which Glide reports as a failed load.
     */
    public GlideUrl toGlideUrl(ChatMediaBean model) {
        String url = getUrl(model, 0, 0);
        // Width and height are passed as 0; getUrl and getHeaders here ignore them.
        return TextUtils.isEmpty(url) ? null : new GlideUrl(url, getHeaders(model, 0, 0));
    }

    protected String getUrl(ChatMediaBean model, int width, int height) {
        return model.netUrl;
    }

    protected Headers getHeaders(ChatMediaBean model, int width, int height) {
        // The headers are read from RequestParams each time Glide asks for them, not once when the
        // GlideUrl is built.
        return new Headers() {
            @Override
            public Map<String, String> getHeaders() {
                return RequestParams.getHeaders();
            }
        };
    }
}
