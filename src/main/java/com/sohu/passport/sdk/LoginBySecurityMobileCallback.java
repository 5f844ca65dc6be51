/*
 * Finishes a login by security mobile after the JS result arrives. The phone code, mobile, mcode
 * and passport are passed in that order, followed by the result, to loginBySecurityMobileSync
 * inside a doInBackGround task.
 */
package com.sohu.passport.sdk;

import android.content.Context;

import com.sohu.passport.common.HttpCallBack;
import com.sohu.passport.core.beans.PassportLoginData;

import unnamed.JsEvaluator;

class LoginBySecurityMobileCallback implements JsEvaluator.JsCodeCallback {

  private final PassportSDKUtil sdkUtil;
  private final Context context;
  private final String phoneCode;
  private final String mobile;
  private final String mcode;
  private final String passport;
  private final HttpCallBack callBack;

  public LoginBySecurityMobileCallback(PassportSDKUtil sdkUtil, Context context, String phoneCode, String mobile, String mcode, String passport, HttpCallBack callBack) {
    this.sdkUtil = sdkUtil;
    this.context = context;
    this.phoneCode = phoneCode;
    this.mobile = mobile;
    this.mcode = mcode;
    this.passport = passport;
    this.callBack = callBack;
  }

  @Override
  public void onJsCodeResult(final String result) {
    // The outcome is delivered from within this task. A null callBack silently drops it, and any
    // exception goes to onFailure unchanged.
    sdkUtil.threadHelper.doInBackGround(() -> {
      try {
        PassportLoginData loginData = sdkUtil.loginBySecurityMobileSync(context, phoneCode, mobile, mcode, passport, result);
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
