/*
 * Receives the result of the WeChat token request started by WxLoginManager.requestWxToken. onNext
 * casts each item to WxTokenResponse and validates it. A bad status, missing tokens or a stream
 * error goes to WxLoginManager.reportError. A valid response is copied into a WxLoginResponse and
 * passed to the stored login callback.
 */
package unnamed;

import hy.sohu.com.comm_lib.net.BaseObserver;

import android.text.TextUtils;

import hy.sohu.com.login.bean.WxLoginResponse;
import hy.sohu.com.login.bean.WxTokenResponse;

public final class TokenSubscriber extends BaseObserver {
  public void onTokenResponse(WxTokenResponse response) {
    WxLoginManager loginManager = WxLoginManager.INSTANCE;
    // 100000 is the success status of the token request
    if (response.status != 100000) {
      loginManager.reportError("error " + 0 + ", status = " + response.status);
    } else if (TextUtils.isEmpty(response.data.accessToken) || TextUtils.isEmpty(response.data.openid)) {
      loginManager.reportError("error " + 0 + ", resp null");
    } else {
      WxLoginResponse loginResponse = new WxLoginResponse();
      loginResponse.openkey = "YOUR_WECHAT_APP_ID";
      WxTokenResponse.Resp data = response.data;
      loginResponse.access_token = data.accessToken;
      loginResponse.refresh_token = data.refreshToken;
      loginResponse.expires_in = data.expiresIn;
      loginResponse.openid = data.openid;
      loginResponse.scope = data.scope;
      loginResponse.unionid = data.unionid;
      WxLoginManager.getCallback().onLoginSuccess(loginResponse);
    }
  }

  @Override
  public void onError(Throwable e) {
    WxLoginManager loginManager = WxLoginManager.INSTANCE;
    loginManager.reportError("error " + 0 + ", e = " + e.getMessage());
  }

  @Override
  public void onNext(Object obj) {
    onTokenResponse((WxTokenResponse) obj);
  }
}
