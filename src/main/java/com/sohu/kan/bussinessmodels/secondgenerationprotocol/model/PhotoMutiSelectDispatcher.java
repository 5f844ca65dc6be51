/*
 * Lets a web page pick several photos for upload and receive the server's reply. It first
 * registers an upload-finished listener with EventManager against the context, then opens the
 * photo wall configured with extra, max and serverUrl. When the listener fires it reports status 1
 * with the response text, or status 0 with an empty string, to the JavaScript callback.
 */
package com.sohu.kan.bussinessmodels.secondgenerationprotocol.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sohu.kan.bussinessmodels.events.EventManager;
import com.sohu.kan.bussinessmodels.events.EventMultiPhotoUploaded;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.CallbackContext;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.ProtocolBaseDispatcher;
import com.sohu.kan.common.utils.webview.WebviewInsideUtil;
import com.sohu.kan.controllers.photos.photowall.PhotoWallActivity;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.snsbridge.LightResponse;
import com.sohu.snsbridge.StringUtils;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;

/**
 * 打开相册多选上传文件。<br/>
 * extra：和业务相关的附加数据。<br/>
 * max：最大可选的数量<br/>
 * 一次选中多张图片，上传到指定服务器。该服务器返回的字符从参数返回<br/>
 * 回调：<br/>
 * key:status , value：1,0<br/>
 * key:server_response,value:服务器端返回的字符串。<br/>
 */
public class PhotoMutiSelectDispatcher extends ProtocolBaseDispatcher {
    public String extra;
    public int max;// 最大可选的图片数量
    public String serverUrl;// 服务器端接口
    public CallbackContext CallbackContext;

    @Override
    public void execute(@NonNull final Context mContext, @Nullable final WebView mWebView, @NonNull String link) {
        super.execute(mContext, mWebView, link);
        // Registered before the photo wall opens so an upload finishing later still reaches this
        // listener, which refers back to mWebView and this dispatcher's CallbackContext.
        EventManager.getDefault().register(mContext, new EventMultiPhotoUploaded() {
            @Override
            public void onFinish(LightResponse lightResponse) {
                HashMap<String, Object> result = new HashMap<String, Object>();
                // Failure values are put first and overwritten only on success, so a null response
                // or one with empty text both report status 0 and an empty string.
                result.put("status", 0);
                result.put("server_response", "");
                if (lightResponse != null && StringUtils.isNotEmpty(lightResponse.getText())) {
                    result.put("status", 1);
                    result.put("server_response", lightResponse.getText());
                }
                if (mWebView != null) {
                    mWebView.loadUrl(WebviewInsideUtil.getIns().getJsResult(CallbackContext, result));
                }
            }
        });
        // 打开相册
        PhotoWallActivity.Config config = PhotoWallActivity.Config.getDefaultConfig(SnsBiPages.ActionLoad);
        config.extra = extra;
        // max is passed through unchecked; a value of 0 or less reaches the photo wall as is.
        config.maxSelectPhoto = max;
        config.serverUrl = serverUrl;
        // The request code marks the action-load flow; the upload and its event come from the
        // photo wall, not from this method.
        ActivityModel.toPhotoWallActivityForResult(mContext, null, PhotoWallActivity.REQUEST_CODE_FROM_ACTION_LOAD, null, config);
    }
}
