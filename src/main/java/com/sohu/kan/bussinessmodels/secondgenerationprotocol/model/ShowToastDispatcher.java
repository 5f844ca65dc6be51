/*
 * Shows a toast with the given text: green when type is 1, red for every other value, including
 * the default 0.
 */
package com.sohu.kan.bussinessmodels.secondgenerationprotocol.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.ProtocolBaseDispatcher;
import com.tencent.smtt.sdk.WebView;

/**
 * 显示toast
 */
public class ShowToastDispatcher extends ProtocolBaseDispatcher {
    //内容
    public String text;
    //1绿色 其他红色
    public int type;

    @Override
    public void execute(@NonNull Context mContext, @Nullable WebView mWebView, @NonNull String link) {
        super.execute(mContext, mWebView, link);

        if (type == 1) {
            // Concatenating with "" turns a null text into the string "null" instead of passing
            // null on.
            ToastModel.showGreen(mContext, "" + text);
        } else {
            ToastModel.showRed(mContext, "" + text);
        }
    }
}
