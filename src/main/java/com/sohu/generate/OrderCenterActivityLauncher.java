/*
 * Starts OrderCenterActivity, or a class the caller names, with an optional CircleBean in the
 * extras, and copies that bean back onto the activity's field when it arrives. Builder gathers the
 * extras in one Bundle, along with an optional data Uri. Each lunch overload builds a fresh Intent
 * from them, so one Builder can launch more than once. bind runs on the receiving side and reads
 * the same "circleBean" key the setter writes. The requestCode overloads get a result only when
 * the context is an Activity, and the callback overloads also need a BaseActivity to hand the
 * callback to before starting.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.circle.bean.CircleBean;
import hy.sohu.com.app.circle.errand.OrderCenterActivity;
import hy.sohu.com.app.common.base.view.BaseActivity;

import unnamed.ErrorReporter;
import unnamed.LaunchCallback;

public final class OrderCenterActivityLauncher {
    /**
     * Call from the host activity once its intent is available. With no intent or no "circleBean"
     * extra, host.circleBean keeps its prior value. The stored value is cast to CircleBean, so any
     * other Serializable under that key throws ClassCastException.
     */
    public static void bind(OrderCenterActivity host) {
        Intent intent = host.getIntent();
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle != null && bundle.containsKey("circleBean")) {
            host.circleBean = (CircleBean)bundle.getSerializable("circleBean");
        }

    }

    public static final class Builder {
        /**
         * Shared by every lunch call on this Builder, so extras added between launches also go
         * into the later ones.
         */
        private final Bundle args = new Bundle();
        private Uri uri;


        /**
         * Returns the live Bundle, not a copy, so entries put into it are sent by the next lunch
         * call.
         */
        public Bundle bundle() {
            return args;
        }

        public Builder setCircleBean(CircleBean circleBean) {
            args.putSerializable("circleBean", circleBean);
            return this;
        }

        public Builder withUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public void lunch(Context context) {
            if (context == null) {
                return;
            }
            Intent intent = new Intent(context, OrderCenterActivity.class);
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity, such as an Application or Service.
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
         * Same steps as lunch(Context), with activityClass as the Intent target and the same
         * extras and Uri.
         */
        public void lunch(Context context, Class activityClass) {
            if (context == null) {
                return;
            }
            Intent intent = new Intent(context, activityClass);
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
         * With an Activity context the result comes back through onActivityResult under
         * requestCode. Otherwise requestCode is dropped and a plain new-task start is made, so no
         * result arrives.
         */
        public void lunch(Context context, int requestCode) {
            if (context == null) {
                return;
            }
            Intent intent = new Intent(context, OrderCenterActivity.class);
            boolean isActivity = (context instanceof Activity);
            if (!isActivity) {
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

        public void lunch(Context context, Class activityClass, int requestCode) {
            if (context == null) {
                return;
            }
            Intent intent = new Intent(context, activityClass);
            boolean isActivity = (context instanceof Activity);
            if (!isActivity) {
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
         * Refuses to launch unless context is a BaseActivity: it reports the error and returns
         * without starting anything. The callback is handed to that BaseActivity before
         * startActivityForResult is called.
         */
        public void lunch(Context context, int requestCode,
                          LaunchCallback resultCallback) {
            if (context == null) {
                return;
            }
            if (!(context instanceof BaseActivity)) {
                ErrorReporter.report(
                        "Context must be an instance of BaseActivity");
                return;
            }
            ((BaseActivity)context).setLaunchCallBack(resultCallback);
            Intent intent = new Intent(context, OrderCenterActivity.class);
            boolean isActivity = (context instanceof Activity);
            if (!isActivity) {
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
         * Class-target form of the callback launch, with the same BaseActivity precondition and
         * the same order of steps.
         */
        public void lunch(Context context, Class activityClass, int requestCode,
                          LaunchCallback resultCallback) {
            if (context == null) {
                return;
            }
            if (!(context instanceof BaseActivity)) {
                ErrorReporter.report(
                        "Context must be an instance of BaseActivity");
                return;
            }
            ((BaseActivity)context).setLaunchCallBack(resultCallback);
            Intent intent = new Intent(context, activityClass);
            boolean isActivity = (context instanceof Activity);
            if (!isActivity) {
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
