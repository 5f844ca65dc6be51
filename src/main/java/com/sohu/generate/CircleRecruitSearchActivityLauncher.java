/*
 * Starts CircleRecruitSearchActivity and passes its outcome back to the caller through the
 * CallBack interface. Builder.setCallback stores the callback and registers the builder with
 * RxBus. lunch(Context) then creates a launchId and puts it in the intent as the "activityId"
 * extra. Each of the three subscriber methods compares an incoming event's id with that launchId;
 * on a match it calls onSuccess with a MapDataBean or onCancel, clears the callback and removes
 * the builder from LaunchTracker. A result reaches the caller only when both setCallback and
 * lunch(Context) have been called on the same builder.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.search.halfscreensearch.CircleRecruitSearchActivity;
import hy.sohu.com.app.timeline.bean.MapDataBean;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;

import unnamed.LaunchTracker;
import unnamed.LauncherCancelEvent;
import unnamed.RxBus;
import unnamed.TextHolder4;
import unnamed.ActivityDestroyEvent;

public final class CircleRecruitSearchActivityLauncher {


    public static void bind(CircleRecruitSearchActivity activity) {
        Intent intent = activity.getIntent();
        if (intent == null) {
            return;
        }
        intent.getExtras();
    }

    /**
     * Each handler sets the callback to null after calling it, so one stored callback receives at
     * most one of onCancel or onSuccess.
     */
    public interface CallBack {
        void onCancel();

        void onSuccess(MapDataBean payload);

    }

    public static final class Builder {
        /**
         * Every lunch overload copies these extras into the intent it builds. bundle() returns
         * this same instance, so callers can add keys directly.
         */
        private final Bundle args = new Bundle();
        private Uri uri;
        /**
         * Stays null until lunch(Context) runs, and equals(null) is false, so no event matches
         * before a launch.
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
            // for example "Ctx@1f" and 123456 give "Ctx@1f123456". A second launch from the same
            // builder replaces the id, so events for the earlier launch no longer match.
            launchId = context.toString() + System.currentTimeMillis();
            Intent intent = new Intent(context, CircleRecruitSearchActivity.class);
            // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
            // context such as an Application; an Activity context launches into its own task.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // The activityId extra goes in before args, so an "activityId" key added through
            // bundle() would overwrite the generated id.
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
         * This overload sets no launchId and adds no "activityId" extra, so the handlers keep
         * matching whatever id an earlier lunch(Context) left.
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

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onReceiveCancelEvent(LauncherCancelEvent cancelEvent) {
            // Only events that carry this builder's launchId are handled; events for other
            // launches are ignored.
            if (cancelEvent.text.equals(launchId)) {
                if (callback != null) {
                    callback.onCancel();
                    callback = null;
                }
                // Runs on every match, even when the callback was already used or never set.
                LaunchTracker.instance.remove(this);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onReceiveDataEvent(TextHolder4 dataEvent) {
            if (dataEvent.text.equals(launchId)) {
                if (callback != null) {
                    // The payload is cast to MapDataBean, so a payload of any other type throws
                    // ClassCastException here.
                    callback.onSuccess((MapDataBean) dataEvent.payload);
                    callback = null;
                }
                LaunchTracker.instance.remove(this);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onReceiveUnRegisterEvent(ActivityDestroyEvent unregisterEvent) {
            // This handler matches on the event's activityId field instead of a text field and
            // reports the close as onCancel.
            if (unregisterEvent.activityId.equals(launchId)) {
                if (callback != null) {
                    callback.onCancel();
                    callback = null;
                }
                LaunchTracker.instance.remove(this);
            }
        }

        public Builder setCallback(CallBack callback) {
            this.callback = callback;
            // The isRegistered check means a later setCallback call only replaces the stored
            // callback and does not register the builder a second time.
            if (!RxBus.getInstance().isRegistered(this)) {
                RxBus.getInstance().register(this);
            }
            return this;
        }

    }
}
