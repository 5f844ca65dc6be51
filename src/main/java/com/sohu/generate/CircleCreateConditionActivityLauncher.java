package com.sohu.generate;

/**
 * <p>Apt library matching class.</p>
 *
 */
public final class CircleCreateConditionActivityLauncher {


    /**
     * <p>Builder for launching Activity.</p>
     *
     */
    public static final class Builder {

        /**
         * Optional; when null, the Intent carries no data URI.
         */
        private android.net.Uri uri;

        /**
         * <p>Starts the Activity with specified context.</p>
         *
         * @param context Context
         */
        public void lunch(android.content.Context context) {
            // A null context makes this a silent no-op: nothing is started and no error is raised.
            if (context == null) {
                return;
            }
            android.content.Intent intent = new android.content.Intent(context, hy.sohu.com.app.circle.view.CircleCreateConditionActivity.class);
            // Starting an Activity from a non-Activity context, such as an Application or Service,
            // needs a new task, or Android rejects the start.
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (uri != null) {
                intent.setData(uri);
            }
            context.startActivity(intent);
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
            android.content.Intent intent = new android.content.Intent(context, clazz);
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (uri != null) {
                intent.setData(uri);
            }
            context.startActivity(intent);
        }
        public Builder withUri(android.net.Uri uri) {
            this.uri = uri;
            return this;
        }

    }
}
