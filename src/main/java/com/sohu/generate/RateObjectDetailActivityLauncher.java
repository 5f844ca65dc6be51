/*
 * Sends a CircleBean, a RateObjectBean and two strings to RateObjectDetailActivity as Intent
 * extras. The Builder writes "circleBean", "rateObjectBean", "themeName" and "themeId". lunch
 * starts the activity with them and an optional Uri, and bind copies them into circleBean,
 * objectBean, themeName and themeId.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.circle.bean.CircleBean;
import hy.sohu.com.app.circle.rate.RateObjectDetailActivity;
import hy.sohu.com.app.circle.rate.bean.RateObjectBean;

public final class RateObjectDetailActivityLauncher {
  /**
   * Binds activity based on intent extras
   */
  public static void bind(RateObjectDetailActivity activity) {
    Intent intent_ = activity.getIntent();
    if (intent_ != null) {
      Bundle extras_ = intent_.getExtras();
      if ((extras_ != null) && (extras_.containsKey("circleBean"))) {
        activity.circleBean = (CircleBean)extras_.getSerializable("circleBean");
      }
      if ((extras_ != null) && (extras_.containsKey("rateObjectBean"))) {
        // The key "rateObjectBean" fills the field objectBean, and setRateObjectBean writes that
        // same key.
        activity.objectBean = (RateObjectBean)extras_.getSerializable("rateObjectBean");
      }
      if ((extras_ != null) && (extras_.containsKey("themeName"))) {
        // getString with a default turns a stored null into an empty string. For example,
        // setThemeName(null) puts a null under "themeName", containsKey is true, and themeName
        // becomes "". When the key is absent, the field is left as it was.
        activity.themeName = extras_.getString("themeName","");
      }
      if ((extras_ != null) && (extras_.containsKey("themeId"))) {
        // The same null-to-empty rule as for themeName applies, so this line never sets themeId to
        // null.
        activity.themeId = extras_.getString("themeId","");
      }
    }
  }

  public static final class Builder {
    /**
     * Every lunch call copies these mappings into a new Intent, so the Builder can be reused after
     * a launch.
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

    public Builder setRateObjectBean(RateObjectBean rateObjectBean) {
      args.putSerializable("rateObjectBean", rateObjectBean);
      return this;
    }

    public Builder setThemeName(String themeName) {
      args.putString("themeName", themeName);
      return this;
    }

    public Builder setThemeId(String themeId) {
      args.putString("themeId", themeId);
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

      Intent intent_ = new Intent(context_,RateObjectDetailActivity.class);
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
     * Launch activityClass instead RateObjectDetailActivity
     */
    public void lunch(Context context_, Class activityClass) {
      if (context_ == null) {
        return;
      }

      // activityClass receives all four extras, but bind fills only RateObjectDetailActivity.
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
