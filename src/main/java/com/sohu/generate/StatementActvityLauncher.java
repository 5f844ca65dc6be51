/*
 * Starts StatementActvity with an optional integer state and returns an Integer result or a cancel
 * to a CallBack through RxBus. The state travels as the "state" extra, and bind passes it to
 * activity.setInitialType. setCallback registers the builder on the bus. lunch(Context) creates a
 * launch id, sent under "activityId", and the data, cancel and activity-destroy handlers compare
 * incoming ids against it. A match invokes the callback once, clears it, and hands the builder to
 * LaunchTracker.instance.unregister.
 */
package com.sohu.generate;

import hy.sohu.com.app.ugc.share.view.StatementActvity;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;

import unnamed.LaunchTracker;
import unnamed.LauncherCancelEvent;
import unnamed.RxBus;
import unnamed.TextHolder4;
import unnamed.ActivityDestroyEvent;

public final class StatementActvityLauncher {

    public static final class Builder {
        private final android.os.Bundle args = new android.os.Bundle();
        private CallBack callback;
        /**
         * Holds the id of the most recent lunch(Context) call, or null before any.
         */
        private String launchId;
        private android.net.Uri uri;

        /**
         * Safe to call more than once; the isRegistered check prevents a second registration.
         */
        public Builder setCallback(CallBack launchCallback) {
            this.callback = launchCallback;
            if (!RxBus.getInstance().isRegistered(this)) {
                RxBus.getInstance().register(this);
            }
            return this;
        }

        /**
         * The Integer is unboxed for putInt, so null throws NullPointerException.
         */
        public Builder setState(Integer num) {
            this.args.putInt("state", num);
            return this;
        }

        public Builder withUri(android.net.Uri uri2) {
            this.uri = uri2;
            return this;
        }

        /**
         * The Bundle handed out is the one lunch copies, so additions here are launched too.
         */
        public android.os.Bundle bundle() {
            return this.args;
        }

        public void lunch(android.content.Context context) {
            if (context != null) {
                StringBuilder param = new StringBuilder();
                param.append(context.toString());
                param.append(System.currentTimeMillis());
                // Concatenates context.toString() and the current milliseconds; for example,
                // "Ctx@1f" and 12345 give "Ctx@1f12345". Each launch overwrites the previous id.
                this.launchId = param.toString();
                android.content.Intent starter = new android.content.Intent(context, StatementActvity.class);
                boolean isInActivity = context instanceof android.app.Activity;
                if (!isInActivity) {
                    starter.addFlags(268435456);
                }
                String str = this.launchId;
                if (str != null && !str.isEmpty()) {
                    // The events that the handlers below compare against launchId carry this same
                    // id.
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
         * No launch id is created or sent here, so the handlers can only match an id from an
         * earlier lunch(Context) call.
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
            // On a matching id, the payload is cast to Integer for onSuccess. A payload of another
            // type throws ClassCastException.
            if (event.text.equals(this.launchId)) {
                if (this.callback != null) {
                    this.callback.onSuccess((Integer) event.payload);
                    // Clearing prevents a duplicate event from invoking the caller again.
                    this.callback = null;
                }
                LaunchTracker.instance.unregister(this);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onReceiveCancelEvent(LauncherCancelEvent event) {
            // Matching cancel events end the exchange with onCancel.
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
            // Destroy events use activityId instead of text. A destroyed activity reports onCancel
            // when no result arrived first.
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

        void onSuccess(Integer num);
    }

    /**
     * Only the "state" key is read. When it is present, its int is passed to setInitialType rather
     * than assigned to a field.
     */
    public static void bind(StatementActvity activity) {
        android.os.Bundle bundle2;
        android.content.Intent intent = activity.getIntent();
        if (intent != null && (bundle2 = intent.getExtras()) != null) {
            if (bundle2.containsKey("state")) {
                activity.setInitialType(bundle2.getInt("state"));
            }
        }
    }
}
