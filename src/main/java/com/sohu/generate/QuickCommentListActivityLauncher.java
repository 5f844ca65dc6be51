/*
 * Passes a feed id string and a NewFeedBean to QuickCommentListActivity as the Intent extras
 * "feedId" and "feed". A Builder gathers them with an optional Uri. lunch builds the Intent, adds
 * FLAG_ACTIVITY_NEW_TASK for contexts that are not an Activity, and starts the target, and bind on
 * the started activity reads the extras back.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.feeddetail.view.quickcomment.QuickCommentListActivity;
import hy.sohu.com.app.timeline.bean.NewFeedBean;

public final class QuickCommentListActivityLauncher {
  /**
   * Binds activity based on intent extras
   */
  public static void bind(QuickCommentListActivity activity) {
    Intent intent_ = activity.getIntent();
    if (intent_ != null) {
      Bundle extras_ = intent_.getExtras();
      if ((extras_ != null) && (extras_.containsKey("feedId"))) {
        activity.feedId = extras_.getString("feedId");
      }
      if ((extras_ != null) && (extras_.containsKey("feed"))) {
        // The extra key is "feed" while the field is feedBean, and setFeed writes that same key,
        // so renaming either side alone breaks the hand-off.
        activity.feedBean = (NewFeedBean)extras_.getSerializable("feed");
      }
    }
  }

  public static final class Builder {
    /**
     * Each lunch call copies this bundle into a new Intent, so a Builder can be reused, and
     * entries set through bundle() are sent as well.
     */
    private final Bundle args = new Bundle();

    private Uri uri;

    public Builder() {
    }

    public Bundle bundle() {
      return args;
    }

    public Builder setFeedId(String feedId) {
      args.putString("feedId", feedId);
      return this;
    }

    public Builder setFeed(NewFeedBean feed) {
      args.putSerializable("feed", feed);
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
      // A null context makes the call a silent no-op, and nothing is reported.
      if (context_ == null) {
        return;
      }

      Intent intent_ = new Intent(context_,QuickCommentListActivity.class);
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
     * Launch activityClass instead QuickCommentListActivity
     */
    public void lunch(Context context_, Class activityClass) {
      if (context_ == null) {
        return;
      }

      // activityClass gets the same "feedId" and "feed" extras, but bind fills only
      // QuickCommentListActivity.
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
