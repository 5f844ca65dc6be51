/*
 * Passes a circle id to CircleManagerActivity under the key mCirClrId. A caller sets the id with
 * setMCirClrId on Builder, may add a data Uri, and calls lunch to start the activity with the
 * Bundle as extras. bind then copies the value into the activity's circleId field. The id is
 * optional on both sides.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.circle.view.CircleManagerActivity;

/**
 * Auto Generated File
 *
 */
public final class CircleManagerActivityLauncher {
  /**
   * bind method for field
   *
   * @param t     the instance which has field need to bind.
   */
  public static void bind(CircleManagerActivity t) {
    final Intent intent = t.getIntent();
    if (intent == null) {
      return;
    }
    final Bundle bundle = intent.getExtras();
    // Without the key, or with no extras at all, circleId keeps whatever value it already had, and
    // no error is logged.
    if (null != bundle && bundle.containsKey("mCirClrId")) {
        t.circleId = bundle.getString("mCirClrId");
    }

  }

  /**
   * Builder for this destination
   */
  public static final class Builder {
    private final Bundle args;
    private Uri uri;

    public Builder() {
      args = new Bundle();
    }

    public Builder withUri(Uri uri) {
      this.uri = uri;
      return this;
    }

    /**
     * The setter name mirrors the key mCirClrId, which bind reads into circleId; both must use the
     * same string.
     */
    public Builder setMCirClrId(java.lang.String value) {
        args.putString("mCirClrId", value);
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
      final Intent intent = new Intent(context, CircleManagerActivity.class);
      // Android requires FLAG_ACTIVITY_NEW_TASK for a non-Activity caller.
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
