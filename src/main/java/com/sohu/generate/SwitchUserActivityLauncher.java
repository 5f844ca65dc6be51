/*
 * Hands a list of user beans to SwitchUserActivity as a Serializable Intent extra.
 * Builder.setUserListBeans stores the list, lunch starts the activity, and bind casts it back to
 * an ArrayList on the receiving side. The list is optional; without it the activity's field is
 * left as it was.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.login.bean.SwitchUserBean;
import hy.sohu.com.app.login.view.SwitchUserActivity;

import java.util.ArrayList;

public final class SwitchUserActivityLauncher {
  /**
   * The unchecked cast relies on the sender having stored an ArrayList of UserBean under this key.
   * A different Serializable would fail with ClassCastException here or when its elements are
   * read.
   */
  public static void bind(SwitchUserActivity target) {
    Intent intent = target.getIntent();
    if (intent == null) {
      return;
    }
    Bundle extras = intent.getExtras();
    if (extras != null && extras.containsKey("userListBeans")) {
      target.userListBeans = (ArrayList<SwitchUserBean.UserBean>) extras.getSerializable("userListBeans");
    }
  }

  public static final class Builder {
    private final Bundle args;

    private Uri uri;

    public Builder() {
      this.args = new Bundle();
    }

    public Bundle bundle() {
      return this.args;
    }

    public void lunch(Context context) {
      if (context == null) {
        return;
      }
      Intent intent = new Intent(context, SwitchUserActivity.class);
      if (!(context instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      if (this.uri != null) {
        intent.setData(this.uri);
      }
      if (this.args != null) {
        intent.putExtras(this.args);
      }
      context.startActivity(intent);
    }

    public Builder setUserListBeans(
        ArrayList<SwitchUserBean.UserBean> userListBeans) {
      // Stored as a Serializable, so the list and its beans must be Serializable for the extras to
      // be marshalled when the activity starts.
      this.args.putSerializable("userListBeans", userListBeans);
      return this;
    }

    public Builder withUri(Uri uri) {
      this.uri = uri;
      return this;
    }

    /**
     * Launches the caller's class with the same user list and optional Uri.
     */
    public void lunch(Context context, Class cls) {
      if (context == null) {
        return;
      }
      Intent intent = new Intent(context, cls);
      if (!(context instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      if (this.uri != null) {
        intent.setData(this.uri);
      }
      if (this.args != null) {
        intent.putExtras(this.args);
      }
      context.startActivity(intent);
    }
  }
}
