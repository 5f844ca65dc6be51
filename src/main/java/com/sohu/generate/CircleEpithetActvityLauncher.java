/*
 * Passes a circle id and the circle's auditing info into CircleEpithetActvity. Builder puts the id
 * in its Bundle as a string and the AuditingCircleInfo as a Serializable. lunch starts the
 * activity with those extras and an optional data Uri. bind then copies them into circleId and
 * auditingInfo on the activity side; neither value is required.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.circle.view.CircleEpithetActvity;

/**
 * Auto Generated File
 *
 */
public final class CircleEpithetActvityLauncher {
  /**
   * bind method for field
   *
   * @param t     the instance which has field need to bind.
   */
  public static void bind(CircleEpithetActvity t) {
    final Intent intent = t.getIntent();
    if (intent == null) {
      return;
    }
    // With no extras, bundle is null and both checks fail, leaving the fields untouched.
    final Bundle bundle = intent.getExtras();
    if (null != bundle && bundle.containsKey("circleId")) {
        t.circleId = bundle.getString("circleId");
    }

    if (null != bundle && bundle.containsKey("auditingCircleInfo")) {
        // The key auditingCircleInfo maps to the field auditingInfo. The cast requires the stored
        // object to be an AuditingCircleInfo; anything else under this key throws
        // ClassCastException.
        t.auditingInfo = (hy.sohu.com.app.circle.bean.AuditingCircleInfo) bundle.getSerializable("auditingCircleInfo");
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

    public Builder setCircleId(java.lang.String value) {
        args.putString("circleId", value);
        return this;
    }

    public Builder setAuditingCircleInfo(hy.sohu.com.app.circle.bean.AuditingCircleInfo value) {
        args.putSerializable("auditingCircleInfo", value);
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
      final Intent intent = new Intent(context, CircleEpithetActvity.class);
      // Android requires this flag when the caller is not an Activity.
      if (!(context instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      if (null != uri) {
        intent.setData(uri);
      }
      // args is final and assigned in the constructor, so this check always passes here.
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
