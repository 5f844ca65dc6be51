/*
 * Receives callbacks from the WeChat SDK, turns each into an app action, then closes itself.
 * onCreate and onNewIntent pass each incoming intent to the SDK's handleIntent. That call invokes
 * onReq for messages opened from inside WeChat, or onResp for the results of login, share and mini
 * program launches. onReq routes to goToShowMsg, while onResp routes to WxLoginManager,
 * ShareLauncher or handleLaunchMiniProgramResp, which posts a payment result on LiveDataBus. Both
 * callbacks finish the activity in a finally block, so it closes after one event whether or not
 * handling threw.
 */
package com.sohu.sohuhy.wxapi;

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

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
    private IWXAPI api;


    /**
     * Any touch closes the activity, and the event is still passed on to normal dispatch
     * afterwards.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 退出本页面
        finish();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.e("yh_test", "onCreate dev");
        // handleIntent reads the WeChat payload in the intent and calls onReq or onResp on this
        // handler.
        api = SocialApiFactory.createWXApi(this);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent when this instance is reused
        // instead of recreated.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    //微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq req) {
        // Exceptions are swallowed and finish always runs, so a malformed request never leaves
        // this screen open; requests of other types are dropped.
        try {
            //从微信点击进来程序
            if (req.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX && req instanceof ShowMessageFromWX.Req) {
                goToShowMsg((ShowMessageFromWX.Req) req);
            }
        } catch (Exception e) {
        } finally {
            finish();
        }
    }

    //第三方应用发送到微信的请求处理后的响应结果
    @Override
    public void onResp(BaseResp resp) {
        try {
            Logger2.e("yh_test", "type = " + resp.getClass().getName());
            // 授权响应中带有登录 code，不写入日志
            if (!(resp instanceof SendAuth.Resp)) {
                Logger2.e("yh_test", "content = " + GsonUtils.toJson(resp));
            }
            // The type check comes before the SendAuth test, so mini program results never fall
            // through to share handling; the cast relies on that type code, and a mismatch would
            // throw into the swallowed catch.
            if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
                handleLaunchMiniProgramResp((WXLaunchMiniProgram.Resp) resp);
            } else if (resp instanceof SendAuth.Resp) {
                // On ERR_OK the authorization code is exchanged through WxLoginManager, and every
                // other code, cancel included, is reported as is.
                final int errCode = resp.errCode;
                switch (errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        String code = ((SendAuth.Resp) resp).code;
                        WxLoginManager.INSTANCE.requestWxToken(code);
                        return;
                    default:
                        WxLoginManager.INSTANCE.reportWxErrorCode(errCode);
                        return;
                }
            } else {
                // Any response that is neither a mini program launch nor an auth result is treated
                // as a share result: success, cancel or one of four failure codes, with any other
                // code ignored.
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        ShareLauncher.onSuccess();//分享成功
                        return;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        ShareLauncher.onCancel();//分享取消
                        return;
                    case BaseResp.ErrCode.ERR_COMM:
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    case BaseResp.ErrCode.ERR_UNSUPPORT:
                    case BaseResp.ErrCode.ERR_SENT_FAILED:
                        ShareLauncher.onFail();//分享失败
                        return;
                    default:
                        return;
                }
            }
        } catch (Exception e) {
        } finally {
            // finally also runs after the returns inside the switches, so every path closes the
            // activity.
            finish();
        }
    }

    /**
     * 从微信内点击进来程序
     */
    private void goToShowMsg(ShowMessageFromWX.Req showReq) {
        WXMediaMessage wxMsg = showReq.message;
        // A media object of another type throws ClassCastException here, which onReq catches, so
        // nothing opens.
        WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;
        // A signed-out user gets the launcher entry point, with the same action and category as
        // the home-screen icon, and the extension data is not used.
        if (!UserManager2.getInstance().isLogin()){//未登陆
            Intent intent = new Intent(this, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            intent.setAction("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");
            startActivity(intent);
            return;
        }
        ActivityModel.toMainActivity(this, 0);
        // extInfo 为空时取 messageExt 字段
        String ext = StringUtils2.isEmpty(obj.extInfo) ?
                wxMsg.messageExt :
                obj.extInfo;

        if (!StringUtils2.isEmpty(ext)){
            WebPageLauncher.openWithBundle(this, ext, null);
        }
    }

    private void handleLaunchMiniProgramResp(WXLaunchMiniProgram.Resp resp) {
        try {
            // extMsg is expected to be JSON such as
            // {"type":"ErrandOrderPayResp","data":{"orderId":"42","status":"paid"}}, which yields
            // a result with orderId "42" and status "paid"; other types or a missing data object
            // post nothing, and missing fields become empty strings.
            String extMsg = resp.extMsg;
            Logger2.e("wx_miniprogram", "extraData=" + extMsg);
            if (StringUtils2.isEmpty(extMsg)) return;
            JSONObject data = new JSONObject(extMsg);
            String msgType = data.optString("type", "");
            if ("ErrandOrderPayResp".equals(msgType)) {
                JSONObject obj = data.optJSONObject("data");
                if (obj != null) {
                    String orderId = obj.optString("orderId", "");
                    String status = obj.optString("status", "");
                    Logger2.e("wx_miniprogram", "ErrandOrderPayResp orderId=" + orderId + " status=" + status);

                    MiniProgramPayResult result = new MiniProgramPayResult();
                    result.setType(msgType);
                    result.setOrderId(orderId);
                    result.setStatus(status);
                    LiveDataBus.INSTANCE.post(result);
                }
            }
        } catch (Exception e) {
            // Parse failures stop here and are only logged, so onResp still finishes normally.
            Logger2.e("wx_miniprogram", "handleLaunchMiniProgramResp error: " + e.getMessage());
        }
    }
}
