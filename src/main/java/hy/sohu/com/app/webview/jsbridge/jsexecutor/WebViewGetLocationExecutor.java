/*
 * Answers a web page's request for a location: after the base handling, it opens the location
 * search screen on the main thread, and when the user picks a place it copies the result into a
 * string-based location bean and sends it back to the page's callback. Coordinates are sent as
 * AES-encrypted strings. A cancelled pick, a result with neither map id nor city, or a context
 * other than CommonWebViewActivity produces no reply. The request's callback handler is captured
 * in the listener and used only when onSuccess fires.
 */
package hy.sohu.com.app.webview.jsbridge.jsexecutor;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.sohu.generate.LocationSearchActivityLauncher;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.timeline.bean.MapDataBean;
import hy.sohu.com.app.timeline.bean.MapDataBeanStringLocation;
import hy.sohu.com.app.webview.bean.JsRequestBean;
import hy.sohu.com.app.webview.bean.JsResponseBean;
import hy.sohu.com.app.webview.view.CommonWebViewActivity;
import unnamed.BrowserView;
import unnamed.CryptoUtils;

public class WebViewGetLocationExecutor extends BridgeBaseExecutor {

    @Override
    public void execute(@NonNull Context mContext, @NonNull BrowserView mWebView, JsRequestBean request) {
        // The base executor runs first on every request, before any context check.
        super.execute(mContext, mWebView, request);
        if(mContext instanceof CommonWebViewActivity){
            // The screen launch is posted to HyApp's main-thread executor so it starts on the UI
            // thread.
            HyApp.getExecutors().mainThread().execute(new Runnable() {
                @Override
                public void run() {
                    new LocationSearchActivityLauncher.Builder()
                            .setIsFromH5(true)
                            .setCallback(new LocationSearchActivityLauncher.CallBack() {
                                @Override
                                public void onSuccess(MapDataBean tMapData) {
                                    // A pick with an empty map id and an empty city is dropped;
                                    // one non-empty value is enough to reply.
                                    if(!TextUtils.isEmpty(tMapData.mapId) || !TextUtils.isEmpty(tMapData.city)){
                                        MapDataBeanStringLocation mapData = new MapDataBeanStringLocation();
                                        mapData.mapId = tMapData.mapId;
                                        mapData.caption = tMapData.caption;
                                        mapData.city = tMapData.city;
                                        mapData.province = tMapData.province;
                                        // The caption is cleared when it only repeats the city or
                                        // province. For example, a caption and a city with the
                                        // same text give an empty caption.
                                        if (tMapData.caption.equals(tMapData.city) || mapData.caption.equals(mapData.province)) {
                                            mapData.caption = "";
                                        }
                                        mapData.district = tMapData.district;
                                        mapData.address = tMapData.address;
                                        mapData.scale = tMapData.scale;
                                        // Coordinates are added only when both are present; with
                                        // one missing, neither encrypted field is set.
                                        if (tMapData.latitude != null && tMapData.longitude != null) {
                                            // Each coordinate is turned into its string form and
                                            // encrypted with the key from CryptoUtils.getAesKey.
                                            mapData.key_mbujuvef = CryptoUtils.aesEncrypt(CryptoUtils.getAesKey(), tMapData.latitude.toString());
                                            mapData.key_mpohjuvef = CryptoUtils.aesEncrypt(CryptoUtils.getAesKey(), tMapData.longitude.toString());
                                        }
                                        JsResponseBean responseData = new JsResponseBean();
                                        responseData.setData(mapData);
                                        responseData.setStatus(200);
                                        // Replies to the JS callback the request named, with
                                        // status 200 and the built location as data.
                                        notifyJsPassive(mWebView, request.getCallbackHandler(), responseData);
                                    }
                                }

                                // Cancelling sends nothing back, so the page receives no callback
                                // for this request.
                                @Override
                                public void onCancel() {

                                }
                            }).lunch(mContext);
                }
            });
        }
    }
}
