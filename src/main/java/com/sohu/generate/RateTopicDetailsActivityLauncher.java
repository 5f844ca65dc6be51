/*
 * Sends a theme id, a CircleBean, a boolean and a jump id to RateTopicDetailsActivity as Intent
 * extras. The Builder writes "theme_id", "circleBean", "create" and "jumpObjectId". lunch starts
 * the activity with them and an optional Uri, and bind maps them onto topicId, circleBean,
 * autoCreateObject and filterKey.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.circle.bean.CircleBean;
import hy.sohu.com.app.circle.rate.RateTopicDetailsActivity;

public final class RateTopicDetailsActivityLauncher {
  /**
   * Binds activity based on intent extras
   */
  public static void bind(RateTopicDetailsActivity activity) {
    Intent intent_ = activity.getIntent();
    if (intent_ != null) {
      Bundle extras_ = intent_.getExtras();
      if ((extras_ != null) && (extras_.containsKey("theme_id"))) {
        // "theme_id" fills topicId here, not a field named after the key.
        activity.topicId = extras_.getString("theme_id");
      }
      if ((extras_ != null) && (extras_.containsKey("circleBean"))) {
        activity.circleBean = (CircleBean)extras_.getSerializable("circleBean");
      }
      if ((extras_ != null) && (extras_.containsKey("create"))) {
        // The key is checked first, so an absent "create" leaves autoCreateObject as initialized,
        // and setCreate(true) makes it true.
        activity.autoCreateObject = extras_.getBoolean("create",false);
      }
      if ((extras_ != null) && (extras_.containsKey("jumpObjectId"))) {
        // "jumpObjectId" fills filterKey. Because of the default, a stored null becomes "", and an
        // absent key leaves filterKey unchanged.
        activity.filterKey = extras_.getString("jumpObjectId","");
      }
    }
  }

  public static final class Builder {
    private final Bundle args = new Bundle();

    private Uri uri;

    public Builder() {
    }

    public Bundle bundle() {
      return args;
    }

    public Builder setTheme_id(String theme_id) {
      args.putString("theme_id", theme_id);
      return this;
    }

    public Builder setCircleBean(CircleBean circleBean) {
      args.putSerializable("circleBean", circleBean);
      return this;
    }

    /**
     * putBoolean stores a primitive, so "create" is present once this setter runs, even for false,
     * and bind then overwrites autoCreateObject.
     */
    public Builder setCreate(boolean create) {
      args.putBoolean("create", create);
      return this;
    }

    public Builder setJumpObjectId(String jumpObjectId) {
      args.putString("jumpObjectId", jumpObjectId);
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

      Intent intent_ = new Intent(context_,RateTopicDetailsActivity.class);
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
     * Launch activityClass instead RateTopicDetailsActivity
     */
    public void lunch(Context context_, Class activityClass) {
      if (context_ == null) {
        return;
      }

      // activityClass gets the same four extras, but bind fills only RateTopicDetailsActivity.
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
