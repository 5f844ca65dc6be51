/*
 * Opens CircleDataV3Activity with a required circle id and name and an optional initial tab.
 * Builder's constructor puts the two required strings into its Bundle, setInitTab adds an int, and
 * lunch starts the activity with the Bundle as extras plus an optional data Uri. bind reads the
 * keys back into circleId, circleName and selectedTab. It logs through Logger2 and stops if a
 * required key is missing.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.circle.view.circledata.CircleDataV3Activity;

import unnamed.Logger2;

/**
 * Auto Generated File
 *
 */
public final class CircleDataV3ActivityLauncher {
  /**
   * bind method for field
   *
   * @param t     the instance which has field need to bind.
   */
  public static void bind(CircleDataV3Activity t) {
    final Intent intent = t.getIntent();
    if (intent == null) {
      return;
    }
    final Bundle bundle = intent.getExtras();
    // Required keys are checked first and in order. An early return on a missing circleId or
    // circleName means initTab is never read, so selectedTab keeps its default even when a tab was
    // supplied.
    if (null != bundle && bundle.containsKey("circleId")) {
        t.circleId = bundle.getString("circleId");
    } else {
      Logger2.logError("circleId is required, but not found in the bundle.");
      return ;
    }

    if (null != bundle && bundle.containsKey("circleName")) {
        t.circleName = bundle.getString("circleName");
    } else {
      Logger2.logError("circleName is required, but not found in the bundle.");
      return ;
    }

    // getInt would give 0 for a missing key, so containsKey is checked first to leave selectedTab
    // at its own default when no tab was sent.
    if (null != bundle && bundle.containsKey("initTab")) {
        t.selectedTab = bundle.getInt("initTab");
    }

  }

  /**
   * Builder for this destination
   */
  public static final class Builder {
    private final Bundle args;
    private Uri uri;

    public Builder(String circleId, String circleName) {
      args = new Bundle();
      args.putString("circleId", circleId);
      args.putString("circleName", circleName);
    }

    public Builder withUri(Uri uri) {
      this.uri = uri;
      return this;
    }

    /**
     * Stored as a primitive int; for example, setInitTab(2) makes bind set selectedTab to 2.
     */
    public Builder setInitTab(int value) {
        args.putInt("initTab", value);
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
      final Intent intent = new Intent(context, CircleDataV3Activity.class);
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
