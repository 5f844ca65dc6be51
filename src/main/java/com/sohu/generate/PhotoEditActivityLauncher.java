/*
 * Opens PhotoEditActivity and relays its outcome back to the caller through RxBus events. The
 * photo uri never goes in the Intent: it travels in a static field that the Builder sets and bind
 * reads and clears, so every Builder shares one value. lunch(Context) stamps the Intent with a
 * launchId under "activityId". setCallback registers the Builder on RxBus, and the three
 * subscriber methods act only on events whose id equals that launchId. Each of them fires the
 * callback at most once, drops it, and passes the Builder to LaunchTracker.INSTANCE.unregister.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;
import hy.sohu.com.photoedit.PhotoEditActivity;

import unnamed.LabelInfo;
import unnamed.LaunchTracker;
import unnamed.LauncherCancelEvent;
import unnamed.RxBus;
import unnamed.TextHolder4;
import unnamed.ActivityDestroyEvent;

public final class PhotoEditActivityLauncher {
    /**
     * If the intent is missing, the static uri is neither read nor cleared, so it stays for the
     * next bind.
     */
    public static void bind(PhotoEditActivity host) {
        if (host.getIntent() == null) {
            return;
        }

        // The photo uri is handed over through a static field and cleared once read.
        host.originalUri = Builder.getMOriginalPhotoUri();
        Builder.setStaticMOriginalPhotoUri(null);
    }

    public static final class Builder {
        private final Bundle args = new Bundle();
        private Uri uri;
        private CallBack callback;

        /**
         * Set only by lunch(Context). Until then it is null, and no bus event with a non-null id
         * can match it.
         */
        private String launchId;
        private static String mOriginalPhotoUri;

        public static String getMOriginalPhotoUri(){
            return mOriginalPhotoUri;
        }

        public static void setStaticMOriginalPhotoUri(String mOriginalPhotoUri) {
            Builder.mOriginalPhotoUri = mOriginalPhotoUri;
        }

        public Bundle bundle() {
            return args;
        }

        /**
         * Although it returns this Builder, it writes the static field, so a second Builder's
         * value set before bind replaces the first one's.
         */
        public Builder setMOriginalPhotoUri(String mOriginalPhotoUri) {
            Builder.mOriginalPhotoUri = mOriginalPhotoUri;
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
            // Built from the context's toString() and the clock in milliseconds: a context
            // printing A@1f at clock 12345 gives A@1f12345. Two launches from one context in the
            // same millisecond get the same id.
            launchId = context.toString()+System.currentTimeMillis();
            Intent intent = new Intent(context, PhotoEditActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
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

        /**
         * This overload creates no launchId and adds no "activityId" extra.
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
         * The isRegistered check means the Builder is registered at most once, and calling this
         * again only replaces the callback.
         */
        public Builder setCallback(CallBack callback) {
            this.callback = callback;
            if (!RxBus.getInstance().isRegistered(this)) {
                RxBus.getInstance().register(this);
            }
            return this;
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onReceiveCancelEvent(LauncherCancelEvent cancelEvent) {
            if (!cancelEvent.text.equals(launchId)) {
                return;
            }
            
            if (callback != null) {
                callback.onCancel();
                callback = null;
            }
            LaunchTracker.INSTANCE.unregister(this);
        }

        /**
         * Matches on activityId rather than text. A match while a callback is still held is
         * reported as a cancel.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onReceiveUnRegisterEvent(ActivityDestroyEvent unregisterEvent) {
            if (!unregisterEvent.activityId.equals(launchId)) {
                return;
            }
            
            if (callback != null) {
                callback.onCancel();
                callback = null;
            }
            LaunchTracker.INSTANCE.unregister(this);
        }

        /**
         * On a matching TextHolder4, payload is cast to LabelInfo for onSuccess, so a payload of
         * any other type throws ClassCastException.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onReceiveDataEvent(TextHolder4 dataEvent) {
            if (!dataEvent.text.equals(launchId)) {
                return;
            }
            
            if (callback != null) {
                callback.onSuccess((LabelInfo)dataEvent.payload);
                callback = null;
            }
            LaunchTracker.INSTANCE.unregister(this);
        }
    }

    public interface CallBack {
        void onCancel();

        void onSuccess(LabelInfo data);
    }
}
