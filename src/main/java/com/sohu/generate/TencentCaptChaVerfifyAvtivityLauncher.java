/*
 * Starts TencentCaptChaVerfifyAvtivity and routes its outcome back to a caller's CallBack over
 * RxBus. Builder stores the verify type under "verfifyType", which bind copies into the activity's
 * scene field. setCallback registers the builder on RxBus. lunch then builds a launch id from the
 * context's string form plus the current time and sends it as the "activityId" extra. Cancel, data
 * and destroy events carrying that id fire the callback once and pass the builder to
 * LaunchTracker.INSTANCE.unregister.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.timeline.bean.CaptchaLaunchResult;
import hy.sohu.com.app.timeline.view.TencentCaptChaVerfifyAvtivity;
import unnamed.LauncherCancelEvent;
import unnamed.TextHolder4;
import unnamed.ActivityDestroyEvent;
import unnamed.LaunchTracker;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;
import unnamed.RxBus;

public final class TencentCaptChaVerfifyAvtivityLauncher {

  /**
   * 绑定参数
   *
   * @param obj TencentCaptChaVerfifyAvtivity
   */
  public static void bind(TencentCaptChaVerfifyAvtivity obj) {
    Intent intent = obj.getIntent();
    if (intent == null) return;
    Bundle bundle = intent.getExtras();
    if (bundle != null && bundle.containsKey("verfifyType")) {
      // If the key is absent, scene keeps whatever value the activity already gave it.
      obj.scene = (int) bundle.getInt("verfifyType");
    }
  }

  /**
   * 启动器构造类
   */
  public static final class Builder {

    private final Bundle args;

    private Uri uri;

    private CallBack callback;

    private String launchId;

    public Builder() {
      this.args = new Bundle();
    }

    /**
     * 直接启动
     *
     * @param context
     */
    public void lunch(Context context) {
      lunch(context, TencentCaptChaVerfifyAvtivity.class);
    }

    /**
     * 直接启动
     *
     * @param context
     * @param activityClass
     */
    public void lunch(Context context, Class activityClass) {
      if (context == null) return;
      // Example: a context printing as "Act@1a2b" at 5000 ms gives "Act@1a2b5000", and events must
      // echo this exact string to be matched.
      this.launchId = context.toString() + System.currentTimeMillis();
      Intent intent = new Intent(context, activityClass);
      if(!(context instanceof Activity)){
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      if(launchId != null && !launchId.isEmpty()){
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
     * 获取参数
     *
     * @return bundle
     */
    public Bundle bundle(){
      return args;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCancelEvent(LauncherCancelEvent event) {
      // Before lunch runs, launchId is null, so equals returns false and the event is ignored.
      // Clearing callback after firing stops a later matching event from invoking it twice.
      if (event.text.equals(launchId)) {
        if (callback != null) {
          callback.onCancel();
          callback = null;
        }
        LaunchTracker.INSTANCE.unregister(this);
      }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveDataEvent(TextHolder4 event) {
      if (event.text.equals(launchId)) {
        if (callback != null) {
          // A matching data event delivers event.payload through onSuccess.
          callback.onSuccess(event.payload);
          callback = null;
        }
        LaunchTracker.INSTANCE.unregister(this);
      }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveUnRegisterEvent(ActivityDestroyEvent event) {
      // A destroy of the launched activity that arrives before any result is reported to the
      // caller as a cancel.
      if (event.activityId.equals(launchId)) {
        if (callback != null) {
          callback.onCancel();
          callback = null;
        }
        LaunchTracker.INSTANCE.unregister(this);
      }
    }

    /**
     * 当要获取返回值时调用
     *
     * @param callback
     * @return Builder
     */
    public Builder setCallback(CallBack callback) {
      this.callback = callback;
      // Repeated setCallback calls replace the callback without adding a second RxBus
      // subscription.
      if(!RxBus.getInstance().isRegistered(this)){
        RxBus.getInstance().register(this);
      }
      return this;
    }

    public Builder setVerfifyType(int verfifyType) {
      args.putInt("verfifyType", verfifyType);
      return this;
    }

    public Builder withUri(Uri uri){
      this.uri = uri;
      return this;
    }
  }


  /**
   * 返回结果回调接口
   */
  public interface CallBack {
    void onSuccess(CaptchaLaunchResult data);
    void onCancel();
  }
}
