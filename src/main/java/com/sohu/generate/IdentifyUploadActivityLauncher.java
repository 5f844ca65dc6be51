/*
 * Starts IdentifyUploadActivity with an IdentifyBean stored as a Parcelable extra under
 * "identifyBean". bind, given the started activity, reads that extra back into its identifyBean
 * field. The key strings in setIdentifyBean and bind must stay identical, or the bean is silently
 * not restored.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.circle.campus.bean.IdentifyBean;
import hy.sohu.com.app.circle.campus.view.IdentifyUploadActivity;

public final class IdentifyUploadActivityLauncher {
  public static void bind(IdentifyUploadActivity activity) {
    final Intent intent = activity.getIntent();
    if (intent == null) {
      return;
    }
    final Bundle extras = intent.getExtras();
    // A missing key leaves identifyBean untouched rather than setting it to null.
    if (extras != null && extras.containsKey("identifyBean")) {
      activity.identifyBean = extras.getParcelable("identifyBean");
    }
  }

  public static final class Builder {
    private Uri uri;

    private final Bundle args = new Bundle();

    public Builder() {
    }

    public Bundle bundle() {
      return args;
    }

    public void lunch(Context context) {
      lunch(context,IdentifyUploadActivity.class);
    }

    public void lunch(Context context, Class clz) {
      if (context == null) return;

      final Intent intent = new Intent(context,clz);
      // A context that is not an Activity has no task to start into, hence FLAG_ACTIVITY_NEW_TASK.
      if (!(context instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      if (uri != null) {
        intent.setData(uri);
      }
      if (args != null) {
        intent.putExtras(args);
      }

      context.startActivity(intent);
    }

    public Builder setIdentifyBean(IdentifyBean identifyBean) {
      // The bean crosses into the new activity through the Parcelable mechanism, not as a shared
      // reference.
      args.putParcelable("identifyBean", identifyBean);
      return this;
    }

    public Builder withUri(Uri uri) {
      this.uri = uri;
      return this;
    }
  }
}
