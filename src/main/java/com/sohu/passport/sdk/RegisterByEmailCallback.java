/*
 * Finishes an email registration after JsEvaluator returns. The stored account, appid, mcode and
 * password are passed in that order, with the result last, to registerByEmailSync inside a
 * doInBackGround task. The resulting PassportLoginData goes to the callback.
 */
package com.sohu.passport.sdk;

import android.content.Context;

import com.sohu.passport.common.HttpCallBack;
import com.sohu.passport.core.beans.PassportLoginData;

import unnamed.JsEvaluator;

class RegisterByEmailCallback implements JsEvaluator.JsCodeCallback {

  private final PassportSDKUtil sdkUtil;
  private final Context context;
  private final String acc;
  private final String appid;
  private final String mcode;
  private final String pwd;
  private final HttpCallBack callBack;

  public RegisterByEmailCallback(PassportSDKUtil sdkUtil, Context context, String acc, String appid, String mcode, String pwd, HttpCallBack callBack) {
    this.sdkUtil = sdkUtil;
    this.context = context;
    this.acc = acc;
    this.appid = appid;
    this.mcode = mcode;
    this.pwd = pwd;
    this.callBack = callBack;
  }

  @Override
  public void onJsCodeResult(final String result) {
    // Callbacks fire from within this task and are skipped when callBack is null. Exceptions are
    // forwarded to onFailure without wrapping.
    sdkUtil.threadHelper.doInBackGround(() -> {
      try {
        PassportLoginData loginData = sdkUtil.registerByEmailSync(context, acc, appid, mcode, pwd, result);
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
