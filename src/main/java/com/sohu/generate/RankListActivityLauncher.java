/*
 * Passes a CircleBean, two ints and a feed id to RankListActivity through Intent extras. The
 * Builder stores them under "mCircleBean", "source", "tab" and "feedId". lunch copies them, with
 * an optional Uri, into a new Intent and starts the activity. bind then maps them back onto
 * circleBean, rankType, startPage and feedId.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.circle.bean.CircleBean;
import hy.sohu.com.app.circle.view.RankListActivity;

public final class RankListActivityLauncher {
  /**
   * Binds activity based on intent extras
   */
  public static void bind(RankListActivity activity) {
    Intent intent_ = activity.getIntent();
    if (intent_ != null) {
      Bundle extras_ = intent_.getExtras();
      if ((extras_ != null) && (extras_.containsKey("mCircleBean"))) {
        activity.circleBean = (CircleBean) extras_.getSerializable("mCircleBean");
      }
      if ((extras_ != null) && (extras_.containsKey("source"))) {
        // "source" fills rankType and "tab" fills startPage. When a key is missing, the field
        // keeps its initial value rather than getting getInt's default of 0.
        activity.rankType = extras_.getInt("source");
      }
      if ((extras_ != null) && (extras_.containsKey("tab"))) {
        activity.startPage = extras_.getInt("tab");
      }
      if ((extras_ != null) && (extras_.containsKey("feedId"))) {
        activity.feedId = extras_.getString("feedId");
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

    public Builder setMCircleBean(CircleBean mCircleBean) {
      args.putSerializable("mCircleBean", mCircleBean);
      return this;
    }

    /**
     * putInt unboxes the Integer, so passing null throws NullPointerException. For example,
     * setSource(2) stores the int 2, which bind reads back as rankType 2.
     */
    public Builder setSource(Integer source) {
      args.putInt("source", source);
      return this;
    }

    /**
     * The same unboxing rule as setSource applies, so a null tab throws before anything is stored.
     */
    public Builder setTab(Integer tab) {
      args.putInt("tab", tab);
      return this;
    }

    public Builder setFeedId(String feedId) {
      args.putString("feedId", feedId);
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

      Intent intent_ = new Intent(context_,RankListActivity.class);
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
     * Launch activityClass instead RankListActivity
     */
    public void lunch(Context context_, Class activityClass) {
      if (context_ == null) {
        return;
      }

      // activityClass gets the same four extras, but bind fills only RankListActivity, so another
      // class must read the keys itself.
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
