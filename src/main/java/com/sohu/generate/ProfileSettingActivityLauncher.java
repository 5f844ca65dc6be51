/*
 * Opens ProfileSettingActivity with a profile bean and flags, and reports an Integer result or a
 * cancel back through RxBus. Setters fill a shared Bundle that bind later copies into host fields,
 * with "mEditDirect" going to editMode and "circleId" to fromPage. lunch(Context) tags the Intent
 * with a launchId under "activityId". Once setCallback has registered the Builder on RxBus, only
 * events carrying that id reach the callback. The first matching event calls the callback once,
 * clears it, and passes the Builder to LaunchTracker.INSTANCE.unregister.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.profile.bean.UserProfileBean;
import hy.sohu.com.app.profilesettings.view.ProfileSettingActivity;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;

import unnamed.LauncherCancelEvent;
import unnamed.RxBus;
import unnamed.TextHolder4;
import unnamed.ActivityDestroyEvent;
import unnamed.LaunchTracker;

public final class ProfileSettingActivityLauncher {
    /**
     * Absent keys leave their host fields unchanged. "userBean" is cast to UserProfileBean, so
     * another Serializable under that key throws ClassCastException.
     */
    public static void bind(ProfileSettingActivity host) {
        Intent intent = host.getIntent();
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle != null && bundle.containsKey("userBean")) {
            host.userProfile = (UserProfileBean)bundle.getSerializable("userBean");
        }

        if (bundle != null && bundle.containsKey("mEditDirect")) {
            host.editMode = bundle.getBoolean("mEditDirect");
        }

        if (bundle != null && bundle.containsKey("circleId")) {
            host.fromPage = bundle.getString("circleId");
        }

        if (bundle != null && bundle.containsKey("isBumpUser")) {
            host.isBumpUser = bundle.getBoolean("isBumpUser");
        }

    }

    public interface CallBack {
        void onCancel();

        void onSuccess(Integer result);
    }

    public static final class Builder {
        private final Bundle args = new Bundle();
        private Uri uri;
        private CallBack callback;

        /**
         * Null until lunch(Context) runs, and while it is null no bus event can reach the
         * callback.
         */
        private String launchId;

        public Bundle bundle() {
            return args;
        }

        public Builder setUserBean(UserProfileBean userBean) {
            args.putSerializable("userBean", userBean);
            return this;
        }

        public Builder setMEditDirect(boolean mEditDirect) {
            args.putBoolean("mEditDirect", mEditDirect);
            return this;
        }

        public Builder setCircleId(String circleId) {
            args.putString("circleId", circleId);
            return this;
        }

        /**
         * Unboxed for putBoolean, so null throws NullPointerException. setMEditDirect does not,
         * since it takes a primitive.
         */
        public Builder setIsBumpUser(Boolean isBumpUser) {
            args.putBoolean("isBumpUser", isBumpUser);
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
            // For example, a context printing B@2c at clock 678 yields B@2c678. The handlers below
            // compare incoming event ids against this value.
            launchId = context.toString()+System.currentTimeMillis();
            Intent intent = new Intent(context, ProfileSettingActivity.class);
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
         * Creates no launchId and adds no "activityId" extra.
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
         * Registration is guarded by isRegistered, so repeated calls only swap the callback.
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
         * Matches on activityId instead of text. A destroy that arrives before any data event
         * becomes onCancel.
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
         * payload is cast to Integer for onSuccess, so a payload of another type throws
         * ClassCastException.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onReceiveDataEvent(TextHolder4 dataEvent) {
            if (!dataEvent.text.equals(launchId)) {
                return;
            }
            
            if (callback != null) {
                callback.onSuccess((Integer)dataEvent.payload);
                callback = null;
            }
            LaunchTracker.INSTANCE.unregister(this);
        }
    }
}
