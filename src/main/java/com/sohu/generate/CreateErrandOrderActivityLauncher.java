/*
 * Starts CreateErrandOrderActivity with a circle id and a list of CircleBoard objects, and binds
 * them back into the activity. The constructor takes both values. The lunch overloads differ in
 * the target class, in whether a request code asks for a result, and in whether a LaunchCallback
 * is handed to the calling BaseActivity first. bind reads circleId first and stops if it is
 * missing, then reads boardList.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.circle.bean.CircleBoard;
import hy.sohu.com.app.circle.errand.CreateErrandOrderActivity;
import hy.sohu.com.app.common.base.view.BaseActivity;

import java.io.Serializable;
import java.util.List;

import unnamed.Logger2;
import unnamed.ErrorReporter;
import unnamed.LaunchCallback;

public final class CreateErrandOrderActivityLauncher {
    public static final class Builder {
        private final Bundle args = new Bundle();

        private Uri uri;

        public Builder(String circleId, List<CircleBoard> boardList) {
            args.putString("circleId", circleId);
            // The cast lets any List compile, but the runtime list must itself be Serializable,
            // such as an ArrayList; any other list type throws ClassCastException here. Each
            // CircleBoard must also be serializable when the Intent is parcelled.
            args.putSerializable("boardList", (Serializable) boardList);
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

            Intent intent = new Intent(context, CreateErrandOrderActivity.class);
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

        public void lunch(Context context, int requestCode) {
            
            if (context == null) {
                return;
            }

            Intent intent = new Intent(context, CreateErrandOrderActivity.class);

            // Only an Activity can call startActivityForResult; a non-Activity context gets
            // NEW_TASK and a plain startActivity, so requestCode is dropped and no result comes
            // back.
            boolean ctxActivity = (context instanceof Activity);
            if (!ctxActivity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            if (uri != null) {
                intent.setData(uri);
            }

            if (args != null) {
                intent.putExtras(args);
            }

            if (ctxActivity) {
                ((Activity)context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        }
        public void lunch(Context context, Class targetActivity, int requestCode) {
            
            if (context == null) {
                return;
            }

            Intent intent = new Intent(context, targetActivity);

            boolean ctxActivity = (context instanceof Activity);
            if (!ctxActivity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            if (uri != null) {
                intent.setData(uri);
            }

            if (args != null) {
                intent.putExtras(args);
            }

            if (ctxActivity) {
                ((Activity)context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        }


        public void lunch(Context context, int requestCode, LaunchCallback launchCallback) {

            if (context == null) {
                return;
            }
            // The callback is stored on the calling BaseActivity before the start; a context of
            // any other type is reported through ErrorReporter and no activity is started.
            if (!(context instanceof BaseActivity)) {
                ErrorReporter.report("Context must be an instance of BaseActivity");
                return;
            }
            ((BaseActivity)context).setLaunchCallBack(launchCallback);
            Intent intent = new Intent(context, CreateErrandOrderActivity.class);

            boolean ctxActivity = (context instanceof Activity);
            if (!ctxActivity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            if (uri != null) {
                intent.setData(uri);
            }

            if (args != null) {
                intent.putExtras(args);
            }

            if (ctxActivity) {
                ((Activity)context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        }

        /**
         * Same checks and order as the three-argument callback overload, with targetActivity in
         * place of CreateErrandOrderActivity.
         */
        public void lunch(Context context, Class targetActivity, int requestCode, LaunchCallback launchCallback) {
            if (context == null) {
                return;
            }
            if (!(context instanceof BaseActivity)) {
                ErrorReporter.report("Context must be an instance of BaseActivity");
                return;
            }
            ((BaseActivity)context).setLaunchCallBack(launchCallback);
            Intent intent = new Intent(context, targetActivity);

            boolean ctxActivity = (context instanceof Activity);
            if (!ctxActivity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            if (uri != null) {
                intent.setData(uri);
            }

            if (args != null) {
                intent.putExtras(args);
            }

            if (ctxActivity) {
                ((Activity)context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        }
    }

    public static void bind(CreateErrandOrderActivity activity) {
        Intent intent = activity.getIntent();
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        // A missing circleId ends binding before boardList is read, so neither field is set.
        if (bundle == null || !bundle.containsKey("circleId")) {
            Logger2.logError("circleId is required, but not found in the bundle.");
            return;
        }

        activity.circleId = bundle.getString("circleId");

        // Unlike circleId, a missing boardList only logs an error: circleId stays bound and
        // boardList keeps its default. The unchecked cast relies on the stored Serializable being
        // a List of CircleBoard.
        if (bundle.containsKey("boardList")) {
            activity.boardList = (List<CircleBoard>) bundle.getSerializable("boardList");
        } else {
            Logger2.logError("boardList is required, but not found in the bundle.");
        }
    }
}
