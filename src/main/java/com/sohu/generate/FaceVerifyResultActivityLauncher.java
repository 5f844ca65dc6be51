/*
 * Starts FaceVerifyResultActivity with up to ten optional values: a success flag, msg, code,
 * faceId, realId, orderNo, passport, mobile, reanName and from. The Builder gathers them into one
 * Bundle plus an optional Uri. Either lunch method starts the activity with them; there is no
 * for-result variant. bind copies each key that is present back into the activity field of the
 * same name.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.user.view.FaceVerifyResultActivity;

public final class FaceVerifyResultActivityLauncher {
  public static final class Builder {
    private final Bundle args = new Bundle();

    private Uri uri;

    public Builder() {
    }

    public Builder setCode(String code) {
      this.args.putString("code", code);
      return this;
    }

    public Builder setFaceId(String faceId) {
      this.args.putString("faceId", faceId);
      return this;
    }

    /**
     * putInt unboxes from, so a null Integer throws NullPointerException. bind reads the value
     * with getInt.
     */
    public Builder setFrom(Integer from) {
      this.args.putInt("from", from);
      return this;
    }

    public Builder setMobile(String mobile) {
      this.args.putString("mobile", mobile);
      return this;
    }

    public Builder setMsg(String msg) {
      this.args.putString("msg", msg);
      return this;
    }

    public Builder setOrderNo(String orderNo) {
      this.args.putString("orderNo", orderNo);
      return this;
    }

    public Builder setPassport(String passport) {
      this.args.putString("passport", passport);
      return this;
    }

    public Builder setRealId(String realId) {
      this.args.putString("realId", realId);
      return this;
    }

    /**
     * The key is spelled reanName, and bind reads the same spelling into target.reanName, so both
     * sides must change together.
     */
    public Builder setReanName(String reanName) {
      this.args.putString("reanName", reanName);
      return this;
    }

    /**
     * putBoolean unboxes success, so a null value is rejected with NullPointerException.
     */
    public Builder setSuccess(Boolean success) {
      this.args.putBoolean("success", success);
      return this;
    }

    public Builder withUri(Uri uri) {
      this.uri = uri;
      return this;
    }

    /**
     * Hands out the live Bundle, so callers can add or change extras directly before launching.
     */
    public Bundle bundle() {
      return this.args;
    }

    /**
     * Starts activityClass instead of FaceVerifyResultActivity, with the same extras and Uri. Does
     * nothing on a null context.
     */
    public void lunch(Context context, Class activityClass) {
      Intent intent;
      if (context == null) {
        return;
      }

      intent = new Intent(context, activityClass);
      if (!(context instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }

      if (this.uri != null) {
        intent.setData(this.uri);
      }

      if (this.args != null) {
        intent.putExtras(this.args);
      }

      context.startActivity(intent);
    }

    public void lunch(Context context) {
      Intent intent;
      if (context == null) {
        return;
      }

      intent = new Intent(context, FaceVerifyResultActivity.class);
      if (!(context instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }

      if (this.uri != null) {
        intent.setData(this.uri);
      }

      if (this.args != null) {
        intent.putExtras(this.args);
      }

      context.startActivity(intent);
    }
  }

  /**
   * Reads each key only when it is present, so a missing key leaves that field unchanged. The
   * order of reads has no effect, because each key maps to its own field.
   */
  public static void bind(FaceVerifyResultActivity target) {
    Intent intent1;
    intent1 = target.getIntent();
    if (intent1 != null) {
      Bundle bundle = intent1.getExtras();
      if(bundle != null && bundle.containsKey("msg")) {
        target.msg = bundle.getString("msg");
      }
      if(bundle != null && bundle.containsKey("reanName")) {
        target.reanName = bundle.getString("reanName");
      }
      if(bundle != null && bundle.containsKey("realId")) {
        target.realId = bundle.getString("realId");
      }
      if(bundle != null && bundle.containsKey("success")) {
        target.success = bundle.getBoolean("success");
      }
      if(bundle != null && bundle.containsKey("orderNo")) {
        target.orderNo = bundle.getString("orderNo");
      }
      if(bundle != null && bundle.containsKey("faceId")) {
        target.faceId = bundle.getString("faceId");
      }
      if(bundle != null && bundle.containsKey("code")) {
        target.code = bundle.getString("code");
      }
      if(bundle != null && bundle.containsKey("passport")) {
        target.passport = bundle.getString("passport");
      }
      if(bundle != null && bundle.containsKey("mobile")) {
        target.mobile = bundle.getString("mobile");
      }
      if(bundle != null && bundle.containsKey("from")) {
        target.from = bundle.getInt("from");
      }
    }
  }
}
