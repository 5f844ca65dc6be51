/*
 * Carries launch arguments for FillContentActivity through an Intent. Builder setters store a
 * circle bump and circle id in a Bundle under "circleBump" and "circleId", and lunch puts that
 * Bundle and an optional Uri on an Intent and starts the activity. bind, called from the started
 * activity, reads the same keys back into its fields, so the key strings in the setters and in
 * bind must stay identical.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.circle.bean.CircleBump;
import hy.sohu.com.app.circle.view.FillContentActivity;

public final class FillContentActivityLauncher {

  /**
   * 绑定参数
   *
   * @param obj FillContentActivity
   */
  public static void bind(FillContentActivity obj) {
    Intent intent = obj.getIntent();
    if (intent == null) return;
    Bundle bundle = intent.getExtras();
    // A missing key leaves the field at its current value instead of overwriting it with null.
    if (bundle != null && bundle.containsKey("circleBump")) {
      obj.circleBump = (CircleBump) bundle.getSerializable("circleBump");
    }
    if (bundle != null && bundle.containsKey("circleId")) {
      obj.circleId = (String) bundle.getString("circleId");
    }
  }

  /**
   * 启动器构造类
   */
  public static final class Builder {

    private final Bundle args;

    private Uri uri;

    public Builder() {
      args = new Bundle();
    }

    /**
     * 直接启动
     *
     * @param context
     */
    public void lunch(Context context) {
      if (context == null) return;
      Intent intent = new Intent(context, FillContentActivity.class);
      // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
      // context such as an application or service context.
      if(!(context instanceof Activity)){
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

    /**
     * 直接启动
     *
     * @param context
     * @param activityClass
     */
    public void lunch(Context context, Class activityClass) {
      if (context == null) return;
      // Targets activityClass instead, which then receives the same extras and must read the same
      // keys.
      Intent intent = new Intent(context, activityClass);
      if(!(context instanceof Activity)){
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

    /**
     * 获取参数
     *
     * @return bundle
     */
    public Bundle bundle(){
      // Returns the live Bundle rather than a copy, so edits made through it show up in a later
      // lunch.
      return args;
    }

    public Builder setCircleBump(CircleBump circleBump) {
      args.putSerializable("circleBump", circleBump);
      return this;
    }

    public Builder setCircleId(String circleId) {
      args.putString("circleId", circleId);
      return this;
    }

    public Builder withUri(Uri uri){
      this.uri = uri;
      return this;
    }
  }
}
