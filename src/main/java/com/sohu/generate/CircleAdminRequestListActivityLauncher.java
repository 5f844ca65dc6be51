package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.circle.view.CircleAdminRequestListActivity;

/**
 * Launcher for CircleAdminRequestListActivity, passing the circle id and name under "circleId" and
 * "circleName".
 */
public final class CircleAdminRequestListActivityLauncher {
  public static final class Builder {
    private Uri uri;

    private final Bundle args = new Bundle();

    public Builder() { }

    /**
     * Returns the live bundle. Edits to it go out with every later launch from this builder.
     */
    public Bundle bundle() {
      return args;
    }

    /**
     * Jump to {@link CircleAdminRequestListActivity}.
     *
     * @param context A context instance.
     */
    public void lunch(Context context) {
      if (context == null){
        return;
      }
      Intent intent = new Intent(context,CircleAdminRequestListActivity.class);
      // Android throws when a non-Activity context starts an activity without
      // FLAG_ACTIVITY_NEW_TASK.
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

    /**
     * Jump to the activity you defined in AndroidManifest.xml.
     * It declared with {@link CircleAdminRequestListActivity } annotation.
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
     * It declared with {@link CircleAdminRequestListActivity } annotation.
     * 
     * @param uri A uri instance. 
     * @return return a builder instance.
     */
    public Builder withUri(Uri uri) {
      this.uri = uri;
      return this;
    }

    public Builder setCircleId(String circleId) {
      this.args.putString("circleId", circleId);
      return this;
    }

    public Builder setCircleName(String circleName) {
      this.args.putString("circleName", circleName);
      return this;
    }
  }

  /**
   * Assigns a field only when its key is in the extras. An absent key leaves circleId or
   * circleName unchanged.
   */
  public static void bind(CircleAdminRequestListActivity instance) {
    Intent intent = instance.getIntent();
    if(intent != null) {
      Bundle argsBundle = intent.getExtras();
      if(argsBundle != null && argsBundle.containsKey("circleId")) {
        instance.circleId = (String) argsBundle.getString("circleId");
      }

      if(argsBundle != null && argsBundle.containsKey("circleName")) {
        instance.circleName = (String) argsBundle.getString("circleName");
      }

    }
  }
}
