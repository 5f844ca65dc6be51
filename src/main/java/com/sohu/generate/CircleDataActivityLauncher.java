/*
 * Starts CircleDataActivity with a circle id and a name passed as String extras; bind reads both
 * back into the activity and requires each key to be present.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.circle.view.CircleDataActivity;

/** @noinspection ALL*/
public final class CircleDataActivityLauncher {
  /**
   * Throws IllegalStateException when the extras are absent or either key is missing, but returns
   * quietly when the intent itself is null. A key stored with a null value passes, since
   * containsKey is true, and the field is set to null.
   */
  public static void bind(CircleDataActivity target) {
    Intent intent = target.getIntent();
    if (intent == null) {
      return;
    }

    Bundle data = intent.getExtras();
    if (data == null || !data.containsKey("circleId")) {
      throw new IllegalStateException("circleId is required, but not found in the bundle.");
    }

    target.circleId = data.getString("circleId");
    if (!data.containsKey("circleNamePro")) {
      throw new IllegalStateException("circleNamePro is required, but not found in the bundle.");
    }

    target.circleNamePro = data.getString("circleNamePro");
  }

  public static final class Builder {
    private final Bundle args;

    private Uri uri;

    /**
     * Both values are put into the bundle even when null, which keeps bind from throwing for this
     * launch.
     */
    public Builder(String circleId, String circleNamePro) {
      this.args = new Bundle();

      this.args.putString("circleId", circleId);
      this.args.putString("circleNamePro", circleNamePro);
    }
    public Bundle bundle(){
      return args;
    }

    public void lunch(Context context) {
      if (context == null) {
        return;
      }

      Intent intent = new Intent(context, CircleDataActivity.class);
      // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context.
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

    public Builder withUri(Uri uri) {
      this.uri = uri;
      return this;
    }

    /**
     * Sends the same two extras to whatever class is given, so that class must read them itself if
     * it needs them.
     */
    public void lunch(Context context, Class clazz) {
      if (context == null) {
        return;
      }

      Intent intent = new Intent(context, clazz);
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
  }
}
