/*
 * Starts CreateCircleSuccessActivity with no extras, only an optional data Uri. Both lunch
 * overloads do nothing when the context is null. Both add FLAG_ACTIVITY_NEW_TASK when the context
 * is not an Activity, which startActivity needs outside an Activity. There is no bind, since
 * nothing is passed to read back.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import hy.sohu.com.app.circle.view.CreateCircleSuccessActivity;

public final class CreateCircleSuccessActivityLauncher {
    public static final class Builder {
        private Uri uri;

        public Builder() {
        }

        public Builder withUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public void lunch(Context context, Class targetActivity) {
            
            if (context == null) {
                return;
            }

            // The raw Class is not checked, so whatever activity class is given is started with
            // the same Uri.
            Intent intent = new Intent(context, targetActivity);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            if (uri != null) {
                intent.setData(uri);
            }

            context.startActivity(intent);
        }

        public void lunch(Context context) {
            
            if (context == null) {
                return;
            }

            Intent intent = new Intent(context, CreateCircleSuccessActivity.class);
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
