/*
 * Opens HalfAddressSearchActivity and reports the outcome to a CallBack through bus events.
 * setCallback registers the Builder on RxBus, and lunch(Context) stamps a launch id and passes it
 * as the "activityId" extra. Each of the three subscriber methods ignores events whose id differs
 * from that launch id. A match fires the callback at most once, clears it, and hands the builder
 * to LaunchTracker's unregister. A data event yields onSuccess with its payload cast to
 * MapDataBean, while cancel and activity-destroy events both yield onCancel.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.search.halfscreensearch.HalfAddressSearchActivity;
import hy.sohu.com.app.timeline.bean.MapDataBean;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;

import unnamed.LaunchTracker;
import unnamed.LauncherCancelEvent;
import unnamed.RxBus;
import unnamed.TextHolder4;
import unnamed.ActivityDestroyEvent;

public final class HalfAddressSearchActivityLauncher {
  public interface CallBack {
    public void onSuccess(MapDataBean bean);

    public void onCancel();
  }

  public static void bind(HalfAddressSearchActivity activity) {
    final Intent intent = activity.getIntent();
    if (intent == null) {
      return;
    }
    intent.getExtras();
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
     * Returns the live Bundle rather than a copy, so anything a caller puts into it is added to
     * the intent at launch.
     */
    public Bundle bundle() {
      return args;
    }

    public void lunch(Context context) {
      if (context == null) return;
      // The id is the context's toString followed by the current millisecond count. It is rebuilt
      // on every call, so a reused builder matches events only for its latest launch.
      this.launchId = context.toString() + System.currentTimeMillis();
      final Intent intent = new Intent(context,HalfAddressSearchActivity.class);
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
     * This overload sets no launch id and no "activityId" extra. Until lunch(Context) has run,
     * launchId stays null, every handler's equals check is false, and the callback never fires.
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
      // The equals call is made on the event's text, so a null launchId simply fails the match
      // instead of throwing.
      if (cancelEvent.text.equals(launchId)) {
        if (callback != null) {
          callback.onCancel();
          // Clearing the callback stops a later matching event from invoking it a second time.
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
          // The cast assumes a matching data event carries a MapDataBean; any other payload throws
          // ClassCastException on the main thread.
          callback.onSuccess((MapDataBean) dataEvent.payload);
          callback = null;
        }
        LaunchTracker.Companion.unregister(this);
      }
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    public void onReceiveUnRegisterEvent(ActivityDestroyEvent unregisterEvent) {
      // Destruction of the launched activity is treated as a cancel, so the caller always hears
      // back once, unless the callback was already used.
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
      // The isRegistered check keeps repeated setCallback calls from registering the same builder
      // on the bus twice.
      if (!RxBus.getInstance().isRegistered(this)) {
        RxBus.getInstance().register(this);
      }
      return this;
    }

    public Builder withUri(Uri uri) {
      this.uri = uri;
      return this;
    }
  }
}
