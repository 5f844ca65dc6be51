/*
 * Starts SchoolSearchActivity through a builder and hands its outcome back to a caller's CallBack
 * via RxBus events. setCallback stores the callback and registers the builder on the bus.
 * lunch(Context) then stamps a launch id into the Intent under "activityId". Data, cancel and
 * activity-destroy events are matched against that id: a data event yields onSuccess with a
 * SearchSchoolBean, and the other two yield onCancel. Each match clears the callback and passes
 * the builder to LaunchTracker.instance.unregister, so the builder only hears events after
 * setCallback has registered it.
 */
package com.sohu.generate;

import hy.sohu.com.app.search.schoolsearch.SchoolSearchActivity;
import hy.sohu.com.app.search.schoolsearch.SearchSchoolBean;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;

import unnamed.LaunchTracker;
import unnamed.LauncherCancelEvent;
import unnamed.RxBus;
import unnamed.TextHolder4;
import unnamed.ActivityDestroyEvent;

public final class SchoolSearchActivityLauncher {

    public static final class Builder {
        private final android.os.Bundle args = new android.os.Bundle();
        /**
         * Set by setCallback and cleared after the first matching event, so the caller is notified
         * at most once per callback.
         */
        private CallBack callback;
        /**
         * Ties bus events to this launch. It stays null until lunch(Context) runs, and while it is
         * null no event text equals it.
         */
        private String launchId;
        private android.net.Uri uri;

        /**
         * The isRegistered check keeps the builder from registering twice, so calling this again
         * only swaps the callback.
         */
        public Builder setCallback(CallBack launchCallback) {
            this.callback = launchCallback;
            if (!RxBus.getInstance().isRegistered(this)) {
                RxBus.getInstance().register(this);
            }
            return this;
        }

        public Builder withUri(android.net.Uri uri2) {
            this.uri = uri2;
            return this;
        }

        /**
         * Returns the args field itself, so entries a caller puts into it are sent by the next
         * lunch call.
         */
        public android.os.Bundle bundle() {
            return this.args;
        }

        public void lunch(android.content.Context context) {
            if (context != null) {
                StringBuilder param = new StringBuilder();
                param.append(context.toString());
                param.append(System.currentTimeMillis());
                // Example: a context whose toString() is "Ctx@1f", launched at millisecond 12345,
                // gets the id "Ctx@1f12345". Each call overwrites the previous id, so only the
                // latest launch is matched.
                this.launchId = param.toString();
                android.content.Intent starter = new android.content.Intent(context, SchoolSearchActivity.class);
                boolean isInActivity = context instanceof android.app.Activity;
                if (!isInActivity) {
                    starter.addFlags(268435456);
                }
                String str = this.launchId;
                if (str != null && !str.isEmpty()) {
                    // The id reaches the activity under the "activityId" extra. The handlers below
                    // compare incoming event ids against this same value.
                    starter.putExtra("activityId", this.launchId);
                }
                android.net.Uri uri2 = this.uri;
                if (uri2 != null) {
                    starter.setData(uri2);
                }
                android.os.Bundle bundle = this.args;
                if (bundle != null) {
                    starter.putExtras(bundle);
                }
                if (isInActivity) {
                    context.startActivity(starter);
                } else {
                    context.startActivity(starter);
                }
            }
        }

        /**
         * Unlike lunch(Context), this overload neither creates a launch id nor adds the
         * "activityId" extra. The handlers therefore only match an id left over from an earlier
         * lunch(Context) call.
         */
        public void lunch(android.content.Context context, Class clazz) {
            if (context != null) {
                android.content.Intent starter = new android.content.Intent(context, clazz);
                boolean isInActivity = context instanceof android.app.Activity;
                if (!isInActivity) {
                    starter.addFlags(268435456);
                }
                android.net.Uri uri2 = this.uri;
                if (uri2 != null) {
                    starter.setData(uri2);
                }
                android.os.Bundle bundle = this.args;
                if (bundle != null) {
                    starter.putExtras(bundle);
                }
                if (isInActivity) {
                    context.startActivity(starter);
                } else {
                    context.startActivity(starter);
                }
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onReceiveDataEvent(TextHolder4 event) {
            // Success path: when the event text equals the launch id, the payload is cast to
            // SearchSchoolBean and handed to onSuccess. A payload of another type would throw
            // ClassCastException.
            if (event.text.equals(this.launchId)) {
                if (this.callback != null) {
                    this.callback.onSuccess((SearchSchoolBean) event.payload);
                    // Clearing the callback means a repeat event with the same id cannot call it
                    // again, unless setCallback supplies a new one.
                    this.callback = null;
                }
                // Runs on every match, even when the callback was already cleared.
                LaunchTracker.instance.unregister(this);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onReceiveCancelEvent(LauncherCancelEvent event) {
            // A cancel event with a matching id reaches the caller as onCancel, with no payload.
            if (event.text.equals(this.launchId)) {
                if (this.callback != null) {
                    this.callback.onCancel();
                    this.callback = null;
                }
                LaunchTracker.instance.unregister(this);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onReceiveUnRegisterEvent(ActivityDestroyEvent event) {
            // Destroy events carry the id in activityId rather than text. A destroyed activity is
            // reported to the caller as a cancel.
            if (event.activityId.equals(this.launchId)) {
                if (this.callback != null) {
                    this.callback.onCancel();
                    this.callback = null;
                }
                LaunchTracker.instance.unregister(this);
            }
        }
    }

    public interface CallBack {
        void onCancel();

        void onSuccess(SearchSchoolBean searchSchoolBean);
    }

    public static void bind(SchoolSearchActivity activity) {
        android.content.Intent intent = activity.getIntent();
        if (intent != null) {
            intent.getExtras();
        }
    }
}
