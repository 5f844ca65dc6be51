/*
 * Moves "userId", "badgeId" and "isFromDispatcher" from a caller into BadgeListActivity through
 * intent extras. The Builder stores each setter's value in one Bundle, and lunch copies that
 * Bundle and any Uri into a new Intent and starts the activity. bind, called by the activity on
 * its own instance, reads the keys back into its fields. Only keys present in the extras are
 * assigned.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.badge.view.BadgeListActivity;

public final class BadgeListActivityLauncher {

    /**
    * Copies the intent extras into the activity's fields.
    */
    public static void bind(final BadgeListActivity target) {
        // bind works on whatever Intent the activity holds when it is called, so calling it after
        // setIntent picks up the new extras.
        Intent intent = target.getIntent();
        if (intent != null) {
            Bundle data = intent.getExtras();
            if (data != null && data.containsKey("userId")) {
                target.userId = data.getString("userId");
            }
            if (data != null && data.containsKey("badgeId")) {
                target.badgeId = data.getString("badgeId");
            }
            if (data != null && data.containsKey("isFromDispatcher")) {
                // Bundle's typed getters return their default, here false, when the key holds a
                // value of another type.
                target.isFromDispatcher = data.getBoolean("isFromDispatcher");
            }
        }
    }

    public static final class Builder {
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

            Intent intent = new Intent(context, BadgeListActivity.class);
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
         * Passing null fails on unboxing with NullPointerException before anything is stored.
         */
        public Builder setIsFromDispatcher(Boolean value) {
            args.putBoolean("isFromDispatcher", value);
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

        /**
         * Starts clazz instead of BadgeListActivity with the same flags, Uri and extras; that
         * class must read the keys itself, as bind accepts only BadgeListActivity.
         */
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
