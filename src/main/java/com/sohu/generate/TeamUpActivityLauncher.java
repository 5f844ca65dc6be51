/*
 * Passes a circle id and a circle name into TeamUpActivity. The Builder stores both as strings in
 * its bundle, and lunch wraps that bundle, plus an optional data Uri, in an Intent and starts the
 * activity. In the activity, bind reads the two keys back from the intent extras into its public
 * fields. The literal keys "circleId" and "ftCircleName" tie the setters and bind together, so a
 * change to a key must be made in both places.
 */
package com.sohu.generate;

/**
 * <p>Apt library matching class.</p>
 *
 */
public final class TeamUpActivityLauncher {
    public static void bind(hy.sohu.com.app.circle.teamup.TeamUpActivity target) {
        android.content.Intent intent = target.getIntent();
        // With no intent there is nothing to read, so both fields keep their current values.
        if (intent == null) {
            return;
        }
        android.os.Bundle extras = intent.getExtras();
        // Each key is checked on its own. A missing key leaves its field untouched, while a key
        // present with a null string sets the field to null.
        if (extras != null && extras.containsKey("circleId")) {
            target.circleId = extras.getString("circleId");
        }
        if (extras != null && extras.containsKey("ftCircleName")) {
            target.ftCircleName = extras.getString("ftCircleName");
        }
    }
    /**
     * <p>Builder for launching Activity.</p>
     *
     */
    public static final class Builder {
        private final android.os.Bundle args = new android.os.Bundle();

        private android.net.Uri uri;

        public android.os.Bundle bundle() {
            return args;
        }

        /**
         * <p>Starts the Activity with specified context.</p>
         *
         * @param context Context
         */
        public void lunch(android.content.Context context) {
            if (context == null) {
                return;
            }
            android.content.Intent intent = new android.content.Intent(context, hy.sohu.com.app.circle.teamup.TeamUpActivity.class);
            // A non-Activity context has no task for the new activity to join, so the new-task
            // flag is added; Android rejects the start without it.
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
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
         * Repeated calls overwrite the same key, so the last value set is the one sent.
         */
        public Builder setCircleId(String circleId) {
            args.putString("circleId", circleId);
            return this;
        }

        public Builder setFtCircleName(String ftCircleName) {
            args.putString("ftCircleName", ftCircleName);
            return this;
        }

        /**
         * <p>Starts the Activity with specified context and class which defined by your self.</p>
         *
         * @param context Context
         * @param clazz  Activity class to start
         */
        public void lunch(android.content.Context context, java.lang.Class clazz) {
            if (context == null) {
                return;
            }
            // Starts the caller's class with the same extras, so that class must read the same
            // keys.
            android.content.Intent intent = new android.content.Intent(context, clazz);
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (uri != null) {
                intent.setData(uri);
            }
            if (args != null) {
                intent.putExtras(args);
            }
            context.startActivity(intent);
        }
        public Builder withUri(android.net.Uri uri) {
            this.uri = uri;
            return this;
        }

    }
}
