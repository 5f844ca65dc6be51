/*
 * Starts TeamUpIntroductionActivity, or a class given to the second lunch overload, without
 * extras. A Builder stores only an optional data URI, which is applied only when withUri is called
 * before lunch.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import hy.sohu.com.app.circle.teamup.TeamUpIntroductionActivity;

/** @noinspection ALL*/
public final class TeamUpIntroductionActivityLauncher {
  public static final class Builder {
    private Uri uri;

    public Builder() {
    }

    /**
     * Returns silently for a null context. A non-Activity context gets FLAG_ACTIVITY_NEW_TASK,
     * since Android refuses the start otherwise.
     */
    public void lunch(Context context) {
      if (context == null) {
        return;
      }

      Intent intent = new Intent(context, TeamUpIntroductionActivity.class);
      if (!(context instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }

      if (uri != null) {
        intent.setData(uri);
      }


      context.startActivity(intent);
    }

    /**
     * Returns this so calls chain; a null uri leaves the intent's data unset.
     */
    public Builder withUri(Uri uri) {
      this.uri = uri;
      return this;
    }

    public void lunch(Context context, Class clazz) {
      if (context == null) {
        return;
      }

      Intent intent = new Intent(context, clazz);
      if (!(context instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }

      if (uri != null) {
        intent.setData(uri);
      }


      context.startActivity(intent);
    }
  }
}
