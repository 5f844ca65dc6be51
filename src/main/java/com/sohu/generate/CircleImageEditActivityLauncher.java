/*
 * Moves the settings for CircleImageEditActivity through Intent extras: a circle id, background
 * and logo URLs, two audit flags, a custom-background flag and an int mode. Builder setters fill a
 * Bundle. The lunch overloads start either CircleImageEditActivity or a supplied class, plainly or
 * for a result, and two of them first register a LaunchCallback on the calling BaseActivity. bind
 * then copies each key that is present into the activity's fields and leaves absent ones at their
 * defaults. Several keys are read into fields whose names differ from the key, so both sides must
 * use the key strings exactly.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.circle.view.CircleImageEditActivity;
import hy.sohu.com.app.common.base.view.BaseActivity;

import unnamed.ErrorReporter;
import unnamed.LaunchCallback;

/**
 * Auto Generated File
 *
 */
public final class CircleImageEditActivityLauncher {
  /**
   * bind method for field
   *
   * @param t     the instance which has field need to bind.
   */
  public static void bind(CircleImageEditActivity t) {
    final Intent intent = t.getIntent();
    if (intent == null) {
      return;
    }
    // Each key is optional and checked on its own, so any subset may be sent. For example, sending
    // only circleId and mode 1 sets circleId and type and leaves the other five fields as they
    // were.
    final Bundle bundle = intent.getExtras();
    if (null != bundle && bundle.containsKey("circleId")) {
        t.circleId = bundle.getString("circleId");
    }

    if (null != bundle && bundle.containsKey("mode")) {
        t.type = bundle.getInt("mode");
    }

    if (null != bundle && bundle.containsKey("bgUrl")) {
        t.localImagePath = bundle.getString("bgUrl");
    }

    if (null != bundle && bundle.containsKey("logoUrl")) {
        t.imageUrl = bundle.getString("logoUrl");
    }

    if (null != bundle && bundle.containsKey("isAuditing")) {
        // getBoolean would give false for a missing key, so containsKey lets an unsent flag keep
        // the field's own default.
        t.auditing = bundle.getBoolean("isAuditing");
    }

    if (null != bundle && bundle.containsKey("isAuditFail")) {
        t.auditFailed = bundle.getBoolean("isAuditFail");
    }

    if (null != bundle && bundle.containsKey("hasSetCustomBg")) {
        t.canResetBg = bundle.getBoolean("hasSetCustomBg");
    }

  }

  /**
   * Builder for this destination
   */
  public static final class Builder {
    /**
     * Created in the constructor and final, so it is never null. bundle() returns this same
     * object.
     */
    private final Bundle args;
    private Uri uri;

    public Builder() {
      args = new Bundle();
    }

    public Builder withUri(Uri uri) {
      this.uri = uri;
      return this;
    }

    public Builder setCircleId(java.lang.String value) {
        args.putString("circleId", value);
        return this;
    }

    public Builder setBgUrl(java.lang.String value) {
        args.putString("bgUrl", value);
        return this;
    }

    public Builder setLogoUrl(java.lang.String value) {
        args.putString("logoUrl", value);
        return this;
    }

    /**
     * The Boolean is unboxed for putBoolean, so a null argument throws NullPointerException. The
     * same holds for the other Boolean setters and for setMode.
     */
    public Builder setIsAuditing(java.lang.Boolean value) {
        args.putBoolean("isAuditing", value);
        return this;
    }

    public Builder setIsAuditFail(java.lang.Boolean value) {
        args.putBoolean("isAuditFail", value);
        return this;
    }

    public Builder setHasSetCustomBg(java.lang.Boolean value) {
        args.putBoolean("hasSetCustomBg", value);
        return this;
    }

    public Builder setMode(java.lang.Integer value) {
        args.putInt("mode", value);
        return this;
    }

    public Bundle bundle() {
      return args;
    }

