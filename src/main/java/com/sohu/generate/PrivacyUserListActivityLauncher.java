/*
 * Launches PrivacyUserListActivity with an optional int under "userType", which bind copies into
 * host.privacyType. Builder keeps one Bundle and an optional data Uri. Each lunch call builds a
 * new Intent from them, aimed at PrivacyUserListActivity or at a class the caller names.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.home.view.PrivacyUserListActivity;

public final class PrivacyUserListActivityLauncher {
    /**
     * Leaves host.privacyType untouched when the intent or the "userType" key is absent.
     */
    public static void bind(PrivacyUserListActivity host) {
        Intent intent = host.getIntent();
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle != null && bundle.containsKey("userType")) {
            host.privacyType = bundle.getInt("userType");
        }

    }

    public static final class Builder {
        private final Bundle args = new Bundle();
        private Uri uri;


        public Bundle bundle() {
            return args;
        }

        /**
         * Stored as an int so bind can read it back with getInt. The key name differs from the
         * host field it fills.
         */
        public Builder setUserType(int userType) {
            args.putInt("userType", userType);
            return this;
        }

        public Builder withUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        /**
         * A null context starts nothing. Extras and Uri set earlier on this Builder go into each
         * new Intent.
         */
        public void lunch(Context context) {
            if (context == null) {
                return;
            }
            Intent intent = new Intent(context, PrivacyUserListActivity.class);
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

        /**
         * Sends the same extras and Uri, but starts activityClass instead.
         */
        public void lunch(Context context, Class activityClass) {
            if (context == null) {
                return;
            }
            Intent intent = new Intent(context, activityClass);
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
    }
}
