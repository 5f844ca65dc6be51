/*
 * Starts TencentCaptchaWebViewActivity and routes one result or cancellation back to the caller.
 * Each lunch stamps the start with a fresh launchId, stores it in the builder and sends it as the
 * "activityId" extra. setCallback registers the builder on RxBus, which delivers events to the
 * three @Subscribe handlers. Each handler acts only on events carrying the stored launchId. It
 * fires the callback once, then passes the builder to LaunchTracker.INSTANCE.unregister. bind is
 * the receiving side and reads "verfifyType" into the activity's scene field.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.timeline.bean.TencentVerfifyResultBean;
import hy.sohu.com.app.webview.view.TencentCaptchaWebViewActivity;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;

import unnamed.RxBus;
import unnamed.LauncherCancelEvent;
import unnamed.TextHolder4;
import unnamed.ActivityDestroyEvent;
import unnamed.LaunchTracker;

/**
 * launcher of TencentCaptchaWebViewActivity
 * Launch through {@link Builder#lunch(Context)}
 */
public final class TencentCaptchaWebViewActivityLauncher {
    /**
     * bind args to target
     */
    public static void bind(final TencentCaptchaWebViewActivity target) {
        Intent intent = target.getIntent();
        if (intent == null) {
            return;
        }
        Bundle args = intent.getExtras();
        // Only this one key is bound, and scene keeps its prior value when the key is absent or
        // the extras are null.
        if (args != null && args.containsKey("verfifyType")) {
            target.scene = args.getInt("verfifyType");
        }
    }


    /**
     * build args
     */

    public final static class Builder {
        private final Bundle args;

        private Uri uri;

        /**
         * Null until the first lunch, so no event can match before then.
         */
        private String launchId;

        /**
         * Set by setCallback and cleared by whichever handler fires first, so it is invoked at
         * most once per setCallback.
         */
        private CallBack callback;

        public Builder() {
            args = new Bundle();
        }

        /**
         * The live Bundle, not a copy; anything put into it is sent by lunch.
         */
        public Bundle bundle() {
            return args;
        }

        public void lunch(Context context) {
            lunch(context, TencentCaptchaWebViewActivity.class);
        }

        /**
         * This overload sets and sends launchId as lunch(Context) does, so callbacks match this
         * launch.
         */
        public void lunch(Context context, Class<?> clazz) {
            if (context == null) {
                return;
            }
            // This is rebuilt on every launch. If the same builder launches twice, events for the
            // earlier launch no longer match. For example, a context whose toString() is "A", with
            // the clock at 1000, gives "A1000".
            launchId = context.toString() + System.currentTimeMillis();
            Intent intent = new Intent(context, clazz);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // args is merged after this line, so an "activityId" key placed through bundle() would
            // replace the generated id.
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
            // The isRegistered check stops repeated setCallback calls from registering twice. This
            // is the only place the builder is registered, so without setCallback no handler here
            // is reached.
            if (!RxBus.getInstance().isRegistered(this)) {
                RxBus.getInstance().register(this);
            }
            return this;
        }

        public Builder withUri(Uri value) {
            uri = value;
            return this;
        }

        public Builder setVerfifyType(int value) {
            args.putInt("verfifyType", value);
            return this;
        }


        //接收匹配的结果事件
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onReceiveDataEvent(TextHolder4 event) {
            // The payload is cast to TencentVerfifyResultBean, so an event with another payload
            // type throws ClassCastException. unregister runs even when the callback was already
            // cleared.
            if (event.text.equals(this.launchId)) {
                if (this.callback != null) {
                    this.callback.onSuccess((TencentVerfifyResultBean) event.payload);
                    this.callback = null;
                }
                LaunchTracker.INSTANCE.unregister(this);
            }
        }

        //接收取消事件
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onReceiveCancelEvent(LauncherCancelEvent event) {
            // A cancel for this launchId calls onCancel only if no result has cleared the callback
            // yet.
            if (event.text.equals(this.launchId)) {
                if (this.callback != null) {
                    callback.onCancel();
                    this.callback = null;
                }
                LaunchTracker.INSTANCE.unregister(this);
            }
        }

        /**
         * An ActivityDestroyEvent matches on its activityId field rather than text, and is treated
         * like a cancel. If a result already arrived, only unregister runs.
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
     * For each setCallback, at most one of these two methods is called: whichever matching event
     * arrives first.
     */
    public interface CallBack {
        void onSuccess(TencentVerfifyResultBean data);

        void onCancel();
    }

}
