/*
 * Launches CircleSectionManagerActivity with a circle's id, name, logo and section list, and can
 * wait for a result. The Builder setters put each value into a Bundle; the lunch overloads copy
 * that Bundle and an optional uri into an intent; bind reads the keys back into the activity's
 * fields. Overloads that take a requestCode use startActivityForResult when the context is an
 * Activity. Overloads that also take a LaunchCallback first require a BaseActivity, pass the
 * callback to it through setLaunchCallBack, and only then build and start the intent.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.circle.view.CircleSectionManagerActivity;
import hy.sohu.com.app.common.base.view.BaseActivity;

import java.util.ArrayList;

import unnamed.ErrorReporter;
import unnamed.LaunchCallback;

public final class CircleSectionManagerActivityLauncher {


    /**
     * Each key is read only when present; "sections" comes back as a raw ArrayList, so the element
     * types are not checked here.
     */
    public static void bind(CircleSectionManagerActivity activity) {
        Intent intent = activity.getIntent();
        if (intent == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras != null && extras.containsKey("circleId")) {
            activity.circleId = extras.getString("circleId");
        }
        if (extras != null && extras.containsKey("circleName")) {
            activity.circleName = extras.getString("circleName");
        }
        if (extras != null && extras.containsKey("circleLogo")) {
            activity.circleLogo = extras.getString("circleLogo");
        }
        if (extras != null && extras.containsKey("sections")) {
            activity.sections = (ArrayList) extras.getSerializable("sections");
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
            Intent intent = new Intent(context, CircleSectionManagerActivity.class);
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
         * Sends the same four extras to targetClass instead.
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

        public Builder setCircleId(String circleId) {
            args.putString("circleId", circleId);
            return this;
        }

        public Builder setCircleName(String circleName) {
            args.putString("circleName", circleName);
            return this;
        }

        public Builder setCircleLogo(String circleLogo) {
            args.putString("circleLogo", circleLogo);
            return this;
        }

        /**
         * The list goes through putSerializable, so each element must be serializable when the
         * intent is parcelled.
         */
        public Builder setSections(ArrayList sections) {
            args.putSerializable("sections", sections);
            return this;
        }

        /**
         * A requestCode is used only when the context is an Activity. Any other context starts the
         * activity in a new task through startActivity, so no result comes back.
         */
        public void lunch(Context context, int requestCode) {
            if (context == null) {
                return;
            }
            Intent intent = new Intent(context, CircleSectionManagerActivity.class);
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
            // isActivity picks startActivityForResult, the only call that passes requestCode on.
            if (isActivity) {
                ((Activity)context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        }

        /**
         * A context that is not a BaseActivity is reported through ErrorReporter and nothing is
         * launched. Otherwise the callback is handed to that activity before the intent is built
         * or started.
         */
        public void lunch(Context context, int requestCode, LaunchCallback callback) {
            if (context == null) {
                return;
            }
            // Both the null check and this type check return before any intent exists, so a
            // rejected call has no side effect beyond the report.
            if (!(context instanceof BaseActivity)) {
                ErrorReporter.report("Context must be an instance of BaseActivity");
                return;
            }
            ((BaseActivity)context).setLaunchCallBack(callback);
            Intent intent = new Intent(context, CircleSectionManagerActivity.class);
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
         * Works like the requestCode overload but starts targetClass; the extras still use this
         * launcher's keys.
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
         * Combines the BaseActivity check and callback hand-off with a custom targetClass. An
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
