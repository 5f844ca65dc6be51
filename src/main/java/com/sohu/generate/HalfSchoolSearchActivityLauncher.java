/*
 * Opens HalfSchoolSearchActivity and delivers its result to a CallBack through RxBus events.
 * setCallback subscribes the Builder to the bus. lunch(Context) creates a launch id, sends it as
 * the "activityId" extra, and later compares it with the id carried by each incoming event. On a
 * matching data event the payload is cast to SearchSchoolBean and passed to onSuccess. A matching
 * cancel or activity-destroy event calls onCancel instead. In every matching case the callback is
 * dropped afterwards and the builder is passed to LaunchTracker's unregister.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.search.halfscreensearch.school.HalfSchoolSearchActivity;
import hy.sohu.com.app.search.schoolsearch.SearchSchoolBean;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;

import unnamed.LaunchTracker;
import unnamed.LauncherCancelEvent;
import unnamed.RxBus;
import unnamed.TextHolder4;
import unnamed.ActivityDestroyEvent;

public final class HalfSchoolSearchActivityLauncher {
  public interface CallBack {
    public void onSuccess(SearchSchoolBean bean);

    public void onCancel();
  }

  public static void bind(HalfSchoolSearchActivity activity) {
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
     * The Bundle is handed out directly, so entries put into it by callers are merged into the
     * intent's extras when lunch runs.
     */
    public Bundle bundle() {
      return args;
    }

    public void lunch(Context context) {
      if (context == null) return;
      // The id joins the context's toString with the current time in milliseconds. A new value is
      // made on each call, so events from an earlier launch of the same builder no longer match.
      this.launchId = context.toString() + System.currentTimeMillis();
      final Intent intent = new Intent(context,HalfSchoolSearchActivity.class);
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
     * No launch id is set or sent here. If lunch(Context) was never called, launchId is null and
     * none of the subscriber methods can match an event.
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
      // Calling equals on the event text means a null launchId never matches, and no exception is
      // thrown.
      if (cancelEvent.text.equals(launchId)) {
        if (callback != null) {
          callback.onCancel();
          // Nulling the callback guarantees at most one of onSuccess or onCancel runs per
          // callback.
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
          // A matching data event must carry a SearchSchoolBean payload, or this cast throws on
          // the main thread.
          callback.onSuccess((SearchSchoolBean) dataEvent.payload);
          callback = null;
        }
        LaunchTracker.Companion.unregister(this);
      }
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    public void onReceiveUnRegisterEvent(ActivityDestroyEvent unregisterEvent) {
      // When the launched activity reports its destruction without a result, the caller receives
      // onCancel.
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
      // Guarding with isRegistered lets setCallback be called more than once without a duplicate
      // bus subscription.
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
