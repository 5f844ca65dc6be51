/*
 * Answers the page's getInfo call with a JSON object of app, user and device details, sent to the
 * request's callback through notifyJsPassive. Fields that identify the user or device are filled
 * only when the current page host passes UrlUtils4.isOwnDomainUrl. For other hosts the same keys
 * are sent with empty strings, or "/" for position, so the page always receives the same shape.
 */
package hy.sohu.com.app.webview.jsbridge.jsexecutor;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.webview.bean.JsRequestBean;
import hy.sohu.com.app.webview.bean.JsResponseBean;
import hy.sohu.com.app.webview.bean.JsResponseStatus;

import java.text.DecimalFormat;

import unnamed.LocationInfo;
import unnamed.BrowserView;
import unnamed.UrlUtils2;
import unnamed.Logger2;
import unnamed.SessionManager;
import unnamed.DeviceInfo4;
import unnamed.NetworkUtil2;
import unnamed.OaidManager;
import unnamed.UserManager2;
import unnamed.LocationSearchHelper;
import unnamed.UrlUtils4;
import unnamed.LoginPreferences;
import unnamed.CidManager;

/**
 * Describe: 获取用户基本信息
 */
public class GetUserInfoExecutor extends BridgeBaseExecutor {

    /**
     * The response starts as success and gets its data only after every field is built, so any
     * exception leaves it without data, with status 500 and message fail.
     */
    private void buildAndNotify(final BrowserView browserView, JsRequestBean requestBean){
        JsResponseBean<JsonObject> response = new JsResponseBean<>(JsResponseStatus.STATUS_SUCCESS);
        try {
            String currentUrl = browserView.getUrl();
            String host = UrlUtils2.extractHost(currentUrl);
            // This single result gates sessionId, the userInfo values and the device identifiers
            // below.
            boolean isTrustedDomain = UrlUtils4.isOwnDomainUrl(host);

            JsonObject data = new JsonObject();
            data.addProperty("sessionId", isTrustedDomain ? HyApp.sessionId : "");
            data.addProperty("version", DeviceInfo4.getInstance().getVersionName());
            data.addProperty("passportAppId", 110502);
            data.addProperty("channelId", DeviceInfo4.getInstance().getChannel(HyApp.getContext()));
            JsonObject userInfo = new JsonObject();
            if (isTrustedDomain){
                userInfo.addProperty("userId", UserManager2.getInstance().getUserIdOrAlternative());
                userInfo.addProperty("passportId", UserManager2.getInstance().getUserId());
                userInfo.addProperty("token", UserManager2.getInstance().getPassportIdFromStore());
                userInfo.addProperty("nickname", UserManager2.getInstance().getUserName());
                userInfo.addProperty("avatar", UserManager2.getInstance().getAvatar());
                String phoneutil = LoginPreferences.getPhoneNumber(HyApp.getAppContext());
                // TextUtils.isEmpty is true for null as well as for empty text, so tel is always
                // sent as a string.
                if(!TextUtils.isEmpty(phoneutil)){
                    userInfo.addProperty("tel",
                            phoneutil);

                }else {
                    userInfo.addProperty("tel",
                            "");
                }
            }else {
                userInfo.addProperty("userId", "");
                userInfo.addProperty("passportId", "");
                userInfo.addProperty("token", "");
                userInfo.addProperty("nickname", "");
                userInfo.addProperty("avatar", "");
                userInfo.addProperty("tel", "");
            }

            data.add("userInfo", userInfo);
            JsonObject deviceInfo = new JsonObject();
            NetworkUtil2 networkUtil2 = NetworkUtil2.INSTANCE;
            deviceInfo.addProperty("networkEnv", networkUtil2.getNetType());
            deviceInfo.addProperty("device", DeviceInfo4.getInstance().getModel());
            deviceInfo.addProperty("os", DeviceInfo4.getInstance().getSystemVersion());
            deviceInfo.addProperty("oems", DeviceInfo4.getInstance().getManufacturer());
            deviceInfo.addProperty("cpu", DeviceInfo4.getInstance().getSupportedAbis());
            deviceInfo.addProperty("mno", DeviceInfo4.getInstance().getNetworkOperatorName());

            if (isTrustedDomain){
                deviceInfo.addProperty("deviceId", CidManager.getStoredCid());
                deviceInfo.addProperty("gid", SessionManager.getInstance().getGid());
                deviceInfo.addProperty("androidId", DeviceInfo4.getInstance().getAndroidId());
                deviceInfo.addProperty("oaId", OaidManager.getInstance().getOaid());
                deviceInfo.addProperty("ip", networkUtil2.getIpAddress2());
                // 获取用户的经纬度
                LocationInfo lastLocation = LocationSearchHelper.INSTANCE.getLastLocation();
                // No known location is reported as "/", the same value other hosts get.
                if (lastLocation == null) {
                    deviceInfo.addProperty("position",
                            "/");
                } else {
                    double latitude = lastLocation.getLatitude();
                    double longitude = lastLocation.getLongitude();

                    // The pattern keeps at most six decimals and drops trailing zeros, and
                    // longitude comes first: longitude 116.4 and latitude 39.9 give
                    // 经度：116.4纬度：39.9.
                    DecimalFormat df = new DecimalFormat("#.######");
                    deviceInfo.addProperty("position",
                            "经度：" + df.format(longitude) + "纬度：" + df.format(latitude));
                }
            }else {
                deviceInfo.addProperty("deviceId", "");
                deviceInfo.addProperty("gid", "");
                deviceInfo.addProperty("androidId", "");
                deviceInfo.addProperty("oaId", "");
                deviceInfo.addProperty("ip", "");
                deviceInfo.addProperty("position", "/");
            }
            data.add("deviceInfo", deviceInfo);
            response.setData(data);
            response.setStatus(JsResponseStatus.STATUS_SUCCESS);
            response.setMsg("success");
        } catch (Exception e) {
            response.setStatus(JsResponseStatus.STATUS_FAIL);
            response.setMsg("fail");
            Logger2.logException(e);
        }
        // Sent outside the try, so the page gets an answer on both success and failure.
        notifyJsPassive(browserView,requestBean.getCallbackHandler(), response);
    }

    @Override
    public void execute(Context mContext, final BrowserView browserView, final JsRequestBean requestBean) {
        super.execute(mContext, browserView, requestBean);
        // The whole build, including browserView.getUrl(), runs inside the runnable handed to
        // postRunnable; notifyJsPassive then posts its loadUrl call once more.
        runOnUiThread(browserView,()->{
            buildAndNotify(browserView,requestBean);
        });
    }
}
