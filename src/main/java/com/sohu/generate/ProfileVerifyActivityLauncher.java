/*
 * Carries a VerifyInformationBean to ProfileVerifyActivity through Intent extras under the key
 * "infoBean". A caller fills a Builder and then calls lunch. lunch builds a new Intent from the
 * stored bundle and the optional Uri and starts the activity. The started activity calls bind to
 * copy the extra back into its infoBean field, so writer and reader must use the same key string.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.profile.bean.VerifyInformationBean;
import hy.sohu.com.app.profile.view.ProfileVerifyActivity;

public final class ProfileVerifyActivityLauncher {
  /**
   * Binds activity based on intent extras
   */
  public static void bind(ProfileVerifyActivity activity) {
    Intent intent_ = activity.getIntent();
    if (intent_ != null) {
      Bundle extras_ = intent_.getExtras();
      // When the key is absent, infoBean keeps whatever value the activity already had, while a
      // stored null still overwrites it with null.
      if ((extras_ != null) && (extras_.containsKey("infoBean"))) {
        activity.infoBean = (VerifyInformationBean)extras_.getSerializable("infoBean");
      }
    }
  }

  public static final class Builder {
    /**
     * The setters fill this bundle, and each lunch call copies it into a new Intent, so one
     * Builder can launch more than once.
     */
    private final Bundle args = new Bundle();

    private Uri uri;

    public Builder() {
    }

    public Bundle bundle() {
      return args;
    }

    public Builder setInfoBean(VerifyInformationBean infoBean) {
      args.putSerializable("infoBean", infoBean);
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

      Intent intent_ = new Intent(context_,ProfileVerifyActivity.class);
      // The platform needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
      // an Activity, such as the application context.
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
     * Launch activityClass instead ProfileVerifyActivity
     */
    public void lunch(Context context_, Class activityClass) {
      // The same extras and Uri go to activityClass, which must read the "infoBean" key itself,
      // because bind only accepts ProfileVerifyActivity.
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
