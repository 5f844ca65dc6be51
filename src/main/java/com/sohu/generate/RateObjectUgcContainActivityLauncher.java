/*
 * Sends a CircleBean and a RateObjectBean to RateObjectUgcContainActivity as the Serializable
 * extras "circleBean" and "objectBean". The Builder stores them with an optional Uri, and lunch
 * builds a new Intent and starts the activity. bind then casts each present extra back into the
 * matching field.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.circle.bean.CircleBean;
import hy.sohu.com.app.circle.rate.RateObjectUgcContainActivity;
import hy.sohu.com.app.circle.rate.bean.RateObjectBean;

public final class RateObjectUgcContainActivityLauncher {
  /**
   * Binds activity based on intent extras
   */
  public static void bind(RateObjectUgcContainActivity activity) {
    Intent intent_ = activity.getIntent();
    if (intent_ != null) {
      Bundle extras_ = intent_.getExtras();
      if ((extras_ != null) && (extras_.containsKey("circleBean"))) {
        // The cast relies on a CircleBean being stored under this key. A value of another
        // Serializable type put in through bundle() would fail here with ClassCastException.
        activity.circleBean = (CircleBean)extras_.getSerializable("circleBean");
      }
      if ((extras_ != null) && (extras_.containsKey("objectBean"))) {
        // The key here is "objectBean", which differs from the "rateObjectBean" key that
        // RateObjectDetailActivityLauncher uses for the same bean type.
        activity.objectBean = (RateObjectBean)extras_.getSerializable("objectBean");
      }
    }
  }

  public static final class Builder {
    /**
     * Each lunch call reuses this bundle, and the Intent gets its own copy of the mappings, so the
     * Builder can launch again.
     */
    private final Bundle args = new Bundle();

    private Uri uri;

    public Builder() {
    }

    public Bundle bundle() {
      return args;
    }

    public Builder setCircleBean(CircleBean circleBean) {
      args.putSerializable("circleBean", circleBean);
      return this;
    }

    public Builder setObjectBean(RateObjectBean objectBean) {
      args.putSerializable("objectBean", objectBean);
      return this;
    }

    public Builder withUri(Uri uri) {
      this.uri = uri;
      return this;
    }

    /**
     * Launch the default link
     */
    public void lunch(Context context_) {
      if (context_ == null) {
        return;
      }

      Intent intent_ = new Intent(context_,RateObjectUgcContainActivity.class);
      // FLAG_ACTIVITY_NEW_TASK is added only when the context is not an Activity, because the
      // platform needs it there.
      if (!(context_ instanceof Activity)) {
        intent_.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      if (uri != null) {
        intent_.setData(uri);
      }
      if (args != null) {
        intent_.putExtras(args);
      }
      context_.startActivity(intent_);
    }

    /**
     * Launch activityClass instead RateObjectUgcContainActivity
     */
    public void lunch(Context context_, Class activityClass) {
      if (context_ == null) {
        return;
      }

      Intent intent_ = new Intent(context_,activityClass);
      if (!(context_ instanceof Activity)) {
        intent_.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      if (uri != null) {
        intent_.setData(uri);
      }
      if (args != null) {
        intent_.putExtras(args);
      }
      context_.startActivity(intent_);
    }
  }
}
