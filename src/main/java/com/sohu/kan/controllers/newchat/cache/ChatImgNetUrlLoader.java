package com.sohu.kan.controllers.newchat.cache;

import android.content.Context;

import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatMediaBean;
import com.sohu.kan.sns_requests.request.RequestParams;

import java.util.Map;

/**
 * Glide loader that fetches a ChatMediaBean from its netUrl, sending the common request headers.
 */
public class ChatImgNetUrlLoader extends BaseGlideUrlLoader<ChatMediaBean> {

    private static ChatImgNetUrlLoader defaultInstance = null;

    public static ChatImgNetUrlLoader getInstance(Context context) {
        // Created on the first call only. Later calls ignore the context they pass.
        if (null == defaultInstance) {
            defaultInstance = new ChatImgNetUrlLoader(context);
        }

        return defaultInstance;
    }

    public ChatImgNetUrlLoader(Context context) {
        // Holds the application context, so the static instance keeps no Activity alive.
        super(context.getApplicationContext());
    }

    @Override
    protected String getUrl(ChatMediaBean model, int width, int height) {
        return model.netUrl;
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
