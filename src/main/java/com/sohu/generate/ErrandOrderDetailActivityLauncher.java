/*
 * Launches ErrandOrderDetailActivity with an order id and a needPay flag, plainly or for a result,
 * and reads them back into the launched activity. The Builder's setters fill a Bundle, and each
 * lunch overload wraps that Bundle and an optional Uri into a new Intent. Overloads with a
 * LaunchCallback need the calling context to be a BaseActivity and store the callback there.
 * Otherwise they report the problem and skip the launch. bind, called on the launched activity,
 * copies orderId and needPay into its fields when they are present.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.circle.errand.ErrandOrderDetailActivity;
import hy.sohu.com.app.common.base.view.BaseActivity;

import unnamed.ErrorReporter;
import unnamed.LaunchCallback;

public final class ErrandOrderDetailActivityLauncher {
  public static final class Builder {
    private final Bundle args = new Bundle();

    private Uri uri;

    public Builder() {
    }

    /**
     * putBoolean unboxes needPay, so null throws NullPointerException. If needPay is never set,
     * bind leaves the activity's own default in place.
     */
    public Builder setNeedPay(Boolean needPay) {
      this.args.putBoolean("needPay", needPay);
      return this;
    }

    public Builder setOrderId(String orderId) {
      this.args.putString("orderId", orderId);
      return this;
    }

    /**
     * Optional. When set it becomes the Intent's data; otherwise the Intent has no data Uri.
     */
    public Builder withUri(Uri uri) {
      this.uri = uri;
      return this;
    }

    public Bundle bundle() {
      return this.args;
    }

    /**
     * Same extras, but the caller chooses the target class, so a different activity that reads
     * these keys can be started.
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

      intent = new Intent(context, ErrandOrderDetailActivity.class);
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

    /**
     * The callback is kept only when the context is a BaseActivity. Otherwise ErrorReporter is
     * told and the method returns before any Intent exists. On an Activity, the result comes back
     * tagged with requestCode.
     */
    public void lunch(Context context, Class activityClass, int requestCode,
        LaunchCallback callback) {
      Intent intent;
      Activity activity;
      if (context == null) {
        return;
      }

      if (context instanceof BaseActivity) {
        ((BaseActivity) context).setLaunchCallBack(callback);

      } else {
        ErrorReporter.report("Context must be an instance of BaseActivity");
        return;
      }

      intent = new Intent(context, activityClass);
      boolean isActivity = context instanceof Activity;
      if (!isActivity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }

      if (this.uri != null) {
        intent.setData(this.uri);
      }

      if (this.args != null) {
        intent.putExtras(this.args);
      }

      if (isActivity) {
        activity = (Activity) context;
        activity.startActivityForResult(intent, requestCode);

      } else {
        context.startActivity(intent);
      }
    }

    /**
     * Result launch without registering a callback. Any non-null context works, and only an
     * Activity context actually asks for a result.
     */
    public void lunch(Context context, Class activityClass, int requestCode) {
      Intent intent;
      Activity activity;
      if (context == null) {
        return;
      }

      intent = new Intent(context, activityClass);
      boolean isActivity = context instanceof Activity;
      if (!isActivity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }

      if (this.uri != null) {
        intent.setData(this.uri);
      }

      if (this.args != null) {
        intent.putExtras(this.args);
      }

      if (isActivity) {
        activity = (Activity) context;
        activity.startActivityForResult(intent, requestCode);

      } else {
        // Non-Activity branch: a plain startActivity in a new task, so requestCode is not used
        // here.
        context.startActivity(intent);
      }
    }

    /**
     * Callback overload with ErrandOrderDetailActivity as the fixed target. The flow matches the
     * version that takes a class.
     */
    public void lunch(Context context, int requestCode, LaunchCallback callback) {
      Intent intent;
      Activity activity;
      if (context == null) {
        return;
      }

      if (context instanceof BaseActivity) {
        ((BaseActivity) context).setLaunchCallBack(callback);

      } else {
        ErrorReporter.report("Context must be an instance of BaseActivity");
        return;
      }

      intent = new Intent(context, ErrandOrderDetailActivity.class);
      boolean isActivity = context instanceof Activity;
      if (!isActivity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }

      if (this.uri != null) {
        intent.setData(this.uri);
      }

      if (this.args != null) {
        intent.putExtras(this.args);
      }

      if (isActivity) {
        activity = (Activity) context;
        activity.startActivityForResult(intent, requestCode);

      } else {
        context.startActivity(intent);
      }
    }

    /**
     * Request-code launch of ErrandOrderDetailActivity with no callback and no BaseActivity
     * requirement.
     */
    public void lunch(Context context, int requestCode) {
      Intent intent;
      Activity activity;
      if (context == null) {
        return;
      }

      intent = new Intent(context, ErrandOrderDetailActivity.class);
      boolean isActivity = context instanceof Activity;
      if (!isActivity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }

      if (this.uri != null) {
        intent.setData(this.uri);
      }

      if (this.args != null) {
        intent.putExtras(this.args);
      }

      if (isActivity) {
        activity = (Activity) context;
        activity.startActivityForResult(intent, requestCode);

      } else {
        context.startActivity(intent);
      }
    }
  }

  /**
   * Each extra is optional and checked with containsKey, so an absent orderId or needPay leaves
   * that field as it was.
   */
  public static void bind(ErrandOrderDetailActivity target) {
    Intent intent1;
    intent1 = target.getIntent();
    if (intent1 != null) {
      Bundle bundle = intent1.getExtras();
      if(bundle != null && bundle.containsKey("orderId")) {
        target.orderId = bundle.getString("orderId");
      }
      if(bundle != null && bundle.containsKey("needPay")) {
        target.needPay = bundle.getBoolean("needPay");
      }
    }
  }
}
