/*
 * Starts CpFilterActivity with filter extras and delivers its outcome back to the caller through
 * RxBus events. setCallback registers the Builder on RxBus. lunch records a launchId and sends it
 * as the "activityId" extra. A TextHolder4, LauncherCancelEvent or ActivityDestroyEvent whose id
 * equals launchId then fires onSuccess or onCancel at most once and removes the Builder from
 * LaunchTracker.tracker. bind copies the filter extras into the activity.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.cp.bean.Feature;
import hy.sohu.com.app.cp.view.cp_filter.CpFilterActivity;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import unnamed.LaunchTracker;
import unnamed.LauncherCancelEvent;
import unnamed.RxBus;
import unnamed.TextHolder4;
import unnamed.ActivityDestroyEvent;

public final class CpFilterActivityLauncher {
    public interface CallBack {
        void onSuccess(List<Feature> value);
        void onCancel();
    }

    public static final class Builder {
        private final Bundle args = new Bundle();

        private CallBack mCallBack;

        private Uri uri;

        private String launchId;

        /**
         * The Integer is unboxed for putInt, so passing null throws NullPointerException;
         * setIsBumpUser and setRequestType behave the same way.
         */
        public Builder setSourcePage(Integer mSourcePage) {
            args.putInt("sourcePage", mSourcePage);
            return this;
        }

        public Builder setIsBumpUser(Boolean mIsBumpUser) {
            args.putBoolean("isBumpUser", mIsBumpUser);
            return this;
        }

        public Builder setRequestType(Integer mRequestType) {
            args.putInt("requestType", mRequestType);
            return this;
        }

        public Builder setSelectedList(ArrayList<Feature> mSelectedList) {
            // ArrayList is Serializable, so the list is stored whole, but each Feature in it must
            // also be serializable when the Intent is parcelled.
            args.putSerializable("selectedList", mSelectedList);
            return this;
        }

        public Builder setCallback(CallBack callBack){
            mCallBack = callBack;

            // The isRegistered check keeps a repeated setCallback call from registering the
            // Builder twice; a later call only replaces mCallBack. Events reach the handlers below
            // only after this registration.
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

            // In this overload the id is context.toString() alone, sent under the "activityId"
            // extra.
            launchId = context.toString();

            Intent intent = new Intent(context, targetActivity);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            // launchId was just set from context.toString(), so the extra is skipped only when
            // that string is empty.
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

        public void lunch(Context context) {
            
            if (context == null) {
                return;
            }

            // Appending the millisecond clock gives two launches from the same context different
            // ids: a context whose toString() is "A@1f" at millis 5000 yields "A@1f5000". Each
            // call overwrites launchId, so results for an earlier launch from this Builder stop
            // matching.
            launchId = context.toString() + System.currentTimeMillis();

            Intent intent = new Intent(context, CpFilterActivity.class);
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
            // event.text must not be null. launchId is null before any lunch, and no event
            // matches then.
            if(event.text.equals(launchId)){
                if (mCallBack != null) {
                    mCallBack.onSuccess((List<Feature>) event.payload);
                    // Clearing the callback makes delivery one-shot: a later matching event still
                    // reaches a handler, but it calls nothing.
                    mCallBack = null;
                }
                LaunchTracker.tracker.remove(this);
             }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onReceiveCancelEvent(LauncherCancelEvent event) {
            // A cancel event with the same id reports onCancel instead of a result; event.text
            // must not be null here either.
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
            // Destruction of the launched activity, matched through event.activityId, counts as a
            // cancel only when no result or cancel has already cleared mCallBack.
            if(event.activityId.equals(launchId)){
                if (mCallBack != null) {
                    mCallBack.onCancel();
                    mCallBack = null;
                }
                LaunchTracker.tracker.remove(this);
            }
        }
    }

    public static void bind(CpFilterActivity activity) {
        Intent intent = activity.getIntent();
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if(bundle == null){
            return;
        }

        if (bundle.containsKey("sourcePage")) {
            activity.sourcePage = bundle.getInt("sourcePage");
        } 

        // The unchecked cast relies on setSelectedList having stored an ArrayList of Feature.
        if (bundle.containsKey("selectedList")) {
            activity.selectedTags = (ArrayList<Feature>) bundle.getSerializable("selectedList");
        } 

        if (bundle.containsKey("requestType")) {
            activity.requestType = bundle.getInt("requestType");
        } 

        // isBumpUser lands in allowMultiple, just as selectedList lands in selectedTags.
        if (bundle.containsKey("isBumpUser")) {
            activity.allowMultiple = bundle.getBoolean("isBumpUser");
        } 
    }
}
