/*
 * Starts CpMatchActivity and hands its result back as a DataChangeBean through RxBus events keyed
 * by a launch id. The Builder sends no data extras of its own. setCallback registers it on RxBus,
 * lunch(Context) creates launchId and passes it as "activityId", and the three handlers compare
 * incoming ids with that value. A matching data event calls onSuccess, while a cancel or
 * activity-destroy event calls onCancel. Either way the callback is then cleared and the Builder
 * is removed from LaunchTracker.tracker.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.cp.bean.DataChangeBean;
import hy.sohu.com.app.cp.view.cp_filter.CpMatchActivity;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;

import unnamed.LaunchTracker;
import unnamed.LauncherCancelEvent;
import unnamed.RxBus;
import unnamed.TextHolder4;
import unnamed.ActivityDestroyEvent;

public final class CpMatchActivityLauncher {
    public interface CallBack {
        void onSuccess(DataChangeBean value);
        void onCancel();
    }

    public static final class Builder {
        private final Bundle args = new Bundle();

        private CallBack mCallBack;

        private Uri uri;

        private String launchId;

        public Builder setCallback(CallBack callBack){
            mCallBack = callBack;

            // Registration happens once however often setCallback runs; without a setCallback call
            // no event reaches this Builder, and lunch starts the activity with no path for a
            // result.
            if (!RxBus.getInstance().isRegistered(this)) {
                 RxBus.getInstance().register(this);
            }
            return this;
        }

        public Builder withUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public void lunch(Context context, Class targetActivity) {
            
            if (context == null) {
                return;
            }

            // This overload neither sets launchId nor adds the "activityId" extra, so the handlers
            // below match only an id left by an earlier lunch(Context) call.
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

            // The id is the context string plus the millisecond clock, so "B@2c" at millis 900
            // gives "B@2c900"; a new lunch replaces it, and events for the previous launch no
            // longer match.
            launchId = context.toString() + System.currentTimeMillis();

            Intent intent = new Intent(context, CpMatchActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            if(launchId != null && !launchId.isEmpty()){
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

        public Bundle bundle() {
            return args;
        }



        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onReceiveDataEvent(TextHolder4 event) {
            // event.text must not be null, and a null launchId never matches; the payload must be
            // a DataChangeBean or the cast throws ClassCastException.
            if(event.text.equals(launchId)){
                if (mCallBack != null) {
                    mCallBack.onSuccess((DataChangeBean) event.payload);
                    mCallBack = null;
                }
                LaunchTracker.tracker.remove(this);
             }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onReceiveCancelEvent(LauncherCancelEvent event) {
            if(event.text.equals(launchId)){
                if (mCallBack != null) {
                    mCallBack.onCancel();
                    mCallBack = null;
                }
                LaunchTracker.tracker.remove(this);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onReceiveUnRegisterEvent(ActivityDestroyEvent event) {
            // A destroy event whose activityId matches counts as a cancel only if no earlier event
            // has cleared the callback.
            if(event.activityId.equals(launchId)){
                if (mCallBack != null) {
                    mCallBack.onCancel();
                    mCallBack = null;
                }
                LaunchTracker.tracker.remove(this);
            }
        }
    }

    public static void bind(CpMatchActivity activity) {
        Intent intent = activity.getIntent();
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        // No fields are bound; the method only checks that the Intent and its extras exist.
        if(bundle == null){
            return;
        }

    }
}
