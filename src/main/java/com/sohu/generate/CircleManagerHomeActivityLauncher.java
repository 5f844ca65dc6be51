/*
 * Carries one circle id string into CircleManagerHomeActivity through an Intent extra under the
 * key "mCirClrId". The Builder gathers the id and an optional data Uri, then starts the activity.
 * bind runs in the started activity and copies the extra into its pendingCircleId field, so both
 * sides rely on the same key.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;

import hy.sohu.com.app.circle.view.CircleManagerHomeActivity;

public final class CircleManagerHomeActivityLauncher {
  /**
   * When the Intent, its extras or the key is missing, pendingCircleId keeps whatever value the
   * host already holds.
   */
  public static void bind(CircleManagerHomeActivity host) {
    Intent intent = host.getIntent();
    if (intent == null) {
      return;
    }
    BaseBundle bundle = intent.getExtras();
    if (bundle != null && bundle.containsKey("mCirClrId")) {
      host.pendingCircleId = bundle.getString("mCirClrId");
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
     * Returns the Builder's own Bundle, so entries put through it are sent by every later lunch
     * call.
     */
    public Bundle bundle() {
      return this.args;
    }

    public void lunch(Context context, Class activity) {
      if (context == null) {
        return;
      }
      Intent intent = new Intent(context, activity);
      // The flag is added only when the context is not an Activity.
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
      Intent intent = new Intent(context, CircleManagerHomeActivity.class);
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
