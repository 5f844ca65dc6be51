/*
 * Starts CircleNewMemberApplyActivity with four required extras: circle id, circle names, a to-do
 * count and a join-limit type, which the Builder takes in its constructor. bind reads them back in
 * the started activity in that fixed order and stops at the first missing one after logging it.
 * The lunch overloads differ in three ways: the target class, whether a request code is used to
 * start for a result, and whether a LaunchCallback is first handed to a BaseActivity caller.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;

import hy.sohu.com.app.circle.view.CircleNewMemberApplyActivity;
import hy.sohu.com.app.common.base.view.BaseActivity;

import unnamed.ErrorReporter;
import unnamed.Logger2;
import unnamed.LaunchCallback;

public final class CircleNewMemberApplyActivityLauncher {
  public static void bind(CircleNewMemberApplyActivity host) {
    Intent intent = host.getIntent();
    if (intent == null) {
      return;
    }
    BaseBundle bundle = intent.getExtras();
    if (bundle != null && bundle.containsKey("circleId")) {
      host.circleId = bundle.getString("circleId");
    } else {
      Logger2.logError("circleId is required, but not found in the bundle.");
      return;
    }
    // bundle is known to be non-null here because the first check returns when it is null.
    if (bundle.containsKey("circleNames")) {
      host.extraText = bundle.getString("circleNames");
    } else {
      Logger2.logError("circleNames is required, but not found in the bundle.");
      return;
    }
    if (bundle.containsKey("todoDealCount")) {
      host.todoCount = bundle.getInt("todoDealCount");
    } else {
      Logger2.logError("todoDealCount is required, but not found in the bundle.");
      return;
    }
    if (bundle.containsKey("joinLimitType")) {
      host.joinLimitType = bundle.getInt("joinLimitType");
    } else {
      // The last key has no return since nothing follows it.
      Logger2.logError("joinLimitType is required, but not found in the bundle.");
    }
  }

  public static final class Builder {
    private final Bundle args = new Bundle();

    private Uri uri = null;

    public Builder(String circleId, String circleNames, Integer todoDealCount, Integer joinLimitType) {
      args.putString("circleId", circleId);
      args.putString("circleNames", circleNames);
      args.putInt("todoDealCount", todoDealCount);
      args.putInt("joinLimitType", joinLimitType);
    }

    public Builder withUri(Uri uri) {
      this.uri = uri;
      return this;
    }

    public Bundle bundle() {
      return this.args;
    }

    /**
     * A request code only takes effect for an Activity context, which starts for a result. Any
     * other context gets the flag and a plain start, so no result comes back.
     */
    public void lunch(Context context, Class activity, int requestCode) {
      if (context == null) {
        return;
      }
      Intent intent = new Intent(context, activity);
      boolean isActivity = context instanceof Activity;
      if (!isActivity) {
        intent.addFlags(268435456);
      }
      if (this.uri != null) {
        intent.setData(this.uri);
      }
      if (this.args != null) {
        intent.putExtras(this.args);
      }
      if (isActivity) {
        ((Activity) context).startActivityForResult(intent, requestCode);
      } else {
        context.startActivity(intent);
      }
    }

    public void lunch(Context context, Class activity) {
      if (context == null) {
        return;
      }
      Intent intent = new Intent(context, activity);
      if (!(context instanceof Activity)) {
        intent.addFlags(268435456);
      }
      if (this.uri != null) {
        intent.setData(this.uri);
      }
      if (this.args != null) {
        intent.putExtras(this.args);
      }
      context.startActivity(intent);
    }

    public void lunch(Context context, int requestCode, LaunchCallback callback) {
      if (context == null) {
        return;
      }
      // A caller that is not a BaseActivity is reported and gets no launch at all, since
      // setLaunchCallBack is only reachable on a BaseActivity.
      if(!(context instanceof BaseActivity)) {
        ErrorReporter.report("Context must be an instance of BaseActivity");
        return;
      }
      ((BaseActivity) context).setLaunchCallBack(callback);
      // setLaunchCallBack above runs before the Intent is built, so the callback is in place
      // before the start.
      Intent intent = new Intent(context, CircleNewMemberApplyActivity.class);
      // The isActivity check still decides between a start for a result and a plain start.
      boolean isActivity = context instanceof Activity;
      if (!isActivity) {
        intent.addFlags(268435456);
      }
      if (this.uri != null) {
        intent.setData(this.uri);
      }
      if (this.args != null) {
        intent.putExtras(this.args);
      }
      if (isActivity) {
        ((Activity) context).startActivityForResult(intent, requestCode);
      } else {
        context.startActivity(intent);
      }
    }

    /**
     * Same as the callback overload above, but targets the given class.
     */
    public void lunch(Context context, Class activity, int requestCode, LaunchCallback callback) {
      if (context == null) {
        return;
      }
      if(!(context instanceof BaseActivity)) {
        ErrorReporter.report("Context must be an instance of BaseActivity");
        return;
      }
      ((BaseActivity) context).setLaunchCallBack(callback);
      Intent intent = new Intent(context, activity);
      boolean isActivity = context instanceof Activity;
      if (!isActivity) {
        intent.addFlags(268435456);
      }
      if (this.uri != null) {
        intent.setData(this.uri);
      }
      if (this.args != null) {
        intent.putExtras(this.args);
      }
      if (isActivity) {
        ((Activity) context).startActivityForResult(intent, requestCode);
      } else {
        context.startActivity(intent);
      }
    }

    public void lunch(Context context, int requestCode) {
      if (context == null) {
        return;
      }
      Intent intent = new Intent(context, CircleNewMemberApplyActivity.class);
      boolean isActivity = context instanceof Activity;
      if (!isActivity) {
        intent.addFlags(268435456);
      }
      if (this.uri != null) {
        intent.setData(this.uri);
      }
      if (this.args != null) {
        intent.putExtras(this.args);
      }
      if (isActivity) {
        ((Activity) context).startActivityForResult(intent, requestCode);
      } else {
        context.startActivity(intent);
      }
    }

    /**
     * Plain start with no request code, so the caller gets no result.
     */
    public void lunch(Context context) {
      if (context == null) {
        return;
      }
      Intent intent = new Intent(context, CircleNewMemberApplyActivity.class);
      if (!(context instanceof Activity)) {
        intent.addFlags(268435456);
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
}
