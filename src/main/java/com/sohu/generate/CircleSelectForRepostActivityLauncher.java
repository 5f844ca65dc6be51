/*
 * Starts CircleSelectForRepostActivity with the ids of circles already selected, passed as a
 * string array list. setSelectedCircleIds stores the list in a Bundle, each lunch overload copies
 * that Bundle and an optional uri into an intent, and bind reads the list back into the activity's
 * circleList. Overloads with a requestCode use startActivityForResult for Activity contexts.
 * Overloads that also take a LaunchCallback insist on a BaseActivity and pass it the callback
 * before starting.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.feedoperation.view.halfscreen.CircleSelectForRepostActivity;

import java.util.ArrayList;

import unnamed.ErrorReporter;
import unnamed.LaunchCallback;

public final class CircleSelectForRepostActivityLauncher {


    public static void bind(CircleSelectForRepostActivity activity) {
        Intent intent = activity.getIntent();
        if (intent == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        // The "selectedCircleIds" key fills the field circleList, so the key here and in
        // setSelectedCircleIds must match.
        if (extras != null && extras.containsKey("selectedCircleIds")) {
            activity.circleList = extras.getStringArrayList("selectedCircleIds");
        }
    }

    public static final class Builder {
        private final Bundle args = new Bundle();
        private Uri uri;

        public Bundle bundle() {
            return args;
        }

        /**
         * A null context returns without launching, and a non-Activity context gets
         * FLAG_ACTIVITY_NEW_TASK.
         */
        public void lunch(Context context) {
            if (context == null) {
                return;
            }
            Intent intent = new Intent(context, CircleSelectForRepostActivity.class);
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
         * Sends the same extras to targetClass instead of CircleSelectForRepostActivity.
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

        /**
         * Passing null still creates the key, so bind then sets circleList to null because
         * containsKey is true.
         */
        public Builder setSelectedCircleIds(ArrayList<String> selectedCircleIds) {
            args.putStringArrayList("selectedCircleIds", selectedCircleIds);
            return this;
        }

        /**
         * requestCode only reaches startActivityForResult for an Activity context. Any other
         * context starts the activity in a new task and gets no result.
         */
        public void lunch(Context context, int requestCode) {
            if (context == null) {
                return;
            }
            Intent intent = new Intent(context, CircleSelectForRepostActivity.class);
            boolean isActivity = false;
            if (context instanceof Activity) {
                isActivity = true;
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (uri != null) {
                intent.setData(uri);
            }
            if (args != null) {
                intent.putExtras(args);
            }
            // isActivity decides the call: true goes through startActivityForResult, false goes
            // through startActivity and drops requestCode.
            if (isActivity) {
                ((Activity)context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        }

        /**
         * A context that is not a BaseActivity is reported through ErrorReporter and the method
         * returns without launching. Otherwise setLaunchCallBack runs before the intent is built
         * or started.
         */
        public void lunch(Context context, int requestCode, LaunchCallback callback) {
            if (context == null) {
                return;
            }
            if (!(context instanceof BaseActivity)) {
                ErrorReporter.report("Context must be an instance of BaseActivity");
                return;
            }
            ((BaseActivity)context).setLaunchCallBack(callback);
            Intent intent = new Intent(context, CircleSelectForRepostActivity.class);
            boolean isActivity = false;
            if (context instanceof Activity) {
                isActivity = true;
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (uri != null) {
                intent.setData(uri);
            }
            if (args != null) {
                intent.putExtras(args);
            }
            if (isActivity) {
                ((Activity)context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        }

        /**
         * Same result-based launch as the requestCode overload, but aimed at targetClass.
         */
        public void lunch(Context context, Class targetClass, int requestCode) {
            if (context == null) {
                return;
            }
            Intent intent = new Intent(context, targetClass);
            boolean isActivity = false;
            if (context instanceof Activity) {
                isActivity = true;
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (uri != null) {
                intent.setData(uri);
            }
            if (args != null) {
                intent.putExtras(args);
            }
            if (isActivity) {
                ((Activity)context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        }

        /**
         * Adds the BaseActivity check and callback hand-off to the targetClass launch. A null or
         * unsuitable context returns before any intent is created.
         */
        public void lunch(Context context, Class targetClass, int requestCode,
                          LaunchCallback callback) {
            if (context == null) {
                return;
            }
            if (!(context instanceof BaseActivity)) {
                ErrorReporter.report("Context must be an instance of BaseActivity");
                return;
            }
            ((BaseActivity)context).setLaunchCallBack(callback);
            Intent intent = new Intent(context, targetClass);
            boolean isActivity = false;
            if (context instanceof Activity) {
                isActivity = true;
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (uri != null) {
                intent.setData(uri);
            }
            if (args != null) {
                intent.putExtras(args);
            }
            if (isActivity) {
                ((Activity)context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        }
    }
}
