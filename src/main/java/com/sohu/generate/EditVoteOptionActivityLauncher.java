/*
 * Opens EditVoteOptionActivity with an optional circle id and VotePoll, with or without waiting
 * for a result, and restores those values inside the opened activity. The Builder's setters write
 * into one Bundle, which each lunch overload attaches to a fresh Intent together with the Uri if
 * one was set. Callback overloads store the LaunchCallback on the calling BaseActivity before
 * starting. When the context is of any other kind, they report through ErrorReporter and do not
 * launch. bind, run on the activity, copies votePoll into poll and circleId into circleId.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.timeline.bean.VotePoll;
import hy.sohu.com.app.ugc.share.view.EditVoteOptionActivity;

import unnamed.ErrorReporter;
import unnamed.LaunchCallback;

public final class EditVoteOptionActivityLauncher {
  public static final class Builder {
    /**
     * Holds every extra set so far. It is final and created with the Builder, so it is never null,
     * and it is reused across lunch calls.
     */
    private final Bundle args = new Bundle();

    private Uri uri;

    public Builder() {
    }

    public Builder setCircleId(String circleId) {
      this.args.putString("circleId", circleId);
      return this;
    }

    /**
     * The poll travels as a Serializable, and bind casts it back to VotePoll.
     */
    public Builder setVotePoll(VotePoll votePoll) {
      this.args.putSerializable("votePoll", votePoll);
      return this;
    }

    public Builder withUri(Uri uri) {
      this.uri = uri;
      return this;
    }

    public Bundle bundle() {
      return this.args;
    }

    /**
     * Starts whatever class activityClass names, with this Builder's extras and Uri. A null
     * context returns without doing anything.
     */
    public void lunch(Context context, Class activityClass) {
      Intent intent;
      if (context == null) {
        return;
      }

      intent = new Intent(context, activityClass);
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

    public void lunch(Context context) {
      Intent intent;
      if (context == null) {
        return;
      }

      intent = new Intent(context, EditVoteOptionActivity.class);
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
     * Without a BaseActivity context no callback can be registered, so the launch is abandoned
     * after ErrorReporter.report. When the context is an Activity, startActivityForResult returns
     * the result under requestCode.
     */
    public void lunch(Context context, Class activityClass, int requestCode,
        LaunchCallback callback) {
      Intent intent;
      Activity activity;
      if (context == null) {
        return;
      }

      if (context instanceof BaseActivity) {
        ((BaseActivity) context).setLaunchCallBack(callback);

      } else {
        ErrorReporter.report("Context must be an instance of BaseActivity");
        return;
      }

      intent = new Intent(context, activityClass);
      boolean isActivity = context instanceof Activity;
      if (!isActivity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }

      if (this.uri != null) {
        intent.setData(this.uri);
      }

      if (this.args != null) {
        intent.putExtras(this.args);
      }

      if (isActivity) {
        activity = (Activity) context;
        activity.startActivityForResult(intent, requestCode);

      } else {
        context.startActivity(intent);
      }
    }

    public void lunch(Context context, Class activityClass, int requestCode) {
      Intent intent;
      Activity activity;
      if (context == null) {
        return;
      }

      intent = new Intent(context, activityClass);
      boolean isActivity = context instanceof Activity;
      if (!isActivity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }

      if (this.uri != null) {
        intent.setData(this.uri);
      }

      if (this.args != null) {
        intent.putExtras(this.args);
      }

      if (isActivity) {
        activity = (Activity) context;
        activity.startActivityForResult(intent, requestCode);

      } else {
        // Plain start with FLAG_ACTIVITY_NEW_TASK, so no result comes back for requestCode from a
        // non-Activity context.
        context.startActivity(intent);
      }
    }

    /**
     * Callback form with EditVoteOptionActivity as the fixed target. The callback is stored on the
     * BaseActivity before the Intent is built and started.
     */
    public void lunch(Context context, int requestCode, LaunchCallback callback) {
      Intent intent;
      Activity activity;
      if (context == null) {
        return;
      }

      if (context instanceof BaseActivity) {
        ((BaseActivity) context).setLaunchCallBack(callback);

      } else {
        ErrorReporter.report("Context must be an instance of BaseActivity");
        return;
      }

      intent = new Intent(context, EditVoteOptionActivity.class);
      boolean isActivity = context instanceof Activity;
      if (!isActivity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }

      if (this.uri != null) {
        intent.setData(this.uri);
      }

      if (this.args != null) {
        intent.putExtras(this.args);
      }

      if (isActivity) {
        activity = (Activity) context;
        activity.startActivityForResult(intent, requestCode);

      } else {
        context.startActivity(intent);
      }
    }

    /**
     * Fixed-target version without a callback. There is no BaseActivity check, so any non-null
     * context is accepted.
     */
    public void lunch(Context context, int requestCode) {
      Intent intent;
      Activity activity;
      if (context == null) {
        return;
      }

      intent = new Intent(context, EditVoteOptionActivity.class);
      boolean isActivity = context instanceof Activity;
      if (!isActivity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }

      if (this.uri != null) {
        intent.setData(this.uri);
      }

      if (this.args != null) {
        intent.putExtras(this.args);
      }

      if (isActivity) {
        activity = (Activity) context;
        activity.startActivityForResult(intent, requestCode);

      } else {
        context.startActivity(intent);
      }
    }
  }

  /**
   * Every key is optional, and an absent key leaves poll or circleId untouched. A null Intent
   * skips reading entirely.
   */
  public static void bind(EditVoteOptionActivity target) {
    Intent intent1;
    intent1 = target.getIntent();
    if (intent1 != null) {
      Bundle bundle = intent1.getExtras();
      if(bundle != null && bundle.containsKey("votePoll")) {
        target.poll = (VotePoll) bundle.getSerializable("votePoll");
      }
      if(bundle != null && bundle.containsKey("circleId")) {
        target.circleId = bundle.getString("circleId");
      }
    }
  }
}
