/*
 * Finishes a biometric login once JsEvaluator hands back its result. The constructor keeps the
 * helper, context, passport, token, type and callback. onJsCodeResult passes them, with the result
 * last, to loginByBiometricsSync inside a task given to sdkUtil.threadHelper.doInBackGround.
 */
package com.sohu.passport.sdk;

import android.content.Context;

import com.sohu.passport.common.HttpCallBack;
import com.sohu.passport.core.beans.PassportLoginData;

import unnamed.JsEvaluator;

class LoginByBiometricsCallback implements JsEvaluator.JsCodeCallback {

  private final PassportSDKUtil sdkUtil;
  private final Context context;
  private final String passport;
  private final String token;
  private final String type;
  private final HttpCallBack callBack;

  public LoginByBiometricsCallback(PassportSDKUtil sdkUtil, Context context, String passport, String token, String type, HttpCallBack callBack) {
    this.sdkUtil = sdkUtil;
    this.context = context;
    this.passport = passport;
    this.token = token;
    this.type = type;
    this.callBack = callBack;
  }

  @Override
  public void onJsCodeResult(final String result) {
    // The callback is invoked from within this task, not from the thread that delivered the
    // result. A null callBack discards both success and failure.
    sdkUtil.threadHelper.doInBackGround(() -> {
      try {
        PassportLoginData loginData = sdkUtil.loginByBiometricsSync(context, passport, token, type, result);
        if (callBack != null) {
          callBack.onSuccess(loginData);
        }
      } catch (Exception e) {
        if (callBack != null) {
          callBack.onFailure(e);
        }
      }
    });
  }
}
