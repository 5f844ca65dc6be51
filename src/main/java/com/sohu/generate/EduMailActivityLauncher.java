/*
 * Starts EduMailActivity, or a class the caller gives, passing only an optional data Uri and no
 * extras. The Builder keeps that Uri, and either lunch method builds the Intent and starts it
 * directly.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import hy.sohu.com.app.circle.campus.view.EduMailActivity;

public final class EduMailActivityLauncher {
  public static final class Builder {
    private Uri uri;

    public Builder() {
    }

    public Builder withUri(Uri uri) {
      this.uri = uri;
      return this;
    }

    /**
     * A context that is not an Activity gets FLAG_ACTIVITY_NEW_TASK, which Android requires
     * outside an activity. A null context means no launch.
     */
    public void lunch(Context context, Class activityClass) {
      Intent intent;
      if (context == null) {
        return;
      }

      intent = new Intent(context, activityClass);
      if (!(context instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }

      if (this.uri != null) {
        intent.setData(this.uri);
      }

      context.startActivity(intent);
    }

    /**
     * Same steps with EduMailActivity fixed as the target class.
     */
    public void lunch(Context context) {
      Intent intent;
      if (context == null) {
        return;
      }

      intent = new Intent(context, EduMailActivity.class);
      if (!(context instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }

      if (this.uri != null) {
        intent.setData(this.uri);
      }

      context.startActivity(intent);
    }
  }
}
