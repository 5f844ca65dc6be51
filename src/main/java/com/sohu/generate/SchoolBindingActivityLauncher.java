/*
 * Starts SchoolBindingActivity, or any activity class the caller names, through a builder whose
 * only setting is an optional data Uri. Both launch methods build the Intent the same way: they
 * add a flag only when the context is not an Activity, and they attach the Uri only when one was
 * set.
 */
package com.sohu.generate;

import hy.sohu.com.app.widget.schoolbind.SchoolBindingActivity;

public final class SchoolBindingActivityLauncher {

    public static final class Builder {
        private android.net.Uri uri;

        public Builder withUri(android.net.Uri uri2) {
            this.uri = uri2;
            return this;
        }

        /**
         * A null context is ignored and nothing is started. Otherwise a fresh Intent is built on
         * each call, so the builder can be reused.
         */
        public void lunch(android.content.Context context) {
            if (context != null) {
                android.content.Intent starter = new android.content.Intent(context, SchoolBindingActivity.class);
                // Only a non-Activity context, such as an Application or Service, gets the extra
                // flag. An Activity context launches with the Intent as built.
                boolean isInActivity = context instanceof android.app.Activity;
                if (!isInActivity) {
                    starter.addFlags(268435456);
                }
                android.net.Uri uri2 = this.uri;
                if (uri2 != null) {
                    starter.setData(uri2);
                }
                if (isInActivity) {
                    context.startActivity(starter);
                } else {
                    context.startActivity(starter);
                }
            }
        }

        /**
         * Same steps as lunch(Context), but it targets the class that is passed in, so any stored
         * Uri goes to that activity instead.
         */
        public void lunch(android.content.Context context, Class clazz) {
            if (context != null) {
                android.content.Intent starter = new android.content.Intent(context, clazz);
                boolean isInActivity = context instanceof android.app.Activity;
                if (!isInActivity) {
                    starter.addFlags(268435456);
                }
                android.net.Uri uri2 = this.uri;
                if (uri2 != null) {
                    starter.setData(uri2);
                }
                if (isInActivity) {
                    context.startActivity(starter);
                } else {
                    context.startActivity(starter);
                }
            }
        }
    }
}
