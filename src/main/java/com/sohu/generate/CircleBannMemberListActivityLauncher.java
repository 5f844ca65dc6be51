package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.circle.view.CircleBannMemberListActivity;

/**
 * Launcher for CircleBannMemberListActivity carrying "circleId" and "circleName".
 */
public final class CircleBannMemberListActivityLauncher {
  public static final class Builder {
    private Uri uri;

    private final Bundle args = new Bundle();

    public Builder() { }

    public Bundle bundle() {
      return args;
    }

    /**
     * Jump to {@link CircleBannMemberListActivity}.
     *
     * @param context A context instance.
     */
    public void lunch(Context context) {
      if (context == null){
        return;
      }
      Intent intent = new Intent(context,CircleBannMemberListActivity.class);
      // Required for non-Activity contexts. Without FLAG_ACTIVITY_NEW_TASK, Android throws on
      // startActivity.
      if (!(context instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      if (uri != null) {
        intent.setData(uri);
      }
      if (args != null) {
        // putExtras copies the bundle at this point, so setter calls after a launch affect only
        // later launches.
        intent.putExtras(args);
      }
      context.startActivity(intent);
    }

    /**
     * Jump to the activity you defined in AndroidManifest.xml.
     * It declared with {@link CircleBannMemberListActivity } annotation.
     *
     * @param context A context instance.
     * @param clz The return activity class.
     */
    @SuppressWarnings("unchecked")
    public void lunch(Context context,Class<? extends Activity> clz) {
      if (context == null){
        return;
      }
      Intent intent = new Intent(context,clz);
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

    /** Add Uri to the activity you defined in AndroidManifest.xml. 
     * It declared with {@link CircleBannMemberListActivity } annotation.
     * 
     * @param uri A uri instance. 
     * @return return a builder instance.
     */
    public Builder withUri(Uri uri) {
      this.uri = uri;
      return this;
    }

    public Builder setCircleName(String circleName) {
      this.args.putString("circleName", circleName);
      return this;
    }

    public Builder setCircleId(String circleId) {
      this.args.putString("circleId", circleId);
      return this;
    }
  }

  public static void bind(CircleBannMemberListActivity instance) {
    Intent intent = instance.getIntent();
    if(intent != null) {
      Bundle argsBundle = intent.getExtras();
      if(argsBundle != null && argsBundle.containsKey("circleId")) {
        instance.circleId = (String) argsBundle.getString("circleId");
      }

      if(argsBundle != null && argsBundle.containsKey("circleName")) {
        // The "circleName" extra is written into keyword, not into a field named circleName.
        instance.keyword = (String) argsBundle.getString("circleName");
      }

    }
  }
}
