/*
 * Passes three search values, the search type, the circle id and the source, into
 * CircleSearchActivity as intent extras. The Builder setters store each value in a Bundle under a
 * string key. lunch copies that Bundle into a new intent and starts the activity. bind, called
 * with the started activity, reads the same keys back into mSearchType, mCircleId and mFrom, so
 * setter keys and bind keys must stay identical.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.search.circle.CircleSearchActivity;

public final class CircleSearchActivityLauncher {


    /**
     * A field is assigned only when its key is present, so an extra the caller never set leaves
     * that field unchanged. A null intent or null extras changes nothing.
     */
    public static void bind(CircleSearchActivity activity) {
        Intent intent = activity.getIntent();
        if (intent == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras != null && extras.containsKey("mSearchType")) {
            activity.mSearchType = extras.getString("mSearchType");
        }
        if (extras != null && extras.containsKey("mCircleId")) {
            activity.mCircleId = extras.getString("mCircleId");
        }
        if (extras != null && extras.containsKey("mFrom")) {
            activity.mFrom = extras.getString("mFrom");
        }
    }

    public static final class Builder {
        private final Bundle args = new Bundle();
        private Uri uri;

        public Bundle bundle() {
            return args;
        }

        /**
         * A null context returns without launching. Non-Activity contexts get
         * FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an activity from them.
         */
        public void lunch(Context context) {
            if (context == null) {
                return;
            }
            Intent intent = new Intent(context, CircleSearchActivity.class);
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
         * Sends the same extras and uri to targetClass, so only a class that reads these keys will
         * pick up the values.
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

        public Builder setMCircleId(String mCircleId) {
            // Storing null still creates the key, so bind then sets mCircleId to null because
            // containsKey is true.
            args.putString("mCircleId", mCircleId);
            return this;
        }

        public Builder setMFrom(String mFrom) {
            args.putString("mFrom", mFrom);
            return this;
        }

        public Builder setMSearchType(String mSearchType) {
            args.putString("mSearchType", mSearchType);
            return this;
        }
    }
}
