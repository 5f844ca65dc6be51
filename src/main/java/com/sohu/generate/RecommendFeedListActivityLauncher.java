/*
 * Carries a NewFeedBean into RecommendFeedListActivity and reads it back out there. Builder stores
 * the bean under the key "firstFeedBean" and can add an optional Uri. lunch starts the activity
 * with that Bundle as its extras. In the started activity, bind copies the same key into its
 * discTag field, so the key string must match on both sides.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.recommendflow.view.RecommendFeedListActivity;
import hy.sohu.com.app.timeline.bean.NewFeedBean;

public final class RecommendFeedListActivityLauncher {
  public static void bind(RecommendFeedListActivity target) {
    Intent _intent = target.getIntent();
    // Without an intent there is nothing to read, and discTag keeps its current value.
    if(_intent == null) {
      return;
    }
    Bundle _bundle = _intent.getExtras();
    // The bean is required, so missing extras or a missing key throw instead of leaving discTag
    // unset.
    if(_bundle == null) {
      throw new IllegalStateException("firstFeedBean is required, but not found in the bundle.");
    }
    if(_bundle.containsKey("firstFeedBean")) {
      target.discTag = (NewFeedBean) (_bundle.getSerializable("firstFeedBean"));
    } else {
      throw new IllegalStateException("firstFeedBean is required, but not found in the bundle.");
    }
  }

  public static final class Builder {
    private Uri uri;

    private final Bundle args;

    /**
     * Intent Builder for RecommendFeedListActivity
     */
    public Builder(NewFeedBean feedBean) {
      this.args = new Bundle();
      this.args.putSerializable("firstFeedBean",feedBean);
    }

    public Bundle bundle() {
      return this.args;
    }

    public Builder withUri(Uri uri) {
      this.uri = uri;
      return this;
    }

    public void lunch(Context context) {
      Class<?> target = RecommendFeedListActivity.class;
      if(null == context){
        return;
      }
      Intent intent = new Intent(context,target);
      // A context that is not an Activity, such as an Application, can only start an activity in a
      // new task.
      if(!(context instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      if(uri != null) {
        intent.setData(uri);
      }
      if(args != null) {
        intent.putExtras(args);
      }
      context.startActivity(intent);
    }

    /**
     * Same as the other lunch, but opens clazz instead of RecommendFeedListActivity, with the same
     * Uri and extras.
     */
    public void lunch(Context context,Class clazz) {
      if(null == context){
        return;
      }
      Intent intent = new Intent(context,clazz);
      if(!(context instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      if(uri != null) {
        intent.setData(uri);
      }
      if(args != null) {
        intent.putExtras(args);
      }
      context.startActivity(intent);
    }
  }
}
