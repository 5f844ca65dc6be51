/*
 * Builds intents for HyNoticeActivity that carry an optional Uri and the extras collected in args,
 * such as "mNoticeType" written by setMNoticeType. bind reads that key back into the started
 * activity's noticeType. The lunch overloads differ in three ways: the target class, whether a
 * request code is used, and whether a LaunchCallback is handed to the calling BaseActivity first.
 * Every overload returns without action on a null context.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.message.view.HyNoticeActivity;

import unnamed.ErrorReporter;
import unnamed.LaunchCallback;

public final class HyNoticeActivityLauncher {
  public static void bind(HyNoticeActivity activity) {
    final Intent intent = activity.getIntent();
    if (intent == null) {
      return;
    }
    final Bundle extras = intent.getExtras();
    // The containsKey check leaves noticeType at its current value when the extra is absent.
    if (extras != null && extras.containsKey("mNoticeType")) {
      activity.noticeType = extras.getString("mNoticeType");
    }
  }

  public static final class Builder {
    private Uri uri;

    private final Bundle args = new Bundle();

    public Builder() {
    }

    /**
     * The live Bundle is returned, so keys added to it directly travel with the intent just as
     * setMNoticeType's key does.
     */
    public Bundle bundle() {
      return args;
    }

    public void lunch(Context context) {
      lunch(context,HyNoticeActivity.class);
    }

    public void lunch(Context context, int reqCode, LaunchCallback callBack) {
      lunch(context,HyNoticeActivity.class,reqCode,callBack);
    }

    public void lunch(Context context, Class clz, int reqCode,
        LaunchCallback callBack) {
      if (context == null) return;

      // Only a BaseActivity context gets past this check. Any other context is reported through
      // ErrorReporter, and no activity is started.
      if (context instanceof BaseActivity) {
        final BaseActivity baseActivity = (BaseActivity) context;
        // The callback is stored on the calling activity before the intent is started.
        baseActivity.setLaunchCallBack(callBack);
        final Intent intent = new Intent(context,clz);
        if (!(context instanceof Activity)) {
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (uri != null) {
          intent.setData(uri);
        }
        if (args != null) {
          intent.putExtras(args);
        }
        // startActivityForResult exists only on Activity. A non-Activity context falls back to a
        // plain start, which drops reqCode.
        if (context instanceof Activity) {
          ((Activity) context).startActivityForResult(intent, reqCode);
        } else {
          context.startActivity(intent);
        }
      } else {
        ErrorReporter.report("Context must be an instance of BaseActivity");
      }
    }

    public void lunch(Context context, Class clz) {
      if (context == null) return;

      final Intent intent = new Intent(context,clz);
      if (!(context instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      if (uri != null) {
        intent.setData(uri);
      }
      if (args != null) {
        intent.putExtras(args);
      }

      context.startActivity(intent);
    }

    public void lunch(Context context, Class clz, int reqCode) {
      if (context == null) return;

      final Intent intent = new Intent(context,clz);
      if (!(context instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      if (uri != null) {
        intent.setData(uri);
      }
      if (args != null) {
        intent.putExtras(args);
      }
      // With a non-Activity context the request code is ignored and no result is delivered back to
      // the caller.
      if (context instanceof Activity) {
        ((Activity) context).startActivityForResult(intent, reqCode);
      } else {
        context.startActivity(intent);
      }
    }

    public void lunch(Context context, int reqCode) {
      lunch(context,HyNoticeActivity.class,reqCode);
    }

    public Builder setMNoticeType(String mNoticeType) {
      args.putString("mNoticeType", mNoticeType);
      return this;
    }

    public Builder withUri(Uri uri) {
      this.uri = uri;
      return this;
    }
  }
}
