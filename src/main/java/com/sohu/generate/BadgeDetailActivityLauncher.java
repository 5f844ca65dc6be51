/*
 * Carries three values into BadgeDetailActivity as intent extras under the keys "badgeId",
 * "userId" and "isFromBadgeList". A caller fills a Builder through its chained setters, optionally
 * attaches a data Uri, and calls lunch, which builds the Intent and starts the activity. The
 * activity then calls bind to read the same keys back into its fields. Setter keys and bind keys
 * have to match exactly, since a mismatch drops the value without any error.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.badge.view.BadgeDetailActivity;

public final class BadgeDetailActivityLauncher {

    /**
    * Copies the intent extras into the activity's fields.
    */
    public static void bind(final BadgeDetailActivity target) {
        // With no extras the Bundle is null and nothing is assigned; a missing key also leaves
        // that field at whatever value it already had.
        Intent intent = target.getIntent();
        if (intent != null) {
            Bundle data = intent.getExtras();
            if (data != null && data.containsKey("badgeId")) {
                target.badgeId = data.getString("badgeId");
            }
            if (data != null && data.containsKey("userId")) {
                target.userId = data.getString("userId");
            }
            if (data != null && data.containsKey("isFromBadgeList")) {
                target.isFromBadgeList = data.getBoolean("isFromBadgeList");
            }
        }
    }

    public static final class Builder {
        /**
         * The same Bundle is kept for the Builder's lifetime, so repeated lunch calls resend every
         * value set so far.
         */
        private final Bundle args = new Bundle();

        private Uri uri;

        public Builder() {
        }

        public Bundle bundle() {
            return args;
        }

        public void lunch(Context context) {
            if (context == null) {
                return;
            }

            Intent intent = new Intent(context, BadgeDetailActivity.class);
            // Android requires a new task when an activity is started from a non-Activity context
            // such as an Application, so the flag is added only in that case.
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
        
        public Builder setBadgeId(String value) {
            args.putString("badgeId", value);
            return this;
        }
        
        /**
         * The Boolean is unboxed for putBoolean, so passing null throws NullPointerException.
         */
        public Builder setIsFromBadgeList(Boolean value) {
            args.putBoolean("isFromBadgeList", value);
            return this;
        }
        
        public Builder setUserId(String value) {
            args.putString("userId", value);
            return this;
        }
        
        public Builder withUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public void lunch(Context context, Class<?> clazz) {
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
            if (args != null) {
                intent.putExtras(args);
            }
            context.startActivity(intent);
        }
    }
}
