/*
 * Carries one notice text string into CircleNoticeActivity under the extra key "mNoticeContent".
 * The Builder stores it with an optional data Uri and starts the activity. bind runs in the
 * started activity and copies the text into noticeText.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;

import hy.sohu.com.app.circle.view.circletogether.CircleNoticeActivity;

public final class CircleNoticeActivityLauncher {
  /**
   * Without an Intent, extras or the key, noticeText stays as the host set it.
   */
  public static void bind(CircleNoticeActivity host) {
    Intent intent = host.getIntent();
    if (intent == null) {
      return;
    }
    BaseBundle bundle = intent.getExtras();
    if (bundle != null && bundle.containsKey("mNoticeContent")) {
      host.noticeText = bundle.getString("mNoticeContent");
    }
  }

  public static final class Builder {
    private final Bundle args = new Bundle();

    private Uri uri = null;

    public Builder setMNoticeContent(String mNoticeContent) {
      args.putString("mNoticeContent", mNoticeContent);
      return this;
    }

    public Builder withUri(Uri uri) {
      this.uri = uri;
      return this;
    }

    /**
     * Returns the Builder's own Bundle, so changes made through it reach later launches.
     */
    public Bundle bundle() {
      return this.args;
    }

    /**
     * Targets any given activity class with the same extras, but bind only reads them for
     * CircleNoticeActivity.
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
      Intent intent = new Intent(context, CircleNoticeActivity.class);
      // Non-Activity contexts get the extra flag; Activity contexts start without it.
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
