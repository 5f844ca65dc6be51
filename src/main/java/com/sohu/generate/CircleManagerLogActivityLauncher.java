/*
 * Carries a circle id and a circle name into CircleManagerLogActivity as string extras under
 * "mCircleId" and "mCircleName". The Builder collects them with an optional data Uri and starts
 * the activity. bind runs in the started activity and copies each extra into circleId and
 * circleName.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;

import hy.sohu.com.app.circle.view.CircleManagerLogActivity;

public final class CircleManagerLogActivityLauncher {
  /**
   * Each key is checked on its own. An Intent with only the name still fills circleName and leaves
   * circleId as it was.
   */
  public static void bind(CircleManagerLogActivity host) {
    Intent intent = host.getIntent();
    if (intent == null) {
      return;
    }
    BaseBundle bundle = intent.getExtras();
    if (bundle != null && bundle.containsKey("mCircleId")) {
      host.circleId = bundle.getString("mCircleId");
    }
    if (bundle != null && bundle.containsKey("mCircleName")) {
      host.circleName = bundle.getString("mCircleName");
    }
  }

  public static final class Builder {
    private final Bundle args = new Bundle();

    private Uri uri = null;

    public Builder setMCircleId(String mCircleId) {
      args.putString("mCircleId", mCircleId);
      return this;
    }

    public Builder setMCircleName(String mCircleName) {
      args.putString("mCircleName", mCircleName);
      return this;
    }

    public Builder withUri(Uri uri) {
      this.uri = uri;
      return this;
    }

    /**
     * Returns the Builder's own Bundle, so puts made through it travel with later launches.
     */
    public Bundle bundle() {
      return this.args;
    }

    /**
     * Sends the same extras and Uri to any activity class. That class has to read the two keys
     * itself, since bind only accepts CircleManagerLogActivity.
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
      Intent intent = new Intent(context, CircleManagerLogActivity.class);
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
