/*
 * Carries a circle's id, name and logo URL string from a caller into CircleBusinessListActivity. A
 * caller fills Builder through its setters, may attach a data Uri, and calls lunch to start the
 * screen with those values as Intent extras. Once the activity is running, bind copies the extras
 * back into its fields. Builder and bind must use the same three string keys.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.circle.view.CircleBusinessListActivity;

/**
 * Auto Generated File
 *
 */
public final class CircleBusinessListActivityLauncher {
  /**
   * bind method for field
   *
   * @param t     the instance which has field need to bind.
   */
  public static void bind(CircleBusinessListActivity t) {
    final Intent intent = t.getIntent();
    if (intent == null) {
      return;
    }
    // getExtras gives null when nothing was attached, so each check tests for that before reading.
    // Every key is optional: a missing key leaves its field unchanged instead of setting it to
    // null.
    final Bundle bundle = intent.getExtras();
    if (null != bundle && bundle.containsKey("circle_id")) {
        t.circleId = bundle.getString("circle_id");
    }

    if (null != bundle && bundle.containsKey("circle_name")) {
        t.circleName = bundle.getString("circle_name");
    }

    if (null != bundle && bundle.containsKey("circle_logo_url")) {
        t.circleType = bundle.getString("circle_logo_url");
    }

  }

  /**
   * Builder for this destination
   */
  public static final class Builder {
    private final Bundle args;
    private Uri uri;

    public Builder() {
      args = new Bundle();
    }

    public Builder withUri(Uri uri) {
      this.uri = uri;
      return this;
    }

    public Builder setCircle_id(java.lang.String value) {
        args.putString("circle_id", value);
        return this;
    }

    public Builder setCircle_name(java.lang.String value) {
        args.putString("circle_name", value);
        return this;
    }

    public Builder setCircle_logo_url(java.lang.String value) {
        args.putString("circle_logo_url", value);
        return this;
    }

    /**
     * Returns the live args object, so puts the caller makes on it are included by the next lunch
     * call.
     */
    public Bundle bundle() {
      return args;
    }

    /**
     * do start activity
     *
     * @param context       the calling context
     */
    public void lunch(Context context) {
      if (null == context) {
        return;
      }
      final Intent intent = new Intent(context, CircleBusinessListActivity.class);
      // Android requires FLAG_ACTIVITY_NEW_TASK when starting from a non-Activity context such as
      // an application or service context. An Activity caller keeps the new screen in its own
      // task.
      if (!(context instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      if (null != uri) {
        intent.setData(uri);
      }
      if (null != args) {
          intent.putExtras(args);
      }
      context.startActivity(intent);
    }

    /**
     * do start activity with special class type
     */
    public void lunch(Context context, Class clazz) {
      // Same steps as the one-argument lunch, but the Intent targets clazz, which must read the
      // same keys to use the extras.
      if (null == context) {
        return;
      }
      final Intent intent = new Intent(context, clazz);
      if (!(context instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      if (null != uri) {
        intent.setData(uri);
      }
      if (null != args) {
          intent.putExtras(args);
      }
      context.startActivity(intent);
    }
  }
}
