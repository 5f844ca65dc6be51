/*
 * Starts DynamicSortWayActivity with a circle id, a feed order and a section type as intent
 * extras, and reads those extras back on the receiving side. The Builder gathers the values into
 * one Bundle plus an optional data Uri. Either lunch method then builds the Intent and starts the
 * activity. The started activity is passed to bind, which copies each extra that is present into
 * its fields. The key strings written by the setters must match the ones bind reads.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.circle.view.DynamicSortWayActivity;

public final class DynamicSortWayActivityLauncher {
  public static final class Builder {
    private final Bundle args = new Bundle();

    private Uri uri;

    public Builder() {
    }

    /**
     * putInt unboxes the Integer, so passing null throws NullPointerException. bind reads this key
     * into sortType.
     */
    public Builder setCircleFeedOrder(Integer circleFeedOrder) {
      this.args.putInt("circleFeedOrder", circleFeedOrder);
      return this;
    }

    public Builder setCircleId(String circleId) {
      this.args.putString("circleId", circleId);
      return this;
    }

    public Builder setSection_type(Integer section_type) {
      this.args.putInt("section_type", section_type);
      return this;
    }

    public Builder withUri(Uri uri) {
      this.uri = uri;
      return this;
    }

    public Bundle bundle() {
      return this.args;
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, because Android needs it to
     * start an activity from any other context. A null context returns without launching.
     */
    public void lunch(Context context, Class activityClass) {
      Intent intent;
      if (context == null) {
        return;
      }

      intent = new Intent(context, activityClass);
      if (!(context instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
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
      Intent intent;
      if (context == null) {
        return;
      }

      intent = new Intent(context, DynamicSortWayActivity.class);
      if (!(context instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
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

  /**
   * A key missing from the extras leaves its field unchanged. section_type lands in boardType, and
   * a null Intent skips all reading.
   */
  public static void bind(DynamicSortWayActivity target) {
    Intent intent1;
    intent1 = target.getIntent();
    if (intent1 != null) {
      Bundle bundle = intent1.getExtras();
      if(bundle != null && bundle.containsKey("circleFeedOrder")) {
        target.sortType = bundle.getInt("circleFeedOrder");
      }
      if(bundle != null && bundle.containsKey("circleId")) {
        target.circleId = bundle.getString("circleId");
      }
      if(bundle != null && bundle.containsKey("section_type")) {
        target.boardType = bundle.getInt("section_type");
      }
    }
  }
}
