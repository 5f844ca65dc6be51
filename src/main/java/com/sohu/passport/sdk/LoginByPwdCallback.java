/*
 * Finishes a password login once JsEvaluator returns. The account, password, captcha and ctoken,
 * and the phone code, mobile and mcode are kept as given and passed in that order, with the result
 * last, to loginByPwdSync inside a doInBackGround task.
 */
package com.sohu.passport.sdk;

import android.content.Context;

import com.sohu.passport.common.HttpCallBack;
import com.sohu.passport.core.beans.PassportLoginData;

import unnamed.JsEvaluator;

class LoginByPwdCallback implements JsEvaluator.JsCodeCallback {

  private final PassportSDKUtil sdkUtil;
  private final Context context;
  private final String acc;
  private final String pwd;
  private final String captcha;
  private final String ctoken;
  private final String phoneCode;
  private final String mobile;
  private final String mcode;
  private final HttpCallBack callBack;

  public LoginByPwdCallback(PassportSDKUtil sdkUtil, Context context, String acc, String pwd, String captcha, String ctoken, String phoneCode, String mobile, String mcode, HttpCallBack callBack) {
    this.sdkUtil = sdkUtil;
    this.context = context;
    this.acc = acc;
    this.pwd = pwd;
    this.captcha = captcha;
    this.ctoken = ctoken;
    this.phoneCode = phoneCode;
    this.mobile = mobile;
    this.mcode = mcode;
    this.callBack = callBack;
  }

  @Override
  public void onJsCodeResult(final String result) {
    // onSuccess or onFailure runs from within this task, and only when callBack is non-null.
    // Exceptions are passed on as thrown.
    sdkUtil.threadHelper.doInBackGround(() -> {
      try {
        PassportLoginData loginData = sdkUtil.loginByPwdSync(context, acc, pwd, captcha, ctoken, phoneCode, mobile, mcode, result);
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
