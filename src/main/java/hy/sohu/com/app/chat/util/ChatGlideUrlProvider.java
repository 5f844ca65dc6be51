package hy.sohu.com.app.chat.util;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

import java.util.Map;

import hy.sohu.com.app.common.net.BaseRequest;

/**
 * Chat pictures are private to the chat's members, so they are fetched with the app's request
 * headers (user id and token). img_perm_type 0 marks a public picture, which goes without them.
 */
public class ChatGlideUrlProvider {
    private static final ChatGlideUrlProvider INSTANCE = new ChatGlideUrlProvider();

    public static ChatGlideUrlProvider getInstance() {
        return INSTANCE;
    }

    public GlideUrl getGlideUrl(String url) {
        return getGlideUrl(url, 1);
    }

    public GlideUrl getGlideUrl(String url, int permType) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        if (permType == 0) {
            return new GlideUrl(url);
        }
        if (headers == null) {
            prepare();
        }
        return new GlideUrl(url, headers);
    }

    private LazyHeaders headers;

    /**
     * Takes the current request headers (user id and token) for the pictures that follow; a chat
     * screen calls it when it opens, so a new login is picked up.
     */
    public void prepare() {
        LazyHeaders.Builder builder = new LazyHeaders.Builder();
        for (Map.Entry<String, Object> entry : BaseRequest.getBaseHeader().entrySet()) {
            if (entry.getValue() != null) {
                builder.addHeader(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        headers = builder.build();
    }
}
