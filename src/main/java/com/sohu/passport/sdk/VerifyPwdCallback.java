/*
 * Finishes a password check after the JS result arrives. passport, pwd and the result go to
 * verifyPwdSync inside a doInBackGround task, and the DefaultData it returns is handed to
 * callBack.
 */
package com.sohu.passport.sdk;

import android.content.Context;

import com.sohu.passport.common.HttpCallBack;
import com.sohu.passport.core.beans.DefaultData;

import unnamed.JsEvaluator;

class VerifyPwdCallback implements JsEvaluator.JsCodeCallback {

  private final PassportSDKUtil sdkUtil;
  private final Context context;
  private final String passport;
  private final String pwd;
  private final HttpCallBack callBack;

  public VerifyPwdCallback(PassportSDKUtil sdkUtil, Context context, String passport, String pwd, HttpCallBack callBack) {
    this.sdkUtil = sdkUtil;
    this.context = context;
    this.passport = passport;
    this.pwd = pwd;
    this.callBack = callBack;
  }

  @Override
  public void onJsCodeResult(final String result) {
    // onSuccess or onFailure runs from within this task, only for a non-null callBack. Exceptions
    // pass through unchanged.
    sdkUtil.threadHelper.doInBackGround(() -> {
      try {
        DefaultData defaultData = sdkUtil.verifyPwdSync(context, passport, pwd, result);
        if (callBack != null) {
          callBack.onSuccess(defaultData);
        }
      } catch (Exception e) {
        if (callBack != null) {
          callBack.onFailure(e);
        }
      }
    });
  }
}
