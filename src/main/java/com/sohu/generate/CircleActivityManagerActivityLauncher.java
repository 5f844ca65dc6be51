package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.circle.bean.FeatureSiwtchBean;
import hy.sohu.com.app.circle.view.CircleActivityManagerActivity;
import hy.sohu.com.app.common.base.view.BaseActivity;

import java.util.ArrayList;

import unnamed.ErrorReporter;
import unnamed.LaunchCallback;

/**
 * Launcher for CircleActivityManagerActivity. The Builder collects extras under fixed keys and
 * starts the screen, and bind copies those extras back into the activity's fields. The key strings
 * in the setters and in bind must match.
 */
public final class CircleActivityManagerActivityLauncher {
  public static final class Builder {
    private Uri uri;

    /**
     * Shared by every lunch call on this builder, so values set before one launch carry into the
     * next unless overwritten.
     */
    private final Bundle args = new Bundle();

    public Builder() { }

    /**
     * Returns the live bundle, not a copy. Entries added through it are sent with the next launch,
     * just like setter values.
     */
    public Bundle bundle() {
      return args;
    }

    /**
     * Jump to {@link CircleActivityManagerActivity}.
     *
     * @param context A context instance.
     */
    public void lunch(Context context) {
      if (context == null){
        return;
      }
      Intent intent = new Intent(context,CircleActivityManagerActivity.class);
      // A non-Activity context has no task to start into, so Android requires
      // FLAG_ACTIVITY_NEW_TASK. Without it, startActivity throws.
      if (!(context instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      if (uri != null) {
        intent.setData(uri);
      }
      if (args != null) {
        // putExtras copies the current entries, so later setter calls do not change an intent that
        // was already started.
        intent.putExtras(args);
      }
      context.startActivity(intent);
    }

    /** Jump to {@link CircleActivityManagerActivity}. 
     * 
     * @param context A context instance.
     * @param callback_request_code A request code as an identifier for the responding activity.
     */
    @SuppressWarnings("unchecked")
    public void lunch(Context context, int callback_request_code) {
      if (context == null){
        return;
      }
      Intent intent = new Intent(context,CircleActivityManagerActivity.class);
      // Only an Activity can start for a result. Other contexts fall back to a plain start,
      // callback_request_code is dropped, and no result comes back.
      boolean isForResult = false;
      if (!(context instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }else {
        isForResult = true;
      }
      if (uri != null) {
        intent.setData(uri);
      }
      if (args != null) {
        intent.putExtras(args);
      }
      if (isForResult) {
        ((Activity)context).startActivityForResult(intent, callback_request_code);
      } else {
        context.startActivity(intent);
      }
    }

    /**
     * Jump to the activity you defined in AndroidManifest.xml. 
     * It declared with {@link CircleActivityManagerActivity } annotation.
     *
     * @param context A context instance.
     * @param clz The return activity class.          
     */
    public void lunch(Context context,Class<? extends Activity> clz) {
      if (context == null){
        return;
      }
      // clz replaces the default target, but the same extras keys are still sent.
      Intent intent = new Intent(context,clz);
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

    /**
     * Jump to the activity you defined in AndroidManifest.xml.
     * It declared with {@link CircleActivityManagerActivity } annotation.
     *
     * @param context A context instance.
     * @param clz The return activity class.
     * @param callback_request_code A request code as an identifier for the responding activity.
     */
    @SuppressWarnings("unchecked")
    public void lunch(Context context,Class<? extends Activity> clz,int callback_request_code) {
      if (context == null){
        return;
      }
      Intent intent = new Intent(context,clz);
      boolean isForResult = false;
      if (!(context instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }else {
        isForResult = true;
      }
      if (uri != null) {
        intent.setData(uri);
      }
      if (args != null) {
        intent.putExtras(args);
      }
      if (isForResult) {
        ((Activity)context).startActivityForResult(intent, callback_request_code);
      } else {
        context.startActivity(intent);
      }
    }

    /**
     * Jump to {@link CircleActivityManagerActivity}, registering a launch callback.
     *
     * @param context A context instance, which must be a BaseActivity.
     * @param callback_request_code A request code as an identifier for the responding activity.
     * @param callback A LaunchCallback instance.
     */
    @SuppressWarnings("unchecked")
    public void lunch(Context context, int callback_request_code, LaunchCallback callback) {
      if (context == null){
        return;
      }
      // The callback is registered on the calling BaseActivity before the launch. A context that
      // is not a BaseActivity is reported and nothing is started.
      if (context instanceof BaseActivity) {
        ((BaseActivity)context).setLaunchCallBack(callback);
      } else {
        ErrorReporter.report("Context must be an instance of BaseActivity");
        return;
      }
      Intent intent = new Intent(context,CircleActivityManagerActivity.class);
      boolean isForResult = false;
      if (!(context instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }else {
        isForResult = true;
      }
      if (uri != null) {
        intent.setData(uri);
      }
      if (args != null) {
        intent.putExtras(args);
      }
      if (isForResult) {
        ((Activity)context).startActivityForResult(intent, callback_request_code);
      } else {
        context.startActivity(intent);
      }
    }

    /**
     * Jump to the activity you defined in AndroidManifest.xml.
     * It declared with {@link CircleActivityManagerActivity } annotation.
     *
     * @param context A context instance.
     * @param clz The return activity class.
     * @param callback_request_code A request code as an identifier for the responding activity.
     * @param callback A LaunchCallback instance.
     */
    @SuppressWarnings("unchecked")
    public void lunch(Context context, Class<? extends Activity> clz, int callback_request_code, LaunchCallback callback) {
      if (context == null){
        return;
      }
      if (context instanceof BaseActivity) {
        ((BaseActivity)context).setLaunchCallBack(callback);
      } else {
        ErrorReporter.report("Context must be an instance of BaseActivity");
        return;
      }
      Intent intent = new Intent(context,clz);
      boolean isForResult = false;
      if (!(context instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }else {
        isForResult = true;
      }
      if (uri != null) {
        intent.setData(uri);
      }
      if (args != null) {
        intent.putExtras(args);
      }
      if (isForResult) {
        ((Activity)context).startActivityForResult(intent, callback_request_code);
      } else {
        context.startActivity(intent);
      }
    }

    /** Add Uri to the activity you defined in AndroidManifest.xml. 
     * It declared with {@link CircleActivityManagerActivity } annotation.
     * 
     * @param uri A uri instance. 
     * @return return a builder instance.
     */
    public Builder withUri(Uri uri) {
      this.uri = uri;
      return this;
    }

    public Builder setCircleId(String circleId) {
      this.args.putString("circleId", circleId);
      return this;
    }

    public Builder setCircleName(String circleName) {
      this.args.putString("circleName", circleName);
      return this;
    }

    /**
     * Stored as Serializable, so bind receives a deserialized copy rather than this object.
     */
    public Builder setFeatureSwitch(FeatureSiwtchBean featureSwitch) {
      this.args.putSerializable("featureSwitch", featureSwitch);
      return this;
    }

    /**
     * Raw ArrayList. Its elements must be serializable, or sending the intent fails when the
     * extras are written out.
     */
    public Builder setEntryList(ArrayList entryList) {
      this.args.putSerializable("entryList", entryList);
      return this;
    }
  }

  /**
   * Copies launch extras into the activity's fields. Each field is assigned only when its key is
   * present, so a missing key leaves the field's existing value. A key stored with null sets the
   * field to null.
   */
  public static void bind(CircleActivityManagerActivity instance) {
    Intent intent = instance.getIntent();
    if(intent != null) {
      Bundle argsBundle = intent.getExtras();
      if(argsBundle != null && argsBundle.containsKey("circleId")) {
        instance.circleId = (String) argsBundle.getString("circleId");
      }

      if(argsBundle != null && argsBundle.containsKey("circleName")) {
        instance.circleName = (String) argsBundle.getString("circleName");
      }

      if(argsBundle != null && argsBundle.containsKey("featureSwitch")) {
        // The cast throws ClassCastException if another type was stored under "featureSwitch".
        instance.featureSwitch = (hy.sohu.com.app.circle.bean.FeatureSiwtchBean) argsBundle.getSerializable("featureSwitch");
      }

      if(argsBundle != null && argsBundle.containsKey("entryList")) {
        instance.entryList = (java.util.ArrayList) argsBundle.getSerializable("entryList");
      }

    }
  }
}
