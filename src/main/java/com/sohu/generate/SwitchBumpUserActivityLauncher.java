/*
 * Moves a circle name, a circle id and a selected user id to SwitchBumpUserActivity through Intent
 * extras. All three are optional. The no-argument Builder stores whichever setters were called,
 * lunch starts the screen, and bind copies back only the keys that are present.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.circle.view.SwitchBumpUserActivity;

public final class SwitchBumpUserActivityLauncher {
  /**
   * With a null extras bundle every check fails and no field is touched. A key holding null still
   * counts as present and assigns null.
   */
  public static void bind(SwitchBumpUserActivity target) {
    Intent intent = target.getIntent();
    if (intent == null) {
      return;
    }
    Bundle extras = intent.getExtras();
    if (extras != null && extras.containsKey("circleName")) {
      target.circleName = extras.getString("circleName");
    }
    if (extras != null && extras.containsKey("circleId")) {
      target.circleId = extras.getString("circleId");
    }
    if (extras != null && extras.containsKey("selectUserId")) {
      target.selectUserId = extras.getString("selectUserId");
    }
  }

  public static final class Builder {
    private final Bundle args;

    private Uri uri;

    /**
     * Starts empty, so lunching without setters sends only an empty bundle of extras.
     */
    public Builder() {
      this.args = new Bundle();
    }

    public Bundle bundle() {
      return this.args;
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK only for non-Activity contexts, and attaches the Uri only if
     * withUri supplied one.
     */
    public void lunch(Context context) {
      if (context == null) {
        return;
      }
      Intent intent = new Intent(context, SwitchBumpUserActivity.class);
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

    public Builder setCircleId(String circleId) {
      this.args.putString("circleId", circleId);
      return this;
    }

    public Builder setCircleName(String circleName) {
      this.args.putString("circleName", circleName);
      return this;
    }

    public Builder setSelectUserId(String selectUserId) {
      this.args.putString("selectUserId", selectUserId);
      return this;
    }

    public Builder withUri(Uri uri) {
      this.uri = uri;
      return this;
    }

    /**
     * Same extras, but the caller supplies the target class.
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
