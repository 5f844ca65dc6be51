/*
 * Carries launch arguments for the story recording screen through an Intent. The nested Builder
 * fills a Bundle with the required video path, activity id, circle id and coordinates, adds values
 * from optional chained setters, and starts the screen. On the receiving side, bind copies those
 * extras back onto the activity's fields. Both sides must use the same key strings, because bind
 * looks up each key by name. Required keys are checked in a fixed order, and the first missing one
 * stops binding.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.circle.map.view.publishstory.StoryRecordActivity;

import unnamed.Logger2;

public final class StoryRecordActivityLauncher {
  /**
   * Reads extras in declaration order. A missing required key logs an error and returns at once,
   * so every field after it, optional ones included, keeps its previous value. For example, if
   * circleId is absent, videoPath, activityId and thumbnailPath are set, but mCircleName,
   * schoolId, maxDuration, maxSize, longitude, latitude and sourceClick are not.
   */
  public static void bind(StoryRecordActivity target) {
    Intent intent = target.getIntent();
    if (intent == null) {
      return;
    }
    Bundle extras = intent.getExtras();
    // A null extras bundle is reported as a missing videoPath, since that is the first required
    // key.
    if (extras == null || !extras.containsKey("videoPath")) {
      Logger2.logError("videoPath is required, but not found in the bundle.");
      return;
    }
    target.videoPath = extras.getString("videoPath");
    if (!extras.containsKey("activityId")) {
      Logger2.logError("activityId is required, but not found in the bundle.");
      return;
    }
    target.activityId = extras.getString("activityId");
    if (extras.containsKey("thumbnailPath")) {
      target.thumbnailPath = extras.getString("thumbnailPath");
    }
    if (!extras.containsKey("circleId")) {
      Logger2.logError("circleId is required, but not found in the bundle.");
      return;
    }
    target.circleId = extras.getString("circleId");
    if (extras.containsKey("mCircleName")) {
      target.mCircleName = extras.getString("mCircleName");
    }
    if (extras.containsKey("schoolId")) {
      target.schoolId = extras.getString("schoolId");
    }
    // Optional ints are assigned only when present, so the activity's own default survives when
    // the launcher omitted them.
    if (extras.containsKey("maxDuration")) {
      target.maxDuration = extras.getInt("maxDuration");
    }
    if (extras.containsKey("maxSize")) {
      target.maxSize = extras.getInt("maxSize");
    }
    if (!extras.containsKey("longitude")) {
      Logger2.logError("longitude is required, but not found in the bundle.");
      return;
    }
    target.longitude = extras.getDouble("longitude");
    if (!extras.containsKey("latitude")) {
      Logger2.logError("latitude is required, but not found in the bundle.");
      return;
    }
    target.latitude = extras.getDouble("latitude");
    if (extras.containsKey("sourceClick")) {
      target.sourceClick = extras.getInt("sourceClick");
    }
  }

  public static final class Builder {
    private final Bundle args;

    private Uri uri;

    /**
     * The five required values are written up front, so any Builder-launched intent passes bind's
     * required-key checks. containsKey is true even when a passed String is null, in which case
     * bind assigns null.
     */
    public Builder(String videoPath, String activityId, String circleId, double longitude,
        double latitude) {
      this.args = new Bundle();
      this.args.putString("videoPath", videoPath);
      this.args.putString("activityId", activityId);
      this.args.putString("circleId", circleId);
      this.args.putDouble("longitude", longitude);
      this.args.putDouble("latitude", latitude);
    }

    /**
     * Returns the live Bundle rather than a copy, so later setter calls still change it.
     */
    public Bundle bundle() {
      return this.args;
    }

    /**
     * Starting an activity from a non-Activity context such as an Application needs
     * FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case. A null context makes this a
     * no-op.
     */
    public void lunch(Context context) {
      if (context == null) {
        return;
      }
      Intent intent = new Intent(context, StoryRecordActivity.class);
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

    public Builder setSourceClick(int sourceClick) {
      this.args.putInt("sourceClick", sourceClick);
      return this;
    }

    public Builder setThumbnailPath(String thumbnailPath) {
      this.args.putString("thumbnailPath", thumbnailPath);
      return this;
    }

    public Builder withUri(Uri uri) {
      this.uri = uri;
      return this;
    }

    /**
     * Same as lunch(Context) but targets any activity class, which then has to read the same keys
     * itself.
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
