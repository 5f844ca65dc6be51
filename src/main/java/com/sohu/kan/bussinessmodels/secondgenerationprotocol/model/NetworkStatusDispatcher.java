/*
 * Answers a page's request for network status by sending the network operator and the network
 * class to its JavaScript callback.
 */
package com.sohu.kan.bussinessmodels.secondgenerationprotocol.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.device_info.DeviceInfoDataManager;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.CallbackContext;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.ProtocolBaseDispatcher;
import com.sohu.kan.common.utils.webview.WebviewInsideUtil;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;

/**
 * 网络状态<br/>
 */
public class NetworkStatusDispatcher extends ProtocolBaseDispatcher {

    public CallbackContext CallbackContext;

    @Override
    public void execute(@NonNull Context mContext, @Nullable WebView mWebView, @NonNull String link) {
        super.execute(mContext, mWebView, link);
        HashMap<String, Object> map = new HashMap<String, Object>();
        // Both values are read through the application context rather than mContext and are sent
        // under the keys S-TO and S-NW.
        map.put("S-TO", DeviceInfoDataManager.getInstance().getNetworkOperators(SnsApplication.getInstance()));
        map.put("S-NW", DeviceInfoDataManager.getInstance().getNetworkClass(SnsApplication.getInstance()));
        // With no WebView the status is still computed but never delivered.
        if (mWebView != null) {
            mWebView.loadUrl(WebviewInsideUtil.getIns().getJsResult(CallbackContext, map));
        }
    }
}
