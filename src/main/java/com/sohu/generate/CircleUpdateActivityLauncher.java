/*
 * Carries one serializable CircleInfoV20 from a caller into CircleUpdateActivity. The Builder
 * stores it in a Bundle under "mCircleInfoV20". lunch starts the activity with that Bundle as
 * extras, plus an optional data Uri. bind reads the value back into circleInfo.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.circle.bean.CircleInfoV20;
import hy.sohu.com.app.circle.view.CircleUpdateActivity;

public final class CircleUpdateActivityLauncher {
    public static final class Builder {
        private final Bundle args = new Bundle();

        private Uri uri;

        public Builder() {
        }

        public Builder setMCircleInfoV20(CircleInfoV20 mCircleInfoV20) {
            // Stored as a Serializable, so the object and everything it references must be
            // serializable when the Intent is parcelled for the start.
            args.putSerializable("mCircleInfoV20", mCircleInfoV20);
            return this;
        }

        public Builder withUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public void lunch(Context context, Class targetActivity) {
            
            if (context == null) {
                return;
            }

            Intent intent = new Intent(context, targetActivity);
            // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK for startActivity to succeed.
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

        public void lunch(Context context) {
            
            if (context == null) {
                return;
            }

            Intent intent = new Intent(context, CircleUpdateActivity.class);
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

        public Bundle bundle() {
            return args;
        }
    }

    public static void bind(CircleUpdateActivity activity) {
        Intent intent = activity.getIntent();
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        // With no extras the method returns and circleInfo keeps its default; nothing here is
        // required, so unlike the circle switch binder nothing is logged.
        if(bundle == null){
            return;
        }

        if (bundle.containsKey("mCircleInfoV20")) {
            // The cast matches what setMCircleInfoV20 stored; any other type under this key would
            // throw ClassCastException here.
            activity.circleInfo = (CircleInfoV20) bundle.getSerializable("mCircleInfoV20");
        } 
    }
}
