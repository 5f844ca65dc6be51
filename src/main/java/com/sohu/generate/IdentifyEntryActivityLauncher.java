/*
 * Opens IdentifyEntryActivity with a "circleId" extra and returns a String result to a CallBack
 * over RxBus. setCallback subscribes the Builder to the bus. lunch(Context) builds a launch id and
 * sends it as the "activityId" extra. Each subscriber method acts only on events whose id equals
 * that launch id. A matching data event passes its payload, cast to String, to onSuccess. Matching
 * cancel and activity-destroy events call onCancel. After any match the callback is cleared and
 * the builder is passed to LaunchTracker's unregister.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.circle.campus.view.IdentifyEntryActivity;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;

import unnamed.LaunchTracker;
import unnamed.LauncherCancelEvent;
import unnamed.RxBus;
import unnamed.TextHolder4;
import unnamed.ActivityDestroyEvent;

public final class IdentifyEntryActivityLauncher {
  public interface CallBack {
    public void onSuccess(String data);

    public void onCancel();
  }

  public static void bind(IdentifyEntryActivity activity) {
    final Intent intent = activity.getIntent();
    if (intent == null) {
      return;
    }
    final Bundle extras = intent.getExtras();
    // setCircleId writes this same key, and the value lands in launchData. When the key is
    // missing, launchData keeps its prior value.
    if (extras != null && extras.containsKey("circleId")) {
      activity.launchData = extras.getString("circleId");
    }
  }

  public static final class Builder {
    private Uri uri;

    private CallBack callback;

    private final Bundle args = new Bundle();

    // Identifies this launch so that bus events can be matched to it.
    private String launchId;

    public Builder() {
    }

    /**
     * Returns the Builder's own Bundle, so additions made through it are merged into the intent at
     * launch.
     */
    public Bundle bundle() {
      return args;
    }

    public void lunch(Context context) {
      if (context == null) return;
      // The id concatenates the context's toString and the current millisecond time. Calling lunch
      // again replaces it, so only events from the newest launch match.
      this.launchId = context.toString() + System.currentTimeMillis();
      final Intent intent = new Intent(context,IdentifyEntryActivity.class);
      if (!(context instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      if (launchId != null && !launchId.isEmpty()) {
        intent.putExtra("activityId", launchId);
      }
      if (uri != null) {
        intent.setData(uri);
      }
      if (args != null) {
        intent.putExtras(args);
      }
      context.startActivity(intent);
    }

    /**
     * This overload neither creates nor sends a launch id. Events can only match an id left by an
     * earlier lunch(Context), and with a null id nothing matches.
     */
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

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    public void onReceiveCancelEvent(LauncherCancelEvent cancelEvent) {
      // Because equals is called on the event text, a null launchId yields false rather than an
      // exception.
      if (cancelEvent.text.equals(launchId)) {
        if (callback != null) {
          callback.onCancel();
          // Clearing the callback ensures one callback is answered at most once, even if several
          // matching events arrive.
          callback = null;
        }
        LaunchTracker.Companion.unregister(this);
      }
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    public void onReceiveDataEvent(TextHolder4 dataEvent) {
      if (dataEvent.text.equals(launchId)) {
        if (callback != null) {
          // The payload of a matching data event is expected to be a String; any other type fails
          // this cast on the main thread.
          callback.onSuccess((String) dataEvent.payload);
          callback = null;
        }
        LaunchTracker.Companion.unregister(this);
      }
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    public void onReceiveUnRegisterEvent(ActivityDestroyEvent unregisterEvent) {
      // Destruction of the launched activity counts as a cancel, so the caller is told the flow
      // ended without data.
      if (unregisterEvent.activityId.equals(launchId)) {
        if (callback != null) {
          callback.onCancel();
          callback = null;
        }
        LaunchTracker.Companion.unregister(this);
      }
    }

    public Builder setCallback(CallBack callBack) {
      this.callback = callBack;
      // Checking isRegistered first prevents a second subscription when setCallback is called
      // repeatedly.
      if (!RxBus.getInstance().isRegistered(this)) {
        RxBus.getInstance().register(this);
      }
      return this;
    }

    public Builder setCircleId(String circleId) {
      args.putString("circleId", circleId);
      return this;
    }

    public Builder withUri(Uri uri) {
      this.uri = uri;
      return this;
    }
  }
}
