/*
 * Passes the arguments of the story video edit screen through an Intent. The Builder seeds a
 * Bundle with activityId and videoPath, takes optional circle, school, limit and coordinate values
 * through chained setters, and starts the screen. The screen's bind reads the same keys back onto
 * its fields. Only activityId and videoPath are required; longitude and latitude are optional
 * here.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.circle.map.view.publishstory.StoryVideoEditActivity;

import unnamed.Logger2;

public final class StoryVideoEditActivityLauncher {
  /**
   * Checks activityId before videoPath. If either is missing, it logs and returns, leaving every
   * later field untouched. Each optional key is copied only when present, so absent coordinates or
   * limits keep the activity's defaults.
   */
  public static void bind(StoryVideoEditActivity target) {
    Intent intent = target.getIntent();
    if (intent == null) {
      return;
    }
    Bundle extras = intent.getExtras();
    // A null extras bundle takes the activityId error branch.
    if (extras == null || !extras.containsKey("activityId")) {
      Logger2.logError("activityId is required, but not found in the bundle.");
      return;
    }
    target.activityId = extras.getString("activityId");
    if (!extras.containsKey("videoPath")) {
      Logger2.logError("videoPath is required, but not found in the bundle.");
      return;
    }
    target.videoPath = extras.getString("videoPath");
    if (extras.containsKey("mCircleId")) {
      target.mCircleId = extras.getString("mCircleId");
    }
    if (extras.containsKey("mCircleName")) {
      target.mCircleName = extras.getString("mCircleName");
    }
    if (extras.containsKey("schoolId")) {
      target.schoolId = extras.getString("schoolId");
    }
    if (extras.containsKey("maxDuration")) {
      target.maxDuration = extras.getInt("maxDuration");
    }
    if (extras.containsKey("maxSize")) {
      target.maxSize = extras.getInt("maxSize");
    }
    if (extras.containsKey("longitude")) {
      target.longitude = extras.getDouble("longitude");
    }
    if (extras.containsKey("latitude")) {
      target.latitude = extras.getDouble("latitude");
    }
  }

  public static final class Builder {
    private final Bundle args;

    private Uri uri;

    /**
     * Both required keys are stored at construction, so bind never stops early for intents built
     * here.
     */
    public Builder(String activityId, String videoPath) {
      this.args = new Bundle();
      this.args.putString("activityId", activityId);
      this.args.putString("videoPath", videoPath);
    }

    /**
     * Returns the live Bundle, so edits made through it or through later setters all reach the
     * next lunch call.
     */
    public Bundle bundle() {
      return this.args;
    }

    /**
     * No-op on a null context. Adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, as
     * Android requires for that case.
     */
    public void lunch(Context context) {
      if (context == null) {
        return;
      }
      Intent intent = new Intent(context, StoryVideoEditActivity.class);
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

    public Builder setLatitude(double latitude) {
      this.args.putDouble("latitude", latitude);
      return this;
    }

    public Builder setLongitude(double longitude) {
      this.args.putDouble("longitude", longitude);
      return this;
    }

    public Builder setMCircleId(String mCircleId) {
      this.args.putString("mCircleId", mCircleId);
      return this;
    }

    public Builder setMCircleName(String mCircleName) {
      this.args.putString("mCircleName", mCircleName);
      return this;
    }

    public Builder setMaxDuration(int maxDuration) {
      this.args.putInt("maxDuration", maxDuration);
      return this;
    }

    public Builder setMaxSize(int maxSize) {
      this.args.putInt("maxSize", maxSize);
      return this;
    }

    public Builder setSchoolId(String schoolId) {
      this.args.putString("schoolId", schoolId);
      return this;
    }

    public Builder withUri(Uri uri) {
      this.uri = uri;
      return this;
    }

    /**
     * Variant that launches a caller-chosen class with the same extras and optional data Uri.
     */
    public void lunch(Context context, Class cls) {
      if (context == null) {
        return;
      }
      Intent intent = new Intent(context, cls);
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
}
