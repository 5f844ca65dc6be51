/*
 * Starts GuideUsersCareActivity, or any class passed in, from a Context, optionally attaching a
 * data Uri set by withUri; a null context makes lunch do nothing.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import hy.sohu.com.app.userguide.view.GuideUsersCareActivity;

public final class GuideUsersCareActivityLauncher {
  public static final class Builder {
    private Uri uri;

    public Builder withUri(Uri uri) {
      this.uri = uri;
      return this;
    }

    public void lunch(Context context) {
      lunch(context,GuideUsersCareActivity.class);
    }

    public void lunch(Context context, Class clz) {
      if (context == null) return;
      final Intent intent = new Intent(context,clz);
      // Starting from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK, because
      // there is no current task for the new activity to join.
      if (!(context instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      if (uri != null) {
        intent.setData(uri);
      }

      context.startActivity(intent);
    }
  }
}
