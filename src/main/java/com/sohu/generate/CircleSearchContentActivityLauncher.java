/*
 * Hands a CircleBean to CircleSearchContentActivity as a serializable intent extra. setCircleBean
 * stores the bean under "circleBean", lunch copies the Bundle into the intent and starts the
 * activity, and bind reads the bean back into the activity's circleBean field.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.circle.bean.CircleBean;
import hy.sohu.com.app.search.circle_content.CircleSearchContentActivity;

public final class CircleSearchContentActivityLauncher {


    public static void bind(CircleSearchContentActivity activity) {
        Intent intent = activity.getIntent();
        if (intent == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        // The stored value must be a CircleBean or null; any other serializable type makes this
        // cast throw ClassCastException.
        if (extras != null && extras.containsKey("circleBean")) {
            activity.circleBean = (CircleBean) extras.getSerializable("circleBean");
        }
    }

    public static final class Builder {
        private final Bundle args = new Bundle();
        private Uri uri;

        public Bundle bundle() {
            return args;
        }

        /**
         * A null context returns without launching, and a non-Activity context adds
         * FLAG_ACTIVITY_NEW_TASK.
         */
        public void lunch(Context context) {
            if (context == null) {
                return;
            }
            Intent intent = new Intent(context, CircleSearchContentActivity.class);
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
         * Sends the same "circleBean" extra to targetClass instead of CircleSearchContentActivity.
         */
        public void lunch(Context context, Class targetClass) {
            if (context == null) {
                return;
            }
            Intent intent = new Intent(context, targetClass);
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

        public Builder withUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public Builder setCircleBean(CircleBean circleBean) {
            // CircleBean goes through putSerializable, so every object it holds must also be
            // serializable when the intent is parcelled.
            args.putSerializable("circleBean", circleBean);
            return this;
        }
    }
}
