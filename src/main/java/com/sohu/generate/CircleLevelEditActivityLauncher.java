/*
 * Sends a CircleEditLevelResponse and a circle id to CircleLevelEditActivity. Builder requires
 * both in its constructor, storing the response as a Serializable and the id as a string. lunch
 * starts the activity with those extras and an optional data Uri. On the activity, bind casts the
 * values and copies them into levelResponse and circleId, logging through Logger2 and stopping at
 * the first missing key.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.circle.bean.CircleEditLevelResponse;
import hy.sohu.com.app.circle.view.CircleLevelEditActivity;

import unnamed.Logger2;

/**
 * Auto Generated File
 *
 */
public final class CircleLevelEditActivityLauncher {
  /**
   * bind method for field
   *
   * @param t     the instance which has field need to bind.
   */
  public static void bind(CircleLevelEditActivity t) {
    final Intent intent = t.getIntent();
    if (intent == null) {
      return;
    }
    final Bundle bundle = intent.getExtras();
    // The response is checked first. If it is absent, the method logs and returns before looking
    // for circleId, so circleId stays unset even when it was sent.
    if (null != bundle && bundle.containsKey("circleLevelBean")) {
        // The cast expects a CircleEditLevelResponse under this key; any other Serializable stored
        // there throws ClassCastException.
        t.levelResponse = (hy.sohu.com.app.circle.bean.CircleEditLevelResponse) bundle.getSerializable("circleLevelBean");
    } else {
      Logger2.logError("circleLevelBean is required, but not found in the bundle.");
      return ;
    }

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

    public Builder(CircleEditLevelResponse levelResponse, String circleId) {
      args = new Bundle();
      // The key circleLevelBean differs from the field name levelResponse, so the constructor and
      // bind must keep this exact string.
      args.putSerializable("circleLevelBean", levelResponse);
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
      final Intent intent = new Intent(context, CircleLevelEditActivity.class);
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
