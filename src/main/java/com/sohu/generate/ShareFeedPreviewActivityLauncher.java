/*
 * Carries a list of media beans and a position into ShareFeedPreviewActivity and reads them back
 * out there. A caller fills the Builder's bundle through its setters, can add a data Uri, and
 * calls lunch, which copies the bundle into a new Intent and starts the activity. On the receiving
 * side, bind reads the same string keys from the intent extras into the activity's public fields.
 * The key names in the setters and in bind must therefore stay identical.
 */
package com.sohu.generate;

/**
 * <p>Apt library matching class.</p>
 *
 */
public final class ShareFeedPreviewActivityLauncher {
    public static void bind(hy.sohu.com.app.ugc.preview.view.ShareFeedPreviewActivity target) {
        android.content.Intent intent = target.getIntent();
        if (intent == null) {
            return;
        }
        android.os.Bundle extras = intent.getExtras();
        // Each key is read only when present, so an absent key leaves the field at its current
        // value. The cast is unchecked, so whatever is stored under "mData" is taken to be this
        // list type.
        if (extras != null && extras.containsKey("mData")) {
            target.mData = (java.util.ArrayList<hy.sohu.com.app.timeline.bean.MediaFileBean>)extras.getSerializable("mData");
        }
        if (extras != null && extras.containsKey("position")) {
            target.position = extras.getInt("position");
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
         * Returns the builder's own bundle, not a copy, so extras put into it directly are sent by
         * the next lunch call along with the setter values.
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
            android.content.Intent intent = new android.content.Intent(context, hy.sohu.com.app.ugc.preview.view.ShareFeedPreviewActivity.class);
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity, such as an Application or Service context.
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

        public Builder setMData(java.util.ArrayList<hy.sohu.com.app.timeline.bean.MediaFileBean> mData) {
            args.putSerializable("mData", mData);
            return this;
        }

        public Builder setPosition(int position) {
            args.putInt("position", position);
            return this;
        }

        /**
         * <p>Starts the Activity with specified context and class which defined by your self.</p>
         *
         * @param context Context
         * @param clazz  Activity class to start
         */
        public void lunch(android.content.Context context, java.lang.Class clazz) {
            // Follows the same steps as the other lunch, but the target class is the caller's, so
            // that class must read the same extra keys to get the values.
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
        public Builder withUri(android.net.Uri uri) {
            this.uri = uri;
            return this;
        }

    }
}
