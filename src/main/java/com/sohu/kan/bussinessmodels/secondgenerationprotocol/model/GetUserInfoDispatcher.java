/*
 * Answers a web page's request for the current user's identity and session data by building one
 * map and passing it to the page's JavaScript callback. Values come from Global, the device-info
 * manager, request headers and the BI session config, and most are wrapped in SnsBiz.getTarNum
 * first. No login check is made, so the values reflect whatever Global holds at call time. The map
 * is always built, but it is delivered only when a WebView exists.
 */
package com.sohu.kan.bussinessmodels.secondgenerationprotocol.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.common.SnsBiz;
import com.sohu.kan.bussinessmodels.device_info.DeviceInfoDataManager;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.CallbackContext;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.ProtocolBaseDispatcher;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.webview.WebviewInsideUtil;
import com.sohu.kan.sns_requests.request.RequestParams;
import com.sohu.sns.lib.bi.session.SessionConfig;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;

public class GetUserInfoDispatcher extends ProtocolBaseDispatcher {
    /**
     * Target of the result map built in execute.
     */
    public CallbackContext CallbackContext;

    @Override
    public void execute(@NonNull Context mContext, @Nullable WebView mWebView, @NonNull String link) {
        super.execute(mContext, mWebView, link);

        LogUtils.i("execute","execute 回调执行");

        DeviceInfoDataManager mDatamanager = DeviceInfoDataManager.getInstance();

        // The keys put here form the contract with the page script; renaming one changes what the
        // page reads.
        HashMap<String, Object> callBack = new HashMap<>();
        callBack.put("isPhoneBind", SnsBiz.getIns().getTarNum(Global.getUserDetail().bind));//否 string 1或者0 1:已经绑定 0:没有绑定
        callBack.put("userId", SnsBiz.getIns().getTarNum(Global.getUserId()));//是 string userid是否存在 存在返回用户userd，不存在是空
        callBack.put("userName", SnsBiz.getIns().getTarNum(Global.getUserDetail().userName));
        callBack.put("avatar", SnsBiz.getIns().getTarNum(Global.getUserDetail().avatar));
        callBack.put("suid", SnsBiz.getIns().getTarNum(Global.getUserId()));
        // The cid goes out twice: raw here, and on the following p1 entry Base64 encoded with
        // newlines stripped, so the encoded text stays on one line inside the JavaScript call.
        callBack.put("cid", SnsBiz.getIns().getTarNum((Global.getCid())));//设备cid
        //base64编码
        callBack.put("p1", SnsBiz.getIns().getTarNum((SnsUtil.getBase64Encode(Global.getCid()))).replace("\n", ""));//字符串 否 加密的设备号
        callBack.put("token", SnsBiz.getIns().getTarNum(Global.getToken()));
        // The gid is looked up with the application context, not the caller's mContext.
        callBack.put("gid", SnsBiz.getIns().getTarNum(mDatamanager.getGid(SnsApplication.getInstance().getApplicationContext())));//字符串 是 注册拿的gid
        callBack.put("pid", SnsBiz.getIns().getTarNum(Global.getPid()));//否 string 产品线id
        callBack.put("ppid", SnsBiz.getIns().getTarNum(Global.getPassportId()));//否 string 账号id

        // Headers, session id and sequence are added as returned, without getTarNum.
        callBack.put("header", RequestParams.getHeaders());

        callBack.put("sessionId", SessionConfig.getSessionId());
        callBack.put("sequence", SessionConfig.getSequence());

        // With no WebView the built map is simply discarded; nothing is kept for later.
        if (mWebView != null) {

            LogUtils.i("GetUserInfoDispatcher","GetUserInfoDispatcher 回调执行");
            mWebView.loadUrl(WebviewInsideUtil.getIns().getJsResult(CallbackContext, callBack));
        }
    }
}
