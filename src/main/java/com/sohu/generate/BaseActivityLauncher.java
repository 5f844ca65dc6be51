/*
 * Passes a fromPage int to BaseActivity through Intent extras. Builder collects the value and an
 * optional data Uri, then starts BaseActivity or a given Activity class. On the started activity,
 * bind copies the extra back into its fromPage field. Both sides use the same "fromPage" key, so
 * renaming it on one side silently breaks the other.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.common.base.view.BaseActivity;

public final class BaseActivityLauncher {

    /**
     * 从Intent中读取参数并绑定到 BaseActivity
     */
    public static void bind(BaseActivity target) {
        // Each missing step (no intent, no extras, no key) returns early and leaves
        // target.fromPage at its prior value.
        Intent intent = target.getIntent();
        if (intent == null) return;
        Bundle bundle = intent.getExtras();
        if(bundle == null)return;
        if (bundle.containsKey("fromPage")) {
            target.fromPage = bundle.getInt("fromPage");
        }
    }

    public static final class Builder {
        private final Bundle args = new Bundle();

        private Uri uri;

        public Builder setFromPage(int fromPage) {
            args.putInt("fromPage", fromPage);
            return this;
        }

        public Builder withUri(Uri data) {
            this.uri = data;
            return this;
        }

        public void lunch(Context context) {
            if (null == context) return;

            Intent intent = new Intent(context, BaseActivity.class);
            // Starting an activity from a non-Activity context, such as the application, needs
            // FLAG_ACTIVITY_NEW_TASK because there is no current task to join.
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (uri != null) intent.setData(uri);
            if (args != null) intent.putExtras(args);
            context.startActivity(intent);
        }

        public void lunch(Context context, Class activityCls) {
            if (null == context) return;

            Intent intent = new Intent(context, activityCls);
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (uri != null) intent.setData(uri);
            if (args != null) intent.putExtras(args);
            context.startActivity(intent);
        }

        /**
         * Returns the Builder's own Bundle, so extras put into it are sent by later lunch calls.
         */
        public Bundle bundle() {
            return args;
        }
    }
}
