/*
 * Delivers a tag id and a count to TagLottoFeedListActivity through Intent extras; both are
 * optional. The Builder's setters fill a Bundle, lunch starts the activity, and bind copies the
 * values back. The extra named count lands in the field lottoCount.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.tagline.view.TagLottoFeedListActivity;

public final class TagLottoFeedListActivityLauncher {
  public static void bind(TagLottoFeedListActivity target) {
    Intent intent = target.getIntent();
    if (intent == null) {
      return;
    }
    Bundle extras = intent.getExtras();
    if (extras != null && extras.containsKey("tagId")) {
      target.tagId = extras.getString("tagId");
    }
    // The key is count, not lottoCount, and it must match the key used by setCount.
    if (extras != null && extras.containsKey("count")) {
      target.lottoCount = extras.getInt("count");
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

    /**
     * Returns without starting anything when context is null. Otherwise adds
     * FLAG_ACTIVITY_NEW_TASK for non-Activity contexts.
     */
    public void lunch(Context context) {
      if (context == null) {
        return;
      }
      Intent intent = new Intent(context, TagLottoFeedListActivity.class);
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

    /**
     * The Integer is unboxed to an int for putInt, so passing null throws NullPointerException
     * here.
     */
    public Builder setCount(Integer count) {
      this.args.putInt("count", count);
      return this;
    }

    public Builder setTagId(String tagId) {
      this.args.putString("tagId", tagId);
      return this;
    }

    public Builder withUri(Uri uri) {
      this.uri = uri;
      return this;
    }

    /**
     * Launches a caller-chosen class with the same extras.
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
