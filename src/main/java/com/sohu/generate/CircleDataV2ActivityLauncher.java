/*
 * Passes a circle id and name into CircleDataV2Activity. Both values are required: Builder takes
 * them as constructor arguments, so its Bundle always holds both keys, and lunch sends that Bundle
 * as Intent extras with an optional Uri. On the receiving side, bind copies the values into the
 * activity's fields and reports through Logger2 when either key is absent.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.circle.view.CircleDataV2Activity;

import unnamed.Logger2;

/**
 * Auto Generated File
 *
 */
public final class CircleDataV2ActivityLauncher {
  /**
   * bind method for field
   *
   * @param t     the instance which has field need to bind.
   */
  public static void bind(CircleDataV2Activity t) {
    final Intent intent = t.getIntent();
    if (intent == null) {
      return;
    }
    final Bundle bundle = intent.getExtras();
    // Checks run in order and each failure returns at once. If circleId is missing, the error is
    // logged and circleName is not read even if present. With a null bundle, only the first error
    // is logged.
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

  }

  /**
   * Builder for this destination
   */
  public static final class Builder {
    private final Bundle args;
    private Uri uri;

    /**
     * Both keys are stored even when an argument is null, so containsKey in bind is true and the
     * null is copied over without logging.
     */
    public Builder(String circleId, String circleName) {
      args = new Bundle();
      args.putString("circleId", circleId);
      args.putString("circleName", circleName);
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
      final Intent intent = new Intent(context, CircleDataV2Activity.class);
      // Needed for non-Activity contexts; an Activity caller keeps its own task.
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
