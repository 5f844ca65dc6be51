/*
 * Builds and starts an Intent for CircleSwitchActivity, then copies its extras back into the
 * activity's fields. The Builder collects values in one Bundle under string keys. The circle id,
 * taken by the constructor, is the one required value. lunch adds the optional data Uri and those
 * extras and starts the activity. bind reads the same keys, so a key renamed in a setter must also
 * be renamed in bind.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.circle.view.CircleSwitchActivity;

import unnamed.Logger2;

public final class CircleSwitchActivityLauncher {
    public static final class Builder {
        /**
         * Every setter and lunch share this Bundle, and bundle() returns this same instance, so
         * puts made through it before lunch still reach the Intent.
         */
        private final Bundle args = new Bundle();

        private Uri uri;

        public Builder(String mCircleId) {
            args.putString("mCircleId", mCircleId);
        }

        public Builder setMCircleName(String mCircleName) {
            args.putString("mCircleName", mCircleName);
            return this;
        }

        public Builder setMCircleLogoUrl(String mCircleLogoUrl) {
            args.putString("mCircleLogoUrl", mCircleLogoUrl);
            return this;
        }

        public Builder setMCircleBilateral(int mCircleBilateral) {
            args.putInt("mCircleBilateral", mCircleBilateral);
            return this;
        }

        public Builder setMNewHandleCount(int mNewHandleCount) {
            args.putInt("mNewHandleCount", mNewHandleCount);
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
            // Starting an activity from a context that is not an Activity, such as an Application
            // or Service, needs FLAG_ACTIVITY_NEW_TASK; otherwise the platform rejects the start
            // with an exception.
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

            Intent intent = new Intent(context, CircleSwitchActivity.class);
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

    public static void bind(CircleSwitchActivity activity) {
        Intent intent = activity.getIntent();
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        // Without mCircleId nothing is bound, not even the optional keys: the error is logged and
        // the activity keeps its own defaults.
        if (bundle == null || !bundle.containsKey("mCircleId")) {
            Logger2.logError("mCircleId is required, but not found in the bundle.");
            return;
        }

        activity.circleId = bundle.getString("mCircleId");

        // Each optional field is written only when its key is present, so a missing key keeps the
        // field's default instead of the 0 or null that getInt or getString would give. For
        // example, extras holding only mCircleId "7" set circleId to "7" and leave circleName and
        // circleBilateral untouched.
        if (bundle.containsKey("mCircleName")) {
            activity.circleName = bundle.getString("mCircleName");
        } 

        if (bundle.containsKey("mCircleLogoUrl")) {
            activity.circleLogoUrl = bundle.getString("mCircleLogoUrl");
        } 

        if (bundle.containsKey("mCircleBilateral")) {
            activity.circleBilateral = bundle.getInt("mCircleBilateral");
        } 

        if (bundle.containsKey("mNewHandleCount")) {
            activity.newHandleCount = bundle.getInt("mNewHandleCount");
        } 
    }
}
