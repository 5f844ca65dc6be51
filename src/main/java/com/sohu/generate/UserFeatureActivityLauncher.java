/*
 * Starts UserFeatureActivity with two int arguments and returns one DataChangeBean result or a
 * cancellation to the caller. Builder puts "sourcePage" and "sourceClick" into a Bundle. On lunch
 * it also generates a launchId, keeps it, and sends it as the "activityId" extra. setCallback
 * registers the builder on RxBus, so its three @Subscribe handlers receive events. Each handler
 * reacts only to the event whose id equals the stored launchId, then passes the builder to
 * LaunchTracker.INSTANCE.unregister. bind is the receiving side and copies the two ints into the
 * activity's report fields.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.cp.bean.DataChangeBean;
import hy.sohu.com.app.cp.view.upload_mine.UserFeatureActivity;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;

import unnamed.RxBus;
import unnamed.LauncherCancelEvent;
import unnamed.TextHolder4;
import unnamed.ActivityDestroyEvent;
import unnamed.LaunchTracker;

/**
 * launcher of UserFeatureActivity
 * Launch through {@link Builder#lunch(Context)}
 */
public final class UserFeatureActivityLauncher {
    /**
     * bind args to target
     */
    public static void bind(final UserFeatureActivity target) {
        Intent intent = target.getIntent();
        if (intent == null) {
            return;
        }
        // Each int field is assigned only when its key is present, so an unset value keeps the
        // field's existing value. A null Intent or null extras binds nothing.
        Bundle args = intent.getExtras();
        if (args != null && args.containsKey("sourcePage")) {
            target.reportSourcePage = args.getInt("sourcePage");
        }
        if (args != null && args.containsKey("sourceClick")) {
            target.reportSourceClick = args.getInt("sourceClick");
        }
    }


    /**
     * build args
     */

    public final static class Builder {
        private final Bundle args;

        private Uri uri;

        /**
         * Stays null until lunch runs, so handlers ignore every event before the first launch.
         */
        private String launchId;

        /**
         * Cleared after the first matching event, so onSuccess or onCancel runs at most once per
         * setCallback.
         */
        private CallBack callback;

        public Builder() {
            args = new Bundle();
        }

        /**
         * Returns the same Bundle the setters write, so keys added here are sent too.
         */
        public Bundle bundle() {
            return args;
        }

        /**
         * Delegates so that both overloads generate and send a launchId.
         */
        public void lunch(Context context) {
            lunch(context, UserFeatureActivity.class);
        }

        /**
         * Starts clazz with a fresh launchId sent as "activityId", as lunch(Context) does.
         */
        public void lunch(Context context, Class<?> clazz) {
            if (context == null) {
                return;
            }
            // A new id is made per launch, so a reused builder only matches its latest launch. For
            // example, a context whose toString() is "A", with the clock at 1000, gives "A1000".
            launchId = context.toString() + System.currentTimeMillis();
            Intent intent = new Intent(context, clazz);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // Because args is merged afterwards, an "activityId" entry added through bundle()
            // would overwrite the generated id.
            if (launchId != null && !launchId.isEmpty()) {
                intent.putExtra("activityId", launchId);
            }
            if (uri != null) {
                intent.setData(uri);
            }
            if (args != null) {
                intent.putExtras(args);
            }
            context.startActivity(intent);
        }

        public Builder setCallback(CallBack callback) {
            this.callback = callback;
            // Guarded so that calling setCallback more than once registers the builder only once.
            // A builder that never calls setCallback is not registered here and gets no events.
            if (!RxBus.getInstance().isRegistered(this)) {
                RxBus.getInstance().register(this);
            }
            return this;
        }

        public Builder withUri(Uri value) {
            uri = value;
            return this;
        }

        public Builder setSourcePage(int value) {
            args.putInt("sourcePage", value);
            return this;
        }

        public Builder setSourceClick(int value) {
            args.putInt("sourceClick", value);
            return this;
        }


        //接收匹配的结果事件
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onReceiveDataEvent(TextHolder4 event) {
            // The payload must be a DataChangeBean, or the cast throws ClassCastException.
            // unregister runs even if an earlier event already cleared the callback.
            if (event.text.equals(this.launchId)) {
                if (this.callback != null) {
                    this.callback.onSuccess((DataChangeBean) event.payload);
                    this.callback = null;
                }
                LaunchTracker.INSTANCE.unregister(this);
            }
        }

        //接收取消事件
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onReceiveCancelEvent(LauncherCancelEvent event) {
            // A matching cancel calls onCancel only if the callback has not already fired.
            if (event.text.equals(this.launchId)) {
                if (this.callback != null) {
                    callback.onCancel();
                    this.callback = null;
                }
                LaunchTracker.INSTANCE.unregister(this);
            }
        }

        /**
         * ActivityDestroyEvent is compared by activityId rather than text and ends the launch as a
         * cancel. When a result came first, only unregister runs.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onReceiveUnRegisterEvent(ActivityDestroyEvent event) {
            if (event.activityId.equals(this.launchId)) {
                if (this.callback != null) {
                    callback.onCancel();
                    this.callback = null;
                }
                LaunchTracker.INSTANCE.unregister(this);
            }
        }

    }

    /**
     * At most one method is called per setCallback: onSuccess on a matching result, or onCancel on
     * a matching cancel or destroy event.
     */
    public interface CallBack {
        void onSuccess(DataChangeBean data);

        void onCancel();
    }

}
