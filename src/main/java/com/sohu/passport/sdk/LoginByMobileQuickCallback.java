/*
 * Finishes a quick mobile login: after JsEvaluator returns, the stored mobile, qToken and qOpenid
 * go to loginByMobileQuickSync inside a doInBackGround task. callBack is a raw QuickCallBack, so
 * the result is handed over without a type check.
 */
package com.sohu.passport.sdk;

import android.content.Context;

import com.sohu.passport.common.QuickCallBack;
import com.sohu.passport.core.beans.PassportLoginData;
import com.sohu.passport.exception.ResultDetailException;

import unnamed.JsEvaluator;

class LoginByMobileQuickCallback implements JsEvaluator.JsCodeCallback {

  private final PassportSDKUtil sdkUtil;
  private final Context context;
  private final String mobile;
  private final String qToken;
  private final String qOpenid;
  private final String type;
  private final QuickCallBack callBack;

  public LoginByMobileQuickCallback(PassportSDKUtil sdkUtil, Context context, String mobile, String qToken, String qOpenid, String type, QuickCallBack callBack) {
    this.sdkUtil=sdkUtil;
    this.context = context;
    this.mobile = mobile;
    this.qToken = qToken;
    this.qOpenid = qOpenid;
    this.type = type;
    this.callBack = callBack;
  }

  @Override
  public void onJsCodeResult(final String result) {
    sdkUtil.threadHelper.doInBackGround(() -> {
      try {
        // The JS result comes before type here, not last as in the other login callbacks, so keep
        // this order when changing the signature.
        PassportLoginData loginData = sdkUtil.loginByMobileQuickSync(context,mobile, qToken, qOpenid, result, type);
        if (callBack != null) {
          callBack.onSuccess(loginData);
        }
      } catch (Exception e) {
        if (callBack != null) {
          // Unlike the HttpCallBack variants, every exception is wrapped in a
          // ResultDetailException with SERVER_EXCEPTION as its code, so callers can read getCode
          // and find the cause on it.
          callBack.onFailure(new ResultDetailException(ResultDetailException.SERVER_EXCEPTION, e));
        }
      }
    });
  }
}
