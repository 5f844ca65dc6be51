/*
 * Passes ban arguments to CircleBanActivity. Builder setters store a circle id, a banned user id,
 * a feed id and an anonymous flag in one Bundle. A lunch overload attaches that Bundle and any Uri
 * to an Intent and starts either CircleBanActivity or a given class. bind then copies the present
 * extras onto the activity.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.circle.view.CircleBanActivity;

public final class CircleBanActivityLauncher {
  public static final class Builder {
    private Uri uri;

    private final Bundle args = new Bundle();

    public Builder() { }

    public Bundle bundle() {
      return args;
    }

    /**
     * Jump to the activity you defined in AndroidManifest.xml.
     * It declared with {@link CircleBanActivity } annotation.
     *
     * @param context A context instance.
     * @param clz The return activity class.
     */
    @SuppressWarnings("unchecked")
    public void lunch(Context context,Class<? extends Activity> clz) {
      // A null context makes the call return without starting anything or reporting it.
      if (context == null){
        return;
      }
      // The caller's class replaces CircleBanActivity as the target, but the same Uri and extras
      // are attached.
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
     * Jump to {@link CircleBanActivity}.
     *
     * @param context A context instance.
     */
    public void lunch(Context context) {
      if (context == null){
        return;
      }
      Intent intent = new Intent(context,CircleBanActivity.class);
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
     * It declared with {@link CircleBanActivity } annotation.
     * 
     * @param uri A uri instance. 
     * @return return a builder instance.
     */
    public Builder withUri(Uri uri) {
      this.uri = uri;
      return this;
    }

    public Builder setCircle_id(String circle_id) {
      this.args.putString("circle_id", circle_id);
      return this;
    }

    public Builder setBan_user_id(String ban_user_id) {
      this.args.putString("ban_user_id", ban_user_id);
      return this;
    }

    public Builder setFeed_id(String feed_id) {
      this.args.putString("feed_id", feed_id);
      return this;
    }

    /**
     * Stored as a primitive boolean, so there is no null case here.
     */
    public Builder setAnonymous(boolean anonymous) {
      this.args.putBoolean("anonymous", anonymous);
      return this;
    }
  }

  /**
   * Keys map to fields as ban_user_id to userId, circle_id to circleId, feed_id to feedId and
   * anonymous to banTypeFlag; absent keys leave their fields unchanged.
   */
  public static void bind(CircleBanActivity instance) {
    Intent intent = instance.getIntent();
    if(intent != null) {
      Bundle argsBundle = intent.getExtras();
      if(argsBundle != null && argsBundle.containsKey("ban_user_id")) {
        instance.userId = (String) argsBundle.getString("ban_user_id");
      }

      if(argsBundle != null && argsBundle.containsKey("circle_id")) {
        instance.circleId = (String) argsBundle.getString("circle_id");
      }

      if(argsBundle != null && argsBundle.containsKey("feed_id")) {
        instance.feedId = (String) argsBundle.getString("feed_id");
      }

      if(argsBundle != null && argsBundle.containsKey("anonymous")) {
        // The containsKey guard matters for primitives: getBoolean returns false for a missing
        // key, so without it an unset flag would overwrite banTypeFlag with false.
        instance.banTypeFlag = (boolean) argsBundle.getBoolean("anonymous");
      }

    }
  }
}