    /**
     * do start activity
     *
     * @param context       the calling context
     */
    public void lunch(Context context) {
      if (null == context) {
        return;
      }
      final Intent intent = new Intent(context, CircleImageEditActivity.class);
      if (!(context instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      if (null != uri) {
        intent.setData(uri);
      }
      if (null != args) {
          intent.putExtras(args);
      }
      context.startActivity(intent);
    }

    public void lunch(Context context, int requestCode) {
      if (null == context) {
        return;
      }
      final Intent intent = new Intent(context, CircleImageEditActivity.class);
      // Only an Activity can start for a result. From any other context, the activity starts in a
      // new task and requestCode is dropped, so no result comes back to the caller.
      boolean isStartForResult = context instanceof Activity;
      if (!isStartForResult) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      if (null != uri) {
        intent.setData(uri);
      }
      if (null != args) {
          intent.putExtras(args);
      }
      // For example, requestCode 100 sent from an Activity comes back as 100 in that Activity's
      // onActivityResult.
      if (isStartForResult) {
        ((Activity)context).startActivityForResult(intent,requestCode);
      }else{
        context.startActivity(intent);
      }
    }

    /**
     * do start activity with LaunchCallback
     *
     * @param context       the calling context
     */
    public void lunch(Context context, int requestCode, LaunchCallback callback) {
      if (null == context) {
        return;
      }
      // The callback is stored on the calling BaseActivity before starting. A context of any other
      // type is reported through ErrorReporter and nothing is launched; a null context returns
      // without a report.
      if (!(context instanceof BaseActivity)) {
        ErrorReporter.report("Context must be an instance of BaseActivity");
        return;
      }
      ((BaseActivity)context).setLaunchCallBack(callback);
      final Intent intent = new Intent(context, CircleImageEditActivity.class);
      boolean isStartForResult = context instanceof Activity;
      if (!isStartForResult) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      if (null != uri) {
        intent.setData(uri);
      }
      if (null != args) {
          intent.putExtras(args);
      }
      if (isStartForResult) {
        ((Activity)context).startActivityForResult(intent,requestCode);
      }else{
        context.startActivity(intent);
      }
    }

    /**
     * do start activity with special class type
     */
    public void lunch(Context context, Class clazz) {
      if (null == context) {
        return;
      }
      // Targets clazz with the same extras, so clazz must read these keys to use them.
      final Intent intent = new Intent(context, clazz);
      if (!(context instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      if (null != uri) {
        intent.setData(uri);
      }
      if (null != args) {
          intent.putExtras(args);
      }
      context.startActivity(intent);
    }

    /**
     * Same as lunch(context, requestCode) but with clazz as the target: for a result only from an
     * Activity, otherwise a plain start in a new task.
     */
    public void lunch(Context context, Class clazz, int requestCode) {
      if (null == context) {
        return;
      }
      final Intent intent = new Intent(context, clazz);
      boolean isStartForResult = context instanceof Activity;
      if (!isStartForResult) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      if (null != uri) {
        intent.setData(uri);
      }
      if (null != args) {
          intent.putExtras(args);
      }
      if (isStartForResult) {
        ((Activity)context).startActivityForResult(intent,requestCode);
      }else{
        context.startActivity(intent);
      }
    }

    /**
     * do start activity with LaunchCallback and  special class type
     *
     * @param context       the calling context
     */
    public void lunch(Context context, Class clazz, int requestCode, LaunchCallback callback) {
      if (null == context) {
        return;
      }
      // As in the three-argument callback overload: registers callback on the BaseActivity, then
      // starts clazz.
      if (!(context instanceof BaseActivity)) {
        ErrorReporter.report("Context must be an instance of BaseActivity");
        return;
      }
      ((BaseActivity)context).setLaunchCallBack(callback);
      final Intent intent = new Intent(context, clazz);
      boolean isStartForResult = context instanceof Activity;
      if (!isStartForResult) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      if (null != uri) {
        intent.setData(uri);
      }
      if (null != args) {
          intent.putExtras(args);
      }
      if (isStartForResult) {
        ((Activity)context).startActivityForResult(intent,requestCode);
      }else{
        context.startActivity(intent);
      }
    }
  }
}
