package com.sohu.kan.controllers.newchat.cache;

import android.content.Context;

import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatMediaBean;
import com.sohu.kan.sns_requests.request.RequestParams;

import java.util.Map;

/**
 * Same as ChatImgNetUrlLoader, except the address comes from getShowUrl().
 */
public class ChatImgUrlLoader extends BaseGlideUrlLoader<ChatMediaBean> {

    private static ChatImgUrlLoader defaultInstance = null;

    public static ChatImgUrlLoader getInstance(Context context) {
        // Created on the first call only. Later calls ignore the context they pass.
        if (null == defaultInstance) {
            defaultInstance = new ChatImgUrlLoader(context);
        }

        return defaultInstance;
    }

    public ChatImgUrlLoader(Context context) {
        // Holds the application context, so the static instance keeps no Activity alive.
        super(context.getApplicationContext());
    }

    @Override
    protected String getUrl(ChatMediaBean model, int width, int height) {
        return model.getShowUrl();
    }

    @Override
    protected Headers getHeaders(ChatMediaBean model, int width, int height) {
        return new Headers() {
            @Override
            public Map<String, String> getHeaders() {
                // Headers are read again on every request, so changes made after startup are
                // picked up.
                return RequestParams.getHeaders();
            }
        };
    }
}
