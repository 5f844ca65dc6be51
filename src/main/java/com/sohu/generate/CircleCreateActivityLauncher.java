/*
 * Starts CircleCreateActivity with no extras, only an optional data Uri set through
 * Builder.withUri; there is no bind method because nothing is passed to read back.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import hy.sohu.com.app.circle.view.CircleCreateActivity;

/**
 * Auto Generated File
 *
 */
public final class CircleCreateActivityLauncher {
  /**
   * Builder for this destination
   */
  public static final class Builder {
    private Uri uri;

    public Builder() {
    }

    public Builder withUri(Uri uri) {
      this.uri = uri;
      return this;
    }

    /**
     * do start activity
     *
     * @param context       the calling context
     */
    public void lunch(Context context) {
      // With a null context, both lunch methods return silently and nothing starts.
      if (null == context) {
        return;
      }
      final Intent intent = new Intent(context, CircleCreateActivity.class);
      // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK; Activity callers stay in their
      // current task.
      if (!(context instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      if (null != uri) {
        intent.setData(uri);
      }
      context.startActivity(intent);
    }

    /**
     * do start activity with special class type
     */
    public void lunch(Context context, Class clazz) {
      if (null == context) {
        return;
      }
      // Targets clazz instead of CircleCreateActivity; the other steps match the method above.
      final Intent intent = new Intent(context, clazz);
      if (!(context instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      if (null != uri) {
        intent.setData(uri);
      }
      context.startActivity(intent);
    }
  }
}
