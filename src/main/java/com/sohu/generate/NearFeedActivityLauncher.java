/*
 * Starts NearFeedActivity from any context through the builder's lunch method. A null context does
 * nothing.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import hy.sohu.com.app.nearfeed.view.NearFeedActivity;

/**
 * Launcher for NearFeedActivity, which takes no extras.
 */
public final class NearFeedActivityLauncher {

  public static final class Builder {

    public Builder() {
    }

    public void lunch(Context context) {
      if (context == null) {
        return;
      }
      Intent intent = new Intent(context, NearFeedActivity.class);
      // A context that is not an Activity has no task to join, so the activity is started in a new
      // task.
      if (!(context instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      context.startActivity(intent);
    }
  }
}
