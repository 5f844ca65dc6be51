/*
 * Starts CareerSelectActivity with a source page, a selected Feature, a position and a bump-user
 * flag, and can report the outcome back through CallBack. setCallback registers the Builder on
 * RxBus, and each lunch stamps the Intent with a fresh "activityId" that it keeps in launchId. The
 * three @Subscribe handlers ignore events whose id differs from launchId. A matching event invokes
 * the callback at most once, clears it and calls LaunchTracker.INSTANCE.unregister. setCallback
 * must be called before the result event is sent for the caller to be told.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.cp.bean.Feature;
import hy.sohu.com.app.profilesettings.view.CareerSelectActivity;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;

import unnamed.RxBus;
import unnamed.LauncherCancelEvent;
import unnamed.TextHolder4;
import unnamed.ActivityDestroyEvent;
import unnamed.LaunchTracker;

public final class CareerSelectActivityLauncher {

    /**
    * Copies the intent extras into the activity's fields.
    */
    public static void bind(final CareerSelectActivity target) {
        Intent intent = target.getIntent();
        if (intent != null) {
            Bundle data = intent.getExtras();
            if (data != null && data.containsKey("sourcePage")) {
                target.sourcePage = data.getInt("sourcePage");
            }
            if (data != null && data.containsKey("selected")) {
                target.selectedFeature = (Feature) data.getSerializable("selected");
            }
            if (data != null && data.containsKey("position")) {
                target.position = data.getInt("position");
            }
            if (data != null && data.containsKey("isBumpUser")) {
                target.isBumpUser = data.getBoolean("isBumpUser");
            }
        }
    }

    /**
     * onSuccess gets the Feature carried by a matching TextHolder4 event; onCancel is called for a
     * matching cancel event or a matching destroy event.
     */
    public interface CallBack {
        void onCancel();
        
        void onSuccess(Feature payload);
    }

    public static final class Builder {
        private final Bundle args = new Bundle();

        /**
         * Null until the first lunch; each lunch replaces it, so only events for the most recent
         * launch from this Builder match.
         */
        private String launchId;

        private Uri uri;

        private CallBack callback;

        public Builder() {
        }

        public Bundle bundle() {
            return args;
        }

        public void lunch(Context context) {
            if (context == null) {
                return;
            }

            // Combines the context's toString with the current time; for example "Ctx@5f" and 1234
            // give "Ctx@5f1234".
            launchId = context.toString() + System.currentTimeMillis();
            Intent intent = new Intent(context, CareerSelectActivity.class);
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
                // putExtras runs after the "activityId" extra is set, so an "activityId" entry
                // added through bundle() would replace the generated id.
                intent.putExtras(args);
            }
            context.startActivity(intent);
        }

        @Subscribe(
                threadMode = ThreadMode.MAIN
        )
        public void onReceiveCancelEvent(final LauncherCancelEvent response) {
            // Before any lunch launchId is null, and String.equals(null) is false, so no event
            // matches yet.
            if (response.text.equals(launchId)) {
                if (callback != null) {
                    callback.onCancel();
                    // Clearing the callback keeps a later matching event from calling it a second
                    // time.
                    callback = null;
                }

                LaunchTracker.INSTANCE.unregister(this);
            }
        }

        @Subscribe(
                threadMode = ThreadMode.MAIN
        )
        public void onReceiveDataEvent(final TextHolder4 response) {
            if (response.text.equals(launchId)) {
                if (callback != null) {
                    callback.onSuccess((Feature) response.payload);
                    callback = null;
                }

                LaunchTracker.INSTANCE.unregister(this);
            }
        }

        @Subscribe(
                threadMode = ThreadMode.MAIN
        )
        public void onReceiveUnRegisterEvent(final ActivityDestroyEvent response) {
            // A destroy event for this launch counts as a cancel only while no result has been
            // delivered, because callback is still set then.
            if (response.activityId.equals(launchId)) {
                if (callback != null) {
                    callback.onCancel();
                    callback = null;
                }

                LaunchTracker.INSTANCE.unregister(this);
            }
        }
        
        public Builder setCallback(CallBack callback) {
            this.callback = callback;
            // Registers only once, so calling setCallback again just replaces the callback;
            // without a setCallback call this Builder does not register itself and no outcome is
            // reported.
            if (!RxBus.getInstance().isRegistered(this)) {
                RxBus.getInstance().register(this);
            }
            return this;
        }
        
        public Builder setIsBumpUser(Boolean value) {
            args.putBoolean("isBumpUser", value);
            return this;
        }
        
        public Builder setPosition(Integer value) {
            // A null value throws NullPointerException on unboxing, as with the other boxed
            // setters here.
            args.putInt("position", value);
            return this;
        }
        
        public Builder setSelected(Feature value) {
            args.putSerializable("selected", value);
            return this;
        }
        
        public Builder setSourcePage(Integer value) {
            args.putInt("sourcePage", value);
            return this;
        }
        
        public Builder withUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        /**
         * This overload generates and sends a launch id in the same way as lunch(Context), so a
         * registered callback matches the result of this launch.
         */
        public void lunch(Context context, Class<?> clazz) {
            if (context == null) {
                return;
            }

            launchId = context.toString() + System.currentTimeMillis();
            Intent intent = new Intent(context, clazz);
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
    }
}
