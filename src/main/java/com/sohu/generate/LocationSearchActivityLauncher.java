/*
 * Launches LocationSearchActivity with a selected MapDataBean and an "isFromH5" flag, and can
 * report a MapDataBean back to the caller. Builder setters write the values into a Bundle that
 * lunch copies into the intent. On the activity side, bind reads the same keys back into the
 * mapData and autoLocate fields, so setter keys and bind keys must stay identical. Results come
 * through RxBus: once setCallback has registered the builder, the first destroy, cancel or data
 * event whose id equals the id stamped by lunch(Context) calls onCancel or onSuccess and then
 * clears the callback.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.search.location.LocationSearchActivity;
import hy.sohu.com.app.timeline.bean.MapDataBean;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;

import unnamed.LaunchTracker;
import unnamed.LauncherCancelEvent;
import unnamed.RxBus;
import unnamed.TextHolder4;
import unnamed.ActivityDestroyEvent;

/**
 *@description: generator launcher
 */
public final class LocationSearchActivityLauncher{
    public interface CallBack {
	    void onCancel();

        void onSuccess(MapDataBean data);
	}

    public static final class Builder {
        private final Bundle args = new Bundle();
        private Uri uri;
        /**
         * The id that lunch(Context) stamps under "activityId"; each event handler acts only when
         * the event's id equals this value.
         */
        private String launchId;
        private CallBack callback;

        /**
         * Registers with RxBus only if the builder is not already registered, so chaining this
         * call more than once is harmless; without it no handler below is reached.
         */
        public Builder setCallback(CallBack callback) {
		    this.callback = callback;
            if (!RxBus.getInstance().isRegistered(this)) {
			    RxBus.getInstance().register(this);
            }
            return this;
        }

        public Bundle bundle() {
		    return args;
        }

        /**
         * Uses the caller's class instead of LocationSearchActivity and leaves launchId untouched,
         * so no "activityId" extra is added.
         */
        public void lunch(Context context, Class clazz) {
		    if (context == null) return;

		    Intent intent = new Intent(context, clazz);
	
		    // Android requires FLAG_ACTIVITY_NEW_TASK when the starting context is not an
		    // Activity.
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
		    if (context == null) return;
		    // The id is the context's toString plus the current milliseconds; for example "Ctx@1f"
		    // and 1234 give "Ctx@1f1234".
		    this.launchId = context + String.valueOf(System.currentTimeMillis());
	
		    Intent intent = new Intent(context, LocationSearchActivity.class);
	
		    if (!(context instanceof Activity)) {
		        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
		    if(launchId != null && !launchId.isEmpty()) {
		        intent.putExtra("activityId",this.launchId);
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
/**
 * bind reads this flag into the activity's autoLocate field.
 */
public Builder setIsFromH5(boolean value) {
	  args.putBoolean("isFromH5", value);
	  return this;
  }

/**
 * bind casts this value back into mapData; passing null still creates the key, so bind then sets
 * mapData to null.
 */
public Builder setSelectData(MapDataBean value) {
	  args.putSerializable("selectData", value);
	  return this;
  }

	    @Subscribe(threadMode = ThreadMode.MAIN)
	    public void onReceiveUnRegisterEvent(ActivityDestroyEvent event) {
		    if (event.activityId.equals(launchId)) {
			    if (callback != null) {
                    callback.onCancel();
			        callback = null;
                }
			    LaunchTracker.INSTANCE.unregister(this);
            }
        }

	    /**
	     * The cancel event is matched by its text field instead of activityId; otherwise it is
	     * handled like the destroy event.
	     */
	    @Subscribe(threadMode = ThreadMode.MAIN)
	    public void onReceiveCancelEvent(LauncherCancelEvent event) {
		    if (event.text.equals(launchId)) {
			    if (callback != null) {
                    callback.onCancel();
			        callback = null;
                }
			    LaunchTracker.INSTANCE.unregister(this);
            }
        }

	    @Subscribe(threadMode = ThreadMode.MAIN)
	    public void onReceiveDataEvent(TextHolder4 event) {
		    if (event.text.equals(launchId)) {
			    if (callback != null) {
                    // This is an unchecked cast: a payload that is not a MapDataBean throws
                    // ClassCastException before the callback is cleared.
                    callback.onSuccess((MapDataBean) event.payload);
			        callback = null;
                }
			    LaunchTracker.INSTANCE.unregister(this);
            }
        }

	}
    /**
     * Each field is assigned only when its key is present, so a launch without a key leaves the
     * activity's own value for that field.
     */
    public static void bind(LocationSearchActivity locationSearchActivity) {
        Intent intent = locationSearchActivity.getIntent();
        if (intent == null) return;
        Bundle extras = intent.getExtras();
                if (extras != null && extras.containsKey("selectData"))
                  locationSearchActivity.mapData = (MapDataBean) extras.getSerializable("selectData");
              // The "isFromH5" value is stored in autoLocate.
              if (extras != null && extras.containsKey("isFromH5"))
                  locationSearchActivity.autoLocate = extras.getBoolean("isFromH5");

        }
}
