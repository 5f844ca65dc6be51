/*
 * Passes the int "sourcePage" to ScanQrCodeActivity through Intent extras. The Builder stores it
 * with an optional Uri, and lunch builds a new Intent and starts the activity. bind then reads the
 * value into the activity's sourcePage field.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.timeline.view.ScanQrCodeActivity;

public final class ScanQrCodeActivityLauncher {
  /**
   * Binds activity based on intent extras
   */
  public static void bind(ScanQrCodeActivity activity) {
    Intent intent_ = activity.getIntent();
    if (intent_ != null) {
      Bundle extras_ = intent_.getExtras();
      // Without the key, sourcePage keeps its initial value rather than getting getInt's default
      // of 0, so a launch that never called setSourcePage does not reset it.
      if ((extras_ != null) && (extras_.containsKey("sourcePage"))) {
        activity.sourcePage = extras_.getInt("sourcePage");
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

    public Builder setSourcePage(int sourcePage) {
      // The value is a primitive int, so any value, including 0 or a negative number, is stored
      // and sent unchanged.
      args.putInt("sourcePage", sourcePage);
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

      Intent intent_ = new Intent(context_,ScanQrCodeActivity.class);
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
     * Launch activityClass instead ScanQrCodeActivity
     */
    public void lunch(Context context_, Class activityClass) {
      if (context_ == null) {
        return;
      }

      // activityClass receives "sourcePage" too, but bind fills only ScanQrCodeActivity.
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
