/*
 * Passes five circle-join values from the caller to JoinCircleActivity as intent extras, and bind
 * restores them on the started activity. Some keys map to fields of a different name:
 * "joinLimitTips" goes to reasonHint, "sourcePage" to sourceType, "mCircleName" to sourceId, and
 * "mJoinLimitWithPic" to reasonMode. "circleId" keeps its name. Renaming a key means changing both
 * the setter and bind.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.circle.view.circletogether.JoinCircleActivity;

public final class JoinCircleActivityLauncher {
  public static void bind(JoinCircleActivity activity) {
    final Intent intent = activity.getIntent();
    if (intent == null) {
      return;
    }
    final Bundle extras = intent.getExtras();
    // Each field is assigned only when its key is present, so unset values keep the activity's own
    // initial field values instead of Bundle defaults.
    if (extras != null && extras.containsKey("joinLimitTips")) {
      activity.reasonHint = extras.getString("joinLimitTips");
    }
    if (extras != null && extras.containsKey("circleId")) {
      activity.circleId = extras.getString("circleId");
    }
    if (extras != null && extras.containsKey("sourcePage")) {
      // Read with getInt to match setSourcePage's putInt. A mismatched type here would yield 0
      // instead of the stored value.
      activity.sourceType = extras.getInt("sourcePage");
    }
    if (extras != null && extras.containsKey("mCircleName")) {
      // The circle name is stored in sourceId, not in a name field.
      activity.sourceId = extras.getString("mCircleName");
    }
    if (extras != null && extras.containsKey("mJoinLimitWithPic")) {
      activity.reasonMode = extras.getInt("mJoinLimitWithPic");
    }
  }

  public static final class Builder {
    private Uri uri;

    private final Bundle args = new Bundle();

    public Builder() {
    }

    /**
     * Handing out the live Bundle lets callers add keys beyond the five setters, and those keys
     * reach the activity too.
     */
    public Bundle bundle() {
      return args;
    }

    public void lunch(Context context) {
      lunch(context,JoinCircleActivity.class);
    }

    public void lunch(Context context, Class clz) {
      if (context == null) return;

      final Intent intent = new Intent(context,clz);
      // Starting from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, because there is no
      // existing task to join.
      if (!(context instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      if (uri != null) {
        intent.setData(uri);
      }
      if (args != null) {
        intent.putExtras(args);
      }

      context.startActivity(intent);
    }

    public Builder setCircleId(String circleId) {
      args.putString("circleId", circleId);
      return this;
    }

    public Builder setJoinLimitTips(String joinLimitTips) {
      args.putString("joinLimitTips", joinLimitTips);
      return this;
    }

    public Builder setMCircleName(String mCircleName) {
      args.putString("mCircleName", mCircleName);
      return this;
    }

    public Builder setMJoinLimitWithPic(int mJoinLimitWithPic) {
      args.putInt("mJoinLimitWithPic", mJoinLimitWithPic);
      return this;
    }

    public Builder setSourcePage(int sourcePage) {
      args.putInt("sourcePage", sourcePage);
      return this;
    }

    public Builder withUri(Uri uri) {
      this.uri = uri;
      return this;
    }
  }
}
