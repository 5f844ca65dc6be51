/*
 * Runs a link through the protocol table by decoding the URL, matching it to a dispatcher class,
 * and building the dispatcher from the link's JSON data. The dispatcher is then given the host's
 * arguments and executed against the host's Context and WebView. Subclasses supply the filter, the
 * arguments, the Context and the toast choice. The WebView defaults to null and the fallback does
 * nothing.
 */
package com.sohu.kan.bussinessmodels.secondgenerationprotocol.interfaces;

import android.content.Context;
import android.text.TextUtils;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.Protocol;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.ArgumentBean;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.ProtocolBaseDispatcher;
import com.sohu.kan.common.utils.JsonUtils;
import com.sohu.kan.common.utils.webview.WebviewInsideUtil;
import com.tencent.smtt.sdk.WebView;

import java.net.URLDecoder;
import java.util.Map;

public abstract class ProtocolConfigImpl implements ProtocolConfig {

    public abstract boolean isHostWhite(String host);

    @Override
    public void goSnsWebView(String url) {

    }

    /**
     * 添加会用到的intent参数
     */
    public abstract ArgumentBean addArguments(Class clazz);

    public abstract Context getContext();

    @Override
    public WebView getWebView() {
        return null;
    }

    public boolean executeProtocol(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String tempUrl = url;
        try {
            // A malformed percent escape makes decode throw, so matching then runs on the raw URL.
            tempUrl = URLDecoder.decode(url);

        } catch (Exception e) {
            // keep the undecoded url
        }

        try {
            boolean result = false;

            Map.Entry<String, Class> clazz = Protocol.getMatchResult(tempUrl);
            if (clazz != null) {
                result = true;

                // The filter receives the whole decoded URL. A rejected link still counts as
                // handled and returns true without running anything.
                if (isHostWhite(tempUrl)) {
                    String scheme = clazz.getKey();

                    Class classVal = clazz.getValue();

                    ProtocolBaseDispatcher temp = null;
                    String jsonObject = null;
                    try {
                        // The dispatcher's fields are filled from the JSON data for this scheme.
                        // If parsing fails, the no-arg constructor below is used instead.
                        jsonObject = WebviewInsideUtil.getDefaultData(scheme, tempUrl);
                        temp = (ProtocolBaseDispatcher) JsonUtils.getFromStr(classVal, jsonObject);
                    } catch (Exception e) {
                         e.printStackTrace();
                    }

                    try {
                        if (temp == null) {
                            try {
                                temp = (ProtocolBaseDispatcher) clazz.getValue().newInstance();
                                if (temp == null) {
                                    return true;
                                }
                            } catch (Exception ep) {
                                ep.printStackTrace();
                                if (temp == null) {
                                    return true;
                                }
                            }
                        }
                    } finally {
                        // If neither parsing nor construction produced a dispatcher, the link is
                        // still reported as handled.
                        if (temp == null) {
                            return true;
                        }
                    }


                    try {
                        // Arguments are attached before execute so the dispatcher can read them
                        // while it runs.
                        temp.addArguments(addArguments(classVal));
                        temp.execute(getContext(), getWebView(), tempUrl);
                    } catch (Exception e) {
                         e.printStackTrace();
                    }
                }
            }
            else {
                if (tempUrl.toLowerCase().startsWith("sns://") ||
                        tempUrl.toLowerCase().startsWith("sohuhy://")) {
                    if (isHostWhite(tempUrl) && needShowToast()) {
                        ToastModel.showError(getContext(), R.string.tip_not_surpport);
                    }
                    result = true;
                } else {
                    goSnsWebView(tempUrl);
                }
            }
            return result;
        } catch (Exception e) {
             e.printStackTrace();
        }
        return false;
    }

    /**
     * 是否显示不支持的toast
     */
    public abstract boolean needShowToast();
}
