/*
 * Runs a WeChat login in two steps through a single shared instance whose state lives in static
 * fields. startWxLogin stores the callback and the request signer, then either reports that WeChat
 * is missing or sends an authorization request. requestWxToken later takes the returned code,
 * signs it with the stored signer and sends it through the lazily created token API, and
 * TokenSubscriber reports the outcome. startWxLogin must run first, because requestWxToken uses
 * the signer without a null check.
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.DensityUtils;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import hy.sohu.com.login.bean.WxLoginResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import kotlin.Pair;

public final class WxLoginManager {

  public static final WxLoginManager INSTANCE;
  public static WxTokenApi loginApi;
  /** Turns the parameters of the WeChat token request into the signed header and query maps. */
  public interface RequestSigner {
    Pair encodeParams(Map params);
  }

  public static RequestSigner requestSigner;

  public static WxLoginManager.LoginCallback callback;

  static {
    INSTANCE = new WxLoginManager();
  }

  public static final LoginCallback getCallback() {
    return callback;
  }

  public static final void dispatchError(WxLoginManager manager, String msg) {
    manager.reportError(msg);
  }

  public final WxTokenApi getLoginApi() {
    if (loginApi == null) {
      // Created on first use from the default HTTP service and cached in the static field for
      // later calls.
      loginApi = (WxTokenApi) HttpClientManager.getInstance().getDefaultService(null).create(WxTokenApi.class);
    }

    return loginApi;
  }

  public final void reportError(String msg) {
    Logger2.log("yh_test", msg);
    // Errors are always logged, but they are forwarded only when startWxLogin has set a callback.
    if (callback != null) {
      LoginCallback callBack = callback;

      callBack.onLoginError(msg);
    }

  }

  public final void reportWxErrorCode(int errCode) {
    this.reportError("weixin login error, code = " + errCode);
  }

  public final void requestWxToken(String code) {
    Logger2.log("yh_test", "wx return code = [" + code + "]");
    Map params = new HashMap();
    params.put("code", code);
    RequestSigner signer = requestSigner;

    Pair signedParams = signer.encodeParams((Map)params);
    WxTokenApi api = this.getLoginApi();

    Map firstParams = (Map)signedParams.getFirst();
    Map secondParams = (Map)signedParams.getSecond();
    // The request runs on the IO scheduler and its result is delivered on the main thread, so the
    // callbacks can update views.
    api.requestToken(firstParams, secondParams).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new TokenSubscriber());
  }

  public final void startWxLogin(Context context, RequestSigner requestSigner, LoginCallback callback) {
    Logger2.log("yh_test", "start wx login");
    this.callback = callback;
    this.requestSigner = requestSigner;
    if (!DensityUtils.isAppInstalled(context)) {
      this.reportError("weixin not install");
      ToastUtil.showToastText(context, "微信客户端未安装");
    } else {
      IWXAPI wxApi = SocialSdkProvider.getWeChatApi(context);

      SendAuth.Req req = new SendAuth.Req();
      req.scope = "snsapi_userinfo";
      req.state = "sohu_hy_login";
      wxApi.sendReq(req);
    }
  }

  public interface LoginCallback {
    void onLoginSuccess(WxLoginResponse response);

    void onLoginError(String errorMsg);
  }
}
