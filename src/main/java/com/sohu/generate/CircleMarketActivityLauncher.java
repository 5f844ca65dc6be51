/*
 * Passes a circle id and a market circle name to CircleMarketActivity as the string extras
 * "circleId" and "marketCircleName". The Builder fills them and an optional data Uri, then starts
 * the activity. bind runs in the started activity and copies each extra that is present into the
 * matching host field.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;

import hy.sohu.com.app.circle.market.view.CircleMarketActivity;

public final class CircleMarketActivityLauncher {
  /**
   * Missing extras or keys are skipped one by one. A launch that only set the id leaves
   * marketCircleName as the host initialised it.
   */
  public static void bind(CircleMarketActivity host) {
    Intent intent = host.getIntent();
    if (intent == null) {
      return;
    }
    BaseBundle bundle = intent.getExtras();
    if (bundle != null && bundle.containsKey("circleId")) {
      host.circleId = bundle.getString("circleId");
    }
    if (bundle != null && bundle.containsKey("marketCircleName")) {
      host.marketCircleName = bundle.getString("marketCircleName");
    }
  }

  public static final class Builder {
    private final Bundle args = new Bundle();

    private Uri uri = null;

    public Builder setCircleId(String circleId) {
      args.putString("circleId", circleId);
      return this;
    }

    public Builder setMarketCircleName(String marketCircleName) {
      args.putString("marketCircleName", marketCircleName);
      return this;
    }

    public Builder withUri(Uri uri) {
      this.uri = uri;
      return this;
    }

    /**
     * Returns the live Bundle used by every lunch call on this Builder.
     */
    public Bundle bundle() {
      return this.args;
    }

    /**
     * Puts the same extras on an Intent for any class. The Uri becomes the Intent data only when
     * one was set.
     */
    public void lunch(Context context, Class activity) {
      if (context == null) {
        return;
      }
      Intent intent = new Intent(context, activity);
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
      Intent intent = new Intent(context, CircleMarketActivity.class);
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
