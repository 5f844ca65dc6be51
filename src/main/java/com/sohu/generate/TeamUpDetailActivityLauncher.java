/*
 * Carries arguments into TeamUpDetailActivity through Intent extras, in two halves that must agree
 * on key strings. Builder's setters write values into one Bundle under fixed keys. lunch puts that
 * Bundle and an optional Uri on a new Intent and starts it. On the receiving side, bind reads the
 * activity's own Intent and copies each key that is present into a field of the activity.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.circle.teamup.TeamUpDetailActivity;

/**
 * launcher of TeamUpDetailActivity
 * Launch through {@link Builder#lunch(Context)}
 */
public final class TeamUpDetailActivityLauncher {
    /**
     * bind args to target
     */
    public static void bind(final TeamUpDetailActivity target) {
        // A field is assigned only when its key exists, so an extra that was never set leaves that
        // field as it was. A missing Intent or null extras sets nothing at all.
        Intent intent = target.getIntent();
        if (intent == null) {
            return;
        }
        Bundle args = intent.getExtras();
        if (args != null && args.containsKey("activity_id")) {
            target.activityId = args.getString("activity_id");
        }
        if (args != null && args.containsKey("current_tab")) {
            target.selectedPage = args.getInt("current_tab");
        }
        if (args != null && args.containsKey("isFromPageName")) {
            target.returnPage = args.getString("isFromPageName");
        }
        if (args != null && args.containsKey("master_Epithet")) {
            target.source = args.getString("master_Epithet");
        }
        if (args != null && args.containsKey("admin_Epithet")) {
            target.fromPage = args.getString("admin_Epithet");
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
         * Returns the builder's own Bundle rather than a copy, so keys a caller adds here are sent
         * by the next lunch along with those from the setters.
         */
        public Bundle bundle() {
            return args;
        }

        public void lunch(Context context) {
            // A null context makes lunch return quietly without starting anything.
            if (context == null) {
                return;
            }
            Intent intent = new Intent(context, TeamUpDetailActivity.class);
            // Starting an activity from a non-Activity context, such as the application context,
            // needs FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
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
         * Sends the same extras and Uri but starts clazz instead. bind reads them only for a
         * TeamUpDetailActivity.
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

        public Builder setActivity_id(String value) {
            args.putString("activity_id", value);
            return this;
        }

        /**
         * putInt unboxes the Integer, so passing null throws NullPointerException before anything
         * is stored.
         */
        public Builder setCurrent_tab(Integer value) {
            args.putInt("current_tab", value);
            return this;
        }

        public Builder setIsFromPageName(String value) {
            args.putString("isFromPageName", value);
            return this;
        }

        public Builder setMaster_Epithet(String value) {
            args.putString("master_Epithet", value);
            return this;
        }

        public Builder setAdmin_Epithet(String value) {
            args.putString("admin_Epithet", value);
            return this;
        }

    }

}
