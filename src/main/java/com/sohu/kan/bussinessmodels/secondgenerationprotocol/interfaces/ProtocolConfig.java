/*
 * Host callbacks for a protocol runner: a URL filter, a fallback for unrecognised URLs, the
 * arguments for each dispatcher, the Context and WebView to run in, and whether to toast
 * unsupported schemes.
 */
package com.sohu.kan.bussinessmodels.secondgenerationprotocol.interfaces;

import android.content.Context;

import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.ArgumentBean;
import com.tencent.smtt.sdk.WebView;

public interface ProtocolConfig {

    /**
     * 是否为白名单，可不过滤
     */
    boolean isHostWhite(String host);

    /**
     * 当无法识别协议后的处理
     */
    void goSnsWebView(String url);

    /**
     * 添加参数的接口
     */
    ArgumentBean addArguments(Class clazz);

    Context getContext();

    WebView getWebView();

    boolean needShowToast();

}
