/*
 * Receives WeChat callbacks. onCreate and onNewIntent pass the current intent to the WeChat API,
 * which calls onReq for requests from WeChat or onResp for replies to calls this app made. A
 * request that shows a message from WeChat leads to the main screen and a web page, or to the
 * splash screen when no user is logged in. Replies are routed by kind: a mini program launch
 * result is parsed and posted on LiveDataBus, a login authorization goes to WxLoginManager, and
 * any other reply is reported to ShareLauncher as a share outcome. Both callbacks finish the
 * activity in a finally block, and any touch also finishes it.
 */
package com.sohu.sohuhy.dev.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import miniprogram.MiniProgramPayResult;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import hy.sohu.com.SocialApiFactory;
import hy.sohu.com.app.actions.base.ActivityModel;
import unnamed.WebPageLauncher;
import hy.sohu.com.app.login.view.SplashActivity;
import unnamed.UserManager2;
import unnamed.GsonUtils;
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;
import unnamed.Logger2;
import hy.sohu.com.comm_lib.utils.StringUtils2;
import unnamed.WxLoginManager;
import hy.sohu.com.share_module.ShareLauncher;

import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    /**
     * Parses resp.extMsg as JSON and acts only on type ErrandOrderPayResp with a data object. For
     * example, {"type":"ErrandOrderPayResp","data":{"orderId":"7","status":"ok"}} posts a
     * MiniProgramPayResult with that type, orderId 7 and status ok, and a missing orderId or
     * status becomes an empty string. An empty extMsg, another type or a missing data object posts
     * nothing, and malformed JSON is only logged.
     */
    private void handleLaunchMiniProgramResp(WXLaunchMiniProgram.Resp resp) {
        try {
            String extraData = resp.extMsg;
            Logger2.e("wx_miniprogram", "extraData=" + extraData);
            if (StringUtils2.isEmpty(extraData)) {
                return;
            }
            JSONObject json = new JSONObject(extraData);
            String type = json.optString("type", "");
            if ("ErrandOrderPayResp".equals(type)) {
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    String orderId = data.optString("orderId", "");
                    String orderStatus = data.optString("status", "");
                    Logger2.e("wx_miniprogram", "ErrandOrderPayResp orderId=" + orderId + " status=" + orderStatus);
                    MiniProgramPayResult result = new MiniProgramPayResult();
                    result.setType(type);
                    result.setOrderId(orderId);
                    result.setStatus(orderStatus);
                    LiveDataBus.INSTANCE.post(result);
                }
            }
        } catch (Exception e) {
            Logger2.e("wx_miniprogram", "handleLaunchMiniProgramResp error: " + e.getMessage());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        finish();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.e("yh_test", "onCreate dev");
        api = SocialApiFactory.createWxApi(this);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see the newest WeChat callback
        // rather than the one that created the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    private void goToShowMsg(ShowMessageFromWX.Req showReq) {
        WXMediaMessage wxMsg = showReq.message;
        // The cast assumes the message carries an app extend object. Any other media type throws,
        // and onReq catches the exception.
        WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;

        // Without a logged-in user, the splash screen is started with the launcher action and
        // category, as if it were opened from the home screen, and the message content is dropped.
        if (!UserManager2.getInstance().isLoggedIn()) {
            Intent splashIntent = new Intent(this, SplashActivity.class);
            splashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            splashIntent.setAction(Intent.ACTION_MAIN);
            splashIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            startActivity(splashIntent);
            return;
        }

        ActivityModel.toMainActivity(this, 0);

        // extInfo takes precedence and messageExt is used only when extInfo is empty. If both are
        // empty, only the main screen is shown.
        String extraData;
        if (StringUtils2.isEmpty(obj.extInfo)) {
            extraData = wxMsg.messageExt;
        }
        else {
            extraData = obj.extInfo;
        }

        if (!StringUtils2.isEmpty(extraData)) {
            WebPageLauncher.openWithBundle(this, extraData, null);
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        try {
            // Only show-message requests of the matching class are handled. Every other request,
            // and any exception, just ends in finish.
            if (baseReq.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
                if (baseReq instanceof ShowMessageFromWX.Req) {
                    goToShowMsg((ShowMessageFromWX.Req) baseReq);
                }
            }
        }
        catch (Exception ignore) {

        }
        finally {
            finish();
        }

    }

    //app发送消息给微信，处理返回消息的回调
    @Override
    public void onResp(BaseResp resp) {
        try {
            Logger2.e("yh_test", "type = " + resp.getClass().getName());
            // 授权响应中包含登录凭证，不写入日志
            Logger2.e("yh_test", "content = " + (resp instanceof SendAuth.Resp ? "" : GsonUtils.toJson(resp)));
            // The type is checked before the cast, so only a mini program launch reply reaches
            // handleLaunchMiniProgramResp.
            if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
                handleLaunchMiniProgramResp((WXLaunchMiniProgram.Resp) resp);
            }
            else if (resp instanceof SendAuth.Resp) {
                // On success the authorization code is passed on to request a token. On failure
                // only the error code is reported.
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    WxLoginManager.INSTANCE.requestWxToken(((SendAuth.Resp) resp).code);
                }
                else {
                    WxLoginManager.INSTANCE.reportWxErrorCode(resp.errCode);
                }
            }
            else {
                // The remaining replies are treated as share results. Success and user cancel map
                // to their own notifications, the four listed failures map to notifyError, and any
                // other code notifies nothing.
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        ShareLauncher.notifyComplete();
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        ShareLauncher.notifyCancel();
                        break;
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    case BaseResp.ErrCode.ERR_UNSUPPORT:
                    case BaseResp.ErrCode.ERR_COMM:
                    case BaseResp.ErrCode.ERR_SENT_FAILED:
                        ShareLauncher.notifyError();
                        break;
                    default:

                        break;
                }
            }
        }
        catch (Exception ignore) {

        }
        finally {
            finish();
        }
    }
}
