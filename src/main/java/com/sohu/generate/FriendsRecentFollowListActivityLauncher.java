/*
 * Starts FriendsRecentFollowListActivity with a required moreParams string and an optional title,
 * and unpacks them in that activity. The Builder's constructor stores moreParams, so no Builder
 * exists without that key. lunch attaches the Bundle and optional Uri to a new Intent, and bind
 * then fills the activity from that Intent.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.timeline.view.FriendsRecentFollowListActivity;

import unnamed.Logger2;

public final class FriendsRecentFollowListActivityLauncher {
  public static final class Builder {
    private final Bundle args = new Bundle();

    private Uri uri;

    /**
     * A null moreParams is still stored as a key, so containsKey in bind reports it as present.
     */
    public Builder(String moreParams) {
      this.args.putString("moreParams", moreParams);
    }

    public Builder setTitle(String title) {
      this.args.putString("title", title);
      return this;
    }

    public Builder withUri(Uri uri) {
      this.uri = uri;
      return this;
    }

    public Bundle bundle() {
      return this.args;
    }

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

      if (this.args != null) {
        intent.putExtras(this.args);
      }

      context.startActivity(intent);
    }

    public void lunch(Context context) {
      Intent intent;
      if (context == null) {
        return;
      }

      intent = new Intent(context, FriendsRecentFollowListActivity.class);
      if (!(context instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }

      if (this.uri != null) {
        intent.setData(this.uri);
      }

      if (this.args != null) {
        intent.putExtras(this.args);
      }

      context.startActivity(intent);
    }
  }

  /**
   * moreParams goes into userId and title into userName. If moreParams is missing, Logger2 logs
   * the error and the method returns before title is read.
   */
  public static void bind(FriendsRecentFollowListActivity target) {
    Intent intent1;
    intent1 = target.getIntent();
    if (intent1 != null) {
      Bundle bundle = intent1.getExtras();
      if(bundle == null || !bundle.containsKey("moreParams")) {
        Logger2.logError("moreParams is required, but not found in the bundle.");
        return;
      }
      target.userId = bundle.getString("moreParams");
      if(bundle != null && bundle.containsKey("title")) {
        target.userName = bundle.getString("title");
      }
    }
  }
}
