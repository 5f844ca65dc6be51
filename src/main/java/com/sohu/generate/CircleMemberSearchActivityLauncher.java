/*
 * Starts CircleMemberSearchActivity with circle and member-list extras and can hand one
 * UserDataBean back to the caller. lunch(Context) tags the Intent with a fresh launch id under
 * "activityId". Once setCallback has registered the Builder on RxBus, it waits for a data, cancel
 * or activity-destroy event carrying that id. It tells the callback at most once and then
 * unregisters through LaunchTracker. bind runs in the started activity and copies the extras into
 * its fields.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.search.circle_member.CircleMemberSearchActivity;
import hy.sohu.com.app.user.bean.UserDataBean;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;

import java.util.ArrayList;

import unnamed.RxBus;
import unnamed.LauncherCancelEvent;
import unnamed.TextHolder4;
import unnamed.ActivityDestroyEvent;
import unnamed.LaunchTracker;

public final class CircleMemberSearchActivityLauncher {
  /**
   * Several keys differ from the host fields they fill: circleName goes to searchKeyword,
   * totalCount to memberRole, epithet to source, adminEpithet to extraInfo, masterEpithet to hint
   * and circleBilateral to mode.
   */
  public static void bind(CircleMemberSearchActivity host) {
    Intent intent = host.getIntent();
    if (intent == null) {
      return;
    }
    Bundle bundle = intent.getExtras();
    if (bundle != null && bundle.containsKey("adapterType")) {
      host.adapterType = bundle.getInt("adapterType");
    }
    if (bundle != null && bundle.containsKey("circleId")) {
      host.circleId = bundle.getString("circleId");
    }
    if (bundle != null && bundle.containsKey("circleName")) {
      host.searchKeyword = bundle.getString("circleName");
    }
    if (bundle != null && bundle.containsKey("totalCount")) {
      host.memberRole = bundle.getInt("totalCount");
    }
    if (bundle != null && bundle.containsKey("epithet")) {
      host.source = bundle.getString("epithet");
    }
    if (bundle != null && bundle.containsKey("adminEpithet")) {
      host.extraInfo = bundle.getString("adminEpithet");
    }
    if (bundle != null && bundle.containsKey("masterEpithet")) {
      host.hint = bundle.getString("masterEpithet");
    }
    if (bundle != null && bundle.containsKey("circleBilateral")) {
      host.mode = bundle.getInt("circleBilateral");
    }
    if (bundle != null && bundle.containsKey("dataBeans")) {
      host.selectedUserIds = (ArrayList) bundle.getSerializable("dataBeans");
    }
  }

  /**
   * Gets one outcome per launch: onSuccess with the event payload, or onCancel.
   */
  public interface CallBack {
    void onSuccess(UserDataBean payload);

    void onCancel();
  }

  public static final class Builder {
    private final Bundle args = new Bundle();

    /**
     * Cleared after the first outcome so that later matching events cannot call it again.
     */
    private CallBack callback = null;

    /**
     * Only lunch(Context) sets it. While it is null no event matches, since String.equals(null) is
     * false.
     */
    private String launchId = null;

    private Uri uri = null;

    public Builder setEpithet(String epithet) {
      args.putString("epithet", epithet);
      return this;
    }

    public Builder setAdminEpithet(String adminEpithet) {
      args.putString("adminEpithet", adminEpithet);
      return this;
    }

    public Builder setMasterEpithet(String masterEpithet) {
      args.putString("masterEpithet", masterEpithet);
      return this;
    }

    public Builder setCircleBilateral(int circleBilateral) {
      args.putInt("circleBilateral", circleBilateral);
      return this;
    }

    public Builder setCircleId(String circleId) {
      args.putString("circleId", circleId);
      return this;
    }

    public Builder setCircleName(String circleName) {
      args.putString("circleName", circleName);
      return this;
    }

    public Builder setTotalCount(int totalCount) {
      args.putInt("totalCount", totalCount);
      return this;
    }

    public Builder setAdapterType(int adapterType) {
      args.putInt("adapterType", adapterType);
      return this;
    }

    public Builder setDataBeans(ArrayList<UserDataBean> dataBeans) {
      args.putSerializable("dataBeans", dataBeans);
      return this;
    }

    /**
     * The isRegistered check keeps repeated setCallback calls from registering this Builder on
     * RxBus twice.
     */
    public Builder setCallback(CallBack callback) {
      this.callback = callback;
      if (!RxBus.getInstance().isRegistered(this)) {
        RxBus.getInstance().register(this);
      }
      return this;
    }

    public Builder withUri(Uri uri) {
      this.uri = uri;
      return this;
    }

    public Bundle bundle() {
      return this.args;
    }

    /**
     * Leaves launchId unchanged and adds no activityId extra, so events from the screen it starts
     * are not tied to this launch.
     */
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

    public void lunch(Context context) {
      if (context == null) {
        return;
      }
      // Example: a context whose toString is "Host@1f" and a clock reading of 5000 give the id
      // "Host@1f5000".
      this.launchId = (context.toString() + System.currentTimeMillis());
      Intent intent = new Intent(context, CircleMemberSearchActivity.class);
      if (!(context instanceof Activity)) {
        intent.addFlags(268435456);
      }
      if (this.launchId != null && !this.launchId.isEmpty()) {
        intent.putExtra("activityId", this.launchId);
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
     * Runs on the main thread. On a matching id the payload is cast to UserDataBean, so any other
     * payload type throws before the callback or the unregister runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveDataEvent(TextHolder4 event) {
      if (event.text.equals(launchId)) {
        if (callback != null) {
          callback.onSuccess((UserDataBean) event.payload);
          callback = null;
        }
        LaunchTracker.instance.unregister(this);
      }
    }

    /**
     * Same match on event.text, but reports onCancel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCancelEvent(LauncherCancelEvent event) {
      if (event.text.equals(launchId)) {
        if (callback != null) {
          callback.onCancel();
          callback = null;
        }
        LaunchTracker.instance.unregister(this);
      }
    }

    /**
     * Matches on activityId. If an outcome was already delivered, the callback is null and only
     * the unregister runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveUnRegisterEvent(ActivityDestroyEvent event) {
      if (event.activityId.equals(launchId)) {
        if (callback != null) {
          callback.onCancel();
          callback = null;
        }
        LaunchTracker.instance.unregister(this);
      }
    }
  }
}
