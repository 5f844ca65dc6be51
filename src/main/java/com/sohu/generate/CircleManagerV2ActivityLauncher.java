/*
 * Carries one circle id into CircleManagerV2Activity under the extra key "mCirClrId", the same key
 * the home-screen launcher uses. The Builder stores it with an optional data Uri and starts the
 * activity. bind reads it back into the host's circleId field.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;

import hy.sohu.com.app.circle.view.CircleManagerV2Activity;

public final class CircleManagerV2ActivityLauncher {
  /**
   * A null Intent, absent extras or an absent key leave circleId untouched.
   */
  public static void bind(CircleManagerV2Activity host) {
    Intent intent = host.getIntent();
    if (intent == null) {
      return;
    }
    BaseBundle bundle = intent.getExtras();
    if (bundle != null && bundle.containsKey("mCirClrId")) {
      host.circleId = bundle.getString("mCirClrId");
    }
  }

  public static final class Builder {
    private final Bundle args = new Bundle();

    private Uri uri = null;

    public Builder setMCirClrId(String mCirClrId) {
      args.putString("mCirClrId", mCirClrId);
      return this;
    }

    public Builder withUri(Uri uri) {
      this.uri = uri;
      return this;
    }

    /**
     * Exposes the Builder's own Bundle rather than a copy.
     */
    public Bundle bundle() {
      return this.args;
    }

    /**
     * Reuses these extras for another activity class.
     */
    public void lunch(Context context, Class activity) {
      if (context == null) {
        return;
      }
      Intent intent = new Intent(context, activity);
      // Only a non-Activity context gets the extra flag; an Activity starts the screen without it.
      if (!(context instanceof Activity)) {
        intent.addFlags(268435456);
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
      if (context == null) {
        return;
      }
      Intent intent = new Intent(context, CircleManagerV2Activity.class);
      if (!(context instanceof Activity)) {
        intent.addFlags(268435456);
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
