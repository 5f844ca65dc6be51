/*
 * Moves description arguments into CircleBusinessDescriptionActivity. Builder setters store a
 * manager url, a division description, an integer type, a circle id and a circle name in one
 * Bundle. A lunch overload wraps the Bundle and any Uri in an Intent and starts the activity,
 * adding a new-task flag when the context is not an Activity. bind reads the started activity's
 * extras back into its fields, writing only keys that are present.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.circle.view.CircleBusinessDescriptionActivity;

public final class CircleBusinessDescriptionActivityLauncher {
  public static final class Builder {
    private Uri uri;

    private final Bundle args = new Bundle();

    public Builder() { }

    public Bundle bundle() {
      return args;
    }

    /**
     * Jump to {@link CircleBusinessDescriptionActivity}.
     *
     * @param context A context instance.
     */
    public void lunch(Context context) {
      if (context == null){
        return;
      }
      Intent intent = new Intent(context,CircleBusinessDescriptionActivity.class);
      // Without this flag, starting an activity from a non-Activity Context such as the
      // application context is refused by Android.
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
     * It declared with {@link CircleBusinessDescriptionActivity } annotation.
     *
     * @param context A context instance.
     * @param clz The return activity class.
     */
    @SuppressWarnings("unchecked")
    public void lunch(Context context,Class<? extends Activity> clz) {
      if (context == null){
        return;
      }
      // Only the target class changes here; the Uri and extras are the same as in the other
      // overload.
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

    /** Add Uri to the activity you defined in AndroidManifest.xml. 
     * It declared with {@link CircleBusinessDescriptionActivity } annotation.
     * 
     * @param uri A uri instance. 
     * @return return a builder instance.
     */
    public Builder withUri(Uri uri) {
      this.uri = uri;
      return this;
    }

    public Builder setManagerUrl(String managerUrl) {
      this.args.putString("managerUrl", managerUrl);
      return this;
    }

    public Builder setDivisionDesc(String divisionDesc) {
      this.args.putString("divisionDesc", divisionDesc);
      return this;
    }

    /**
     * The Integer is unboxed for putInt, so passing null throws NullPointerException and no type
     * is stored.
     */
    public Builder setType(Integer type) {
      this.args.putInt("type", type);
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
  }

  /**
   * Keys map to fields as type to reportType, circleId to circleId, circleName to circleName,
   * divisionDesc to resultText and managerUrl to link; if setType was never called, reportType
   * keeps its prior value.
   */
  public static void bind(CircleBusinessDescriptionActivity instance) {
    Intent intent = instance.getIntent();
    if(intent != null) {
      Bundle argsBundle = intent.getExtras();
      if(argsBundle != null && argsBundle.containsKey("type")) {
        // getInt would return 0 for a missing key; the containsKey check keeps that 0 from
        // replacing reportType.
        instance.reportType = (int) argsBundle.getInt("type");
      }

      if(argsBundle != null && argsBundle.containsKey("circleId")) {
        instance.circleId = (String) argsBundle.getString("circleId");
      }

      if(argsBundle != null && argsBundle.containsKey("circleName")) {
        instance.circleName = (String) argsBundle.getString("circleName");
      }

      if(argsBundle != null && argsBundle.containsKey("divisionDesc")) {
        instance.resultText = (String) argsBundle.getString("divisionDesc");
      }

      if(argsBundle != null && argsBundle.containsKey("managerUrl")) {
        // A managerUrl key set to null still passes containsKey, so link becomes null.
        instance.link = (String) argsBundle.getString("managerUrl");
      }

    }
  }
}
