package com.sohu.kan.bussinessmodels.secondgenerationprotocol.model;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.ProtocolBaseDispatcher;
import com.sohu.kan.sns_news_intfc.ISohuNews;
import com.sohu.snsbridge.StringUtils;
import com.tencent.smtt.sdk.WebView;

public class ShareUrlDispatcher extends ProtocolBaseDispatcher {

    public String url;
    public String picUrl;
    public String title;
    public String content;
    public String description;

    @Override
    public void execute(@NonNull Context mContext, @Nullable WebView mWebView, @NonNull String link) {
        super.execute(mContext, mWebView, link);
        // Both url and title are required; if either is empty the request ends without any result.
        if (StringUtils.isEmpty(url) || StringUtils.isEmpty(title)) {
            return;
        }
        String temp = "share://content=" + content + "&title=" + title + "&sourceType=43&link=" + url;
        Bundle bundle = new Bundle();
        bundle.putString("picUrl", picUrl);
        bundle.putString("content", content);
        bundle.putString("description", description);
        ISohuNews.jumpBasisTwoGeneration(
                mContext,
                131,
                String.valueOf(131),
                temp,
                bundle,
                title,
                url);
    }
}
