/*
 * Sends a required user profile bean and an optional isMyProfile flag to TagListActivity through
 * Intent extras. The Builder takes the profile in its constructor so it is always present, lunch
 * starts the activity, and bind restores both values.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.profile.bean.UserProfileBean;
import hy.sohu.com.app.profile.view.TagListActivity;

import unnamed.Logger2;

public final class TagListActivityLauncher {
  /**
   * If extras are null or lack userInfo, logs and returns before reading isMyProfile, so the flag
   * is never applied without a profile.
   */
  public static void bind(TagListActivity target) {
    Intent intent = target.getIntent();
    if (intent == null) {
      return;
    }
    Bundle extras = intent.getExtras();
    if (extras == null || !extras.containsKey("userInfo")) {
      Logger2.logError("userInfo is required, but not found in the bundle.");
      return;
    }
    target.userInfo = (UserProfileBean) extras.getSerializable("userInfo");
    // Set only when present. Otherwise the activity keeps its own initial value, rather than the
    // false that getBoolean would return for a missing key.
    if (extras.containsKey("isMyProfile")) {
      target.isMyProfile = extras.getBoolean("isMyProfile");
    }
  }

  public static final class Builder {
    private final Bundle args;

    private Uri uri;

    /**
     * userInfo is stored even when null, which satisfies bind's containsKey check and yields a
     * null profile.
     */
    public Builder(UserProfileBean userInfo) {
      this.args = new Bundle();
      this.args.putSerializable("userInfo", userInfo);
    }

    public Bundle bundle() {
      return this.args;
    }

    /**
     * No-op on a null context. Adds FLAG_ACTIVITY_NEW_TASK for non-Activity contexts.
     */
    public void lunch(Context context) {
      if (context == null) {
        return;
      }
      Intent intent = new Intent(context, TagListActivity.class);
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

    public Builder setIsMyProfile(boolean isMyProfile) {
      this.args.putBoolean("isMyProfile", isMyProfile);
      return this;
    }

    public Builder withUri(Uri uri) {
      this.uri = uri;
      return this;
    }

    /**
     * Same extras, delivered to a caller-chosen class.
     */
    public void lunch(Context context, Class cls) {
      if (context == null) {
        return;
      }
      Intent intent = new Intent(context, cls);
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
}
