/*
 * Carries a QR-code serial number and a scan source string to QrCodeLoginActivity as the Intent
 * extras "serialno" and "scanSource". A Builder collects the strings and an optional Uri. One of
 * six lunch overloads then builds an Intent and starts QrCodeLoginActivity or a given class,
 * either plainly or for a result. Two overloads first hand a LaunchCallback to a calling
 * BaseActivity. On the receiving side, bind copies each present extra into the activity's fields.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.timeline.view.QrCodeLoginActivity;

import unnamed.ErrorReporter;
import unnamed.LaunchCallback;

public final class QrCodeLoginActivityLauncher {
  /**
   * Binds activity based on intent extras
   */
  public static void bind(QrCodeLoginActivity activity) {
    Intent intent_ = activity.getIntent();
    if (intent_ != null) {
      Bundle extras_ = intent_.getExtras();
      // Each key is checked on its own, so a launch that set only one of the two strings leaves
      // the other field untouched.
      if ((extras_ != null) && (extras_.containsKey("serialno"))) {
        activity.serialno = extras_.getString("serialno");
      }
      if ((extras_ != null) && (extras_.containsKey("scanSource"))) {
        activity.scanSource = extras_.getString("scanSource");
      }
    }
  }

  public static final class Builder {
    /**
     * Every lunch overload shares this bundle, and the Intent receives a copy of its mappings at
     * launch, so later setter calls affect only later launches.
     */
    private final Bundle args = new Bundle();

    private Uri uri;

    public Builder() {
    }

    /**
     * Returns the live bundle, so entries put into it directly are sent by the next lunch just
     * like setter values.
     */
    public Bundle bundle() {
      return args;
    }

    public Builder setSerialno(String serialno) {
      args.putString("serialno", serialno);
      return this;
    }

    public Builder setScanSource(String scanSource) {
      args.putString("scanSource", scanSource);
      return this;
    }

    public Builder withUri(Uri uri) {
      this.uri = uri;
      return this;
    }

    /**
     * Launch the default link
     */
    public void lunch(Context context_) {
      if (context_ == null) {
        return;
      }

      Intent intent_ = new Intent(context_,QrCodeLoginActivity.class);
      if (!(context_ instanceof Activity)) {
        intent_.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      if (uri != null) {
        intent_.setData(uri);
      }
      if (args != null) {
        intent_.putExtras(args);
      }
      context_.startActivity(intent_);
    }

    /**
     * Launch the default link
     */
    public void lunch(Context context_, int requestCode) {
      if (context_ == null) {
        return;
      }

      Intent intent_ = new Intent(context_,QrCodeLoginActivity.class);
      // Only an Activity can start another activity for a result. For any other context
      // requestCode is ignored and a plain start with FLAG_ACTIVITY_NEW_TASK is used, so no result
      // comes back. For example, passing the application context with requestCode 100 starts the
      // screen, but no result is delivered to a caller.
      boolean withActivity = (context_ instanceof Activity);
      if (!withActivity) {
        intent_.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      if (uri != null) {
        intent_.setData(uri);
      }
      if (args != null) {
        intent_.putExtras(args);
      }
      if (withActivity) {
        ((Activity)context_).startActivityForResult(intent_,requestCode);
      } else {
        context_.startActivity(intent_);
      }
    }

    /**
     * Launch activityClass instead QrCodeLoginActivity
     */
    public void lunch(Context context_, Class activityClass) {
      if (context_ == null) {
        return;
      }

      // activityClass receives the same "serialno" and "scanSource" extras, but bind reads them
      // only for QrCodeLoginActivity, so another class must read the keys itself.
      Intent intent_ = new Intent(context_,activityClass);
      if (!(context_ instanceof Activity)) {
        intent_.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      if (uri != null) {
        intent_.setData(uri);
      }
      if (args != null) {
        intent_.putExtras(args);
      }
      context_.startActivity(intent_);
    }

    /**
     * Launch activityClass instead QrCodeLoginActivity
     */
    public void lunch(Context context_, Class activityClass, int requestCode) {
      if (context_ == null) {
        return;
      }

      Intent intent_ = new Intent(context_,activityClass);
      boolean withActivity = (context_ instanceof Activity);
      if (!withActivity) {
        intent_.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      if (uri != null) {
        intent_.setData(uri);
      }
      if (args != null) {
        intent_.putExtras(args);
      }
      if (withActivity) {
        ((Activity)context_).startActivityForResult(intent_,requestCode);
      } else {
        context_.startActivity(intent_);
      }
    }

    /**
     * Launch the default link
     */
    public void lunch(Context context_, int requestCode,
        LaunchCallback launchCallback) {
      if (context_ == null) {
        return;
      }

      // The callback is stored on the calling BaseActivity before the launch. For any other
      // context type the error is reported and the method returns without starting anything, so
      // this overload does nothing when called from a service or the application context.
      if (context_ instanceof BaseActivity) {
        ((BaseActivity)context_).setLaunchCallBack(launchCallback);
      } else {
        ErrorReporter.report("Context must be an instance of BaseActivity");
        return;
      }

      Intent intent_ = new Intent(context_,QrCodeLoginActivity.class);
      // This test runs after the BaseActivity check above and chooses between
      // startActivityForResult and a plain start, as in the overload without a callback.
      boolean withActivity = (context_ instanceof Activity);
      if (!withActivity) {
        intent_.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      if (uri != null) {
        intent_.setData(uri);
      }
      if (args != null) {
        intent_.putExtras(args);
      }
      if (withActivity) {
        ((Activity)context_).startActivityForResult(intent_,requestCode);
      } else {
        context_.startActivity(intent_);
      }
    }

    /**
     * Launch activityClass instead QrCodeLoginActivity
     */
    public void lunch(Context context_, Class activityClass, int requestCode,
        LaunchCallback launchCallback) {
      if (context_ == null) {
        return;
      }

      // Same rule as the callback overload for QrCodeLoginActivity: a context that is not a
      // BaseActivity is reported and nothing is launched, and otherwise the callback is set before
      // activityClass is started.
      if (context_ instanceof BaseActivity) {
        ((BaseActivity)context_).setLaunchCallBack(launchCallback);
      } else {
        ErrorReporter.report("Context must be an instance of BaseActivity");
        return;
      }

      Intent intent_ = new Intent(context_,activityClass);
      boolean withActivity = (context_ instanceof Activity);
      if (!withActivity) {
        intent_.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      if (uri != null) {
        intent_.setData(uri);
      }
      if (args != null) {
        intent_.putExtras(args);
      }
      if (withActivity) {
        ((Activity)context_).startActivityForResult(intent_,requestCode);
      } else {
        context_.startActivity(intent_);
      }
    }
  }
}
