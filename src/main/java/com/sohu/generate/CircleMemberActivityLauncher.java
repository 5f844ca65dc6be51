/*
 * Passes a Serializable CircleMemberData and an int adapter type to CircleMemberActivity under
 * "circleNumberData" and "adapterType". The Builder stores both with an optional data Uri and
 * starts the activity. bind runs in the started activity and copies each extra that is present
 * into circleData and adapterType.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.circle.bean.CircleMemberData;
import hy.sohu.com.app.circle.view.circletogether.CircleMemberActivity;

public final class CircleMemberActivityLauncher {
  public static void bind(CircleMemberActivity host) {
    Intent intent = host.getIntent();
    if (intent == null) {
      return;
    }
    Bundle bundle = intent.getExtras();
    if (bundle != null && bundle.containsKey("circleNumberData")) {
      // The cast assumes the value under this key is a CircleMemberData, as setCircleNumberData
      // stores it. Any other type would throw ClassCastException.
      host.circleData = (CircleMemberData) bundle.getSerializable("circleNumberData");
    }
    // The containsKey guard matters for the int, because getInt would give 0 for a missing key and
    // overwrite the host's own default.
    if (bundle != null && bundle.containsKey("adapterType")) {
      host.adapterType = bundle.getInt("adapterType");
    }
  }

  public static final class Builder {
    private final Bundle args = new Bundle();

    private Uri uri = null;

    public Builder setCircleNumberData(CircleMemberData circleNumberData) {
      args.putSerializable("circleNumberData", circleNumberData);
      return this;
    }

    public Builder setAdapterType(int adapterType) {
      args.putInt("adapterType", adapterType);
      return this;
    }

    public Builder withUri(Uri uri) {
      this.uri = uri;
      return this;
    }

    /**
     * Returns the Builder's own Bundle, not a copy.
     */
    public Bundle bundle() {
      return this.args;
    }

    /**
     * Lets the same extras and Uri start a different activity class.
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
      Intent intent = new Intent(context, CircleMemberActivity.class);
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
