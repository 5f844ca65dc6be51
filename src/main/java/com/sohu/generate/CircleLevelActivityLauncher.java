/*
 * Opens CircleLevelActivity for one circle. Builder's constructor takes the circle id and stores
 * it in a Bundle, so every launch carries that key. lunch starts the activity with the Bundle as
 * extras, plus an optional data Uri. bind runs on the started activity, copies the id into
 * circleId, and reports through Logger2 when it is missing.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.circle.view.CircleLevelActivity;

import unnamed.Logger2;

/**
 * Auto Generated File
 *
 */
public final class CircleLevelActivityLauncher {
  /**
   * bind method for field
   *
   * @param t     the instance which has field need to bind.
   */
  public static void bind(CircleLevelActivity t) {
    final Intent intent = t.getIntent();
    if (intent == null) {
      return;
    }
    // getExtras is null when nothing was attached. That case, and a bundle without circleId, both
    // log the error and leave circleId unchanged.
    final Bundle bundle = intent.getExtras();
    if (null != bundle && bundle.containsKey("circleId")) {
        t.circleId = bundle.getString("circleId");
    } else {
      Logger2.logError("circleId is required, but not found in the bundle.");
      return ;
    }

  }

  /**
   * Builder for this destination
   */
  public static final class Builder {
    private final Bundle args;
    private Uri uri;

    /**
     * A null circleId is still stored under the key, so bind finds the key and sets the field to
     * null without logging.
     */
    public Builder(String circleId) {
      args = new Bundle();
      args.putString("circleId", circleId);
    }

    public Builder withUri(Uri uri) {
      this.uri = uri;
      return this;
    }

    public Bundle bundle() {
      return args;
    }

    /**
     * do start activity
     *
     * @param context       the calling context
     */
    public void lunch(Context context) {
      if (null == context) {
        return;
      }
      final Intent intent = new Intent(context, CircleLevelActivity.class);
      if (!(context instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      if (null != uri) {
        intent.setData(uri);
      }
      if (null != args) {
          intent.putExtras(args);
      }
      context.startActivity(intent);
    }

    /**
     * do start activity with special class type
     */
    public void lunch(Context context, Class clazz) {
      if (null == context) {
        return;
      }
      final Intent intent = new Intent(context, clazz);
      if (!(context instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      if (null != uri) {
        intent.setData(uri);
      }
      if (null != args) {
          intent.putExtras(args);
      }
      context.startActivity(intent);
    }
  }
}
