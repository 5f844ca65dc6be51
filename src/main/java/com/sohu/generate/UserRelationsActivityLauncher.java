/*
 * Carries three values to UserRelationsActivity through Intent extras: Builder packs extraType,
 * profileUserId and sourcePage into a Bundle and starts the activity, and bind reads them back
 * into the activity's fields. Both sides must use the same key strings and value types, or bind
 * throws.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.relation.user_relations.view.UserRelationsActivity;

public final class UserRelationsActivityLauncher {

  /**
   * Returns quietly when there is no intent, but throws IllegalStateException at the first missing
   * key, checked in the order extraType, profileUserId, sourcePage; fields assigned before the
   * throw keep their values, and null extras fail the first check.
   */
  public static void bind(UserRelationsActivity t) {
    Intent intent = t.getIntent();
    if (intent == null) return ;
    Bundle extras = intent.getExtras();
    //bind extraType
    if(extras != null && extras.containsKey("extraType"))
    {
      t.extraType = extras.getInt("extraType");
    }
    else
    {
      throw new IllegalStateException("extraType is required, but not found in the bundle.");
    }
    //bind profileUserId
    if(extras.containsKey("profileUserId"))
    {
      t.profileUserId = extras.getString("profileUserId");
    }
    else
    {
      throw new IllegalStateException("profileUserId is required, but not found in the bundle.");
    }
    //bind sourcePage
    if(extras.containsKey("sourcePage"))
    {
      t.sourcePage = extras.getInt("sourcePage");
    }
    else
    {
      throw new IllegalStateException("sourcePage is required, but not found in the bundle.");
    }
  }

  public static final class Builder {

    private final Bundle args;
    private   Uri uri;

    /**
     * extraType is boxed, so passing null throws NullPointerException when putInt unboxes it.
     */
    public Builder(Integer extraType,String profileUserId,int sourcePage ) {
      args = new Bundle();
      args.putInt("extraType",extraType);
      args.putString("profileUserId",profileUserId);
      args.putInt("sourcePage",sourcePage);
    }

    /**
     * Returns the builder's own Bundle, so edits to it reach later launches.
     */
    public Bundle bundle() {
      return args;
    }

    /**
     * A null context does nothing; a non-Activity context gets FLAG_ACTIVITY_NEW_TASK because
     * Android needs a new task to start an activity from outside one.
     */
    public void lunch(Context ctx) {
      if (ctx == null) return;
      Intent intent = new Intent(ctx,UserRelationsActivity.class);
      if (!(ctx instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      if(this.uri != null)
      {
         intent.setData(this.uri );
      }
      if (args != null) intent.putExtras(args);
      ctx.startActivity(intent);
    }

    public Builder withUri(Uri uri) {
      this.uri = uri;
      return this;
    }

    /**
     * Same steps as the other lunch, but the given class receives these extras.
     */
    public void lunch(Context ctx, Class targetActivityClass) {
      if (ctx == null) return;
      Intent intent = new Intent(ctx, targetActivityClass);
      if (!(ctx instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      if(this.uri != null)
      {
         intent.setData(this.uri );
      }
      if (args != null) intent.putExtras(args);
      ctx.startActivity(intent);
    }
  }
}
