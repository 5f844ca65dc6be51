/*
 * Passes one string argument to UserOrCircleSearchActivity through Intent extras. Builder stores
 * it in a Bundle under "mTabName". lunch attaches the Bundle and an optional Uri to an Intent and
 * starts it. bind, on the receiving side, copies that key back into the activity's source field.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.search.user_circle.view.UserOrCircleSearchActivity;

/**
 * launcher of UserOrCircleSearchActivity
 * Launch through {@link Builder#lunch(Context)}
 */
public final class UserOrCircleSearchActivityLauncher {
    /**
     * bind args to target
     */
    public static void bind(final UserOrCircleSearchActivity target) {
        Intent intent = target.getIntent();
        if (intent == null) {
            return;
        }
        // source is assigned only when "mTabName" is present; a null Intent or null extras leaves
        // it unchanged.
        Bundle args = intent.getExtras();
        if (args != null && args.containsKey("mTabName")) {
            target.source = args.getString("mTabName");
        }
    }


    /**
     * build args
     */

    public final static class Builder {
        private final Bundle args;

        private Uri uri;

        public Builder() {
            args = new Bundle();
        }

        /**
         * The live Bundle, so keys a caller adds here go out with lunch.
         */
        public Bundle bundle() {
            return args;
        }

        public void lunch(Context context) {
            if (context == null) {
                return;
            }
            Intent intent = new Intent(context, UserOrCircleSearchActivity.class);
            // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity, so the
            // flag is added only then.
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
         * Same extras and Uri, but the Intent targets clazz rather than
         * UserOrCircleSearchActivity.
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

        public Builder withUri(Uri value) {
            uri = value;
            return this;
        }

        public Builder setMTabName(String value) {
            args.putString("mTabName", value);
            return this;
        }

    }

}
