/*
 * Starts CircleSetEmailActivity with a circle id, a name, an open flag, a hint and an example
 * email, and returns the entered String to the caller through CallBack. The Builder setters fill a
 * Bundle that bind later reads into the activity's fields. setCallback registers the builder with
 * RxBus, and lunch(Context) tags the intent with a launchId under the "activityId" key. The
 * subscriber methods accept only events carrying that id; on a match they call onSuccess with a
 * String or onCancel, clear the callback and remove the builder from LaunchTracker.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.circle.view.CircleSetEmailActivity;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;

import unnamed.LaunchTracker;
import unnamed.LauncherCancelEvent;
import unnamed.RxBus;
import unnamed.TextHolder4;
import unnamed.ActivityDestroyEvent;

public final class CircleSetEmailActivityLauncher {


    /**
     * The extra keys differ from the fields: "mCircleName" fills emptyHint, "mOpened" fills
     * isClose, "mHint" fills desText and "mEg" fills exampleEmail. Changing a setter's key
     * breaks this pairing.
     */
    public static void bind(CircleSetEmailActivity activity) {
        Intent intent = activity.getIntent();
        if (intent == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        // Fields change only for keys that are present; a null intent or null extras leaves the
        // activity untouched.
        if (extras != null && extras.containsKey("circleId")) {
            activity.circleId = extras.getString("circleId");
        }
        if (extras != null && extras.containsKey("mCircleName")) {
            activity.emptyHint = extras.getString("mCircleName");
        }
        if (extras != null && extras.containsKey("mOpened")) {
            // The boolean is copied as it is. A missing key leaves isClose at its current value.
            activity.isClose = extras.getBoolean("mOpened");
        }
        if (extras != null && extras.containsKey("mHint")) {
            activity.desText = extras.getString("mHint");
        }
        if (extras != null && extras.containsKey("mEg")) {
            activity.exampleEmail = extras.getString("mEg");
        }
    }

    /**
     * Because each handler clears the callback after calling it, one stored callback receives at
     * most one call.
     */
    public interface CallBack {
        void onCancel();

        void onSuccess(String payload);

    }

    public static final class Builder {
        private final Bundle args = new Bundle();
        private Uri uri;
        /**
         * Null until lunch(Context) runs, so the handlers match no event before a launch.
         */
        private String launchId;
        private CallBack callback;

        public Bundle bundle() {
            return args;
        }

        public void lunch(Context context) {
            if (context == null) {
                return;
            }
            // The id is the context's string form followed by the current time in milliseconds;
            // for example "Ctx@1f" and 123456 give "Ctx@1f123456". A later launch from the same
            // builder replaces it.
            launchId = context.toString() + System.currentTimeMillis();
            Intent intent = new Intent(context, CircleSetEmailActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // The activityId extra is added before args, so an "activityId" key placed through
            // bundle() would replace the generated id.
            if (launchId != null && (!launchId.isEmpty())) {
                intent.putExtra("activityId",launchId);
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
         * This overload creates no launchId and adds no "activityId" extra, so results from
         * targetClass do not match this launch's id.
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

        public Builder setMCircleName(String mCircleName) {
            args.putString("mCircleName", mCircleName);
            return this;
        }

        /**
         * Stored under "mOpened"; bind copies it into isClose.
         */
        public Builder setMOpened(boolean mOpened) {
            args.putBoolean("mOpened", mOpened);
            return this;
        }

        public Builder setMHint(String mHint) {
            args.putString("mHint", mHint);
            return this;
        }

        public Builder setMEg(String mEg) {
            args.putString("mEg", mEg);
            return this;
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onReceiveCancelEvent(LauncherCancelEvent cancelEvent) {
            // Only events whose text equals this builder's launchId are handled.
            if (cancelEvent.text.equals(launchId)) {
                if (callback != null) {
                    callback.onCancel();
                    callback = null;
                }
                LaunchTracker.instance.remove(this);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onReceiveDataEvent(TextHolder4 dataEvent) {
            if (dataEvent.text.equals(launchId)) {
                if (callback != null) {
                    // The payload is cast to String, so any other payload type throws
                    // ClassCastException here.
                    callback.onSuccess((String) dataEvent.payload);
                    callback = null;
                }
                LaunchTracker.instance.remove(this);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onReceiveUnRegisterEvent(ActivityDestroyEvent unregisterEvent) {
            // Matches on the event's activityId field and reports the close as onCancel.
            if (unregisterEvent.activityId.equals(launchId)) {
                if (callback != null) {
                    callback.onCancel();
                    callback = null;
                }
                LaunchTracker.instance.remove(this);
            }
        }

        /**
         * The isRegistered check keeps repeated setCallback calls from registering the builder
         * more than once; later calls only replace the stored callback.
         */
        public Builder setCallback(CallBack callback) {
            this.callback = callback;
            if (!RxBus.getInstance().isRegistered(this)) {
                RxBus.getInstance().register(this);
            }
            return this;
        }

    }
}
