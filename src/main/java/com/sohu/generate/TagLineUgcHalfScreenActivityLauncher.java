/*
 * Passes a tag bean and a tag vote bean to TagLineUgcHalfScreenActivity; both are Serializable and
 * both are optional. The Builder stores them under the keys tagBean and tagVoteBean, lunch starts
 * the activity, and bind casts each one back. The key tagVoteBean feeds the activity field
 * tagVote, so the extra name and the field name differ.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.tagline.bean.TagVoteBean;
import hy.sohu.com.app.tagline.view.TagLineUgcHalfScreenActivity;
import hy.sohu.com.app.ugc.share.bean.TagSuggestBean;

public final class TagLineUgcHalfScreenActivityLauncher {
  /**
   * Each value is cast to its bean type, so the sender must have stored exactly that type under
   * the key. Missing keys or a null extras bundle leave the fields unchanged.
   */
  public static void bind(TagLineUgcHalfScreenActivity target) {
    Intent intent = target.getIntent();
    if (intent == null) {
      return;
    }
    Bundle extras = intent.getExtras();
    if (extras != null && extras.containsKey("tagBean")) {
      target.tagBean = (TagSuggestBean.TagBean) extras.getSerializable("tagBean");
    }
    // The extra key is tagVoteBean while the field is tagVote. Renaming either side must keep the
    // key in step with setTagVoteBean.
    if (extras != null && extras.containsKey("tagVoteBean")) {
      target.tagVote = (TagVoteBean) extras.getSerializable("tagVoteBean");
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
     * No-op on a null context. Non-Activity contexts get FLAG_ACTIVITY_NEW_TASK, and the Uri is
     * set only when one was given.
     */
    public void lunch(Context context) {
      if (context == null) {
        return;
      }
      Intent intent = new Intent(context, TagLineUgcHalfScreenActivity.class);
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

    public Builder setTagBean(TagSuggestBean.TagBean tagBean) {
      this.args.putSerializable("tagBean", tagBean);
      return this;
    }

    public Builder setTagVoteBean(TagVoteBean tagVoteBean) {
      this.args.putSerializable("tagVoteBean", tagVoteBean);
      return this;
    }

    public Builder withUri(Uri uri) {
      this.uri = uri;
      return this;
    }

    /**
     * Same launch, with a caller-chosen target class.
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
