/*
 * Handles a protocol link by opening the guess-you-know list screen with the link's parameters. It
 * matches the link against Protocol's patterns, takes the data part for the matched key through
 * WebviewInsideUtil, and parses it with Gson into a string map that is passed on to the screen. A
 * parse failure only prints the stack trace; the screen is still requested with an empty map.
 */
package com.sohu.kan.bussinessmodels.secondgenerationprotocol.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.Protocol;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.ProtocolBaseDispatcher;
import com.sohu.kan.common.utils.webview.WebviewInsideUtil;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Map;

/**
 * 跳转到猜你认识界面: the link's parameters go with every request of the list.
 */
public class GuessYouKnowDispatcher extends ProtocolBaseDispatcher {

    @Override
    public void execute(@NonNull Context mContext, @Nullable WebView mWebView, @NonNull String link) {
        super.execute(mContext, mWebView, link);
        HashMap<String, String> params = null;
        // A null match means the link fits no known pattern, so parsing is skipped and the empty
        // map is used.
        Map.Entry<String, Class> match = Protocol.getMatchResult(link);
        if (match != null) {
            try {
                params = new Gson().fromJson(WebviewInsideUtil.getDefaultData(match.getKey(), link),
                        new TypeToken<HashMap<String, String>>() {
                        }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ActivityModel.toGuessYouKnowListActivity(mContext, params != null ? params : new HashMap<String, String>());
    }
}
