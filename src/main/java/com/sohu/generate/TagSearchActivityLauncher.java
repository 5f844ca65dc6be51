/*
 * Starts TagSearchActivity with optional tagId and tagName extras and can ask for a result. The
 * Builder's lunch overloads differ in target class, request code and callback. Result launches
 * call startActivityForResult when the context is an Activity. The callback variants first hand
 * the callback to the caller's BaseActivity via setLaunchCallBack; if the context is not a
 * BaseActivity, they report an error instead of launching. On the receiving side, bind copies back
 * whichever of the two keys are present.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.tagline.view.TagSearchActivity;

import unnamed.LaunchCallback;
import unnamed.ErrorReporter;

public final class TagSearchActivityLauncher {
  /**
   * A null extras bundle or an absent key leaves the matching field unchanged.
   */
  public static void bind(TagSearchActivity target) {
    Intent intent = target.getIntent();
    if (intent == null) {
      return;
    }
    Bundle extras = intent.getExtras();
    if (extras != null && extras.containsKey("tagId")) {
      target.tagId = extras.getString("tagId");
    }
    if (extras != null && extras.containsKey("tagName")) {
      target.tagName = extras.getString("tagName");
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
     * Registers the callback on the calling BaseActivity before starting, so it is already set
     * when a result comes back. Any other context type starts nothing and only reports an error.
     */
    public void lunch(Context context, int requestCode, LaunchCallback callback) {
      if (context == null) {
        return;
      }
      if (context instanceof BaseActivity) {
        ((BaseActivity)context).setLaunchCallBack(callback);
        Intent intent = new Intent(context, TagSearchActivity.class);
        boolean isResultActivity = context instanceof Activity;
        if (!isResultActivity) {
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (this.uri != null) {
          intent.setData(this.uri);
        }
        if (this.args != null) {
          intent.putExtras(this.args);
        }
        // startActivityForResult needs an Activity. Other contexts fall back to a plain start,
        // where the request code is dropped and no result comes back.
        if (isResultActivity) {
          ((Activity)context).startActivityForResult(intent, requestCode);
        } else {
          context.startActivity(intent);
        }
      } else {
        ErrorReporter.report("Context must be an instance of BaseActivity");
      }
    }

    public Builder setTagId(String tagId) {
      this.args.putString("tagId", tagId);
      return this;
    }

    public Builder setTagName(String tagName) {
      this.args.putString("tagName", tagName);
      return this;
    }

    public Builder withUri(Uri uri) {
      this.uri = uri;
      return this;
    }

    /**
     * Plain launch with no request code, so no result is delivered back to the caller.
     */
    public void lunch(Context context) {
      if (context == null) {
        return;
      }
      Intent intent = new Intent(context, TagSearchActivity.class);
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
     * Plain launch of a caller-chosen class with the same extras.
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

    /**
     * Result launch without a callback. It works from any Activity; a non-Activity context gets
     * FLAG_ACTIVITY_NEW_TASK and a plain start instead.
     */
    public void lunch(Context context, int requestCode) {
      if (context == null) {
        return;
      }
      Intent intent = new Intent(context, TagSearchActivity.class);
      boolean isResultActivity = context instanceof Activity;
      if (!isResultActivity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      if (this.uri != null) {
        intent.setData(this.uri);
      }
      if (this.args != null) {
        intent.putExtras(this.args);
      }
      if (isResultActivity) {
        ((Activity)context).startActivityForResult(intent, requestCode);
      } else {
        context.startActivity(intent);
      }
    }

    /**
     * Callback variant that targets a caller-chosen class. The BaseActivity requirement and the
     * fallback are the same as in lunch(Context, int, LaunchCallback).
     */
    public void lunch(Context context, Class cls, int requestCode, LaunchCallback callback) {
      if (context == null) {
        return;
      }
      if (context instanceof BaseActivity) {
        ((BaseActivity)context).setLaunchCallBack(callback);
        Intent intent = new Intent(context, cls);
        boolean isResultActivity = context instanceof Activity;
        if (!isResultActivity) {
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (this.uri != null) {
          intent.setData(this.uri);
        }
        if (this.args != null) {
          intent.putExtras(this.args);
        }
        if (isResultActivity) {
          ((Activity)context).startActivityForResult(intent, requestCode);
        } else {
          context.startActivity(intent);
        }
      } else {
        ErrorReporter.report("Context must be an instance of BaseActivity");
      }
    }

    /**
     * Result launch of a caller-chosen class, with no callback registration.
     */
    public void lunch(Context context, Class cls, int requestCode) {
      if (context == null) {
        return;
      }
      Intent intent = new Intent(context, cls);
      boolean isResultActivity = context instanceof Activity;
      if (!isResultActivity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      if (this.uri != null) {
        intent.setData(this.uri);
      }
      if (this.args != null) {
        intent.putExtras(this.args);
      }
      if (isResultActivity) {
        ((Activity)context).startActivityForResult(intent, requestCode);
      } else {
        context.startActivity(intent);
      }
    }
  }
}
