package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.circle.view.CircleBusinessDetailActivity;
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean;

/**
 * Launcher for CircleBusinessDetailActivity carrying one feed object under "feed".
 */
public final class CircleBusinessDetailActivityLauncher {
  public static final class Builder {
    private Uri uri;

    private final Bundle args = new Bundle();

    public Builder() { }

    public Bundle bundle() {
      return args;
    }

    /**
     * Jump to {@link CircleBusinessDetailActivity}.
     *
     * @param context A context instance.
     */
    public void lunch(Context context) {
      if (context == null){
        return;
      }
      Intent intent = new Intent(context,CircleBusinessDetailActivity.class);
      // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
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
     * It declared with {@link CircleBusinessDetailActivity } annotation.
     *
     * @param context A context instance.
     * @param clz The return activity class.
     */
    @SuppressWarnings("unchecked")
    public void lunch(Context context,Class<? extends Activity> clz) {
      if (context == null){
        return;
      }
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
     * It declared with {@link CircleBusinessDetailActivity } annotation.
     * 
     * @param uri A uri instance. 
     * @return return a builder instance.
     */
    public Builder withUri(Uri uri) {
      this.uri = uri;
      return this;
    }

    public Builder setFeed(NewSourceFeedBean feed) {
      // Sent as Serializable, so the activity gets a deserialized copy. Changes it makes do not
      // reach the caller's object.
      this.args.putSerializable("feed", feed);
      return this;
    }
  }

  public static void bind(CircleBusinessDetailActivity instance) {
    Intent intent = instance.getIntent();
    if(intent != null) {
      Bundle argsBundle = intent.getExtras();
      if(argsBundle != null && argsBundle.containsKey("feed")) {
        // The cast throws ClassCastException if something other than a NewSourceFeedBean was
        // stored under "feed".
        instance.feed = (hy.sohu.com.app.timeline.bean.NewSourceFeedBean) argsBundle.getSerializable("feed");
      }

    }
  }
}
