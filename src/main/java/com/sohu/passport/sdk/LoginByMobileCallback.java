/*
 * Finishes a mobile-code login after the JS result arrives. The stored phone code, mobile and
 * mcode are passed with the result as the last argument to loginByMobileSync inside a
 * doInBackGround task.
 */
package com.sohu.passport.sdk;

import android.content.Context;

import com.sohu.passport.common.HttpCallBack;
import com.sohu.passport.core.beans.PassportLoginData;

import unnamed.JsEvaluator;

class LoginByMobileCallback implements JsEvaluator.JsCodeCallback {

  private final PassportSDKUtil sdkUtil;
  private final Context context;
  private final String phoneCode;
  private final String mobile;
  private final String mcode;
  private final HttpCallBack callBack;

  public LoginByMobileCallback(PassportSDKUtil sdkUtil, Context context, String phoneCode, String mobile, String mcode, HttpCallBack callBack) {
    this.sdkUtil = sdkUtil;
    this.context = context;
    this.phoneCode = phoneCode;
    this.mobile = mobile;
    this.mcode = mcode;
    this.callBack = callBack;
  }

  @Override
  public void onJsCodeResult(final String result) {
    // onSuccess and onFailure run from within this task. When callBack is null, the outcome is
    // dropped, including any exception.
    sdkUtil.threadHelper.doInBackGround(() -> {
      try {
        PassportLoginData loginData = sdkUtil.loginByMobileSync(context, phoneCode, mobile, mcode, result);
        if (callBack != null) {
          callBack.onSuccess(loginData);
        }
      } catch (Exception e) {
        // The exception is forwarded as thrown, with no wrapping.
        if (callBack != null) {
          callBack.onFailure(e);
        }
      }
    });
  }
}
