/*
 * Hands one string, stored under "theme_id", to RateObjectCreateActivity. The Builder puts it into
 * a bundle, and lunch copies the bundle and the optional Uri into a new Intent and starts the
 * activity. bind then reads the extra into the activity's objectId field.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.circle.rate.RateObjectCreateActivity;

public final class RateObjectCreateActivityLauncher {
  /**
   * Binds activity based on intent extras
   */
  public static void bind(RateObjectCreateActivity activity) {
    Intent intent_ = activity.getIntent();
    if (intent_ != null) {
      Bundle extras_ = intent_.getExtras();
      // The value written by setTheme_id lands in objectId. Without the key, objectId keeps its
      // own initial value, while a stored null sets it to null.
      if ((extras_ != null) && (extras_.containsKey("theme_id"))) {
        activity.objectId = extras_.getString("theme_id");
      }
    }
  }

  public static final class Builder {
    private final Bundle args = new Bundle();

    private Uri uri;

    public Builder() {
    }

    public Bundle bundle() {
      return args;
    }

    public Builder setTheme_id(String theme_id) {
      args.putString("theme_id", theme_id);
      return this;
    }

    public Builder withUri(Uri uri) {
      this.uri = uri;
      return this;
    }

    /**
     * Launch the default link
     */
    public void lunch(Context context_) {
      if (context_ == null) {
        return;
      }

      Intent intent_ = new Intent(context_,RateObjectCreateActivity.class);
      // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity. From
      // an Activity, the flag is not added.
      if (!(context_ instanceof Activity)) {
        intent_.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      if (uri != null) {
        intent_.setData(uri);
      }
      if (args != null) {
        intent_.putExtras(args);
      }
      context_.startActivity(intent_);
    }

    /**
     * Launch activityClass instead RateObjectCreateActivity
     */
    public void lunch(Context context_, Class activityClass) {
      if (context_ == null) {
        return;
      }

      // activityClass receives "theme_id" too, but only RateObjectCreateActivity is filled by
      // bind.
      Intent intent_ = new Intent(context_,activityClass);
      if (!(context_ instanceof Activity)) {
        intent_.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      if (uri != null) {
        intent_.setData(uri);
      }
      if (args != null) {
        intent_.putExtras(args);
      }
      context_.startActivity(intent_);
    }
  }
}
