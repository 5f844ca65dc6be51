/*
 * Hands a circle id and a search circle name to TeamUpSearchActivity through intent extras. The
 * Builder setters write the values into one bundle under fixed keys. lunch copies that bundle and
 * an optional Uri into an Intent and starts the activity. bind, called from the started activity,
 * copies the extras back into its public fields. The setters can be chained in any order, but they
 * must all run before lunch, because the extras are copied into the Intent at that point.
 */
package com.sohu.generate;

/**
 * <p>Apt library matching class.</p>
 *
 */
public final class TeamUpSearchActivityLauncher {
    public static void bind(hy.sohu.com.app.circle.teamup.TeamUpSearchActivity target) {
        android.content.Intent intent = target.getIntent();
        if (intent == null) {
            return;
        }
        android.os.Bundle extras = intent.getExtras();
        // Keys are read only when present. For example, a launch that skipped setSearchCircleName
        // leaves searchCircleName at its prior value.
        if (extras != null && extras.containsKey("circleId")) {
            target.circleId = extras.getString("circleId");
        }
        if (extras != null && extras.containsKey("searchCircleName")) {
            target.searchCircleName = extras.getString("searchCircleName");
        }
    }
    /**
     * <p>Builder for launching Activity.</p>
     *
     */
    public static final class Builder {
        private final android.os.Bundle args = new android.os.Bundle();

        private android.net.Uri uri;

        /**
         * Exposes the live bundle, so values put into it directly travel with the launch just like
         * the setter values.
         */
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
            android.content.Intent intent = new android.content.Intent(context, hy.sohu.com.app.circle.teamup.TeamUpSearchActivity.class);
            // Android requires the new-task flag when the starting context is not an Activity.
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

        public Builder setCircleId(String circleId) {
            args.putString("circleId", circleId);
            return this;
        }

        public Builder setSearchCircleName(String searchCircleName) {
            args.putString("searchCircleName", searchCircleName);
            return this;
        }

        /**
         * <p>Starts the Activity with specified context and class which defined by your self.</p>
         *
         * @param context Context
         * @param clazz  Activity class to start
         */
        public void lunch(android.content.Context context, java.lang.Class clazz) {
            // A caller-chosen class still receives the bundle built for TeamUpSearchActivity.
            if (context == null) {
                return;
            }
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
        /**
         * Passing null clears an earlier Uri, because lunch sets the intent data only when this
         * field is non-null.
         */
        public Builder withUri(android.net.Uri uri) {
            this.uri = uri;
            return this;
        }

    }
}
