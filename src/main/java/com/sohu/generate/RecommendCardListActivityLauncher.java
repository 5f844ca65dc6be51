/*
 * Starts RecommendCardListActivity, or a given class, with no extras. The Builder holds only an
 * optional Uri, which lunch sets as the Intent data. Contexts that are not an Activity get
 * FLAG_ACTIVITY_NEW_TASK, and a null context starts nothing.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import hy.sohu.com.app.cp.view.cardlist.RecommendCardListActivity;

public final class RecommendCardListActivityLauncher {
  public static final class Builder {
    /**
     * This is the Builder's only state. It stays null unless withUri is called, and while it is
     * null the Intent carries no data.
     */
    private Uri uri;

    public Builder() {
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

      Intent intent_ = new Intent(context_,RecommendCardListActivity.class);
      if (!(context_ instanceof Activity)) {
        intent_.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      if (uri != null) {
        intent_.setData(uri);
      }
      context_.startActivity(intent_);
    }

    /**
     * Launch activityClass instead RecommendCardListActivity
     */
    public void lunch(Context context_, Class activityClass) {
      if (context_ == null) {
        return;
      }

      // The given class gets the same Uri and flag handling as the default launch.
      Intent intent_ = new Intent(context_,activityClass);
      if (!(context_ instanceof Activity)) {
        intent_.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      if (uri != null) {
        intent_.setData(uri);
      }
      context_.startActivity(intent_);
    }
  }
}
